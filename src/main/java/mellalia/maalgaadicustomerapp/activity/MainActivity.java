/*
 * Hosts the customer app's main screen: a navigation drawer over a single fragment container
 * (R.id.root_container) whose screen is chosen by drawer clicks, notification intents and profile
 * state. onCreate builds the drawer from the string arrays filtered by the server app config,
 * picks the first fragment, shows any pending promotion or payment prompt, and wires the
 * marketplace/exclusive switch. State is shared through the DataController singleton (user,
 * settings, booking data, running trip), PreferenceConnector flags and the DBHelper offline store.
 * A switch change runs confirm dialog, switchToApi, optionally selectPlan and onActivityResult,
 * then exclusivePlanActive, and ends in refreshActivity, which relaunches this activity with a
 * "haveDriver" extra that the next onCreate reads.
 */
package mellalia.maalgaadicustomerapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.FavouriteDriver.FavouriteDrivers;
import mellalia.maalgaadicustomerapp.FavouriteLocation.FavouriteLocationFragment;
import mellalia.maalgaadicustomerapp.FirebaseNotification.NotificationFragment;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.ExclusivePlan;
import mellalia.maalgaadicustomerapp.Model.ExclusivePlanResponse;
import mellalia.maalgaadicustomerapp.Model.ReasonListModel;
import mellalia.maalgaadicustomerapp.Model.User;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppAllowedTabs;
import mellalia.maalgaadicustomerapp.NavigationDrawer.NavigationDrawerDataModel;
import mellalia.maalgaadicustomerapp.NavigationDrawer.NavigationDrawerRecyclerView;
import mellalia.maalgaadicustomerapp.Profile.EditProfileFragment;
import mellalia.maalgaadicustomerapp.Profile.ProfileFragment;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.LoginActivity;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.Setting.AppNotificationsFragment;
import mellalia.maalgaadicustomerapp.Setting.EmailsFragment;
import mellalia.maalgaadicustomerapp.Setting.InvoiceFragment;
import mellalia.maalgaadicustomerapp.Setting.MessagesFragment;
import mellalia.maalgaadicustomerapp.Setting.OthersFragment;
import mellalia.maalgaadicustomerapp.Setting.Setting;
import mellalia.maalgaadicustomerapp.Setting.SettingFragment;
import mellalia.maalgaadicustomerapp.Setting.SettingModel;
import mellalia.maalgaadicustomerapp.Setting.TermsCondtionFragment;
import mellalia.maalgaadicustomerapp.TripDetail.RunningTripDatum;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailFragment;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.GoogleTracking;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.complain.ComplaintTrackingFragment;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;
import mellalia.maalgaadicustomerapp.dialog.BookingAccpetedDialog;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;
import mellalia.maalgaadicustomerapp.fragment.NewTabLayoutFragment;
import mellalia.maalgaadicustomerapp.payment.PaymentFragment;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;
import mellalia.maalgaadicustomerapp.ratecard.RateCardFragment;
import mellalia.maalgaadicustomerapp.service.ConfigService;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wooplr.spotlight.prefs.PreferencesManager;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the drawer adapter's click listener, so onNavigationItemClick receives every
 * drawer tap with the tapped title.
 */
public class MainActivity extends AppCompatActivity implements NavigationDrawerRecyclerView.OnItemClickListener {

    /**
     * Bundle key for the DataController running trip, written in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    private static final String RUNNING_TRIP_DATA = "running_trip_data";
    /**
     * Double-back-to-exit marker: set by the first back press on the home screen and cleared again
     * by a Handler after 1000 ms.
     */
    private boolean flag = false;
    /**
     * Public so other code can reach the adapter; the broadcast receiver calls
     * notifyDataSetChanged on it after rebuilding the drawer lists.
     */
    public NavigationDrawerRecyclerView drawerAdapter;
    /**
     * Holds the models the drawer adapter renders; onCreate adds navigationDrawerDataModel, whose
     * three parallel lists carry every row.
     */
    List<NavigationDrawerDataModel> navigationDrawerDataList = new ArrayList<>();
    /**
     * Bundle key under which the drawer model list is saved and restored.
     */
    String NAV_DRAWER_LIST_KEY = "key";
    View rootView;
    /**
     * Static so switchFragment can replace fragments without an activity reference; it holds the
     * support FragmentManager from the latest onCreate.
     */
    static FragmentManager manager;
    ArrayList<Integer> myImageList;
    String[] navDrawerNames;
    NavigationDrawerDataModel navigationDrawerDataModel;
    Setting setting;
    private RetrofitApiCall apiClient;
    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    private DBHelper dbHelper;
    private BroadcastReceiver notificationLocalBroadcast;
    /**
     * Badge count for the notification row, read from the "noti" preference in getNavList and
     * written by the promotion broadcast.
     */
    private int notificationCount;
    /**
     * Latest promotion text and image, taken first from the launching intent and then from a
     * promotion broadcast.
     */
    String promotionMessage, promotionImage;
    /**
     * Listens for local "booking_notification" broadcasts; registered only between onStart and
     * onStop.
     */
    BroadcastReceiver mBookingCancellationReceiver;
    NavigationView navigationView;
    private MarshMallowPermission marshMallowPermission;
    private Switch exclusiveSwitch;
    /**
     * Request code for ExclusivePlanActivity; onActivityResult matches on it to tell a
     * plan-selection result apart from results meant for the current fragment.
     */
    private int REQUEST_CODE_PLAN = 223;
    /**
     * Cached exclusive flag of the logged-in user, refreshed from DataController in onCreate and
     * getNavList; it hides two drawer tabs.
     */
    boolean isExclusive;

