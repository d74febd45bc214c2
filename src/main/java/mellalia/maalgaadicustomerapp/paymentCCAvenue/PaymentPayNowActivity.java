/*
 * Starts a card payment for a booking by passing the intent's amount and booking id into a payment
 * web view fragment. The activity builds the fragment's arguments from the gateway settings in
 * AvenuesParams plus a fresh order id, then swaps the fragment into its container.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.AvenuesParams;

import java.util.Date;

public class PaymentPayNowActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_payment_pay_now);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        String amount = intent.getStringExtra("amount");
        Log.d("paymentdata",amount);
        String bookingId = intent.getStringExtra("booking_id");

        // The fragment manager restores the web view after recreation, so the transaction is
        // started only on first creation to avoid adding a second fragment.
        if (savedInstanceState == null) {
            intiateTransaction(amount, bookingId);
        }

    }

    private void intiateTransaction(String amount, String bookingId) {


        // Nothing is shown when the access code is empty or the amount string is exactly "0".
        if (!AvenuesParams.CURRENT_ACCESS_CODE.equals("") && !amount.equals("0")) {

            Bundle bundle = new Bundle();

            bundle.putString("access_code", AvenuesParams.CURRENT_ACCESS_CODE);
            bundle.putString("merchant_id", "YOUR_MERCHANT_ID");
            bundle.putString("order_id", genrateOrderId());
            bundle.putString("currency", "INR");
            bundle.putString("amount", amount);


            bundle.putString("redirect_url", AvenuesParams.CURRENT_REDIRECT_URL);
            bundle.putString("cancel_url", AvenuesParams.CURRENT_CANCEL_URL);
            bundle.putString("rsa_key_url", AvenuesParams.CURRENT_RSA_KEY_URL);

            // The paynow flag and booking id are passed alongside the gateway fields for the
            // fragment to read.
            bundle.putBoolean("paynow", true);
            bundle.putString("booking_id", bookingId);
            PaymentWebviewScreen fragment_webview = new PaymentWebviewScreen();
            fragment_webview.setArguments(bundle);

            // Adding to the back stack lets the first back press remove the web view before the
            // activity finishes.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.frame_contener, fragment_webview).addToBackStack(getSupportFragmentManager().getClass().getName()).commit();

        }
    }

    private String genrateOrderId() {

        // Order ids are the user id followed by the time in seconds, so user "42" at second 1000
        // gives "421000".
        long timeStamp = new Date().getTime() / 1000;
        Log.e("timeStamp: ", "" + timeStamp);
        String userId = DataController.getInstance().getUserData().getUser().getId().toString();

        String order_id = userId + timeStamp;
        Log.e("genrateOrderId: ", order_id);

        return order_id;
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
