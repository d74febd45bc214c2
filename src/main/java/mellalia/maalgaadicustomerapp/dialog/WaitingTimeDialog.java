/*
 * Non-cancelable dialog in which the user picks a waiting time for the current booking and submits
 * it. The choices come from the app config for the booking's selected vehicle category.
 * onViewCreated builds the helpers, wires the views, loads the choices and attaches a
 * WaitingTimeDialogAdapter, whose row clicks come back through onItemClick to set
 * selectedWaitingTime. The Done button needs a network connection and a non-zero choice before
 * saveBookingResponse sends the request, shows the outcome and dismisses. The close icon dismisses
 * this dialog and opens NoDriverAvailable instead.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitingTimeDialog extends DialogFragment implements View.OnClickListener, WaitingTimeDialogAdapter.OnItemClickListener {
    private ImageView imageViewClose;
    private Button buttonDone;
    RecyclerView recyclerView;
    View rootView;
    private JsonArray data;
    /**
     * Zero means "nothing chosen". Done refuses to submit while it is zero, so a configured value
     * of 0 could never be sent.
     */
    private float selectedWaitingTime;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the layout's own shape show behind the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog. It ends only through the close
        // icon or a completed request.
        setCancelable(false);
        rootView = inflater.inflate(R.layout.waiting_time_diaog, container);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // The API client and helpers are created before initUI attaches click listeners, so a
        // click on Done never finds them null.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        initUI(view);
        // data is assigned before the adapter is built, so onItemClick indexes the same array the
        // adapter displays.
        data = initData();
        WaitingTimeDialogAdapter adapter = new WaitingTimeDialogAdapter(getActivity(), data);
        LinearLayoutManager horizontalBookingTime = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalBookingTime);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    private void initUI(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        buttonDone = view.findViewById(R.id.button_done);
        imageViewClose = view.findViewById(R.id.image_close);
        buttonDone.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_done:
                if (NetworkAvailablity.chkStatus(getActivity())) {
                    // Checks the network first, then whether a time was picked. With no connection
                    // a snackbar is shown even when nothing is selected.
                    if (selectedWaitingTime != 0) {
                        saveBookingResponse();
                    } else {
                        alertUtils.showAlert("", "Please select waiting time.", getActivity(), false);
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
            case R.id.image_close:
                getDialog().dismiss();
                // Closing hands control to the no-driver dialog, which is shown through the
                // activity's fragment manager because this dialog is already dismissed.
                NoDriverAvailable noDriverAvailable = NoDriverAvailable.newInstance(0);
                noDriverAvailable.show(getActivity().getSupportFragmentManager(), "fragment_edit_name");
                break;
        }

    }

    private void saveBookingResponse() {
        loaderDialog.showDialog(getActivity(), false);
        // The booking id comes from shared preferences and is 0 if none was stored.
        int bookingId = PreferenceConnector.readInteger(getActivity(), "booking_id", 0);
        boolean isFav = DataController.getInstance().getBookingModel().isAllotToFavDriver();
        // Sends booking id, the favourite-driver flag, the chosen hours and the booking event type
        // as its enum constant name.
        Call<TripModel> call = apiClient.saveBookingResponse(bookingId, isFav, selectedWaitingTime, DataController.getInstance().getBookingModel().getBookingEventType().name());
        Log.e(ContentValues.TAG, call.request().body() + "waiting time");
        call.enqueue(new Callback<TripModel>() {
            @Override
            public void onResponse(Call<TripModel> call, Response<TripModel> response) {
                // The loader is dismissed before the isAdded check, so it does not stay on screen
                // when the fragment has been detached while the call ran.
                loaderDialog.dismissDialog(getActivity());
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // A successful HTTP response is assumed to carry a body. Its success flag
                    // picks between the trip navigation alert and a plain message alert.
                    if (response.body().getSuccess()) {
                        alertUtils.showAlertTripDetailsNavigation("", response.body().getMessage(), (AppCompatActivity) getActivity(), response.body().getData());
                    } else {
                        alertUtils.showAlert("", response.body().getMessage(), getActivity(), false);
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }
                // Every response reaching this point closes the dialog, including server errors.
                // onFailure leaves it open so Done can be pressed again.
                dismiss();
            }

            @Override
            public void onFailure(Call<TripModel> call, Throwable throwable) {
                loaderDialog.dismissDialog(getActivity());
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                // Two entries are logged: a labelled wrapper of the failure's text and the
                // original throwable with its stack.
                Crashlytics.logException(new Throwable("getBookingDetails " + throwable.toString()));
                Crashlytics.logException(throwable);
            }
        });
    }

    private JsonArray initData() {
        // Looks up the waiting choices for the booking's selected vehicle category.
        JsonArray bookingTimeArray = DataController.getInstance().getAppConfig().getWaitingArray(DataController.getInstance().getBookingModel().getSelectedVehicleCategory());
        Log.d("tipDataArray", "" + DataController.getInstance().getBookingModel().getSelectedVehicleCategory());
        Log.d("tipDataArray", String.valueOf(bookingTimeArray));
        // A missing config entry becomes an empty array, so the list shows no rows and Done keeps
        // asking for a selection.
        if (bookingTimeArray != null) {
            return bookingTimeArray;
        } else {
            return new JsonArray();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Converts the clicked element to hours, e.g. element 1.5 sets 1.5. Any earlier choice is
        // overwritten.
        selectedWaitingTime = data.get(position).getAsFloat();
    }
}
