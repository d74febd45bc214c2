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

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Lists the plans passed as "all_plans"; tapping one returns RESULT_OK with its id as "plain_id"
 * and the chosen plan as JSON in "paymentData". Leaving without a choice returns RESULT_CANCELED.
 */
public class ExclusivePlanActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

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

        plans = getIntent().getParcelableArrayListExtra("all_plans");
        if (plans == null) {
            plans = new ArrayList<>();
        }

        ListView planList = (ListView) findViewById(R.id.plan_list);
        planList.setEmptyView(findViewById(R.id.no_plan_txt));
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
        Intent data = new Intent();
        data.putExtra("plain_id", plan.getPlanId() == null ? 0 : plan.getPlanId());
        data.putExtra("paymentData", new Gson().toJson(plan));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
        }
        return true;
    }
}
