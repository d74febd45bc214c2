/*
 * Offers four ways forward when the favourite driver for a fixed booking is unavailable: wait, add
 * a tip, switch to a regular driver, or cancel. Wait and tip open further dialogs. Switching
 * clears the favourite-driver flag on the booking model kept in DataController, then opens a
 * search dialog and passes it to the static OnRegularBooking listener. Cancelling stops any
 * pending add-booking call and sends a delete request for the booking's random code; a confirmed
 * delete returns the back stack to HomeScreenFragment, and refusals or failures are reported by
 * alert or snackbar.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.fixedBooking.FixedBooking;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixedFavDriverUnavailableDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private Button waitForDriverBtn;
    private Button regularDriverBtn;
    private TextView tipButton;
    private AlertUtils alertUtils;
    /**
     * Static and shared by all instances; when it is not set, the regular-driver choice only
     * dismisses this dialog.
     */
    private static OnRegularBooking mListener;
    View rootView;
    private Button cancelBookingBtn;


    public static FixedFavDriverUnavailableDialogFragment newInstance(float oldTip) {

        FixedFavDriverUnavailableDialogFragment frag = new FixedFavDriverUnavailableDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("old_tip", oldTip);
        frag.setArguments(args);
        return frag;
    }

    public static void setOnItemClickListener(OnRegularBooking listener) {
        mListener = listener;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertUtils = new AlertUtils();
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.popup_favourite_driver_unavailable, container);
        // Not cancelable, so back presses and outside taps leave it open until an option is
        // chosen.
        this.setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
    }

    private void initUI(View view) {
        waitForDriverBtn = (Button) view.findViewById(R.id.wait_for_driver);
        regularDriverBtn = (Button) view.findViewById(R.id.find_regular_driver);
        tipButton = (TextView) view.findViewById(R.id.textView_tip);
        cancelBookingBtn = (Button) view.findViewById(R.id.cancel_booking);

        waitForDriverBtn.setOnClickListener(this);
        tipButton.setOnClickListener(this);
        regularDriverBtn.setOnClickListener(this);
        cancelBookingBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wait_for_driver:
                // This dialog closes before the waiting-time dialog opens, so only one of the two
                // is on screen.
                getDialog().dismiss();
                FixedWaitingTimeDialog fragment = new FixedWaitingTimeDialog();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                fragment.show(manager, "waiting time dialog");
                break;
            case R.id.textView_tip:
                // This dialog stays open; it is passed as the parent, so a tip accepted in
                // FixedAddTipDialogFragment dismisses it too.
                showTipDialog();
                break;
            case R.id.find_regular_driver:
                if(NetworkAvailablity.chkStatus(getActivity())) {
                    // The model is read, changed and written back, so later readers of
                    // DataController see favourite driver required set to 0.
                    FixedBooking fixedBookingModel = DataController.getInstance().getFixedBookingModel();
                    fixedBookingModel.setFavouriteDriverRequired(0L);
                    DataController.getInstance().setFixedBookingModel(fixedBookingModel);
                    getDialog().dismiss();

                    // showSearchDialog runs only inside this check, so with no listener the search
                    // dialog is not shown. The listener receives the search dialog with
                    // regularBooking 0 and clearSelectedVehicle false.
                    if (mListener != null)
                        mListener.updateBookingDetails(showSearchDialog(), 0, false);
                }else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),rootView);
                }
                break;

            case R.id.cancel_booking:
                if(NetworkAvailablity.chkStatus(mContext)) {

                    // Any add-booking call still held by DataController is cancelled before the
                    // delete request is sent.
                    if (DataController.getInstance().getAddBookingApi() != null) {
                        DataController.getInstance().getAddBookingApi().cancel();
                    }

                    RetrofitApiCall apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
                    // The booking is identified by its random code, with the NEW event type name
                    // as the second argument.
                    apiClient.deleteBooking(DataController.getInstance().getFixedBookingModel().getRandomCode(), BookingModel.BookingEventType.NEW.name()).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                            // All parsing sits in one try block, so a missing key in the body, or
                            // a fragment that has lost its activity, ends the handler with a
                            // printed stack trace. A non-successful HTTP response is ignored.
                            try {
                                if (response.isSuccessful()) {
                                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                        Log.e("ContentValues","deleteBooking: "+String.valueOf(response.body()));
                                        getDialog().dismiss();
                                        // Flags 0 pop every entry above the HomeScreenFragment
                                        // entry but keep that entry.
                                        getActivity().getSupportFragmentManager().popBackStackImmediate(HomeScreenFragment.class.getName(), 0);
                                    } else {
                                        // On a refusal, responseCode 1 closes this dialog and
                                        // shows an alert that leads to trip details. Any other
                                        // code keeps the dialog open under a plain alert with the
                                        // server message.
                                        if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {
                                            dismiss();
                                            alertUtils.showAlertTripDetailsNavigation("", response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(), null);
                                        } else {
                                            alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), mContext, false);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("ContentValues","deleteBooking Error: "+t.toString());
                            // Stops when the fragment is no longer attached, since getString and
                            // getActivity need an attached fragment.
                            if (!isAdded()) return;
                            // SocketException and UnknownHostException count as a weak connection.
                            // Any other failure shows a server error and goes to Crashlytics
                            // twice, once wrapped with a label and once as it is.
                            if (t instanceof SocketException || t instanceof UnknownHostException) {
                                SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                            } else {
                                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                Crashlytics.logException(new Throwable(" deleteCustomerBooking "+t.toString()));
                                Crashlytics.logException(t);
                            }
                        }
                    });
                }
                else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),rootView);
                }
                break;

        }
    }

    //Show tip dialog
    private FixedAddTipDialogFragment showTipDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();


     // Passes this dialog as the parent and the current tip of the fixed booking as the old tip.
     FixedAddTipDialogFragment addTipDialogFragment = FixedAddTipDialogFragment.newInstance(this, DataController.getInstance().getFixedBookingModel().getTip());
        addTipDialogFragment.show(fm, "fragment_edit_name");
        return addTipDialogFragment;
    }



    //Show Search Dialog
    private FixedSearchDriverDialogFragment showSearchDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Starts the search dialog with 0 under the tag "fragment_edit_name", which each dialog
        // shown from here also uses.
        FixedSearchDriverDialogFragment searchDriverDialogFragment = FixedSearchDriverDialogFragment.newInstance(0);
        searchDriverDialogFragment.show(fm, "fragment_edit_name");
        return searchDriverDialogFragment;
    }




    //Show Driver Not Available dialog
    private FixedNoDriverAvailable showNoDriverAvailableDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

     FixedNoDriverAvailable noDriverAvailable = FixedNoDriverAvailable.newInstance(0);
        noDriverAvailable.show(fm, "fragment_edit_name");
        return noDriverAvailable;
    }

    // Show Favourite Driver Not Available dialog
    private FixedFavDriverUnavailableDialogFragment showNoFavDriverAvailableDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Creates a new instance of this dialog with an old tip of 0; its show goes through the
        // override above.
        FixedFavDriverUnavailableDialogFragment noDriverAvailable = FixedFavDriverUnavailableDialogFragment.newInstance(0);
        noDriverAvailable.show(fm, "fragment_edit_name");
        return noDriverAvailable;
    }


    //Interface for switching the booking to a regular driver
    public interface OnRegularBooking {
        /**
         * Receives the search dialog, the regular-booking value, and whether to clear the selected
         * vehicle.
         */
        void updateBookingDetails(DialogFragment dialogFragment, int regularBooking, final boolean clearSelectedVehicle);
    }


}
