/*
 * An Application subclass that acts as the app-wide store of shared state and network setup.
 * onCreate starts Crashlytics, sets default fonts and saves the instance in mInstance, which
 * getInstance() hands to the rest of the app. The static Retrofit factories build clients for
 * AppConstants.BASE_URL that convert JSON with Gson. User data, vehicles and app config are cached
 * in fields and backed by DBHelper offline storage keyed by OfflineDataType. The other models are
 * plain in-memory fields that screens pass to each other through the getters and setters, and they
 * are lost when the process ends.
 */
package mellalia.maalgaadicustomerapp.controller;

import android.app.Application;
import android.location.Location;
import android.util.Log;

import mellalia.maalgaadicustomerapp.FavouriteLocation.FavLocation;
import mellalia.maalgaadicustomerapp.FirebaseNotification.NotificationDataModel;
import mellalia.maalgaadicustomerapp.Model.BookingModel;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.Vehicle;
import mellalia.maalgaadicustomerapp.Model.VehicleCategoryDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Model.fixedBooking.FixedBooking;
import mellalia.maalgaadicustomerapp.Model.responseRating.RatingModel;
import mellalia.maalgaadicustomerapp.Setting.SettingModel;
import mellalia.maalgaadicustomerapp.TripDetail.AddComplaintData;
import mellalia.maalgaadicustomerapp.TripDetail.ComplaintData;
import mellalia.maalgaadicustomerapp.TripDetail.ComplaintModel;
import mellalia.maalgaadicustomerapp.TripDetail.PastTrip;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;
import mellalia.maalgaadicustomerapp.TripDetail.SubIssue;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailModel;
import mellalia.maalgaadicustomerapp.TripEstimate.TripEstimateDataModel;
import mellalia.maalgaadicustomerapp.Utils.AppConstants;
import mellalia.maalgaadicustomerapp.Utils.FontsOverride;
import mellalia.maalgaadicustomerapp.complain.Model.ComplainDataModel;
import mellalia.maalgaadicustomerapp.complain.Model.ComplaintBookingModel;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DataController extends Application {
    /**
     * Static, so it is shared by the whole process; it changes only through activityResumed and
     * activityPaused.
     */
    public static boolean activityVisible;
    private static Retrofit retrofit;
    private static Retrofit retrofitWithTimeout;
    /**
     * Set in onCreate; until Android has created the Application it is null, and so is
     * getInstance().
     */
    public static DataController mInstance;
    private UserDataModel userDataModel = null;
    private AppConfig appConfig;
    private ArrayList<Vehicle> vehicleList = null;
    /**
     * Fields built with new here are non-null until a setter is given null; the fields left null
     * stay null until their setter runs.
     */
    private BookingModel bookingModel = new BookingModel();
    /**
     * Holds the booking request Call, so another caller can get the same Call object back later
     * through getAddBookingApi.
     */
    private Call<JsonObject> addBookingApi = null;
    private SettingModel setting = new SettingModel();
    private ComplaintModel complaintModel = new ComplaintModel();
    ComplainDataModel trackComplainDataList=null;
    ComplaintBookingModel complaintBookingModel;
    private SubIssue subIssue = new SubIssue();
    private RatingModel ratingModel = new RatingModel();
    private AddComplaintData mdata = new AddComplaintData();

    public ComplainDataModel getTrackComplainDataList() {
        return trackComplainDataList;
    }

    public void setTrackComplainDataList(ComplainDataModel trackComplainDataList) {
        this.trackComplainDataList = trackComplainDataList;
    }

    private ComplaintData complaintData = new ComplaintData();
    private Location currentLocation = null;
    private TripEstimateDataModel bookingEstimateWithoutPromocode;
    private TripEstimateDataModel bookingEstimateWithPromocode;

    private TripDetailModel detailModel = new TripDetailModel();
    private NotificationDataModel notificationDatum;
    private FixedBooking fixedBooking;


    private List<FavLocation> favLocation = null;
    private RunningTripDatum runTripData = null;

    private PastTrip TripData = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts before anything else in onCreate, so a failure in the later steps
        // can still be reported.
        Fabric.with(this, new Crashlytics());
        // Assigned before the font calls, so getInstance() already returns this object while
        // onCreate is still running.
        mInstance = this;

        FontsOverride.setDefaultFont(this, "SERIF", "Muli.ttf");

        FontsOverride.setDefaultFont(this, "MONOSPACE", "Muli-Bold.ttf");

        FontsOverride.setDefaultFont(this, "SANS", "Muli-SemiBold.ttf");

    }

    public RunningTripDatum getRunTripData() {
        return runTripData;
    }

    public void setRunTripData(RunningTripDatum runTripData) {
        this.runTripData = runTripData;
    }


    public AddComplaintData getMdata() {
        return mdata;
    }

    public void setMdata(AddComplaintData mdata) {
        this.mdata = mdata;
    }

    public PastTrip getTripData() {
        return TripData;
    }

    public void setTripData(PastTrip trip) {
        this.TripData = trip;
    }


    public List<FavLocation> getFavLocation() {
        return favLocation;
    }


    public void setFavLocation(List<FavLocation> favLocation) {
        this.favLocation = favLocation;
    }


    /**
     * Only returns the static field; the method-level lock does not guard the lazy fields that
     * callers reach through the instance.
     */
    public static synchronized DataController getInstance() {
        return mInstance;
    }

    /**
     * Builds the shared Retrofit once and returns that same object on every later call; the base
     * URL is logged on every call, even when the cached instance is returned. It has no lock, so
     * two threads calling it for the first time at once could each build one.
     */
    public static Retrofit getRetrofitInstance() {


        Log.d("BASE_URL", AppConstants.BASE_URL);
        if (retrofit == null) {

            OkHttpClient sHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(new BasicAuthInterceptor("YOUR_API_KEY"))
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BASE_URL)
                    .client(sHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Unlike the no-argument overload, this builds a new OkHttpClient and Retrofit on every call
     * and overwrites retrofitWithTimeout each time. For example, getRetrofitInstance(60) gives
     * read and connect timeouts of 60 seconds each.
     */
    public static Retrofit getRetrofitInstance(int timeInSeconds) {
        OkHttpClient sHttpClient = new OkHttpClient.Builder()
                .readTimeout(timeInSeconds, TimeUnit.SECONDS)
                .connectTimeout(timeInSeconds, TimeUnit.SECONDS)
                .addInterceptor(new BasicAuthInterceptor("YOUR_API_KEY"))
                .build();

        retrofitWithTimeout = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(sHttpClient)
                .build();

        return retrofitWithTimeout;
    }


    /**
     * Reads the user from offline storage only while the cached field is null, so a stored null
     * makes every call read again. Once a non-null value is cached, later changes to the stored
     * copy are not seen until setUserData runs.
     */
    public UserDataModel getUserData() {
        if (userDataModel == null) {
            DBHelper dbHelper = new DBHelper(this);
            userDataModel = (UserDataModel) dbHelper.getOfflineData(OfflineDataType.USER_DETAIL);
        }
        return userDataModel;
    }

    /**
     * Updates the cache and the stored copy together, so getUserData agrees with storage in this
     * and later processes.
     */
    public void setUserData(UserDataModel user) {
        this.userDataModel = user;
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.setOfflineData(OfflineDataType.USER_DETAIL, user);
    }

    public BookingModel getBookingModel() {
        return bookingModel;
    }

    public void setBookingModel(BookingModel bookingModel) {
        this.bookingModel = bookingModel;
    }

    public void setAddBookingApi(Call<JsonObject> addBookingApi) {
        this.addBookingApi = addBookingApi;
    }

    public Call<JsonObject> getAddBookingApi() {
        return addBookingApi;
    }

    public TripEstimateDataModel getBookingEstimateWithoutPromocode() {
        return bookingEstimateWithoutPromocode;
    }

    public void setBookingEstimatewithoutPromocode(TripEstimateDataModel estimateData) {
        this.bookingEstimateWithoutPromocode = estimateData;
    }

    public TripEstimateDataModel getBookingEstimateWithPromocode() {
        return bookingEstimateWithPromocode;
    }

    public void setBookingEstimatewithPromocode(TripEstimateDataModel estimateData) {
        this.bookingEstimateWithPromocode = estimateData;
    }

    /**
     * The list is built only once; after that it is non-null even when it is empty, because
     * nothing was stored or the stored model had no data. From then on it is returned without
     * reading storage again, until setVehicles replaces it.
     */
    public ArrayList<Vehicle> getVehicles() {
        DBHelper dbHelper = new DBHelper(this);
        if (vehicleList == null) {
            VehicleCategoryDataModel vehicle = (VehicleCategoryDataModel) dbHelper.getOfflineData(OfflineDataType.VEHICLE_DETAIL);

            vehicleList = new ArrayList<Vehicle>();

            if (vehicle != null && vehicle.getData() != null)
                vehicleList.addAll(vehicle.getData());
        }
        return vehicleList;
    }

    public void setVehicles(VehicleCategoryDataModel model) {
        DBHelper dbHelper = new DBHelper(this);
        // The cached field points to the model's own list rather than a copy. If getData() returns
        // null, the field becomes null and the next getVehicles reads storage again.
        vehicleList = model.getData();
        dbHelper.setOfflineData(OfflineDataType.VEHICLE_DETAIL, model);
    }

    public SettingModel getSetting() {
        return setting;
    }

    public void setSetting(SettingModel setting) {
        this.setting = setting;
    }

    public ComplaintModel getComplaintModel() {
        return complaintModel;
    }

    public void setComplaintModel(ComplaintModel complaintModel) {
        this.complaintModel = complaintModel;
    }

    public SubIssue getSubIssue() {
        return subIssue;
    }

    /**
     * Stores the argument and returns that same object, so a caller can assign and use it in one
     * expression.
     */
    public SubIssue setSubIssue(SubIssue subIssue) {
        this.subIssue = subIssue;
        return subIssue;
    }

    public ComplaintData getComplaintData() {
        return complaintData;
    }

    /**
     * This overload also replaces subIssue, keeping the complaint and its sub-issue in step. The
     * one-argument overload leaves subIssue unchanged.
     */
    public void setComplaintData(ComplaintData complaintData, SubIssue subIssue) {
        this.complaintData = complaintData;
        this.subIssue = subIssue;
    }

    public void setComplaintData(ComplaintData complaintData) {
        this.complaintData = complaintData;
    }

    /**
     * The result is kept only when storage returns non-null; otherwise the field stays null and
     * the next call reads storage again.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            DBHelper dbHelper = new DBHelper(this);
            appConfig = new AppConfig();
            appConfig = (AppConfig) dbHelper.getOfflineData(OfflineDataType.APP_CONFIG);
        }
        return appConfig;

    }

    public RatingModel getRatingModel() {
        return ratingModel;
    }

    public void setRatingModel(RatingModel ratingModel) {
        this.ratingModel = ratingModel;
    }

    public TripDetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(TripDetailModel detailModel) {
        this.detailModel = detailModel;
    }


    public NotificationDataModel getNotificationDatum() {
        return notificationDatum;
    }

    public FixedBooking getFixedBookingModel(){
        return fixedBooking;
    }

    public void setFixedBookingModel(FixedBooking fixedBookingModel){
        this.fixedBooking=fixedBookingModel;
    }

    public void setNotificationDatum(NotificationDataModel notificationDatum) {
        this.notificationDatum = notificationDatum;
    }


    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * The flag is only as accurate as the callers who pair this call with activityPaused in their
     * lifecycle methods.
     */
    public static void activityResumed() {
        activityVisible = true;

    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public ComplaintBookingModel getComplaintBookingModel() {
        return complaintBookingModel;
    }

    public void setComplaintBookingModel(ComplaintBookingModel complaintBookingModel) {
        this.complaintBookingModel = complaintBookingModel;
    }
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;

    }
    public Location getCurrentLocation() {
        return currentLocation;
    }

}
