/*
 * Shows the result of a failed pay-now payment, using the transaction that DBHelper has stored
 * locally. The view shows the amount, order id, stored wallet balance and the failure message, and
 * then posts the same record to the server. When the server reports success, its created_at time
 * fills the date field. When no stored transaction exists, nothing is filled in and no request is
 * sent. The toolbar back button and the next image both just go back.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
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

public class PayNowTransactionFailedFragment extends Fragment {

    View rootView;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private boolean status;
    private String mParam1, mParam2;
    private String message, amount, orderid, encResp;
    private ImageView nextImg;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private DBHelper dbHelper;
    private TextView amountTv;
    private TextView transactionIdTv;
    private TextView dateTv;
    private TextView walletBalanceTv;
    private TextView transactionFailedMessage;
    private Toolbar mToolbar;
    private ActionBar actionBar;

    public PayNowTransactionFailedFragment() {
        // Required empty public constructor
    }


    /**
     * Builds a TransactionFailedFragment, not this class, with the two strings under the param1
     * and param2 keys, which onCreate reads back.
     */
    public static TransactionFailedFragment newInstance(String param1, String param2) {
        TransactionFailedFragment fragment = new TransactionFailedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_transaction_failed, container, false);
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        dbHelper = new DBHelper(getActivity());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        setUpUi(rootView);

        setupToolbar();

        return rootView;
    }

    private void setupToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    private void setUpUi(View view) {
        amountTv = view.findViewById(R.id.transaction_failed_amount_txt_id);
        transactionIdTv = view.findViewById(R.id.transaction_failed_transaction_id_txt_id);
        dateTv = view.findViewById(R.id.transaction_failed_date_txt_id);
        walletBalanceTv = view.findViewById(R.id.transaction_failed_amount_txt_id1);
        nextImg = view.findViewById(R.id.transaction_failed_next_id_txt);
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mToolbar = view.findViewById(R.id.toolbar);
        transactionFailedMessage = view.findViewById(R.id.transaction_failed_message);
        // The stored record drives both the on-screen text and the request body sent below.
        PaymentTransactionDataModel paymentTransactionDataModel = dbHelper.getPaymentPayNowTransactionData();

        if (paymentTransactionDataModel != null) {

            Log.e("setUpUi: ", new Gson().toJson(paymentTransactionDataModel));

            // The amount is shown with a rupee sign and a fixed failure text.
            amountTv.setText("\u20B9" + paymentTransactionDataModel.getAmount() + " Add money to wallet failed");
            transactionIdTv.setText("Order Id - " + paymentTransactionDataModel.getOrderid());

            String balance = PreferenceConnector.readString(getActivity(), "wallet_balance", "0");
            String text = "Wallet Balance \u20B9<b>" + balance + "</b> ";
            walletBalanceTv.setText(Html.fromHtml(text));

            transactionFailedMessage.setText(paymentTransactionDataModel.getMessage());

            // The loader is shown right after the call is created and dismissed in both callbacks.
            Call<JsonObject> paymentCall = apiClient.sendPaynowTransactionStatus(paymentTransactionDataModel);
            loaderDialog.showDialog(getActivity(), false);
            paymentCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The outer try catches any exception in this callback, such as a null body, a
                    // missing "success" or "data" field, or a getString call while detached. The
                    // exception is printed and the screen is left as it is.
                    try {
                        loaderDialog.dismissDialog(getActivity());
                        if (response.isSuccessful()) {
                            if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                String text = response.body().getAsJsonObject().get("data").getAsJsonObject().get("created_at").getAsString();
                                // The server time in "yyyy-MM-dd HH:mm:ss" is reformatted for
                                // display. For example, a time part of 13:05:00 becomes "1:05 PM",
                                // followed by the day, the short month and the year.
                                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat format2 = new SimpleDateFormat("h:mm a, dd MMM yyyy");
                                Date date = null;

                                try {
                                    date = format1.parse(text);
                                    String finalDate = format2.format(date);
                                    dateTv.setText(finalDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // When success is false, the server's message is shown in an alert
                                // instead of filling the date.
                                alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), false);
                            }
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        }

                    } catch (Exception obj) {
                        obj.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(getActivity());
                    // After detaching, nothing else is shown. A SocketException counts as a poor
                    // connection, and every other failure goes to Crashlytics twice: once tagged
                    // and once as the original throwable.
                    if (!isAdded()) return;
                    if (t instanceof SocketException) {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        Crashlytics.logException(new Throwable("successPaymentResponse" + t.toString()));
                        Crashlytics.logException(t);
                    }
                }
            });

        }
    }
}
