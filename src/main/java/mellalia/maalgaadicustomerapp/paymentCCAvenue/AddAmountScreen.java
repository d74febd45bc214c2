/*
 * Lets the customer enter an amount to add to the wallet, then opens the payment web screen with
 * the gateway parameters. setUpUi shows the stored wallet balance and creates one order id per
 * view setup. It also keeps the add button disabled while the field is empty or exactly "0". A tap
 * re-checks the network, parses the amount as a positive whole number, and calls
 * intiateTransaction, which builds the argument Bundle and replaces this fragment.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.AvenuesParams;

import java.util.Date;

public class AddAmountScreen extends Fragment {

    private View rootView;
    private EditText amountET;
    private AlertUtils alertUtils;
    private Button addAmountBtn;
    private TextInputLayout amountTxtInput;
    /**
     * amount is set from the field on each tap, and intiateTransaction reads it. It starts as "0".
     */
    private String amount = "0";
    private String orderId;
    private Toolbar mToolbar;
    private ActionBar actionBar;
    private TextView walletBalance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.add_amount_screen, container, false);

        alertUtils = new AlertUtils();

        setUpUi(rootView);

        setupToolbar();

        return rootView;

    }

    private void setupToolbar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBar.show();
                getActivity().onBackPressed();
            }
        });
    }

    private void setUpUi(View rootView) {

        amountET = rootView.findViewById(R.id.amountET);
        addAmountBtn = rootView.findViewById(R.id.add_amount_btn);
        amountTxtInput = rootView.findViewById(R.id.amount_txt_input);
        walletBalance = rootView.findViewById(R.id.wallet_balance);
        mToolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        // The activity's action bar is hidden here and shown again by the toolbar's back handler.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();

        addAmountBtn.setBackgroundColor(Color.GRAY);

        addAmountBtn.setEnabled(false);


        // The value is the balance last saved by PaymentFragment, or "0" if it has never been
        // fetched.
        String balance = PreferenceConnector.readString(getActivity(), "wallet_balance", "0");
        String text = "Wallet Balance \u20B9<b>" + balance + "</b> ";

        walletBalance.setText(Html.fromHtml(text));

        // The id is made once per view setup, so repeated taps on this screen send the same order
        // id.
        orderId = genrateOrderId();

        amountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the exact texts "" and "0" disable the button. An input such as "00"
                // enables it, but it is still rejected on tap because it parses to 0.
                if (editable.toString().equalsIgnoreCase("") || editable.toString().equalsIgnoreCase("0")) {
                    addAmountBtn.setBackgroundColor(Color.GRAY);
                    addAmountBtn.setEnabled(false);
                } else {
                    addAmountBtn.setBackgroundResource(R.drawable.bg_yellow_rounded);
                    addAmountBtn.setEnabled(true);
                }
            }
        });

        addAmountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = amountET.getText().toString().trim();
                if (NetworkAvailablity.chkStatus(getActivity())) {
                    // parseInt throws NumberFormatException on decimals or values above
                    // Integer.MAX_VALUE, so those entries are rejected.
                    int parsedAmount;
                    try {
                        parsedAmount = Integer.parseInt(amount);
                    } catch (NumberFormatException e) {
                        Log.e("AddAmountScreen", "Invalid amount: " + amount);
                        return;
                    }
                    // After a successful parse, amount is never null or empty, so parsedAmount > 0
                    // is the check that matters. Zero or negative values do nothing and show no
                    // message.
                    if (amount != null && !amount.equalsIgnoreCase("") && parsedAmount >0) {
                        intiateTransaction();
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }
            }
        });

    }

    private String genrateOrderId() {

        Date date = new Date();
        // Milliseconds are divided down to whole epoch seconds.
        long timeStamp = date.getTime() / 1000;
        Log.e("timeStamp: ", "" + timeStamp);

        // The user's id is joined directly to the seconds value, with no separator. For example,
        // user id 42 at second 1000 gives "421000".
        orderId = DataController.getInstance().getUserData().getUser().getId().toString() + timeStamp;

        Log.e("genrateOrderId: ", orderId);

        return orderId;

    }

    private void intiateTransaction() {

        // The transaction goes ahead only when an access code is configured and the amount is not
        // the literal "0". Otherwise the tap does nothing.
        if (!AvenuesParams.CURRENT_ACCESS_CODE.equals("") && !amount.equals("0")) {

            Bundle bundle = new Bundle();
            bundle.putString("access_code", AvenuesParams.CURRENT_ACCESS_CODE);
            bundle.putString("merchant_id", "YOUR_MERCHANT_ID");
            bundle.putString("order_id", "" + orderId);
            bundle.putString("currency", "INR");
            bundle.putString("amount", amount);
            bundle.putString("redirect_url", AvenuesParams.CURRENT_REDIRECT_URL);
            bundle.putString("cancel_url", AvenuesParams.CURRENT_CANCEL_URL);
            bundle.putString("rsa_key_url", AvenuesParams.CURRENT_RSA_KEY_URL);
            // The bundle always carries paynow=false and an empty booking_id, next to the amount
            // and order id.
            bundle.putBoolean("paynow", false);
            bundle.putString("booking_id", "");

            PaymentWebviewScreen paymentWebviewScreen = new PaymentWebviewScreen();
            paymentWebviewScreen.setArguments(bundle);
            // The web screen replaces this one and is added to the back stack, so Back returns to
            // the amount entry.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                    .replace(R.id.root_container, paymentWebviewScreen)
                    .addToBackStack(getActivity().getSupportFragmentManager().getClass().getName())
                    .commit();
        }

    }

}
