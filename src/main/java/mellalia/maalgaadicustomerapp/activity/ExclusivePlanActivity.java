/*
 * Shows the plans as a list and turns a tap into a CCAvenues payment request. When the gateway
 * returns a successful result, that result goes straight back to the caller. The list in plans is
 * both the adapter's data and what onItemClick indexes, so a row position always picks the plan
 * drawn in that row. Every payment is started with REQUEST_CODE_PAYMENT so that onActivityResult
 * can tell its result apart from any other.
 */
package mellalia.maalgaadicustomerapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.ExclusivePlan;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.payment.CCAvenues;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.AvenuesParams;

import java.util.ArrayList;
import java.util.Date;

/**
 * Lists the plans passed as "all_plans"; tapping one pays its price through CCAvenues, and the
 * gateway's answer (RESULT_OK with "plain_id" and the result page as "paymentData") is returned
 * unchanged; the server activates the plan only if that page shows it paid. Any other result of
 * CCAvenues stays on the list. Leaving without a choice returns RESULT_CANCELED.
 */
public class ExclusivePlanActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * onActivityResult matches this request code to recognise the CCAvenues result.
     */
    private static final int REQUEST_CODE_PAYMENT = 224;
    private ArrayList<ExclusivePlan> plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_plan);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Select Plan</font>"));

        // A missing extra becomes an empty list. The adapter and onItemClick then never see null,
        // and the list falls back to no_plan_txt as its empty view.
        plans = getIntent().getParcelableArrayListExtra("all_plans");
        if (plans == null) {
            plans = new ArrayList<>();
        }

        ListView planList = (ListView) findViewById(R.id.plan_list);
        planList.setEmptyView(findViewById(R.id.no_plan_txt));
        // ArrayAdapter fills only text1, and only with the plan's toString. So getView overwrites
        // text1 with the title and rupee price, and fills text2 itself with the description, plan
        // type, days or months and vehicle count.
        planList.setAdapter(new ArrayAdapter<ExclusivePlan>(this, android.R.layout.simple_list_item_2, android.R.id.text1, plans) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ExclusivePlan plan = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(plan.getPlanTitle() + "  \u20B9 " + plan.getPlanPrice());
                ((TextView) view.findViewById(android.R.id.text2)).setText(plan.getPlanDescription()
                        + "\n" + plan.getPlanType() + ": " + plan.getPlanDaysMonth() + ", vehicles: " + plan.getNoOfVehicle());
                return view;
            }
        });
        planList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExclusivePlan plan = plans.get(position);
        // The order id is the customer id followed by epoch seconds, as for a wallet top-up.
        String orderId = DataController.getInstance().getUserData().getUser().getId().toString() + new Date().getTime() / 1000;
        Intent pay = new Intent(this, CCAvenues.class);
        pay.putExtra("access_code", AvenuesParams.CURRENT_ACCESS_CODE);
        pay.putExtra("merchant_id", AvenuesParams.CURRENT_MERCHANT_ID);
        pay.putExtra("order_id", orderId);
        pay.putExtra("currency", AvenuesParams.CURRENT_CURRENCY);
        pay.putExtra("amount", plan.getPlanPrice());
        pay.putExtra("redirect_url", AvenuesParams.CURRENT_REDIRECT_URL);
        pay.putExtra("cancel_url", AvenuesParams.CURRENT_CANCEL_URL);
        pay.putExtra("rsa_key_url", AvenuesParams.CURRENT_RSA_KEY_URL);
        // A plan without an id is sent as 0, so CCAvenues always gets a value under "plain_id".
        pay.putExtra("plain_id", plan.getPlanId() == null ? 0 : plan.getPlanId());
        startActivityForResult(pay, REQUEST_CODE_PAYMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking requestCode keeps results of any other request from closing this screen.
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break or default, and the return below reports every menu item as handled.
        // Only home sets a result and closes.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
        }
        return true;
    }
}
