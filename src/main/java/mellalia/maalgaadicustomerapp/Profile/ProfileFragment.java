/*
 * Profile screen that fills text views from the user cached in DataController and uses its own
 * toolbar. It hides the activity's action bar between onStart and onStop. onCreateView inflates
 * the layout, then initializeUi binds views and copies the user's fields, then setupToolbar uses
 * the toolbar that initializeUi found. The toolbar's edit menu item replaces this screen with
 * EditProfileFragment on the back stack.
 */
package mellalia.maalgaadicustomerapp.Profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

public class ProfileFragment extends Fragment {
    private Toolbar mToolbar;
    private TextView textViewEmail;
    private TextView textViewOrganization;
    private TextView textViewAddress;
    private TextView textViewMobile;
    private TextView textViewGoods;
    private TextView textViewProfileName;
    private TextView textViewCreditLimit;
    private TextView textViewTripCode;
    private RelativeLayout layoutCreditLimit;
    private TextView tripFrequencyTv;

    /**
     * Neither parameter is stored. The fragment gets an empty arguments bundle.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_profile_new, container, false);
        // Without this call, onCreateOptionsMenu would never run and the toolbar would get no edit
        // item.
        setHasOptionsMenu(true);
        AlertUtils mAlertUtils = new AlertUtils();
        // initializeUi must run first, because it assigns the mToolbar that setupToolbar uses.
        initializeUi(rootView);
        setupToolbar();
        return rootView;
    }

    private void initializeUi(View rootView) {
        mToolbar=(Toolbar)rootView.findViewById(R.id.toolbar);
        textViewEmail = (TextView) rootView.findViewById(R.id.textView_email);

        textViewOrganization = (TextView) rootView.findViewById(R.id.textView_organization);
        textViewAddress = (TextView) rootView.findViewById(R.id.textView_address);
        textViewMobile = (TextView) rootView.findViewById(R.id.MobileNumber);
        textViewGoods = (TextView) rootView.findViewById(R.id.textView_goods);
        textViewProfileName=(TextView)rootView.findViewById(R.id.tvProfileName);
        textViewCreditLimit=(TextView)rootView.findViewById(R.id.textView_credit_limit);
        textViewTripCode=(TextView)rootView.findViewById(R.id.textView_auth_code);
        layoutCreditLimit=(RelativeLayout)rootView.findViewById(R.id.layout_credit_limit);
        tripFrequencyTv = (TextView)rootView.findViewById(R.id.trip_frequency_tv);
        //Retrieve data from Model
        UserDataModel model = DataController.getInstance().getUserData();
        // DataController must already hold user data with a non-null user, since every line below
        // dereferences getUser() without a check.
        textViewEmail.setText(model.getUser().getCustEmail());

        textViewProfileName.setText(model.getUser().getCustName());
        textViewMobile.setText(model.getUser().getCustNumber());
        textViewOrganization.setText(model.getUser().getCustOrganization());
        textViewAddress.setText(model.getUser().getCustAddress());
        textViewGoods.setText(model.getUser().getGoodsName());
        textViewTripCode.setText(model.getUser().getTripCode());
        tripFrequencyTv.setText(model.getUser().getSelectedTripFrequency());
        // A null credit limit is shown as the text "null", but the check below then hides the row.
        textViewCreditLimit.setText(String.valueOf(model.getUser().getCreditLimit()));
        // A missing limit or one of 0 or less hides the row: 0 gives GONE, 5000 gives VISIBLE.
        if(model.getUser().getCreditLimit()!=null && model.getUser().getCreditLimit()>0){
            layoutCreditLimit.setVisibility(View.VISIBLE);
        }else{
            layoutCreditLimit.setVisibility(View.GONE);
        }

    }
    private void setupToolbar(){
        // The title is entry 7 of nav_drawer_names, so that array needs at least 8 items.
        mToolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[7]);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon acts like the device back button.
                getActivity().onBackPressed();
            }
        });
    }
    /**
     * Hides the activity's action bar while this screen is started. onStop shows it again, so
     * leaving the screen restores it.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        AlertUtils mAlertUtils = new AlertUtils();
        // The menu is inflated into this fragment's own toolbar rather than the activity's menu.
        // Its clicks are forwarded to onOptionsItemSelected.
        mToolbar.inflateMenu(R.menu.profilemenu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onOptionsItemSelected(menuItem);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.edit){
            // Puts the edit screen in root_container with slide animations and pushes this
            // transaction on the back stack under EditProfileFragment's class name. Pressing back
            // then returns to this profile screen.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, EditProfileFragment.newInstance(false)).addToBackStack(EditProfileFragment.class.getName()).commit();
        }
        // Returns true for every item, so any click, not just edit, is reported as handled.
        return true;
    }
}
