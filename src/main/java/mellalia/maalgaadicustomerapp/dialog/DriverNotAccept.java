/*
 * Shows the reasons a booking was rejected and lets the customer cancel, wait, add a tip or change
 * the price. On view creation it fetches the reasons for the booking id stored in preferences and
 * lists them. Each button starts its own flow. Cancel deletes the booking and returns to
 * HomeScreenFragment. Wait swaps this dialog for WaitingTimeDialog. Tip and price open child
 * dialogs that call back into onTipAdded or onChangePrice. Those callbacks write into the shared
 * DataController booking model, cancel any pending add-booking call, and rebook through the static
 * RebookOnTipAdded listener. That listener must be set with setOnRebookBooking beforehand, or no
 * rebook happens.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mellalia.maalgaadicustomerapp.Interface.RebookOnTipAdded;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.Reason;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both child-dialog listener interfaces, so AddTipDialogFragment and
 * ChangePriceDialogFragment report their results back to this dialog.
 */
public class DriverNotAccept extends DialogFragment implements View.OnClickListener, AddTipDialogFragment.OnTipSelectedListener, ChangePriceDialogFragment.OnChangePriceListener {
    private static final String TAG = "ContentValues";
    View rootView;
    private View buttonCancel, buttonWait, buttonTip, buttonChangeprice;
    private CancelBookingReasonAdapter adapter;
    private RecyclerView reasonRecyclerview;
    private int bookingId;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    Context mContext;
    /**
     * Static, so one listener is shared by every instance. It stays null until setOnRebookBooking
     * is called, and then successful tip or price flows do not rebook.
     */
    private static RebookOnTipAdded onRebookBooking;

    public DriverNotAccept() {
        // Empty constructor required for DialogFragment
    }

