/*
 * Shows a screen with its own toolbar and, once the view exists, fetches the current user's
 * setting data from the server. onCreateView inflates the layout, then initializeUi and
 * setupToolbar fill in the toolbar. onViewCreated checks the network, builds the Retrofit client
 * and calls getAppSettingDetail, which shows a loader for the length of an asynchronous request. A
 * successful reply has its message logged, an error reply shows an alert, and a failed call shows
 * a snackbar anchored on rootView. onStart hides the host activity's action bar and onStop shows
 * it again, so the host must be MainActivity.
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

public class TermsCondtionFragment extends Fragment implements View.OnClickListener {

    private Toolbar mToolbar;

    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;
    private AlertUtils alertUtils;

    /**
     * Kept as a field because the snackbars in onViewCreated and in both request callbacks anchor
     * to this view.
     */
    View rootView;


    /**
     * Neither parameter is stored and no arguments bundle is set; the result is the same as
     * calling the constructor.
     */
    public static TermsCondtionFragment newInstance(String param1, String param2) {
        TermsCondtionFragment fragment = new TermsCondtionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_termscondition, container, false);
        // Created before onViewCreated starts the request, because the error branch of the
        // callback uses it.
        alertUtils = new AlertUtils();


        // Must run before setupToolbar, which dereferences mToolbar; it also creates the loader
        // that getAppSettingDetail shows.
        initializeUi(rootView);
        setupToolbar();
        Log.e("SettingFragment", "onCreateView");
        return rootView;

    }

    private void setupToolbar() {
        // The title is element 12 of the nav_drawer_names string array, so the array needs at
        // least 13 entries or this throws.
        mToolbar.setTitle(getActivity().getResources().getStringArray(R.array.nav_drawer_names)[12]);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // apiClient is assigned only on this branch, so getAppSettingDetail is called only when
        // the network check passes; otherwise the user just sees the no-network snackbar.
        if (NetworkAvailablity.chkStatus(getActivity())) {
            apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
            getAppSettingDetail();

        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }

    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();

        Log.e("SettingFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
        Log.e("SettingFragment", "onStop");
    }


    private void initializeUi(View view) {


        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);

        loaderDialog = new LoaderDialog();
    }


    // Get App Setting
    private void getAppSettingDetail() {

        String id = "";
        // Requires DataController to hold a logged-in user; the numeric id is sent to the server
        // as a string.
        id = String.valueOf(DataController.getInstance().getUserData()
                .getUser().getId());

        // Shown before enqueue so the loader covers the whole request; both callbacks dismiss it.
        loaderDialog.showDialog(getContext(), false);

        Call<SettingModel> call = apiClient.getSettingData(id);

        call.enqueue(new Callback<SettingModel>() {
            @Override
            public void onResponse(Call<SettingModel> call, Response<SettingModel> response) {
                // Gson writes the text "null" when the body is null, as it is on an error status.
                Log.d("setting response", new Gson().toJson(response.body()).toString());
                // The loader is dismissed for every status, so it never stays behind the alert.
                loaderDialog.dismissDialog(getContext());
                if (response.isSuccessful()) {

                    Log.e("param", response.body().getMessage().toString());
                } else {

                    // On an unsuccessful response Retrofit leaves body() null, so the generic
                    // server error text is shown.
                    if (!isAdded()) return;
                    alertUtils.showAlert("", getString(R.string.server_error), getActivity(), false);

                }

            }

            @Override
            public void onFailure(Call<SettingModel> call, Throwable t) {
                loaderDialog.dismissDialog(getActivity());

                // Once the fragment is detached, getString throws IllegalStateException, so
                // nothing is shown after that.
                if (!isAdded()) return;
                // A SocketException is reported as a poor connection; any other failure shows the
                // server error and sends two Crashlytics reports, one tagged with the call name
                // and one with the original throwable.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getCustomerSetting " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }


}
