/*
 * Shows the customer's accepted favourite drivers in a list and lets the customer add a driver by
 * code. When the view is created, the buttons are wired and the list is fetched from the server.
 * The result goes into a RecyclerView, or a no-data label is shown when the reply is empty or
 * fails. A popup lets the customer type a driver code, look up that driver's name and vehicle, and
 * then send an add request. The popup's listeners store the code and the exclusive switch in
 * fields, and the add request reads them from there. The user's exclusive flag is read once at
 * creation; it decides which add button appears and whether the exclusive switch is forced on.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.FavouriteDriver.response.FavDriverData;
import mellalia.maalgaadicustomerapp.FavouriteDriver.response.FavDriverModel;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.DriverRegistration;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.github.ag.floatingactionmenu.OptionsFabLayout;
import com.google.gson.Gson;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcceptedFragment extends Fragment {

    String name,vehicleName,vehicleType;
    Context context;
    private ArrayList<ActiveDriverDatum> accepts;
    ActiveDriverDatum accept;
    private RecyclerView recyclerView;
    AcceptingAdapter adapter;
    private RetrofitApiCall apiClient;
    private TextView noDataTv;
    View view;
    LoaderDialog loaderDialog;
    AlertUtils alertUtils;
    Context mcontext;
    Dialog popupDialog;
    /**
     * Driver code as last taken from the popup, trimmed and upper-cased; addDriver sends this
     * field rather than reading the popup, so it must be set before that call.
     */
    String mgCode;
    /**
     * Copied from the popup's switch just before a lookup or an add; addDriver sends it to the
     * server as 1 or 0.
     */
    boolean status_exclusive;
    private FloatingActionButton fabNewDriver;
    /**
     * Cached from the logged-in user in onCreate; it selects the add button shown and pre-sets the
     * popup's exclusive switch.
     */
    private boolean isExclusive;

    private OptionsFabLayout optionsFabLayout;

    /**
     * While this is true, setUserVisibleHint fetches nothing, so a page visit before the first
     * successful load does not start a second request.
     */
    boolean visibleOnce = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        // Kept for the network callbacks, which use it to read preferences and dismiss the loader
        // after the call returns.
        mcontext = getContext();
        // Read only here, so a change to the user's exclusive flag shows up only when the fragment
        // is created again.
        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_accepted, container, false);
        // The client must exist before initializeUi, because initializeUi may call prepareDataList
        // straight away.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Without a network the views are still set up, but the first load is left to the next
        // time the page is shown.
        if (NetworkAvailablity.chkStatus(getActivity())) {
            initializeUi(view);

        } else {
            visibleOnce = false;
            initializeUi(view);
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),view);
        }
        Log.e("AddBookingFragment","onCreateView");
        return view;
    }

    private void initializeUi(View view) {

        recyclerView= view.findViewById(R.id.rvAccepted);
        noDataTv= view.findViewById(R.id.no_data_tv);
        fabNewDriver =  view.findViewById(R.id.fab_new_driver);
        optionsFabLayout = view.findViewById(R.id.fab);

        // Exclusive users get the options menu, which offers adding a known driver or registering
        // a new one; other users get only the single add button.
        if (isExclusive){
            optionsFabLayout.setVisibility(View.VISIBLE);
            fabNewDriver.setVisibility(View.GONE);
        }else {
            optionsFabLayout.setVisibility(View.GONE);
            fabNewDriver.setVisibility(View.VISIBLE);
        }

        optionsFabLayout.setMiniFabsColors(R.color.additional_remark_text_color,R.color.additional_remark_text_color);
        optionsFabLayout.setMainFabOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the main button closes the options menu when it is open.
                if (optionsFabLayout.isOptionsMenuOpened())
                    optionsFabLayout.closeOptionsMenu();
            }
        });
        optionsFabLayout.setMiniFabSelectedListener(new OptionsFabLayout.OnMiniFabSelectedListener() {
            @Override
            public void onMiniFabSelected(MenuItem fabItem) {
                // Each mini-button is told apart by its menu item id; any other id does nothing.
                switch (fabItem.getItemId()){
                    case R.id.fab_add_driver:
                       addFavDriverPopup();
                        break;

                        case R.id.fab_new_driver :
                            // The registration screen replaces the root container and is put on
                            // the back stack, so Back returns to this list.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.right_in,R.anim.left_out)
                                    .replace(R.id.root_container, DriverRegistration.newInstance())
                                    .addToBackStack(DriverRegistration.class.getName())
                                    .commit();
                            break;

                     default:
                        break;
                }
            }

        });
        fabNewDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavDriverPopup();

            }
        });

        // visibleOnce starts true, so the list is fetched once here; later fetches come from
        // setUserVisibleHint once a successful response, or a start without a network, sets it
        // false.
        if (visibleOnce){
            prepareDataList();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        // A refetch needs three things: the view is visible, the page is being shown, and the
        // first load has already completed or was skipped for lack of network.
        if (isVisible() && isVisibleToUser && !visibleOnce) {
            if (NetworkAvailablity.chkStatus(getActivity())) {
                prepareDataList();
            } else {
                SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),view);
            }

        }
    }

    private void prepareDataList(){
        // The customer id is read from preferences and sent as text; a fixed default is used when
        // none is stored.
        final String userId= String.valueOf(PreferenceConnector.readLong(mcontext,"customer_id", 123L));
        Call<ActiveDriverModel> getActiveDriverList= apiClient.getActiveDriverList(userId);
        loaderDialog.showDialog(getContext(), false);
        getActiveDriverList.enqueue(new Callback<ActiveDriverModel>() {
            @Override
            public void onResponse(Call<ActiveDriverModel> call, Response<ActiveDriverModel> response) {
                try {
                    loaderDialog.dismissDialog(mcontext);
                    // If the body is null, the toString call throws, and the catch below shows the
                    // empty-list state instead.
                    Log.e("response", new Gson().toJson(response.body().toString()));
                    if (response.isSuccessful()){
                        if (response.body().getSuccess()) {
                            // Only a reply carrying the success flag clears visibleOnce, and that
                            // is what lets later page visits fetch the list again.
                            visibleOnce = false;
                            ActiveDriverModel activeDriverModel=response.body();

                            if (!activeDriverModel.getData().equals("")){
                                List<ActiveDriverDatum> activeDatum= activeDriverModel.getData();

                                // A non-empty list is shown; an empty list falls through to the
                                // no-data label.
                                if (activeDatum.size() > 0) {

                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataTv.setVisibility(View.GONE);
                                    // A new adapter is built on every load and replaces the
                                    // previous one; it also gets the customer id and the root
                                    // view.
                                    adapter = new AcceptingAdapter(mcontext,activeDatum,userId,view);
                                    recyclerView.setHasFixedSize(true);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(adapter);

                                }else {
                                    // On an empty list the RecyclerView is made invisible rather
                                    // than gone, so it keeps its place in the layout.
                                    noDataTv.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                    loaderDialog.dismissDialog(mcontext);
                                }
                            }else {
                                noDataTv.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.INVISIBLE);
                                loaderDialog.dismissDialog(mcontext);
                            }
                        }else {
                            noDataTv.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                            // When the server reports failure, its own message is shown in the
                            // snackbar next to the no-data label.
                            SnakeAlert.setSnake(getActivity(), response.body().getMessage(),view);
                            loaderDialog.dismissDialog(mcontext);
                        }

                    }else {
                        // An HTTP error response only switches to the no-data label, without a
                        // message.
                        noDataTv.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);

                        loaderDialog.dismissDialog(mcontext);
                    }

                } catch (Exception e) {
                    // Any exception while handling the reply, such as a null body, ends in the
                    // no-data state and closes the loader.
                    noDataTv.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    loaderDialog.dismissDialog(mcontext);
                }

            }

            @Override
            public void onFailure(Call<ActiveDriverModel> call, Throwable e) {
                // The loader and views are updated before the attachment check; getString needs
                // the fragment attached, so the snackbar and logging are skipped once it is
                // detached.
                loaderDialog.dismissDialog(mcontext);
                noDataTv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                if (!isAdded()) return;
                SnakeAlert.setSnake(getActivity(), getString(R.string.server_error),view);
                // Two reports go to Crashlytics: a new Throwable naming the request and holding
                // the error text, and the original error.
                Crashlytics.logException(new Throwable("getBookingDetails "+ e.toString()));
                Crashlytics.logException(e);

            }
        });
    }

    private void addFavDriverPopup() {
        // A new dialog is built on every call, and the field keeps the latest one so that
        // addDriver's callback can close it.
        popupDialog = new Dialog(getActivity());
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_add_fav_driver);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(popupDialog.getWindow().getAttributes());
        // The popup spans the full width of the window and is only as tall as its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        popupDialog.getWindow().setAttributes(layoutParams);
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        final Switch exclusiveDriver = popupDialog.findViewById(R.id.exclusiveDriver);
        final EditText code = popupDialog.findViewById(R.id.et_driver_code);
        final  LinearLayout llBelowPopup = popupDialog.findViewById(R.id.ll_driver_profile);
        final LinearLayout suggestionLinear = popupDialog.findViewById(R.id.add_fav_suggestion_linear);

        final TextView tvDriverName = popupDialog.findViewById(R.id.mg_driver_name);
        final TextView tvVehicleName = popupDialog.findViewById(R.id.mg_driver_vehicle_name);
        final TextView tvVehicleNum = popupDialog.findViewById(R.id.mg_driver_vehicle_num);
        ImageView ivGetDriverDataIcon = popupDialog.findViewById(R.id.iv_get_driver_data_icon);
        // The driver profile block stays hidden until a lookup succeeds.
        llBelowPopup.setVisibility(View.GONE);
        TextView popupAddBtn = (TextView) popupDialog.findViewById(R.id.popup_add_btn);
        TextView popupCancelBtn = (TextView) popupDialog.findViewById(R.id.popup_cancel_btn);

        exclusiveDriver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
            }
        });
        // For exclusive users the switch is checked and hidden, so every lookup and add sends
        // exclusive true, which addDriver turns into 1.
        if (isExclusive){
            exclusiveDriver.setChecked(true);
            exclusiveDriver.setVisibility(View.GONE);
        }

        ivGetDriverDataIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Empty or whitespace-only input does nothing: no fields change and no request is
                // sent.
                if (code.getText().toString().trim().toUpperCase().length() != 0) {
                    mgCode = code.getText().toString().trim().toUpperCase();
                    status_exclusive = exclusiveDriver.isChecked();

                if (NetworkAvailablity.chkStatus(getActivity())) {
                    // The popup's views are passed along so that the lookup callback can fill them
                    // in place.
                    GetFavdriverDetaildilog(mgCode,llBelowPopup,tvDriverName,tvVehicleName,tvVehicleNum,suggestionLinear);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),view);
                }
                }
            }
        });
        try {
            popupAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add button sends the code as it stands now, trimmed and upper-cased
                    // like a lookup's, so an edit after the lookup is not lost.
                    mgCode = code.getText().toString().trim().toUpperCase();
                    // The switch state is read again at tap time, so a toggle after the lookup is
                    // honoured.
                    status_exclusive = exclusiveDriver.isChecked();


                    InputMethodManager imm = (InputMethodManager)getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the tapped view's window token before the
                    // request starts.
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    if (NetworkAvailablity.chkStatus(getActivity())) {

                            // addDriver reads mgCode and status_exclusive, which were set just
                            // above.
                            addDriver();

                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection),view);
                    }

                }
            });

            popupCancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the popup; any stored code stays in mgCode until the next
                    // lookup or add.
                    popupDialog.dismiss();
                }
            });
            // The dialog can be dismissed by Back or an outside tap, which acts like Cancel.
            popupDialog.show();
            popupDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Splash Bilder Exception", e.toString());
        }
    }
    private void GetFavdriverDetaildilog(String mgCode,LinearLayout llBelowPopup,TextView tvDriverName,TextView tvVehicleName,TextView tvVehicleNum,LinearLayout suggestionLinear) {
        // The lookup sends the user id from the shared user data, whereas addDriver sends the
        // customer id stored in preferences.
        Call<FavDriverModel> getFavDriverDetail = apiClient.getDriverDetail(DataController.getInstance().getUserData().getUser().getId().toString(),mgCode);
        Log.e("mgCode",DataController.getInstance().getUserData().getUser().getId().toString()+"::"+mgCode);
        loaderDialog.showDialog(getContext(), false);
        getFavDriverDetail.enqueue(new Callback<FavDriverModel>() {
            @Override
            public void onResponse(Call<FavDriverModel> call, Response<FavDriverModel> response) {
                try {
                    loaderDialog.dismissDialog(mcontext);
                    Log.e("response", new Gson().toJson(response.body()));
                    Log.e("response", String.valueOf(response.body()));
                    if (response.isSuccessful()){
                        if (response.body().getSuccess()) {
                            FavDriverData data = response.body().getData();
                            // On success the suggestion text is swapped for the profile block,
                            // filled with the driver's name, vehicle name and registration number.
                            suggestionLinear.setVisibility(View.GONE);
                            llBelowPopup.setVisibility(View.VISIBLE);
                            tvDriverName.setText(data.getDriverName());
                            tvVehicleName.setText(data.getVehicleName());
                            tvVehicleNum.setText(data.getVehicleRegNo());

                        }
                        else
                        {
                            // A rejected code shows the server's message and leaves the popup open
                            // for another try.
                            SnakeAlert.setSnake(getActivity(), response.body().getMessage(),view);
                            loaderDialog.dismissDialog(mcontext);
                        }
                    }else {
                        // An HTTP error response shows the generic server error.
                        loaderDialog.dismissDialog(mcontext);
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error),view);
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, such as a null body, only closes the
                    // loader.
                    loaderDialog.dismissDialog(mcontext);
                }

            }
            @Override
            public void onFailure(Call<FavDriverModel> call, Throwable t) {
                Log.e("error",t.toString());
                loaderDialog.dismissDialog(mcontext);
                if (!isAdded()) return;
                // A socket error is shown as a poor connection and is not reported; every other
                // failure shows a server error and goes to Crashlytics twice.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection),view);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error),view);
                    Crashlytics.logException(new Throwable(" getFavouriteDriverDetails "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    private void addDriver() {
        final String userId= String.valueOf(PreferenceConnector.readLong(mcontext,"customer_id", 123L));
        // The boolean is sent as a number: a checked switch sends 1 and an unchecked one sends 0.
        Call<AddDriverModel> getFavDriverDetail = apiClient.addDriver(userId,mgCode,status_exclusive?1:0);
        Log.e("mgCode",userId+" :: "+ mgCode);
        // The loader opened here is closed in every branch of both callbacks.
        loaderDialog.showDialog(getContext(), false);
        getFavDriverDetail.enqueue(new Callback<AddDriverModel>() {
            @Override
            public void onResponse(Call<AddDriverModel> call, Response<AddDriverModel> response) {
                try {
                    loaderDialog.dismissDialog(mcontext);
                    Log.e("response", new Gson().toJson(response.body()));
                    Log.e("response", response.isSuccessful()+"");
                    if (response.isSuccessful()){
                        if (response.body().getSuccess()) {
                            // On success the server's message is shown and the popup closes; the
                            // accepted list is not fetched again here.
                            alertUtils.showAlert("", response.body().getMessage(), mcontext, false);
                            popupDialog.dismiss();

                        }
                        else
                        {
                            // On a rejected add the popup stays open, so the customer can change
                            // the code and tap add again.
                            alertUtils.showAlert("", response.body().getMessage(), mcontext, false);
                            loaderDialog.dismissDialog(mcontext);
                        }
                    }else {
                        // An HTTP error response closes only the loader, with no message and with
                        // the popup still open.
                        loaderDialog.dismissDialog(mcontext);
                    }
                } catch (Exception e) {
                    // A null body or any other exception while handling the reply only closes the
                    // loader.
                    loaderDialog.dismissDialog(mcontext);
                }

            }
            @Override
            public void onFailure(Call<AddDriverModel> call, Throwable t) {
                Log.e("error",t.toString());
                loaderDialog.dismissDialog(mcontext);
                // As in the other callbacks, the attachment check comes after the loader is
                // closed, because only the snackbar needs an attached fragment.
                if (!isAdded()) return;
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection),view);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error),view);
                    // The labelled Throwable names the add request, so its reports can be told
                    // apart from those of the lookup and the list load.
                    Crashlytics.logException(new Throwable("addFavouriteDriver "+t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }
}
