/*
 * Shows the full detail of one past trip, which it reads from the DataController singleton through
 * getTripData, and offers actions on it from a bottom navigation bar. setUpUI runs from
 * onCreateView: it wires the navigation listener, computes a seven-day window, finds every view,
 * and then calls initialize to fill them when the network is available. initialize fills the
 * trip's text and charge rows. Each charge row is hidden when its amount is zero, and shows a dash
 * under offered billing. The navigation items open a complaint screen (only for completed trips
 * inside the window), a POD screen or a map of the trip path. While the fragment is started, the
 * host activity's action bar is hidden.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.activity.TripPathOnMapActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.dialog.CancelBookingDialog;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CompleteTripDetail extends Fragment  {


    /**
     * View references for the trip's text fields; setUpUI fills them through findViewById, and
     * initialize then writes into them.
     */
    private TextView dateId, driverName, vehicle_name, vehicle_no,billId,payment_id;
    private TextView pickuptxt;
    private TextView dropofftxt;
    private TextView total_txt;
    private TextView trip_distance_txt;
    private TextView discount_txt;
    private TextView surge_txt;
    private TextView trip_charge_txt;
    private TextView completed_txt;
    private TextView CANCELED_TXT;
    private TextView waitingCharge;
    private TextView loading_txt;
    private TextView stop_point_txt;
    private TextView unloading_txt;
    private TextView registrationId;
    private TextView trip_time_txt;
    /**
     * TripCharge and tripCharge are both looked up from R.id.trip_charge, so they refer to the
     * same row.
     */
    private RelativeLayout TripCharge;
    private RelativeLayout bookingRelative;
    private RelativeLayout waitingRelative;
    private RelativeLayout loadingRelative;
    private RelativeLayout unloadingRelative;
    private RelativeLayout surgeRelative;
    private RelativeLayout discntRelative;
    private RelativeLayout stopPntRelative;
    private RelativeLayout totalRelative;
    private RelativeLayout podRelative;
    private RelativeLayout tipRelative;
    private RelativeLayout totalTripRelativelayout;
    private RelativeLayout layoutMinimumTime;
    private RelativeLayout tripCharge;
    private RelativeLayout tripDistanceRelative;
    private TextView textViewPodCharge;
    private TextView textViewMinimumTime;
    private TextView textViewTripDistanceLable;
    private TextView cancelText;
    private TextView booking_type_txt;
    private TextView tipTxt;
    /**
     * Created in onCreate and recreated when the POD item is tapped.
     */
    LoaderDialog loaderDialog;

    AlertUtils alertUtils;
    Context mContext;
    RecyclerView recycler_complete_drop;
    List<RunningTripDatum> list1;
    /************************
     * RETROFIT OBJECT
     ********************/
    private RetrofitApiCall apiClient;
    ActionBar actionBar;

    Toolbar toolbar;
    /**
     * Set in setUpUI to the current time; isWithinRange uses it as the later bound of the
     * complaint window.
     */
    Date startDate;
    /**
     * Set in setUpUI to seven days before now; isWithinRange uses it as the earlier bound of the
     * complaint window.
     */
    Date endDateFinal;
    LinearLayout drop_layout,cancel_detail,driverLayout;
    DropPointAdapter adapter;
    /**
     * Holds the POD image URL taken from the trip when the POD item is tapped.
     */
    String imageUrl;
    View rootView;

    BottomNavigationView bottomNavigationView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog=new LoaderDialog();

        alertUtils=new AlertUtils();
        // The fragment is already attached in onCreate, so getContext returns the host here; the
        // network checks and the drop-point adapter use this context.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_complete_trip_detail, container, false);
        // Builds the Retrofit client for RetrofitApiCall from the shared Retrofit instance held by
        // DataController.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        DataController.getInstance().getRunTripData();
        // Views are found and filled before the root view is returned, so they are ready when the
        // fragment is first shown.
        setUpUI(rootView);
        return rootView;
    }

    private void setUpUI(View rootView){
        // This single snapshot of the trip is captured by the navigation listener below, so every
        // item tap acts on the trip that was current when the view was built.
        PastTrip pastTrip= DataController.getInstance().getTripData();


        toolbar=(Toolbar)rootView.findViewById(R.id.toolbar);

        bottomNavigationView=(BottomNavigationView) rootView.findViewById(R.id.bottom_navigation);


        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_issue:
                                // Without a connection, a snackbar message is shown and nothing
                                // else happens.
                                if(NetworkAvailablity.chkStatus(mContext)){

                                    // This is a case-sensitive match on "Completed", while the
                                    // cancelled checks elsewhere ignore case. For any other
                                    // status, tapping Issue does nothing.
                                    if(pastTrip.getStatus().equals("Completed")){
                                        // The pattern uses "HH", the 0-23 hour field, matching the
                                        // server's 24-hour trip time that formatDate also reads.
                                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                        Date tripDate = null;
                                        try {
                                            tripDate = formatter.parse(pastTrip.getDate());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        System.out.println(tripDate);
                                        // tripDate stays null when parsing fails, and isWithinRange
                                        // then dereferences it, so the date string must match
                                        // "dd-MM-yyyy HH:mm:ss".
                                        if (isWithinRange(tripDate)) {
                                            loadComplaintFragment();
                                        }
                                    }

                                }else {
                                    SnakeAlert.setSnake(getActivity(),getString(R.string.no_network_connection),rootView);
                                }
                                break;
                            case R.id.action_pod:
                                if(pastTrip.getStatus().equals("Completed")){
                                    if (NetworkAvailablity.chkStatus(mContext)) {

                                        loaderDialog = new LoaderDialog();

                                        imageUrl = pastTrip.getUrl();
                                        // An empty URL makes the tap do nothing; setUpUI also
                                        // disables this item in that case.
                                        if (!imageUrl.equals("")) {
                                            String bookingId = String.valueOf(pastTrip.getTripId());
                                            Log.e("action_pod", "action_pod" + pastTrip.getUrl() + "...");
                                            // The POD screen gets the image URL and the trip id
                                            // turned into a string, replaces the content of
                                            // root_container, and is pushed on the back stack so
                                            // Back returns here.
                                            PODFragment podFragment = PODFragment.newInstance(imageUrl, bookingId);
                                            FragmentManager fm = getFragmentManager();
                                            FragmentTransaction ftp = fm.beginTransaction();
                                            ftp.replace(R.id.root_container, podFragment);
                                            ftp.addToBackStack(CompleteTripDetail.class.getName());
                                            ftp.commit();
                                        }
                                    } else {
                                        SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
                                    }
                                }
                                break;
                            case R.id.action_track:
                                if(!pastTrip.getStatus().equalsIgnoreCase("Cancelled")) {
                                    if(NetworkAvailablity.chkStatus(getActivity())) {
                                        // The map opens only when both pickup coordinates are
                                        // non-empty strings.
                                        if (!(pastTrip.getPickupLat().equalsIgnoreCase("")) && !(pastTrip.getPickupLng().equalsIgnoreCase(""))) {
                                            Intent trackIntent = new Intent(getActivity(), TripPathOnMapActivity.class);
                                            // Every extra is passed as a string. The driver
                                            // position is fixed at "0.0" and the status at
                                            // "Completed" for any trip that is not cancelled.
                                            trackIntent.putExtra("bookingId", "" + pastTrip.getTripId());
                                            trackIntent.putExtra("driverName", "" + pastTrip.getDriver());
                                            trackIntent.putExtra("pickupLat", "" + pastTrip.getPickupLat());
                                            trackIntent.putExtra("pickupLng", "" + pastTrip.getPickupLng());
                                            trackIntent.putExtra("dropLat", "" + pastTrip.getDropLat());
                                            trackIntent.putExtra("dropLng", "" + pastTrip.getDropLng());
                                            trackIntent.putExtra("driverpLat", "0.0");
                                            trackIntent.putExtra("driverLng", "0.0");
                                            trackIntent.putExtra("status", "Completed");
                                            startActivity(trackIntent);
                                        }
                                    }else {
                                        SnakeAlert.setSnake(getActivity(),getString(R.string.no_network_connection),rootView);
                                    }
                                }
                                break;
                        }

                        // Returning true lets the tapped item be shown as selected, whichever
                        // branch ran.
                        return true;
                    }
                });

        // Runs after the listener is set and changes only how the items look.
        removeShiftMode(bottomNavigationView);

        DateFormat format = DateFormat.getDateTimeInstance();
        String strCurrDate = format.format(new Date());
        Date date = Calendar.getInstance().getTime();
        // startDate is now and endDateFinal is seven days earlier; together they bound the
        // complaint window used by isWithinRange.
        startDate = date;

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());

        // A negative amount moves the calendar back, so this gives the moment exactly seven days
        // before now.
        int dayIncrement = -7;
        calendar.add(Calendar.DAY_OF_YEAR, dayIncrement);

        Date date1 = calendar.getTime();
        endDateFinal = date1;
        // The host must be MainActivity, or this cast throws. The action bar kept here is shown
        // again by the toolbar's navigation click.
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        actionBar.hide();


        // This must follow the actionBar assignment above, because the toolbar's click handler
        // calls actionBar.show().
        setupToolbar();
        drop_layout = (LinearLayout)rootView.findViewById(R.id.drop_layout_trip);

        TripCharge = (RelativeLayout)rootView.findViewById(R.id.trip_charge);
        waitingCharge = (TextView)rootView.findViewById(R.id.textView_waiting_charge);
        tipTxt = (TextView)rootView.findViewById(R.id.tip_txt);
        driverLayout =(LinearLayout)rootView.findViewById(R.id.driver_detail);
        recycler_complete_drop = (RecyclerView)rootView.findViewById(R.id.recycler_complete_drop);
        completed_txt = (TextView) rootView.findViewById(R.id.completed_txt);
        CANCELED_TXT = (TextView) rootView.findViewById(R.id.canceled_txt);
        pickuptxt = (TextView) rootView.findViewById(R.id.pick_up_txt_com);
        dropofftxt = (TextView) rootView.findViewById(R.id.drop_off_txt_com);
        registrationId = (TextView) rootView.findViewById(R.id.registrationId_com);
        cancel_detail =(LinearLayout)rootView.findViewById(R.id.cancel_detail);
        // Hidden at first; initialize shows it again for trips that are not completed.
        cancel_detail.setVisibility(View.GONE);
        dateId = (TextView) rootView.findViewById(R.id.dateId_com);
        driverName = (TextView) rootView.findViewById(R.id.driverName_com);
        vehicle_name = (TextView) rootView.findViewById(R.id.vehicle_name_com);
        vehicle_no = (TextView) rootView.findViewById(R.id.vehicle_no_com);
        billId = (TextView) rootView.findViewById(R.id.billId_com);
        payment_id = (TextView) rootView.findViewById(R.id.payment_id_com);
        booking_type_txt = (TextView) rootView.findViewById(R.id.booking_type_txt_com);
        trip_distance_txt = (TextView) rootView.findViewById(R.id.trip_distance_txt_com);
        trip_charge_txt = (TextView) rootView.findViewById(R.id.trip_charge_txt_com);
        loading_txt = (TextView) rootView.findViewById(R.id.loading_txt_com);
        unloading_txt = (TextView) rootView.findViewById(R.id.unloading_txt_com);
        stop_point_txt = (TextView) rootView.findViewById(R.id.stop_point_txt_com);
        surge_txt = (TextView) rootView.findViewById(R.id.surge_txt_com);
        total_txt = (TextView) rootView.findViewById(R.id.total_txt_com);
        discount_txt = (TextView) rootView.findViewById(R.id.discount_txt_com);
        trip_time_txt = (TextView) rootView.findViewById(R.id.trip_time_txt_com);
        textViewPodCharge = (TextView)rootView.findViewById(R.id.textView_pod_charge);
        textViewMinimumTime = (TextView) rootView.findViewById(R.id.textView_minimum_time);
        textViewTripDistanceLable = (TextView) rootView.findViewById(R.id.textView_trip_distance_label);
        cancelText = (TextView) rootView.findViewById(R.id.cancel_text);
        layoutMinimumTime = (RelativeLayout) rootView.findViewById(R.id.layout_minimum_time);
        bookingRelative = (RelativeLayout) rootView.findViewById(R.id.booking_relative);
        tripDistanceRelative = (RelativeLayout) rootView.findViewById(R.id.trip_distance_relative);
        tripCharge = (RelativeLayout) rootView.findViewById(R.id.trip_charge);
        loadingRelative = (RelativeLayout) rootView.findViewById(R.id.loading_relative);
        unloadingRelative = (RelativeLayout) rootView.findViewById(R.id.unloading_relative);
        stopPntRelative = (RelativeLayout) rootView.findViewById(R.id.stop_pnt_relative);
        podRelative = (RelativeLayout) rootView.findViewById(R.id.pod_relative);
        waitingRelative = (RelativeLayout) rootView.findViewById(R.id.waiting_relative);
        surgeRelative = (RelativeLayout) rootView.findViewById(R.id.surge_relative);
        tipRelative = (RelativeLayout) rootView.findViewById(R.id.tip_relative);
        totalRelative = (RelativeLayout) rootView.findViewById(R.id.total_relative);
        discntRelative = (RelativeLayout) rootView.findViewById(R.id.discnt_relative);
        totalTripRelativelayout = (RelativeLayout) rootView.findViewById(R.id.total_trip_relativelayout);
        // initialize fills the views only when online; offline, the views keep their layout
        // defaults and a snackbar says there is no connection.
        if (NetworkAvailablity.chkStatus(getActivity())) {

            initialize();
        } else {
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), rootView);
        }

        // The cancel item is always removed from this screen, whatever the trip status.
        bottomNavigationView.getMenu().removeItem(R.id.action_cancel);
        // For a cancelled trip (case ignored), the driver shows "Not Available" and the track,
        // issue and POD items are disabled.
        if(pastTrip.getStatus().equalsIgnoreCase("Cancelled")){
            driverName.setText("Not Available");
            bottomNavigationView.getMenu().findItem(R.id.action_track).setEnabled(false);
            bottomNavigationView.getMenu().findItem(R.id.action_track).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.action_issue).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.action_issue).setEnabled(false);
            bottomNavigationView.getMenu().findItem(R.id.action_pod).setEnabled(false);
        }

        // With no POD image URL, the POD item stays disabled even for completed trips.
        if(pastTrip.getUrl().equals("")){
            bottomNavigationView.getMenu().findItem(R.id.action_pod).setEnabled(false);
        }

    }

    // Turns off the shifting animation through reflection so every item keeps its label
    @SuppressLint("RestrictedApi")
    static void removeShiftMode(BottomNavigationView view) {
        // Assumes the first child of the BottomNavigationView is its BottomNavigationMenuView.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // Reads the private mShiftingMode field through reflection. If the class has no such
            // field, the catch logs an error and leaves the items as they were.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the field's accessibility once the value has been written.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                itemView.setShifting(false);
                // Setting the checked state again after setShifting(false) makes each item redraw
                // in its current selected or unselected look.
                itemView.setChecked(itemView.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }

    /**
     * Swaps in the complaint screen in the activity's root_container. It is added to the back
     * stack under this class name, so Back returns to the trip detail.
     */
    private void loadComplaintFragment() {
        // create a Fragment Object
        Fragment complaintFragment;
        complaintFragment = ComplaintFragment.newInstance();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ftp = fm.beginTransaction();
        ftp.replace(R.id.root_container, complaintFragment);
        ftp.addToBackStack(CompleteTripDetail.class.getName());
        ftp.commit();
    }

    private void initialize() {

        // Reads the current trip from the singleton again, not the snapshot held by setUpUI's
        // listener.
        PastTrip pastTrip = DataController.getInstance().getTripData();
        pickuptxt.setText(pastTrip.getPickUp());

        // An empty drop address hides the whole drop section instead of showing a blank line.
        if(!pastTrip.getDrop().equals("")){
            dropofftxt.setText(pastTrip.getDrop());
        }else{
            drop_layout.setVisibility(View.GONE);
        }

        // POD and tip start as a dash; the checks below overwrite them with an amount or hide
        // their rows.
        textViewPodCharge.setText("-");
        tipTxt.setText("-");
        registrationId.setText(String.valueOf(pastTrip.getTripId()));
        driverName.setText(String.valueOf(pastTrip.getDriver()));
        vehicle_name.setText(String.valueOf(pastTrip.getVehicleName()));
        vehicle_no.setText(String.valueOf(pastTrip.getVehicleRegNo()));

        // Both the bill and the payment fields show the offered bill, whatever the billing mode.
        billId.setText(getResources().getString(R.string.Rs)+" "+pastTrip.getmBillOffered());

        payment_id.setText(getResources().getString(R.string.Rs)+" "+pastTrip.getmBillOffered());
        if (pastTrip.getBookingType() != null){
            booking_type_txt.setText(capitalize(pastTrip.getBookingType()));
        }
        // A missing cancellation reason is shown as "NA".
        if (pastTrip.getCancelationReason()!=null){
            cancelText.setText(pastTrip.getCancelationReason());
        }
        else {
            cancelText.setText("NA");
        }


        // When is_offered_billing is "1", the total shows the offered bill; otherwise it shows the
        // computed total charge.
        if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
            total_txt.setText(getResources().getString(R.string.Rs)+" "+pastTrip.getmBillOffered());

        }
        else {
            total_txt.setText(getResources().getString(R.string.Rs)+" "+pastTrip.getTotalCharge());

        }
        trip_time_txt.setText(String.valueOf(pastTrip.getTotalTripTime()));
        // Each charge row below follows the same rule: a zero amount hides the row, offered
        // billing shows "-", and otherwise the amount is shown. Example: a trip charge of 400 with
        // surge 50 and billing "0" gives "₹ 450" here.
        if(pastTrip.getTripCharge() !=0) {
            long trip_charge = pastTrip.getTripCharge() + pastTrip.getSurgeAmount();
            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")) {
                trip_charge_txt.setText("-");

            }
            else {
                trip_charge_txt.setText("₹ " + trip_charge);
            }
        }else {
            tripCharge.setVisibility(View.GONE);
        }
        if(pastTrip.getPodCharge() !=0){
            if ( pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
                textViewPodCharge.setText("-");
            }

            else {
                textViewPodCharge.setText("₹ " + pastTrip.getPodCharge());
            }
        }
        else {
            podRelative.setVisibility(View.GONE);
        }
        if (pastTrip.getUnloadingCharge() !=0){

            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
                unloading_txt.setText("-");
            }

            else {
                unloading_txt.setText("₹ " + pastTrip.getUnloadingCharge());
            }

        }
        else {
            unloadingRelative.setVisibility(View.GONE);
        }
        if (pastTrip.getLoadingCharge() !=0){
            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")) {
                loading_txt.setText("-");
            }
            else {
                loading_txt.setText("₹ " + pastTrip.getLoadingCharge());
            }
        }
        else {
            loadingRelative.setVisibility(View.GONE);
        }
        // The tip comes from the booking model held by DataController, not from the trip record.
        if(DataController.getInstance().getBookingModel().getTip() !=0){
            if(pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
                tipTxt.setText("-");
            }
            else
            {tipTxt.setText("₹ " + DataController.getInstance().getBookingModel().getTip());}

        }else {
            tipRelative.setVisibility(View.GONE);
        }


        // This block runs after the earlier trip-charge block, so its text is what the row finally
        // shows. Under offered billing it shows the offered bill; otherwise it shows the trip
        // charge without surge.
        if(pastTrip.getTripCharge() !=0) {

            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")) {
                trip_charge_txt.setText("₹ " + pastTrip.getmBillOffered());

            }
            else {
                trip_charge_txt.setText("₹ " + pastTrip.getTripCharge());
            }
        }else {
            tripCharge.setVisibility(View.GONE);
        }
        // Example: a discount of 30 with billing "0" shows "₹ 30"; with billing "1" it shows "-";
        // a discount of 0 hides the row.
        if (pastTrip.getDiscount() !=0){
            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
                discount_txt.setText("-");

            }
            else {
                discount_txt.setText("₹ " + pastTrip.getDiscount());

            }

        }
        else {
            discntRelative.setVisibility(View.GONE);
        }
        if (pastTrip.getDropPointsCharge() !=0){
            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
                stop_point_txt.setText("-");
            }
            else {
                stop_point_txt.setText("₹ " + pastTrip.getDropPointsCharge());
            }
        }
        else {
            stopPntRelative.setVisibility(View.GONE);
        }
        if (pastTrip.getWaitingCharge() !=0){
            if (pastTrip.getIs_offered_billing().equalsIgnoreCase("1")){
                waitingCharge.setText("-");
            }
            else {
                waitingCharge.setText("₹ " + pastTrip.getWaitingCharge());
            }
        }
        else {
            waitingRelative.setVisibility(View.GONE);
        }
        // The drop-point list is set up only when the trip has drop points. Each row is drawn by
        // DropPointAdapter in a vertical linear list.
        if (pastTrip.getDropPoints() !=null) {
        adapter=new DropPointAdapter(mContext, pastTrip.getDropPoints());
        recycler_complete_drop.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager=new LinearLayoutManager(getContext());
        recycler_complete_drop.setLayoutManager(mLayoutManager);
        recycler_complete_drop.setItemAnimator(new DefaultItemAnimator());
        recycler_complete_drop.setAdapter(adapter);
        }

        // Only an exact "Completed" status shows the completed label. Any other status shows the
        // cancelled label and the cancellation details.
        if(pastTrip.getStatus().equals("Completed")){
            completed_txt.setVisibility(View.VISIBLE);
            CANCELED_TXT.setVisibility(View.GONE);
            cancel_detail.setVisibility(View.GONE);
        }else{
            completed_txt.setVisibility(View.GONE);
            CANCELED_TXT.setVisibility(View.VISIBLE);
            cancel_detail.setVisibility(View.VISIBLE);

        }

        try {
            // If the date does not parse, the catch prints the trace and dateId keeps its layout
            // text.
            String dt=formatDate(pastTrip.getDate());
            dateId.setText(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Normal trips hide the minimum-time row and label the distance as trip distance. Hourly
        // trips that are not completed show the minimum hours, e.g. "4 Hr", and change the label.
        // Any other case only hides the row.
        if (pastTrip.getBookingType().equalsIgnoreCase("normal")) {
            layoutMinimumTime.setVisibility(View.GONE);
            textViewTripDistanceLable.setText(getString(R.string.trip_distance));
        } else if(pastTrip.getBookingType().equalsIgnoreCase("hourly") && !pastTrip.getStatus().equals("Completed")){
            layoutMinimumTime.setVisibility(View.VISIBLE);
            textViewMinimumTime.setText(pastTrip.getMinimumTime() + " Hr");
            textViewTripDistanceLable.setText(R.string.minimum_hours);
        } else {
            layoutMinimumTime.setVisibility(View.GONE);
        }

    }

    /**
     * Converts "dd-MM-yyyy HH:mm:ss" into "dd MMM yyyy hh:mm a", e.g. "05-03-2021 14:30:00"
     * becomes "05 Mar 2021 02:30 PM". Throws ParseException when the input does not match the
     * pattern.
     */
    public String formatDate(String input) throws ParseException {

        System.out.println(input);
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date parse = formatter.parse(input);
        // "hh" with "a" gives a 12-hour clock with an AM/PM marker. Month names and the marker
        // follow the device's default locale.
        String format1 = new SimpleDateFormat("dd MMM yyyy hh:mm a").format(parse);
        System.out.println(format1);

        return  format1;

    }


    private void setupToolbar(){

        // A navigation click shows the action bar again before going back, so the previous screen
        // does not keep it hidden.
        toolbar.setTitle("Trip Detail");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.show();
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onStart() {
        // Paired with onStop, this keeps the action bar hidden only while this fragment is
        // started.
        super.onStart();
        ((MainActivity) getActivity()).getSupportActionBar().hide();


    }

    @Override
    public void onStop() {
        // Shows the action bar again when the fragment stops, such as when another screen replaces
        // it.
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }


    /**
     * Shows a CancelBookingDialog built with id 0 under the tag "fragment_edit_name", using the
     * activity's fragment manager.
     */
    private void showTipDialog() {
        FragmentManager fm=getActivity().getSupportFragmentManager();
        CancelBookingDialog cancelBookingDialog=CancelBookingDialog.newInstance(0L);
        cancelBookingDialog.show(fm, "fragment_edit_name");

    }
    /**
     * Upper-cases only the first character and leaves the rest as it is, e.g. "hourly" becomes
     * "Hourly". A null or empty input returns "".
     */
    private String capitalize(String capString){
        if (!TextUtils.isEmpty(capString)) {
            return Character.toUpperCase(capString.charAt(0)) + capString.substring(1);
        }
        else {
            return "";
        }

    }
    /**
     * Both bounds are exclusive: a trip dated exactly now or exactly seven days ago returns false.
     * The formatted bounds are only printed for debugging.
     */
    boolean isWithinRange(Date testDate) {

        SimpleDateFormat formatter = new SimpleDateFormat( "dd-MM-yyyy HH:mm:ss");
        String s = formatter.format(startDate);
        System.out.println(s);
        String s1 = formatter.format(endDateFinal);
        System.out.println(s1);

        // startDate is the later bound (now) and endDateFinal the earlier one (seven days back),
        // so the check reads "before now and after a week ago".
        return testDate.before(startDate) && testDate.after(endDateFinal);


    }


}
