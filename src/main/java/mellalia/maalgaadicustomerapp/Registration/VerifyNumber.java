/*
 * Runs the screen where the user enters the one-time code for the phone number stored in
 * preferences, either to finish sign-up or to continue a password reset, chosen by the "type"
 * intent extra. onCreate reads that extra and, only when the network is reachable, setUpUI wires
 * the views, a local broadcast receiver that fills the code field from an SMS, the Retrofit client
 * and a one-shot last-location fetch whose coordinates later go into the sign-up request. A verify
 * tap needs location permission, then compares the typed code with the integer saved under "otp",
 * which both resend calls overwrite. A match either opens SetPassword or calls userSignUp, which
 * on success saves the session to preferences and the app config to the local database, then
 * starts MainActivity as a fresh task.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;
import mellalia.maalgaadicustomerapp.receiver.SmsReceiver;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener, so the change-number link, the verify button and the
 * resend link all share one onClick that switches on the view id.
 */
public class VerifyNumber extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private static int GET_OTP_TIME_OUT = 20000;
    /**
     * Set only by the getLastLocation callback; latitude and longitude are copied out of it there.
     */
    private Location mLastLocation;
    private boolean mRequestingLocationUpdates = false;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private MarshMallowPermission marshMallowPermission;
    /**
     * mobileNumber is read from preferences in setUpUI and reused as the target of both resend
     * calls.
     */
    private String mobileNumber, otp;
    private Button btnVerify;
    private TextView hintTxt, resendTxt, changenumber;
    private EditText otpEt;
    private RetrofitApiCall apiClient;
    private AlertUtils alertUtils;
    private LoaderDialog loaderDialog;
    View rootView;
    MarshMallowPermission permission;
    /**
     * The "type" intent extra. "forgetpassword" selects the reset path and any other value the
     * sign-up path. It is read with equals, so the activity has to be started with this extra set.
     */
    String type;
    /**
     * latitude and longitude stay 0.0 until the location callback succeeds, so a verify tap before
     * then sends "0.0" for both through String.valueOf.
     */
    double latitude;
    double longitude;
    /**
     * Created in setUpUI, registered in onStart and unregistered in onStop.
     */
    BroadcastReceiver mOTPReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Verify Number</font>"));
        // Decor root view used as the anchor for every SnakeAlert message on this screen.
        rootView = getWindow().getDecorView().getRootView();
        type = getIntent().getStringExtra("type");
        // The helpers are created before the network check so the loader, alert and permission
        // helpers exist whether or not setUpUI runs.
        initparms();

        // Views, listeners, receiver, API client and location fetch are set up only when the
        // network check passes. Otherwise a message is shown and no click listener is attached.
        if (NetworkAvailablity.chkStatus(VerifyNumber.this)) {
            setUpUI();
        } else {
            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
        }

    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. A user-recoverable code shows the Play services dialog
        // with request code 1000, and any other code shows a toast and finishes the activity. Both
        // failure paths return false.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }


    private void initparms() {

        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        marshMallowPermission = new MarshMallowPermission(this);
    }


    private void setUpUI() {
        otpEt = findViewById(R.id.input_otp);
        hintTxt = findViewById(R.id.hint_txt);
        resendTxt = findViewById(R.id.resend_txt);
        changenumber = findViewById(R.id.change_number);
        btnVerify = findViewById(R.id.btn_verify_number);
        permission = new MarshMallowPermission(this);
        changenumber.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        resendTxt.setOnClickListener(this);
        // Copies the OTP_KEY extra of a received local broadcast into the code field. The user
        // still has to tap verify, because nothing here triggers the check.
        mOTPReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                otpEt.setText(intent.getStringExtra(SmsReceiver.OTP_KEY));
            }
        };
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        // The number comes from the preferences key "number", which a successful sign-up later
        // overwrites with the value returned by the server.
        mobileNumber = PreferenceConnector.readString(VerifyNumber.this, "number", "123");
        hintTxt.setText("Please enter the OTP received on your registered mobile number " + mobileNumber);
        // The button reads "Reset" on the password-reset path and "Next" on the sign-up path.
        if (type.equals("forgetpassword")) {
            btnVerify.setText("Reset");
        } else {
            btnVerify.setText("Next");
        }
        // Started during setup so the coordinates are usually known by the time the user has typed
        // the code.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        getLastLocation();

    }


    /**
     * Lint's missing-permission warning is suppressed here; location permission is requested on
     * the verify tap instead.
     */
    @SuppressWarnings({"MissingPermission"})
    private void getLastLocation() {
        // Get last known recent location.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A successful task can still carry a null result when the device has no
                        // known location. In that case, or on failure, the coordinates keep their
                        // earlier values and only the exception is logged.
                        if (task.isSuccessful() && task.getResult() != null) {
                            mLastLocation = task.getResult();
                            latitude = mLastLocation.getLatitude();
                            longitude = mLastLocation.getLongitude();
                            Log.e(TAG, "onComplete: " + mLastLocation.getLatitude());
                        } else {
                            Log.e(TAG, "getLastLocation:exception", task.getException());
                        }
                    }
                });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens ForgetPassword and finishes this screen, so Back from there does not return
            // here.
            case R.id.change_number:
                if (NetworkAvailablity.chkStatus(this)) {
                    Intent intent = new Intent(VerifyNumber.this, ForgetPassword.class);
                    startActivity(intent);
                    finish();
                } else {
                    SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
                }
                break;

            case R.id.btn_verify_number:
                if (NetworkAvailablity.chkStatus(this)) {

                    // Without location permission the tap only asks for it. The location case of
                    // onRequestPermissionsResult then repeats this same check after a grant, so
                    // the user need not tap again.
                    if (!marshMallowPermission.checkPermissionForLocation()) {
                        try {
                            marshMallowPermission.requestPermissionForLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The stored int is turned into text before comparing. For example, saved
                        // 4821 becomes "4821", and a typed " 4821 " trims to "4821" and matches.
                        // Because the stored value is an int, its text never has leading zeros.
                        if (otpEt.getText().toString().trim().equals(String.valueOf(PreferenceConnector.readInteger(VerifyNumber.this, "otp", 122)))) {
                            String phone = PreferenceConnector.readString(VerifyNumber.this, "number", "123");
                            String password = PreferenceConnector.readString(VerifyNumber.this, "password", "123");
                            String referralCode = PreferenceConnector.readString(VerifyNumber.this, "referral_code", "");
                            String imei = Utils.getDeviceId(getBaseContext());
                            String fcm_token = PreferenceConnector.readString(this, "fcm_token", "");
                            // The reset path makes no server call and goes straight to
                            // SetPassword. The sign-up path sends the coordinates as text, for
                            // example "0.0" when no location has arrived yet.
                            if (type.equals("forgetpassword")) {
                                Intent intent = new Intent(VerifyNumber.this, SetPassword.class);
                                startActivity(intent);
                                finish();
                            } else {
                                userSignUp(phone, password, referralCode, imei, fcm_token, String.valueOf(latitude), String.valueOf(longitude));
                            }

                        } else {
                            // On a mismatch the error drawable is shown on the field and the
                            // cursor moves to the end so the user can correct the input.
                            otpEt.setError("OTP mismatch!!", Utils.getErrorDrawable(VerifyNumber.this));
                            otpEt.setSelection(otpEt.getText().length());
                        }
                    }
                } else {
                    alertUtils.showAlert("", getString(R.string.no_network_connection), VerifyNumber.this, false);
                }
                break;

            case R.id.resend_txt:
                // Resending clears the field first so a stale code is not checked against the new
                // one. Reset uses setPasswordByNumber and sign-up uses CustomerRegister, and both
                // store the returned code under "otp".
                if (NetworkAvailablity.chkStatus(VerifyNumber.this)) {
                    if (type.equals("forgetpassword")) {
                        otpEt.setText("");
                        resendOTP(mobileNumber);
                    } else {
                        otpEt.setText("");
                        getSignUpOTP(mobileNumber);
                    }

                } else {
                    SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Register for OTP
        LocalBroadcastManager.getInstance(this).registerReceiver(mOTPReceiver, new IntentFilter("sms is received"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregister the OTP receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOTPReceiver);
    }

    /**
     * Sends the account data to addUserPassword asynchronously. Retrofit on Android delivers both
     * callbacks on the main thread, and each one dismisses the loader before doing anything else.
     */
    private void userSignUp(String phone, String password, String referralCode, String imei, String fcm_token, final String latitude, final String longitude) {
        loaderDialog.showDialog(VerifyNumber.this, false);
        Call<UserDataModel> userDataModelCall = apiClient.addUserPassword(phone, password, referralCode, imei, fcm_token, latitude, longitude);
        userDataModelCall.enqueue(new Callback<UserDataModel>() {
            @Override
            public void onResponse(Call<UserDataModel> call, Response<UserDataModel> response) {
                loaderDialog.dismissDialog(VerifyNumber.this);
                try {
                    Log.e(TAG, "onRespo nse: " + new Gson().toJson(response.body()));
                    // A non-2xx response has a null body, so this line throws and the outer catch
                    // only logs it. A body whose success flag is false also leaves the user on
                    // this screen with nothing shown.
                    if (response.body().getSuccess()) {
                        DBHelper dbHelper = new DBHelper(VerifyNumber.this);
                        UserDataModel model = response.body();
                        DataController.getInstance().setUserData(model);
                        PreferenceConnector.writeBoolean(VerifyNumber.this, "isLogin", true);
                        // customer_id is written before it is read back, so the config receives
                        // the id the server just returned.
                        PreferenceConnector.writeLong(VerifyNumber.this, "customer_id", model.getUser().getId());
                        PreferenceConnector.writeString(VerifyNumber.this, "number", model.getUser().getCustNumber());
                        AppConfig config = model.getUser().getmConfigureSetting();
                        config.setCustomerId(PreferenceConnector.readLong(VerifyNumber.this, "customer_id", 123));
                        // The referral code and the profile-complete flag are reset for the new
                        // account, and the config's buffered schedule time is kept under
                        // "buffer_time".
                        PreferenceConnector.writeString(VerifyNumber.this, "referral_code", "");
                        PreferenceConnector.writeBoolean(VerifyNumber.this, "is_profile_completed", false);
                        PreferenceConnector.writeLong(VerifyNumber.this, "buffer_time", config.getBufferedScheduleTime());
                        // A failed database write is caught on its own so the user still reaches
                        // MainActivity.
                        try {
                            dbHelper.setOfflineData(OfflineDataType.APP_CONFIG, config);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(VerifyNumber.this, MainActivity.class);
                        intent.putExtra("type", "new");
                        intent.setAction("");
                        // NEW_TASK together with CLEAR_TASK starts MainActivity in an emptied
                        // task, so Back cannot return to the registration screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("onResponse", e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(VerifyNumber.this);
                // Socket and unknown-host errors show a connection message. Every other failure
                // shows a server-error message and sends two Crashlytics reports: one tagged with
                // a label and the error text, and one with the original throwable.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("updateNewCustomer " + t.toString()));
                    Crashlytics.logException(t);

                }

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen. Every item, handled or not, returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    /**
     * Requests a new code for the password-reset path and stores it for the comparison in onClick.
     */
    private void resendOTP(String phone) {
        loaderDialog.showDialog(this, false);
        Call<JsonObject> call = apiClient.setPasswordByNumber(phone);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    loaderDialog.dismissDialog(VerifyNumber.this);
                    // The expected body shape is {"success": true, "data": {"otp": <int>}}. When
                    // success is false, "message" is shown as its JSON text, because toString
                    // keeps the quotes of a string value.
                    if (response.isSuccessful()) {
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            int otp = response.body().getAsJsonObject().get("data").getAsJsonObject().get("otp").getAsInt();
                            PreferenceConnector.writeInteger(VerifyNumber.this, "otp", otp);
                        } else {
                            SnakeAlert.setSnake(VerifyNumber.this, response.body().getAsJsonObject().get("message").toString(), rootView);
                        }
                    } else {
                        SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(VerifyNumber.this);
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("passwordResetByOTP " + t.toString()));
                    Crashlytics.logException(t);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each granted case repeats the verify logic from onClick, so the code check continues
        // without another tap. A denial shows the permission-required dialog instead.
        switch (requestCode) {
            case 6: // location permission
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Re-checks through the helper and asks again if it still reports the
                    // permission as missing.
                    if (!marshMallowPermission.checkPermissionForLocation()) {
                        try {
                            marshMallowPermission.requestPermissionForLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Here the network is checked only after the permission, the reverse of
                        // the order used in onClick.
                        if (NetworkAvailablity.chkStatus(this)) {
                            if (otpEt.getText().toString().trim().equals(String.valueOf(PreferenceConnector.readInteger(VerifyNumber.this, "otp", 122)))) {
                                String phone = PreferenceConnector.readString(VerifyNumber.this, "number", "123");
                                String password = PreferenceConnector.readString(VerifyNumber.this, "password", "123");
                                String referralCode = PreferenceConnector.readString(VerifyNumber.this, "referral_code", "");
                                String imei = Utils.getDeviceId(getBaseContext());
                                String fcm_token = PreferenceConnector.readString(this, "fcm_token", "");
                                if (type.equals("forgetpassword")) {
                                    Intent intent = new Intent(VerifyNumber.this, SetPassword.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    userSignUp(phone, password, referralCode, imei, fcm_token, String.valueOf(latitude), String.valueOf(longitude));
                                }

                            } else {
                                otpEt.setError("OTP mismatch!!", Utils.getErrorDrawable(VerifyNumber.this));
                                otpEt.setSelection(otpEt.getText().length());
                            }
                        } else {
                            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
                        }

                    }

                } else {
                    alertUtils.showForGps("", alertUtils.gpsLocationPermissionRequiredText, this, false);
                }
                break;
            // A granted read-phone-state permission also resumes verification. That path includes
            // the Utils.getDeviceId call.
            case 4: // read phone state permission

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!marshMallowPermission.checkPermissionForReadPhone()) {
                        try {
                            marshMallowPermission.requestPermissionForReadPhone();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (NetworkAvailablity.chkStatus(this)) {
                            if (otpEt.getText().toString().trim().equals(String.valueOf(PreferenceConnector.readInteger(VerifyNumber.this, "otp", 122)))) {
                                String phone = PreferenceConnector.readString(VerifyNumber.this, "number", "123");
                                String password = PreferenceConnector.readString(VerifyNumber.this, "password", "123");
                                String referralCode = PreferenceConnector.readString(VerifyNumber.this, "referral_code", "");
                                String imei = Utils.getDeviceId(getBaseContext());
                                String fcm_token = PreferenceConnector.readString(this, "fcm_token", "");
                                if (type.equals("forgetpassword")) {
                                    Intent intent = new Intent(VerifyNumber.this, SetPassword.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    userSignUp(phone, password, referralCode, imei, fcm_token, String.valueOf(latitude), String.valueOf(longitude));
                                }

                            } else {
                                otpEt.setError("OTP mismatch!!", Utils.getErrorDrawable(VerifyNumber.this));
                                otpEt.setSelection(otpEt.getText().length());
                            }
                        } else {
                            SnakeAlert.setSnake(this, getString(R.string.no_network_connection), rootView);
                        }
                    }
                } else {
                    alertUtils.showForGps("", alertUtils.phoneStatePermissionRequiredText, this, false);
                }
                break;
        }
    }


    /**
     * Requests a fresh sign-up code through CustomerRegister and saves it under "otp" on success.
     * Unlike resendOTP, a false success flag opens an alert dialog instead of a snackbar.
     */
    private void getSignUpOTP(String phone) {
        loaderDialog.showDialog(VerifyNumber.this, false);
        Call<JsonObject> call = apiClient.CustomerRegister(phone);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    Log.e(TAG, "onResponse: " + response.code());
                    loaderDialog.dismissDialog(VerifyNumber.this);
                    if (response.isSuccessful()) {
                        // Same expected body shape as in resendOTP. A missing "data" or "otp" key
                        // throws and ends in the catch below.
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            int otp = response.body().getAsJsonObject().get("data").getAsJsonObject().get("otp").getAsInt();
                            PreferenceConnector.writeInteger(VerifyNumber.this, "otp", otp);
                        } else {
                            alertUtils.showAlert("", response.body().getAsJsonObject().get("message").toString(), VerifyNumber.this, false);
                        }
                    } else {
                        SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaderDialog.dismissDialog(VerifyNumber.this);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(VerifyNumber.this);
                // Failures are reported the same way as in userSignUp, with the Crashlytics label
                // naming this sign-up call.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(VerifyNumber.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("customerSignUp " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }
}
