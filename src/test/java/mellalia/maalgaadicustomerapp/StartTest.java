/*
 * Checks where SplashActivity leads and what MainActivity then shows. A fresh install goes to
 * login; a logged-in user goes to MainActivity, whose drawer lists just the tabs the stored app
 * config allows and whose header shows the name and number. The config is changed and saved
 * offline before the splash screen starts.
 */
package mellalia.maalgaadicustomerapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.Model.appconfig.AppAllowedTabs;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Registration.LoginActivity;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: where the splash screen leads, and what the main screen then shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallOpensTheLoginScreen() {
        // Nothing is stored yet, so the splash screen has already started login by the end of
        // setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserOpensTheDrawerAndHome() throws Exception {
        // The app config gets only the booking, trips and logout tabs and is saved as the offline
        // APP_CONFIG entry, which the drawer then follows.
        AppHost.logIn("Asha Verma", "9876543210", "secret1");
        DataController app = DataController.getInstance();
        AppConfig config = app.getAppConfig();
        AppAllowedTabs tabs = new AppAllowedTabs();
        tabs.setBookingTab(true);
        tabs.setMyTripTab(true);
        tabs.setLogoutTab(true);
        config.setAppAllowedTab(tabs);
        new DBHelper(app).setOfflineData(OfflineDataType.APP_CONFIG, config);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // MainActivity is built from the intent the splash screen started, as the system would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);

        TextView header = main.findViewById(R.id.MobileNumberProfile);
        // The header joins the name and the number with the +91 prefix.
        assertEquals("Asha Verma(+91 9876543210)", header.getText().toString());
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        String entries = AppHost.texts(drawer);
        // Only the three allowed tabs appear, in this order.
        assertEquals("Book Now\nMy Trips\nLogout\n", entries);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof HomeScreenFragment);
    }
}
