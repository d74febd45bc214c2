/*
 * Robolectric tests of three behaviours. A stored config whose tabs show only Book Now is replaced
 * by ConfigService, which the app starts, with one that turns on the settings, notifications and
 * logout tabs. InternetConnectorReceiver is registered for connectivity broadcasts and takes one
 * without failing. The schedule-later tutorial is added once and not again.
 */
package mellalia.maalgaadicustomerapp.service;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.wooplr.spotlight.SpotlightView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppAllowedTabs;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;
import mellalia.maalgaadicustomerapp.receiver.InternetConnectorReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The configuration service, the connectivity receiver and the first-use tutorial. */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    /** Answers still on their way must not land in the next test. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Counts only SpotlightView children directly under the window's decor view, so nested ones
     * are not counted.
     */
    private static int spotlights(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) if (decor.getChildAt(i) instanceof SpotlightView) n++;
        return n;
    }

    @Test
    public void configServiceStoresTheServersTabs() throws Exception {
        AppHost.logIn("Vikas Rana", "9812345681", "secret1");
        DataController app = DataController.getInstance();
        AppConfig few = app.getAppConfig();
        // A fresh AppAllowedTabs with the booking tab on is saved offline before start, so the
        // drawer first shows the single entry Book Now.
        AppAllowedTabs tabs = new AppAllowedTabs();
        tabs.setBookingTab(true);
        few.setAppAllowedTab(tabs);
        new DBHelper(app).setOfflineData(OfflineDataType.APP_CONFIG, few);
        MainActivity main = AppHost.start();
        assertEquals("Book Now\n", AppHost.texts(main.findViewById(R.id.navigation_drawer_recycler_view)));

        // Robolectric does not run started services by itself, so the test takes the Intent the
        // app started, checks that it names ConfigService, then creates the service and delivers
        // the start command by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConfigService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ConfigService.class, started).create().startCommand(0, 1);
        // The stored config changes only after the service's answer arrives, so the test waits for
        // the settings tab before it checks the other two tabs.
        AppHost.waitFor(() -> ((AppConfig) new DBHelper(app).getOfflineData(OfflineDataType.APP_CONFIG)).getAppAllowedTab().isSettingsTab());
        AppConfig stored = (AppConfig) new DBHelper(app).getOfflineData(OfflineDataType.APP_CONFIG);
        assertTrue(stored.getAppAllowedTab().isNotificationsTab() && stored.getAppAllowedTab().isLogoutTab());
    }

    @Test
    public void receiverRunsOnAConnectivityChange() throws Exception {
        // The test first proves that the receiver is registered for CONNECTIVITY_ACTION; after the
        // broadcast it asserts nothing further.
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).stream()
                .anyMatch(r -> r instanceof InternetConnectorReceiver));
        DataController.activityResumed();
        RuntimeEnvironment.getApplication().sendBroadcast(change);
        AppHost.waitFor(() -> true);
    }

    @Test
    public void tutorialShowsOnce() throws Exception {
        AppHost.logIn("Seema Roy", "9812345682", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = AppHost.start();
        View later = main.findViewById(R.id.set_time);
        // The first click adds one spotlight containing Schedule Later; the second must not add
        // another, so the count stays 1.
        later.performClick();
        AppHost.waitFor(() -> true);
        assertEquals(1, spotlights(main));
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Schedule Later"));
        later.performClick();
        AppHost.waitFor(() -> true);
        assertEquals(1, spotlights(main));
    }
}