    /**
     * Replaces whatever is in root_container and pushes the change on the back stack. It uses the
     * static manager, so onCreate must already have run.
     */
    public static void switchFragment(Fragment fragment) {
        try {
            // The back-stack entry name is the FragmentManager's class name, so every entry pushed
            // here has the same name. IllegalStateException, which commit throws after the state
            // is saved, is caught and only printed.
            manager.beginTransaction().replace(R.id.root_container, fragment).addToBackStack(manager.getClass().getName()).commit();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Titles of the drawer rows kept for the current config. They are parallel to myImageList and
     * drawerItemNotificationCount: index k in each list describes row k.
     */
    ArrayList<String> NameList;
    /**
     * Per-row badge counts. Only the notification row gets a non-zero value (notificationCount);
     * every other row gets 0.
     */
    private ArrayList<Integer> drawerItemNotificationCount;
    String complaintMessage;

    /**
     * Startup order matters. The views and the drawer come first, then the static manager, then
     * the first fragment, and then the dialogs for pending notifications and payments, which
     * assume the UI and the fragment container already exist.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootView = this.getWindow().getDecorView().getRootView();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setting = new Setting();
        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        marshMallowPermission = new MarshMallowPermission(MainActivity.this);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // On recreation, reads back the drawer list saved in onSaveInstanceState under
        // NAV_DRAWER_LIST_KEY.
        if (savedInstanceState != null) {
            navigationDrawerDataList = savedInstanceState.getParcelableArrayList(NAV_DRAWER_LIST_KEY);  //retriving the data from the parcelable
        }
        dbHelper = new DBHelper(MainActivity.this);
        Bundle bundle = getIntent().getExtras();

        Log.e("refreshedToken", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());

        // refreshActivity sets "haveDriver" when it relaunches this activity. The popup appears
        // only when the extra is present and false, meaning the user is exclusive but has no
        // exclusive driver yet.
        if (getIntent().hasExtra("haveDriver")) {
            if (getIntent().getBooleanExtra("haveDriver", false) == false) {
                final Dialog alertDialog = new Dialog(this);
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.setContentView(R.layout.alert_popup);
                // Not cancelable, so the popup can only be closed through its button, which also
                // opens FavouriteDrivers.
                alertDialog.setCancelable(false);

                Button imgViewCancel = (Button) alertDialog.findViewById(R.id.button_yes);
                LinearLayout title_container = (LinearLayout) alertDialog.findViewById(R.id.title_container);
                TextView title = (TextView) alertDialog.findViewById(R.id.textView_title);
                TextView contenttext = (TextView) alertDialog.findViewById(R.id.textView_message);

                contenttext.setText("Looks like you haven't added any exclusive drivers . Add a exclusive driver from click on 'Manage Exclusive' button.");
                imgViewCancel.setText("Manage Exclusive");
                title.setVisibility(View.GONE);

                imgViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        // Replaces the container content with the favourite-driver screen and puts
                        // it on the back stack, so back returns to the previous screen.
                        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new FavouriteDrivers()).addToBackStack(FavouriteDrivers.class.getName()).commit();

                    }
                });
                alertDialog.show();
            }
        }

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Tapping the drawer header closes the drawer and opens the profile screen, but only when
        // a network is available; otherwise a snackbar says there is no connection.
        View headerView = navigationView.getHeaderView(0);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }

                if (NetworkAvailablity.chkStatus(MainActivity.this)) {
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new ProfileFragment()).addToBackStack(ProfileFragment.class.getName()).commit();

                } else
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.no_network_connection), rootView);
            }
        });

        // The exclusive switch lives in the drawer header, so it is found through headerView
        // rather than the activity layout.
        exclusiveSwitch = (Switch) headerView.findViewById(R.id.isExclusive);

        TextView mobile = (TextView) headerView.findViewById(R.id.MobileNumberProfile);
        TextView profileName = (TextView) headerView.findViewById(R.id.tvProfileName);

        // Assumes DataController already holds the logged-in user. The mobile line shows the name
        // followed by the number with a +91 prefix, e.g. "Asha(+91 9000000000)".
        mobile.setText(DataController.getInstance().getUserData().getUser().getCustName() + "(+91 " + DataController.getInstance().getUserData().getUser().getCustNumber() + ")");
        // Shows the rating only when it is non-null and not the literal text "null"; otherwise the
        // header falls back to the customer name.
        if (DataController.getInstance().getUserData().getUser().getmRating() != null && !DataController.getInstance().getUserData().getUser().getmRating().equalsIgnoreCase("null")) {
            profileName.setText(("Profile (" + DataController.getInstance().getUserData().getUser().getmRating() + " ☆)"));
        } else {
            profileName.setText(DataController.getInstance().getUserData().getUser().getCustName());
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.navigation_drawer_recycler_view);  //initiallizing recycler view

        // The toggle links the toolbar's home button to the drawer; syncState aligns the indicator
        // with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.setHomeAsUpIndicator(R.mipmap.ic_launcher);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.icon_navigation_drawer);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        navigationDrawerDataModel = new NavigationDrawerDataModel();

        // Fills navigationDrawerDataModel's three lists before the model is handed to the adapter,
        // so the first render already has every row.
        getNavList();
        navigationDrawerDataList.add(navigationDrawerDataModel);

        // The adapter receives the whole list; the rows come from the parallel lists inside the
        // model.
        drawerAdapter = new NavigationDrawerRecyclerView(this, navigationDrawerDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(drawerAdapter);
        drawerAdapter.setOnItemClickListener(this);

        // The cancellation-reason fetch and ConfigService are started only when a network is
        // available; offline, only a snackbar is shown.
        if (NetworkAvailablity.chkStatus(this)) {
            getList();
            ConfigService.startActionFoo(this);
        } else {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
        }
        // Assigned here, after the views exist, so switchFragment can be called from this point
        // on.
        manager = getSupportFragmentManager();
        User user = DataController.getInstance().getUserData().getUser();

        // A blank name, or a name equal to "NA" ignoring case, marks the profile incomplete and
        // replaces the intent extras with type=new, which forces EditProfileFragment below.
        if (TextUtils.isEmpty(user.getCustName()) || user.getCustName().equalsIgnoreCase("NA")) {
            PreferenceConnector.writeBoolean(MainActivity.this, "is_profile_completed", false);
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "new");
            bundle = bundle1;
        }

        /**
         * for the new user
         */
        if (savedInstanceState == null && bundle != null) {
            String localbundle;
            // Because && binds tighter than ||, this reads (type equals "new") OR (profile not
            // completed). Example: type is null and is_profile_completed is false, so the first
            // part fails, the second holds, and EditProfileFragment opens.
            if ((localbundle = bundle.getString("type")) != null && localbundle.equals("new") || !PreferenceConnector.readBoolean(MainActivity.this, "is_profile_completed", false)) {
                getSupportFragmentManager().beginTransaction().add(R.id.root_container, EditProfileFragment.newInstance(true)).addToBackStack(EditProfileFragment.class.getName()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.root_container, new HomeScreenFragment()).addToBackStack(HomeScreenFragment.class.getName()).commit();
            }
        } else if (savedInstanceState == null) {
            // No extras on a fresh start goes straight to home. On recreation neither branch runs,
            // because the FragmentManager restores the existing fragments itself.
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, new HomeScreenFragment()).addToBackStack(HomeScreenFragment.class.getName()).commit();
        }

        // Handles local booking broadcasts. For a promotion broadcast it stores the text and
        // image, rebuilds the drawer lists and redraws the adapter, so the notification badge
        // updates while the screen is visible.
        mBookingCancellationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {
                    // The launching intent's values are read first and then overwritten only when
                    // the broadcast is a promotion.
                    promotionMessage = getIntent().getStringExtra("message");
                    promotionImage = getIntent().getStringExtra("image");

                    // A missing "Notification_type" skips everything. Any exception is caught and
                    // printed so the receiver cannot crash the activity.
                    String notificationType = intent.getStringExtra("Notification_type");
                    if (notificationType != null) {
                        Log.e("Notification", notificationType);
                        if (notificationType.equalsIgnoreCase("promotion")) {
                            promotionMessage = intent.getStringExtra("message");
                            promotionImage = intent.getStringExtra("image");
                            notificationCount = intent.getIntExtra("noti", 0);
                            // Rebuilds the same model instance the adapter already holds, so
                            // notifyDataSetChanged alone is enough to refresh the rows.
                            getNavList();
                            drawerAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };



        /*
        Check pending notification
         */
        if (PreferenceConnector.readBoolean(MainActivity.this, "isLogin", false)) {
            // Only a logged-in user gets here. A promotion in the launch extras is shown once:
            // with no image or an empty one as a text alert, otherwise as a full image view.
            Bundle bundleData = getIntent().getExtras();
            Log.e("bundle_value", "bundle" + bundleData);
            if (bundleData != null) {
                String notificationType = bundleData.getString("Notification_type");
                if (notificationType != null && !notificationType.equalsIgnoreCase("")) {
                    if (notificationType.equalsIgnoreCase("promotion")) {
                        String message, title, image;
                        message = bundleData.getString("message");
                        image = bundleData.getString("image");
                        title = bundleData.getString("title");
                        Log.e("showNotificationAlert: ", notificationType + title);

                        if ((image == null || image.length() == 0))
                            alertUtils.shownotificationTextAppAlert(MainActivity.this, title, message);
                        else
                            alertUtils.fullViewImgAutoplay(MainActivity.this, image, title, message);
                    }
                }
            }
        } else {
            // When "isLogin" is false the user is sent to SplashActivity and this activity is
            // finished.
            Intent inLogin = new Intent(this, SplashActivity.class);
            startActivity(inLogin);
            finish();
        }

        // The switch is visible only when getOperation() returns 0; any other value hides it.
        if (DataController.getInstance().getUserData().getUser().getOperation() != 0) {
            exclusiveSwitch.setVisibility(View.GONE);
        } else {
            exclusiveSwitch.setVisibility(View.VISIBLE);
        }

        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();
        Log.d("isExclusive", isExclusive + " Operation:" + DataController.getInstance().getUserData().getUser().getOperation());
        // The checked state is set before the listener is attached, so this initial setChecked
        // cannot open the confirmation dialog.
        exclusiveSwitch.setChecked(isExclusive);
        if (isExclusive) {
            exclusiveSwitch.setText("Switch to Market place");
        } else {
            exclusiveSwitch.setText("Switch to exclusive");
        }

        // Confirms a switch change with the user. Yes sends the new state to the server through
        // switchToApi; No puts the switch back.
        exclusiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Reacts only to a real touch. The setChecked calls that revert the switch (the No
                // button, a failed request, a cancelled plan) have isPressed false, so they do not
                // reopen the dialog.
                if (buttonView.isPressed() ) {
                    // The question names the target mode: an unchecked switch means market place
                    // and a checked one means exclusive.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("Setting")
                            .setMessage("Are you sure, You want to switch to " + (!isChecked ? "Market place" : "Exclusive"))
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // The request carries the user's current id and plan
                                            // id from DataController plus today's date from
                                            // Utils.getCurrentDate.
                                            Long CustomerId = DataController.getInstance().getUserData().getUser().getId();
                                            int planId = DataController.getInstance().getUserData().getUser().getPlanId();
                                            final String startTime = Utils.getCurrentDate();
                                            switchToApi(CustomerId, planId, startTime, isChecked);
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Reverts the switch to its state before the tap; the
                                    // isPressed check above keeps this from looping.
                                    exclusiveSwitch.setChecked(!isChecked);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        /*
        Check payment Transaction status pending
         */
        PaymentTransactionDataModel paymentTransactionDataModels = dbHelper.getPaymentPayNowTransactionData();
        // A pending pay-now transaction stored in DBHelper wins over the intent action. If there
        // is none, the "payment" and "other" actions are checked in that order.
        Log.e("paymentdata", "paymentdata" + new Gson().toJson(paymentTransactionDataModels));

        String action = getIntent().getAction();

        // A stored pay-now entry opens PaymentDialog with its amount, message and booking id.
        if (paymentTransactionDataModels != null) {
            String amount = paymentTransactionDataModels.getAmount();
            String message = paymentTransactionDataModels.getMessage();
            String bookingId = paymentTransactionDataModels.getmBookingId();
            paymentNotifyDialog(amount, message, bookingId);
            Log.e("dialog7", "dialog7" + amount + message + bookingId);
        } else if ("payment".equalsIgnoreCase(action)) {
            try {
                Log.e("dialog8", "dialog8");

                // For the "payment" action the "message" extra holds JSON. optString gives "" for
                // any missing key, and JSON that fails to parse is caught and printed.
                JSONObject message = new JSONObject(getIntent().getStringExtra("message"));

                String amount = message.optString("amount");
                String body = message.optString("text");
                String bookid = message.optString("booking_id");

                paymentNotifyDialog(amount, body, bookid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("other".equalsIgnoreCase(action)) {
            // The "other" action opens BookingAccpetedDialog with the intent's title and message.
            Log.e("dialog8", "dialog8");
            String message = getIntent().getStringExtra("message");
            String title = getIntent().getStringExtra("title");
            otherNotifyDialog(title, message);
        }
    }

    /**
     * Opens PaymentDialog as its own activity, passing the amount, message and booking id as
     * string extras under "amount", "message" and "booking_id".
     */
    public void paymentNotifyDialog(String amount, String message, String bookingId) {
        Intent paymentDialog = new Intent(MainActivity.this, PaymentDialog.class);
        // FLAG_ACTIVITY_NEW_TASK is added to the launch intent together with the extras.
        paymentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentDialog.putExtra("amount", amount);
        paymentDialog.putExtra("message", message);
        paymentDialog.putExtra("booking_id", bookingId);
        MainActivity.this.startActivity(paymentDialog);
    }

    /**
     * Opens BookingAccpetedDialog with the title and message as extras, using the same NEW_TASK
     * flag as paymentNotifyDialog.
     */
    public void otherNotifyDialog(String title, String message) {
        Intent paymentDialog = new Intent(MainActivity.this, BookingAccpetedDialog.class);
        paymentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paymentDialog.putExtra("title", title);
        paymentDialog.putExtra("message", message);
        MainActivity.this.startActivity(paymentDialog);
    }

    /**
     * Handles notification intents delivered to this existing instance rather than to a new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no extras, or a missing or empty "Notification_type", nothing is shown.
        Bundle bundleData = intent.getExtras();
        if (bundleData != null) {
            String notificationType = bundleData.getString("Notification_type");
            if (notificationType != null && !notificationType.equalsIgnoreCase("")) {
                // Promotions use the same two-way choice as in onCreate: an image view when the
                // image is non-empty, a text alert otherwise.
                if (notificationType.equalsIgnoreCase("promotion")) {
                    String message, title, image;
                    message = bundleData.getString("message");

                    image = bundleData.getString("image");
                    title = bundleData.getString("title");
                    Log.e("showNotificationAlert: ", notificationType + title);


                    // The same check as in onCreate with the branches swapped: a non-null,
                    // non-empty image gets the full image view.
                    if (image != null && image.length() != 0) {
                        alertUtils.fullViewImgAutoplay(MainActivity.this, image, title, message);
                    } else {
                        alertUtils.shownotificationTextAppAlert(MainActivity.this, title, message);
                    }
                } else {
                    String message = "";
                    String image, title;
                    message = bundleData.getString("message");
                    image = bundleData.getString("image");
                    title = bundleData.getString("title");
                    Log.e("showNotificationAlert: ", notificationType + title);

                    // Any other notification type shows a plain alert with only the message and an
                    // empty title.
                    alertUtils.showAlert("", message, MainActivity.this, true);
                }

            }
        }

    }

    /**
     * Saves the drawer list and the running trip so they survive recreation; the running trip is
     * put back by onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The cast needs the list to be an ArrayList of Parcelable models. The field starts as an
        // ArrayList, and getParcelableArrayList also returns one.
        savedInstanceState.putParcelableArrayList(NAV_DRAWER_LIST_KEY, (ArrayList<? extends Parcelable>) navigationDrawerDataList);
        // The running trip lives in the DataController singleton, which is not restored with the
        // activity, so it travels in the bundle instead.
        savedInstanceState.putParcelable(RUNNING_TRIP_DATA, DataController.getInstance().getRunTripData());

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the running trip only when one was saved, so a null entry does not
            // overwrite the current DataController value.
            if (savedInstanceState.getParcelable(RUNNING_TRIP_DATA) != null) {
                DataController.getInstance().setRunTripData((RunningTripDatum) savedInstanceState.getParcelable(RUNNING_TRIP_DATA));
            }
        }

    }

    /**
     * Together with onStop, this means drawer refreshes from broadcasts happen only while the
     * activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and unregistered in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver((mBookingCancellationReceiver),
                new IntentFilter("booking_notification")
        );
    }

    @Override
    protected void onStop() {
        // Unregisters the receiver registered in onStart, keeping the two calls paired.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBookingCancellationReceiver);
        super.onStop();
    }


    /*
    method to display items on the navigation drawer
     */

    public void getNavList() {
        // Rebuilds the three drawer lists from scratch. Each index i of R.array.nav_drawer_names
        // is kept or dropped based on the app config and the exclusive flag, and each kept index
        // appends a title, an icon and a count together, so the lists stay the same length and
        // order.
        isExclusive = DataController.getInstance().getUserData().getUser().isExclusive();
        Log.d("isExclusive main", isExclusive + "");
        notificationCount = PreferenceConnector.readInteger(MainActivity.this, "noti", 0);
        // Indices into this array are fixed tab positions (0 booking through 13 logout), and
        // onNavigationItemClick maps titles back to the same indices.
        navDrawerNames = getResources().getStringArray(R.array.nav_drawer_names);
        String[] navDrawerImages = getResources().getStringArray(R.array.nav_drawer_icons);
        String data[] = new String[navDrawerNames.length];

        NameList = new ArrayList<String>();
        myImageList = new ArrayList<Integer>();
        drawerItemNotificationCount = new ArrayList<Integer>();

        AppAllowedTabs appAllowedTabs = null;
        // Any failure reading the app config, for example one not loaded yet, leaves
        // appAllowedTabs null.
        try {
            appAllowedTabs = DataController.getInstance().getAppConfig().getAppAllowedTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no config the model is left untouched, so the drawer keeps whatever rows it already
        // had, or none on first start.
        if (appAllowedTabs != null) {
            // Example: if the array has 14 names and every tab is allowed, a marketplace user gets
            // 14 rows and an exclusive user gets 12, because indices 6 and 8 are skipped.
            for (int i = 0; i < navDrawerNames.length; i++) {
                if (i == 0) { //for booking
                    if (appAllowedTabs.isBookingTab()) {
                        NameList.add(navDrawerNames[0]);
                        myImageList.add(R.drawable.ic_nav_booking);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 1) {//for My- Trips
                    if (appAllowedTabs.isMyTripTab()) {
                        NameList.add(navDrawerNames[1]);
                        myImageList.add(R.drawable.ic_nav_trip);
                        drawerItemNotificationCount.add(0);
                    }
                }

                if (i == 2) {//for favourite location
                    if (appAllowedTabs.isFavoriteLocationTab()) {
                        NameList.add(navDrawerNames[2]);
                        myImageList.add(R.drawable.ic_nav_location);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 3) {//for favourite driver
                    if (appAllowedTabs.isFavoriteDriverTab()) {
                        NameList.add(navDrawerNames[3]);
                        myImageList.add(R.drawable.ic_nav_driver);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 4) {//for payment
                    if (appAllowedTabs.isWalletDetailsTab()) {
                        NameList.add(navDrawerNames[4]);
                        myImageList.add(R.drawable.ic_nav_payment);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 5) {//for notification
                    if (appAllowedTabs.isNotificationsTab()) {
                        NameList.add(navDrawerNames[5]);
                        myImageList.add(R.drawable.ic_nav_notification);
                        drawerItemNotificationCount.add(notificationCount);
                    }
                } else if (i == 6) {/* if user is exclusive not show billti*/
                    // Index 6 is dropped for exclusive users even when the config allows it, and
                    // it reuses the profile icon.
                    if (!isExclusive) {
                        if (appAllowedTabs.isBilltiTab()) {
                            NameList.add(navDrawerNames[6]);
                            myImageList.add(R.drawable.ic_nav_profile);
                            drawerItemNotificationCount.add(0);
                        }
                    }
                } else if (i == 7) {//for Profile
                    if (appAllowedTabs.isProfileTab()) {
                        NameList.add(navDrawerNames[7]);
                        myImageList.add(R.drawable.ic_nav_profile);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 8) {/* if user is exclusive not show rate card*/
                    // The rate card at index 8 also requires a non-exclusive user as well as the
                    // config flag.
                    if (!isExclusive) {
                        if (appAllowedTabs.isRateCardTab()) {
                            NameList.add(navDrawerNames[8]);
                            myImageList.add(R.drawable.ic_nav_rate_card);
                            drawerItemNotificationCount.add(0);
                        }
                    }
                } else if (i == 9) {//for track complaint
                    if (appAllowedTabs.isTrackComplaint()) {
                        NameList.add(navDrawerNames[9]);
                        myImageList.add(R.drawable.ic_nav_complaint);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 10) {//for Setting
                    if (appAllowedTabs.isSettingsTab()) {
                        NameList.add(navDrawerNames[10]);
                        myImageList.add(R.drawable.ic_nav_settings);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 11) {//for Help About
                    if (appAllowedTabs.isHelpTab()) {
                        NameList.add(navDrawerNames[11]);
                        myImageList.add(R.drawable.ic_nav_help);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 12) {//for T&C
                    if (appAllowedTabs.isTermsConditionTab()) {
                        NameList.add(navDrawerNames[12]);
                        myImageList.add(R.drawable.ic_nav_help);
                        drawerItemNotificationCount.add(0);
                    }
                } else if (i == 13) {//for logout
                    if (appAllowedTabs.isLogoutTab()) {
                        NameList.add(navDrawerNames[13]);
                        myImageList.add(R.drawable.ic_nav_logout);
                        drawerItemNotificationCount.add(0);
                    }
                }
            }
            // The lists go onto the shared model the adapter holds, so the caller only has to
            // notify the adapter afterwards.
            navigationDrawerDataModel.setDrawerIcon(myImageList);
            navigationDrawerDataModel.setDrawerTitleName(NameList);
            navigationDrawerDataModel.setDrawerIconCount(drawerItemNotificationCount);
        }
    }

    /*
    Method to handle back press functionality perform on different screen
     */
    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, so back never leaves it open over the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(navigationView.getWindowToken(), 0);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        // When the drawer is open, back only closes it and no fragment is popped; the payment sync
        // below still runs.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Before popping, clears or syncs state that belongs to the fragment now showing, so
            // the next screen starts clean.
            if (this.getSupportFragmentManager().findFragmentById(R.id.root_container) != null) {
                // Leaving booking entry clears the shared landmark list in the booking model, so a
                // new booking starts with no waypoints.
                if (this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof AddBookingFragment) {
                    //manupilate booking waypoint data
                    DataController.getInstance().getBookingModel().getLandmarkList().clear();
                } else if (this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof TripDetailFragment) {
                    // Leaving trip detail clears every cached estimate (plain, with promocode and
                    // without), so a later booking cannot reuse stale prices.
                    DataController.getInstance().getBookingModel().setBookingEstimate(null);
                    DataController.getInstance().setBookingEstimatewithPromocode(null);
                    DataController.getInstance().setBookingEstimatewithoutPromocode(null);
                } else if ((this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof SettingFragment) ||
                        (this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof MessagesFragment) ||
                        (this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof AppNotificationsFragment) ||
                        (this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof EmailsFragment) ||
                        (this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof InvoiceFragment) ||
                        this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof OthersFragment) {
                    //to sync pending setting changes
                    if (NetworkAvailablity.chkStatus(this)) {
                        Log.e("param", String.valueOf(DataController.getInstance().getUserData().getUser().getId()));
                        updateAppSettingData();
                    }
                } else if (this.getSupportFragmentManager().findFragmentById(R.id.root_container) != null && this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof HomeScreenFragment) {
                    //exit if user press back button twice
                    if (flag) {
                        // A second back press within a second of the first on the home screen
                        // finishes the activity. The return skips the payment sync below.
                        finish();
                        return;
                    } else {
                        // First press: a toast and the flag. Because flag is now true, the
                        // super.onBackPressed check below is skipped and home stays on screen.
                        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                        flag = true;
                        // Example: press at 0 ms sets the flag; a press at 500 ms exits; with no
                        // second press, the flag clears at 1000 ms and the next press shows the
                        // toast again.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                flag = false;
                            }
                        }, 1000);
                    }
                } else if (this.getSupportFragmentManager().findFragmentById(R.id.root_container) != null && this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof EditProfileFragment) {
                    //For new user force to complete the profile
                    if (!PreferenceConnector.readBoolean(MainActivity.this, "is_profile_completed", false)) {
                        // A new user whose profile is not completed cannot leave
                        // EditProfileFragment with back. The return also skips the payment sync.
                        return;
                    }
                }
            }

            // Pops the back stack only when the flag is clear, which holds for every screen except
            // right after a first press on home.
            if (!flag)
                super.onBackPressed();
        }
        //Sync pending payment details
        if (NetworkAvailablity.chkStatus(this)) {
            // Each back press that reaches this point, with a network available, retries one
            // stored payment transaction.
            syncPaymentTransactionData();
        }

    }

    /**
     * Sends one pending payment transaction from DBHelper to the server and deletes it locally
     * only when the response says success. Any other outcome leaves it stored for the next back
     * press.
     */
    public void syncPaymentTransactionData() {
        final PaymentTransactionDataModel transactiondata = dbHelper.getPaymentTransactionData();
        if (transactiondata != null) {
            Log.e("setUpUi: ", new Gson().toJson(transactiondata));
            // The request is asynchronous; the local row stays until the callback confirms it was
            // received.
            apiClient.sendTransactionStatus(transactiondata).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The body must hold a boolean "success"; a missing field or a null
                            // body throws, and the exception is caught, so the entry stays.
                            if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                                // The row is deleted by its order id, so only this transaction is
                                // removed.
                                dbHelper.deletePaymentTransactionEntry(transactiondata.getOrderid());
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network failures are ignored on purpose because the entry stays in the database
                // and is retried later.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                }
            });

        }
    }

    /*
    Method to update app setting changes on server
     */
    private void updateAppSettingData() {
        // With no local settings there is nothing to send, so no loader is shown and no request is
        // made.
        if (DataController.getInstance().getSetting().getData() == null) {
            return;
        }
        String driverId = String.valueOf(DataController.getInstance().getUserData().getUser().getId());
        // The loader is shown before the call and dismissed in both callbacks.
        loaderDialog.showDialog(this, false);
        SettingModel settingModel = DataController.getInstance().getSetting();
        String customerId = DataController.getInstance().getUserData().getUser().getId() + "";
        // The customer id is written into the settings payload held by DataController before
        // sending.
        settingModel.getData().setCustomerId(customerId);
        Log.e("param", new Gson().toJson(settingModel.getData()));
        // Pushes the setting screens' pending changes to the server.
        apiClient.updateCustomerSetting(settingModel.getData()).enqueue(new Callback<SettingModel>() {
            @Override
            public void onResponse(Call<SettingModel> call, Response<SettingModel> response) {
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this.getApplicationContext());
                if (response.isSuccessful()) {
                    // On success the server's returned settings replace the local copy, so
                    // DataController matches what the server stored.
                    if (response.body().getSuccess()) {
                        Log.e("param", response.body().getSuccess().toString());
                        DataController.getInstance().setSetting(response.body());
                    }
                }
            }

            /*
            on Failure response to update the setting on server
             */
            @Override
            public void onFailure(Call<SettingModel> call, Throwable t) {
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this.getApplicationContext());
                // A SocketException is reported as a poor connection. Any other failure shows a
                // server error and is logged to Crashlytics twice: once as a wrapped message and
                // once as the original throwable.
                if (t instanceof SocketException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else {
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("updateCustomerSetting " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /*
    method handle click event of Navigation drawer items
     */

    @Override
    public void onNavigationItemClick(View view, int position, String navDrawerItemTitle) {


        // Without a network no screen opens; a snackbar is shown and the drawer is still closed
        // below.
        if (NetworkAvailablity.chkStatus(this)) {
            int index;
            // The drawer shows a filtered list, so its position does not match the array index.
            // The tapped title is mapped back to its index in the full names array; the first name
            // contained in the title wins. Example: with index 8 hidden, "Track complaint" sits at
            // position 8 but still resolves to index 9.
            for (index = 0; index < navDrawerNames.length; index++) {
                if (navDrawerItemTitle.contains(navDrawerNames[index])) {
                    break;
                }
            }
            // If no name matches, index ends equal to the array length and falls to default, doing
            // nothing.
            switch (index) {
                case 0:
                    // Booking opens a new HomeScreenFragment only when home is not already the
                    // current fragment, so repeated taps do not stack copies.
                    if (!(this.getSupportFragmentManager().findFragmentById(R.id.root_container) != null && this.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof HomeScreenFragment)) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, new HomeScreenFragment()).addToBackStack(HomeScreenFragment.class.getName()).commit();
                    }
                    break;

                case 1:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new TripFragment()).addToBackStack(TripFragment.class.getName()).commit();
                    break;

                case 2:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new FavouriteLocationFragment()).addToBackStack(FavouriteLocationFragment.class.getName()).commit();
                    break;

                case 3:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new FavouriteDrivers()).addToBackStack(FavouriteDrivers.class.getName()).commit();
                    break;

                case 4:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new PaymentFragment()).addToBackStack(PaymentFragment.class.getName()).commit();
                    break;

                case 5:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new NotificationFragment()).addToBackStack(NotificationFragment.class.getName()).commit();
                    break;

                case 6:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new NewTabLayoutFragment()).addToBackStack(NewTabLayoutFragment.class.getName()).commit();
                    break;
                case 7:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new ProfileFragment()).addToBackStack(ProfileFragment.class.getName()).commit();
                    break;

                case 8:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new RateCardFragment()).addToBackStack(RateCardFragment.class.getName()).commit();
                    break;

                case 9:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new ComplaintTrackingFragment()).addToBackStack(ComplaintTrackingFragment.class.getName()).commit();
                    break;
                case 10:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new SettingFragment()).addToBackStack(SettingFragment.class.getName()).commit();
                    break;

                case 11:
                    // Index 11 opens no screen. It resets the spotlight library's stored state and
                    // clears three home and booking preference flags.
                    PreferencesManager preferencesManager = new PreferencesManager(this);
                    preferencesManager.resetAll();
                    PreferenceConnector.writeBoolean(MainActivity.this, "is home", false);
                    PreferenceConnector.writeBoolean(MainActivity.this, "isschedulebooking", false);
                    PreferenceConnector.writeBoolean(MainActivity.this, "is quickbook", false);
                    break;

                case 12:
                    getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, new TermsCondtionFragment()).addToBackStack(TermsCondtionFragment.class.getName()).commit();
                    break;

                case 13:
                    // Logout runs only when the read-phone permission is already granted.
                    // Otherwise this tap only requests the permission and logout does not run.
                    if (!(marshMallowPermission.checkPermissionForReadPhone())) {
                        try {
                            marshMallowPermission.requestPermissionForReadPhone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        logout();
                    }
                    break;
                default:
                    break;
            }
        } else {
            SnakeAlert.setSnake(MainActivity.this, getString(R.string.no_network_connection), rootView);
        }

        // The drawer is closed after every tap, whether or not a screen opened.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Tells the server to log out this customer on this device, and on a confirmed success clears
     * the local login state and goes to LoginActivity.
     */
    private void logout() {
        // The device id from Utils identifies this device to the logout endpoint, along with the
        // customer id.
        String token = Utils.getDeviceId(this);
        String customerId = String.valueOf(DataController.getInstance().getUserData().getUser().getId());
        Log.e("device token  ....", token);
        Log.e("device token  ....", customerId);
        apiClient.setLogout(customerId, token).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The loader is dismissed at the start of both callbacks.
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                try {
                    if (response.isSuccessful()) {
                        // The analytics Logout event is sent for any successful HTTP response,
                        // before "success" in the body is checked.
                        Tracker t = GoogleTracking.getDefaultTracker(MainActivity.this);
                        t.send(new HitBuilders.EventBuilder().setCategory("Logout").setAction("Logout").setLabel("Logout").build());

                        // Local logout happens only when the body's "success" is true. A false
                        // value leaves the user logged in without a message.
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            JsonObject jsonObjectData = response.body().getAsJsonObject().get("data").getAsJsonObject();
                            // Clearing "isLogin" makes the next onCreate send the user to
                            // SplashActivity, and customer_id is reset to 0.
                            PreferenceConnector.writeBoolean(MainActivity.this, "isLogin", false);
                            PreferenceConnector.writeLong(MainActivity.this, "customer_id", 0);
                            Intent inLogin = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(inLogin);
                            finish();
                        }
                    } else {
                        // A non-successful response shows the body's "message". A missing body or
                        // field throws and is caught.
                        alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), MainActivity.this, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /*
                on Failure to response on logout
                 */
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // As in the other calls, a SocketException is reported as a poor connection and
                // anything else as a server error logged to Crashlytics.
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                if (t instanceof SocketException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else {
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("logout " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * call cancel reason list api
     */
    private void getList() {
        // Fetches the booking cancellation reasons and caches them offline so other screens can
        // read them without a network.
        apiClient.getReasonList().enqueue(new Callback<ReasonListModel>() {

            /*
                    on response of api
                     */
            @Override
            public void onResponse(Call<ReasonListModel> call, Response<ReasonListModel> response) {
                try {
                    loaderDialog.dismissDialog(getBaseContext());
                    Log.e("response", response.body().toString());
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess()) {
                            ReasonListModel reasonListModels = response.body();
                            // Stored in DBHelper under BOOKING_CANCELLATION_REASON, replacing the
                            // offline copy for that type.
                            dbHelper.setOfflineData(OfflineDataType.BOOKING_CANCELLATION_REASON, reasonListModels);
                        } else {
                            alertUtils.showAlert("", response.body().getMessage(), getBaseContext(), false);
                            loaderDialog.dismissDialog(getApplicationContext());
                        }
                    } else {
                        loaderDialog.dismissDialog(getBaseContext());
                    }
                } catch (Exception e) {

                }
            }

            /*
            on failure response on reason list api
             */
            @Override
            public void onFailure(Call<ReasonListModel> call, Throwable t) {
                // Dismisses the loader first, then reports SocketException as a poor connection
                // and anything else as a server error sent to Crashlytics.
                loaderDialog.dismissDialog(getBaseContext());
                if (t instanceof SocketException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else {
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("getCancellationReason " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Results for the plan picker are handled here. Every other request code is forwarded to the
     * fragment in root_container.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The plan picker was opened by selectPlan after switchToApi returned status 300.
        if (requestCode == REQUEST_CODE_PLAN) {
            if (resultCode == RESULT_OK) {

                // On RESULT_OK the chosen plan is read from "plain_id" (default 0) and the payment
                // details from "paymentData", and both are sent to the server.
                exclusivePlanActive(data.getIntExtra("plain_id", 0), data.getStringExtra("paymentData"));
            } else {
                Log.d("exclusiveSwitch", " " + exclusiveSwitch.isChecked());
                // Cancelling the picker flips the switch back. Example: the user switched to
                // exclusive (checked), the server asked for a plan, the user backed out, and the
                // switch returns to unchecked.
                exclusiveSwitch.setChecked(!exclusiveSwitch.isChecked());
            }
        } else {
            // Assumes a fragment is in root_container, since the result is passed straight to it.
            getSupportFragmentManager().findFragmentById(R.id.root_container).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Status 100 keeps the requested plan, 200 takes the plan id from the server's active plan,
     * and 300 asks the user to choose a plan. Any other status dismisses the loader and puts the
     * switch back.
     */
    private void switchToApi(Long CustomerId, final int plain_id, final String startTime, final boolean isChecked) {
        // The loader stays up until a callback dismisses it, which happens on every path.
        loaderDialog.showDialog(this, false);
        JsonObject switchToApiRequest = new JsonObject();
        switchToApiRequest.addProperty("user_id", CustomerId);
        switchToApiRequest.addProperty("plan_id", plain_id);
        switchToApiRequest.addProperty("start_date", startTime);
        // exclusive_type carries the switch's new state: true asks for exclusive and false for
        // market place.
        switchToApiRequest.addProperty("exclusive_type", isChecked);
        Log.d("switchToApi req", switchToApiRequest.toString());


        // Any path that does not relaunch the activity or open the plan picker sets the switch
        // back to !isChecked, so it shows the mode the server still holds.
        apiClient.swithToExclusive(switchToApiRequest).enqueue(new Callback<JsonObject>() {


            /*
                    on response of api
                     */
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("switchToApi", new Gson().toJson(response.body()));
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                try {
                    if (response.isSuccessful()) {
                        // The raw JSON body is parsed into ExclusivePlanResponse; a parsing
                        // failure lands in the catch block, which reverts the switch.
                        ExclusivePlanResponse exclusivePlanResponse = new Gson().fromJson(response.body(), ExclusivePlanResponse.class);
                        if (exclusivePlanResponse.getStatus() == 100) {
                            // Status 100 keeps the plan id that was sent and relaunches with
                            // haveDriver true, so no driver popup appears.
                            refreshActivity(plain_id, true);
                        } else if (exclusivePlanResponse.getStatus() == 200) {
                            // Status 200 relaunches using the plan id of the server's active plan
                            // instead of the one sent.
                            int plainId = exclusivePlanResponse.getDataActivePlan().getPlanId();
                            refreshActivity(plainId, true);
                        } else if (exclusivePlanResponse.getStatus() == 300) {
                            // Status 300 opens the plan picker, and the flow continues in
                            // onActivityResult.
                            selectPlan(exclusivePlanResponse.getAllPlans());
                        } else {
                            exclusiveSwitch.setChecked(!isChecked);
                        }

                    } else {
                        exclusiveSwitch.setChecked(!isChecked);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the response reverts the switch, logs it to
                    // Crashlytics and shows a server error.
                    exclusiveSwitch.setChecked(!isChecked);
                    Crashlytics.logException(new Throwable("switchToApi " + e.toString()));
                    MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                }
            }

            /*
            on failure response on switch api
             */
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e("onResponse: ", t.getMessage());
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                // Network failure also reverts the switch. SocketException and
                // UnknownHostException both count as a poor connection; anything else is a server
                // error sent to Crashlytics.
                exclusiveSwitch.setChecked(!isChecked);
                if (t instanceof SocketException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else if (t instanceof UnknownHostException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else {
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("switchToApi " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    /**
     * Commits the switch result to the cached user and restarts this activity, so the drawer, the
     * switch and the first screen are all rebuilt for the new mode.
     */
    private void refreshActivity(final int plain_id, final boolean haveDriver) {
        User user = DataController.getInstance().getUserData().getUser();
        // The cached user object is updated and set back into DataController's user data, so the
        // restarted activity reads the new plan.
        user.setPlanId(plain_id);
        // The exclusive flag is taken from the switch, which at this point holds the mode the user
        // confirmed.
        user.setExclusive(exclusiveSwitch.isChecked());
        DataController.getInstance().getUserData().setUser(user);
        Intent intent = getIntent();
        // The next onCreate reads this extra and shows the add-driver popup only when it is false.
        intent.putExtra("haveDriver", haveDriver);
        // Reuses this activity's own intent, so its extras and action are carried into the new
        // instance.
        startActivity(intent);
        finish();
    }

    /**
     * Opens ExclusivePlanActivity with the server's plan list under "all_plans"; the result
     * returns to onActivityResult with REQUEST_CODE_PLAN.
     */
    private void selectPlan(ArrayList<ExclusivePlan> plans) {
        Intent exPlan = new Intent(MainActivity.this, ExclusivePlanActivity.class);
        exPlan.putParcelableArrayListExtra("all_plans", plans);
        startActivityForResult(exPlan, REQUEST_CODE_PLAN);
    }

    /**
     * Activates the chosen exclusive plan on the server with the payment details from the plan
     * picker, and relaunches on success.
     */
    private void exclusivePlanActive(final int plain_id, final String paymentData) {
        loaderDialog.showDialog(this, false);
        JsonObject exclusiveRequest = new JsonObject();
        exclusiveRequest.addProperty("user_id", DataController.getInstance().getUserData().getUser().getId());
        exclusiveRequest.addProperty("plan_id", plain_id);
        // paymentData is sent as the raw string the plan picker returned.
        exclusiveRequest.addProperty("paymentData", paymentData);
        Log.d("exclusivePlanActive req", exclusiveRequest.toString());

        apiClient.exclusivePlanActive(exclusiveRequest).enqueue(new Callback<JsonObject>() {


            /*
                    on response of api
                     */
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                Log.e("exclusivePlanActive", new Gson().toJson(response.body()));
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                try {
                    if (response.isSuccessful()) {
                        ExclusivePlanResponse exclusivePlanResponse = new Gson().fromJson(response.body(), ExclusivePlanResponse.class);
                        // Only status 200 relaunches the activity. Any other status just dismisses
                        // the loader and leaves the switch as it is.
                        if (exclusivePlanResponse.getStatus() == 200) {
                            // haveDriver comes from the server here, so a user without an
                            // exclusive driver sees the add-driver popup after the restart.
                            refreshActivity(plain_id, exclusivePlanResponse.isHaveDriver());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(new Throwable("exclusivePlanActive " + e.toString()));
                    MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                }
            }

            /*
            on failure response on plan activation api
             */
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors only dismiss the loader and show a message; unlike switchToApi,
                // the switch is not reverted here.
                MainActivity.this.loaderDialog.dismissDialog(MainActivity.this);
                if (t instanceof SocketException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else if (t instanceof UnknownHostException)
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.poor_internet_connection), rootView);
                else {
                    SnakeAlert.setSnake(MainActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("exclusivePlanActive " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

}
