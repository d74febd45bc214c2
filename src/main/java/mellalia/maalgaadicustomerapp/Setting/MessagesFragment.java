/*
 * Binds four message switches to the Msg flags of the Setting object held by the DataController
 * singleton, the object the other settings screens also share. onCreateView inflates the layout,
 * then initializeUi finds the toolbar and, only when the network check passes, wires the switches
 * and loads their state. setupToolbar runs after that because it uses that toolbar. Each toggle is
 * written back into the shared Setting by onCheckedChanged, and the host's action bar is hidden
 * from onStart to onStop.
 */
package mellalia.maalgaadicustomerapp.Setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class MessagesFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * These stay null if the network check fails, because they are only looked up inside that
     * branch of initializeUi.
     */
    SwitchCompat swhMsgOnVehicleAllot,swhMsgOnReachPick,swhMsgOnReachDest,swhMsgOnBilling;
    AlertUtils alertUtils;
    private Toolbar mToolbar;

    /**
     * Sets no arguments. With no constructor declared, the implicit public no-arg one lets the
     * system recreate this fragment.
     */
    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootview=inflater.inflate(R.layout.fragment_messages, container, false);
        alertUtils =new AlertUtils();
        // Must come before setupToolbar, which dereferences the mToolbar assigned here.
        initializeUi(rootview);

        setupToolbar();
        return rootview;
    }

    private void setupToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.messages));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is delegated to the activity and its back stack.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * The cast assumes the host is MainActivity. Its action bar is hidden so this screen's toolbar
     * is the only header.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }

    /**
     * Shows the action bar again whenever this fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
    }
    private void initializeUi(View rootview) {
        mToolbar=(Toolbar)rootview.findViewById(R.id.toolbar);
        // Offline, no switch is looked up or wired, so the layout defaults stay and toggles are
        // never reported.
        if(NetworkAvailablity.chkStatus(getContext())) {
            swhMsgOnVehicleAllot = (SwitchCompat) rootview.findViewById(R.id.switch_on_vehicle_allotment);
            swhMsgOnVehicleAllot.setSwitchPadding(40);
            swhMsgOnVehicleAllot.setOnCheckedChangeListener(this);
            swhMsgOnReachPick = (SwitchCompat) rootview.findViewById(R.id.switch_on_reaching_pickup_point);
            swhMsgOnReachPick.setSwitchPadding(40);
            swhMsgOnReachPick.setOnCheckedChangeListener(this);
            swhMsgOnReachDest = (SwitchCompat) rootview.findViewById(R.id.switch_on_reaching_destination);
            swhMsgOnReachDest.setSwitchPadding(40);
            swhMsgOnReachDest.setOnCheckedChangeListener(this);
            swhMsgOnBilling = (SwitchCompat) rootview.findViewById(R.id.switch_on_billing);
            swhMsgOnBilling.setSwitchPadding(40);
            // Listeners are attached before updateUI. A setChecked call there that flips a switch
            // runs onCheckedChanged, which writes the value just read back to the Setting.
            swhMsgOnBilling.setOnCheckedChangeListener(this);
            // If no Setting data is present, the switches keep their layout defaults, and
            // onCheckedChanged ignores toggles.
            if (DataController.getInstance().getSetting().getData() != null) {
                updateUI(DataController.getInstance().getSetting().getData());
            }
        }
    }
    /**
     * Each if/else is equivalent to setChecked(flag). It is only called with non-null data.
     */
    private void updateUI(Setting data) {
        if(data.getMsgOnVehicleAllotment())
        {
            swhMsgOnVehicleAllot.setChecked(true);
        }
        else
        {
            swhMsgOnVehicleAllot.setChecked(false);
        }
        if(data.getMsgOnReachingPickupPoint())
        {
            swhMsgOnReachPick.setChecked(true);
        }
        else
        {
            swhMsgOnReachPick.setChecked(false);
        }
        if(data.getMsgOnReachingDestination())
        {
            swhMsgOnReachDest.setChecked(true);
        }
        else
        {
            swhMsgOnReachDest.setChecked(false);
        }
        if(data.getMsgOnBilling()) {

            swhMsgOnBilling.setChecked(true);
        }
        else
        {
            swhMsgOnBilling.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case fetches getData() again, so writes reach whatever Setting object the
        // DataController currently holds.
        if (DataController.getInstance().getSetting().getData() == null) {
            return;
        }
        // These R.id values are the same ones AppNotificationsFragment switches on. The inflated
        // fragment_messages layout decides which switch fires, and here each one maps to a Msg
        // flag.
        switch (buttonView.getId())
        {
            case R.id.switch_on_vehicle_allotment :
                Log.i("switch_compat", ""+isChecked);
                DataController.getInstance().getSetting().getData().setMsgOnVehicleAllotment(isChecked);
                break;

            case R.id.switch_on_reaching_pickup_point:
                DataController.getInstance().getSetting().getData().setMsgOnReachingPickupPoint(isChecked);
                break;
            case R.id.switch_on_reaching_destination :
                Log.i("switch_compat2", ""+isChecked);
                DataController.getInstance().getSetting().getData().setMsgOnReachingDestination(isChecked);
                break;
            case R.id.switch_on_billing:
                Log.i("switch_compat2", ""+isChecked);
                DataController.getInstance().getSetting().getData().setMsgOnBilling(isChecked);
                break;
        }
    }
}
