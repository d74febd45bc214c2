/*
 * Shows a non-cancellable waiting dialog while a booking looks for a driver, filling a circular
 * progress bar over a sixty-second countdown. When the countdown ends, it cancels the pending
 * add-booking call held by DataController. It then opens either a favourite-driver-unavailable
 * dialog or a driver-not-accept dialog, depending on the booking model. The cancel button deletes
 * the booking on the server and returns to the home screen entry on the back stack. The tip button
 * opens a tip dialog; the chosen tip comes back through onTipAdded, which restarts the countdown,
 * stores the tip, deletes the current booking and asks the static RebookOnTipAdded listener to
 * book again. All server calls read the booking code and event type from the shared DataController
 * booking model, so that model must be filled before this dialog is shown.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RebookOnTipAdded;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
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

import static android.content.ContentValues.TAG;

/**
 * Acts as the tip callback target, so AddTipDialogFragment can report a chosen tip back through
 * onTipAdded.
 */
public class FindingDriverDialogFragment extends DialogFragment implements View.OnClickListener, AddTipDialogFragment.OnTipSelectedListener
{
    private ProgressBar progressBar;
    private Button buttonCancel;
    private TextView buttonTip;
    private AlertUtils alertUtils;
    private EditText mEditText;
    View rootView;
    /**
     * Count of elapsed one-second ticks; it starts from the initial_progress argument and is
     * turned into a percentage on each tick.
     */
    int progress = 0;
    Context mContext;
    /**
     * Countdown length in milliseconds; divided by 1000 it gives the 60 ticks that map progress
     * onto 0 to 100.
     */
    long maxProgress = 60 * 1000;
    /**
     * Static, so the listener set through setOnTipAddedListener is shared by every instance and
     * stays set after this dialog is gone; it is only called after a successful deleteBooking in
     * onTipAdded.
     */
    private static RebookOnTipAdded onTipAddedListener;
    private float tipInRs = 0;

    CountDownTimer mCountDownTimer;

    public static void setOnTipAddedListener(RebookOnTipAdded Listener)
    {
        onTipAddedListener = Listener;
    }

    /**
     * Stores the starting progress in the arguments bundle, which onCreate reads back; a fragment
     * built without this factory has null arguments there.
     */
    public static FindingDriverDialogFragment newInstance(int initialProgress)
    {
        FindingDriverDialogFragment frag = new FindingDriverDialogFragment();
        Bundle args = new Bundle();
        args.putInt("initial_progress", initialProgress);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        progress = getArguments().getInt("initial_progress", 0);
        alertUtils = new AlertUtils();
        // Context is captured once here and reused by the network check and by the alerts inside
        // the async callbacks.
        mContext = getContext();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.popup_find_nearest_driver, container);
        // Transparent window background, so only the inflated layout's own shape is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Back presses and outside touches do not close the dialog; it closes only through the
        // countdown, the cancel flow or a server response.
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // Registers this dialog as the static receiver of tip selections; whichever dialog
        // registered last gets the next tip.
        AddTipDialogFragment.setOnTipAddedListener(this);
        // The initial value is put on the bar as-is, while later ticks treat progress as a count
        // of seconds and scale it.
        progressBar.setProgress(progress);
        // Ticks every 1000 ms for maxProgress ms, roughly 60 ticks before onFinish runs.
        mCountDownTimer = new CountDownTimer(maxProgress, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                Log.e("Log_tag", "Tick of Progress" + progress + millisUntilFinished);
                progress++;
                // Scales ticks to percent with integer math: maxProgress/1000 is 60, so 30 ticks
                // give 30*100/60 = 50 and 59 ticks give 98; onFinish sets the full 100.
                progressBar.setProgress(progress * 100 / ((int) maxProgress / 1000));
            }

