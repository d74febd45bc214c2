package mellalia.maalgaadicustomerapp.Profile;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.TypesOfGoodsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2 of issue 6: the profile from the drawer, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void profileOpensFromHeaderAndDrawer() throws Exception {
        AppHost.logIn("Ravi Kumar", "9812345670", "secret1");
        MainActivity main = start();

        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        AppHost.waitFor(() -> shown(main) instanceof ProfileFragment);
        String texts = AppHost.texts(shown(main).getView());
        assertTrue(texts, texts.contains("Ravi Kumar\nMobile number\n9812345670\n"));
        assertTrue(texts, texts.contains("Address\nMG Road\n"));

        drawerItem(main, "Book Now");
        assertTrue(shown(main) instanceof HomeScreenFragment);
        drawerItem(main, "Profile");
        assertTrue(shown(main) instanceof ProfileFragment);
    }

    @Test
    public void newUserCompletesProfile() throws Exception {
        AppHost.logIn("", "9812345671", "secret1");
        MainActivity main = start();
        Fragment edit = shown(main);
        assertTrue(edit instanceof EditProfileFragment);
        View v = edit.getView();
        assertTrue(AppHost.texts(v).contains("City\nIndore\n"));
        type(v, R.id.editText_name, "Meena Shah");
        type(v, R.id.editText_organisation, "Shah Traders");
        type(v, R.id.editText_email, "meena@shah.in");
        ((Spinner) v.findViewById(R.id.trip_freequency_spinner)).setSelection(2);

        v.findViewById(R.id.layout_goods).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        TypesOfGoodsActivity chooser = Robolectric.buildActivity(TypesOfGoodsActivity.class, goods).setup().get();
        ListView list = chooser.findViewById(R.id.list_view_goods);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 1, 1);
        shadowOf(main).receiveResult(goods, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        v.findViewById(R.id.button_save_profile).performClick();
        AppHost.waitFor(() -> "Meena Shah".equals(DataController.getInstance().getUserData().getUser().getCustName()));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your profile has been created.", ((TextView) done.findViewById(R.id.textView_message)).getText().toString());
        done.findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(shown(main) instanceof HomeScreenFragment);

        drawerItem(main, "Profile");
        String texts = AppHost.texts(shown(main).getView());
        assertTrue(texts, texts.contains("Email\nmeena@shah.in\nOrganisation\nShah Traders\n"));
        assertTrue(texts, texts.contains("Goods type\nFurniture\nTrip frequency\nWeekly\n"));
        MainActivity again = start();
        assertEquals("Meena Shah(+91 9812345671)", ((TextView) again.findViewById(R.id.MobileNumberProfile)).getText().toString());
    }

    @Test
    public void badEmailAndCodeAreFlaggedAndNothingSent() throws Exception {
        AppHost.logIn("Gopal Iyer", "9812345675", "secret1");
        MainActivity main = start();
        drawerItem(main, "Profile");
        Toolbar bar = shown(main).getView().findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.edit, 0);
        AppHost.waitFor(() -> shown(main) instanceof EditProfileFragment);
        View v = shown(main).getView();
        type(v, R.id.editText_organisation, "Iyer and Sons");
        ((Spinner) v.findViewById(R.id.trip_freequency_spinner)).setSelection(1);
        v.findViewById(R.id.layout_goods).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        TypesOfGoodsActivity chooser = Robolectric.buildActivity(TypesOfGoodsActivity.class, goods).setup().get();
        type(chooser.getWindow().getDecorView(), R.id.editText_other_goods, "Spices");
        chooser.findViewById(R.id.button_other_goods).performClick();
        shadowOf(main).receiveResult(goods, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        type(v, R.id.editText_email, "gopal@iyer");
        v.findViewById(R.id.button_save_profile).performClick();
        assertEquals("Please enter valid email address", ((EditText) v.findViewById(R.id.editText_email)).getError().toString());
        type(v, R.id.editText_email, "gopal@iyer.in");
        type(v, R.id.editText_auth_code, "123");
        v.findViewById(R.id.button_save_profile).performClick();
        assertEquals("Please enter valid 5 digit authentication code", ((EditText) v.findViewById(R.id.editText_auth_code)).getError().toString());
        AppHost.waitFor(() -> true);
        assertEquals("", DataController.getInstance().getUserData().getUser().getCustEmail());

        type(v, R.id.editText_auth_code, "12345");
        v.findViewById(R.id.button_save_profile).performClick();
        AppHost.waitFor(() -> shown(main) instanceof HomeScreenFragment);
        assertEquals("gopal@iyer.in", DataController.getInstance().getUserData().getUser().getCustEmail());
        assertEquals("12345", DataController.getInstance().getUserData().getUser().getTripCode());
        assertEquals("Spices", DataController.getInstance().getUserData().getUser().getGoodsName());
    }
}
