/*
 * Validates a mobile number and password, asks the server through CustomerRegister for a sign-up
 * code for that number, and on success moves to VerifyNumber. Only the number goes to the server
 * here; the password and referral code, with the otp the response carries, are kept in preferences
 * under "password", "referral_code" and "otp" next to the number. A refusal from the server
 * appears in an alert dialog, and network and other failures appear in a Snackbar.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    View rootView;
    /**
     * The referral field is optional: it is never validated and is stored as its trimmed text,
     * possibly empty.
     */
    AppCompatEditText mobileEt, passwordEt, referralEt;
    Button btnSignUp;

    private LoaderDialog loaderDialog;
    /**
     * Used only to show the server's refusal message as a dialog.
     */
    private AlertUtils alertUtils;
    private RetrofitApiCall apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Sign Up</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        alertUtils = new AlertUtils();
        mobileEt = findViewById(R.id.signup_mobile_et);
        passwordEt = findViewById(R.id.signup_password_et);
        referralEt = findViewById(R.id.signup_referral_et);
        btnSignUp = findViewById(R.id.btn_sign_up);
        btnSignUp.setOnClickListener(this);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up:
                // Network status is checked before any field, so offline taps only show the
                // no-network Snackbar.
                if (NetworkAvailablity.chkStatus(SignUpActivity.this)) {
                    String mobileNumber = mobileEt.getText().toString().trim();
                    String password = passwordEt.getText().toString().trim();
                    // Checks run in order: blank number, then its format, then blank password; the
                    // first failure ends the tap.
                    if (mobileNumber.equals("")) {
                        mobileEt.requestFocus();
                        mobileEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(SignUpActivity.this));
                    } else if (!mobileNumber.matches("^[7-9][0-9]{9}$")) {
                        SnakeAlert.setSnake(SignUpActivity.this, getString(R.string.mobile_number_error), rootView);
                    } else if (password.equals("")) {
                        passwordEt.requestFocus();
                        passwordEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(SignUpActivity.this));
                    } else {
                        // The push token is saved before the request, so it is in preferences even
                        // if the sign-up call then fails.
                        PreferenceConnector.writeString(SignUpActivity.this, "fcm_token", FirebaseInstanceId.getInstance().getToken());
                        getSignUpOTP(mobileNumber, password, referralEt.getText().toString().trim());
                    }
                } else {
                    SnakeAlert.setSnake(SignUpActivity.this, getString(R.string.no_network_connection), rootView);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Parameters are final because the anonymous callback reads them after this method has
     * returned.
     */
    private void getSignUpOTP(final String mobileNumber, final String password, final String referralCode) {
        loaderDialog.showDialog(SignUpActivity.this, false);
        Call<JsonObject> call = apiClient.CustomerRegister(mobileNumber);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loaderDialog.dismissDialog(SignUpActivity.this);
                try {
                    if (response.isSuccessful()) {
                        // The JSON is read by hand, first success and then data.otp; a missing key
                        // throws and is caught below, so nothing is shown.
                        if (response.body().getAsJsonObject().get("success").getAsBoolean()) {
                            int otp = response.body().getAsJsonObject().get("data").getAsJsonObject().get("otp").getAsInt();
                            // All four values are written only when the server accepted the
                            // number; a refusal leaves the earlier ones in place.
                            PreferenceConnector.writeInteger(SignUpActivity.this, "otp", otp);
                            PreferenceConnector.writeString(SignUpActivity.this, "number", mobileNumber);
                            PreferenceConnector.writeString(SignUpActivity.this, "password", password);
                            PreferenceConnector.writeString(SignUpActivity.this, "referral_code", referralCode);
                            Intent verify_number_intent = new Intent(SignUpActivity.this, VerifyNumber.class);
                            // "signup" tells VerifyNumber which flow it is in, as "forgetpassword"
                            // does for a password reset.
                            verify_number_intent.putExtra("type", "signup");
                            startActivity(verify_number_intent);
                            // Finished so Back from the verification screen does not come back to
                            // this form.
                            finish();
                        } else {
                            // Empty title; the message is the server's own text.
                            alertUtils.showAlert("", response.body().getAsJsonObject().get("message").getAsString(), SignUpActivity.this, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loaderDialog.dismissDialog(SignUpActivity.this);
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(SignUpActivity.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(SignUpActivity.this, getString(R.string.server_error), rootView);
                    // The "customerSignUp" label marks which call failed in the crash report.
                    Crashlytics.logException(new Throwable("customerSignUp " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
