/*
 * Collects a new password for the phone number saved in preferences and sends both to the server
 * through addPasswordNew. A tap on the button checks the network first and the field second, so no
 * request is made when either check fails. The asynchronous callback hides the loader, then opens
 * the login screen as a new task, or shows the server's message or a network or server error in a
 * Snackbar.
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
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.Utils.Utils;
import mellalia.maalgaadicustomerapp.controller.DataController;

import com.crashlytics.android.Crashlytics;

import java.net.SocketException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reached from VerifyNumber with type "forgetpassword": sets a new password for the number that
 * ForgetPassword stored, then returns to the login screen.
 */
public class SetPassword extends AppCompatActivity implements View.OnClickListener {
    /**
     * Decor root of the window, the anchor for every Snackbar this screen shows.
     */
    View rootView;
    AppCompatEditText passwordEt;
    Button btnSetPassword;

    /**
     * Shown while the request runs and dismissed first in both callbacks, so every outcome hides
     * it.
     */
    private LoaderDialog loaderDialog;
    private RetrofitApiCall apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#000000'>Set Password</font>"));
        rootView = getWindow().getDecorView().getRootView();

        loaderDialog = new LoaderDialog();
        passwordEt = findViewById(R.id.new_password_et);
        btnSetPassword = findViewById(R.id.btn_set_password);
        btnSetPassword.setOnClickListener(this);
        // One API client per screen, built from the app's shared Retrofit instance.
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_password:
                // When offline, the field is not read; only the no-network Snackbar appears.
                if (NetworkAvailablity.chkStatus(SetPassword.this)) {
                    String password = passwordEt.getText().toString().trim();
                    // Compared after trim, so a password of only spaces counts as empty and gets
                    // the required-field error instead of a request.
                    if (password.equals("")) {
                        passwordEt.requestFocus();
                        passwordEt.setError(getString(R.string.this_field_is_required), Utils.getErrorDrawable(SetPassword.this));
                    } else {
                        // The phone number comes from the "number" key of preferences; the
                        // password is sent trimmed, so leading and trailing spaces are dropped.
                        setNewPassword(PreferenceConnector.readString(SetPassword.this, "number", ""), password);
                    }
                } else {
                    SnakeAlert.setSnake(SetPassword.this, getString(R.string.no_network_connection), rootView);
                }
                break;

            default:
                break;
        }
    }

    private void setNewPassword(String phone, String password) {
        // Not cancelable, so the user cannot dismiss it and tap again while the request is in
        // flight.
        loaderDialog.showDialog(SetPassword.this, false);
        Call<UserDataModel> call = apiClient.addPasswordNew(phone, password);
        call.enqueue(new Callback<UserDataModel>() {
            @Override
            public void onResponse(Call<UserDataModel> call, Response<UserDataModel> response) {
                loaderDialog.dismissDialog(SetPassword.this);
                try {
                    // Only a 2xx response is examined; the body's success flag then chooses
                    // between going to login and showing the server's message.
                    if (response.isSuccessful()) {
                        // A missing body or a null success flag throws on unboxing, and the catch
                        // below swallows it.
                        if (response.body().getSuccess()) {
                            Intent intent = new Intent(SetPassword.this, LoginActivity.class);
                            // These flags make LoginActivity the only activity of a fresh task, so
                            // Back cannot return to this screen or to the ones before it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            SnakeAlert.setSnake(SetPassword.this, response.body().getMessage(), rootView);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserDataModel> call, Throwable t) {
                loaderDialog.dismissDialog(SetPassword.this);
                // Socket and unknown-host failures are treated as a weak connection; anything else
                // counts as a server error and is reported to Crashlytics twice, once as a
                // labelled summary and once as the original throwable.
                if (t instanceof SocketException || t instanceof UnknownHostException) {
                    SnakeAlert.setSnake(SetPassword.this, getString(R.string.poor_internet_connection), rootView);
                } else {
                    SnakeAlert.setSnake(SetPassword.this, getString(R.string.server_error), rootView);
                    Crashlytics.logException(new Throwable("customerForgotPassword " + t.toString()));
                    Crashlytics.logException(t);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow acts, closing the screen; true is returned for every item, so none
        // reaches further handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }
}
