/*
 * Runs the home booking screen: a map with a centre pin, a pickup card and a drop card, a
 * horizontal vehicle-category list, and buttons for booking now, scheduling and quick booking.
 * onCreate connects a fused-location client; onConnected checks location settings, onResult takes
 * a last known fix and moves the camera, and updateCurrentLocationMap reverse-geocodes on a worker
 * thread and posts message 0 to messageHandler. messageHandler fills the pickup text, decides
 * whether the point is served and loads vehicle categories (through favourite drivers for
 * exclusive customers), which for other customers then loads free drivers and turns their
 * distances into per-vehicle ETAs. The field flag marks the active card (1 pickup, 2 drop), and
 * onCameraIdle writes the map centre into that card's location. Booking gathers this shared state
 * into a BookingModel kept in DataController and opens the booking fragment.
 */
package mellalia.maalgaadicustomerapp.booknow;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.FavouriteDriver.ActiveDriverDatum;
import mellalia.maalgaadicustomerapp.FavouriteDriver.ActiveDriverModel;
import mellalia.maalgaadicustomerapp.FavouriteDriver.FavouriteDrivers;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.LocationSearch.Datum;
import mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.DataFreeDriverModel;
import mellalia.maalgaadicustomerapp.Model.FreeDriverLocationModel;
import mellalia.maalgaadicustomerapp.Model.LandmarkModel;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.Model.VehicleCategoryDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Model.responseRating.RatingModel;
import mellalia.maalgaadicustomerapp.QuickBook.QuickBookFragment;
import mellalia.maalgaadicustomerapp.Utils.AppConstants;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.GoogleTracking;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MapLocationUtils;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.TutorialFunction;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;
import mellalia.maalgaadicustomerapp.dialog.RatingPopupFragment;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.PayNowTransactionFailedFragment;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.TransactionStatusScreen;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the map, fused-location, location-settings, camera and click callbacks itself, so
 * every listener registered with this in the methods below routes back into this class.
 */