            @Override
            public void onFinish()
            {
                Log.d("backgrounddialog", "222");
                progress++;
                // Forcing 100 here is also what onResume checks to tell that the search already
                // timed out.
                progressBar.setProgress(100);
                try
                {
                    // Cancels the still-pending add-booking request, if any, before the dialog
                    // goes away.
                    if (DataController.getInstance().getAddBookingApi() != null)
                    {
                        DataController.getInstance().getAddBookingApi().cancel();
                    }
                    getDialog().dismiss();
                    // Favourite-driver bookings get their own follow-up dialog; all other bookings
                    // get the driver-not-accept dialog.
                    if (DataController.getInstance().getBookingModel().isAllotToFavDriver())
                    {
                        showNoFavDriverAvailableDialog();
                    } else
                    {
                        showDriverNotAcceptDialog();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Log.d("backgrounddialog", "3333" + e.getMessage());
                }
                Log.d("backgrounddialog", "4444");
            }
        };
        mCountDownTimer.start();

    }

    /**
     * Replaces DialogFragment.show with a synchronous commit; if the manager still throws
     * IllegalStateException, the dialog is simply not shown and the error is logged.
     */
    public void show(FragmentManager fm, String tag)
    {
        try
        {
            // Commit allowing state loss so showing after onSaveInstanceState does not throw
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException ise)
        {
            Log.d("ABSDIALOGFRAG", "Exception", ise);
        }
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // A bar already at 100 means onFinish ran, possibly while the screen was paused; the
        // dialog is closed and the matching follow-up dialog is shown from here too.
        if (progressBar.getProgress() == 100)
        {
            getDialog().dismiss();
            if (DataController.getInstance().getBookingModel().isAllotToFavDriver())
            {
                showNoFavDriverAvailableDialog();
            } else
            {
                showDriverNotAcceptDialog();
            }
        }
    }

    private void initUI(View view)
    {
        progressBar = (ProgressBar) view.findViewById(R.id.circular_progress_bar);
        buttonCancel = (Button) view.findViewById(R.id.button_cancel);
        buttonTip = (TextView) view.findViewById(R.id.textView_tip);
        buttonCancel.setOnClickListener(this);
        buttonTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The cancel flow runs only with a network connection; otherwise a no-connection
            // snackbar is shown and nothing is cancelled.
            case R.id.button_cancel:
                if (NetworkAvailablity.chkStatus(mContext))
                {
                    if (mCountDownTimer != null)
                    {
                        // Stopping the timer first keeps onFinish from opening a timeout dialog
                        // while the delete request is in flight.
                        mCountDownTimer.cancel();
                    }
                        if (DataController.getInstance().getAddBookingApi() != null)
                        {
                            DataController.getInstance().getAddBookingApi().cancel();
                        }
                        // Deletes the booking identified by the model's random code and event type
                        // name; the result arrives in the Retrofit callback below.
                        DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                                .deleteBooking(DataController.getInstance().getBookingModel().getRandomCode(), DataController.getInstance().getBookingModel().getBookingEventType().name()).enqueue(new Callback<JsonObject>()
                        {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
                            {
                                try
                                {
                                    if (response.isSuccessful())
                                    {
                                        // The body must carry a boolean success field; a missing
                                        // field throws into the catch below, leaving the dialog
                                        // open.
                                        if (response.body().getAsJsonObject().get("success").getAsBoolean())
                                        {
                                            Log.e(TAG, "deleteBooking: " + String.valueOf(response.body()));
                                            dismiss();
                                            // Pops every back-stack entry above the
                                            // HomeScreenFragment entry; flag 0 keeps that entry
                                            // itself.
                                            getActivity().getSupportFragmentManager().popBackStackImmediate(HomeScreenFragment.class.getName(), 0);
                                        } else
                                        {
                                            // When success is false, data.responseCode 1 closes
                                            // this dialog and shows an alert that navigates to
                                            // trip details; any other code closes the dialog and
                                            // shows a plain alert with the server message.
                                            if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1)
                                            {
                                                dismiss();
                                                alertUtils.showAlertTripDetailsNavigation("", response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(), null);
                                            } else
                                            {
                                                getDialog().dismiss();
                                                alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString() , mContext, false);
                                            }
                                        }
                                    }

                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t)
                            {
                                Log.e(TAG, "deleteBooking Error: " + t.toString());
                                // The fragment may be detached by the time the call fails, and
                                // getString and the snackbar need it attached.
                                if (!isAdded()) return;
                                // Socket and unknown-host errors are reported as poor
                                // connectivity; every other throwable counts as a server error and
                                // is also sent to Crashlytics, once wrapped with the call name and
                                // once as-is.
                                if (t instanceof SocketException || t instanceof UnknownHostException)
                                {/*no internet*/
                                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                                } else
                                {/*server error*/

                                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                    Crashlytics.logException(new Throwable(" deleteCustomerBooking " +t.toString()));
                                    Crashlytics.logException(t);
                                }
                            }
                        });
                } else
                {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }

                break;
            case R.id.textView_tip:
                showTipDialog();
                break;
        }
    }

    public void enableCancelBooking()
    {
        buttonCancel.setEnabled(true);
    }

    @Override
    public void onTipAdded(final int tip)
    {
        Log.e("Tip", tip + "");
        tipInRs = tip;
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
            // Calling cancel then start restarts the full 60-second run; progress goes back to 0,
            // so the next tick shows 1*100/60 = 1.
            progress = 0;
            mCountDownTimer.start();
        }
        // The tip is stored on the shared booking model before the delete, so the model already
        // carries it when reBook runs.
        DataController.getInstance().getBookingModel().setTip(tip);
        Log.e("Tip", DataController.getInstance().getBookingModel().getTip() + "");
        if (DataController.getInstance().getAddBookingApi() != null)
        {
            DataController.getInstance().getAddBookingApi().cancel();
        }
        DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                .deleteBooking(DataController.getInstance().getBookingModel().getRandomCode(), DataController.getInstance().getBookingModel().getBookingEventType().name()).enqueue(new Callback<JsonObject>()
        {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                try
                {

                    if (response.isSuccessful())
                    {
                        if (response.body().getAsJsonObject().get("success").getAsBoolean())
                        {
                            Log.e(TAG, "deleteBooking : " + String.valueOf(response.body()));
                            // On success only the static listener is told to rebook; this dialog
                            // stays open and its restarted countdown keeps running.
                            if (onTipAddedListener != null)
                            {
                                onTipAddedListener.reBook("");
                            }


                        } else
                        {
                            // Same failure handling as the cancel flow: responseCode 1 leads to
                            // the trip-details alert, and any other code leads to a plain alert
                            // with the server message.
                            if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1)
                            {
                                dismiss();
                                alertUtils.showAlertTripDetailsNavigation("", response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(), null);
                            } else
                            {
                                getDialog().dismiss();
                                alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), mContext, false);
                            }
                        }
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t)
            {
                // Returns early when detached, since getString and the snackbar need an attached
                // fragment.
                if (!isAdded()) return;
                if (t instanceof SocketException || t instanceof UnknownHostException)
                {/*no internet*/
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else
                {/*server error*/

                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable(" deleteCustomerBooking " +t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Opens the tip picker, handing it this dialog and the tip currently stored on the booking
     * model.
     */
    private AddTipDialogFragment showTipDialog()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddTipDialogFragment addTipDialogFragment = AddTipDialogFragment.newInstance(this, DataController.getInstance().getBookingModel().getTip());
        addTipDialogFragment.show(fm, "fragment_edit_name");
        return addTipDialogFragment;
    }

    private FavDriverUnavailableDialogFragment showNoFavDriverAvailableDialog()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FavDriverUnavailableDialogFragment favDriverUnavailableFragment = FavDriverUnavailableDialogFragment.newInstance(0);
        favDriverUnavailableFragment.show(fm, "fragment_edit_name");
        return favDriverUnavailableFragment;
    }


    private NoDriverAvailable showNoDriverAvailableDialog()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        NoDriverAvailable noDriverAvailableFragment = NoDriverAvailable.newInstance(0);
        noDriverAvailableFragment.show(fm, "fragment_edit_name");
        return noDriverAvailableFragment;
    }

    /**
     * Shows the driver-not-accept dialog through a Handler post, so the show runs on a later
     * message-loop pass after the current callback, such as onFinish, has returned; the instance
     * is returned before it is actually shown.
     */
    private DriverNotAccept showDriverNotAcceptDialog()
    {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final DriverNotAccept driverNotAcceptDialog = DriverNotAccept.newInstance(0);
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                driverNotAcceptDialog.show(fm, "fragment_DriverNotAccept");
                Log.d("backgrounddialog", "111111");
            }
        });
        return driverNotAcceptDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Stops the countdown whenever the dialog closes, so onFinish cannot fire afterwards and
        // open a follow-up dialog.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }
        super.onDismiss(dialog);
    }
}
