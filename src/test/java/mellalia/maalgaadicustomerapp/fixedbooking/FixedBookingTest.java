/*
 * Drives the customer app under Robolectric through fixed bookings; each test logs in a new
 * customer, opens the Fixed tab of My Trips and acts on its first booking. The helpers build on
 * each other: fixedTab logs in, starts MainActivity into main and swipes to the tab, openFixedList
 * waits for rows, search books row 0 and waits for the server's booking id to change, and declined
 * then has the driver decline. AppHost.SERVER plays both the backend and the driver, and shown()
 * and dialog() read fragments off main, so a test must reach fixedTab before using them.
 */
package mellalia.maalgaadicustomerapp.fixedbooking;

import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailFragment;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fixed bookings: the list under My Trips, booking one, and the tip offered when no driver takes it. */
@RunWith(RobolectricTestRunner.class)
public class FixedBookingTest {

    /**
     * Static so the count is not reset with JUnit's new instance per test; each fixedTab call
     * takes the next value, so the first login uses 9753012340, the next 9753012341, and no two
     * tests share a customer.
     */
    private static int customers;

    /**
     * Set by fixedTab; shown() and dialog() read it, so they work only after that call.
     */
    private MainActivity main;

    @Test
    public void fixedBookingIsListedBookedAndTakenByADriver() throws Exception {
        RecyclerView list = openFixedList();
        assertTrue(AppHost.texts(list).startsWith("Tata Ace\nRs. 491\n"));
        // Taken before booking, so the wait below ends only once the server holds a new booking.
        long before = AppHost.SERVER.lastBookingId();
        book(list, 0);
        AppHost.waitFor(() -> AppHost.SERVER.lastBookingId() != before);
        AppHost.SERVER.driver("accept", AppHost.SERVER.lastBookingId());
        AppHost.waitFor(() -> shown() instanceof TripDetailFragment);
        // Only the end of the acceptance message is checked; its start, which names the driver, is
        // not.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).endsWith(") has accepted your booking\nOK\n"));
        String trip = AppHost.texts(main.findViewById(R.id.root_container));
        assertTrue(trip, trip.contains("\nTata Ace\n") && trip.contains("Booking type\nFixed\n"));
        // Starting and ending the trip finishes the driver's work on this booking, the same pair
        // BookingTest.release sends.
        AppHost.SERVER.driver("start", AppHost.SERVER.lastBookingId());
        AppHost.SERVER.driver("end", AppHost.SERVER.lastBookingId());
    }

    @Test
    public void noDriverForAFixedBookingOffersATip() throws Exception {
        DialogFragment none = declined(openFixedList());
        assertTrue(AppHost.texts(none.getDialog()).startsWith("No driver available right now\n"));
        none.getView().findViewById(R.id.textView_tip).performClick();
        // The tip dialog reuses the fragment_edit_name tag of the no-driver dialog, so the wait
        // tells them apart by class.
        AppHost.waitFor(() -> dialog("fragment_edit_name") instanceof FixedAddTipDialogFragment);
        DialogFragment tip = dialog("fragment_edit_name");
        RecyclerView tips = tip.getView().findViewById(R.id.recyclerView);
        // Row 1 of the tip list is the 50 asserted on the last line.
        tips.getChildAt(1).performClick();
        // Kept so the wait below needs a new TripFragment, not the one already shown.
        Fragment trips = shown();
        tip.getView().findViewById(R.id.button_add_tip).performClick();
        AppHost.waitFor(() -> shown() instanceof TripFragment && shown() != trips);
        assertEquals(50, DataController.getInstance().getFixedBookingModel().getTip());
    }

