/*
 * Shows a non-cancelable dialog where the customer picks a waiting time for a fixed booking and
 * submits it. The choices come from the app config for the booking's vehicle and appear as a
 * horizontal list. Tapping a row stores that row's value, and the Done button sends it to the
 * server with the stored booking ID and the favourite-driver flag. The close icon skips submission
 * and opens one of two follow-up dialogs, chosen by whether a favourite driver was requested.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.TripModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;

import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for both buttons and as the adapter's row listener, so the tapped
 * value and the submit logic live in one place.
 */
public class FixedWaitingTimeDialog extends DialogFragment implements View.OnClickListener, FixedWaitingTimeDialogAdapter.OnItemClickListener {
    View rootView;
    RecyclerView recyclerView;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    /**
     * The same array instance is handed to the adapter, so a row position from onItemClick indexes
     * exactly the value that row displays.
     */
    private JsonArray data;
    /**
     * Holds 0 until a row is tapped, and onClick treats 0 as "nothing chosen". The adapter
     * highlights the first row at start, but this stays 0 until the user actually taps one.
     */
    private float selectedWaitingTime;
    private Button buttonDone;
    private ImageView imageViewClose;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show, without the default
        // dialog frame behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and taps outside do not close the dialog, so it only closes through the
        // close icon or after a server response.
        setCancelable(false);
        rootView = inflater.inflate(R.layout.waiting_time_diaog, container);
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Must run before the adapter is attached, because it assigns recyclerView and wires the
        // button listeners.
        initUI(view);
        data = initData();

        FixedWaitingTimeDialogAdapter adapter=new FixedWaitingTimeDialogAdapter( getActivity(), data);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(adapter);
        // The horizontal list's size does not depend on its contents, so RecyclerView can skip
        // relayout when items change.
        recyclerView.setHasFixedSize(true);


        adapter.setOnItemClickListener(this);

    }

    private void initUI(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        buttonDone = view.findViewById(R.id.button_done);
        imageViewClose = view.findViewById(R.id.image_close);
        buttonDone.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_done:
                // Network availability is checked first. When offline the user sees a snackbar and
                // the selection is not validated or sent.
                if(NetworkAvailablity.chkStatus(getActivity())){
                    if(selectedWaitingTime!=0) {
                        saveBookingResponse();
                    }
                    else
                        alertUtils.showAlert("","Please select waiting time.",getActivity(),false);
                }else{
                    SnakeAlert.setSnake(getActivity(),getString(R.string.no_network_connection),rootView);
                }
                break;
            case R.id.image_close:
                // The dialog closes before the follow-up dialog is shown.
                // getFavouriteDriverRequired() == 1 picks the favourite-driver-unavailable dialog;
                // any other value picks the no-driver dialog.
                getDialog().dismiss();
                if(DataController.getInstance().getFixedBookingModel().getFavouriteDriverRequired()==1){
                    FixedFavDriverUnavailableDialogFragment.newInstance(0).show(getActivity().getSupportFragmentManager(), "fragment_edit_name");
                }else{
                    FixedNoDriverAvailable.newInstance(0).show(getActivity().getSupportFragmentManager(), "fragment_edit_name");
                }
                break;
        }
    }

    private void saveBookingResponse() {
        // Shows a blocking loader for the request. Both callbacks close it, even when the fragment
        // is no longer attached.
        loaderDialog.showDialog(getActivity(),false);
        // Reads the booking ID saved earlier in preferences, falling back to 0 when none is
        // stored.
        int bookingID= PreferenceConnector.readInteger(getActivity(),"booking_id", 0);
        // Any positive favourite-driver value counts as opted in, so 1 and 2 both send true.
        boolean isFavDriverOpted = DataController.getInstance().getFixedBookingModel().getFavouriteDriverRequired() > 0;
        Call<TripModel> call=apiClient.saveBookingResponse(bookingID,isFavDriverOpted,selectedWaitingTime,"FIXED");
        Log.e("ContentValues", call.request().body() + "waiting time");

        call.enqueue(new Callback<TripModel>() {
            @Override
            public void onResponse(Call<TripModel> call, Response<TripModel> response) {
                loaderDialog.dismissDialog(getActivity());
                // Once the loader is closed, the method returns early if the fragment has been
                // detached, because getString and the alerts need an attached activity.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // On HTTP success the body's own success flag decides the outcome: true shows
                    // the message and moves to trip details with the returned data; false shows
                    // the server's message as an alert.
                    if(response.body().getSuccess()) {
                        alertUtils.showAlertTripDetailsNavigation("", response.body().getMessage(), (AppCompatActivity) getActivity(), response.body().getData());
                    }else{
                        alertUtils.showAlert("", response.body().getMessage(), getActivity(),false);
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(),getString(R.string.server_error),rootView);
                }
                // Reached for both HTTP success and HTTP error, so any server reply closes this
                // dialog.
                dismiss();
            }
            @Override
            public void onFailure(Call<TripModel> call, Throwable t) {
                loaderDialog.dismissDialog(getActivity());
                if (!isAdded()) return;
                // A SocketException is reported as a poor connection. Every other failure is shown
                // as a server error and logged to Crashlytics twice, once wrapped with a label and
                // once as is. The dialog stays open in both cases so the user can tap Done again.
                if(t instanceof SocketException){
                    SnakeAlert.setSnake(getActivity(),getString(R.string.poor_internet_connection),rootView);
                }else{
                    SnakeAlert.setSnake(getActivity(),getString(R.string.server_error),rootView);
                    Crashlytics.logException(new Throwable("bookingResponseUpdate "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }


    /**
     * Looks up the waiting-time options for the current fixed booking's vehicle. A null result
     * becomes an empty array, so the adapter shows no rows and onViewCreated does not have to
     * handle null.
     */
    private JsonArray initData() {
        JsonArray data = DataController.getInstance().getAppConfig().getWaitingArray(DataController.getInstance().getFixedBookingModel().getVehicleId());
        if(data!=null){
            return data;
        }else{
            return new JsonArray();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Converts the tapped JSON element to a float. For example, a row showing 2 gives
        // selectedWaitingTime 2.0, which passes the non-zero check in onClick.
        selectedWaitingTime = data.get(position).getAsFloat();
    }
}
