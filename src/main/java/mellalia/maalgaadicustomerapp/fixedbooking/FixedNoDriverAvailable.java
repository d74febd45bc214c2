/*
 * A non-cancelable dialog shown after a fixed-booking driver search ends without a driver,
 * offering three choices: cancel the booking, keep waiting, or add a tip. Cancel first checks
 * connectivity and cancels any in-flight add-booking call held by DataController. It then asks the
 * server to delete the booking by its random code. On success it dismisses and pops back to the
 * HomeScreenFragment entry. Wait replaces this dialog with FixedWaitingTimeDialog. Tip opens
 * FixedAddTipDialogFragment, which calls back into onTipAdded because this dialog registers itself
 * as that fragment's static tip listener when its view is created. A chosen tip is written into
 * the shared fixed booking model and forwarded to the static RebookOnTipAdded callback when one is
 * set.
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

import mellalia.maalgaadicustomerapp.Interface.RebookOnTipAdded;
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

public class FixedNoDriverAvailable extends DialogFragment implements View.OnClickListener, FixedAddTipDialogFragment.OnTipSelectedListener {
    View rootView;
    Context mContext;
    private View buttonCancel;
    private View buttonWait;
    private View buttonTip;
    private AlertUtils alertUtils;
    /**
     * Static, so one listener is shared by every instance and outlives any single dialog. While it
     * is null, a new tip only updates the booking model.
     */
    private static RebookOnTipAdded onRebookBooking;

    /**
     * Create a new instance of this dialog, providing "num"
     * as the initial progress argument.
     */
    public static FixedNoDriverAvailable newInstance(int num) {
        FixedNoDriverAvailable f = new FixedNoDriverAvailable();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // The value is stored under the key "initial_progress"; nothing in this class reads it
        // back.
        args.putInt("initial_progress", num);
        f.setArguments(args);

        return f;
    }

    /**
     * Replaces any previously set listener; passing null stops tips from being forwarded.
     */
    public static void setOnRebookBooking(RebookOnTipAdded onRebookBooking) {
        FixedNoDriverAvailable.onRebookBooking = onRebookBooking;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // The dialog is added through a transaction committed synchronously with
        // commitNowAllowingStateLoss, so it can still be added after the host has saved its state.
        // If the commit throws IllegalStateException, the error is only logged and the dialog does
        // not appear.
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ABSDIALOGFRAG", "Exception", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The tip listener slot is static and shared with FixedSearchDriverDialogFragment, which
        // also registers itself there. Whichever dialog registered most recently receives the next
        // tip.
        FixedAddTipDialogFragment.setOnTipAddedListener(this);
        // The back key and outside touches no longer close the dialog, so the user must press one
        // of its buttons.
        setCancelable(false);
        rootView =   inflater.inflate(R.layout.no_driver_available, container);
        alertUtils = new AlertUtils();
        // Captured once here, then used later for the network check and for alerts shown from the
        // async callback.
        mContext = getContext();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }
    private void initUI(View view) {
        buttonCancel = view.findViewById(R.id.button_cancel);
        buttonWait = view.findViewById(R.id.button_wait);
        buttonTip = view.findViewById(R.id.textView_tip);


        buttonWait.setOnClickListener(this);
        buttonTip.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel: {
                // Connectivity is checked before anything else. When offline, the tap only shows a
                // snackbar and the booking is left untouched.
                if (NetworkAvailablity.chkStatus(mContext)){
                    // The pending add-booking request is cancelled first so that it cannot
                    // complete after the booking has been deleted.
                    if (DataController.getInstance().getAddBookingApi()!=null){
                        DataController.getInstance().getAddBookingApi().cancel();
                    }
                    Call<JsonObject> deleteBookingApi = DataController.getRetrofitInstance().create(RetrofitApiCall.class).deleteBooking(
                            DataController.getInstance().getFixedBookingModel().getRandomCode(), BookingModel.BookingEventType.NEW.name());
                    deleteBookingApi.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                // Non-2xx responses are ignored, and the dialog stays open.
                                if (response.isSuccessful()) {
                                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                        Log.e("ContentValues", "deleteBooking : " + String.valueOf(response.body()));
                                        // Pop flag 0 removes every entry above the
                                        // HomeScreenFragment entry but keeps that entry itself.
                                        getDialog().dismiss();
                                        getActivity().getSupportFragmentManager().popBackStackImmediate(HomeScreenFragment.class.getName(), 0);
                                    }else if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {

                                        // A failed delete whose data.responseCode is 1 closes this
                                        // dialog and shows the server message through the
                                        // trip-details navigation alert. Any other failure shows a
                                        // plain alert and keeps this dialog open.
                                        dismiss();
                                        alertUtils.showAlertTripDetailsNavigation("", response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(),null);

                                    } else {
                                        alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), mContext, false);

                                    }

                                }
                            } catch (Exception e) {
                                // Any missing field or null body in the JSON lands here. It is
                                // only printed, and the dialog stays as it was.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                            // Once the fragment is detached, getString and getActivity can no
                            // longer be used, so the callback stops after logging.
                            if (!isAdded()) return;
                            // Socket and unknown-host errors get a connectivity message and are
                            // not reported. All other failures show a server-error snackbar and
                            // send two Crashlytics reports.
                            if (t instanceof SocketException || t instanceof UnknownHostException) {
                                SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                            } else {

                                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                Crashlytics.logException(new Throwable(" deleteCustomerBooking " + t.toString()));
                                Crashlytics.logException(t);
                            }

                        }
                    });
                }else{
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }

            }
            break;
            case R.id.button_wait: {
                // The dialog closes itself before the waiting dialog is shown. That is why the
                // activity's fragment manager is used rather than this fragment's.
                dismiss();
                FixedWaitingTimeDialog fixedWaitingTimeDialog = new FixedWaitingTimeDialog();
                fixedWaitingTimeDialog.show(getActivity().getSupportFragmentManager(), "waiting time dialog");

            }
            break;
            case R.id.textView_tip: {
                // The tip dialog opens on top of this one; this dialog stays open underneath.
                showTipDialog();
            }
            break;
        }

    }
    private FixedAddTipDialogFragment showTipDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The tip dialog is seeded with the tip already stored in the booking model, so it can
        // show the current value.
        FixedAddTipDialogFragment fixedAddTipDialogFragment = FixedAddTipDialogFragment.newInstance(this, DataController.getInstance().getFixedBookingModel().getTip());
        fixedAddTipDialogFragment.show(fragmentManager, "fragment_edit_name");
        return fixedAddTipDialogFragment;
    }

    private FixedSearchDriverDialogFragment showSearchDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Starts a fresh search dialog with an initial progress of 0.
        FixedSearchDriverDialogFragment fixedSearchDriverDialogFragment = FixedSearchDriverDialogFragment.newInstance(0);
        fixedSearchDriverDialogFragment.show(fragmentManager, "fragment_edit_name");
        return fixedSearchDriverDialogFragment;
    }
    @Override
    public void onTipAdded(int tip) {
        Log.e("ContentValues", "onTipAdded: No driver available");
        Log.e("Tip", "" + tip);

        // The tip is written into the shared booking model first, so later requests built from
        // that model carry it. Only then is it forwarded to the static callback.
        DataController.getInstance().getFixedBookingModel().setTip(tip);
        if (onRebookBooking!=null){
            onRebookBooking.updateTip(tip);
        }

    }
}
