/*
 * Shows the "add money to wallet failed" screen from the pending payment record kept in the local
 * database, then reports that record to the server. onCreateView builds the helpers and calls
 * setUpUi, which reads the views, hides the host activity's action bar, fills in the amount, order
 * id and cached wallet balance, and sends the status call. setupToolbar must run after setUpUi,
 * because it uses mToolbar and actionBar, which setUpUi assigns. When the server accepts the
 * report, the local record is deleted and the server's creation time is shown.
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
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionFailedFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    View rootView;
    private ActionBar actionBar;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    private Toolbar mToolbar;
    private DBHelper dbHelper;
    private String encResp;
    private String orderid;
    private String amount;
    private TextView transactionFailedMessage;
    private String message;
    private boolean status;
    private ImageView nextImg;
    private RetrofitApiCall apiClient;
    private TextView amountTv;
    private TextView transactionIdTv;
    private TextView walletBalanceTv;
    private TextView dateTv;

    /**
     * Factory that puts both strings into the arguments Bundle, so they come back through onCreate
     * after the fragment is recreated.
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
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance, and mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_transaction_failed, container, false);
        // The helpers are created before setUpUi because it uses dbHelper, apiClient and
        // loaderDialog straight away to load the record and send it.
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        dbHelper = new DBHelper(getActivity());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // setUpUi must come first: it assigns mToolbar and actionBar, and setupToolbar
        // dereferences both.
        setUpUi(rootView);
        setupToolbar();
        return rootView;
    }

    private void setupToolbar() {
        // The back arrow shows the action bar again before leaving, because setUpUi hid it when
        // this screen opened.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.show();
                getActivity().onBackPressed();

            }
        });
    }

    /**
     * getUI elements
     */
    private void setUpUi(View view) {
        amountTv = (TextView) view.findViewById(R.id.transaction_failed_amount_txt_id);
        transactionIdTv = (TextView) view.findViewById(R.id.transaction_failed_transaction_id_txt_id);
        dateTv = (TextView) view.findViewById(R.id.transaction_failed_date_txt_id);
        walletBalanceTv = (TextView) view.findViewById(R.id.transaction_failed_amount_txt_id1);
        nextImg = (ImageView) view.findViewById(R.id.transaction_failed_next_id_txt);
        // The next button goes back through the activity's back handling and, unlike the toolbar
        // arrow, does not show the action bar first.
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        transactionFailedMessage = (TextView) view.findViewById(R.id.transaction_failed_message);
        // The host must be a MainActivity, or this cast throws ClassCastException; the bar is
        // hidden because the layout supplies its own toolbar.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();
        // Null means there is no pending record; the screen then keeps its layout defaults and
        // sends no request.
        PaymentTransactionDataModel transactionData = dbHelper.getPaymentTransactionData();
        if (transactionData != null) {
            Log.e("setUpUi: ", new Gson().toJson(transactionData));
            // For a stored amount of "500" this reads "₹500 Add money to wallet failed".
            amountTv.setText("₹" + transactionData.getAmount() + " Add money to wallet failed");
            transactionIdTv.setText("Order Id - " + transactionData.getOrderid());
            // The balance is the cached preference value, "0" when never stored; Html.fromHtml
            // renders the figure in bold.
            String text = "Wallet Balance ₹<b>" + PreferenceConnector.readString(getActivity(), "wallet_balance", "0") + "</b> ";
            walletBalanceTv.setText(Html.fromHtml(text));
            transactionFailedMessage.setText(transactionData.getMessage());
            Call<JsonObject> call = apiClient.sendTransactionStatus(transactionData);
            // The loader covers the request, and each of the two callbacks dismisses it first.
            loaderDialog.showDialog(getActivity(), false);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        loaderDialog.dismissDialog(getActivity());
                        if (response.isSuccessful()) {
                            // If the body lacks a "success" field, get returns null and the
                            // resulting exception ends in the outer catch.
                            if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                // Deleting the record by order id keeps it from being reported
                                // again the next time a status screen opens.
                                dbHelper.deletePaymentTransactionEntry(transactionData.getOrderid());
                                // "created_at" is parsed as "yyyy-MM-dd HH:mm:ss" and shown as
                                // "h:mm a, dd MMM yyyy", so a time of 14:05:00 shows as "2:05 PM"
                                // followed by day, short month and year.
                                String createAt = response.body().getAsJsonObject().get("data").getAsJsonObject().get("created_at").getAsString();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a, dd MMM yyyy");
                                try {
                                    String s = format.format(sdf.parse(createAt));
                                    dateTv.setText(s);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // When the server rejects the report, its own "message" text is
                                // shown, and the local record is kept.
                                alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), false);
                            }
                        } else {
                            // A non-2xx HTTP status shows a snackbar on this fragment's root view.
                            SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(getActivity());
                    // Stops here if the fragment has been detached, because getString needs an
                    // attached fragment.
                    if (!isAdded()) return;
                    // A SocketException is treated as a connection problem; any other failure is
                    // logged to Crashlytics twice, once tagged and once as the original throwable.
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
