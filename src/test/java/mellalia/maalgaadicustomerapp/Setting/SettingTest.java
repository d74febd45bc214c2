package mellalia.maalgaadicustomerapp.Setting;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.wooplr.spotlight.prefs.PreferencesManager;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5 of issue 6: the settings pages, terms and conditions, and help. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Answers still on their way must not land in the next test. */
    @After
    public void settle() {
        OkHttpClient http = (OkHttpClient) DataController.getRetrofitInstance().callFactory();
        AppHost.waitFor(() -> http.dispatcher().runningCallsCount() == 0);
    }

    private static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);
        return main;
    }

    private static void drawerItem(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 480, 800);
            View row = drawer.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.drawer_title_txt)).getText().toString())) {
                row.performClick();
                AppHost.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    /** Settings from the drawer, once its settings have arrived, then one of its pages. */
    private static View page(MainActivity main, int row) {
        DataController.getInstance().setSetting(null);
        drawerItem(main, "Settings");
        AppHost.waitFor(() -> DataController.getInstance().getSetting() != null);
        shown(main).getView().findViewById(row).performClick();
        AppHost.waitFor(() -> true);
        return shown(main).getView();
    }

    @Test
    public void aChangeIsSentOnBackAndShownOnTheNextVisit() throws Exception {
        long id = AppHost.logIn("Sunil Das", "9812345673", "secret1").getUser().getId();
        MainActivity main = start();
        View messages = page(main, R.id.ll_message);
        assertTrue(shown(main) instanceof MessagesFragment);
        SwitchCompat billing = messages.findViewById(R.id.switch_on_billing);
        assertTrue(billing.isChecked());
        billing.performClick();
        main.onBackPressed();
        RetrofitApiCall api = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        AppHost.waitFor(() -> {
            try {
                return !api.getSettingData(String.valueOf(id)).execute().body().getData().getMsgOnBilling();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(shown(main) instanceof SettingFragment);

        messages = page(main, R.id.ll_message);
        assertFalse(((SwitchCompat) messages.findViewById(R.id.switch_on_billing)).isChecked());
        assertTrue(((SwitchCompat) messages.findViewById(R.id.switch_on_vehicle_allotment)).isChecked());
    }

    @Test
    public void tripCodeSwitchNeedsACodeInTheProfile() throws Exception {
        AppHost.logIn("Asif Khan", "9812345677", "secret1");
        MainActivity main = start();
        View others = page(main, R.id.ll_other);
        SwitchCompat tripCode = others.findViewById(R.id.switch_Trip_authentication_code);
        tripCode.setChecked(false);
        tripCode.performClick();
        AppHost.waitFor(() -> true);
        assertFalse(tripCode.isChecked());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(alert.getWindow().getDecorView()).contains("haven't set Trip Authentication Code"));
    }

    @Test
    public void termsAndHelpFromTheDrawer() throws Exception {
        AppHost.logIn("Pooja Nair", "9812345678", "secret1");
        MainActivity main = start();
        drawerItem(main, "Terms & Conditions");
        assertTrue(shown(main) instanceof TermsCondtionFragment);
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Terms & Conditions\nTerms and conditions\n", AppHost.texts(shown(main).getView()));

        PreferencesManager spotlight = new PreferencesManager(main);
        spotlight.setDisplayed("is home");
        PreferenceConnector.writeBoolean(main, "isschedulebooking", true);
        drawerItem(main, "Help");
        assertFalse(spotlight.isDisplayed("is home"));
        assertFalse(PreferenceConnector.readBoolean(main, "isschedulebooking", true));
    }
}
