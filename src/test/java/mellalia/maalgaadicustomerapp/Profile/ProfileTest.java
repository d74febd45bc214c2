/*
 * Drives the customer app's profile screens under Robolectric: opening the profile from the drawer
 * header and menu, completing a new user's profile, and refusing a bad email or short
 * authentication code. Each test logs in through AppHost, starts MainActivity, works the fragment
 * that AppHost.shown reports, and checks both the views and the user that DataController holds
 * once the server has answered. The goods chooser is a separate activity, so tests build it from
 * the intent MainActivity started and hand its result back themselves.
 */
package mellalia.maalgaadicustomerapp.Profile;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.TypesOfGoodsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile from the drawer, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Answers still on their way must not land in the next test. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Fills an EditText found under any root view, either a fragment's view or an activity's decor
     * view; the id must name an EditText or the cast fails.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void profileOpensFromHeaderAndDrawer() throws Exception {
        AppHost.logIn("Ravi Kumar", "9812345670", "secret1");
        MainActivity main = AppHost.start();

        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        // Clicking the drawer header opens the profile; the wait lets that fragment replace home
        // before its texts are read.
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ProfileFragment);
        String texts = AppHost.texts(AppHost.shown(main).getView());
        // AppHost.texts puts each text on its own line in view order, so these checks pin the
        // labels and their values together.
        assertTrue(texts, texts.contains("Ravi Kumar\nMobile number\n9812345670\n"));
        assertTrue(texts, texts.contains("Address\nMG Road\n"));

        // Leaving for home and coming back through the menu checks the drawer's Profile entry as
        // well as the header.
        AppHost.drawerItem(main, "Book Now");
        assertTrue(AppHost.shown(main) instanceof HomeScreenFragment);
        AppHost.drawerItem(main, "Profile");
        assertTrue(AppHost.shown(main) instanceof ProfileFragment);
    }

    @Test
    public void newUserCompletesProfile() throws Exception {
        // An empty name makes MainActivity open the profile editor first instead of home, as the
        // next assertion checks.
        AppHost.logIn("", "9812345671", "secret1");
        MainActivity main = AppHost.start();
        Fragment edit = AppHost.shown(main);
        assertTrue(edit instanceof EditProfileFragment);
        View v = edit.getView();
        // The city field is already filled before anything is typed.
        assertTrue(AppHost.texts(v).contains("City\nIndore\n"));
        type(v, R.id.editText_name, "Meena Shah");
        type(v, R.id.editText_organisation, "Shah Traders");
        // The trip-frequency spinner is set to index 2 next; the saved profile shows that choice
        // as Weekly.
        type(v, R.id.editText_email, "meena@shah.in");
        ((Spinner) v.findViewById(R.id.trip_freequency_spinner)).setSelection(2);

        // The goods row starts TypesOfGoodsActivity; Robolectric only records the intent, so the
        // test builds the chooser from it.
        v.findViewById(R.id.layout_goods).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        TypesOfGoodsActivity chooser = Robolectric.buildActivity(TypesOfGoodsActivity.class, goods).setup().get();
        ListView list = chooser.findViewById(R.id.list_view_goods);
        // The goods list fills in asynchronously; waiting for more than one row makes position 1
        // exist before the click.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Position 1 is the entry the saved profile later shows as Furniture.
        list.performItemClick(null, 1, 1);
        // Robolectric does not pass the chooser's result back to MainActivity, so its code and
        // intent are delivered by hand, as onActivityResult would get them.
        shadowOf(main).receiveResult(goods, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        v.findViewById(R.id.button_save_profile).performClick();
        // The save is done once the stored user carries the new name, so the dialog is read only
        // after the server's answer.
        AppHost.waitFor(() -> "Meena Shah".equals(DataController.getInstance().getUserData().getUser().getCustName()));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your profile has been created.", ((TextView) done.findViewById(R.id.textView_message)).getText().toString());
        // Answering yes closes the dialog and returns to home.
        done.findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(AppHost.shown(main) instanceof HomeScreenFragment);

        AppHost.drawerItem(main, "Profile");
        String texts = AppHost.texts(AppHost.shown(main).getView());
        assertTrue(texts, texts.contains("Email\nmeena@shah.in\nOrganisation\nShah Traders\n"));
        assertTrue(texts, texts.contains("Goods type\nFurniture\nTrip frequency\nWeekly\n"));
        // A second MainActivity built now reads the stored name for its header, in the form
        // name(+91 number).
        MainActivity again = AppHost.start();
        assertEquals("Meena Shah(+91 9812345671)", ((TextView) again.findViewById(R.id.MobileNumberProfile)).getText().toString());
    }

    @Test
    public void badEmailAndCodeAreFlaggedAndNothingSent() throws Exception {
        AppHost.logIn("Gopal Iyer", "9812345675", "secret1");
        MainActivity main = AppHost.start();
        AppHost.drawerItem(main, "Profile");
        // The profile's own toolbar holds the edit action; performIdentifierAction runs it as a
        // menu tap would.
        Toolbar bar = AppHost.shown(main).getView().findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.edit, 0);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof EditProfileFragment);
        View v = AppHost.shown(main).getView();
        // The spinner is set to index 1 next, and the goods come from the chooser's free-text
        // field rather than its list.
        type(v, R.id.editText_organisation, "Iyer and Sons");
        ((Spinner) v.findViewById(R.id.trip_freequency_spinner)).setSelection(1);
        v.findViewById(R.id.layout_goods).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        TypesOfGoodsActivity chooser = Robolectric.buildActivity(TypesOfGoodsActivity.class, goods).setup().get();
        // The other-goods field lives in the chooser activity, so its decor view is the root
        // passed to type.
        type(chooser.getWindow().getDecorView(), R.id.editText_other_goods, "Spices");
        chooser.findViewById(R.id.button_other_goods).performClick();
        shadowOf(main).receiveResult(goods, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // An address with nothing after the domain's name is refused on the form when save is
        // tapped.
        type(v, R.id.editText_email, "gopal@iyer");
        v.findViewById(R.id.button_save_profile).performClick();
        assertEquals("Please enter valid email address", ((EditText) v.findViewById(R.id.editText_email)).getError().toString());
        type(v, R.id.editText_email, "gopal@iyer.in");
        // With the email fixed, a three-digit code trips the next check, which wants five digits.
        type(v, R.id.editText_auth_code, "123");
        v.findViewById(R.id.button_save_profile).performClick();
        assertEquals("Please enter valid 5 digit authentication code", ((EditText) v.findViewById(R.id.editText_auth_code)).getError().toString());
        AppHost.waitFor(() -> true);
        // The stored email is still empty, so neither refused tap reached the server.
        assertEquals("", DataController.getInstance().getUserData().getUser().getCustEmail());

        // Five digits pass; saving updates the stored user and returns to home.
        type(v, R.id.editText_auth_code, "12345");
        v.findViewById(R.id.button_save_profile).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof HomeScreenFragment);
        assertEquals("gopal@iyer.in", DataController.getInstance().getUserData().getUser().getCustEmail());
        assertEquals("12345", DataController.getInstance().getUserData().getUser().getTripCode());
        // The goods name is the free text typed in the chooser.
        assertEquals("Spices", DataController.getInstance().getUserData().getUser().getGoodsName());
    }
}
