/*
 * Shows the result of a wallet top-up from the pending payment record in the local database and
 * confirms it with the server. onCreateView builds the helpers and calls setUpUi only when a
 * network connection is available; otherwise it shows a snackbar over the bare layout. setUpUi
 * shows the amount and order id and sends the record. On a successful reply it deletes the local
 * record, stores the server's "mg_balance" under the "wallet_balance" preference (the same key the
 * failed-transaction screen reads), and shows that balance and the formatted creation time.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionStatusScreen extends Fragment {
    private View view;

    private TextView amountTv, transactionIdTv, dateTv, walletBalanceTv;

    private String orderid, encResp, amount, status;
    private DBHelper dbHelper;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.transaction_status_layout, container, false);
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        dbHelper = new DBHelper(getActivity());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // All view wiring happens inside this branch, so with no network the next button also gets
        // no listener.
        if (NetworkAvailablity.chkStatus(getActivity())) {
            setUpUi();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
        }
        return view;
    }

    /**
     * getUI elements
     */
    private void setUpUi() {
        amountTv = view.findViewById(R.id.amount_tv);
        transactionIdTv = view.findViewById(R.id.transaction_id_tv);
        dateTv = view.findViewById(R.id.date_tv);
        walletBalanceTv = view.findViewById(R.id.wallet_balance_tv);
        ImageView nextImg = view.findViewById(R.id.next_img);
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Null means there is no pending record; only the button is wired, and no request is sent.
        PaymentTransactionDataModel transactionData = dbHelper.getPaymentTransactionData();
        if (transactionData != null) {
            amountTv.setText("₹" + transactionData.getAmount());
            transactionIdTv.setText("Order Id - " + transactionData.getOrderid());
            // The loader is shown as the request is queued, and each of the two callbacks
            // dismisses it first.
            Call<JsonObject> call = apiClient.sendTransactionStatus(transactionData);
            loaderDialog.showDialog(getActivity(), false);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        loaderDialog.dismissDialog(getActivity());
                        if (response.isSuccessful()) {
                            if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                // Deleting by order id stops the same record from being sent again
                                // on a later visit.
                                dbHelper.deletePaymentTransactionEntry(transactionData.getOrderid());
                                JsonObject data = response.body().getAsJsonObject().get("data").getAsJsonObject();
                                String createAt = data.get("created_at").getAsString();
                                // The fresh balance is written to preferences so that other
                                // screens reading "wallet_balance" show the updated value.
                                String mgBalance = data.get("mg_balance").getAsString();
                                PreferenceConnector.writeString(getActivity(), "wallet_balance", mgBalance);
                                // "created_at" is parsed as "yyyy-MM-dd HH:mm:ss" and shown as
                                // "h:mm a, dd MMM yyyy"; for example, a time of 09:30:00 becomes
                                // "9:30 AM" followed by day, short month and year.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a, dd MMM yyyy");
                                String text = "Wallet Balance ₹<b>" + mgBalance + "</b> ";
                                walletBalanceTv.setText(Html.fromHtml(text));
                                try {
                                    String s = format.format(sdf.parse(createAt));
                                    dateTv.setText(s);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // When the server rejects the report, its "message" is shown, and
                                // the local record stays for a later attempt.
                                alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), false);
                            }
                        } else {

                            // A non-2xx HTTP status shows the generic server error alert, passing
                            // true where the other alerts pass false.
                            alertUtils.showAlert("", getString(R.string.server_error), getActivity(), true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(getActivity());
                    // Stops if the fragment is detached, since getString requires an attached
                    // fragment.
                    if (!isAdded()) return;
                    // A SocketException is treated as a weak connection; any other failure shows
                    // the server error and is logged to Crashlytics twice, once tagged and once as
                    // the original throwable.
                    if (t instanceof SocketException) {
                        alertUtils.showAlert("", getString(R.string.poor_internet_connection), getActivity(), false);
                    } else {
                        alertUtils.showAlert("", getString(R.string.server_error), getActivity(), false);
                        Crashlytics.logException(new Throwable("successPaymentResponse" + t.toString()));
                        Crashlytics.logException(t);
                    }
                }
            });
        }

    }
}
