/*
 * Settings menu screen: when its view is created it fetches the customer's settings through
 * Retrofit and stores the returned SettingModel in DataController, where OthersFragment reads it.
 * onCreateView binds the toolbar and six menu rows and creates the loader dialog. onViewCreated
 * then runs the network check, builds the Api client and starts the request, so the loader already
 * exists when getAppSettingDetail shows it. Tapping a row replaces root_container with the
 * matching page and pushes this screen onto the back stack. MainActivity's action bar is hidden
 * between onStart and onStop.
 */
package mellalia.maalgaadicustomerapp.Setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.net.SocketException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings screen.
 * <p>
 * Loads the customer's setting data from the Api and opens the individual setting pages.
 *
 */
public class SettingFragment extends Fragment implements View.OnClickListener{

    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;

    private LinearLayout llMsg,llEmail,llApp,llInvoice,llLanguage,llOther;
    private Toolbar mToolbar;
    /**
     * rootView is kept as a field because the offline, poor-connection and server-error snackbars
     * anchor to it, including from the async callbacks.
     */
    View rootView;



    public SettingFragment() {
        // Required empty public constructor
    }

    public static SettingFragment newInstance(String param1, String param2) {

        SettingFragment fragment = new SettingFragment();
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

        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        alertUtils = new AlertUtils();
        initializeUi(rootView);
        setupToolbar();
        Log.e("SettingFragment","onCreateView");
        return rootView;
    }

    private void setupToolbar() {
        // The title is element 10 of nav_drawer_names, so that array needs at least eleven entries
        // or this throws ArrayIndexOutOfBoundsException.
        mToolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[10]);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
// apiClient is created only on this path, right before getAppSettingDetail uses it. Offline, only
// a snackbar is shown and the cached settings stay as they were.
if (NetworkAvailablity.chkStatus(getActivity())) {

    apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    getAppSettingDetail();
}else {
    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
}
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity)getActivity()).getSupportActionBar().hide();
        Log.e("SettingFragment","onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity)getActivity()).getSupportActionBar().show();
        Log.e("SettingFragment","onStop");
    }
    private void initializeUi(View rootView) {
        mToolbar = (Toolbar)rootView.findViewById(R.id.toolbar);
        // The loader has to exist before onViewCreated calls getAppSettingDetail, which shows it.
        loaderDialog = new LoaderDialog();
        llMsg = (LinearLayout)rootView.findViewById(R.id.ll_message);
        llApp = (LinearLayout)rootView.findViewById(R.id.ll_app);
        llEmail = (LinearLayout)rootView.findViewById(R.id.ll_emails);
        llInvoice = (LinearLayout)rootView.findViewById(R.id.ll_invoice);
        llLanguage = (LinearLayout)rootView.findViewById(R.id.ll_language);
        llOther = (LinearLayout)rootView.findViewById(R.id.ll_other);

        llMsg.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        llApp.setOnClickListener(this);
        llInvoice.setOnClickListener(this);
        llLanguage.setOnClickListener(this);
        llOther.setOnClickListener(this);

    }
    private void getAppSettingDetail() {

        // The customer id is the logged-in user's id as a string, so DataController must already
        // hold user data.
        String customer_id = String.valueOf(DataController.getInstance().getUserData().getUser().getId());
        loaderDialog.showDialog(getContext(),false);
        Call<SettingModel> call = apiClient.getSettingData(customer_id);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, possibly after the fragment has been
        // detached.
        call.enqueue(new Callback<SettingModel>() {
            @Override
            public void onResponse(Call<SettingModel> call, Response<SettingModel> response) {
                // Logs the body before the status check; when body() is null, Gson writes the text
                // null.
                Log.d("setting response",new Gson().toJson(response.body()).toString());
                if (response.isSuccessful()){

                    loaderDialog.dismissDialog(getContext());
                    SettingModel settingModel = response.body();

                     // The whole model is cached, not only its data, and OthersFragment reads it
                     // back through getSetting().getData().
                     DataController.getInstance().setSetting(response.body());
                    Log.e("param",settingModel.getMessage().toString());
                }else {
                    loaderDialog.dismissDialog(getContext());
                    // The loader is dismissed before this check, so it is closed even when the
                    // fragment is gone; isAdded then guards getString and getActivity, which need
                    // an attached fragment.
                    if (!isAdded()) return;
                    // Retrofit leaves body() null for non-2xx responses, so this branch usually
                    // shows the server_error text; the server message is used only when a body is
                    // present.
                    String message = response.body() != null ? response.body().getMessage() : getString(R.string.server_error);
                    alertUtils.showAlert("",message, getActivity(),false);
                }
            }

            @Override
            public void onFailure(Call<SettingModel> call, Throwable t) {
                loaderDialog.dismissDialog(getActivity());
                if (!isAdded()) return;
                // A SocketException is reported as a poor connection. Any other failure gets the
                // generic server error and is sent to Crashlytics twice, once wrapped with a
                // getCustomerSetting tag and once as is.
                if(t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getCustomerSetting "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });

    }

    /**
     * Every row opens its page the same way: slide animation, replace of root_container, and a
     * back stack entry named after this class. Going back pops the entry, which rebuilds this view
     * and runs onViewCreated again, so the settings are fetched anew and the cached model is
     * replaced.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.ll_message:
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container,new MessagesFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                break;

            case R.id.ll_emails:
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container,new EmailsFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                break;

            case R.id.ll_app:
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container,new AppNotificationsFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                break;

            case R.id.ll_invoice:
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container,new InvoiceFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                break;

            case R.id.ll_language:
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container,new LanguageFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                break;

            case R.id.ll_other:
                getFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container,new OthersFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                break;
        }

    }


}
