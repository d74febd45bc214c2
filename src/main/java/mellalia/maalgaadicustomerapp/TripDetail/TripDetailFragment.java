/*
 * Shows one trip's details and fare breakdown, taken from the running-trip data held by
 * DataController, and lets the customer cancel or edit the trip, track the driver, raise an issue,
 * add a note or call the driver. onCreateView inflates the layout and only runs setUpUI when the
 * network check passes. setUpUI binds the views and then calls initialize, which fills them from
 * tripDetails, hides rows for zero charges and turns bottom-navigation items on or off by status.
 * A local broadcast receiver lives from onCreateView to onDestroyView. The support action bar is
 * hidden in onStart and shown again in onStop.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.CancelBookingOrEditListener;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.BookingModelList;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.activity.TripPathOnMapActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * These views are bound only in setUpUI, so they stay null when the fragment is created
     * without network.
     */
    TextView vehicle_no , vehicle_name , registrationId , dateId , pickuptxt , dropofftxt , driverName , billId , payment_id , booking_type_txt , trip_distance_txt ,loading_txt , unloading_txt , stop_point_txt , surge_txt , total_txt , discount_txt ;
    TextView trip_time_txt, tipTxt ,trip_charge_txt;
    TextView completed_txt;
    TextView textViewPodCharge;
    ImageView Note_txt;
    Toolbar toolbar;
    /**
     * Copied from tripDetails in initialize and read by onClick, which checks it for null before
     * dialing.
     */
    private String driverNumber;
    private Utils utils;
    RecyclerView recycler_view_drop;
    LinearLayout drop_layout, paynow;
    private RelativeLayout stopPointRelative, loadingRelative, unloadingRelative, discountRelative, tipRelative, tripChargeRelative, surgeRelative, totalRelative, tripDistanseRelative, PODRelative, totalTripRelative, layoutMinimumTime, bookingTypeRelative;
    TextView pending_txt, canceled_txt;
    RelativeLayout tripRelative;
    LoaderDialog loaderDialog;
    /**
     * Built in initialize only when the trip has drop points; otherwise the recycler view is left
     * without an adapter.
     */
    DropPointAdapter adapter;

    Context mContext;

    List<RunningTripDatum> list;
    AlertUtils alertUtils;

    private RetrofitApiCall apiClient;
    /**
     * The trip being shown, read once from DataController in initialize; the navigation, note and
     * cancel handlers all read from this same object later.
     */
    private RunningTripDatum tripDetails;
    View rootView;
    /**
     * Kept so the toolbar's navigation click can show the action bar again after setUpUI hid it.
     */
    ActionBar actionBar;

    private ImageView callBtn;
    private TextView textViewTripDistanceLable;
    BottomNavigationView bottomNavigationView;
    /**
     * Set to null in onDestroyView after it is unregistered, so a second onDestroyView does not
     * unregister it twice.
     */
    BroadcastReceiver mBookingCancellationReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helpers and the context are created once per fragment instance; onCreate runs after
        // attach, so getContext() returns the host here.
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        utils = new Utils();
        mContext = getContext();

    }

    String imageUrl = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_trip_detail, container, false);
        // Built here because getNoteResponse uses this field; getBookingDetail and
        // showCancelBookingDialog build their own client.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Without network, setUpUI and initialize are skipped entirely, so the screen keeps its
        // layout defaults and nothing sets up the toolbar, navigation or call button.
        if (NetworkAvailablity.chkStatus(mContext)) {
            setUpUI(rootView);
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }

        // Receives status updates for this booking over the local broadcast "updateBookingStatus".
        // It writes the status straight into completed_txt. A broadcast that arrives while
        // there is no network (setUpUI skipped), or that has no status, is ignored.
        mBookingCancellationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String status = intent.getStringExtra("status");
                if (completed_txt == null || status == null) {
                    return;
                }
                completed_txt.setText(status);
                if (status.equals("cancelled")) {

                }
            }

        };
        // Registered on every onCreateView and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mBookingCancellationReceiver, new IntentFilter("updateBookingStatus"));


        Log.e("TripDetailFragment", "onCreateView: ");
        // The root must be focusable and hold focus, or the key listener below never receives the
        // back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The key action is not checked, so this branch runs for the down event and again
                // for the up event of one back press.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    Bundle arguments = getArguments();
                    // With "gotohome" set, every fragment in the manager is removed, each in its
                    // own commit, before HomeScreenFragment is switched in; returning true
                    // consumes the key.
                    if (arguments != null) {
                        boolean goToHome = arguments.getBoolean("gotohome", false);
                        if (goToHome) {
                            for (Fragment fragment : getFragmentManager().getFragments()) {
                                getFragmentManager().beginTransaction().remove(fragment).commit();
                            }
                            MainActivity.switchFragment(new HomeScreenFragment());
                            return true;
                        }
                    }
                    // Returning false lets the activity handle the back key in its usual way.
                    return false;

                }
                return false;
            }
        });


        return rootView;
    }

    /**
     * Binds every view field and then hands over to initialize. The toolbar is bound before
     * setupToolbar, and initialize runs last, because both write to the fields bound here.
     */
    private void setUpUI(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        completed_txt = v.findViewById(R.id.completed_txt);
        pending_txt = v.findViewById(R.id.Pending_txt_com);
        Note_txt = v.findViewById(R.id.Note_txt);
        canceled_txt = v.findViewById(R.id.canceled_txt);
        recycler_view_drop = v.findViewById(R.id.recycler_view_drop);

        ((MainActivity) getActivity()).getSupportActionBar().hide();
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();

        setupToolbar();
        tripRelative = v.findViewById(R.id.trip_distanseRelative);
        drop_layout = v.findViewById(R.id.drop_layout);

        tipTxt = v.findViewById(R.id.tip_txt);


        pickuptxt = v.findViewById(R.id.pick_up_txt);
        dropofftxt = v.findViewById(R.id.drop_off_txt);

        registrationId = v.findViewById(R.id.registrationId);
        dateId = v.findViewById(R.id.dateId);
        driverName = v.findViewById(R.id.driverName);

        vehicle_name = v.findViewById(R.id.vehicle_name);
        vehicle_no = v.findViewById(R.id.vehicle_no);

        billId = v.findViewById(R.id.billId);
        payment_id = v.findViewById(R.id.payment_id);
        booking_type_txt = v.findViewById(R.id.booking_type_txt);
        trip_distance_txt = v.findViewById(R.id.trip_distance_txt);
        trip_charge_txt = v.findViewById(R.id.trip_charge_txt);

        loading_txt = v.findViewById(R.id.loading_txt);
        unloading_txt = v.findViewById(R.id.unloading_txt);
        stop_point_txt = v.findViewById(R.id.stop_point_txt);

        surge_txt = v.findViewById(R.id.surge_txt);
        total_txt = v.findViewById(R.id.total_txt);
        discount_txt = v.findViewById(R.id.discount_txt);
        trip_time_txt = v.findViewById(R.id.trip_time_txt);

        textViewPodCharge = v.findViewById(R.id.textView_pod_charge);
        bottomNavigationView = v.findViewById(R.id.bottom_navigation);


        textViewMinimumTime = v.findViewById(R.id.textView_minimum_time);
        textViewTripDistanceLable = v.findViewById(R.id.textView_trip_distance_label);
        layoutMinimumTime = v.findViewById(R.id.layout_minimum_time);
        callBtn = v.findViewById(R.id.call_btn_trip_detail);

        bookingTypeRelative = v.findViewById(R.id.booking_type_Relative);
        tripDistanseRelative = v.findViewById(R.id.trip_distanseRelative);
        tripChargeRelative = v.findViewById(R.id.trip_charge_Relative);
        loadingRelative = v.findViewById(R.id.loading_Relative);
        unloadingRelative = v.findViewById(R.id.unloading_Relative);
        stopPointRelative = v.findViewById(R.id.stop_point_relative);
        PODRelative = v.findViewById(R.id.POD_Relative);
        surgeRelative = v.findViewById(R.id.surge_Relative);

        tipRelative = v.findViewById(R.id.tip_Relative);

        totalRelative = v.findViewById(R.id.total_Relative);
        discountRelative = v.findViewById(R.id.discount_Relative);

        totalTripRelative = v.findViewById(R.id.total_trip_Relative);
        paynow = v.findViewById(R.id.paynow);

        // The fragment itself handles the click; onClick tells the call button apart by its id.
        callBtn.setOnClickListener(this);

        initialize();

    }

    private TextView textViewMinimumTime;

    /**
     * Paired with onStop: the bar is hidden while this screen is visible and shown again when it
     * leaves.
     */
    @Override
    public void onStart() {
        super.onStart();
        (((MainActivity) getActivity())).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        (((MainActivity) getActivity())).getSupportActionBar().show();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super matches the registration made on every onCreateView, so views
        // recreated from the back stack do not leave receivers behind.
        if (mBookingCancellationReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBookingCancellationReceiver);
            mBookingCancellationReceiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Fills the screen from the trip that DataController holds. tripDetails must already be set
     * there, and its string getters are used without null checks, so getDrop, getDriver,
     * getDriverVehicleNo, getIs_offered_billing, getBookingType and getStatus must all return
     * non-null.
     */
    private void initialize() {
        tripDetails = DataController.getInstance().getRunTripData();
        driverNumber = tripDetails.getDriverNumber();
        if (!tripDetails.getDrop().equals(""))
            pickuptxt.setText(tripDetails.getPickUp());
        if (!tripDetails.getDrop().equals(""))
            dropofftxt.setText(tripDetails.getDrop());
        else {
            drop_layout.setVisibility(View.GONE);
        }
        // Each charge row follows the same rule: a zero amount hides the row, offered billing "1"
        // shows "-", and otherwise the rupee string, a space and the amount are shown. For
        // example, a POD charge of 50 with offered billing "0" shows the rupee sign followed by
        // "50".
        if (tripDetails.getPodCharge() != 0) {
            if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
                textViewPodCharge.setText("-");
            } else {
                textViewPodCharge.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getPodCharge());
            }
        } else {
            PODRelative.setVisibility(View.GONE);
        }
        registrationId.setText(String.valueOf(tripDetails.getTripId()));
        // An empty driver name or vehicle number is shown as "Not Available" instead of a blank
        // field.
        if (!tripDetails.getDriver().equalsIgnoreCase("")) {
            driverName.setText(String.valueOf(tripDetails.getDriver()));
        } else {

            driverName.setText("Not Available");

        }
        vehicle_name.setText(String.valueOf(tripDetails.getVehicle()));
        if (!tripDetails.getDriverVehicleNo().equalsIgnoreCase("")) {

            vehicle_no.setText(String.valueOf(tripDetails.getDriverVehicleNo()));
        } else {
            vehicle_no.setText("Not Available");
        }
        // This value stays in place only for booking types other than "normal" and "hourly"; both
        // of those branches write payment_id again.
        payment_id.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getAmountToBePaid());
        booking_type_txt.setText(capitalize(tripDetails.getBookingType()));
        // "normal" is matched case-sensitively, while "hourly" below ignores case. A normal trip
        // shows a distance range, for example lower 10 and upper 14 gives "10 - 14 Km", and hides
        // the minimum-time row.
        if ((tripDetails.getBookingType()).equals("normal")) {
            trip_distance_txt.setText(tripDetails.getLowerTripDistance() + " - " + tripDetails.getTripDistance() + " Km");
            long mBillOffer = tripDetails.getmBillOffer();
            long amountToBePaid = tripDetails.getAmountToBePaid();
            billId.setText(getResources().getString(R.string.Rs) + "  " + mBillOffer);
            trip_charge_txt.setText(getResources().getString(R.string.Rs) + " " + amountToBePaid);
            payment_id.setText(getResources().getString(R.string.Rs) + " " + amountToBePaid);
            layoutMinimumTime.setVisibility(View.GONE);
            textViewTripDistanceLable.setText(getString(R.string.trip_distance));
        } else if (tripDetails.getBookingType().equalsIgnoreCase("hourly")) {
            trip_distance_txt.setText(tripDetails.getTripDistance() + " Km");
            long mBillOffer = tripDetails.getmBillOffer();
            long amountToBePaid = tripDetails.getAmountToBePaid();
            billId.setText(getResources().getString(R.string.Rs) + "  " + mBillOffer);
            trip_charge_txt.setText(getResources().getString(R.string.Rs) + " " + amountToBePaid);
            payment_id.setText(getResources().getString(R.string.Rs) + " " + amountToBePaid);
            layoutMinimumTime.setVisibility(View.VISIBLE);
            textViewMinimumTime.setText(tripDetails.getMinimumTime() + " Hr");
            textViewTripDistanceLable.setText(R.string.minimum_distance);
        }

        if (tripDetails.getLoadingCharge() != 0) {
            if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
                loading_txt.setText("-");
            } else {
                loading_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getLoadingCharge());
            }
        } else {
            loadingRelative.setVisibility(View.GONE);
        }
        Log.e("mstatus", "mstatus" + tripDetails.getStatus());
        if (tripDetails.getUnloadingCharge() != 0) {
            if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
                unloading_txt.setText("-");
            } else {
                unloading_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getUnloadingCharge());
            }
        } else {
            unloadingRelative.setVisibility(View.GONE);
        }
        if (tripDetails.getDropPointCharge() != 0) {
            if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
                stop_point_txt.setText("-");
            } else {
                stop_point_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getDropPointCharge());
            }
        } else {
            stopPointRelative.setVisibility(View.GONE);
        }
        if (tripDetails.getTip() != 0) {
            if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
                tipTxt.setText("-");
            } else {

                tipTxt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getTip());
            }
        } else {
            tipRelative.setVisibility(View.GONE);
        }

        // Unlike the other charges, surge has no zero check, so its row is always shown, even when
        // the amount is 0.
        if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
            surge_txt.setText("-");
        } else {
            surge_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getSurgeAmount());
        }

        // Under offered billing, the total shows the offered bill amount instead of the total
        // charge, and the separate charges show "-".
        if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
            total_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getmBillOffer());
        } else {
            total_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getTotalCharge());
        }
        // Whether the discount row is shown depends on the total charge, not on the discount
        // amount: a total of 0 hides the row even when a discount exists.
        if (tripDetails.getTotalCharge() != 0) {
            if (tripDetails.getIs_offered_billing().equalsIgnoreCase("1")) {
                discount_txt.setText("-");
            } else {
                discount_txt.setText(getResources().getString(R.string.Rs) + " " + tripDetails.getDiscountAmount());
            }
        } else {
            discountRelative.setVisibility(View.GONE);
        }

        // This runs after the booking-type branch, so a minimum time of 0 hides the minimum-time
        // row even for an hourly trip that just made it visible.
        if (tripDetails.getMinimumTime() != 0) {
            trip_time_txt.setText(String.valueOf(tripDetails.getMinimumTime()));
        } else {
            layoutMinimumTime.setVisibility(View.GONE);
        }
        if (tripDetails.getDropPoints() != null) {
            adapter = new DropPointAdapter(mContext, tripDetails.getDropPoints());
            // Fixed size lets the RecyclerView skip re-measuring itself when adapter contents
            // change.
            recycler_view_drop.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            recycler_view_drop.setLayoutManager(layoutManager);

            recycler_view_drop.setItemAnimator(new DefaultItemAnimator());
            recycler_view_drop.setAdapter(adapter);
        }
        // Status decides which labels and navigation items are active. "loading" only enables
        // cancel and leaves the labels as in the layout. "Pending" shows the pending label and
        // allows only cancel. "canceled", matched exactly, shows the cancelled label and disables
        // track, cancel and issue. Any other status is written into completed_txt and enables only
        // tracking.
        if (tripDetails.getStatus().equalsIgnoreCase("loading")) {
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setEnabled(true);
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setCheckable(true);
        } else if (tripDetails.getStatus().equalsIgnoreCase("Pending")) {
            completed_txt.setVisibility(View.GONE);
            canceled_txt.setVisibility(View.GONE);
            pending_txt.setVisibility(View.VISIBLE);
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setEnabled(true);
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setCheckable(true);
            bottomNavigationView.getMenu().findItem(R.id.action_track).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.action_track).setEnabled(false);
            bottomNavigationView.getMenu().findItem(R.id.action_issue).setEnabled(false);
        } else if (tripDetails.getStatus().equals("canceled")) {
            completed_txt.setVisibility(View.GONE);
            canceled_txt.setVisibility(View.VISIBLE);
            pending_txt.setVisibility(View.GONE);
            bottomNavigationView.getMenu().findItem(R.id.action_track).setEnabled(false);
            bottomNavigationView.getMenu().findItem(R.id.action_track).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setEnabled(false);
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setCheckable(false);
            bottomNavigationView.getMenu().findItem(R.id.action_issue).setEnabled(false);
        } else {
            completed_txt.setVisibility(View.VISIBLE);
            canceled_txt.setVisibility(View.GONE);
            completed_txt.setText(tripDetails.getStatus());
            pending_txt.setVisibility(View.GONE);
            bottomNavigationView.getMenu().findItem(R.id.action_track).setEnabled(true);
            bottomNavigationView.getMenu().findItem(R.id.action_cancel).setEnabled(false);
            bottomNavigationView.getMenu().findItem(R.id.action_issue).setEnabled(false);
        }

        // A date that does not match formatDate's input pattern is only logged, and dateId keeps
        // its layout text.
        try {
            String finalDate = formatDate(tripDetails.getDate());
            dateId.setText(finalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener returns true for every item, so any tapped item is shown as selected
        // whatever the handler did.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {


                    // Whatever ismIsCancel returns, the same alert is shown with the trip id and a
                    // fee of 0. Choosing edit leads to getBookingDetail and choosing cancel leads
                    // to showCancelBookingDialog, each only after a network check.
                    case R.id.action_cancel:
                        if (tripDetails != null) {
                            if (tripDetails.ismIsCancel()) {
                                alertUtils.showCancelAlert("",getString(R.string.cancellation_alert_message), new CancelBookingOrEditListener() {
                                    @Override
                                    public void onEdit(int cancellationfee, long tripId) {
                                        if (NetworkAvailablity.chkStatus(getActivity())) {
                                            getBookingDetail(tripId);
                                        } else {
                                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                        }
                                    }

                                    @Override
                                    public void onCancel(long tripId) {
                                        if (NetworkAvailablity.chkStatus(getActivity())) {
                                            showCancelBookingDialog(tripId);
                                        } else {
                                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                        }
                                    }
                                }, tripDetails.getTripId(),0,getActivity());

                            } else {
                                alertUtils.showCancelAlert("",getString(R.string.cancellation_alert_message), new CancelBookingOrEditListener() {
                                    @Override
                                    public void onEdit(int cancellationfee, long tripId) {
                                        if (NetworkAvailablity.chkStatus(getActivity())) {
                                            getBookingDetail(tripId);
                                        } else {
                                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                        }
                                    }

                                    @Override
                                    public void onCancel(long tripId) {
                                        if (NetworkAvailablity.chkStatus(getActivity())) {
                                            showCancelBookingDialog(tripId);
                                        } else {
                                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                        }
                                    }
                                }, tripDetails.getTripId(),0,getActivity());
                            }
                        }
                        break;

                    // The map opens only when the status is neither Cancelled nor Pending and the
                    // driver coordinates are non-null and not "0.0"; otherwise nothing happens,
                    // except for a message on a cancelled trip. Every extra is passed as a String
                    // by prefixing "" to the value.
                    case R.id.action_track:

                        Log.e("driver_lat_lang",tripDetails.getDriverLat()+"//"+tripDetails.getDriverLng());


                        if (NetworkAvailablity.chkStatus(getActivity())) {
                            if (tripDetails != null) {
                                if (!tripDetails.getStatus().equalsIgnoreCase("Cancelled")) {
                                    if (!tripDetails.getStatus().equalsIgnoreCase("Pending")) {
                                        if (NetworkAvailablity.chkStatus(getActivity())) {
                                            if (tripDetails.getDriverLat() != null && tripDetails.getDriverLng() != null &&
                                                    !tripDetails.getDriverLat().equalsIgnoreCase("0.0") && !tripDetails.getDriverLng().equalsIgnoreCase("0.0")) {

                                                Intent intent = new Intent(getActivity(), TripPathOnMapActivity.class);
                                                intent.putExtra("bookingId", "" + tripDetails.getTripId());
                                                intent.putExtra("driverName", "" + tripDetails.getDriver());
                                                intent.putExtra("pickupLat", "" + tripDetails.getPickupLat());
                                                intent.putExtra("pickupLng", "" + tripDetails.getPickupLng());
                                                intent.putExtra("dropLat", "" + tripDetails.getDropLat());
                                                intent.putExtra("dropLng", "" + tripDetails.getDropLng());
                                                intent.putExtra("driverLat", "" + tripDetails.getDriverLat());
                                                intent.putExtra("driverLng", "" + tripDetails.getDriverLng());
                                                intent.putExtra("status", "" + tripDetails.getStatus());
                                                startActivity(intent);
                                            }
                                        } else {
                                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                        }
                                    }
                                } else {
                                    SnakeAlert.setSnake(getActivity(), "Booking cancelled. ", rootView);
                                }
                            }
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                        }
                        break;
                    // A complaint can be filed only when the status is exactly "Completed"; any
                    // other status ignores the tap.
                    case R.id.action_issue:
                        if (NetworkAvailablity.chkStatus(getActivity())) {
                            if (tripDetails != null) {
                                if (tripDetails.getStatus().equals("Completed"))
                                    loadComplaintFragment();

                            }
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                        }
                        break;
                }


                return true;
            }
        });
        // The POD item is removed from this screen's menu before the bar is passed to
        // CompleteTripDetail.removeShiftMode.
        bottomNavigationView.getMenu().removeItem(R.id.action_pod);
        CompleteTripDetail.removeShiftMode(bottomNavigationView);
        // The note popup opens only while the network check passes, because opening it starts a
        // request for the existing note at once.
        Note_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAvailablity.chkStatus(getActivity())) {
                    showAddNotePopup();
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                }

            }
        });


    }


    /**
     * Fetches the booking with the EDIT event type and prepares it for editing. The booking time
     * is set to now, the matching Vehicle is attached from DataController's list, and the booking
     * is stored in DataController. The screen is then replaced with
     * AddBookingFragment.newInstance(1) and added to the back stack, so back returns here.
     */
    private void getBookingDetail(long tripId) {
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        Call<BookingModelList> call = apiClient.getBookingDetail(String.valueOf(tripId), BookingModel.BookingEventType.EDIT.name());
        loaderDialog.showDialog(mContext, false);
        call.enqueue(new Callback<BookingModelList>() {
            @Override
            public void onResponse(Call<BookingModelList> call, Response<BookingModelList> response) {
                try {
                    loaderDialog.dismissDialog(mContext);
                    // A null body on a failed status is logged as "null".
                    Log.e("response", String.valueOf(response.body()));
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            BookingModel booking = response.body().getData();
                            booking.setBookingEventType(BookingModel.BookingEventType.EDIT);

                            // If Utils.formatDate throws, currentDateTime stays null and that null
                            // becomes the booking time.
                            String currentDateTime = null;
                            try {
                                currentDateTime = Utils.formatDate(new Date());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            booking.setBookingTime(currentDateTime);

                            List<Vehicle> vehicles = DataController.getInstance().getVehicles();

                            // The loop does not stop at the first match, so if several vehicles
                            // share the category id the last one wins. If none match, no vehicle
                            // is set.
                            for (Vehicle vehicle : vehicles) {
                                if (booking.getSelectedVehicleCategory().longValue() == vehicle.getId().longValue()) {
                                    booking.setVehicle(vehicle);
                                }
                            }

                            DataController.getInstance().setBookingModel(booking);

                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                    .replace(R.id.root_container, AddBookingFragment.newInstance(1))
                                    .addToBackStack(AddBookingFragment.class.getName())
                                    .commit();
                        } else {
                            // When success is false, an alert appears only if the response code in
                            // the data is 1; any other code gives no feedback beyond the closed
                            // loader.
                            if (response.body().getData().getResponseCode() == 1) {
                                alertUtils.showAlert("", response.body().getMessage(), getContext(), false);
                            }

                        }

                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BookingModelList> call, Throwable t) {
                // The loader is dismissed before the isAdded check, so it closes even when the
                // fragment has been detached; getString below needs an attached fragment.
                loaderDialog.dismissDialog(mContext);

                if (!isAdded()) return;
                // A SocketException counts as a poor connection. Any other failure shows a server
                // error and is reported to Crashlytics twice: once wrapped with the call name and
                // once as the original throwable.
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getBookingDetails " + t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });

    }


    /**
     * Held as a field so the callbacks in getNoteResponse can dismiss the popup after saving.
     */
    Dialog dialog1;

    /**
     * Opens a full-width note popup and shows it before the network request, so the loader appears
     * over it. The trip's existing note is then requested with the EditText passed in, so that the
     * reply can fill the field. The save button sends the typed note with no EditText; empty input
     * instead turns the hint red.
     */
    private void showAddNotePopup() {

        dialog1 = new Dialog(mContext);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.popup_add_note_layout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog1.getWindow().setAttributes(lp);
        final EditText etNote = dialog1.findViewById(R.id.rl_reference_text);
        ImageView imageViewCross = dialog1.findViewById(R.id.cross_id);
        Button yes = dialog1.findViewById(R.id.yes);
        imageViewCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.show();
        try {
            // Load the existing note into the field before the user edits it
            getNoteResponse(tripDetails.getTripId(), "", etNote);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkAvailablity.chkStatus(getActivity())) {
                        if (etNote.getText().toString() != null) {
                            if (!etNote.getText().toString().equalsIgnoreCase("")) {
                                String note = etNote.getText().toString();
                                getNoteResponse(tripDetails.getTripId(), note, null);

                            } else {
                                etNote.setHintTextColor(getResources().getColor(R.color.red_driver));
                                etNote.setHint("Please Enter Reference");
                            }
                        }

                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                    }
                }


            });

        } catch (Exception e) {

        }
    }

    /**
     * One endpoint serves both loading a note (empty note, EditText given) and saving one (note
     * text, null EditText). A true success flag dismisses the popup. A false flag with a non-empty
     * data.note fills the field when one was passed. A false flag with an empty note dismisses the
     * popup and shows the server message, but only on the save path.
     */
    private void getNoteResponse(Long tripId, String note, EditText etNote) {
        loaderDialog.showDialog(mContext, true);
        Call<JsonObject> call = apiClient.getRunningNote(tripId, note);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The loader is dismissed for every HTTP status.
                    loaderDialog.dismissDialog(mContext);
                    if (response.isSuccessful()) {
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            dialog1.dismiss();
                        } else {
                            if (!response.body().getAsJsonObject().get("data").getAsJsonObject().get("note").getAsString().equalsIgnoreCase("")) {
                                if (etNote != null)
                                    etNote.setText(response.body().getAsJsonObject().get("data").getAsJsonObject().get("note").getAsString());
                            } else {
                                if (etNote == null) {
                                    dialog1.dismiss();
                                    SnakeAlert.setSnake(getActivity(), response.body().getAsJsonObject().get("message").toString(), rootView);
                                }
                            }

                        }

                    } else {
                        // A non-success HTTP status leaves the popup open with a server-error
                        // message.
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(mContext);

                // As in getBookingDetail, the loader is closed first and any message is shown only
                // while the fragment is still attached.
                if (!isAdded()) return;
                if (t instanceof SocketException) {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("addNotesOnRunningTrip " + t.toString()));
                    Crashlytics.logException(t);
                }

            }
        });

    }

    /**
     * Replaces the current screen in root_container with ComplaintFragment without adding it to
     * the back stack, so back does not return to this trip.
     */
    private void loadComplaintFragment() {
        Fragment complaintFragment = ComplaintFragment.newInstance();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.root_container, complaintFragment);
        transaction.commit();
    }

    /**
     * Converts, for example, "05-03-2021 14:30:00" into "05 Mar 2021 02:30 PM". The input uses
     * 24-hour HH. Month names follow the default locale.
     */
    public String formatDate(String date) throws ParseException {
        System.out.println(date);
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // A string that does not match the pattern throws ParseException, which initialize
        // catches.
        Date datee = sdf.parse(date);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        String finalDateString = sdf1.format(datee);
        System.out.println(finalDateString);
        return finalDateString;
    }


    /**
     * With arguments present and "gotohome" true, the navigation icon clears every fragment and
     * switches to home. With arguments present but the flag false, the click does nothing. With no
     * arguments, it shows the action bar again and passes back to the activity.
     */
    private void setupToolbar() {
        toolbar.setTitle("Trip Detail");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = getArguments();
                if (arguments != null) {
                    boolean goToHome = arguments.getBoolean("gotohome", false);
                    if (goToHome) {
                        for (Fragment fragment : getFragmentManager().getFragments()) {
                            getFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                        MainActivity.switchFragment(new HomeScreenFragment());
                    }
                } else {
                    actionBar.show();
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Despite its name, this shows no dialog: it sends cancelBooking for the id with the fixed
     * values "", "scrapOff" and "all". On a successful HTTP status it shows the server message and
     * goes back. It repeats the network check that its caller already made.
     */
    private void showCancelBookingDialog(long bookingId) {
        if (NetworkAvailablity.chkStatus(getActivity())) {
            loaderDialog.showDialog(getActivity(), false);
            Call<JsonObject> call = DataController.getRetrofitInstance().create(RetrofitApiCall.class).cancelBooking(String.valueOf(bookingId), "", "scrapOff", "all");
            Log.e("ContentValues", "Cancel : " + call.request().toString());
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // The loader is dismissed before the try, so it closes even if reading the
                    // body fails.
                    loaderDialog.dismissDialog(getActivity());
                    try {
                        if (response.isSuccessful()) {
                            Log.e("ContentValues", "cancelBooking Response: " + String.valueOf(response.body()));
                            // The body's "message" must be a string; a missing field throws, which
                            // the empty catch absorbs before the back navigation runs.
                            alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), getActivity(), true);
                            getActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(getActivity());
                    Log.e("ContentValues", "deleteBooking Error: " + t.toString());
                    // A failure that arrives after detach only logs and closes the loader, since
                    // getString needs an attached fragment.
                    if (!isAdded()) return;
                    if (t instanceof SocketException) {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), rootView);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), rootView);
                        Crashlytics.logException(new Throwable("cancelCustomerBooking " + t.toString()));
                        Crashlytics.logException(t);
                    }


                }
            });
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }

    }

    /**
     * Upper-cases only the first character, so "hourly" becomes "Hourly"; TextUtils.isEmpty covers
     * null as well as "", and both return "".
     */
    private String capitalize(final String line) {
        if (!TextUtils.isEmpty(line)) {
            return Character.toUpperCase(line.charAt(0)) + line.substring(1);
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        // Only the call button is handled here. A null driver number shows a message anchored to
        // the tapped view, while an empty string is not null and is still passed to
        // utils.callFunction.
        if (view.getId() == R.id.call_btn_trip_detail) {
            if (driverNumber != null) {
                utils.callFunction(getActivity(), driverNumber);
            } else {
                SnakeAlert.setSnake(getActivity(), "Mobile No.not available", view);
            }


        }
    }


}
