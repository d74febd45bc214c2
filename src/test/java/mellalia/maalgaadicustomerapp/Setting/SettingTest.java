/*
 * Checks the settings pages reached from MainActivity's drawer, the terms page and the help entry,
 * each test starting from an account AppHost.logIn makes. The page helper clears the settings in
 * DataController before opening Settings, so its wait ends only when a fresh copy has arrived,
 * then opens one sub-page and returns its view. A change is checked on the server through the
 * Retrofit API as well as on the screen of a later visit.
 */
package mellalia.maalgaadicustomerapp.Setting;

import android.app.Dialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.wooplr.spotlight.prefs.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings pages, terms and conditions, and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Answers still on their way must not land in the next test. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Settings from the drawer, once its settings have arrived, then one of its pages. */
    private static View page(MainActivity main, int row) {
        // Clearing first keeps an older copy from ending the wait early.
        DataController.getInstance().setSetting(null);
        AppHost.drawerItem(main, "Settings");
        AppHost.waitFor(() -> DataController.getInstance().getSetting() != null);
        // The row id picks the sub-page; the returned view belongs to whichever fragment is shown
        // after the click.
        AppHost.shown(main).getView().findViewById(row).performClick();
        AppHost.waitFor(() -> true);
        return AppHost.shown(main).getView();
    }

    @Test
    public void aChangeIsSentOnBackAndShownOnTheNextVisit() throws Exception {
        // The user id from logIn is needed to read the settings back from the server.
        long id = AppHost.logIn("Sunil Das", "9812345673", "secret1").getUser().getId();
        MainActivity main = AppHost.start();
        View messages = page(main, R.id.ll_message);
        assertTrue(AppHost.shown(main) instanceof MessagesFragment);
        SwitchCompat billing = messages.findViewById(R.id.switch_on_billing);
        // Billing messages start switched on for this account.
        assertTrue(billing.isChecked());
        billing.performClick();
        // Going back is what sends the change; the poll below reads the server until it reports
        // billing off.
        main.onBackPressed();
        RetrofitApiCall api = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        AppHost.waitFor(() -> {
            try {
                return !api.getSettingData(String.valueOf(id)).execute().body().getData().getMsgOnBilling();
            } catch (Exception e) {
                // A failed request fails the test rather than counting as not yet changed.
                throw new AssertionError(e);
            }
        });
        assertTrue(AppHost.shown(main) instanceof SettingFragment);

        // A new visit fetches the settings again and shows the saved state; the other switch keeps
        // its on value.
        messages = page(main, R.id.ll_message);
        assertFalse(((SwitchCompat) messages.findViewById(R.id.switch_on_billing)).isChecked());
        assertTrue(((SwitchCompat) messages.findViewById(R.id.switch_on_vehicle_allotment)).isChecked());
    }

    @Test
    public void tripCodeSwitchNeedsACodeInTheProfile() throws Exception {
        AppHost.logIn("Asif Khan", "9812345677", "secret1");
        MainActivity main = AppHost.start();
        View others = page(main, R.id.ll_other);
        SwitchCompat tripCode = others.findViewById(R.id.switch_Trip_authentication_code);
        // Forcing it off first makes the click an attempt to turn it on.
        tripCode.setChecked(false);
        tripCode.performClick();
        AppHost.waitFor(() -> true);
        // The switch stays off and an alert says no code has been set.
        assertFalse(tripCode.isChecked());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(alert.getWindow().getDecorView()).contains("haven't set Trip Authentication Code"));
    }

    @Test
    public void termsAndHelpFromTheDrawer() throws Exception {
        AppHost.logIn("Pooja Nair", "9812345678", "secret1");
        MainActivity main = AppHost.start();
        AppHost.drawerItem(main, "Terms & Conditions");
        assertTrue(AppHost.shown(main) instanceof TermsCondtionFragment);
        // Waits until no dialog is showing, so the page's text is read once any dialog has closed.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The exact text: the toolbar title and the terms text, nothing else.
        assertEquals("Terms & Conditions\nTerms and conditions\n", AppHost.texts(AppHost.shown(main).getView()));

        PreferencesManager spotlight = new PreferencesManager(main);
        // Marks the home spotlight as seen and sets the schedule-booking flag, so the Help entry's
        // reset of both can be seen.
        spotlight.setDisplayed("is home");
        PreferenceConnector.writeBoolean(main, "isschedulebooking", true);
        AppHost.drawerItem(main, "Help");
        assertFalse(spotlight.isDisplayed("is home"));
        // With a default of true, only a stored false passes.
        assertFalse(PreferenceConnector.readBoolean(main, "isschedulebooking", true));
    }
}
