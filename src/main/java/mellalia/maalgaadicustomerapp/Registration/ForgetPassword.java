/*
 * Starts a password reset from a mobile number: the number is checked for presence and format,
 * sent to the server, and on success the returned OTP and the number are saved to preferences
 * before VerifyNumber opens with type "forgetpassword" and this activity finishes. onCreate styles
 * the action bar and calls setUpUI only when the network is up, but onResume calls setUpUI on
 * every resume, so the views and API client are bound in either case. The button handler and the
 * permission result handler run the same validation before calling setPasswordByNumber, which
 * shows a loader and reports results through SnakeAlert. Pause and resume are reported to
 * DataController.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.MarshMallowPermission;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassword extends AppCompatActivity implements View.OnClickListener {
    /**
     * The window's decor view, used as the anchor for every SnakeAlert message on this screen.
     */
    View rootView;
    AppCompatEditText mobileEt;
    Button getOtp;

    private LoaderDialog loaderDialog;
    private AlertUtils alertUtils;
    private RetrofitApiCall apiClient;
    private MarshMallowPermission marshMallowPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Gives the action bar a white background, a custom back arrow and a title drawn in black
        // through an HTML font tag.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Forgot Password</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        marshMallowPermission = new MarshMallowPermission(this);
        // When offline only the snackbar appears here; onResume, which follows onCreate, still
        // runs setUpUI.
        if (NetworkAvailablity.chkStatus(ForgetPassword.this)) {
            setUpUI();
        } else {
            SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.no_network_connection), rootView);
        }
    }

    private void setUpUI() {
        mobileEt = findViewById(R.id.mobile_et);
        getOtp = findViewById(R.id.btnLogIn);
        // The activity is itself the click listener, and onClick tells buttons apart by view id.
        getOtp.setOnClickListener(this);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogIn:
                if (NetworkAvailablity.chkStatus(ForgetPassword.this)) {
                    String mobileNumber = mobileEt.getText().toString().trim();
                    // The text is trimmed first, so a number typed with spaces around it still
                    // passes.
                    if ((mobileNumber != null) && (!mobileNumber.equals(""))) {
                        // Requires exactly ten digits with the first one 7, 8 or 9: "9123456789"
                        // passes, while "6123456789" or "91234" show the mobile number error.
                        if (mobileNumber.matches("^[7-9][0-9]{9}$")) {
                            setPasswordByNumber(mobileNumber);
                        } else {
                            SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.mobile_number_error), rootView);
                        }
                    } else {
                        mobileEt.requestFocus();
                        // An empty field gets focus and an inline error with the app's error
                        // drawable instead of a request.
                        mobileEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(ForgetPassword.this));
                    }
                } else {
                    SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.no_network_connection), rootView);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activityResumed in onResume so DataController can track whether this screen
        // is in the foreground.
        DataController.activityPaused();
    }

    private void setPasswordByNumber(final String mobileNumber) {
        // The loader is shown before the call and dismissed first in both callbacks.
        loaderDialog.showDialog(ForgetPassword.this, false);
        Call<JsonObject> call = apiClient.setPasswordByNumber(mobileNumber);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    loaderDialog.dismissDialog(ForgetPassword.this);
                    if (response.isSuccessful()) {
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            // The OTP is read from data.otp as an int and saved under "otp", with
                            // the number saved under "number".
                            int otp = response.body().getAsJsonObject().get("data").getAsJsonObject().get("otp").getAsInt();
                            PreferenceConnector.writeInteger(ForgetPassword.this, "otp", otp);
                            PreferenceConnector.writeString(ForgetPassword.this, "number", mobileNumber);
                            Intent verify_number_intent = new Intent(ForgetPassword.this, VerifyNumber.class);
                            verify_number_intent.putExtra("type", "forgetpassword");
                            startActivity(verify_number_intent);
                            // Finishing here means back from VerifyNumber does not return to this
                            // screen.
                            finish();
                        } else {
                            // The server's message field is shown when it reports failure; a
                            // non-2xx HTTP status gets the generic server error instead.
                            SnakeAlert.setSnake(ForgetPassword.this, response.body().getAsJsonObject().get("message").toString(), rootView);
                        }
                    } else {
                        SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.server_error), rootView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(ForgetPassword.this);
                // Socket and unknown-host errors are shown as a poor connection; any other failure
                // shows the server error and is sent to Crashlytics twice, once as a tagged
                // description and once as the original throwable.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("passwordResetByOTP " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataController.activityResumed();
        // Runs on every resume, rebinding the views and creating a new API client each time.
        setUpUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 8 is the only one handled; other codes are ignored.
            case 8:
                // the request is sent whether or not the permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same checks as onClick, except that here the network is checked after the
                    // number format rather than before.
                    String mobileNumber = mobileEt.getText().toString().trim();
                    if ((mobileNumber != null) && (!mobileNumber.equals(""))) {
                        if (mobileNumber.matches("^[7-9][0-9]{9}$")) {
                            if (NetworkAvailablity.chkStatus(ForgetPassword.this)) {
                                setPasswordByNumber(mobileNumber);
                            } else {
                                SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.no_network_connection), rootView);
                            }
                        } else {
                            SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.mobile_number_error), rootView);
                        }
                    } else {
                        mobileEt.requestFocus();
                        mobileEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(ForgetPassword.this));
                    }
                } else {
                    String mobileNumber = mobileEt.getText().toString().trim();
                    if ((mobileNumber != null) && (!mobileNumber.equals(""))) {
                        if (mobileNumber.matches("^[7-9][0-9]{9}$")) {
                            if (NetworkAvailablity.chkStatus(ForgetPassword.this)) {
                                setPasswordByNumber(mobileNumber);
                            } else {
                                SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.no_network_connection), rootView);
                            }
                        } else {
                            SnakeAlert.setSnake(ForgetPassword.this, getString(R.string.mobile_number_error), rootView);
                        }
                    } else {
                        mobileEt.requestFocus();
                        mobileEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(ForgetPassword.this));
                    }
                }
                break;
        }
    }
}
