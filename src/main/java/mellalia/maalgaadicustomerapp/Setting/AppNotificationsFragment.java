/*
 * Shows four notification switches and keeps them in step with the Setting object held by the
 * DataController singleton, the same object the other settings screens read and write.
 * onCreateView inflates the layout, then initializeUi finds the toolbar and, only when the network
 * check passes, wires each switch and fills it from the stored Setting; setupToolbar runs after
 * that because it needs the toolbar found there. Toggles are routed by view id in
 * onCheckedChanged, which writes the pickup, destination and billing choices back to the shared
 * Setting. The host activity's own action bar is hidden from onStart to onStop while this screen's
 * toolbar stands in.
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

public class AppNotificationsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * These are looked up only inside the network-check branch of initializeUi, so they stay null
     * when that check fails, and no listener is attached to the on-screen switches then.
     */
    SwitchCompat swhNotiOnVehicleAllot,swhNotiOnReachPick,swhNotiOnReachDest,swhNotiOnBilling;
    AlertUtils alertUtils;
    /**
     * Assigned in initializeUi, which has to run before setupToolbar dereferences it.
     */
    private Toolbar mToolbar;


    public AppNotificationsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment. The parameters are not used.
     *
     * @return A new instance of fragment AppNotificationsFragment.
     */
    public static AppNotificationsFragment newInstance(String param1, String param2) {
        AppNotificationsFragment fragment = new AppNotificationsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_app_notifications,container, false);

        alertUtils = new AlertUtils();
        // initializeUi must come before setupToolbar, because mToolbar is only assigned there and
        // setupToolbar would otherwise throw a NullPointerException.
        initializeUi(rootview);

        setupToolbar();
        return rootview;
    }

    private void setupToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.app_notification));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon hands off to the activity's back handling, so leaving this
                // screen follows whatever back stack the host keeps.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * The cast requires the host to be MainActivity. Hiding its support action bar lets this
     * fragment's own toolbar serve as the header.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();

    }

    @Override
    public void onStop() {
        // Paired with onStart, so the activity's action bar comes back whenever this fragment
        // stops, including when it is covered or the app goes to the background.
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
    }
    private void initializeUi(View rootview) {

        mToolbar = (Toolbar) rootview.findViewById(R.id.toolbar);

        // Offline, the switches are never looked up or given a listener, so they show their layout
        // defaults and toggling them changes nothing.
        if(NetworkAvailablity.chkStatus(getContext())) {
            swhNotiOnVehicleAllot = (SwitchCompat) rootview.findViewById(R.id.switch_on_vehicle_allotment);
            swhNotiOnVehicleAllot.setSwitchPadding(40);
            // Listeners are set before updateUI runs. Any setChecked call there that flips a
            // switch goes through onCheckedChanged and writes the value just read back to the
            // Setting.
            swhNotiOnVehicleAllot.setOnCheckedChangeListener(this);
            swhNotiOnReachPick = (SwitchCompat) rootview.findViewById(R.id.switch_on_reaching_pickup_point);
            swhNotiOnReachPick.setSwitchPadding(40);
            swhNotiOnReachPick.setOnCheckedChangeListener(this);
            swhNotiOnReachDest = (SwitchCompat) rootview.findViewById(R.id.switch_on_reaching_destination);
            swhNotiOnReachDest.setSwitchPadding(40);
            swhNotiOnReachDest.setOnCheckedChangeListener(this);
            swhNotiOnBilling = (SwitchCompat) rootview.findViewById(R.id.switch_on_billing);
            swhNotiOnBilling.setSwitchPadding(40);
            swhNotiOnBilling.setOnCheckedChangeListener(this);


            // With no loaded Setting the switches keep their layout defaults, and
            // onCheckedChanged ignores toggles.
            if(DataController.getInstance().getSetting().getData()!=null)
            {
                updateUI(DataController.getInstance().getSetting().getData());
            }

        }
    }

    /**
     * Copies each stored flag onto its switch; each if/else amounts to setChecked(flag). It is
     * only called from initializeUi with non-null data.
     */
    private void updateUI(Setting data) {
        if(data.getNotiOnVehicleAllotment())
        {
            swhNotiOnVehicleAllot.setChecked(true);
        }
        else
        {
            swhNotiOnVehicleAllot.setChecked(false);
        }
        if(data.getNotiOnReachingPickupPoint())
        {
            swhNotiOnReachPick.setChecked(true);
        }
        else
        {
            swhNotiOnReachPick.setChecked(false);
        }
        if(data.getNotiOnReachingDestination())
        {
            swhNotiOnReachDest.setChecked(true);
        }
        else
        {
            swhNotiOnReachDest.setChecked(false);
        }
        if(data.getNotiOnBilling())
        {
            swhNotiOnBilling.setChecked(true);
        }
        else
        {
            swhNotiOnBilling.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each branch below fetches getData() again rather than caching it, so writes go to
        // whatever Setting object the DataController holds at that moment.
        if (DataController.getInstance().getSetting().getData() == null) {
            return;
        }
        // Dispatches on view id, so these ids must match the ones looked up in initializeUi.
        switch (buttonView.getId()) {

            case R.id.switch_on_vehicle_allotment:
                Log.e("switch_compat", ""+isChecked);
                break;

            case R.id.switch_on_reaching_pickup_point:
                Log.e("switch_compat2", ""+isChecked);
                DataController.getInstance().getSetting().getData().setNotiOnReachingPickupPoint(isChecked);
                break;

            case R.id.switch_on_reaching_destination:
                Log.e("switch_compat2", ""+isChecked);
                DataController.getInstance().getSetting().getData().setNotiOnReachingDestination(isChecked);
                break;
            case R.id.switch_on_billing:
                Log.e("switch_compat2", ""+isChecked);
                DataController.getInstance().getSetting().getData().setNotiOnBilling(isChecked);
                break;

        }
    }
}
