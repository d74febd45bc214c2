/*
 * Shows a payment prompt as a dialog, then either hands its amount and booking id on to the
 * pay-now screen or just closes. Both extras are read once in onCreate and kept in fields, so
 * onClick forwards exactly what the dialog showed.
 */
package mellalia.maalgaadicustomerapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.PaymentPayNowActivity;

/**
 * Activity styled as a dialog for a "Kindly pay" notification: shows the amount and message
 * extras; Pay Now opens PaymentPayNowActivity with the amount and booking id, Later closes it.
 */
public class PaymentDialog extends Activity implements View.OnClickListener {

    TextView amountTxt;
    TextView messageTxt;
    Button payNow;
    Button later;
    String amount;
    String bookingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment_dialog);
        // Taps outside do not dismiss the dialog, so only the two buttons close it.
        setFinishOnTouchOutside(false);

        amount = getIntent().getStringExtra("amount");
        bookingId = getIntent().getStringExtra("booking_id");

        amountTxt = (TextView) findViewById(R.id.payment_amount_txt);
        messageTxt = (TextView) findViewById(R.id.payment_message_txt);
        payNow = (Button) findViewById(R.id.btn_pay_now);
        later = (Button) findViewById(R.id.btn_pay_later);

        amountTxt.setText("Amount: \u20B9 " + amount);
        messageTxt.setText(getIntent().getStringExtra("message"));
        payNow.setOnClickListener(this);
        later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_now:
                Intent intent = new Intent(PaymentDialog.this, PaymentPayNowActivity.class);
                intent.putExtra("amount", amount);
                intent.putExtra("booking_id", bookingId);
                startActivity(intent);
                // Finishing after starting the payment keeps the prompt from showing again when
                // the user comes back from that screen.
                finish();
                break;
            case R.id.btn_pay_later:
                finish();
                break;
        }
    }
}
