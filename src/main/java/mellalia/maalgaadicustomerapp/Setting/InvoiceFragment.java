/*
 * Binds four switches to the reference-text, trip-id, vehicle-registration and schedule-date flags
 * of the Setting object held by the DataController singleton. Creation inflates the layout, then
 * initializeUi finds the toolbar and, only when the network check passes, wires the switches and
 * fills them from the stored data. setupToolbar comes next because it uses that toolbar. Toggles
 * are written back into the same shared Setting that the other settings screens read and write,
 * and the host's action bar is hidden while this fragment is started.
 */
package mellalia.maalgaadicustomerapp.Setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class InvoiceFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {


    /**
     * These stay null if the network check fails, because initializeUi only looks them up inside
     * that branch.
     */
    SwitchCompat swhSubRefrence,swhSubTripId,swhSubRegNo,swhSubScheduledDate;
    AlertUtils alertUtils;
    private Toolbar mToolbar;


    public InvoiceFragment() {
        // Required empty public constructor
    }


    /**
     * Both parameters are ignored, and no arguments are set on the fragment.
     */
    public static InvoiceFragment newInstance(String param1, String param2) {

        InvoiceFragment fragment = new InvoiceFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
View rootview=inflater.inflate(R.layout.fragment_invoice, container, false);
        alertUtils =new AlertUtils();
        // This order matters: setupToolbar dereferences mToolbar, which only initializeUi assigns.
        initializeUi(rootview);
        setupToolbar();

        return rootview;
    }

    private void setupToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.invoice));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is handed to the activity, so the host's back stack decides
                // where the user lands.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * The cast assumes a MainActivity host. Its action bar is hidden so this fragment's toolbar
     * serves as the header.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();

    }

    /**
     * Restores the action bar hidden in onStart whenever this fragment stops, so the next screen
     * gets it back.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
    }
    private void initializeUi(View rootview) {
        mToolbar=(Toolbar)rootview.findViewById(R.id.toolbar);

        // Without a connection, no switch is looked up or wired; the layout defaults stay on
        // screen and toggles are never reported.
        if(NetworkAvailablity.chkStatus(getContext())) {

            swhSubRefrence = (SwitchCompat) rootview.findViewById(R.id.switch_reference_text);
            swhSubRefrence.setSwitchPadding(40);
            swhSubRefrence.setOnCheckedChangeListener(this);
            swhSubTripId = (SwitchCompat) rootview.findViewById(R.id.switch_Trip_id);
            swhSubTripId.setSwitchPadding(40);
            swhSubTripId.setOnCheckedChangeListener(this);
            swhSubRegNo = (SwitchCompat) rootview.findViewById(R.id.switch_Vehicle_reg);
            swhSubRegNo.setSwitchPadding(40);
            swhSubRegNo.setOnCheckedChangeListener(this);
            swhSubScheduledDate = (SwitchCompat) rootview.findViewById(R.id.switch_Scheduled_date);
            swhSubScheduledDate.setSwitchPadding(40);
            // Listeners are attached before updateUI. A setChecked call there that changes a
            // switch fires onCheckedChanged, which writes the same value straight back.
            swhSubScheduledDate.setOnCheckedChangeListener(this);

            // The null check guards this initial fill. Toggles check getData() separately.
            if (DataController.getInstance().getSetting().getData() != null) {
                updateUI(DataController.getInstance().getSetting().getData());
            }
        }
    }
    /**
     * Mirrors each stored flag onto its switch; every if/else equals setChecked(flag).
     */
    private void updateUI(Setting data) {

        if(data.getReferenceText())
        {
            swhSubRefrence.setChecked(true);
        }
        else
        {
            swhSubRefrence.setChecked(false);
        }
        if(data.getTripId())
        {
            swhSubTripId.setChecked(true);
        }
        else
        {
            swhSubTripId.setChecked(false);
        }
        if(data.getVehicleRegNum())
        {
            swhSubRegNo.setChecked(true);
        }
        else
        {
            swhSubRegNo.setChecked(false);
        }
        if(data.getScheduleDate())
        {
            swhSubScheduledDate.setChecked(true);
        }
        else
        {
            swhSubScheduledDate.setChecked(false);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no Setting loaded, a toggle stays only on screen. Each case fetches getData()
        // again, so it writes to the object currently held.
        if (DataController.getInstance().getSetting().getData() == null) {
            return;
        }
        // Ids here must match those used in initializeUi for the write to reach the right flag.
        switch (buttonView.getId())
        {
            case R.id.switch_reference_text:
                DataController.getInstance().getSetting().getData().setReferenceText(isChecked);
                break;
            case R.id.switch_Trip_id:
                DataController.getInstance().getSetting().getData().setTripId(isChecked);
                break;
            case R.id.switch_Vehicle_reg:
                DataController.getInstance().getSetting().getData().setVehicleRegNum(isChecked);
                break;
            case R.id.switch_Scheduled_date:
                DataController.getInstance().getSetting().getData().setScheduleDate(isChecked);
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();


    }

}