public class HomeScreenFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, VehicleCategoryAdapter.OnItemClickListener,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener, LocationListener,
        ResultCallback<LocationSettingsResult> {

    private static final String TAG = "HomeScreenFragment";
    /**
     * These three values equal the literal bundle keys ("fav_location", "lat", "lng") used when
     * onClick opens AddFavoriteLocationDialog.
     */
    public static final String FAV_LOCATION = "fav_location";
    public static final String FAV_LOCATION_LAT = "lat";
    public static final String FAV_LOCATION_LNG = "lng";
    public static final String LOCATION_ID = "locationId";
    /**
     * Request codes passed to startActivityForResult for the location search screen and matched
     * again in onActivityResult; code 1 is used separately for the location-settings resolution
     * dialog.
     */
    private static final int DROP_LOCATION_REQUEST_CODE = 1000;
    public static final int PICKUP_LOCATION_REQUEST_CODE = 100;
    /**
     * Converts the buffer_time preference, read as minutes in getTimeStatus, into milliseconds;
     * for example a buffer of 30 gives 30 * 60000 = 1800000 ms.
     */
    public static final long ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * Both values are passed to LocationRequest in onCreate, whose setters take milliseconds.
     */
    public final static int INTERVAL = 10;
    public final static int FASTEST_INTERVAL = 100;

    /**
     * pickup location icon
     */
    private ImageView imageViewPickup;
    /**
     * drop location icon
     */
    private ImageView imageViewDrop;
    /**
     * bottom booking layout, hidden where the location is not served
     */
    private LinearLayout layoutBottom;
    /**
     * Shown in place of layoutBottom when messageHandler finds that the pickup point is not
     * served, and hidden again when it is.
     */
    private TextView noServeLocationTxt;
    /**
     * schedule booking button
     */
    private ImageView settime;
    /**
     * quick book button
     */
    private ImageView quickBook;
    /**
     * Book-now button; its click goes through onClick, which validates the pickup before calling
     * bookNow(true).
     */
    private TextView buttonBookNow;
    /**
     * Centre pin over the map; onClick tints it green while the pickup card is active and red
     * while the drop card is active.
     */
    private ImageView marker;
    /**
     * Root view inflated in onCreateView; also used as the anchor view for SnakeAlert messages.
     */
    private View view;

    private Utils utils;
    private MapLocationUtils mapLocationUtils;
    /**
     * The map's own my-location button, found by view id in adjustCurrentLocationButton; it stays
     * null until that lookup succeeds, and changeIconColor dereferences it.
     */
    ImageView btnMyLocation;
    private TextView addbookingLandmarkTV;
    private TextView dropLocationTV;
    private SupportMapFragment mapFragment;
    /**
     * Layout params of the two address cards; pickupLocationCardClick and dropLocationCardClick
     * widen the active card by 40 px and narrow the other by 40 px.
     */
    private RelativeLayout.LayoutParams layoutParams1;
    private RelativeLayout.LayoutParams layoutParams2;
    private CardView pickupLocationCard;
    private CardView dropLocationCard;
    private LoaderDialog loaderDialog;
    /**
     * Taken from DataController.getVehicles in setUpUI and handed to the adapter, so
     * getVehicleCategory clearing and refilling this same list object is what the adapter then
     * shows.
     */
    private ArrayList<Vehicle> vehicleCategoryDataList;
    /**
     * Every free driver from the last getFreeDrivers response; showDriversOnMap filters it into
     * dataFreeDriverListTemp, which getETA1 reads.
     */
    private List<DataFreeDriverModel> dataFreeDriverList;
    private List<DataFreeDriverModel> dataFreeDriverListTemp;
    private Vehicle mSelectedVehicle;
    private String selectedLandMarkPickUp, selectedLandMarkDrop;
    /**
     * Pickup coordinates sent with the booking; the book-now click treats 0.0 in either value as
     * no pickup chosen yet.
     */
    private double selectedPickUpLocationLat, selectedPickUpLocationLng;
    private double selectedDropLocationLat, selectedDropLocationLng;
    private int selectedVehiclePosition;
    /**
     * Working values of getLastKnownLocation, which keeps the fix with the smallest accuracy
     * radius in bestLocation.
     */
    private Location bestLocation;
    private Location lastLocation;
    /**
     * Written by the reverse-geocoding worker threads and read on the main thread by
     * messageHandler after message 0 (pickup) or 1 (drop).
     */
    private String dropAddresss, addresss;
    private ImageView imageViewPickupFavorite;
    private ImageView imageViewDropFavorite;
    /**
     * Current pickup point; onActivityResult, onCameraIdle and messageHandler change its latitude
     * and longitude in place rather than replacing the object.
     */
    private Location mCurrentLocation;
    /**
     * Current drop point; created on the first drop search result or the first camera move while
     * the drop card is active.
     */
    private Location dropLocation;
    /**
     * City used for the category request; messageHandler replaces it when
     * Utils.getCityIdAtLocation reports a different city for the pickup point.
     */
    private Long mCityId;
    private Long selecteCategoryId;

    private String selecteCategoryName;
    private AlertUtils alertUtils;
    private TutorialFunction tutorialFunction;

    /**
     * Favourite flags copied into the two LandmarkModel objects in bookNow; a drag of the map
     * resets the flag of the active card to false.
     */
    private boolean selectedLocationIsFavorite;
    private boolean selectedDropLocationIsFavorite;
    private boolean selectedPickupLocationIsFavorite;

    /**
     * Models returned by the location search screen; a map drag clears the one for the active
     * card, so the favourite dialog then falls back to raw coordinates.
     */
    private Datum pickupLocationModel;
    private Datum dropLocationModel;
    private LinearLayout vehicleTypeLayout;
    private TextView vehicleTypeLoadingServices;
    private TextView vehicleTypeCovered;
    /**
     * Scheduled booking time; the date picker fills year, month and day, the time picker fills
     * hour and minute, and bookNow(false) formats it.
     */
    Calendar finalCalender;
    private DBHelper dbHelper;
    /**
     * Translation baselines of the pickup (cy1) and drop (cy2) cards, captured in
     * manageAddressCard before the ±15 offsets are applied; the card animations move around these
     * values.
     */
    float cy1;
    float cy2;
    float cz1;
    float cz2;
    private LocationManager mLocationManager;

    private RecyclerView vehicleCategoryRecyclerView;
    private VehicleCategoryAdapter mAdapter;
    private GoogleMap mgoogleMap;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    Boolean flagsTime = false;
    private MarshMallowPermission marshMallowPermissionFragment;
    private Context mContext;
    /**
     * initial time shown in the time picker
     */
    int hour, minute = 30;
    /**
     * Date picked in the date dialog; onTimeSet compares it with today to decide whether the
     * buffer-time check applies.
     */
    Calendar newDate;
    /**
     * Both clients use the same RetrofitApiCall interface: apiClient on the base URL from
     * DataController, the other on AppConstants.GOOGLE_MAPS_URL with a Gson converter, both built
     * in onCreateView.
     */
    private RetrofitApiCall apiClient, apiClientForGoogleDistanceMatrix;
    /**
     * google places api key
     */
    String key;
    /**
     * Read from the logged-in user in onCreateView; exclusive customers fetch favourite drivers
     * before categories and never fetch free drivers.
     */
    private boolean isExclusive;
    /**
     * Set true by messageHandler only when Utils.isServiceAvailable accepts the pickup point;
     * bookNow refuses to continue while it is false, and adjustCurrentLocationButton picks its
     * bottom margin from it.
     */
    boolean isIndore;
    /**
     * Built in getTimeStatus and shown from the date picker's callback, so a date is always chosen
     * before a time.
     */
    TimePickerDialog mTimePicker;

    /**
     * schedule date picker
     */
    DatePickerDialog fromDatePickerDialog;

    /**
     * Created lazily by hideVehicleLayout, so removeCallbacks can cancel a pending hide when a new
     * one is scheduled.
     */
    private Handler handler;
    /**
     * Slides the vehicle-type strip out with the top_down animation and only sets it GONE when the
     * animation ends, so the strip does not vanish before sliding.
     */
    private Runnable runnable = new Runnable() {

        public void run() {

            try {

                // Any exception here, for example once the fragment is detached and getActivity
                // returns null, is swallowed and the strip stays as it is.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_down);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        vehicleTypeLayout.setVisibility(View.GONE);

                        // Waits 100 ms after the strip is GONE so the layout settles before the
                        // location button is repositioned.
                        new Handler()
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adjustCurrentLocationButton(mapFragment);
                                    }
                                }, 100);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                vehicleTypeLayout.startAnimation(animation);
            } catch (Exception e) {

            }
        }
    };

    /**
     * Debounces the hide: every call cancels the pending runnable and restarts a 3000 ms delay, so
     * the strip hides 3 s after the last call, not the first.
     */
    private void hideVehicleLayout() {

        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacks(runnable);
        }
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Packs the city and coordinates into arguments under the keys "cityId", "lat" and "lang";
     * messageHandler reads them back when AlertUtils.manage_city is set.
     */
    public static HomeScreenFragment newInstance(long cityId, double lat, double lng) {

        HomeScreenFragment fragment = new HomeScreenFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lang", lng);
        bundle.putLong("cityId", cityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns whether both calendars fall on the same day.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        utils = new Utils();
        mapLocationUtils = new MapLocationUtils();
        tutorialFunction = new TutorialFunction();
        dbHelper = new DBHelper(mContext);
        /**
         * location request for high-accuracy updates
         */
        mLocationRequest = new LocationRequest();
        // Reads the user's stored city as the starting city; messageHandler may replace it once
        // the pickup point is known.
        mCityId = DataController.getInstance().getUserData().getUser().getCityId();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // High-accuracy priority is what checkLocationSetting later asks the settings API to
        // satisfy, so devices with only coarse location enabled get the resolution dialog.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // Connecting here, before the view exists, means onConnected can fire early;
        // updateCurrentLocationMap then does nothing until onMapReady has set mgoogleMap.
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        Log.e(TAG, "onCreate: run");
        // Sends one screen-view hit per fragment creation, not per resume.
        GoogleTracking.getDefaultTracker(getActivity()).setScreenName("Home screen");
        GoogleTracking.getDefaultTracker(getActivity()).send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_screen_layout, container, false);
        // Looks up whatever fragment currently sits in root_container; MarshMallowPermission is
        // only built when that is a HomeScreenFragment, otherwise marshMallowPermissionFragment
        // stays null.
        Fragment fragment = getActivity()
                .getSupportFragmentManager()
                .findFragmentById(R.id.root_container);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        // Places key loaded from string resources; it is held in the field key.
        key = getResources().getString(R.string.app_key_places);
        apiClientForGoogleDistanceMatrix = new Retrofit.Builder().baseUrl(AppConstants.GOOGLE_MAPS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitApiCall.class);
        if (fragment instanceof HomeScreenFragment) {
            marshMallowPermissionFragment = new MarshMallowPermission(getContext(), fragment);
        }
        // setUpUI must run before the lines below, because it assigns vehicleCategoryDataList,
        // which the next lines clear.
        setUpUI();

        // Starts with an empty list so the isEmpty check in getVehicleCategory is valid before
        // getFavDrivers has answered.
        this.exclusiveDriverDataListTempList = new ArrayList<>();
        // Empties the shared category list, which is the same object the adapter shows, until the
        // request started below refills it.
        this.vehicleCategoryDataList.clear();
        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();
        if (NetworkAvailablity.chkStatus(mContext)) {
            // Exclusive customers load their favourite drivers first; that callback then loads
            // vehicle categories. Other customers load categories directly, and free drivers once
            // the categories are in (see getVehicleCategory).
            if (isExclusive) {
                getFavDrivers();
            } else {
                getVehicleCategory(mCityId);
            }
            // Asks for the customer's last booking to rate; independent of the category chain, so
            // both requests run in parallel.
            getRatingResponse();
        }

        return view;
    }

    /**
     * Builds an order id from one random digit 0 to 9 followed by the epoch time in seconds; for
     * example digit 7 and time 1700000000 give "71700000000".
     */
    private String genrateOrderId() {
        long timeStamp= (new Date()).getTime()/1000;
        String newTransID=""+new Random().nextInt(10)+timeStamp;
        Log.e("genrateOrderId: ",newTransID);
        return newTransID;
    }
    /**
     * Parses a fixed payment response held in this method, saves it through DBHelper and replaces
     * root_container with the success or the failure screen according to its success flag.
     */
    private void sendTranscationForTest(){
        DBHelper dbHelper1 = new DBHelper(getActivity());
        RetrofitApiCall apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        String newTransID=genrateOrderId();
        String res="<head><head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">{\"success\":true,\"message\":\"Your transaction has been successfully processed. The amount will be reflected in your ExampleCargo account within 24 hours. Please save the transaction number for future references.\",\"data\":{\"encResp\":\"c26b699390897d4f7d8b7a322d654ac0fbc9151b3fc8f18879032ffbe78bb7b42f2f3347b2d6251a3d8355aa8cf730cadd4e47b86a1d212eb6ecfb56b5ddcc57f8ee25a9d20067e12c6819abddc8ae7a5cd3d70abaefe8c50ac3d4200a24dc7c3650fccb1a4a0c967df43c7a2c928d14bf522235559130268c408c9ed828df773564829a1a1dc713219e21d261d19394d25dd7ce7cd8bd4aa3910d02df86ce160dd43ee2197b141d91df4b9df4769a49969664a429143ca28293a996c4986441370022c6f0c6594c0a77a8ebca1f6379213d71f8e00b8e890d83409e2ec9632fa273908472e742e9f5480d48060430d2e0077fe813ed7461f51ea9bfea558925aa49f22e07d3b3b0fe0f76ae840a60f172461f92f3428c39b876f6784632bf5f08628851887dc86a8a3293ba2f04d574a5f465f2c2a452c912caf9a9e6de757494448d8fe475f0708bf8a786a3ae1b60ce67a77921d6ffb199d2411ca7950bc6ac35a59e0ccfe66a5e313c0c078e83e8aa5b85c054b5ee4f19d066416fa38e4f1073c117023f39b9f6c98ad949dd60f88b236c8be3124750cac96262c25c8af1b3a0fbaec57904e6287cf6524f644e814f4f3268bc861919805eb63904984c55a34bb47e3d1e030c4a33516dc5a666a922d3813819e1a80dc2e423f15a9c4f6266fe91f7463cb666b69777a122cbb99f2f4c6180b850ec5745a813f3378ad07f9bd606d25c9358c5a32dc68a814e609389c76aaae6b81a4479e0384cf05efa774a649f7888487eacfa321e00d6ea59c34d35377643ed244eb8d3592e7e95f321842d2ba307e43491c1bc176656af9523337b4bd1bfe56d90e787eda745de56c191a160b277bd773a5f49a9fe16e4260bca1f3db8acb3588f6e2349b2715e8d129af5678ec9cf570ec01f45995b282bb8e06a4c9d2a27d3bb241a825c8b47e5082e43c8c9c2d9d6d745751303f1eda36fce13fc2d7a09c49028883ee535c21eaff328a82c3d95e9db169df54f5d960a925e381463085dcb9169ddc89ec73bf5c242355e6e17ff97d7779f5b80016e1429ca2aed411b930e33321a3c15b6c6847d2546132405240f3a28b60f48e2228ba4\",\"orderNo\":\"51568351298\",\"crossSellUrl\":\"\"}}</pre></body></head>";
        // Cuts from the first "{" to the last "}" so only the JSON body inside the HTML wrapper
        // reaches JSONObject.
        res=res.substring(res.indexOf("{"),res.lastIndexOf("}")+1);
        String encodeddata="";
        boolean issucess=false;
        String msgfromserver="";
        if (res!=null && !res.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject             = new JSONObject(res);
                issucess = jsonObject.optBoolean("success");
                msgfromserver= jsonObject.optString("message");
                JSONObject data = jsonObject.optJSONObject("data");
                encodeddata=data.optString("encResp");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        PaymentTransactionDataModel paymentTransactionDataModel = new PaymentTransactionDataModel(""
                , "350", String.valueOf(DataController.getInstance().getUserData().getUser().getId())
                , encodeddata, msgfromserver,newTransID,String.valueOf(issucess));
        Log.d("paymentdata webview",""+new Gson().toJson(paymentTransactionDataModel));

        /**
         * saves the transaction to the local db
         */

        try {
            dbHelper1.savePaymentTransaction(paymentTransactionDataModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chooses the success screen only when the parsed success flag is true; a JSON parse
        // failure leaves it false and shows the failure screen.
        if (issucess) {
            TransactionStatusScreen transactionStatusScreen = new TransactionStatusScreen();
            (getActivity()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_container, transactionStatusScreen)
                    .commit();
        } else {
            PayNowTransactionFailedFragment payNowTransactionFailedFragment = new PayNowTransactionFailedFragment();
            (getActivity()).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_container, payNowTransactionFailedFragment)
                    .commit();
        }
    }
    /**
     * Binds every view, wires clicks to onClick, requests the map, preselects the first cached
     * vehicle and prepares the date and time pickers and the address cards.
     */
    private void setUpUI() {
        imageViewPickup = (ImageView) view.findViewById(R.id.imageView_pickup);
        imageViewDrop = (ImageView) view.findViewById(R.id.imageView_drop);
        layoutBottom = view.findViewById(R.id.layout_bottom);
        noServeLocationTxt = view.findViewById(R.id.no_serve_location_txt);
        settime = (ImageView) view.findViewById(R.id.set_time);
        settime.setOnClickListener(this);
        settime.setClickable(true);
        quickBook = (ImageView) view.findViewById(R.id.ImageView_quickBook);
        quickBook.setOnClickListener(this);
        quickBook.setClickable(true);
        buttonBookNow = (TextView) view.findViewById(R.id.addbooking_btn);
        marker = (ImageView) view.findViewById(R.id.marker);
        vehicleCategoryRecyclerView = (RecyclerView) view.findViewById(R.id.vehicle_category_recycler_view);
        pickupLocationCard = (CardView) view.findViewById(R.id.pickup_location_card);
        dropLocationCard = (CardView) view.findViewById(R.id.drop_location_card);
        addbookingLandmarkTV = (TextView) view.findViewById(R.id.addbooking_landmark);
        dropLocationTV = (TextView) view.findViewById(R.id.drop_location_tv);
        imageViewPickupFavorite = (ImageView) view.findViewById(R.id.imageView_pickup_favorite);
        imageViewDropFavorite = (ImageView) view.findViewById(R.id.imageView_drop_favorite);
        vehicleTypeLayout = view.findViewById(R.id.vehicle_type_layout);
        vehicleTypeLoadingServices = view.findViewById(R.id.vehicle_type_unloading);
        vehicleTypeCovered = view.findViewById(R.id.vehicle_type_covered);
        // The loading-services toggle starts selected; onClick flips it, and showDriversOnMap
        // reads its selected state as the loading filter.
        vehicleTypeLoadingServices.setSelected(true);
        vehicleTypeLoadingServices.setOnClickListener(this);
        imageViewPickupFavorite.setOnClickListener(this);
        imageViewDropFavorite.setOnClickListener(this);
        vehicleTypeCovered.setOnClickListener(this);
        buttonBookNow.setOnClickListener(this);
        buttonBookNow.setClickable(true);
        // onMapReady runs later, so mgoogleMap is null until then, and any code that uses it must
        // run after that callback.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.add_booking_map);
        mapFragment.getMapAsync(this);
        // The cached list from DataController; it may be empty on first launch, in which case
        // nothing is preselected until getVehicleCategory answers.
        vehicleCategoryDataList = DataController.getInstance().getVehicles();

        // Marks position 0 as selected and every other entry as not selected, so the adapter
        // highlights exactly one vehicle.
        if (vehicleCategoryDataList.size() != 0) {
            selectedVehiclePosition = 0;
            for (int i = 0; i < vehicleCategoryDataList.size(); i++) {
                if (i == 0) {
                    vehicleCategoryDataList.get(i).setSelected(true);
                } else {
                    vehicleCategoryDataList.get(i).setSelected(false);
                }
            }
            mSelectedVehicle = vehicleCategoryDataList.get(0);
            // Vehicles whose default is covered start with their covered flag set true; the others
            // start with it false, matching how getETA1 later chooses the ETA field per vehicle.
            if(vehicleCategoryDataList.get(0).isDefaultCoveredStatus())
            {
              vehicleCategoryDataList.get(0).setSelected(false);

                vehicleCategoryDataList.get(0).setCovered(true);

            }else
                {
                    vehicleCategoryDataList.get(0).setSelected(true);
                    vehicleCategoryDataList.get(0).setCovered(false);
                }

            selecteCategoryId = vehicleCategoryDataList.get(0).getId();
            selecteCategoryName = vehicleCategoryDataList.get(0).getVehicleName();
            // Decides which of the covered and loading toggles to show for the first vehicle from
            // its allow flags; a vehicle without other services hides the whole strip.
            if (vehicleCategoryDataList.get(0).isOtherServices()) {
                if (vehicleCategoryDataList.get(0).isAllowUncovered() && !vehicleCategoryDataList.get(0).isAllowLoading() || !vehicleCategoryDataList.get(0).isAllowUnloading()
                        ) {
                    vehicleTypeLayout.setVisibility(View.VISIBLE);
                    vehicleTypeLayout.setVisibility(View.VISIBLE);
                    vehicleTypeCovered.setVisibility(View.VISIBLE);
                    vehicleTypeLoadingServices.setVisibility(View.GONE);

                }
                else
                if (!vehicleCategoryDataList.get(0).isAllowUncovered()&&vehicleCategoryDataList.get(0).isAllowLoading() || vehicleCategoryDataList.get(0).isAllowUnloading()) {
                    vehicleTypeLayout.setVisibility(View.VISIBLE);
                    vehicleTypeLayout.setVisibility(View.VISIBLE);
                    vehicleTypeCovered.setVisibility(View.GONE);
                    vehicleTypeLoadingServices.setVisibility(View.VISIBLE);

                } else if (vehicleCategoryDataList.get(0).isAllowUncovered() && vehicleCategoryDataList.get(0).isAllowLoading() || vehicleCategoryDataList.get(0).isAllowUnloading()) {
                    vehicleTypeLayout.setVisibility(View.VISIBLE);
                    vehicleTypeLayout.setVisibility(View.VISIBLE);
                    vehicleTypeCovered.setVisibility(View.VISIBLE);
                    vehicleTypeLoadingServices.setVisibility(View.VISIBLE);

                }


            } else {
                vehicleTypeLayout.setVisibility(View.GONE);
            }


        }
        // Fixed size lets the RecyclerView skip re-measuring itself when items change, since the
        // list only scrolls horizontally inside a fixed strip.
        vehicleCategoryRecyclerView.setHasFixedSize(true);
        mAdapter = new VehicleCategoryAdapter(mContext, vehicleCategoryDataList);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        vehicleCategoryRecyclerView.setLayoutManager(llm);
        vehicleCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        vehicleCategoryRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        // Waits 100 ms so the map fragment's view hierarchy, whose location button
        // adjustCurrentLocationButton looks up, has been built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustCurrentLocationButton(mapFragment);
            }
        }, 100);
        // Builds fromDatePickerDialog and mTimePicker; the schedule click in onClick shows
        // fromDatePickerDialog, so this must run before any such click.
        getTimeStatus();
        // Sets the initial card layout and flag = 1, so camera moves start out editing the pickup
        // point.
        manageAddressCard();
        buttonBookNow.setOnClickListener(this);
    }


    /**
     * Shows a non-cancelable rating dialog when the server reports success for the last-booking
     * query; any exception in the callback is only printed.
     */
    private void getRatingResponse() {
        apiClient.getLastRating(String.valueOf(DataController.getInstance().getUserData().getUser().getId())).enqueue(new Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            RatingModel ratingModel = response.body();
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            RatingPopupFragment ratingPopupFragment = RatingPopupFragment.newInstance();

                            ratingPopupFragment.setCancelable(false);
                            ratingPopupFragment.show(fm, "fragment_edit_name");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {
                try {
                    // Stops here once the fragment is detached, because getString and getActivity
                    // need an attached fragment.
                    if (!isAdded()) return;
                    // Network-level failures show a poor-connection message; every other failure
                    // shows a server error and is logged to Crashlytics.
                    if (t instanceof SocketException || t instanceof UnknownHostException) {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), view);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), view);
                        Crashlytics.logException(new Throwable("customerLastBookingForRating " + t.toString()));
                        Crashlytics.logException(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Moves the map's built-in location button to the bottom-right. The button is reached through
     * the map view's children with ids 1 and 2, and any exception leaves it unchanged.
     */
    private void adjustCurrentLocationButton(SupportMapFragment mapFragment) {
        try {
            btnMyLocation = (ImageView) ((View) mapFragment.getView().findViewById(1).getParent()).findViewById(2);
            btnMyLocation.setImageResource(R.drawable.ic_current_location_located);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // position on right bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Lifts the button above the booking bar when the point is served; for example a bar
            // measured at 200 px gives a bottom margin of 215 px, otherwise a fixed 150 px.
            if (isIndore) {
                rlp.setMargins(0, 0, 15, layoutBottom.getMeasuredHeight() + 15);
            } else {
                rlp.setMargins(0, 0, 15, 150);
            }
            btnMyLocation.setLayoutParams(rlp);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the categories for a city, rebuilds the shared list, reselects the first entry,
     * caches config and vehicles, and starts the free-driver fetch for non-exclusive customers.
     */
    private void getVehicleCategory(Long cityId) {
        Log.e("dataaaaaa", cityId + " " + DataController.getInstance().getUserData().getUser().getId().toString());
        apiClient.getVehicleCategory(String.valueOf(DataController.getInstance().getUserData().getUser().getId()), cityId).enqueue(new Callback<VehicleCategoryDataModel>() {
            @Override
            public void onResponse(Call<VehicleCategoryDataModel> call, Response<VehicleCategoryDataModel> response) {
                try {
                    Log.e("responsess", new Gson().toJson(response.body()).toString());
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            VehicleCategoryDataModel vehicleCategoryData = response.body();
                            // Clears the list the adapter is bound to before it is rebuilt from
                            // the response copy below.
                            HomeScreenFragment.this.vehicleCategoryDataList.clear();
                            ArrayList<Vehicle> tempVehicleCategoryDataList = new ArrayList<>();
                            tempVehicleCategoryDataList.addAll(vehicleCategoryData.getData());

                            // Exclusive customers see only categories for which one of their
                            // exclusive drivers has that vehicle id; contains() stops a category
                            // being added twice, so drivers on vehicle ids 3, 3 and 5 yield
                            // categories 3 and 5 once each.
                            if (!HomeScreenFragment.this.exclusiveDriverDataListTempList.isEmpty() || HomeScreenFragment.this.isExclusive) {
                                for (int index = 0; index < tempVehicleCategoryDataList.size(); index++) {
                                    Vehicle vehicleDataModel = tempVehicleCategoryDataList.get(index);
                                    for (int i = 0; i < HomeScreenFragment.this.exclusiveDriverDataListTempList.size(); i++) {
                                        if (vehicleDataModel.getId() == HomeScreenFragment.this.exclusiveDriverDataListTempList.get(i).getVehicleId() && HomeScreenFragment.this.exclusiveDriverDataListTempList.get(i).isStatusExclusive()) {
                                            if (!HomeScreenFragment.this.vehicleCategoryDataList.contains(vehicleDataModel)) {
                                                HomeScreenFragment.this.vehicleCategoryDataList.add(vehicleDataModel);
                                            }
                                        }
                                    }
                                }
                            } else {
                                HomeScreenFragment.this.vehicleCategoryDataList.addAll(vehicleCategoryData.getData());
                            }

                            // Writes the filtered list back into the response so DataController
                            // caches the same categories the screen shows.
                            vehicleCategoryData.setData(HomeScreenFragment.this.vehicleCategoryDataList);
                            AppConfig mConfigureSetting = vehicleCategoryData.getmConfigureSetting();
                            //this code is update data in local db

                            try {
                                // Stores the app config for offline use; a failure is only printed
                                // and does not stop the screen update.
                                HomeScreenFragment.this.dbHelper.setOfflineData(OfflineDataType.APP_CONFIG, mConfigureSetting);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            HomeScreenFragment.this.mAdapter.notifyDataSetChanged();
                            DataController.getInstance().setVehicles(vehicleCategoryData);
                            // Reselects the first category after a refresh and sets the covered
                            // toggle's label from its default, so the label always names the
                            // opposite of the vehicle's default.
                            if (HomeScreenFragment.this.vehicleCategoryDataList.size() != 0) {
                                if (HomeScreenFragment.this.vehicleCategoryDataList.get(0).isDefaultCoveredStatus()) {
                                    HomeScreenFragment.this.vehicleTypeCovered.setText("Uncovered Vehicle");
                                    HomeScreenFragment.this.vehicleCategoryDataList.get(0).setCovered(true);
                                } else {
                                    HomeScreenFragment.this.vehicleTypeCovered.setText("Covered Vehicle");
                                    HomeScreenFragment.this.vehicleCategoryDataList.get(0).setCovered(false);
                                }
                                HomeScreenFragment.this.vehicleCategoryDataList.get(0).setSelected(true);
                                HomeScreenFragment.this.selectedVehiclePosition = 0;
                                HomeScreenFragment.this.mSelectedVehicle = HomeScreenFragment.this.vehicleCategoryDataList.get(0);
                                HomeScreenFragment.this.selecteCategoryId = HomeScreenFragment.this.vehicleCategoryDataList.get(0).getId();
                                HomeScreenFragment.this.selecteCategoryName = HomeScreenFragment.this.vehicleCategoryDataList.get(0).getVehicleName();
                                // Shows the covered toggle, the loading toggle or both from the
                                // allow flags; vehicles without other services, or with none of
                                // these flags, get the strip fully hidden.
                                if (HomeScreenFragment.this.vehicleCategoryDataList.get(0).isOtherServices()) {
                                    if (HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowUncovered() && (!HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowLoading() || !HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowUnloading())) {
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeCovered.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeLoadingServices.setVisibility(View.GONE);
                                    } else if (!HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowUncovered() && (HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowLoading() || HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowUnloading())) {
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeCovered.setVisibility(View.GONE);
                                        HomeScreenFragment.this.vehicleTypeLoadingServices.setVisibility(View.VISIBLE);
                                    } else if (HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowUncovered() && (HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowLoading() || HomeScreenFragment.this.vehicleCategoryDataList.get(0).isAllowUnloading())) {
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeCovered.setVisibility(View.VISIBLE);
                                        HomeScreenFragment.this.vehicleTypeLoadingServices.setVisibility(View.VISIBLE);
                                    } else {
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.GONE);
                                        HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.GONE);
                                        HomeScreenFragment.this.vehicleTypeCovered.setVisibility(View.GONE);
                                        HomeScreenFragment.this.vehicleTypeLoadingServices.setVisibility(View.GONE);
                                    }
                                } else {
                                    HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.GONE);
                                    HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.GONE);
                                    HomeScreenFragment.this.vehicleTypeCovered.setVisibility(View.GONE);
                                    HomeScreenFragment.this.vehicleTypeLoadingServices.setVisibility(View.GONE);
                                }
                            } else {
                                HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.GONE);
                                HomeScreenFragment.this.vehicleTypeLayout.setVisibility(View.GONE);
                                HomeScreenFragment.this.vehicleTypeCovered.setVisibility(View.GONE);
                                HomeScreenFragment.this.vehicleTypeLoadingServices.setVisibility(View.GONE);
                            }
                            // Copies the credit limit into the cached user; bookNow later marks
                            // payment at pickup whenever this limit is above 0.
                            try {
                                UserDataModel userDataModel = DataController.getInstance().getUserData();
                                userDataModel.getUser().setCreditLimit(response.body().getCreditLimit());
                                DataController.getInstance().setUserData(userDataModel);
                            } catch (Exception e2) {
                            }

                            // Repositions the location button 100 ms later, after the strip's
                            // visibility change has been laid out.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    adjustCurrentLocationButton(HomeScreenFragment.this.mapFragment);
                                }
                            }, 100);
                            // When the city that was requested differs from mCityId, the id is
                            // recomputed from the current pickup point.
                            if (HomeScreenFragment.this.mCurrentLocation != null) {
                                if (HomeScreenFragment.this.mCityId.intValue() != cityId.intValue()) {
                                    HomeScreenFragment.this.mCityId = Utils.getCityIdAtLocation(HomeScreenFragment.this.mCurrentLocation);
                                }
                            }
                            // Free-driver markers and ETAs are matched against this vehicle list,
                            // so they load after it.
                            if (!HomeScreenFragment.this.isExclusive) {
                                HomeScreenFragment.this.getFreeDrivers();
                            }
                        } else {
                            // A response with success false shows the server's message and leaves
                            // the cleared list empty.
                            SnakeAlert.setSnake(HomeScreenFragment.this.getActivity(), response.body().getMessage(), HomeScreenFragment.this.view);
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VehicleCategoryDataModel> call, Throwable t) {
                // Dismisses any loader shown for the request; the category list stays as it was
                // cleared.
                HomeScreenFragment.this.loaderDialog.dismissDialog(HomeScreenFragment.this.mContext);
                Log.e("errorrrr", t.toString());
            }
        });
    }

    private void
    getFreeDrivers() {
        apiClient.getFreeDriverLocation().enqueue(new Callback<FreeDriverLocationModel>() {
            @Override
            public void onResponse(Call<FreeDriverLocationModel> call, Response<FreeDriverLocationModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        dataFreeDriverList = response.body().getData();
                        dataFreeDriverListTemp = new ArrayList<>();
                        Log.d("Response", new Gson().toJson(dataFreeDriverList));
                        Log.d("Response", new Gson().toJson(vehicleCategoryDataList));
                        // Without categories there is no selected vehicle to filter by, so the
                        // drivers are stored but not drawn.
                        if (vehicleCategoryDataList.isEmpty()) {
                            return;
                        }
                        // The covered toggle means the opposite thing for default-covered
                        // vehicles, so its state is passed as is for those and inverted for the
                        // others; showDriversOnMap then keeps drivers whose isCovered equals the
                        // negation. With the toggle off, a default-covered vehicle shows covered
                        // drivers and any other vehicle shows uncovered ones.
                        if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                            showDriversOnMap(selecteCategoryId, vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
                            // Uses the camera centre, not the device fix, as the point ETAs are
                            // measured from, which is where the pickup pin sits; mgoogleMap must
                            // already be set by onMapReady.
                            LatLng at = mgoogleMap.getCameraPosition().target;
                            Location loc = new Location("");
                            loc.setLatitude(at.latitude);
                            loc.setLongitude(at.longitude);
                            getETA1(loc);
                        } else {
                            showDriversOnMap(selecteCategoryId, !vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
                            LatLng at = mgoogleMap.getCameraPosition().target;
                            Location loc = new Location("");
                            loc.setLatitude(at.latitude);
                            loc.setLongitude(at.longitude);
                            getETA1(loc);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FreeDriverLocationModel> call, Throwable t) {
                t.printStackTrace();
                Log.d("Response", "" + call.request().toString());
                Log.d("Response", "" + t.getMessage());
            }
        });
    }

    /**
     * Sets an ETA on every filtered driver from its straight-line distance to location, then
     * stores on each vehicle the smallest ETA per covered and loading combination, and refreshes
     * the adapter only if a value changed.
     */
    private void getETA1(Location location) {
        if (dataFreeDriverListTemp == null) {
            return;
        }
        if (dataFreeDriverListTemp.size() != 0) {
            for (int drivers = 0; drivers < dataFreeDriverListTemp.size(); drivers++) {
                Location targetLocation = new Location("");
                targetLocation.setLatitude(dataFreeDriverListTemp.get(drivers).getLat());
                targetLocation.setLongitude(dataFreeDriverListTemp.get(drivers).getLng());
                // Location.distanceTo returns metres, so dividing by 1000 gives the kilometres
                // that calculateEta expects; for example 12500 m becomes 12.5.
                Log.e("distance", dataFreeDriverListTemp.get(drivers).getVehicleCategoryId() + " : " + (location.distanceTo(targetLocation) / 1000));

                dataFreeDriverListTemp.get(drivers).setEta(calculateEta((location.distanceTo(targetLocation) / 1000)));
            }
        }
        boolean notifyDatasetChange = false;

        // The four minima restart for every vehicle, so each vehicle only competes with drivers of
        // its own category id.
        for (Vehicle vehicle : vehicleCategoryDataList) {
            // 99999999 is the "no driver yet" start value; the first matching driver is always
            // smaller and replaces it.
            long etaCovered = 99999999;
            long etaUncovered = 99999999;
            long etaCoveredWithLoading = 99999999;
            long etaUncoveredWithLoading = 99999999;
            for (DataFreeDriverModel driverFreeDriverModel : dataFreeDriverListTemp) {
                if (vehicle.getId().longValue() == driverFreeDriverModel.getVehicleCategoryId().longValue()) {
                    // The vehicle's own covered and loading flags pick which of the four ETA
                    // fields to fill, and a driver only counts when its flags match that
                    // combination; a driver that matches none is skipped through the final else.
                    if (vehicle.isCovered() && !vehicle.isLoadingServices() && driverFreeDriverModel.isCovered()) {
                        if (etaCovered <= driverFreeDriverModel.getEta()) {
                            continue;
                        }

                        etaCovered = driverFreeDriverModel.getEta();
                        // A computed ETA of 0 is stored as 1, so a driver at the pickup point
                        // still records a positive value.
                        if(etaCovered == 0){
                            vehicle.setEtaCovered(1);
                        } else
                        {
                            vehicle.setEtaCovered(etaCovered);
                        }
                    } else if (!vehicle.isCovered() && !vehicle.isLoadingServices() && !driverFreeDriverModel.isCovered()) {
                        if (etaUncovered <= driverFreeDriverModel.getEta()) {
                            continue;
                        }

                        etaUncovered = driverFreeDriverModel.getEta();
                        if(etaUncovered == 0){
                            vehicle.setEtaUncovered(1);
                        } else
                        {
                            vehicle.setEtaUncovered(etaUncovered);
                        }
                    } else if (vehicle.isCovered() && vehicle.isLoadingServices() && driverFreeDriverModel.isCovered() && driverFreeDriverModel.isLoadingServices()) {
                        if (etaCoveredWithLoading <= driverFreeDriverModel.getEta()) {
                            continue;
                        }

                        etaCoveredWithLoading = driverFreeDriverModel.getEta();
                        if(etaCoveredWithLoading == 0){
                            vehicle.setEtaCoveredWithLoading(1);
                        } else
                        {
                            vehicle.setEtaCoveredWithLoading(etaCoveredWithLoading);
                        }
                    } else if (!vehicle.isCovered() && vehicle.isLoadingServices() && !driverFreeDriverModel.isCovered() && driverFreeDriverModel.isLoadingServices()) {
                        if (etaUncoveredWithLoading <= driverFreeDriverModel.getEta()) {
                            continue;
                        }

                        etaUncoveredWithLoading = driverFreeDriverModel.getEta();
                        if(etaUncoveredWithLoading == 0){
                            vehicle.setEtaUncoveredWithLoading(1);
                        } else
                        {
                            vehicle.setEtaUncoveredWithLoading(etaUncoveredWithLoading);
                        }
                    } else {
                        continue;
                    }

                    // Reached only after one of the four setters ran, so notifyDataSetChanged is
                    // skipped when no vehicle's ETA changed.
                    notifyDatasetChange = true;
                }
            }
        }

        if (notifyDatasetChange) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private String getDestinationParam() {
        StringBuilder destinationSB = new StringBuilder();
        destinationSB.append("");

        for(int i = 0; i < dataFreeDriverList.size(); i++){
            if(i == 0){
                destinationSB.append(dataFreeDriverList.get(0).getLat());
                 destinationSB.append(",");
                destinationSB.append(dataFreeDriverList.get(0).getLng());
            }
            else{
                destinationSB.append("|");
                destinationSB.append(dataFreeDriverList.get(i).getLat());
                destinationSB.append(",");
                destinationSB.append(dataFreeDriverList.get(i).getLng());
            }
        }
        Log.e("ETADestination", destinationSB.toString());
        return destinationSB.toString();
    }

    /**
     * Clears every marker on the map and draws the drivers of one category matching the covered
     * and loading filters; dataFreeDriverListTemp gets the drivers that match the filters in any
     * category, which getETA1 then separates per vehicle.
     */
    private void showDriversOnMap(long vehicleCategoryId, boolean isCovered, boolean isLoadingServices) {
        if (dataFreeDriverList == null || dataFreeDriverList.size() == 0) {
            return;
        }
        mgoogleMap.clear();
        double lat;
        double lng;
        dataFreeDriverListTemp.clear();
        for (DataFreeDriverModel driverFreeDriverModel : dataFreeDriverList) {
            // The loading filter only narrows when isLoadingServices is true; with it false every
            // driver passes that part, with it true only drivers offering loading pass.
            if (driverFreeDriverModel.getVehicleCategoryId() == vehicleCategoryId && driverFreeDriverModel.isCovered() == !isCovered && (!isLoadingServices || driverFreeDriverModel.isLoadingServices() == isLoadingServices)) {
                lat = driverFreeDriverModel.getLat();
                lng = driverFreeDriverModel.getLng();
                MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lat, lng));
                markerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_booking_micro_map_topview));

                mgoogleMap.addMarker(markerOptions);
                // Returning true consumes the marker click, so the map neither centres on the
                // driver nor shows an info window.
                mgoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    boolean doNotMoveCameraToCenterMarker = true;

                    @Override
                    public boolean onMarkerClick(Marker arg0) {
                        return doNotMoveCameraToCenterMarker;
                    }
                });
            }

            if (driverFreeDriverModel.isCovered() == !isCovered && (!isLoadingServices || driverFreeDriverModel.isLoadingServices() == isLoadingServices)) {
                dataFreeDriverListTemp.add(driverFreeDriverModel);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).getSupportActionBar().show();
        Log.e("onCameraMoveStarted", "onViewCreated");
        updateCurrentLocationMap(mCurrentLocation, 16);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: run");
        ((MainActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vehicleCategoryDataList == null) {
            if (NetworkAvailablity.chkStatus(getActivity())) {
                if (isExclusive) {
                    getFavDrivers();
                } else {
                    getVehicleCategory(mCityId);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).getSupportActionBar().hide();
    }


    @Override
    public void onDestroy() {
        // stop location updates
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        if (googleMap != null) {
            mgoogleMap = googleMap;
            mgoogleMap.getUiSettings().setZoomControlsEnabled(false);
            mgoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
            mgoogleMap.getUiSettings().setCompassEnabled(false);
            mgoogleMap.getUiSettings().setRotateGesturesEnabled(true);
            mgoogleMap.getUiSettings().setZoomGesturesEnabled(true);
            mgoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mgoogleMap.setOnCameraMoveStartedListener(this);
            mgoogleMap.setOnCameraIdleListener(this);

            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                boolean success = mgoogleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                                getContext(), R.raw.style_json));

                // setMapStyle returns false when the JSON cannot be parsed; the map then keeps the
                // default style.
                if (!success) {
                    Log.e("MapsActivityRaw", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("MapsActivityRaw", "Can't find style.", e);
            }
            // Restores the located icon when the built-in button is tapped; returning false keeps
            // the default behaviour, so the camera still moves to the device and onCameraIdle sees
            // REASON_API_ANIMATION.
            mgoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    try {
                        View locationButton = ((View) mapFragment.getView()
                                .findViewById(1).getParent())
                                .findViewById(2);
                        ImageView ivBtnMyLocation = (ImageView) locationButton;
                        ivBtnMyLocation.setImageResource(R.drawable.ic_current_location_located);
                        ViewCompat.setElevation(ivBtnMyLocation, 50);
                    } catch (Exception e) {
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed: failed");
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "onConnected: connected");
        checkLocationSetting();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    /**
     * Switches between the located and plain location icons; btnMyLocation must already have been
     * found by adjustCurrentLocationButton.
     */
    public void changeIconColor(boolean param) {
        if (param == true) {
            btnMyLocation.setImageResource(R.drawable.ic_current_location_located);
        } else {
            btnMyLocation.setImageResource(R.drawable.ic_current_location);
        }
    }

    /**
     * Centres the map on the given point, then geocodes it on a new thread because the lookup
     * blocks; the address comes back to the main thread through message 0. Nothing happens while
     * either the location or the map is null.
     */
    private void updateCurrentLocationMap(final Location mCurrentLocation, float zoom) {
        if (mCurrentLocation != null) {
            if (mgoogleMap != null) {
                LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                mgoogleMap.setMyLocationEnabled(true);
                // moveCamera jumps at once to the point, and the following animateCamera plays the
                // same zoom as an animation.
                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                mgoogleMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
                try {
                    new Thread() {
                        public void run() {
                            addresss = mapLocationUtils.getAddressFromLatLng(getActivity(), mCurrentLocation.getLatitude(),
                                    mCurrentLocation.getLongitude());
                            messageHandler.sendEmptyMessage(0);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the last fix with the smallest accuracy radius across enabled providers, for example 5
     * m over 20 m; returns null when neither location permission is granted or no provider has a
     * fix.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        bestLocation = null;
        for (String provider : providers) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return bestLocation;
            }
            lastLocation = locationManager.getLastKnownLocation(provider);
            if (lastLocation == null) {
                continue;
            } else if (bestLocation == null || lastLocation.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = lastLocation;
            }
        }
        if (bestLocation == null) {
            return null;
        }
        return bestLocation;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("dropLocationModel", requestCode + " requestCode");
        switch (requestCode) {
            case PICKUP_LOCATION_REQUEST_CODE:
                // A missing intent or landmark, for example when the search screen is closed
                // without a pick, leaves the pickup unchanged.
                if (data != null && data.getStringExtra("selected_landmark") != null) {
                    selectedLandMarkPickUp = data.getStringExtra("selected_landmark");
                    selectedPickUpLocationLat = data.getDoubleExtra("selected_latitude", 0.0);
                    selectedPickUpLocationLng = data.getDoubleExtra("selected_longitude", 0.0);
                    selectedPickupLocationIsFavorite = data.getBooleanExtra("is_favorite_location", false);
                    pickupLocationModel = (Datum) data.getSerializableExtra("selected_model");
                    // Moves the existing pickup object to the chosen point; the camera animation
                    // ends in onCameraIdle's developer-animation branch, which geocodes the same
                    // point and posts message 0.
                    if (mCurrentLocation != null) {

                        mCurrentLocation.setLatitude(selectedPickUpLocationLat);
                        mCurrentLocation.setLongitude(selectedPickUpLocationLng);
                        Log.e("Latitude is", "" + selectedPickUpLocationLat);
                        Log.e("Longitude is", "" + selectedPickUpLocationLng);
                        updateSelectedLocationMap(mCurrentLocation);
                    }
                    addbookingLandmarkTV.setText(selectedLandMarkPickUp);
                }

                break;

            case DROP_LOCATION_REQUEST_CODE:
                if (data != null && data.getStringExtra("selected_landmark") != null) {
                    dropLocationModel = (Datum) data.getSerializableExtra("selected_model");
                    selectedLandMarkDrop = data.getStringExtra("selected_landmark");
                    selectedDropLocationLat = data.getDoubleExtra("selected_latitude", 0.0);
                    selectedDropLocationLng = data.getDoubleExtra("selected_longitude", 0.0);
                    selectedDropLocationIsFavorite = data.getBooleanExtra("is_favorite_location", false);
                    // A new drop Location is built for each result, so the drop favourite dialog
                    // and the card animation use the latest choice.
                    dropLocation = new Location("DropLocation");
                    dropLocation.setLatitude(selectedDropLocationLat);
                    dropLocation.setLongitude(selectedDropLocationLng);
                    Log.d("dropLocationModel", selectedLandMarkDrop);
                    if (dropLocation != null) {
                        dropLocation.setLatitude(selectedDropLocationLat);
                        dropLocation.setLongitude(selectedDropLocationLng);

                        updateSelectedLocationMap(dropLocation);
                    }
                    dropLocationTV.setText(selectedLandMarkDrop);
                }
                break;
            // Code 1 is the request code given to startResolutionForResult in onResult.
            case 1:
                // result of the location settings resolution dialog
                if (resultCode == Activity.RESULT_OK) {
                    Log.e(TAG, "User agreed to make required location settings changes.");
                    try {
                        if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                            if (mCurrentLocation != null) {
                                // With a fix, zoom 16 is used; without one, the city's stored
                                // location is used at zoom 25 instead.
                                updateCurrentLocationMap(mCurrentLocation, 16);
                            } else {
                                mCurrentLocation = utils.getCurrentCityLocation(mCityId);
                                updateCurrentLocationMap(mCurrentLocation, 25);
                            }
                        } else {
                            try {
                                marshMallowPermissionFragment.requestPermissionForFragmentLocation();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.e(TAG, "User chose not to make required location settings changes.");
                    // Declining the settings change closes the host activity.
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates to the point at zoom 15 and switches the location icon to its plain state, since
     * the camera is no longer on the device fix.
     */
    private void updateSelectedLocationMap(Location mCurrentLocation) {
        try {
            if (mCurrentLocation != null) {
                if (mgoogleMap != null) {
                    LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                    mgoogleMap.setMyLocationEnabled(true);
                    changeIconColor(false);
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                    mgoogleMap.animateCamera(center);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.set_time:

                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                        // Until the isschedulebooking preference is true, the tap shows the
                        // tutorial instead of the date picker.
                        if (!PreferenceConnector.readBoolean(getActivity(), "isschedulebooking", false)) {
                            tutorialFunction.startScheduleBookingTutorial(mContext, settime);
                        } else {
                            GoogleTracking.getDefaultTracker(getActivity()).send(new HitBuilders.EventBuilder().setCategory("Schedule Booking")
                                    .setAction("Schedule Booking").setLabel("Schedule Booking").build());
                            fromDatePickerDialog.show();

                        }
                    } else {
                        alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            case R.id.addbooking_btn:
                if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                    // check that a pickup location is available
                    Log.e(TAG, "onClick: " + selectedPickUpLocationLat + selectedPickUpLocationLng);
                    Log.e(TAG, "onClick: " + addbookingLandmarkTV.getText().toString().trim());
                    // A pickup counts only with both coordinates non-zero and non-blank landmark
                    // text; a point exactly on the equator or prime meridian would fail this
                    // check.
                    if (selectedPickUpLocationLat != 0.0 && selectedPickUpLocationLng != 0.0 && !addbookingLandmarkTV.getText().toString().trim().equalsIgnoreCase("")) {
                        //check for network
                        if (NetworkAvailablity.chkStatus(mContext)) {
                            // Exclusive customers without any exclusive driver get a dialog that
                            // leads to FavouriteDrivers instead of a booking.
                            if (isExclusive) {
                                if (exclusiveDriverDataListTempList.isEmpty()) {
                                    final Dialog alertDialog = new Dialog(getActivity());
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    alertDialog.setContentView(R.layout.alert_popup);
                                    alertDialog.setCancelable(false);
                                    Button buttonYes = (Button) alertDialog.findViewById(R.id.button_yes);
                                    LinearLayout titleContainer = (LinearLayout) alertDialog.findViewById(R.id.title_container);
                                    TextView textViewMessage = (TextView) alertDialog.findViewById(R.id.textView_message);
                                    textViewMessage.setText("Looks like you haven't added any exclusive drivers . Add a exclusive driver from click on 'Manage Exclusive' button.");
                                    buttonYes.setText("Manage Exclusive");
                                    TextView textViewTitle = (TextView) alertDialog.findViewById(R.id.textView_title);

                                    textViewTitle.setVisibility(View.GONE);
                                    buttonYes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            getFragmentManager().beginTransaction()
                                                    .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                                    .replace(R.id.root_container, new FavouriteDrivers())
                                                    .addToBackStack(FavouriteDrivers.class.getName())
                                                    .commit();
                                        }
                                    });
                                    alertDialog.show();
                                } else {
                                    bookNow(true);
                                }
                            } else {
                                bookNow(true);
                            }
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                        }
                    } else {
                        SnakeAlert.setSnake(getActivity(), "Please select location.", view);
                    }
                } else {
                    try {
                        alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ImageView_quickBook:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                        // The first tap writes the preference and shows the tutorial; later taps
                        // open QuickBookFragment.
                        if (!PreferenceConnector.readBoolean(getActivity(), "is quickbook", false)) {
                            PreferenceConnector.writeBoolean(getActivity(), "is quickbook", true);
                            tutorialFunction.startQuickBookingTutorial(mContext, quickBook);
                        } else {
                            getActivity()
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                                    .replace(R.id.root_container, QuickBookFragment.newInstance(String.valueOf(1)))
                                    .addToBackStack(QuickBookFragment.class.getName())
                                    .commit();
                        }
                    } else {
                        alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            // Tinting the pin before dropLocationCardClick makes the centre pin match the card
            // being edited.
            case R.id.drop_location_card:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                        marker.setImageResource(R.drawable.marker_red);
                        GoogleTracking.getDefaultTracker(getActivity())
                                .send(new HitBuilders.EventBuilder().setCategory("Drop Point")
                                        .setAction("Drop Point").setLabel("Drop Point").build());
                        dropLocationCardClick();
                    } else {
                        try {
                            alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            case R.id.pickup_location_card:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                        marker.setImageResource(R.drawable.marker_green);
                        GoogleTracking.getDefaultTracker(getActivity())
                                .send(new HitBuilders.EventBuilder().setCategory("Pick Up Point")
                                        .setAction("Pick Up Point").setLabel("Pick Up Point").build());
                        pickupLocationCardClick();
                    } else {
                        try {
                            alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            case R.id.imageView_pickup_favorite:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    // Until the favorite preference is true, the tap shows the favourite tutorial
                    // instead of the dialog.
                    if (!PreferenceConnector.readBoolean(mContext, "favorite", false)) {
                        tutorialFunction.startFavoriteLocationTutorial(mContext, imageViewPickupFavorite);
                    } else {

                        // Skips the dialog while the pickup text is blank or still the placeholder
                        // shown before geocoding.
                        if (!addbookingLandmarkTV.getText().toString().trim().equalsIgnoreCase("") && !addbookingLandmarkTV.getText().toString().trim().equalsIgnoreCase("Getting your location....")) {
                            AddFavoriteLocationDialog addFavoriteLocationDialog = new AddFavoriteLocationDialog();
                            Bundle bundle = new Bundle();
                            // Prefers the model from the search screen and falls back to the
                            // current pickup coordinates; with neither, the tap does nothing.
                            if (pickupLocationModel != null) {
                                bundle.putSerializable("data", pickupLocationModel);
                                bundle.putString("type", "pick");
                                bundle.putString("fav_location", addbookingLandmarkTV.getText().toString().trim());
                                bundle.putString("lat", "" + pickupLocationModel.getLat());
                                bundle.putString("lng", "" + pickupLocationModel.getLan());
                                addFavoriteLocationDialog.setArguments(bundle);
                                addFavoriteLocationDialog.setCancelable(false);
                                addFavoriteLocationDialog.show(getChildFragmentManager(), "Add Favorite Location Dialog");
                            } else if (mCurrentLocation != null) {
                                bundle.putString("type", "pick");
                                bundle.putString("fav_location", addbookingLandmarkTV.getText().toString().trim());
                                bundle.putString("lat", "" + mCurrentLocation.getLatitude());
                                bundle.putString("lng", "" + mCurrentLocation.getLongitude());
                                addFavoriteLocationDialog.setArguments(bundle);
                                addFavoriteLocationDialog.setCancelable(false);
                                addFavoriteLocationDialog.show(getChildFragmentManager(), "Add Favorite Location Dialog");
                            }
                        }

                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            case R.id.imageView_drop_favorite:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (!PreferenceConnector.readBoolean(mContext, "favorite", false)) {
                        tutorialFunction.startFavoriteLocationTutorial(mContext, imageViewDropFavorite);
                    } else {
                        // The drop dialog is skipped while the text is blank or the "Drop off
                        // location" placeholder.
                        if (!dropLocationTV.getText().toString().trim().equalsIgnoreCase("") && !dropLocationTV.getText().toString().trim().equalsIgnoreCase("Drop off location")) {
                            AddFavoriteLocationDialog addFavoriteLocationDialog = new AddFavoriteLocationDialog();
                            Bundle bundle = new Bundle();
                            if (dropLocationModel != null) {
                                bundle.putSerializable("data", dropLocationModel);
                                bundle.putString("type", "drop");
                                bundle.putString("fav_location", dropLocationTV.getText().toString().trim());
                                bundle.putString("lat", "" + dropLocationModel.getLat());
                                bundle.putString("lng", "" + dropLocationModel.getLan());
                                addFavoriteLocationDialog.setArguments(bundle);
                                addFavoriteLocationDialog.setCancelable(false);
                                addFavoriteLocationDialog.show(getChildFragmentManager(), "Add Favorite Location Dialog");
                            } else if (dropLocation != null) {
                                bundle.putString("type", "drop");
                                bundle.putString("fav_location", dropLocationTV.getText().toString().trim());
                                bundle.putString("lat", "" + dropLocation.getLatitude());
                                bundle.putString("lng", "" + dropLocation.getLongitude());
                                addFavoriteLocationDialog.setArguments(bundle);
                                addFavoriteLocationDialog.setCancelable(false);
                                addFavoriteLocationDialog.show(getChildFragmentManager(), "Add Favorite Location Dialog");
                            }
                        }
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            // Flips the loading toggle, recomputes the selected vehicle's covered flag from the
            // covered toggle, and redraws drivers and ETAs with the new filters.
            case R.id.vehicle_type_unloading:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (!PreferenceConnector.readBoolean(getActivity(), "vehile_unloading", false)) {
                        tutorialFunction.startVehicleTypeUnloadingTutorial(getActivity(), vehicleTypeLoadingServices);
                    } else {


                        vehicleTypeLoadingServices.setSelected(!vehicleTypeLoadingServices.isSelected());

                        if (vehicleCategoryDataList != null && vehicleCategoryDataList.size() != 0) {
                            try {
                                if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                                    // For a default-covered vehicle the flag is the inverse of the
                                    // toggle, for any other vehicle it equals the toggle; so with
                                    // the toggle off, the default-covered vehicle stays covered
                                    // and the other stays uncovered.
                                    vehicleCategoryDataList.get(selectedVehiclePosition).setCovered(!vehicleTypeCovered.isSelected() ? true : false);

                                } else {
                                    vehicleCategoryDataList.get(selectedVehiclePosition).setCovered(vehicleTypeCovered.isSelected() ? true : false);
                                }
                                mAdapter.notifyItemChanged(selectedVehiclePosition);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Same filter and ETA refresh as getFreeDrivers, measured from the current
                        // camera centre.
                        if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                            showDriversOnMap(selecteCategoryId, vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
                            LatLng at = mgoogleMap.getCameraPosition().target;
                            Location loc = new Location("");
                            loc.setLatitude(at.latitude);
                            loc.setLongitude(at.longitude);
                            getETA1(loc);
                        } else {
                            showDriversOnMap(selecteCategoryId, !vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
                            LatLng at = mgoogleMap.getCameraPosition().target;
                            Location loc = new Location("");
                            loc.setLatitude(at.latitude);
                            loc.setLongitude(at.longitude);
                            getETA1(loc);
                        }
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            // Flips the covered toggle and then follows the same flag update and redraw as the
            // loading toggle above.
            case R.id.vehicle_type_covered:
                if (NetworkAvailablity.chkStatus(mContext)) {
                    if (!PreferenceConnector.readBoolean(getActivity(), "is home", false)) {
                        // The tutorial is passed the selected vehicle's default covered status, so
                        // it can describe the toggle in the right sense.
                        tutorialFunction.startHomeScreenTutorial(getActivity(), vehicleTypeCovered, vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus());
                    } else {
                        vehicleTypeCovered.setSelected(!vehicleTypeCovered.isSelected());

                        if (vehicleCategoryDataList != null && vehicleCategoryDataList.size() != 0) {
                            try {
                                if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                                    vehicleCategoryDataList.get(selectedVehiclePosition).setCovered(!vehicleTypeCovered.isSelected() ? true : false);

                                } else {
                                    vehicleCategoryDataList.get(selectedVehiclePosition).setCovered(vehicleTypeCovered.isSelected() ? true : false);
                                }
                                mAdapter.notifyItemChanged(selectedVehiclePosition);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                            showDriversOnMap(selecteCategoryId, vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
                            LatLng at = mgoogleMap.getCameraPosition().target;
                            Location loc = new Location("");
                            loc.setLatitude(at.latitude);
                            loc.setLongitude(at.longitude);
                            getETA1(loc);
                        } else {
                            showDriversOnMap(selecteCategoryId, !vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
                            LatLng at = mgoogleMap.getCameraPosition().target;
                            Location loc = new Location("");
                            loc.setLatitude(at.latitude);
                            loc.setLongitude(at.longitude);
                            getETA1(loc);
                        }
                    }
                } else {
                    SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the booking from the selections and hands it to the booking screen; isBookNow true
     * books for the current time, false uses finalCalender from the pickers.
     */
    private void bookNow(boolean isBookNow) {
        if (!isIndore) {
            // Unserved points stop here; the toast is suppressed while the pickup text is still
            // the placeholder.
            if (!addbookingLandmarkTV.getText().toString().trim().equalsIgnoreCase("Getting your location....")) {
                Toast.makeText(mContext, "Sorry, we don't serve this location yet.", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        BookingModel bookingModel = new BookingModel();
        bookingModel.setSelectedVehicleCategory(selecteCategoryId);
        bookingModel.setSelectedvehicleCategoryname(selecteCategoryName);
        bookingModel.setVehicle(mSelectedVehicle);
        bookingModel.setCityId(mCityId);
        String finalDate = "";
        if (isBookNow) {
            try {
                // Formatting failures are only printed, leaving finalDate empty in the model.
                finalDate = Utils.formatDate(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bookingModel.setBookLater(false);
        } else {
            try {
                finalDate = Utils.formatDate(finalCalender.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            bookingModel.setBookLater(true);
        }
        bookingModel.setBookingTime(finalDate);
        bookingModel.setCustomerId(DataController.getInstance().getUserData().getUser().getId());
        // This first value is replaced in the block below whenever a category list exists, using
        // the same inversion rule as the toggles.
        bookingModel.setCovered(!vehicleTypeCovered.isSelected());

        if (vehicleCategoryDataList != null && vehicleCategoryDataList.size() != 0) {
            try {
                if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                    bookingModel.setCovered(!vehicleTypeCovered.isSelected() ? true : false);

                } else {
                    bookingModel.setCovered(vehicleTypeCovered.isSelected() ? true : false);
                }
                mAdapter.notifyItemChanged(selectedVehiclePosition);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<LandmarkModel> bookingLandmarkDataArrayList = new ArrayList<>();
        // A positive credit limit, copied in getVehicleCategory, marks the booking as paid at
        // pickup.
        if (DataController.getInstance().getUserData().getUser().getCreditLimit() > 0) {
            bookingModel.setPaymentAtPickup(true);
        }
        LandmarkModel pickupLandmarkData = new LandmarkModel();
        pickupLandmarkData.setFavorite(selectedPickupLocationIsFavorite);
        pickupLandmarkData.setLatitude(selectedPickUpLocationLat);
        pickupLandmarkData.setLongitude(selectedPickUpLocationLng);
        pickupLandmarkData.setLandmark(addbookingLandmarkTV.getText().toString());
        pickupLandmarkData.setPickup(true);
        if (pickupLocationModel != null && pickupLocationModel.isFavorite()) {
            pickupLandmarkData.setMobileNumber(pickupLocationModel.getNumber());
        }

        LandmarkModel dropLandmarkData = new LandmarkModel();
        dropLandmarkData.setFavorite(selectedDropLocationIsFavorite);
        dropLandmarkData.setLandmark(dropLocationTV.getText().toString().trim());
        dropLandmarkData.setLatitude(selectedDropLocationLat);
        dropLandmarkData.setLongitude(selectedDropLocationLng);
        // The list order matters: pickup first, drop second.
        bookingLandmarkDataArrayList.add(pickupLandmarkData);
        bookingLandmarkDataArrayList.add(dropLandmarkData);
        bookingModel.setLandmarkList(bookingLandmarkDataArrayList);
        bookingModel.setBookingType(BookingModel.BookingType.normal);

        // The model is handed on through the DataController singleton;
        // AddBookingFragment.newInstance only receives the value 1.
        DataController.getInstance().setBookingModel(bookingModel);
        Log.e(TAG, "bookNow: " + new Gson().toJson(bookingModel));
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out)
                .replace(R.id.root_container, AddBookingFragment.newInstance(1))
                .addToBackStack(AddBookingFragment.class.getName())
                .commit();
    }



    /**
     * pickup and drop location card animation
     */

    ValueAnimator vAnimator1 = ValueAnimator.ofFloat(1f, 25f);
    /**
     * Both animators run from 1 to 25; the update listeners map the value to card offsets, with 10
     * as the turning point.
     */
    ValueAnimator vAnimator2 = ValueAnimator.ofFloat(1f, 25f);
    /**
     * Puts the cards in their pickup-active state: pickup in front and white, drop behind and
     * grey, the pickup card shifted down 15 px and the drop card up 15 px from their baselines,
     * and flag set to 1.
     */
    private void manageAddressCard() {
        pickupLocationCard.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
        dropLocationCard.setCardBackgroundColor(Color.parseColor("#FFF1F1F1"));
        layoutParams1 = (RelativeLayout.LayoutParams) pickupLocationCard.getLayoutParams();
        layoutParams2 = (RelativeLayout.LayoutParams) dropLocationCard.getLayoutParams();
        pickupLocationCard.setOnClickListener(this);
        dropLocationCard.setOnClickListener(this);
        cy1 = pickupLocationCard.getTranslationY();
        cy2 = dropLocationCard.getTranslationY();
        pickupLocationCard.bringToFront();
        flag = 1;
        dropLocationCard.setTranslationY(cy2 - 15f);
        pickupLocationCard.setTranslationY(cy1 + 15f);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        float widthInDP =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());


        // The drop card is the screen width less 60 dp; on a 1080 px screen at density 3, 60 dp is
        // 180 px, giving 900 px.
        int minus = (int) (width - widthInDP);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                dropLocationCard.getLayoutParams();
        layoutParams2.width = minus;

        dropLocationCard.setLayoutParams(layoutParams2);

        addbookingLandmarkTV.setGravity(Gravity.CENTER);
        addbookingLandmarkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        dropLocationTV.setGravity(Gravity.BOTTOM);
        dropLocationTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        Utils.resizeImage(imageViewDrop, 18, 80);
        Utils.resizeImage(imageViewPickup, 32, 16);

        imageViewDropFavorite.setVisibility(View.GONE);
        imageViewPickupFavorite.setVisibility(View.VISIBLE);
    }

    /**
     * selected card: 1 pickup, 2 drop
     */
    private int flag;

    /**
     * A tap on the inactive pickup card animates it to the front and restyles both cards; a tap
     * while it is already active opens the pickup search screen.
     */
    private void pickupLocationCardClick() {

        if (flag != 1) {
            flag = 1;
            vAnimator1.setRepeatCount(0);
            vAnimator1.setDuration(300);
            vAnimator1.setEvaluator(new FloatEvaluator());
            vAnimator1.setInterpolator(new LinearInterpolator());
            vAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // From 1 to 10 the cards move apart by value, pickup up and drop down; above
                    // 10 they cross back, and at 25 pickup sits at cy1 + 15 and drop at cy2 - 15,
                    // the same offsets manageAddressCard set.
                    float value = (float) animation.getAnimatedValue();

                    if (value <= 10f) {
                        pickupLocationCard.setTranslationY(cy1 - value);
                        dropLocationCard.setTranslationY(cy2 + value);
                    } else if (value > 10f) {
                        pickupLocationCard.setTranslationY(cy1 + (value - 10f));
                        dropLocationCard.setTranslationY(cy2 - (value - 10f));
                        // Past 12 the cards have crossed, so pickup is raised above drop in
                        // drawing order from then on.
                        if (value > 12) {
                            pickupLocationCard.bringToFront();

                        }

                    }

                    // The animator's last frame yields exactly its end value 25, so this runs on
                    // the final frame and swaps the card colours.
                    if (value == 25f) {
                        pickupLocationCard.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        dropLocationCard.setCardBackgroundColor(Color.parseColor("#FFF1F1F1"));
                    }
                    // In the first half the drop card's elevation falls from 10 toward 5; in the
                    // second half the pickup card's rises toward 10.
                    if (animation.getAnimatedFraction() > 0.5) {
                        ViewCompat.setElevation(pickupLocationCard, 10 * animation.getAnimatedFraction());
                    } else {
                        ViewCompat.setElevation(dropLocationCard, 10 - 10 * animation.getAnimatedFraction());
                    }
                }
            });
            vAnimator1.start();

            if (mCurrentLocation != null) {
                updateSelectedLocationMap(mCurrentLocation);
            }

            // Widens the now-active card by 40 px and narrows the other by 40 px, using the widths
            // measured at the time of the tap.
            layoutParams1.width = pickupLocationCard.getWidth() + 40;
            pickupLocationCard.setLayoutParams(layoutParams1);
            layoutParams2.width = dropLocationCard.getWidth() - 40;
            dropLocationCard.setLayoutParams(layoutParams2);
            pickupLocationCard.bringToFront();

            addbookingLandmarkTV.setGravity(Gravity.CENTER);
            addbookingLandmarkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            dropLocationTV.setGravity(Gravity.BOTTOM);
            dropLocationTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            Utils.resizeImage(imageViewDrop, 18, 80);
            Utils.resizeImage(imageViewPickup, 32, 16);

            imageViewDropFavorite.setVisibility(View.GONE);
            imageViewPickupFavorite.setVisibility(View.VISIBLE);
        } else {
            Intent intent1 = new Intent(mContext, SearchLocationActivity.class);
            intent1.putExtra("title", getString(R.string.enter_pickup_location));
            getActivity().startActivityForResult(intent1, HomeScreenFragment.PICKUP_LOCATION_REQUEST_CODE);
        }
    }

    /**
     * Mirror of pickupLocationCardClick for the drop card, setting flag to 2; removing old update
     * listeners first keeps repeated switches from stacking listeners on vAnimator2.
     */
    private void dropLocationCardClick() {

        if (flag != 2) {
            flag = 2;

            vAnimator2.setRepeatCount(0);
            vAnimator2.setDuration(300);
            vAnimator2.setEvaluator(new FloatEvaluator());
            vAnimator2.setInterpolator(new LinearInterpolator());
            vAnimator2.removeAllUpdateListeners();
            vAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();

                    if (value <= 10f) {
                        dropLocationCard.setTranslationY(cy2 + value);
                        pickupLocationCard.setTranslationY(cy1 - value);
                    } else if (value > 10f) {
                        dropLocationCard.setTranslationY(cy2 - (value - 10f));
                        pickupLocationCard.setTranslationY(cy1 + (value - 10f));
                        if (value > 12) {
                            dropLocationCard.bringToFront();
                        }
                    }
                    if (value == 25f) {
                        dropLocationCard.setCardBackgroundColor(Color.parseColor("#FFFFFFFF"));
                        pickupLocationCard.setCardBackgroundColor(Color.parseColor("#FFF1F1F1"));
                        if (NetworkAvailablity.chkStatus(mContext)) {
                            // At the end of the animation the drop search opens by itself only
                            // while the drop text still equals the enter_drop_location resource
                            // text, meaning no drop has been chosen yet.
                            if (dropLocationTV.getText().toString().trim().equalsIgnoreCase(mContext.getResources().getString(R.string.enter_drop_location))) {
                                Intent intent2 = new Intent(mContext, SearchLocationActivity.class);
                                intent2.putExtra("title", getString(R.string.enter_drop_location1));
                                getActivity().startActivityForResult(intent2, HomeScreenFragment.DROP_LOCATION_REQUEST_CODE);
                            }
                        } else {
                            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);
                        }
                    }
                    if (animation.getAnimatedFraction() > 0.5) {
                        ViewCompat.setElevation(dropLocationCard, 10 * animation.getAnimatedFraction());
                    } else {
                        ViewCompat.setElevation(pickupLocationCard, 10 - 10 * animation.getAnimatedFraction());
                    }
                }
            });
            vAnimator2.start();
            if (dropLocation != null) {
                updateSelectedLocationMap(dropLocation);
            }

            layoutParams1.width = pickupLocationCard.getWidth() - 40;
            pickupLocationCard.setLayoutParams(layoutParams1);
            layoutParams2.width = dropLocationCard.getWidth() + 40;
            dropLocationCard.setLayoutParams(layoutParams2);

            addbookingLandmarkTV.setGravity(Gravity.TOP);
            addbookingLandmarkTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            dropLocationTV.setGravity(Gravity.CENTER);
            dropLocationTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            imageViewDropFavorite.setVisibility(View.VISIBLE);
            imageViewPickupFavorite.setVisibility(View.GONE);
            Utils.resizeImage(imageViewPickup, 18, 48);
            Utils.resizeImage(imageViewDrop, 32, 16);
        } else {
            Intent intent2 = new Intent(mContext, SearchLocationActivity.class);
            intent2.putExtra("title", getString(R.string.enter_drop_location1));
            getActivity().startActivityForResult(intent2, HomeScreenFragment.DROP_LOCATION_REQUEST_CODE);
        }
    }
    /**
     * Builds the schedule pickers: the date dialog allows today up to three days ahead, then
     * always opens the time dialog, and a valid time calls bookNow(false).
     */
    public void getTimeStatus() {
        // The buffer is a count of minutes read from preferences, 0 when unset; onTimeSet uses it
        // as the minimum lead time for same-day bookings.
        int bufferTime = (int) PreferenceConnector.readLong(mContext, "buffer_time", 0);
        finalCalender = Calendar.getInstance();
        final Calendar mcurrentTime1 = Calendar.getInstance();
        final int today = mcurrentTime1.getTime().getDate();
        fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                flagsTime = true;
                newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);
                Log.e("date", newDate.toString());
                if (newDate.before(today)) {
                    Toast.makeText(getContext(), "sorry select future dates", Toast.LENGTH_SHORT).show();
                } else {
                    finalCalender.set(Calendar.YEAR, year);
                    finalCalender.set(Calendar.MONTH, month);
                    finalCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    Log.e("date", newDate.toString());
                }
                // The time picker opens after every date choice, and finalCalender keeps its
                // previous date when the date branch above is not taken.
                mTimePicker.show();
            }
        }, mcurrentTime1.get(Calendar.YEAR), mcurrentTime1.get(Calendar.MONTH), mcurrentTime1.get(Calendar.DAY_OF_MONTH));
        // One second before now keeps today selectable while earlier days are disabled.
        fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);

        // bookings can be scheduled up to three days ahead
        Date futureDate = c.getTime();

        fromDatePickerDialog.getDatePicker().setMaxDate(futureDate.getTime());
        final Calendar mcurrentTime = Calendar.getInstance();
        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                Log.e("time", String.valueOf(selectedHour));
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                calendar.set(Calendar.MINUTE, selectedMinute);

                Date currentDate = new Date();
                // Same-day times must be later than now plus the buffer; with a buffer of 30 at
                // 10:00, picking 10:20 is refused and 10:45 is accepted. Other days accept any
                // time.
                if (isSameDay(newDate, mcurrentTime)) {
                    long selectedTime = calendar.getTimeInMillis();
                    Log.e(" time", String.valueOf(calendar.getTimeInMillis()));
                    // calendar carries today's date with the chosen hour and minute, which is why
                    // this comparison only runs in the same-day branch.
                    if (calendar.getTimeInMillis() <= (System.currentTimeMillis() + (bufferTime * ONE_MINUTE_IN_MILLIS))) {
                        mTimePicker.dismiss();
                        SnakeAlert.setSnake(getActivity(), "Please enter valid date and time", view);
                    } else {
                        finalCalender.set(Calendar.HOUR_OF_DAY, selectedHour);
                        finalCalender.set(Calendar.MINUTE, selectedMinute);
                        bookNow(false);
                    }
                } else {
                    finalCalender.set(Calendar.HOUR_OF_DAY, selectedHour);
                    finalCalender.set(Calendar.MINUTE, selectedMinute);
                    bookNow(false);
                }
            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");
    }

    @Override
    public void onItemClick(View view, int position) {

        // The toggles are only cleared when a different vehicle is chosen, so tapping the current
        // one keeps its options.
        if (selectedVehiclePosition != position) {
            vehicleTypeCovered.setSelected(false);
            vehicleTypeLoadingServices.setSelected(false);
            if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
                vehicleCategoryDataList.get(selectedVehiclePosition).setCovered(true);
            } else {
                vehicleCategoryDataList.get(selectedVehiclePosition).setCovered(false);
            }
            vehicleCategoryDataList.get(selectedVehiclePosition).setLoadingServices(false);
        }
        selectedVehiclePosition = position;

        for (int i = 0; i < vehicleCategoryDataList.size(); i++) {
            if (i == position) {
                vehicleCategoryDataList.get(i).setSelected(true);

            } else {
                vehicleCategoryDataList.get(i).setSelected(false);
            }
        }
        vehicleCategoryDataList.get(position).setSelected(true);
        mAdapter.notifyDataSetChanged();
        // Takes the vehicle from the adapter at the tapped position for name, id and the option
        // flags below.
        Vehicle vehicleDataModel = mAdapter.getSeletedModel(position);
        mSelectedVehicle = vehicleDataModel;
        selecteCategoryName = vehicleDataModel.getVehicleName();
        selecteCategoryId = vehicleDataModel.getId();

        // Same inversion rule as elsewhere: the toggle state is passed as is for default-covered
        // vehicles and inverted for the others.
        if (vehicleCategoryDataList.get(selectedVehiclePosition).isDefaultCoveredStatus()) {
            showDriversOnMap(selecteCategoryId, vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
        } else {
            showDriversOnMap(selecteCategoryId, !vehicleTypeCovered.isSelected(), vehicleTypeLoadingServices.isSelected());
        }

        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustCurrentLocationButton(mapFragment);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation topDown = AnimationUtils.loadAnimation(getActivity(), R.anim.top_down);
        topDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vehicleTypeLayout.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustCurrentLocationButton(mapFragment);
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The strip slides up with bottom_up when the vehicle offers other services, showing the
        // covered toggle, the loading toggle or both from its allow flags.
        if (vehicleDataModel.isOtherServices()) {
            if (vehicleDataModel.isAllowUncovered() && (!vehicleDataModel.isAllowLoading() || !vehicleDataModel.isAllowUnloading())) {
                vehicleTypeLayout.setVisibility(View.VISIBLE);
                vehicleTypeLayout.startAnimation(bottomUp);
                vehicleTypeCovered.setVisibility(View.VISIBLE);
                vehicleTypeLoadingServices.setVisibility(View.GONE);
            }
            else
            if (!vehicleDataModel.isAllowUncovered() && (vehicleDataModel.isAllowLoading() || vehicleDataModel.isAllowUnloading())) {
                vehicleTypeLayout.setVisibility(View.VISIBLE);
                vehicleTypeLayout.startAnimation(bottomUp);
                vehicleTypeCovered.setVisibility(View.GONE);
                vehicleTypeLoadingServices.setVisibility(View.VISIBLE);
            } else if (vehicleDataModel.isAllowUncovered() && (vehicleDataModel.isAllowLoading() || vehicleDataModel.isAllowUnloading())) {
                vehicleTypeLayout.setVisibility(View.VISIBLE);
                vehicleTypeLayout.startAnimation(bottomUp);
                vehicleTypeCovered.setVisibility(View.VISIBLE);
                vehicleTypeLoadingServices.setVisibility(View.VISIBLE);
            }

        } else {
            // topDown sets the strip GONE when it ends, so the strip slides away before it
            // disappears.
            vehicleTypeLayout.startAnimation(topDown);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            // Received permission result for location permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                updateCurrentLocationMap(mCurrentLocation, 16);
            } else {
                // Permission was denied. Display an error message.
                alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, mContext, false);
            }
        }
    }

    /**
     * Runs on the main thread and finishes the work of the geocoding threads: message 0 applies
     * the pickup address and checks service for that point, message 1 applies the drop address.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mCurrentLocation != null) {
                    if (NetworkAvailablity.chkStatus(mContext)) {
                        // A one-shot override from newInstance arguments: the pickup and city are
                        // taken from them and AlertUtils.manage_city is reset, so later messages
                        // use the normal branch.
                        if (getArguments() != null && AlertUtils.manage_city) {
                            double lat = getArguments().getDouble("lat", 0.0);
                            double lng = getArguments().getDouble("lang", 0.0);
                            mCityId = getArguments().getLong("cityId");
                            mCurrentLocation.setLatitude(lat);
                            mCurrentLocation.setLongitude(lng);
                            updateSelectedLocationMap(mCurrentLocation);
                            if (isExclusive) {
                                getFavDrivers();
                            } else {
                                getVehicleCategory(mCityId);
                            }
                            addbookingLandmarkTV.setText(addresss);
                            AlertUtils.manage_city = false;
                        } else {
                            addbookingLandmarkTV.setText(addresss);
                            // A served point turns on booking and reloads categories for the
                            // customer type; an unserved point sets isIndore false and, once the
                            // address is no longer the placeholder, swaps the booking bar for the
                            // not-served text.
                            if (Utils.isServiceAvailable(mCurrentLocation)) {
                                isIndore = true;
                                buttonBookNow.setClickable(true);
                                layoutBottom.setVisibility(View.VISIBLE);
                                noServeLocationTxt.setVisibility(View.GONE);
                                // When the point lies in a different city, mCityId switches to it
                                // before the category request, so the list matches the new city.
                                if (mCityId.intValue() != Utils.getCityIdAtLocation(mCurrentLocation).intValue()) {
                                    mCityId = Utils.getCityIdAtLocation(mCurrentLocation);
                                }
                                if (isExclusive) {
                                    getFavDrivers();
                                } else {
                                    getVehicleCategory(mCityId);
                                }
                            } else {
                                isIndore = false;
                                if (!addbookingLandmarkTV.getText().toString().trim().equalsIgnoreCase("Getting your location....")) {

                                    layoutBottom.setVisibility(View.GONE);
                                    noServeLocationTxt.setVisibility(View.VISIBLE);


                                    // Waits 1000 ms so the hidden booking bar has been laid out
                                    // before the location button is moved down.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            adjustCurrentLocationButton(mapFragment);
                                        }
                                    }, 1000);
                                }
                            }
                        }
                        // The pickup coordinates used by the book-now check are set here, only
                        // after geocoding has come back for this point.
                        selectedPickUpLocationLat = mCurrentLocation.getLatitude();
                        selectedPickUpLocationLng = mCurrentLocation.getLongitude();
                        if (selectedPickupLocationIsFavorite) {
                            imageViewPickupFavorite.setImageResource(R.drawable.ic_fav_check);
                        } else {
                            imageViewPickupFavorite.setImageResource(R.drawable.ic_fav_uncheck);
                        }
                    }
                }
            } else if (msg.what == 1) {
                // Message 1 applies the drop address and coordinates only once a drop point
                // exists; onResult also sends it after the settings check, when dropLocation may
                // still be null.
                if (dropLocation != null) {
                    dropLocationTV.setText(dropAddresss);
                    selectedDropLocationLat = dropLocation.getLatitude();
                    selectedDropLocationLng = dropLocation.getLongitude();
                    if (selectedDropLocationIsFavorite) {
                        imageViewDropFavorite.setImageResource(R.drawable.ic_fav_check);
                    } else {
                        imageViewDropFavorite.setImageResource(R.drawable.ic_fav_uncheck);
                    }
                }
            }
        }
    };

    @Override
    public void onCameraIdle() {
        Log.e("onCameraIdle", "" + reason);
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            LatLng at = mgoogleMap.getCameraPosition().target;
            changeIconColor(false);
            // Dragging while the pickup card is active drops any favourite or search model, since
            // the new point no longer matches them.
            if (flag == 1) {
                selectedPickupLocationIsFavorite = false;
                pickupLocationModel = null;
                // Creates the pickup object when no fix has arrived yet, so a drag alone can set a
                // pickup.
                if (mCurrentLocation == null) {
                    mCurrentLocation = new Location("");
                }
                mCurrentLocation.setLatitude(at.latitude);
                mCurrentLocation.setLongitude(at.longitude);
                try {
                    new Thread() {
                        public void run() {
                            addresss = mapLocationUtils
                                    .getAddressFromLatLng(getActivity(), mCurrentLocation.getLatitude(),
                                            mCurrentLocation.getLongitude());
                            messageHandler.sendEmptyMessage(0);
                        }
                    }.start();
                    // ETAs are recomputed at once for the new centre while the address lookup is
                    // still running on its thread.
                    getETA1(mCurrentLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (flag == 2) {
                selectedDropLocationIsFavorite = false;
                dropLocationModel = null;
                if (dropLocation == null) {
                    dropLocation = new Location("");
                }
                dropLocation.setLatitude(at.latitude);
                dropLocation.setLongitude(at.longitude);
                try {
                    new Thread() {
                        public void run() {
                            dropAddresss = mapLocationUtils
                                    .getAddressFromLatLng(getActivity(),
                                            dropLocation.getLatitude(),
                                            dropLocation.getLongitude());
                            messageHandler.sendEmptyMessage(1);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
            // A my-location tap moves the camera to the device, so the last fused fix, not the
            // camera target, becomes the active card's point; a null fix skips the update.
            final Location navigateDrop = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (flag == 1 && navigateDrop != null) {
                selectedPickupLocationIsFavorite = false;
                pickupLocationModel = null;
                mCurrentLocation.setLatitude(navigateDrop
                        .getLatitude());
                mCurrentLocation.setLongitude(navigateDrop
                        .getLongitude());

                if (navigateDrop != null) {
                    try {
                        new Thread() {
                            public void run() {
                                addresss = mapLocationUtils
                                        .getAddressFromLatLng(getActivity(),
                                                navigateDrop
                                                        .getLatitude(),
                                                navigateDrop
                                                        .getLongitude());
                                messageHandler.sendEmptyMessage(0);
                            }
                        }.start();
                        getETA1(mCurrentLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (flag == 2 && navigateDrop != null) {
                selectedDropLocationIsFavorite = false;
                dropLocationModel = null;
                if (dropLocation == null) {
                    dropLocation = new Location("");
                }
                dropLocation.setLatitude(navigateDrop.getLatitude());
                dropLocation.setLongitude(navigateDrop.getLongitude());


                try {
                    new Thread() {
                        public void run() {
                            dropAddresss = mapLocationUtils
                                    .getAddressFromLatLng(getActivity(),
                                            navigateDrop.getLatitude(),
                                            navigateDrop.getLongitude());
                            messageHandler.sendEmptyMessage(1);
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
            if (flag == 1) {
                if (mCurrentLocation != null) {
                    try {
                        new Thread() {
                            public void run() {
                                addresss = mapLocationUtils
                                        .getAddressFromLatLng(getActivity(),
                                                mCurrentLocation
                                                        .getLatitude(),
                                                mCurrentLocation
                                                        .getLongitude());
                                messageHandler.sendEmptyMessage(0);
                            }
                        }.start();
                        getETA1(mCurrentLocation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (flag == 2) {
                if (dropLocation != null) {
                    try {
                        new Thread() {
                            public void run() {
                                dropAddresss = mapLocationUtils
                                        .getAddressFromLatLng(getActivity(),
                                                dropLocation
                                                        .getLatitude(),
                                                dropLocation
                                                        .getLongitude());
                                messageHandler.sendEmptyMessage(1);
                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Last move reason reported by the map, read by onCameraIdle when the movement ends.
     */
    private int reason;
    @Override
    public void onCameraMoveStarted(int reason) {
        Log.e("onCameraMoveStarted", "" + reason);
        this.reason = reason;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mCurrentLocation == null) {
            mCurrentLocation = location;
        }
        DataController.getInstance().setCurrentLocation(location);
    }

    /**
     * Checks the high-accuracy request against the device settings; the answer comes back in
     * onResult because this class is the callback.
     */
    private void checkLocationSetting() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequest);
        pendingResult.setResultCallback(this);
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.e(TAG, "All location settings are satisfied.");
                try {
                    if (marshMallowPermissionFragment.checkPermissionForLocation()) {
                        mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                        if (mCurrentLocation != null) {
                            updateCurrentLocationMap(mCurrentLocation, 16);
                        } else {
                            // Without a last fix the stored location of the current city is shown
                            // instead, so the map still has a point to geocode.
                            mCurrentLocation = utils.getCurrentCityLocation(mCityId);
                            updateCurrentLocationMap(mCurrentLocation, 25);
                        }
                    } else {
                        try {
                            marshMallowPermissionFragment.requestPermissionForFragmentLocation();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Refreshes the drop card's text and coordinates once settings are confirmed.
                    messageHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.e(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                        "upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(getActivity(), 1);
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");
                break;
        }
    }

    /**
     * Exclusive drivers of the customer; getVehicleCategory keeps only categories that one of
     * these drivers serves.
     */
    private List<ActiveDriverDatum> exclusiveDriverDataListTempList;
    /**
     * Loads the customer's favourite drivers and then always chains into getVehicleCategory, so
     * for exclusive customers categories load only after this succeeds.
     */
    private void getFavDrivers() {
        Long cutomerId = DataController.getInstance().getUserData().getUser().getId();
        apiClient.getFavoriteDriverList(cutomerId).enqueue(new Callback<ActiveDriverModel>() {
            @Override
            public void onResponse(Call<ActiveDriverModel> call, Response<ActiveDriverModel> response) {

                Log.e("DriverResponse", new Gson().toJson(response.body()));
                if (response.isSuccessful()) {
                    if (response.body().getSuccess()) {
                        ActiveDriverModel activeDriverDataResponse = response.body();
                        // The old list object is emptied and then replaced by the response's list,
                        // so exclusiveDriverDataListTempList now refers to the server data.
                        exclusiveDriverDataListTempList.clear();
                        exclusiveDriverDataListTempList = activeDriverDataResponse.getData();
                        getVehicleCategory(mCityId);
                    }
                } else {
                    loaderDialog.dismissDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Call<ActiveDriverModel> call, Throwable t) {
                loaderDialog.dismissDialog(getActivity());
            }
        });
    }

    /**
     * Maps a distance in km to an ETA value: up to 80 km it is 4·d plus 2.4·d, so 10 km gives 40 +
     * 30 = 70 and 80 km gives 320 + 240 = 560; beyond 80 km it is 240 + 4·d, so 100 km gives 640.
     * Both formulas meet at 560 for 80 km.
     */
    private long calculateEta(float distance) {
        long etaCalculation = 0;
        if (distance <= 80) {
            etaCalculation = (long) (((long) (4 * distance)) + (((distance * 100) / 80) * 240 / 100));
        } else {
            etaCalculation = 240 + ((long) (4 * distance));
        }
        return etaCalculation;
    }
}
