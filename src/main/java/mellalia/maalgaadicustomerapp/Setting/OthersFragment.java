/*
 * Shows two switches whose state is read from and written to the Setting object held by
 * DataController, so every change stays in memory. onCreateView inflates the layout, binds the
 * views, loads the cached flags into the switches and sets up the toolbar. After that,
 * onCheckedChanged copies each toggle back into the cached Setting. The trip authentication switch
 * may be turned on only when the user has a non-empty trip code; otherwise it is flipped back off
 * and an alert is shown. The host activity must be MainActivity, whose action bar is hidden while
 * this screen is started.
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

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

/**
 * Screen for the "other" settings.
 * <p>
 * Shows the trip authentication code and reference text switches and stores their state in the cached setting data.
 *
 */
public class OthersFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

    SwitchCompat swhOthTripAuthCode, swhOthReferenceTxt,swhMsgOnBilling;

    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    private Toolbar mToolbar;

    public OthersFragment() {
        // Required empty public constructor
    }

    public static OthersFragment newInstance() {

        OthersFragment fragment = new OthersFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_others, container, false);
        alertUtils = new AlertUtils();
        // initializeUi must run before setupToolbar, because setupToolbar dereferences the
        // mToolbar that initializeUi finds.
        initializeUi(rootView);
        setupToolbar();
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        return rootView;
    }
    private void setupToolbar() {
        mToolbar.setTitle(getActivity().getResources().getString(R.string.other));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (getActivity()).onBackPressed();
            }
        });
    }


    /**
     * Hides the activity's action bar while this fragment is started, since the layout carries its
     * own toolbar; onStop shows the action bar again.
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
    private void initializeUi(View rootView) {

        mToolbar = (Toolbar)rootView.findViewById(R.id.toolbar);

        // The switches are bound and filled only when a network is available; offline they stay
        // null with no listener attached.
        if (NetworkAvailablity.chkStatus(getContext())) {

            loaderDialog = new LoaderDialog();

            swhOthTripAuthCode = (SwitchCompat)rootView.findViewById(R.id.switch_Trip_authentication_code);
            swhOthTripAuthCode.setSwitchPadding(40);
            swhOthTripAuthCode.setOnCheckedChangeListener(this);

            swhOthReferenceTxt = (SwitchCompat)rootView.findViewById(R.id.switch_Reference_text);
            swhOthReferenceTxt.setSwitchPadding(40);
            swhOthReferenceTxt.setOnCheckedChangeListener(this);

            // Listeners are attached above, so each setChecked in updateUI that changes a switch
            // also fires onCheckedChanged. For example, a cached true trip-code flag with no trip
            // code set makes the switch snap back off and shows the alert.
            if (DataController.getInstance().getSetting().getData() != null){
                updateUI(DataController.getInstance().getSetting().getData());
            }

        }
    }

    /**
     * Copies the two cached flags onto the switches, checking each switch whose flag is true and
     * clearing it otherwise.
     */
    private void updateUI(Setting setting) {

        if(setting.getOthTripCodeAllow()){
            swhOthTripAuthCode.setChecked(true);
        }else {
            swhOthTripAuthCode.setChecked(false);
        }

        if(setting.getOthReferenceText()){
            swhOthReferenceTxt.setChecked(true);
        }else {
            swhOthReferenceTxt.setChecked(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.switch_Trip_authentication_code:

                String code = DataController.getInstance().getUserData().getUser().getTripCode();

                // A null or empty trip code counts as unset. Only when a code is present is the
                // new state stored, and then only if the cached data exists.
                if (code != null && !code.equalsIgnoreCase("")){
                    if (DataController.getInstance().getSetting().getData() != null){
                        DataController.getInstance().getSetting().getData().setOthTripCodeAllow(isChecked);
                    }
                }else {
                    // Without a trip code the switch cannot be turned on
                    if (isChecked){
                        // Resetting fires this listener again with isChecked false, which lands in
                        // this else branch and does nothing, so no loop arises.
                        swhOthTripAuthCode.setChecked(false);
                        alertUtils.showAlert("", "Looks like you haven't set Trip Authentication Code. You can set the code from your profile.", getContext(), true);
                    }

                }
                break;

            case R.id.switch_Reference_text:

                // Unlike the trip code switch, this one has no precondition. The state is stored
                // only when the cached data is present.
                if (DataController.getInstance().getSetting().getData() != null){
                    DataController.getInstance().getSetting().getData().setOthReferenceText(isChecked);
                }

                break;
        }
    }
}
