/*
 * Lets the user turn invoice and proof-of-delivery emails on or off by reading and writing the
 * Setting object held by the DataController singleton. onCreateView inflates the layout and runs
 * initializeUi, which finds the toolbar and, only when the network check passes, wires both
 * switches and loads their state. It then runs setupToolbar, which relies on that toolbar. Each
 * toggle is stored straight into the shared Setting, and the activity's action bar stays hidden
 * between onStart and onStop.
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

public class EmailsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private Toolbar mToolbar;
    private AlertUtils alertUtils;
    /**
     * Null unless initializeUi passed the network check, because they are only looked up inside
     * that branch.
     */
    SwitchCompat swhInvoiceEmail,swhPodEmail;



    public EmailsFragment() {

    }
    /**
     * Attaches an empty argument Bundle, so getArguments() returns non-null for this fragment even
     * though nothing is read from it.
     */
    public static EmailsFragment newInstance() {
        EmailsFragment fragment = new EmailsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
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
        View rootview = inflater.inflate(R.layout.fragment_emails, container, false);
        alertUtils =new AlertUtils();
        // Must come before setupToolbar, which dereferences the toolbar found here.
        initializeUi(rootview);

        setupToolbar();
        return rootview;
    }

    private void setupToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.emails));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Requires a MainActivity host. Its action bar is hidden so the fragment's own toolbar acts as
     * the header, and onStop shows it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
    }
    private void initializeUi(View rootview) {
        mToolbar = (Toolbar) rootview.findViewById(R.id.toolbar);

        // Offline, the switches are never looked up or given a listener, so they keep their layout
        // defaults and a toggle changes nothing.
        if(NetworkAvailablity.chkStatus(getContext())) {

            swhInvoiceEmail = (SwitchCompat) rootview.findViewById(R.id.switch_invoice_on_email);
            swhInvoiceEmail.setSwitchPadding(40);
            swhInvoiceEmail.setOnCheckedChangeListener(this);
            swhPodEmail = (SwitchCompat) rootview.findViewById(R.id.switch_POD_on_email);
            swhPodEmail.setSwitchPadding(40);
            // Both listeners go on before updateUI. Any setChecked that flips a switch runs
            // onCheckedChanged, which stores the value just read.
            swhPodEmail.setOnCheckedChangeListener(this);

            if(DataController.getInstance().getSetting().getData()!=null)
            {
                updateUI(DataController.getInstance().getSetting().getData());
            }

        }

    }
    /**
     * Each if/else amounts to setChecked(flag). It is only reached with non-null data from
     * initializeUi.
     */
    private void updateUI(Setting data) {

        if(data.getInvoiceMail())
        {
            swhInvoiceEmail.setChecked(true);
        }
        else
        {
            swhInvoiceEmail.setChecked(false);
        }
        if(data.getPodMail())
        {
            swhPodEmail.setChecked(true);
        }
        else
        {
            swhPodEmail.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(DataController.getInstance().getSetting().getData()==null)
        {
            return;
        }
        // Routes on view id; these ids must match the ones looked up in initializeUi.
        switch (buttonView.getId())
        {
            case R.id.switch_invoice_on_email :
                // A switch only reaches this path when the network check passed. The data may
                // still be absent then, which the check above handles.
                DataController.getInstance().getSetting().getData().setInvoiceMail(isChecked);
                break;
            case R.id.switch_POD_on_email :
                DataController.getInstance().getSetting().getData().setPodMail(isChecked);
                break;
        }
    }
}
