/*
 * Displays the fare details of one vehicle. The vehicle enters through newInstance, is stored in
 * the arguments bundle, is read back in onCreate, and is written into the text views once the
 * layout is inflated. Because of this order, setData can rely on both the vehicle field and every
 * view lookup being ready.
 */
package mellalia.maalgaadicustomerapp.ratecard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;

public class RateCardInfoFragment extends Fragment {

    private Vehicle vehicle;
    private TextView tvBaseFareAmount;
    private TextView tvChargesAmount;
    private TextView tvLoadingAmount;
    private TextView tvUnloadingAmount;
    private TextView tvFreeTimeAmount;
    private TextView tvChargesMinuteAmount;
    private TextView tvDropPointAmount;
    private TextView tvHourlyChargesAmount;
    private TextView tvHourlyTermsAndConditions;
    private TextView tvOverloadingChargesAmount;

    /**
     * Keeping the vehicle in the arguments bundle, rather than passing it to a constructor, lets
     * the framework restore it when it recreates this fragment. The vehicle must be Serializable.
     */
    public static RateCardInfoFragment newInstance(Vehicle vehicle) {
        RateCardInfoFragment fragment = new RateCardInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("vehicle",vehicle);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public RateCardInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key "vehicle" must match the one used in newInstance. getArguments is non-null only
        // when the fragment was created through newInstance.
        vehicle = (Vehicle)getArguments().getSerializable("vehicle");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_layout_rate_card, container, false);
        initialiseUI(view);
        return view;
    }

    private void initialiseUI(View view) {
        tvBaseFareAmount = (TextView) view.findViewById(R.id.basefare_amount);
        tvChargesAmount=(TextView)view.findViewById(R.id.charges_amount);
        tvLoadingAmount=(TextView)view.findViewById(R.id.loading_amount);
        tvUnloadingAmount=(TextView)view.findViewById(R.id.unloading_amount);
        tvFreeTimeAmount=(TextView)view.findViewById(R.id.FreeTime_amount);
        tvChargesMinuteAmount=(TextView)view.findViewById(R.id.ChargesMinute_amount);
        tvDropPointAmount=(TextView)view.findViewById(R.id.DropPoint_amount);
        tvHourlyChargesAmount=(TextView)view.findViewById(R.id.HourlyCharges_amount);
        tvHourlyTermsAndConditions=(TextView)view.findViewById(R.id.textView_terms_and_conditions);
        tvOverloadingChargesAmount=(TextView)view.findViewById(R.id.Overloadingcharges_amount);

        // The string resource holds HTML markup, which Html.fromHtml renders as styled text.
        tvHourlyTermsAndConditions.setText(Html.fromHtml(getString(R.string.terms_and_condition)));
        // This runs last, after every view field has been looked up.
        setData(vehicle);
    }

    private void setData(Vehicle vehicle){
        // Each toString() call throws NullPointerException if its getter returns null. The
        // base-fare line puts two spaces after the rupee sign.
        tvBaseFareAmount.setText("₹  "+vehicle.getBaseFare().toString());
        // There is no toString() here, so string concatenation shows a null rate as "null" instead
        // of throwing.
        tvChargesAmount.setText("₹ "+vehicle.getRate());
        tvLoadingAmount.setText("₹ "+vehicle.getLoadingCharge().toString());
        tvUnloadingAmount.setText("₹ "+vehicle.getUnloadingCharge().toString());
        // The free time is shown in minutes without a currency sign, e.g. 30 becomes "30 Min".
        tvFreeTimeAmount.setText(vehicle.getLoadingUnloadingTimeAllowed().toString()+" Min");
        tvChargesMinuteAmount.setText("₹ "+vehicle.getWaitingCharge().toString());
        tvDropPointAmount.setText("₹ "+vehicle.getRatePerDropPoint().toString());
        tvHourlyChargesAmount.setText("₹ "+vehicle.getHourlyRate().toString());
        tvOverloadingChargesAmount.setText("₹ "+vehicle.getOverloadCharge().toString());
   }
}
