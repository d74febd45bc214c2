/*
 * Chooses the first screen from the stored login state, opens it and removes itself.
 */
package mellalia.maalgaadicustomerapp.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

/**
 * Launcher: a stored user with the "isLogin" flag goes to MainActivity (which starts
 * ConfigService itself), anyone else to LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent;
        // The flag alone is not enough: DataController must also still hold user data, or the user
        // is sent to login.
        if (PreferenceConnector.readBoolean(SplashActivity.this, "isLogin", false)
                && DataController.getInstance().getUserData() != null) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.setAction("");
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        // Finished so Back from the next screen does not return to the splash.
        finish();
    }
}
