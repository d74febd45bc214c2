/*
 * Lets the customer enter their own price for a pending booking, with the field prefilled from the
 * price passed to newInstance. Submit cancels any add-booking call still in flight, then asks the
 * server through checkBookingAlloted with the shared booking model's random code and event type.
 * If the reply's "success" is true, the dialog closes and the server's message is shown. Otherwise
 * the entered price is parsed and checked against 10% of the upper estimate, unless the booking is
 * allotted to an exclusive driver. An accepted price is written into the shared booking model,
 * passed to the static listener with the response's booking_id, and both this dialog and the
 * parent dialog given to newInstance are dismissed. The listener and parent live in static fields,
 * so they are shared by every instance; the listener must be set through setOnTipAddedListener
 * before a price can be accepted.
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
import android.widget.EditText;
import android.widget.ImageView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePriceDialogFragment extends DialogFragment implements View.OnClickListener {
    private ImageView imageViewClose;
    private EditText textViewTripYourprice;
    private Button buttonChangePrice;
    /**
     * Static, so it is shared by all instances and stays set after any one dialog is gone; a later
     * setOnTipAddedListener call replaces it for everyone.
     */
    private static  OnChangePriceListener mListener;
    /**
     * Set by each newInstance call and dismissed after a price is accepted, so it always refers to
     * the parent of the most recently created dialog.
     */
    private static DialogFragment mDialogFragment;
    private long oldTip = 0;
    private AlertUtils alertUtils;
    private Context mContext;
    View rootView;

    public ChangePriceDialogFragment() {

    }

    /**
     * oldPrice must be non-null, because putLong unboxes it and a null throws
     * NullPointerException.
     */
    public static ChangePriceDialogFragment newInstance(DialogFragment dialogFragment, Long oldPrice) {
        mDialogFragment = dialogFragment;
        ChangePriceDialogFragment fragmentFirst = new ChangePriceDialogFragment();
        Bundle args = new Bundle();
        args.putLong("old_price", oldPrice);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    public static void setOnTipAddedListener(OnChangePriceListener onAddTipListener) {
        mListener = onAddTipListener;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here and used later for the network check in onClick.
        mContext = getContext();
        oldTip = getArguments().getLong("old_price");
        alertUtils = new AlertUtils();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back presses and outside touches are ignored; only the close icon or
        // an accepted price dismisses it.
        this.setCancelable(false);
        rootView = inflater.inflate(R.layout.popup_change_price, container);
        return rootView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        // Runs after initUI so that the field exists; an old price of 500 shows as "500".
        textViewTripYourprice.setText(oldTip + "");
    }

    /**
     * Commits the add synchronously and allows state loss, so showing the dialog after the host
     * has saved its state does not throw. An IllegalStateException from the transaction is only
     * logged, and the dialog is then not shown.
     */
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
        buttonChangePrice = view.findViewById(R.id.button_changeprice);
        textViewTripYourprice = view.findViewById(R.id.textView_trip_yourprice);
        imageViewClose = view.findViewById(R.id.image_close);
        buttonChangePrice.setOnClickListener(this);
        imageViewClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                this.getDialog().dismiss();
                break;
            case R.id.button_changeprice:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (DataController.getInstance().getAddBookingApi() != null){
                        // Cancels the pending add-booking request so it cannot complete alongside
                        // the allotment check and the price change.
                        DataController.getInstance().getAddBookingApi().cancel();
                    }
                    RetrofitApiCall api = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
                    Call<JsonObject> callCheckAllot  =  api.checkBookingAlloted(DataController.getInstance().getBookingModel().getRandomCode(),
                            DataController.getInstance().getBookingModel().getBookingEventType().name());
                    callCheckAllot.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                if (response.isSuccessful())
                                {
                                    // When the server reports success, the entered price is never
                                    // read; the server's message is shown instead.
                                    if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                        Log.e("ContentValues", "button_changeprice : " + response.body());
                                        getDialog().dismiss();
                                        alertUtils.showAlertTripDetailsNavigation("",
                                                response.body().getAsJsonObject().get("message").getAsString(), (AppCompatActivity) getActivity(), null);
                                    }
                                    else {
                                        // Non-numeric or empty input throws NumberFormatException
                                        // here, and the catch below shows the invalid-price alert;
                                        // the dialog stays open so the price can be corrected.
                                        long ownPrice = Long.parseLong(textViewTripYourprice.getText().toString());
                                        // Integer arithmetic truncates; an upper estimate of 1234
                                        // gives 12340 / 100 = 123.
                                        long tenPercentOfUpperEstimate = (DataController.getInstance().getBookingModel().getBookingEstimate()
                                                .getData().getUpperEstimatedBill() * 10 )/100;
                                        // own price must exceed 10% of the upper estimate unless the booking goes to an exclusive driver
                                        if (mListener != null & ownPrice > tenPercentOfUpperEstimate || DataController.getInstance().getBookingModel().isAllotToExcluDriver()) {
                                            // The shared booking model is updated before the
                                            // listener runs, so the listener already sees the new
                                            // price.
                                            DataController.getInstance().getBookingModel().getBookingEstimate().getData().setCustomerOwnPice(ownPrice);
                                            // The booking id passed on is read from this check's
                                            // response, not from the booking model.
                                            mListener.onChangePrice(ownPrice, response.body().getAsJsonObject().get("booking_id").getAsString());
                                            getDialog().dismiss();
                                            if (null != mDialogFragment)
                                                mDialogFragment.dismiss();
                                        }
                                        else {
                                            alertUtils.showAlert("",
                                                    getActivity().getString(R.string.You_own_price_invalid), getActivity(), true);
                                        }
                                    }
                                }
                            }catch (NumberFormatException e){
                                // A reply that arrives after the dialog has detached leaves
                                // getActivity() null, so no alert is attempted.
                                if (!isAdded()) return;
                                alertUtils.showAlert("",
                                        getActivity().getString(R.string.You_own_price_invalid), getActivity(), true);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                            if (!isAdded()) return;
                            // Both socket and DNS failures count as poor connectivity; everything
                            // else is a server error and is logged to Crashlytics twice.
                            if (t instanceof SocketException || t instanceof UnknownHostException)
                                SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                            else {
                                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                                Crashlytics.logException(new Throwable(" deleteCustomerBooking " + t.toString()));
                                Crashlytics.logException(t);
                            }
                        }
                    });
                }
                else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }

                break;

        }
    }

    public interface OnChangePriceListener {
        void onChangePrice(long ownPay, String bookingId);
    }
}
