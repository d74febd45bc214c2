/*
 * Shows the dialog that appears when no driver has taken a booking, offering three ways out:
 * cancel, wait or add a tip. Cancel deletes the booking on the server and returns to the home
 * screen entry on the back stack. Wait closes this dialog and opens WaitingTimeDialog. Tip opens
 * AddTipDialogFragment, whose result comes back through onTipAdded; that callback stores the tip
 * on the shared DataController booking model, deletes the current booking and, on success, asks
 * the static RebookOnTipAdded listener to book again. Both server calls take the booking code and
 * event type from that model and first cancel any pending add-booking call.
 */
package mellalia.maalgaadicustomerapp.dialog;

import android.content.Context;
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
 * Acts as the tip callback target, registering itself with AddTipDialogFragment while its view is
 * created.
 */
public class NoDriverAvailable extends DialogFragment implements View.OnClickListener, AddTipDialogFragment.OnTipSelectedListener
{
    View rootView;
    Context mContext;
    /**
     * Held as plain View because only their click listeners are used.
     */
    private View buttonCancel, buttonWait, buttonTip;
    private AlertUtils alertUtils;
    /**
     * Static, so one listener set through setOnRebookBooking serves every instance and outlives
     * any single dialog; it is called only after a successful delete in onTipAdded.
     */
    private static RebookOnTipAdded onRebookBooking;


    /**
     * Creates the dialog with an initial_progress value in its arguments bundle, in the same way
     * as the other dialogs' factories.
     */
    public static NoDriverAvailable newInstance(int initialProgress)
    {
        NoDriverAvailable frag = new NoDriverAvailable();
        Bundle args = new Bundle();
        args.putInt("initial_progress", initialProgress);
        frag.setArguments(args);
        return frag;
    }

    public static void setOnRebookBooking(RebookOnTipAdded listener)
    {
        onRebookBooking = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The transparent background and fade animations are set on the dialog window before the
        // layout is inflated.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
        // Registers this dialog as the static tip receiver; the last dialog to register gets the
        // next tip.
        AddTipDialogFragment.setOnTipAddedListener(this);
        // Back presses and outside touches do not close it, so the user must pick one of the three
        // buttons.
        setCancelable(false);
        rootView = inflater.inflate(R.layout.no_driver_available, container);
        // AlertUtils and the context are set up here because this class has no onCreate; the async
        // callbacks below use both.
        alertUtils = new AlertUtils();
        mContext = getContext();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
    }

    /**
     * Adds the dialog with an immediate commit that tolerates saved state; an
     * IllegalStateException is logged and the dialog is not shown.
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

    private void initUI(View view)
    {
        buttonCancel = view.findViewById(R.id.button_cancel);
        buttonWait = view.findViewById(R.id.button_wait);
        buttonTip = view.findViewById(R.id.textView_tip);

        buttonWait.setOnClickListener(this);
        buttonTip.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_cancel:
                // Without a network connection only a snackbar is shown, and neither the pending
                // request nor the booking is touched.
                if (NetworkAvailablity.chkStatus(mContext))
                {
                        // The pending add-booking request is cancelled before the booking is
                        // deleted on the server.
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
                                        // A body without a boolean success field throws into the
                                        // catch below and leaves the dialog open.
                                        if (response.body().getAsJsonObject().get("success").getAsBoolean())
                                        {
                                            Log.e(TAG, "deleteBooking : " + String.valueOf(response.body()));
                                            getDialog().dismiss();
                                            // Pops back to the HomeScreenFragment entry, leaving
                                            // that entry on the stack because the flag is 0.
                                            getActivity().getSupportFragmentManager()
                                                    .popBackStackImmediate(HomeScreenFragment.class.getName(), 0);
                                        } else
                                        {
                                            // When success is false, responseCode 1 closes the
                                            // dialog and shows the trip-details navigation alert;
                                            // any other code closes it and shows the server
                                            // message in a plain alert.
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
                                Log.e(TAG, "deleteBooking Error: " + t.toString());

                                // Bails out when detached, as getString and the snackbar need an
                                // attached fragment.
                                if (!isAdded()) return;
                                // Network-level errors show the poor-connection message; any other
                                // throwable shows a server error and goes to Crashlytics twice,
                                // once wrapped with the call name and once as-is.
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
            case R.id.button_wait:
                // dismiss commits the removal without waiting, so getActivity() still returns the
                // activity for showing WaitingTimeDialog next.
                dismiss();
                DialogFragment newFragment = new WaitingTimeDialog();
                newFragment.show(getActivity().getSupportFragmentManager(), "waiting time dialog");
                break;
            case R.id.textView_tip:
                showTipDialog();
                break;
        }
    }

    /**
     * Opens the tip picker with this dialog and the tip currently stored on the booking model.
     */
    private AddTipDialogFragment showTipDialog()
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddTipDialogFragment addTipDialogFragment = AddTipDialogFragment.newInstance(this, DataController.getInstance().getBookingModel().getTip());
        addTipDialogFragment.show(fm, "fragment_edit_name");
        return addTipDialogFragment;
    }

    @Override
    public void onTipAdded(final int tip)
    {

        Log.e(TAG, "onTipAdded: No driver available");
        Log.e("Tip", tip + "");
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
                            // Success only notifies the rebook listener, if one was set; this
                            // dialog is not dismissed here.
                            if (onRebookBooking != null)
                            {
                                onRebookBooking.reBook("");
                            }
                        } else
                        {
                            if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1)
                            {
                                dismiss();
                                alertUtils.showAlertTripDetailsNavigation("", response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(), null);
                            } else
                            {

                                // For codes other than 1 only the alert is shown and this dialog
                                // stays open, so the user can still choose cancel, wait or tip.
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
                Log.e(TAG, "deleteBooking Error: " + t.toString());
                // Returns early when detached; otherwise errors are reported the same way as in
                // the cancel flow.
                if (!isAdded()) return;
                if (t instanceof SocketException || t instanceof UnknownHostException)
                {/*no internet*/
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else
                {/*server error*/

                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable(" deleteCustomerBooking " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });

    }
}
