/*
 * Shows the result of a pay-now payment. It reads the transaction record that the payment web view
 * saved locally, shows its amount and order id, and passes that record to the server. A reply with
 * a true success flag deletes the local record for its booking id, stores the returned wallet
 * balance in preferences, and shows that balance and the transaction time; a false flag shows the
 * server's message instead. The request starts from onCreateView only when a network check passes,
 * and everything in setUpUi works on the view inflated there.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayNowTransactionStatusScreen extends Fragment {
    private String amount, orderid, status;
    private String encResp;
    private TextView amountTv, transactionIdTv, dateTv, walletBalanceTv;
    private View view;
    private AlertUtils alertUtils;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private DBHelper dbHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.transaction_status_layout, container, false);
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        dbHelper = new DBHelper(getActivity());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // With no network, setUpUi is skipped, so the text views are never bound and only a
        // snackbar message appears over the bare layout.
        if (NetworkAvailablity.chkStatus(getActivity()))
            setUpUi();
        else
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);


        return view;
    }

    private void setUpUi() {
        amountTv = (TextView) view.findViewById(R.id.amount_tv);
        transactionIdTv = (TextView) view.findViewById(R.id.transaction_id_tv);
        dateTv = (TextView) view.findViewById(R.id.date_tv);
        walletBalanceTv = (TextView) view.findViewById(R.id.wallet_balance_tv);
        ImageView next_img = (ImageView)view.findViewById(R.id.next_img);

        // The arrow button leaves this screen through the activity's back handling rather than by
        // opening a new screen.
        next_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        Log.d("paymentdata", "dode");
        final PaymentTransactionDataModel transactionData;
        // When this returns null no request is sent and the labels keep their layout text; the
        // null check sits below the first log call, which serializes whatever was returned.
        transactionData = dbHelper.getPaymentPayNowTransactionData();
        Log.d("paymentdata", new Gson().toJson(transactionData));
        if (transactionData != null) {

            Log.d("paymentdata", new Gson().toJson(transactionData));

            amountTv.setText("₹" + transactionData.getAmount());
            transactionIdTv.setText("Order Id - " + transactionData.getOrderid());

            // The stored record is passed whole to the API call. The loader is shown right after
            // the call is built, and the first step of each callback dismisses it.
            Call<JsonObject> call = apiClient.sendPaynowTransactionStatus(transactionData);
            loaderDialog.showDialog(getActivity(), false);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        Log.d("paymentdata",call.request().url().toString());

                        // Any exception thrown while reading the reply, such as a missing key, is
                        // caught at the end and only printed, which can leave the screen partly
                        // filled.
                        loaderDialog.dismissDialog(getActivity());
                        if (response.isSuccessful()) {

                            JsonObject mObject = response.body().getAsJsonObject();
                            // The delete for this booking id runs only on a true success flag; on
                            // a false flag the local record is left in place.
                            if (mObject.get("success").getAsBoolean()) {
                                dbHelper.deletePaymentTransactionByBookingID(transactionData.getmBookingId());
                                JsonObject data = mObject.get("data").getAsJsonObject();

                                String createdAt = data.get("created_at").getAsString();
                                String balance = data.get("mg_balance").getAsString();
                                // The balance string is stored exactly as returned, without
                                // reformatting.
                                PreferenceConnector.writeString(getActivity(), "wallet_balance", balance);
                                // Parses the server time as year-month-day with a 24-hour clock
                                // and shows it as a 12-hour time with AM/PM, followed by day,
                                // short month name and year; both formatters use the device's
                                // default locale and time zone.
                                SimpleDateFormat sourceFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss");

                                SimpleDateFormat destFormat = new SimpleDateFormat(
                                        "h:mm a, dd MMM yyyy");
                                // The balance is wrapped in bold tags and rendered through
                                // Html.fromHtml, so only the number after the currency sign
                                // appears bold.
                                String walletBalance = "Wallet Balance ₹<b>" + balance + "</b> ";
                                walletBalanceTv.setText(Html.fromHtml(walletBalance));
                                Date createdDate = null;
                                // A time that fails to parse only leaves the date label unchanged,
                                // because the balance has already been set above.
                                try {

                                    createdDate = sourceFormat.parse(createdAt);
                                    String newDate = destFormat.format(createdDate);
                                    dateTv.setText(newDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // The alert text is the server's "message" field from a reply
                                // whose success flag is false.
                                alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), false);
                            }
                        } else
                            alertUtils.showAlert("", getString(R.string.server_error), getActivity(), true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(getActivity());
                    // The loader is dismissed before this check, but the alert needs an attached
                    // fragment, because getString throws once the fragment is detached.
                    if (!isAdded()) return;
                    // A SocketException is shown as a weak connection and not reported. Any other
                    // failure is shown as a server error and sent to Crashlytics twice: once
                    // wrapped with a text tag, and once as the original throwable.
                    if (t instanceof SocketException)
                        alertUtils.showAlert("", getString(R.string.poor_internet_connection), getActivity(), false);
                    else {
                        alertUtils.showAlert("", getString(R.string.server_error), getActivity(), false);
                        Crashlytics.logException(new Throwable("successPaymentResponse" + t.toString()));
                        Crashlytics.logException(t);
                    }
                }
            });
        }
    }
}
