/*
 * Each test logs a customer in through the server API with AppHost.logIn, starts the app from the
 * splash screen into MainActivity, and opens a screen from the drawer. It then clicks views and
 * uses AppHost.waitFor to run the main looper until the server's answers have changed the screen.
 * Favourite places are created directly through the API rather than the UI. A driver's answer to a
 * request is set on AppHost.SERVER, and the screen is then reopened from the drawer so it fetches
 * its lists again. Each test uses a different phone number, so each works on its own customer. The
 * two exclusive-driver tests first pay at the gateway and activate a plan for that customer.
 */
package mellalia.maalgaadicustomerapp.FavouriteDriver;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.ag.floatingactionmenu.OptionsFabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.User;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.DriverRegistration;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite places, favourite drivers and the exclusive driver, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

    @Test
    public void favouritePlaceIsListedEditedAndDeleted() throws Exception {
        // start logs the customer in before the app starts, so the splash screen sends it straight
        // to MainActivity.
        MainActivity main = start("9770011001");
        addPlace("Rajwada", "Near temple");
        // drawer clicks the row whose text begins with this title and returns whatever fragment
        // then fills root_container.
        Fragment places = drawer(main, "Favourite Locations");
        RecyclerView list = places.getView().findViewById(R.id.rv);
        // The list is filled by a server call, so the test waits for the row rather than reading
        // the list right after opening it.
        AppHost.waitFor(() -> list.getChildCount() == 1);
        // texts joins every visible TextView in view order: the address, the landmark, then the
        // contact number that addPlace always sends.
        assertEquals("Rajwada\nNear temple\n9770011009\n", AppHost.texts(list));

        // The edit icon opens a DialogFragment inside the places fragment's child manager, and
        // editDialog finds it there by tag.
        list.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        View dialog = editDialog(places);
        ((EditText) dialog.findViewById(R.id.editText_address)).setText("Rajwada Palace");
        dialog.findViewById(R.id.save_txt).performClick();
        // The save goes to the server and the list redraws from its answer, so the wait ends once
        // the first row starts with the new name.
        AppHost.waitFor(() -> AppHost.texts(list).startsWith("Rajwada Palace"));
        // shownAlert reads the message view of the latest dialog and gives an empty string when
        // that dialog has no message view.
        assertEquals("Favourite location updated", shownAlert());

        // Deleting asks for confirmation first; only the yes button on that dialog sends the
        // delete.
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> list.getChildCount() == 0);
        assertEquals("", AppHost.texts(list));
    }

    /**
     * Checks the two checks the edit dialog makes before saving: an empty name, then a five-digit
     * number.
     */
    @Test
    public void emptyPlaceNameOrBadNumberIsFlagged() throws Exception {
        MainActivity main = start("9770011002");
        addPlace("Siyaganj", "Old market");
        Fragment places = drawer(main, "Favourite Locations");
        RecyclerView list = places.getView().findViewById(R.id.rv);
        AppHost.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        View dialog = editDialog(places);
        EditText name = dialog.findViewById(R.id.editText_address);
        EditText number = dialog.findViewById(R.id.editText_mobile);

        name.setText("");
        dialog.findViewById(R.id.save_txt).performClick();
        // getError is null when no error is set, so String.valueOf turns a missing error into
        // "null" and the comparison fails.
        assertEquals("Please enter favorite location name!!", String.valueOf(name.getError()));

        name.setText("Siyaganj");
        number.setText("12345");
        dialog.findViewById(R.id.save_txt).performClick();
        assertEquals("Please enter valid number!!", String.valueOf(number.getError()));
        // After both refusals the row still shows the old values, so neither save reached the
        // server.
        AppHost.waitFor(() -> true);
        assertEquals("Siyaganj\nOld market\n9770011009\n", AppHost.texts(list));
    }

    @Test
    public void favouriteDriverFoundByCodeIsPendingThenAcceptedUntilRemoved() throws Exception {
        MainActivity main = start("9770011003");
        Fragment drivers = drawer(main, "Favourite Drivers");
        View accepted = drivers.getView();
        // no_data_tv turns visible only after the accepted list has loaded empty for this new
        // customer.
        AppHost.waitFor(() -> accepted.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);

        accepted.findViewById(R.id.fab_new_driver).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.et_driver_code)).setText("mg501");
        popup.findViewById(R.id.iv_get_driver_data_icon).performClick();
        AppHost.waitFor(() -> popup.findViewById(R.id.ll_driver_profile).getVisibility() == View.VISIBLE);
        assertEquals("Ramesh Yadav\nTata Ace\nMP09 GA 1501\n", AppHost.texts(popup.findViewById(R.id.ll_driver_profile)));
        popup.findViewById(R.id.popup_add_btn).performClick();
        // The popup closes only once the add request has been answered.
        AppHost.waitFor(() -> !popup.isShowing());
        assertEquals("Request sent to Ramesh Yadav", shownAlert());

        TabLayout tabs = accepted.findViewById(R.id.tabs);
        // The second tab holds pending requests; rvPending is looked up from the activity because
        // it lives on another page of the tab's pager.
        tabs.getTabAt(1).select();
        RecyclerView pending = main.findViewById(R.id.rvPending);
        AppHost.waitFor(() -> pending.getChildCount() == 1);
        assertEquals("Ramesh Yadav\nTata Ace\nMP09 GA 1501\nPending\n", AppHost.texts(pending));

        // The server records the driver's answer for this customer; the screen is then reopened so
        // its accepted list is fetched again.
        AppHost.SERVER.favouriteAnswer(DataController.getInstance().getUserData().getUser().getId(), 501, "Accepted");
        View reopened = drawer(main, "Favourite Drivers").getView();
        RecyclerView acceptedList = reopened.findViewById(R.id.rvAccepted);
        AppHost.waitFor(() -> acceptedList.getChildCount() == 1);
        assertEquals("Ramesh Yadav\nTata Ace\nMP09 GA 1501\n", AppHost.texts(acceptedList));

        // Rebuilt without a network (rotated offline), the list loads when the tab is shown again online.
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline rebuild.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        // rotate pauses, stops, saves and destroys the activity, then builds a new one from the
        // saved state while no network is active.
        MainActivity rebuilt = AppHost.rotate(main);
        AppHost.waitFor(() -> true);
        View offline = rebuilt.getSupportFragmentManager().findFragmentById(R.id.root_container).getView();
        shadowOf(net).setActiveNetworkInfo(online);
        ((TabLayout) offline.findViewById(R.id.tabs)).getTabAt(1).select();
        AppHost.waitFor(() -> true);
        ((TabLayout) offline.findViewById(R.id.tabs)).getTabAt(0).select();
        RecyclerView offlineList = offline.findViewById(R.id.rvAccepted);
        AppHost.waitFor(() -> offlineList.getChildCount() == 1);

        // The row's delete icon also asks for confirmation before it removes the driver.
        offlineList.getChildAt(0).findViewById(R.id.delete_accepted_driver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> offlineList.getChildCount() == 0);
        // Reopening the screen from the drawer shows the empty state, so the removal was kept on
        // the server.
        View again = drawer(rebuilt, "Favourite Drivers").getView();
        AppHost.waitFor(() -> again.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unknownCodeOrRepeatedDriverIsRefusedAndADeclineShows() throws Exception {
        MainActivity main = start("9770011004");
        View drivers = drawer(main, "Favourite Drivers").getView();
        AppHost.waitFor(() -> drivers.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
        drivers.findViewById(R.id.fab_new_driver).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        EditText code = popup.findViewById(R.id.et_driver_code);

        code.setText("MG999");
        popup.findViewById(R.id.iv_get_driver_data_icon).performClick();
        // The snackbar view exists only once the server has answered the lookup.
        AppHost.waitFor(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("No driver has the code MG999", ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.ll_driver_profile).getVisibility());

        // A code edited after a lookup is added as it now stands.
        code.setText("mg501");
        popup.findViewById(R.id.popup_add_btn).performClick();
        AppHost.waitFor(() -> !popup.isShowing());
        drivers.findViewById(R.id.fab_new_driver).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_driver_code)).setText("MG501");
        again.findViewById(R.id.iv_get_driver_data_icon).performClick();
        AppHost.waitFor(() -> again.findViewById(R.id.ll_driver_profile).getVisibility() == View.VISIBLE);
        // Adding the same driver a second time is refused with an alert, and the popup stays open.
        again.findViewById(R.id.popup_add_btn).performClick();
        AppHost.waitFor(() -> "This driver is already in your list".equals(shownAlert()));
        assertTrue(again.isShowing());

        // A declined request stays in the pending tab, with its status shown as Declined.
        AppHost.SERVER.favouriteAnswer(DataController.getInstance().getUserData().getUser().getId(), 501, "Declined");
        ((TabLayout) drivers.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView pending = main.findViewById(R.id.rvPending);
        AppHost.waitFor(() -> pending.getChildCount() == 1);
        assertEquals("Ramesh Yadav\nTata Ace\nMP09 GA 1501\nDeclined\n", AppHost.texts(pending));
    }

    @Test
    public void exclusiveDriverRegisteredFromTheMenuShowsInTheList() throws Exception {
        // exclusiveStart leaves the customer on an active plan before the app starts, so the
        // floating menu with the registration entry is shown.
        MainActivity main = exclusiveStart("9770011005");
        View form = registrationForm(main);
        fill(form, "Kishore Meena", "9826000777");
        ((Spinner) form.findViewById(R.id.vehicle_category)).setSelection(5);
        form.findViewById(R.id.submit).performClick();
        // After a successful submit the app returns to the favourite drivers screen on its own.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof FavouriteDrivers);

        View drivers = main.getSupportFragmentManager().findFragmentById(R.id.root_container).getView();
        ((TabLayout) drivers.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView pending = main.findViewById(R.id.rvPending);
        AppHost.waitFor(() -> pending.getChildCount() == 1);
        assertEquals("Kishore Meena\nLCV 14 ft\nMP09 AB 7777\nPending\n", AppHost.texts(pending));
    }

    @Test
    public void driverRegistrationRefusesAnEmptyFieldOrAKnownNumber() throws Exception {
        MainActivity main = exclusiveStart("9770011006");
        View form = registrationForm(main);
        fill(form, "", "9826000501");
        form.findViewById(R.id.submit).performClick();
        // An empty name is caught on the phone, so no request is sent and the same form stays
        // open.
        assertEquals("This field is required!", String.valueOf(((EditText) form.findViewById(R.id.driver_name)).getError()));

        ((EditText) form.findViewById(R.id.driver_name)).setText("Ramesh Y");
        form.findViewById(R.id.submit).performClick();
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A number the server already knows is refused by the server with a toast, and the
        // registration screen stays shown.
        assertEquals("This driver is already registered", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof DriverRegistration);
    }

    /** A customer with an active plan, switched to exclusive as the server keeps it. */
    private static MainActivity exclusiveStart(String phone) throws Exception {
        // The login comes first because becomeExclusive reads the user that logIn stored in
        // DataController.
        AppHost.logIn("Asha Verma", phone, "secret1");
        becomeExclusive();
        // The null phone makes start skip a second login.
        return start(null);
    }

    /**
     * Opens the driver registration form through the floating menu of the favourite drivers
     * screen.
     */
    private static View registrationForm(MainActivity main) {
        View drivers = drawer(main, "Favourite Drivers").getView();
        OptionsFabLayout menu = drivers.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's second child opens the menu; its first child holds the mini buttons, and the
        // second of those carries the entry that is clicked.
        menu.getChildAt(1).performClick();
        ViewGroup miniFabs = (ViewGroup) menu.getChildAt(0);
        ((ViewGroup) miniFabs.getChildAt(1)).getChildAt(0).performClick();
        AppHost.waitFor(() -> true);
        View form = main.getSupportFragmentManager().findFragmentById(R.id.root_container).getView();
        Spinner vehicles = form.findViewById(R.id.vehicle_category);
        // The vehicle spinner is filled from a server call, so the form is returned only after it
        // has entries.
        AppHost.waitFor(() -> vehicles.getCount() > 0);
        return form;
    }

    /**
     * Only the name and number differ between tests; the address and registration number are
     * always the same.
     */
    private static void fill(View form, String name, String number) {
        ((EditText) form.findViewById(R.id.driver_name)).setText(name);
        ((EditText) form.findViewById(R.id.driver_number)).setText(number);
        ((EditText) form.findViewById(R.id.driver_address)).setText("Palasia, Indore");
        ((EditText) form.findViewById(R.id.vehicle_reg_no)).setText("MP09 AB 7777");
    }

    private static void becomeExclusive() throws Exception {
        RetrofitApiCall api = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        User user = DataController.getInstance().getUserData().getUser();
        // Plan 1 costs 1500, paid at the gateway first.
        String paid = AppHost.paidAtGateway(user.getId(), "1500");
        JsonObject plan = new JsonObject();
        plan.addProperty("user_id", user.getId());
        plan.addProperty("plan_id", 1);
        plan.addProperty("paymentData", paid);
        // A status of 200 in the body means the server activated the plan.
        assertEquals(200, api.exclusivePlanActive(plan).execute().body().get("status").getAsInt());
        // The stored user is replaced with the updated profile, which the app reads when it
        // starts.
        DataController.getInstance().setUserData(api.updatedCustomerProfile(String.valueOf(user.getId()), user.getCustName(), "MG Road",
                "", "", "", user.getCustNumber(), 0, "", "", "1", 1, paid, true).execute().body());
    }

    /**
     * Adds a place through the API rather than the screen; the result is not checked, and the
     * number and coordinates are fixed.
     */
    private static void addPlace(String address, String landmark) throws Exception {
        String id = String.valueOf(DataController.getInstance().getUserData().getUser().getId());
        DataController.getRetrofitInstance().create(RetrofitApiCall.class)
                .addCustomerFavoriteLocation(id, address, "9770011009", landmark, "22.71", "75.85").execute();
    }

    private static View editDialog(Fragment places) {
        // The looper is run first so the fragment transaction that shows the dialog has taken
        // effect before the lookup by tag.
        AppHost.waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) places.getChildFragmentManager().findFragmentByTag("Edit Favorite Location Dialog");
        return dialog.getView();
    }

    /**
     * Alerts are read from the latest dialog of any kind, so callers check it right after the
     * action that shows the alert.
     */
    private static String shownAlert() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textView_message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * A null phone is used when the caller has already logged the customer in.
     */
    private static MainActivity start(String phone) throws Exception {
        if (phone != null) {
            AppHost.logIn("Asha Verma", phone, "secret1");
        }
        return AppHost.start();
    }

    /**
     * Only the drawer rows that are already laid out are searched, and every row whose text begins
     * with the title is clicked.
     */
    private static Fragment drawer(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            if (AppHost.texts(row).startsWith(title)) {
                row.performClick();
            }
        }
        AppHost.waitFor(() -> true);
        // The looper run before this lets the click's fragment change take effect, so the fragment
        // returned is the one just opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }
}