    @Test
    public void noDriverForAFixedBookingOffersMoreWaitingTime() throws Exception {
        declined(openFixedList()).getView().findViewById(R.id.button_wait).performClick();
        AppHost.waitFor(() -> true);
        View waiting = dialog("waiting time dialog").getView();
        RecyclerView hours = waiting.findViewById(R.id.recyclerView);
        // Row 2 of the hours list gives the 4 hours asserted below; BookingTest picks row 1 and
        // gets 2 hours.
        hours.getChildAt(2).performClick();
        waiting.findViewById(R.id.button_done).performClick();
        AppHost.waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog()).startsWith("We will keep looking"));
        assertEquals("We will keep looking for a driver for 4 hours\nOK\n", AppHost.texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void fixedListShowsWhenItLoadsAfterAFailedLoad() throws Exception {
        // The fixed bookings call is dropped while the tab first opens; drop(null) sits in finally
        // so the drop ends even if opening throws, and the retry below reaches the server.
        AppHost.SERVER.drop("getCustomerFixedBookings");
        RecyclerView list;
        try {
            list = fixedTab();
            AppHost.settle();
            ShadowLooper.idleMainLooper();
        } finally {
            AppHost.SERVER.drop(null);
        }
        // After the failed load the list is hidden.
        assertEquals(View.GONE, list.getVisibility());
        ViewPager pager = shown().getView().findViewById(R.id.pager);
        // Swiping to page 1 and back to 2 makes the Fixed tab load again, now with the server
        // answering.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aFixedSearchCancelledOnALostNetworkSaysSo() throws Exception {
        search(openFixedList());
        View view = dialog("fragment_edit_name").getView();
        // Only the delete call is dropped, after the booking and its search dialog are already up,
        // so the cancel alone fails.
        AppHost.SERVER.drop("deleteCustomerBooking");
        try {
            view.findViewById(R.id.button_cancel).performClick();
            // The snackbar is looked up from the window's root view, not from the dialog's own
            // view.
            AppHost.waitFor(() -> view.getRootView().findViewById(R.id.snackbar_text) != null);
        } finally {
            AppHost.SERVER.drop(null);
        }
        assertEquals("Something went wrong, please try again.", ((TextView) view.getRootView().findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void aFixedSearchThatRunsOutInTheBackgroundShowsNoDriverOnReturn() throws Exception {
        search(openFixedList());
        // Sends the activity to the background in the framework's order: pause, stop, then save
        // state.
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        phone.callActivityOnSaveInstanceState(main, new Bundle());
        // Advances the main looper 61 seconds while the activity is stopped, so the search's
        // delayed work comes due in the background; restart, start and resume then bring it back.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        phone.callActivityOnRestart(main);
        phone.callActivityOnStart(main);
        phone.callActivityOnResume(main);
        AppHost.waitFor(() -> dialog("fragment_edit_name") instanceof FixedNoDriverAvailable);
    }

    // ---------------------------------------------------------------- helpers

    /** The Fixed tab's list once its bookings have loaded. */
    private RecyclerView openFixedList() throws Exception {
        RecyclerView list = fixedTab();
        // Waits for at least one row, so callers can rely on row 0.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // book looks rows up with findViewHolderForAdapterPosition, which returns null for a row
        // that has no view holder.
        AppHost.lay(list);
        return list;
    }

    /** A logged-in customer opens My Trips from the drawer and swipes on to the Fixed tab: its list, the load perhaps still running. */
    private RecyclerView fixedTab() throws Exception {
        AppHost.logIn("Ravi Jain", "97530" + (12340 + customers++), "secret1");
        main = AppHost.start();
        AppHost.drawerItem(main, "My Trips");
        AppHost.waitFor(() -> shown() instanceof TripFragment);
        Fragment trips = shown();
        ViewPager pager = trips.getView().findViewById(R.id.pager);
        // Moves one page at a time with a wait between, from the first page through 1 to the Fixed
        // page at 2.
        pager.setCurrentItem(1);
        AppHost.waitFor(() -> true);
        pager.setCurrentItem(2);
        AppHost.waitFor(() -> true);
        // Finds the FixedFragment among the pager's child fragments; get() throws
        // NoSuchElementException if none was created.
        Fragment fixed = trips.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FixedFragment).findFirst().get();
        return fixed.getView().findViewById(R.id.recycler_view);
    }

    /** Taps "book now" on a row and confirms. */
    private void book(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.book_now).performClick();
        // The latest dialog is the confirm prompt that the book now tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> dialog("fragment_edit_name") instanceof FixedSearchDriverDialogFragment);
    }

    /** Books the first fixed booking and waits until the server holds it, the search running. */
    private void search(RecyclerView list) {
        long before = AppHost.SERVER.lastBookingId();
        book(list, 0);
        AppHost.waitFor(() -> AppHost.SERVER.lastBookingId() != before);
    }

    /** Books the first fixed booking and the drivers decline it: the no-driver dialog. */
    private DialogFragment declined(RecyclerView list) {
        search(list);
        // A single decline from the server's driver brings up the no-driver dialog.
        AppHost.SERVER.driver("decline", AppHost.SERVER.lastBookingId());
        AppHost.waitFor(() -> dialog("fragment_edit_name") instanceof FixedNoDriverAvailable);
        return dialog("fragment_edit_name");
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    /**
     * Null until a fragment with the tag is added, so instanceof waits on it stay false until
     * then; several dialogs share fragment_edit_name, hence the class checks.
     */
    private DialogFragment dialog(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
