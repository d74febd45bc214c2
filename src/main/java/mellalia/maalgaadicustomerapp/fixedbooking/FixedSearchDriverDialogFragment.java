/*
 * A non-cancelable dialog shown while a fixed booking waits for a driver, with a circular progress
 * bar driven by a 60-second CountDownTimer that ticks once per second. When the countdown
 * finishes, the dialog cancels any pending add-booking call and dismisses itself. It then opens
 * FixedFavDriverUnavailableDialogFragment when the booking's favourite-driver flag is 1, and
 * FixedNoDriverAvailable otherwise. Cancel deletes the booking on the server the same way
 * FixedNoDriverAvailable does, after stopping the timer. Tip opens FixedAddTipDialogFragment; a
 * chosen tip restarts the countdown, updates the shared booking model and is forwarded to a static
 * listener. onDismiss stops the timer, and onResume repeats the end-of-search branching when the
 * bar already shows 100.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class FixedSearchDriverDialogFragment extends DialogFragment implements View.OnClickListener, FixedAddTipDialogFragment.OnTipSelectedListener {
    private EditText mEditText;
    private Button buttonCancel;
    private TextView buttonTip;
    /**
     * Holds the last tip received through onTipAdded.
     */
    private float tipInRs = 0;
    CountDownTimer mCountDownTimer;

    View rootView;
    Context mContext;
    /**
     * Counts elapsed one-second ticks. It starts from the "initial_progress" argument and is
     * converted to a percentage only when the bar is updated.
     */
    int progress = 0;
    /**
     * Total search time in milliseconds. Divided by 1000 this gives the 60 ticks used in the
     * percentage formula.
     */
    long maxProgress = 60 * 1000;
    private ProgressBar progressBar;
    private AlertUtils alertUtils;
    /**
     * Static, so the listener is shared across instances and survives this dialog. When it is
     * null, tips only update the booking model.
     */
    private static RebookOnTipAdded onTipAddedListener;

    public static void setOnTipAddedListener(RebookOnTipAdded onTipAddedListener) {
        FixedSearchDriverDialogFragment.onTipAddedListener = onTipAddedListener;
    }

    public static FixedSearchDriverDialogFragment newInstance(int num) {
        FixedSearchDriverDialogFragment f = new FixedSearchDriverDialogFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("initial_progress", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        progress = getArguments().getInt("initial_progress", 0);
        alertUtils = new AlertUtils();
        // Captured once and used later for the network check and for alerts shown from callbacks.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popup_find_nearest_driver, container);
        rootView = v;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setCancelable(false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // Takes over the static tip listener slot, replacing any dialog that registered before,
        // such as FixedNoDriverAvailable.
        FixedAddTipDialogFragment.setOnTipAddedListener(this);
        // The raw starting count is applied directly. Later ticks replace it with a percentage.
        progressBar.setProgress(progress);
        mCountDownTimer = new CountDownTimer(maxProgress, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.e("Log_tag", "Tick of Progress" + progress + millisUntilFinished);
                progress++;
                // Converts ticks to percent with integer division by 60. For example, tick 1 gives
                // 100/60 = 1, tick 30 gives 3000/60 = 50, and tick 59 gives 98.
                progressBar.setProgress(progress * 100 / (int) (maxProgress / 1000));

            }

            public void onFinish() {
                progress++;
                // Forces a full bar, because integer division can stop short of 100. onResume uses
                // the value 100 to detect a finished search.
                progressBar.setProgress(100);
                // Any exception from cancelling, dismissing or opening the next dialog is silently
                // dropped.
                try {
                    if (DataController.getInstance().getAddBookingApi() != null) {
                        DataController.getInstance().getAddBookingApi().cancel();
                    }
                    // Closes this dialog before the follow-up dialog is shown through the
                    // activity's fragment manager.
                    getDialog().dismiss();
                    // A flag of exactly 1 routes to the favourite-driver message; every other
                    // value routes to the general no-driver dialog.
                    if (DataController.getInstance().getFixedBookingModel().getFavouriteDriverRequired() == 1) {
                        showNoFavDriverAvailableDialog();
                    } else {
                        showNoDriverAvailableDialog();
                    }
                } catch (Exception e) {

                }


            }
        };
        mCountDownTimer.start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the end-of-search branching whenever the dialog resumes with a full bar.
        if (progressBar.getProgress() == 100) {
            getDialog().dismiss();
            if (DataController.getInstance().getFixedBookingModel().getFavouriteDriverRequired() == 1) {
                showNoFavDriverAvailableDialog();
            } else {
                showNoDriverAvailableDialog();

            }
        }

    }

    private void initUI(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.circular_progress_bar);
        buttonCancel = (Button) view.findViewById(R.id.button_cancel);
        buttonTip = (TextView) view.findViewById(R.id.textView_tip);

        buttonCancel.setOnClickListener(this);
        buttonTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                // When offline, only a snackbar appears; the countdown keeps running and the
                // booking remains.
                if (NetworkAvailablity.chkStatus(mContext)) {
                    // The timer is stopped before the delete call so that onFinish cannot open a
                    // no-driver dialog while the cancellation is in progress.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }

                    // The pending add-booking request is cancelled so it cannot complete after the
                    // booking is deleted.
                    if (DataController.getInstance().getAddBookingApi() != null) {
                        DataController.getInstance().getAddBookingApi().cancel();
                    }

                    Call<JsonObject> deleteBookingApi = DataController.getRetrofitInstance().create(RetrofitApiCall.class).deleteBooking(
                            DataController.getInstance().getFixedBookingModel().getRandomCode(), BookingModel.BookingEventType.NEW.name());
                    deleteBookingApi.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                // Non-2xx responses are ignored.
                                if (response.isSuccessful()) {
                                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                        Log.e("ContentValues", "deleteBooking: " + String.valueOf(response.body()));
                                        dismiss();
                                        // Pop flag 0 removes the entries above
                                        // HomeScreenFragment's entry and keeps that entry.
                                        getActivity().getSupportFragmentManager().popBackStackImmediate(HomeScreenFragment.class.getName(), 0);
                                    } else if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {

                                        // A failed delete with data.responseCode of 1 closes this
                                        // dialog and shows the server message as a trip-details
                                        // navigation alert. Other failures show a plain alert and
                                        // keep this dialog.
                                        dismiss();
                                        alertUtils.showAlertTripDetailsNavigation("", response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(), null);

                                    } else {
                                        alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), mContext, false);

                                    }

                                }
                            } catch (Exception e) {
                                // A missing JSON field or null body ends up here and is only
                                // printed.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                            // Stops after logging once the fragment is detached, because getString
                            // and getActivity need an attached fragment.
                            if (!isAdded()) return;
                            // Network-level failures get a connectivity snackbar and no report.
                            // All other failures show a server-error snackbar and are sent to
                            // Crashlytics twice, once wrapped with context and once as the raw
                            // throwable.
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
            default:
                break;
        }

    }

    public void enableCancelBooking() {
        // Only valid after initUI has run, because buttonCancel is assigned there.
        buttonCancel.setEnabled(true);
    }

    private FixedSearchDriverDialogFragment showSearchDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Opens a new search dialog starting from a progress of 0.
        FixedSearchDriverDialogFragment fixedSearchDriverDialogFragment = newInstance(0);
        fixedSearchDriverDialogFragment.show(fragmentManager, "fragment_edit_name");
        return fixedSearchDriverDialogFragment;
    }

    @Override
    public void onTipAdded(int tip) {
        Log.e("Tip", "" + tip);
        // A tip gives the search a full new 60 seconds. For example, at tick 45 (bar at 75),
        // progress resets to 0, but the bar keeps showing 75 until the next tick sets it to
        // 1*100/60 = 1.
        tipInRs = tip;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            progress = 0;
            mCountDownTimer.start();


        }

        // The tip is written into the shared booking model and then forwarded to the static
        // listener, if one is set.
        DataController.getInstance().getFixedBookingModel().setTip(tip);
        if (onTipAddedListener != null) {
            onTipAddedListener.updateTip(tip);
        }

    }

    private FixedAddTipDialogFragment showTipDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The tip dialog is seeded with the tip already stored in the booking model.
        FixedAddTipDialogFragment fixedAddTipDialogFragment = FixedAddTipDialogFragment.newInstance(this, DataController.getInstance().getFixedBookingModel().getTip());
        fixedAddTipDialogFragment.show(fragmentManager, "fragment_edit_name");
        return fixedAddTipDialogFragment;
    }

    private FixedFavDriverUnavailableDialogFragment showNoFavDriverAvailableDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Shown through the activity's fragment manager, because this dialog has already dismissed
        // itself when the search ends.
        FixedFavDriverUnavailableDialogFragment fixedFavDriverUnavailableDialogFragment = FixedFavDriverUnavailableDialogFragment.newInstance(0);
        fixedFavDriverUnavailableDialogFragment.show(fragmentManager, "fragment_edit_name");
        return fixedFavDriverUnavailableDialogFragment;
    }

    private FixedNoDriverAvailable showNoDriverAvailableDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Goes through FixedNoDriverAvailable's own show override, which commits the transaction
        // allowing state loss.
        FixedNoDriverAvailable fixedNoDriverAvailable = FixedNoDriverAvailable.newInstance(0);
        fixedNoDriverAvailable.show(fragmentManager, "fragment_edit_name");
        return fixedNoDriverAvailable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The timer is cancelled before the dismissal completes, so onTick and onFinish cannot run
        // against a dialog that is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDismiss(dialog);
    }
}
