/*
 * Shows the customer profile form, used both to create a new profile and to edit an existing one,
 * with a switch between exclusive and marketplace modes. The form is filled from the cached user
 * data and app config held by the DataController singleton. Both spinners carry a placeholder at
 * index 0 that the save checks reject. A valid save goes through the Retrofit
 * updatedCustomerProfile call, whose response replaces the cached user data and refreshes the
 * MainActivity drawer. Toggling the switch asks for confirmation, then calls switchToApi, which
 * may open the plan picker; the picked plan_id and paymentData come back through onActivityResult
 * and are sent with the next save.
 */
package mellalia.maalgaadicustomerapp.Profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.ExclusivePlan;
import mellalia.maalgaadicustomerapp.Model.ExclusivePlanResponse;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Model.appconfig.City;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.ExclusivePlanActivity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.adapter.CityAdapter;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.GoodsData;
import mellalia.maalgaadicustomerapp.fragment.TypesOfGoodsActivity;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends Fragment implements View.OnClickListener {


    private Toolbar mToolbar;
    View rootView;
    private LinearLayout buttonGoodsType;
    private Button buttonSave;
    private EditText editTextName, editTextOrg, editTextAddress, editTextMobile, editTextEmail, editTextAuthCode;
    private TextView textViewGoodsType;
    private Spinner tripFreequencySpinner, citySpinner;

    private TextInputLayout goodsTxtInputLayout,nameInputLayout,tripFrequencyInputLayout,cityInputLayout;

    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    /**
     * Request code for the goods-type picker, matched in the first switch of onActivityResult.
     */
    private static final int REQUEST_CODE_GOODS_TYPE = 7373;
    private GoodsData goodsType;
    /**
     * These start values equal the spinner placeholders, so the save checks reject a spinner that
     * was never set.
     */
    private String goodsName = "", selectedTripFrequency = "Select Trip Frequency", selectedCityId = "0";
    private int goodsId;
    private boolean isNewUser;
    private TextView termsConditionTv;
    private ImageView emailInfoIcon,organisationInfoIcon,tripcodeInfoIcon;

    private AlertUtils alertUtils;

    private ArrayList<String> tripFrequencyList;
    private ArrayList<City> cityList;
    /**
     * Starts as the stored user's plan, is replaced by switchToApi or the plan picker, and is sent
     * with the profile save.
     */
    private int plan_id = 0;
    private Switch exclusiveSwitch;
    private boolean isExclusive;
    private static final int REQUEST_CODE_PLAN = 223;
    private Snackbar mSnackbar;
    private boolean mSnackbarShown;
    /**
     * Stays empty until the plan picker returns RESULT_OK, and is sent as is with the profile
     * save.
     */
    private String paymentData = "";

    /**
     * Stores the new-user flag under "new_user"; onCreate reads it back, so create the fragment
     * through this method.
     */
    public static EditProfileFragment newInstance(boolean isNewUser) {
        Bundle args = new Bundle();
        EditProfileFragment fragment = new EditProfileFragment();
        args.putBoolean("new_user", isNewUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to false when the key is missing, so the edit-profile layout is the
            // default.
            isNewUser =  getArguments().getBoolean("new_user",false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initializeUi must run before setupToolbar, because it sets the mToolbar field that
        // setupToolbar uses.
        rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        alertUtils = new AlertUtils();
        initializeUi(rootView);
        setupToolbar();

        // apiClient is set after initializeUi, but only click and dialog handlers use it, and
        // those run after onCreateView returns.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        return rootView;
    }

    private void initializeUi(View rootView) {
        mToolbar = rootView.findViewById(R.id.toolbar);
        loaderDialog = new LoaderDialog();

        goodsTxtInputLayout = (TextInputLayout) rootView.findViewById(R.id.goods_txt_input_layout);
        nameInputLayout = (TextInputLayout) rootView.findViewById(R.id.editText_name_input_layout);
        tripFrequencyInputLayout = (TextInputLayout) rootView.findViewById(R.id.trip_frequency_input_layout);
        cityInputLayout = (TextInputLayout) rootView.findViewById(R.id.city_input_layout);

        editTextName = rootView.findViewById(R.id.editText_name);
        editTextMobile = rootView.findViewById(R.id.editText_mobile);
        // The mobile number is shown but can't be edited, yet it is still read back and sent on
        // save.
        editTextMobile.setEnabled(false);
        editTextEmail = rootView.findViewById(R.id.editText_email);
        editTextOrg = rootView.findViewById(R.id.editText_organisation);
        editTextAddress = rootView.findViewById(R.id.editText_address);
        editTextAuthCode = rootView.findViewById(R.id.editText_auth_code);
        textViewGoodsType = rootView.findViewById(R.id.textView_goods);

        tripFreequencySpinner = rootView.findViewById(R.id.trip_freequency_spinner);
        citySpinner = rootView.findViewById(R.id.city_spinner);



        termsConditionTv = (TextView) rootView.findViewById(R.id.terms_condition_tv);

        emailInfoIcon = (ImageView) rootView.findViewById(R.id.email_info_icon);
        organisationInfoIcon = (ImageView) rootView.findViewById(R.id.organisation_info_icon);
        tripcodeInfoIcon = (ImageView) rootView.findViewById(R.id.tripcode_info_icon);

        exclusiveSwitch = rootView.findViewById(R.id.isExclusive);

        emailInfoIcon.setOnClickListener(this);
        organisationInfoIcon.setOnClickListener(this);
        tripcodeInfoIcon.setOnClickListener(this);

        buttonGoodsType = rootView.findViewById(R.id.layout_goods);
        buttonSave = rootView.findViewById(R.id.button_save_profile);

        UserDataModel userData = DataController.getInstance().getUserData();
        AppConfig appConfig = DataController.getInstance().getAppConfig();

        // Goods are preset from the stored user, so an existing user can save without picking
        // goods again.
        goodsId = userData.getUser().getGoodsId();
        goodsName = userData.getUser().getGoodsName();
        textViewGoodsType.setText(goodsName);

        if (isNewUser) {
            buttonSave.setText("Create Profile");
            termsConditionTv.setVisibility(View.VISIBLE);
        }
        // The city spinner is disabled, so its value comes only from the stored city id matched
        // further down.
        citySpinner.setEnabled(false);


        try {
            tripFrequencyList = new ArrayList<>();
            // Placeholder at index 0; the save check compares selectedTripFrequency with this
            // exact text.
            tripFrequencyList.add("Select Trip Frequency");
            JsonArray jsonArray = appConfig.getTripFrequency();

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    tripFrequencyList.add(jsonArray.get(i).getAsString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> tripFrequencyDataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, tripFrequencyList);
        tripFrequencyDataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        tripFreequencySpinner.setAdapter(tripFrequencyDataAdapter);

        plan_id = DataController.getInstance().getUserData().getUser().getPlanId();



         // The visibility chosen from the operation value is then set to GONE on the next line.
         if(DataController.getInstance().getUserData().getUser().getOperation() != 0)
             exclusiveSwitch.setVisibility(View.GONE);
         else
             exclusiveSwitch.setVisibility(View.VISIBLE);

        exclusiveSwitch.setVisibility(View.GONE);
        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();
        Log.d("isExclusive",isExclusive+" Operation:"+DataController.getInstance().getUserData().getUser().getOperation());

        // setChecked runs before the listener is attached, so the initial state opens no dialog.
        exclusiveSwitch.setChecked(isExclusive);
        if (isExclusive)
            exclusiveSwitch.setText("Switch to Market place");
        else
            exclusiveSwitch.setText("Switch to exclusive");

        exclusiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // Only a press by the user opens the dialog; programmatic setChecked calls, such
                // as the reverts on No or on a cancelled plan, are ignored here.
                if (compoundButton.isPressed()) {
                    // The message names the target state, for example isChecked true gives "You
                    // want to switch to Exclusive".
                    AlertDialog.Builder alertDialog =
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Setting")
                                    .setMessage("Are you sure," +
                                            " You want to switch to " +
                                            (!isChecked
                                                    ? "Market place"
                                                    : "Exclusive"));
                    alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Long userId = DataController.getInstance().getUserData().getUser().getId();
                            String date = Utils.getCurrentDate();

                            // Sends the current plan_id; the reply may replace it or open the plan
                            // picker.
                            switchToApi(userId,plan_id, date, isChecked);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On No, sets the switch back without a press, so this listener does
                            // nothing the second time.
                            exclusiveSwitch.setChecked(!isChecked);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

            }
        });



        try{
            cityList = new ArrayList<>();
            // Placeholder city with id 0; the save rejects selectedCityId "0".
            City city = new City();
            city.setId(0L);
            city.setCity("Select City");
            cityList.add(city);

            List<City> cityData     =   appConfig.getCities();
            Log.d("getCityId", new Gson().toJson(cityData));
            if(cityData!=null) {

                for (int i = 0; i < cityData.size(); i++) {
                    // Only the id and name of each configured city are copied into new City
                    // objects for the adapter.
                    City citym = new City();
                    citym.setId(cityData.get(i).getId());
                    citym.setCity(cityData.get(i).getCity());
                    cityList.add(citym);
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        CityAdapter dataAdapter = new CityAdapter(getActivity(), android.R.layout.simple_spinner_item, cityList);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        citySpinner.setAdapter(dataAdapter);

        editTextName.setText(userData.getUser().getCustName());
        editTextMobile.setText(userData.getUser().getCustNumber());
        editTextEmail.setText(userData.getUser().getCustEmail());
        editTextOrg.setText(userData.getUser().getCustOrganization());
        editTextAddress.setText(userData.getUser().getCustAddress());
        editTextAuthCode.setText(userData.getUser().getTripCode());


        termsConditionTv.setClickable(true);
        termsConditionTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Joins the terms text resource, a line separator and an anchor, and the
        // LinkMovementMethod set above makes the anchor tappable.
        Spanned htmlLink = Html.fromHtml(
                getResources().getString(R.string.term_condition_txt) +
                        System.getProperty("line.separator") +
                        " <a href=" + "http://company.example/terms-and-condition.html" + ">" + "Terms & Conditions" + "</a>");
        termsConditionTv.setText(htmlLink);

        //*****************************set city and tripFrequency**************************************
        selectedTripFrequency = userData.getUser().getSelectedTripFrequency();
        if (selectedTripFrequency != null && !selectedTripFrequency.equalsIgnoreCase("")) {
            // Finds the stored frequency by exact, case-sensitive match in the list.
            int index = tripFrequencyList.indexOf(selectedTripFrequency);
            tripFreequencySpinner.setSelection(index);
        }
        tripFreequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an entry clears the error left by a failed save and records the chosen
                // text for the save check.
                tripFrequencyInputLayout.setError("");
                selectedTripFrequency = tripFrequencyList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Checks every city entry, so the last match wins; with no match the placeholder stays
        // selected, and because the spinner is disabled the save then reports "Please select
        // city".
        long userCityId = userData.getUser().getCityId();
        for(int i=0; i<cityList.size(); i++){
            if(userCityId ==  cityList.get(i).getId())
            {
                citySpinner.setSelection(i);
            }
        }

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cityInputLayout.setError("");
                // Stores the id as a string, so the placeholder gives "0"; for example, a city
                // with id 12 gives "12".
                selectedCityId = String.valueOf(cityList.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        buttonGoodsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker starts only when the network is available, since it needs network
                // data.
                if (NetworkAvailablity.chkStatus(getActivity())) {
                    Intent i = new Intent(getActivity(), TypesOfGoodsActivity.class);
                    // Started through the host activity, so the result goes to the activity's
                    // onActivityResult first and reaches this fragment only if the activity passes
                    // it on.
                    getActivity().startActivityForResult(i, REQUEST_CODE_GOODS_TYPE);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }

            }
        });
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name, goods, email format if filled, trip frequency, city,
                // auth code format if filled, organisation. The first failure stops the save, so
                // only one error shows at a time.
                if(TextUtils.isEmpty(editTextName.getText().toString().trim())){
                    nameInputLayout.setError("Please enter name");
                    editTextName.requestFocus();
                    return;
                }
                if(TextUtils.isEmpty(textViewGoodsType.getText().toString().trim())
                        ||textViewGoodsType.getText().toString().trim().equalsIgnoreCase("")){
                    goodsTxtInputLayout.setError("Please select goods type");
                    return;
                }
                if(!TextUtils.isEmpty(editTextEmail.getText().toString().trim())){
                    if (!Utils.isValidEmail(editTextEmail.getText().toString().trim())){
                        editTextEmail.setError("Please enter valid email address", Utils.getErrorDrawable(getContext()));
                        editTextEmail.requestFocus();
                        return;
                    }

                }

                if (selectedTripFrequency.equalsIgnoreCase("Select Trip Frequency")){
                    tripFrequencyInputLayout.setError("Please select trip frequency");
                    return;
                }
                if (selectedCityId.equalsIgnoreCase("0")){
                    cityInputLayout.setError("Please select city");
                    return;
                }

                // The auth code is optional, but when filled it must pass Utils.isValidAuthCode.
                if(!TextUtils.isEmpty(editTextAuthCode.getText().toString().trim())){
                    if (!Utils.isValidAuthCode(editTextAuthCode.getText().toString().trim())){
                        editTextAuthCode.setError("Please enter valid 5 digit authentication code", Utils.getErrorDrawable(getContext()));
                        editTextAuthCode.requestFocus();
                        return;
                    }
                }
                if (TextUtils.isEmpty(editTextOrg.getText().toString().trim())){
                    editTextOrg.setError("Please enter Organization", Utils.getErrorDrawable(getContext()));
                    editTextOrg.requestFocus();
                    return;
                }

                if (NetworkAvailablity.chkStatus(getActivity())) {

                    // The user id is turned into a string by joining it with an empty string.
                    updateUserProfile(DataController.getInstance().getUserData().getUser().getId() + "",
                            editTextName.getText().toString().trim(),
                            editTextAddress.getText().toString().trim(),
                            editTextMobile.getText().toString().trim(),
                            editTextEmail.getText().toString().trim(),
                            editTextOrg.getText().toString().trim(),
                            editTextAuthCode.getText().toString().trim(),
                            goodsId,
                            selectedTripFrequency,
                            selectedCityId,
                            goodsName,
                            plan_id,
                            paymentData
                    );
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }


            }
        });

    }

    private void setupToolbar() {
        if (isNewUser) {
            // A new user gets no navigation icon, and the click handler below ignores taps for
            // them, so the toolbar offers no way back.
            mToolbar.setNavigationIcon(null);
            mToolbar.setTitle("Create Profile");
        } else {
            mToolbar.setTitle("Edit Profile");
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNewUser) {
                    ((MainActivity) getActivity()).getSupportActionBar().show();
                    getActivity().onBackPressed();
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    private void updateUserProfile(String customer_id, String name, String address,
                                  String mobNumber, String email, String organization, String tripcode, int goodsId, String selectedTripFrequency,
                                   String cityId,String goodName ,int plan_id, String paymentData) {
        // Logs the profile fields being sent.
        Log.e("......", "String customer_id, String name, String address, String email, String organization, String tripcode, String mobNumber" + customer_id+name+address+email+organization+tripcode+mobNumber);
        loaderDialog.showDialog(getContext(), false);
        // The API takes its arguments in a different order from this method (tripcode before
        // mobNumber, goodName before the trip frequency), and it reads the switch's live checked
        // state, so keep both sides matched when editing.
        apiClient.updatedCustomerProfile(customer_id, name, address, email, organization, tripcode, mobNumber, goodsId, goodName, selectedTripFrequency,cityId,plan_id,paymentData,exclusiveSwitch.isChecked()).enqueue(new Callback<UserDataModel>() {
            @Override
            public void onResponse(Call<UserDataModel> call, Response<UserDataModel> response) {
                try {
                    // The loader is dismissed before the result is handled, so it closes on both
                    // success and error responses.
                    loaderDialog.dismissDialog(getContext());
                    Log.d("UserDataModel",""+new Gson().toJson(response.body()));
                    if (response.isSuccessful()) {
                        Log.d("DataController",""+new Gson().toJson(DataController.getInstance().getUserData()));

                        UserDataModel dataModel = response.body();
                        // Replaces the cached user data with the server's copy, so the drawer list
                        // rebuilt next and later screens see the saved profile.
                        DataController.getInstance().setUserData(dataModel);
                        ((MainActivity) getActivity()).getNavList();
                        ((MainActivity) getActivity()).drawerAdapter.notifyDataSetChanged();

                        // A new user gets the profile-created alert, while an edit goes straight
                        // to HomeScreenFragment, which is added to the back stack.
                        if (isNewUser) {
                            alertUtils.showAlertProfile("", getString(R.string.profile_created_message), (AppCompatActivity) getActivity(), false);
                        } else {
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new HomeScreenFragment()).addToBackStack(HomeScreenFragment.class.getName()).commit();
                        }
                    } else {
                        // A response that isn't successful shows the no-network message, not a
                        // server error.
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                    }
                }catch (Exception e){}



            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(getContext());
                // Exits if the fragment is no longer attached, because getString and getActivity
                // below need it attached.
                if (!isAdded()) return;
                // A SocketException counts as a poor connection; any other failure shows a server
                // error and is sent to Crashlytics twice, once wrapped with the call name and once
                // as is.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);

                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("updateCustomerProfile "+t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two separate switches handle the two request codes, goods type first and plan second.
        switch (requestCode) {
            case REQUEST_CODE_GOODS_TYPE:
                if (data != null) {
                    goodsTxtInputLayout.setError("");
                    // A picked goods entry sets the id and name; a user-defined name then
                    // overrides the label and name but keeps the previous goodsId.
                    if (data.getSerializableExtra("selected_goods") != null) {
                        goodsType = (GoodsData) data.getSerializableExtra("selected_goods");
                        goodsId = goodsType.getId();
                        textViewGoodsType.setText(goodsType.getGoodsName());
                        goodsName = goodsType.getGoodsName();

                    }
                    if (data.getStringExtra("user_defined_goods") != null) {
                        textViewGoodsType.setText(data.getStringExtra("user_defined_goods"));
                        goodsName = data.getStringExtra("user_defined_goods");
                    }


                }
                break;
        }

        switch (requestCode) {
            case REQUEST_CODE_PLAN:

                // On RESULT_OK the plan id (extra "plain_id", default 0) and paymentData are
                // stored for the next save; any other result flips the switch back without a
                // press, so the switch listener opens no dialog.
                if (resultCode == Activity.RESULT_OK) {
                    plan_id = data.getIntExtra("plain_id",0);
                    paymentData = data.getStringExtra("paymentData");
                } else {
                    // plan selection cancelled: revert the switch
                    Log.d("exclusiveSwitch"," "+exclusiveSwitch.isChecked());
                    exclusiveSwitch.setChecked(!exclusiveSwitch.isChecked());
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each info icon opens a popup with its own string resource; other views fall through.
        switch (view.getId()) {
            case R.id.email_info_icon:
                showPopuUpWindow(view,getResources().getString(R.string.email_info_icon_msg));
                break;
            case R.id.organisation_info_icon:
                showPopuUpWindow(view,getResources().getString(R.string.organisation_info_icon_msg));
                break;
            case R.id.tripcode_info_icon:
                showPopuUpWindow(view,getResources().getString(R.string.trip_code_info_icon_msg));
                break;
        }
    }

    // Shows the info message in a popup below the tapped icon
    private void showPopuUpWindow(View view,String message) {
        PopupWindow popupWindow = new PopupWindow( getActivity());
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.info_popup_layout, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable lets a tap outside close the popup, and the background
        // set next is needed for that to take effect.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.isAboveAnchor();
        // Shown below the tapped icon; the text is set after this, on the content view that is
        // already attached.
        popupWindow.showAsDropDown(view);

        TextView textView;

        textView = (TextView) inflate.findViewById(R.id.txt_view_info);
        textView.setText(message);

    }

    /**
     * Posts a JSON body with user_id, plan_id, start_date and exclusive_type, where the last is
     * the switch state the user confirmed.
     */
    private void switchToApi(Long userID, int planId, String start_date, boolean mIsExclusive ) {

        loaderDialog.showDialog(getActivity(), false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", userID);
        jsonObject.addProperty("plan_id", planId);
        jsonObject.addProperty("start_date", start_date);
        jsonObject.addProperty("exclusive_type", mIsExclusive);
        Log.d("switchToApi req",""+jsonObject.toString());
        apiClient.swithToExclusive(jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("switchToApi", "" + new Gson().toJson(response.body()));
                // The loader is dismissed before parsing; the catch block dismisses it again in
                // case parsing fails.
                loaderDialog.dismissDialog(getActivity());
                try {
                    if (response.isSuccessful()) {
                        // Gson turns the JSON body into ExclusivePlanResponse; a null or malformed
                        // body ends up in the catch block below.
                        ExclusivePlanResponse exclusivePlanResponse = new Gson().fromJson(response.body(), ExclusivePlanResponse.class);

                        // Status 100 changes nothing, 200 stores the active plan's id, 300 opens
                        // the plan picker with all plans, and any other status or a response that
                        // isn't successful is ignored without a message.
                        if (exclusivePlanResponse.getStatus() == 100) {


                        } else if (exclusivePlanResponse.getStatus() == 200) {
                            plan_id = exclusivePlanResponse.getDataActivePlan().getPlanId();


                        } else if (exclusivePlanResponse.getStatus() == 300) {
                            // The picker needs an attached fragment to reach the host activity.
                            if (!isAdded()) return;
                            selectPlan(exclusivePlanResponse.getAllPlans());

                        }

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(new Throwable("switchToApi "+e.toString()));
                    loaderDialog.dismissDialog(getActivity());
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("onResponse: ", "" + t.getMessage());
                loaderDialog.dismissDialog(getActivity());
                if (!isAdded()) return;
                // Unlike the profile save, an UnknownHostException also counts as a poor
                // connection here.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("switchToApi "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    private void selectPlan(ArrayList<ExclusivePlan> allPlans) {
        // Passes the plans as a parcelable list under "all_plans"; the result returns with
        // REQUEST_CODE_PLAN to the second switch in onActivityResult, through the host activity,
        // because it is started there.
        Intent intent = new Intent(getActivity(), ExclusivePlanActivity.class);
        intent.putParcelableArrayListExtra("all_plans", allPlans);
        getActivity().startActivityForResult(intent,REQUEST_CODE_PLAN);
    }
}
