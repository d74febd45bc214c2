/*
 * Shows a non-cancelable dialog with four choices for a pending booking: wait, switch to a regular
 * driver, add a tip, or cancel. Waiting and tipping open other dialogs. The regular-driver and
 * cancel choices both send the same asynchronous deleteBooking request, built from the booking
 * model held in the DataController singleton, and only act once the backend reports success. After
 * a regular-driver success the static listener is told; after a cancel success the back stack
 * returns to HomeScreenFragment. The listener must be registered through setOnItemClickListener
 * before the user taps, or the regular-driver success only closes the dialog.
 */
package mellalia.maalgaadicustomerapp.dialog;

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

public class FavDriverUnavailableDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance and outlives each dialog. The most recent
     * registration wins, and a null value means a confirmed regular booking just closes the
     * dialog.
     */
    private static OnRegularBooking mListener;
    View rootView;
    private Button waitForDriverBtn;
    private Button regularDriverBtn;
    private Button cancelBookingBtn;
    private AlertUtils alertUtils;
    private TextView tipButton;
    /**
     * Captured in onCreate and reused by the network checks and alerts, including inside Retrofit
     * callbacks that run after the click.
     */
    private Context mContext;

    /**
     * Creates the dialog with the given tip stored in its arguments under the key "old_tip".
     */
    public static FavDriverUnavailableDialogFragment newInstance(float tipAmount) {
        FavDriverUnavailableDialogFragment favDriverUnavailableDialogFragment = new FavDriverUnavailableDialogFragment();
        Bundle args = new Bundle();
        args.putFloat("old_tip", tipAmount);
        favDriverUnavailableDialogFragment.setArguments(args);
        return favDriverUnavailableDialogFragment;
    }

    /**
     * Replaces the single static callback used by all instances of this dialog.
     */
    public static void setOnItemClickListener(OnRegularBooking onClickListener) {
        mListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertUtils = new AlertUtils();
        // The fragment is already attached here, so getContext() returns the host's context.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_favourite_driver_unavailable, container);
        // The transparent window background lets only the inflated layout's own shape show around
        // the buttons.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The fade animation is set both through the setter and on the window attributes.
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
        // Back presses and outside touches do not close the dialog, so it ends only through one of
        // the button actions.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    /**
     * Commits immediately and allows state loss, so it can be shown even after the host has saved
     * its state. If the commit throws IllegalStateException, for example because the manager is
     * already running a transaction, the error is logged and the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, final String tag) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    /**
     * Every button and the tip text send their clicks to onClick, which tells them apart by view
     * id.
     */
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
                // Closes this dialog before WaitingTimeDialog is added, so the two dialogs are
                // never on screen together.
                getDialog().dismiss();
                WaitingTimeDialog waitingTimeDialog = new WaitingTimeDialog();
                waitingTimeDialog.show(getActivity().getSupportFragmentManager(), "waiting time dialog");
                break;

            case R.id.find_regular_driver:
                // When the device is offline, no request is sent and the booking model is left
                // unchanged. Only the no-network snackbar is shown.
                if (NetworkAvailablity.chkStatus(mContext)) {
                    BookingModel updateBookingModel = DataController.getInstance().getBookingModel();
                    // The favourite-driver flag is cleared in the shared model before the request
                    // goes out. It is not restored if the request later fails.
                    updateBookingModel.setAllotToFavDriver(false);
                    DataController.getInstance().setBookingModel(updateBookingModel);

                    // The request is identified by the booking's random code and the name of its
                    // event-type enum, and it is enqueued so the click returns at once.
                    DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                            .deleteBooking(DataController.getInstance().getBookingModel().getRandomCode(),
                                    DataController.getInstance().getBookingModel().getBookingEventType().name())
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                    // Any missing JSON field, non-boolean value or null body
                                    // throws here and is only printed, so the user sees no
                                    // feedback.
                                    try {
                                        // A response outside the 2xx range is ignored, and the
                                        // dialog stays open.
                                        if (response.isSuccessful()) {
                                            if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                                Log.e("ContentValues", "deleteBooking: " + response.body());
                                                getDialog().dismiss();
                                                if (mListener != null) {
                                                    mListener.regularBooking();
                                                }
                                            } else {
                                                // A responseCode of 1 closes this dialog and shows
                                                // the trip-details navigation alert. Any other code
                                                // shows a plain alert with the server message and
                                                // keeps the dialog open, so the user can choose
                                                // again.
                                                if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {
                                                    getDialog().dismiss();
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
                                    Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                                    // The reply can arrive after the dialog was dismissed. Once
                                    // detached, getActivity() and getString() cannot be used, so
                                    // nothing is shown then.
                                    if (!isAdded()) return;
                                    // SocketException and UnknownHostException are treated as
                                    // connectivity problems and only get a snackbar. Every other
                                    // failure also sends two Crashlytics reports: one tagged with
                                    // the call name and one with the original throwable.
                                    if (t instanceof SocketException || t instanceof UnknownHostException) {
                                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                                    } else {
                                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                        Crashlytics.logException(new Throwable(" deleteCustomerBooking " + t.toString()));
                                        Crashlytics.logException(t);
                                    }
                                }
                            });
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;

            case R.id.textView_tip:
                showTipDialog();
                break;

            case R.id.cancel_booking:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    // Any add-booking request still held by DataController is cancelled before the
                    // delete is sent. A null value means none is pending.
                    if (DataController.getInstance().getAddBookingApi() != null) {
                        DataController.getInstance().getAddBookingApi().cancel();
                    }

                    DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                            .deleteBooking(DataController.getInstance().getBookingModel().getRandomCode(), DataController.getInstance().getBookingModel().getBookingEventType().name())
                            .enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    try {
                                        if (response.isSuccessful()) {
                                            if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                                Log.e("ContentValues", "deleteBooking: " + response.body());
                                                getDialog().dismiss();
                                                // Flag 0 pops every entry above the one named after
                                                // HomeScreenFragment and leaves that entry on top.
                                                // If no entry has that name, nothing is popped.
                                                getActivity().
                                                        getSupportFragmentManager().
                                                        popBackStackImmediate(HomeScreenFragment.class.getName(), 0);

                                            } else {
                                                if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {
                                                    // As in the regular-driver branch, responseCode 1
                                                    // closes the dialog before the navigation alert
                                                    // appears.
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
                                    Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                                    if (!isAdded()) return;
                                    if (t instanceof SocketException || t instanceof UnknownHostException) {
                                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                                    } else {
                                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                        Crashlytics.logException(new Throwable(" deleteCustomerBooking " + t.toString()));
                                        Crashlytics.logException(t);
                                    }
                                }
                            });
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
                break;
        }
    }

    /**
     * Opens the tip dialog with this fragment and the tip currently in the shared booking model,
     * and returns it after show() is called.
     */
    private AddTipDialogFragment showTipDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddTipDialogFragment addTipDialogFragment = AddTipDialogFragment.
                newInstance(this, DataController.getInstance().getBookingModel().getTip());
        addTipDialogFragment.show(fm, "fragment_edit_name");
        return addTipDialogFragment;
    }

    /**
     * Called only after the backend confirms that the booking was deleted for the switch to a
     * regular driver.
     */
    public interface OnRegularBooking {
        void regularBooking();
    }
}
