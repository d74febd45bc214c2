/*
 * Checks the mobile number and password locally, then sends them with the device id and push token
 * to the backend login call. On success it puts the user in DataController and stores the login
 * flag, id, number and config in preferences and the offline store. It then opens MainActivity as
 * a fresh task. Problems show as a snackbar on rootView. Clicks on the three views all arrive in
 * onClick and are switched on view id.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The window's root view, used as the anchor for every snackbar.
     */
    View rootView;
    AppCompatEditText mobileEt, passwordEt;
    Button btnLogin;
    TextView signUpTxt, forgetPasswordTxt;

    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Login</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        mobileEt = findViewById(R.id.login_mobile_et);
        passwordEt = findViewById(R.id.login_password_et);
        btnLogin = findViewById(R.id.btn_login);
        signUpTxt = findViewById(R.id.sign_up_txt);
        forgetPasswordTxt = findViewById(R.id.forget_password_txt);
        btnLogin.setOnClickListener(this);
        signUpTxt.setOnClickListener(this);
        forgetPasswordTxt.setOnClickListener(this);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (NetworkAvailablity.chkStatus(LoginActivity.this)) {
                    String mobileNumber = mobileEt.getText().toString().trim();
                    String password = passwordEt.getText().toString().trim();
                    // Checks run in order and only the first failure is reported. An empty field
                    // gets an inline error and focus, while a badly formed number gets a snackbar.
                    if (mobileNumber.equals("")) {
                        mobileEt.requestFocus();
                        mobileEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(LoginActivity.this));
                    } else if (!mobileNumber.matches("^[7-9][0-9]{9}$")) {
                        SnakeAlert.setSnake(LoginActivity.this, getString(R.string.mobile_number_error), rootView);
                    } else if (password.equals("")) {
                        passwordEt.requestFocus();
                        passwordEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(LoginActivity.this));
                    } else {
                        // The push token is saved to preferences first, and customerLogin reads it
                        // back from there with "" as the default.
                        PreferenceConnector.writeString(LoginActivity.this, "fcm_token", FirebaseInstanceId.getInstance().getToken());
                        customerLogin(mobileNumber, password);
                    }
                } else {
                    SnakeAlert.setSnake(LoginActivity.this, getString(R.string.no_network_connection), rootView);
                }
                break;

            case R.id.sign_up_txt:
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                break;

            case R.id.forget_password_txt:
                startActivity(new Intent(LoginActivity.this, ForgetPassword.class));
                break;

            default:
                break;
        }
    }

    private void customerLogin(String mobileNumber, String password) {
        loaderDialog.showDialog(LoginActivity.this, false);
        // The device id and the stored token travel with the credentials in a single call.
        String imei = Utils.getDeviceId(getBaseContext());
        String fcm_token = PreferenceConnector.readString(this, "fcm_token", "");
        Call<UserDataModel> call = apiClient.customerLogin(mobileNumber, password, imei, fcm_token);
        call.enqueue(new Callback<UserDataModel>() {
            @Override
            public void onResponse(Call<UserDataModel> call, Response<UserDataModel> response) {
                loaderDialog.dismissDialog(LoginActivity.this);
                try {
                    // Unboxing getSuccess throws if the body or its flag is null. The catch below
                    // then only prints the trace, so no message appears.
                    if (response.isSuccessful() && response.body().getSuccess()) {
                        UserDataModel model = response.body();
                        DataController.getInstance().setUserData(model);
                        PreferenceConnector.writeBoolean(LoginActivity.this, "isLogin", true);
                        // SearchLocationActivity later reads "customer_id" to fetch the favourite
                        // places.
                        PreferenceConnector.writeLong(LoginActivity.this, "customer_id", model.getUser().getId());
                        PreferenceConnector.writeString(LoginActivity.this, "number", model.getUser().getCustNumber());
                        PreferenceConnector.writeBoolean(LoginActivity.this, "is_profile_completed", true);
                        AppConfig config = model.getUser().getmConfigureSetting();
                        if (config != null) {
                            // The config is stamped with the customer id before it is written to
                            // the offline store. Its buffer time is also copied into preferences.
                            config.setCustomerId(model.getUser().getId());
                            PreferenceConnector.writeLong(LoginActivity.this, "buffer_time", config.getBufferedScheduleTime());
                            new DBHelper(LoginActivity.this).setOfflineData(OfflineDataType.APP_CONFIG, config);
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.setAction("");
                        // Clearing the task means Back from MainActivity does not return to this
                        // login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (response.isSuccessful()) {
                        // A successful HTTP reply with success false shows the server's own
                        // message.
                        SnakeAlert.setSnake(LoginActivity.this, response.body().getMessage(), rootView);
                    } else {
                        SnakeAlert.setSnake(LoginActivity.this, getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(LoginActivity.this);
                // Socket and unknown-host errors count as a weak connection and are not logged.
                // Any other failure shows the server error and goes to Crashlytics twice: once
                // wrapped with a "login " prefix and once as thrown.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(LoginActivity.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(LoginActivity.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("login " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so that DataController is told of every pause and resume of this
        // screen.
        DataController.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataController.activityResumed();
    }
}