    /**
     * Factory that stores the given id in the fragment arguments under the key "bookingId" and
     * returns the new dialog.
     */
    public static DriverNotAccept newInstance(int id) {
        DriverNotAccept frag = new DriverNotAccept();
        Bundle args = new Bundle();
        args.putInt("bookingId", id);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Must be called before a tip or price is submitted for those flows to rebook; the value
     * replaces whatever listener was set earlier.
     */
    public static void setOnRebookBooking(RebookOnTipAdded onRebookBooking) {
        DriverNotAccept.onRebookBooking = onRebookBooking;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The booking id comes from preferences under "booking_id" and is 0 when nothing has been
        // stored there.
        bookingId = PreferenceConnector.readInteger(getActivity(),"booking_id",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show through. The fade
        // animation is set both through the window and on its attributes.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation_fade;
        // Registers this dialog with both child dialog classes on every view creation, before any
        // button that opens them can be clicked.
        AddTipDialogFragment.setOnTipAddedListener(this);
        ChangePriceDialogFragment.setOnTipAddedListener(this);
        // Not cancelable, so back and outside touches do not close it; the customer has to choose
        // one of the buttons.
        this.setCancelable(false);
        rootView = inflater.inflate(R.layout.driver_not_accept, container);
        // The alert helper, context and loader are created here because the click handlers and
        // network callbacks below rely on them.
        alertUtils = new AlertUtils();
        mContext = getContext();
        loaderDialog = new LoaderDialog();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // Runs after initUI because the response handler writes into reasonRecyclerview, which
        // initUI looks up.
        setReasonMsg();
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

    private void initUI(View view) {
        buttonCancel = view.findViewById(R.id.button_cancel);
        buttonWait = view.findViewById(R.id.button_wait);
        buttonTip = view.findViewById(R.id.textView_tip);
        buttonChangeprice = view.findViewById(R.id.button_changeprice);
        reasonRecyclerview = (RecyclerView) view.findViewById(R.id.reasonRecyclerview);
        buttonWait.setOnClickListener(this);
        buttonTip.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonChangeprice.setOnClickListener(this);
    }

    private void setReasonMsg() {
        final List<Reason> arrayList = new ArrayList<>();
        // The id is read again just before the request, so the request uses the current preference
        // value.
        bookingId = PreferenceConnector.readInteger(getActivity(),"booking_id",0);
        Log.e(TAG, "setReasonMsg: " + bookingId);
        Call<JsonObject> getReason = DataController.getRetrofitInstance(60).create(RetrofitApiCall.class).getRejectReason(String.valueOf(bookingId));
        // The loader is shown before the call is queued, and both callbacks dismiss it first.
        loaderDialog.showDialog(mContext, false);
        getReason.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    loaderDialog.dismissDialog(mContext);

                    Log.e(TAG, "setReasonMsg: Response >> " + response.body().toString() );

                    // The list is built only when "success" is true. Each entry's "count" string
                    // is parsed as the Reason id, so {"count":"3","reason":"x"} becomes id 3 with
                    // text x. A non-numeric count throws and falls into the catch block, and then
                    // no list is set up.
                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                        JsonArray array = response.body().getAsJsonObject().get("data").getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            String count = array.get(i).getAsJsonObject().get("count").getAsString();
                            String reasonValue = array.get(i).getAsJsonObject().get("reason").getAsString();

                            Reason reason = new Reason();
                            reason.setId(Integer.parseInt(count));
                            reason.setReason(reasonValue);
                            arrayList.add(reason);

                        }
                        Log.e(TAG, "setReasonMsg : reasonList >> " + arrayList.size());
                        // The adapter and layout manager are attached only after the loop, so the
                        // adapter receives the complete list.
                        adapter = new CancelBookingReasonAdapter(getContext(), arrayList);
                        reasonRecyclerview.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        reasonRecyclerview.setLayoutManager(layoutManager);
                        reasonRecyclerview.setItemAnimator(new DefaultItemAnimator());
                        reasonRecyclerview.setAdapter(adapter);

                        // An empty data array hides the list entirely instead of showing an empty
                        // area.
                        if (arrayList.isEmpty())
                            reasonRecyclerview.setVisibility(View.GONE);
                        else
                            reasonRecyclerview.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                    Crashlytics.logException(new Throwable("confirmBooking " + e.toString()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.toString());
                loaderDialog.dismissDialog(mContext);
                // getString needs the fragment to be attached, so a failure that arrives after the
                // dialog has gone stops here after logging.
                if (!isAdded()) return;
                // Socket errors get a poor-connection message. The loader is dismissed on every
                // failure path.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("confirmBooking " + t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. All four buttons share this one listener.
        switch (v.getId()) {
            case R.id.button_cancel:
                // Checks connectivity before any request; without a connection only a snackbar
                // message is shown.
                if (NetworkAvailablity.chkStatus(mContext)) {
                    // Cancels the in-flight add-booking call so it cannot finish after the booking
                    // is deleted.
                    if (DataController.getInstance().getAddBookingApi() != null)
                        DataController.getInstance().getAddBookingApi().cancel();
                    // The booking to delete is identified by the shared model's random code and
                    // the name of its event-type enum.
                    Call<JsonObject> call = DataController.getRetrofitInstance().create(RetrofitApiCall.class).deleteBooking(DataController.getInstance().getBookingModel().getRandomCode(), DataController.getInstance().getBookingModel().getBookingEventType().name());
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                if (response.isSuccessful()) {
                                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                        Log.e(TAG, "deleteBooking : " + String.valueOf(response.body()));
                                        getDialog().dismiss();
                                        // Pops the activity's back stack until the
                                        // HomeScreenFragment entry is on top. With flags 0 that
                                        // entry itself stays.
                                        getActivity().getSupportFragmentManager().popBackStackImmediate(HomeScreenFragment.class.getName(), 0);
                                    } else {
                                        // When "success" is false, a data.responseCode of 1 closes
                                        // this dialog and shows the trip-details navigation alert.
                                        // Any other code closes the dialog and shows a plain alert
                                        // with the server message.
                                        if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {
                                            dismiss();
                                            alertUtils.showAlertTripDetailsNavigation("",
                                                    response.body().getAsJsonObject().get("message").getAsString(),
                                                    (AppCompatActivity) getActivity(), null);
                                        } else {
                                            getDialog().dismiss();
                                            alertUtils.showAlert("",
                                                    response.body().getAsJsonObject().get("message").getAsString(),
                                                    mContext, false);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                // Parse errors are only printed, so the dialog stays open with no
                                // message to the user.
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e(TAG, "deleteBooking Error: " + t.toString());
                            // Like the reasons request, this ignores failures that arrive after
                            // detachment. Here both socket and unknown-host errors count as
                            // connection problems.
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
            case R.id.button_wait:
                // Dismisses this dialog first, then shows WaitingTimeDialog through the activity's
                // fragment manager, because this fragment is being removed.
                this.dismiss();
                WaitingTimeDialog waitingTimeDialog = new WaitingTimeDialog();
                waitingTimeDialog.show(getActivity().getSupportFragmentManager(), "waiting time dialog");
                break;
            case R.id.textView_tip:
                showTipDialog();
                break;
            case R.id.button_changeprice:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (DataController.getInstance().getAddBookingApi() != null)
                        DataController.getInstance().getAddBookingApi().cancel();
                    // Calls checkBookingAlloted with the same random code and event type. If
                    // "success" is true it shows the server message in the trip-details alert.
                    // Otherwise it closes this dialog and opens the change-price dialog.
                    Call<JsonObject> call = DataController.getRetrofitInstance().create(RetrofitApiCall.class).checkBookingAlloted(DataController.getInstance().getBookingModel().getRandomCode(), DataController.getInstance().getBookingModel().getBookingEventType().name());
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                if (response.isSuccessful()) {
                                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                        Log.e(TAG, "button_changeprice : " + String.valueOf(response.body()));
                                        getDialog().dismiss();
                                        alertUtils.showAlertTripDetailsNavigation("",
                                                response.body().getAsJsonObject().get("message").getAsString(),
                                                (AppCompatActivity) getActivity(), null);
                                    } else {
                                        getDialog().dismiss();
                                        showChangePriceDialog();
                                    }
                                }
                            } catch (Exception ex) {
                                // Errors here are also only printed; neither dialog changes.
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e(TAG, "deleteBooking Error: " + t.toString());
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
     * Opens the tip dialog seeded with the booking model's current tip and passes this dialog as
     * its listener. It uses the same fragment tag as the change-price dialog.
     */
    private AddTipDialogFragment showTipDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddTipDialogFragment tipDialogFragment = AddTipDialogFragment.newInstance(this, DataController.getInstance().getBookingModel().getTip());
        tipDialogFragment.show(fm, "fragment_edit_name");
        return tipDialogFragment;
    }

    private ChangePriceDialogFragment showChangePriceDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The change-price dialog starts from the customer's own price stored in the booking
        // estimate data.
        ChangePriceDialogFragment changePriceDialogFragment = ChangePriceDialogFragment.newInstance(this, DataController.getInstance().getBookingModel().getBookingEstimate().getData().getCustomerOwnPice());
        changePriceDialogFragment.show(fm, "fragment_edit_name");
        return changePriceDialogFragment;
    }

    @Override
    public void onTipAdded(int tip) {
        Log.e(TAG, "onTipAdded: No driver available");
        Log.e("Tip", "" + tip);
        DataController.getInstance().getBookingModel().setTip(tip);
        Log.e("Tip", "" + DataController.getInstance().getBookingModel().getTip());

        if (DataController.getInstance().getAddBookingApi() != null)
            DataController.getInstance().getAddBookingApi().cancel();

        Call<JsonObject> deleteCall = DataController.
                getRetrofitInstance().
                create(RetrofitApiCall.class)
                .deleteBooking(DataController.getInstance().getBookingModel().getRandomCode(),
                        DataController.getInstance().getBookingModel().getBookingEventType().name());
        deleteCall.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            Log.e(TAG, "deleteBooking : " + String.valueOf(response.body()));
                            if (onRebookBooking != null)
                                onRebookBooking.reBook("");
                        } else {
                            // responseCode 1 dismisses this dialog and shows the navigation alert.
                            // Other codes show a plain alert and leave this dialog open.
                            if (response.body().getAsJsonObject().get("data").getAsJsonObject().get("responseCode").getAsInt() == 1) {
                                dismiss();
                                alertUtils.showAlertTripDetailsNavigation("",
                                        response.body().getAsJsonObject().get("message").getAsString(),
                                        (AppCompatActivity) getActivity(), null);
                            } else
                                alertUtils.showAlert("",
                                        response.body().getAsJsonObject().get("message").getAsString(),
                                        mContext, false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "deleteBooking Error: " + t.toString());
                // Failures after detachment are dropped before getString is used.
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
    }

    /**
     * Unlike onTipAdded, this rebooks straight away with the given booking id and never calls
     * deleteBooking.
     */
    @Override
    public void onChangePrice(long price, String bookingId) {
        Log.e(TAG, "onChangePrice: No driver available");
        Log.e("Tip", "" + price);
        // The new price is written into the shared estimate data before the listener runs. Nothing
        // is deleted first, and no network check is made.
        DataController.getInstance().getBookingModel().getBookingEstimate().getData().setCustomerOwnPice(price);
        if (DataController.getInstance().getAddBookingApi() != null)
            DataController.getInstance().getAddBookingApi().cancel();

        // With no listener registered the price is still stored, but no rebook takes place.
        if (onRebookBooking != null)
            onRebookBooking.reBook(bookingId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping only logs; the dialog's state and pending calls are left as they are.
        Log.d("backgrounddialog", "stop");
    }

}
