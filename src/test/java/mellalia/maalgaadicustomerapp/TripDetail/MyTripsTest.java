/*
 * Checks the My Trips screens against trips that the tests build on the server through AppHost:
 * booked, or accepted, started and ended by the driver. myTrips opens TripFragment from the
 * drawer, moves its pager to a tab and returns that page's list. row lays the list out so a view
 * holder exists for the position. The values shown on screen are compared with what the API
 * returns for the same customer (getRunningTrip, getCompletedTrip, getBillti, getRunningNote,
 * getLastRating). More than one dialog can be shown at once, so dialogWith picks the showing
 * dialog that holds a given view. Each test logs in with its own phone number, so its trip lists
 * start with only the trips that test creates.
 */
package mellalia.maalgaadicustomerapp.TripDetail;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.activity.TripPathOnMapActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.dialog.RatingPopupFragment;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trips: running and completed lists, trip detail, cancelling, path, POD and rating. */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

    /** The customer's last completed trip as the server lists it. */
    private static PastTrip lastDone(long customerId) throws Exception {
        // Gives the first item on page 1 of the completed list; the list test shows that this is
        // the newest trip.
        return AppHost.api().getCompletedTrip(String.valueOf(customerId), 1).execute().body().getData().getData().get(0);
    }

    /** Opens My Trips from the drawer; returns the running (0) or completed (1) list. */
    private static RecyclerView myTrips(MainActivity main, int tab) {
        // drawerItem clicks the row and runs the looper, but the fragment change is still waited
        // for by its type.
        AppHost.drawerItem(main, "My Trips");
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TripFragment);
        Fragment trips = AppHost.shown(main);
        ((ViewPager) trips.getView().findViewById(R.id.pager)).setCurrentItem(tab);
        AppHost.waitFor(() -> true);
        // The page is taken by index from the child fragment manager, which assumes the pages are
        // held in pager order.
        RecyclerView list = trips.getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recycler_view);
        // The adapter is set only when the page's server call answers, so the list is usable only
        // after this wait.
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Laying out the whole screen gives the list a size, so its rows can bind.
        AppHost.lay(trips.getView());
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long amount(View root, int id) {
        // Removes the rupee prefix before parsing; for example "₹ 250" gives 250, and any other
        // format makes parseLong throw.
        return Long.parseLong(text(root, id).replace("₹ ", ""));
    }

    private static View row(RecyclerView list, int position) {
        // Only rows within the laid-out 800-pixel height get view holders, so callers scroll to a
        // later position before asking for it.
        AppHost.lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog dialogWith(int id) {
        // getShownDialogs also keeps dialogs that have been closed, so both isShowing and the view
        // id decide which one is returned; null when none matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Taps cancel on the first running trip and confirms: the dialog of cancel reasons. */
    private static Dialog cancelReasons(MainActivity main) {
        row(myTrips(main, 0), 0).findViewById(R.id.textView_cancel_pending).performClick();
        // Cancel first asks for confirmation; yes on that dialog opens the dialog of reasons.
        dialogWith(R.id.button_yes).findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> dialogWith(R.id.recyclerViewcancel) != null);
        return dialogWith(R.id.recyclerViewcancel);
    }

    /** The texts of the shown snackbars in the window of the view. */
    private static String snacks(View view) {
        StringBuilder out = new StringBuilder();
        // A snackbar is drawn in the window's view tree, not under the view it was made for, so
        // the search starts at the root view.
        collectSnacks(view.getRootView(), out);
        return out.toString();
    }

    private static void collectSnacks(View view, StringBuilder out) {
        // Matches by id, so every snackbar shown in the window is collected, in tree order.
        if (view.getId() == R.id.snackbar_text) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSnacks(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void myTripsListsRunningAndCompletedTrips() throws Exception {
        long customer = AppHost.logIn("Meena Joshi", "9811100001", "secret1").getUser().getId();
        // Eleven trips are finished: the one whose id is kept here, which is the oldest, then ten
        // more.
        long first = AppHost.finished(customer, false);
        for (int i = 0; i < 10; i++) {
            AppHost.finished(customer, false);
        }
        // The last booking made is the newest completed trip, which should head the completed
        // list.
        long done = AppHost.SERVER.lastBookingId();
        // This booking is never accepted, so it stays in the running list as Pending.
        long waiting = AppHost.booked(customer, false);
        MainActivity main = AppHost.start();

        String running = AppHost.texts(row(myTrips(main, 0), 0));
        assertTrue(running, running.startsWith(waiting + "\nPending\n"));
        assertTrue(running, running.contains("Tata Ace\n") && running.contains("Rajwada, Indore\nVijay Nagar, Indore\nCancel\n"));
        // The pattern needs a line holding a date and time, for example "05 Mar 2024 14:07:09".
        assertTrue(running, running.matches("(?s).*\\n\\d\\d [A-Z][a-z]{2} 20\\d\\d \\d\\d:\\d\\d:\\d\\d\\n.*"));

        // Going back leaves My Trips, so the next myTrips call opens it again from the drawer.
        main.onBackPressed();
        RecyclerView list = myTrips(main, 1);
        String completed = AppHost.texts(row(list, 0));
        PastTrip past = lastDone(customer);
        assertTrue(completed, completed.startsWith(done + "\nCompleted\n"));
        assertTrue(completed, completed.contains(past.getDriver() + "\n" + past.getVehicleRegNo() + "\nRajwada, Indore\nVijay Nagar, Indore\n"));
        // The first page holds ten trips; scrolling to the last row loads the next page, which
        // brings the eleventh.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        AppHost.lay(list);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // Row 10 is the oldest trip, so the order runs from newest to oldest across both pages.
        assertTrue(AppHost.texts(row(list, 10)).startsWith(first + "\nCompleted\n"));

        // Coming back to the tab reloads the list from its first page.
        ViewPager pager = AppHost.shown(main).getView().findViewById(R.id.pager);
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        // Leaving the tab and coming back resets the list to its first page of ten.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        assertTrue(AppHost.texts(row(list, 0)).startsWith(done + "\nCompleted\n"));
    }

    @Test
    public void tripDetailShowsDriverTakesANoteCallsAndRefreshes() throws Exception {
        long customer = AppHost.logIn("Kiran Rao", "9811100002", "secret1").getUser().getId();
        // The extra fields ask for loading help and add a tip of 30, which the bill below shows as
        // separate items.
        long trip = AppHost.booked(customer, false, "\"loading\":true,\"tip\":30,");
        // Accepting gives the trip a driver, so the detail screen has a driver name and number to
        // show.
        AppHost.SERVER.driver("accept", trip);
        // The expected driver and charge values are read from the API for the same trip.
        RunningTripDatum data = AppHost.api().getRunningTrip(String.valueOf(customer)).execute().body().getData().get(0);
        MainActivity main = AppHost.start();
        row(myTrips(main, 0), 0).findViewById(R.id.card_view).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TripDetailFragment);
        View detail = AppHost.shown(main).getView();
        AppHost.lay(detail);
        String texts = AppHost.texts(detail);
        assertTrue(texts, texts.startsWith("Trip Detail\n" + trip + "\n"));
        assertTrue(texts, texts.contains(data.getDriver() + "\nTata Ace\n" + data.getDriverVehicleNo() + "\nPickup\nRajwada, Indore\nDrop\nVijay Nagar, Indore\n"));
        // The price was not changed, so the bill is itemised.
        assertEquals("Rs. 100 Rs. 30 Rs. 0 Rs. " + data.getTotalCharge(), text(detail, R.id.loading_txt) + " " + text(detail, R.id.tip_txt) + " "
                + text(detail, R.id.surge_txt) + " " + text(detail, R.id.total_txt));

        detail.findViewById(R.id.Note_txt).performClick();
        AppHost.waitFor(() -> true);
        Dialog note = dialogWith(R.id.rl_reference_text);
        ((EditText) note.findViewById(R.id.rl_reference_text)).setText("Ring the bell twice");
        // The note is saved on the server; reading it back through getRunningNote shows the saved
        // text.
        note.findViewById(R.id.yes).performClick();
        AppHost.waitFor(() -> !note.isShowing());
        JsonObject stored = AppHost.api().getRunningNote(trip, "").execute().body();
        assertEquals("Ring the bell twice", stored.getAsJsonObject("data").get("note").getAsString());

        detail.findViewById(R.id.call_btn_trip_detail).performClick();
        // The call button starts a dial intent rather than placing the call, so it is read from
        // the activity's started intents.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + data.getDriverNumber(), call.getData().toString());

        ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_track);
        // Track starts TripPathOnMapActivity and passes the driver's position as string extras.
        Intent track = shadowOf(main).getNextStartedActivity();
        assertEquals(TripPathOnMapActivity.class.getName(), track.getComponent().getClassName());
        assertEquals(data.getDriverLat(), track.getStringExtra("driverLat"));

        // A local broadcast of this action changes the status text while the detail screen is
        // open.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("updateBookingStatus").putExtra("status", "On the way"));
        AppHost.waitFor(() -> true);
        assertEquals("On the way", ((TextView) detail.findViewById(R.id.completed_txt)).getText().toString());

        ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_cancel);
        // The cancel tab asks first; answering no leaves the trip and goes to the booking screen
        // with this trip as the current booking.
        dialogWith(R.id.button_no).findViewById(R.id.button_no).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof AddBookingFragment);
        assertEquals(trip, DataController.getInstance().getBookingModel().getBookingId());
        // The trip is then started and ended on the server, so it is left completed there.
        AppHost.SERVER.driver("start", trip);
        AppHost.SERVER.driver("end", trip);
    }

    @Test
    public void emptyNoteIsNotSent() throws Exception {
        long customer = AppHost.logIn("Kiran Rao", "9811100003", "secret1").getUser().getId();
        long trip = AppHost.booked(customer, false);
        MainActivity main = AppHost.start();
        row(myTrips(main, 0), 0).findViewById(R.id.card_view).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TripDetailFragment);
        View detail = AppHost.shown(main).getView();
        String texts = AppHost.texts(detail);
        // Without an accepted driver, the driver name and the vehicle number both show "Not
        // Available".
        assertTrue(texts, texts.contains("Not Available\nTata Ace\nNot Available\n"));

        detail.findViewById(R.id.Note_txt).performClick();
        AppHost.waitFor(() -> true);
        Dialog note = dialogWith(R.id.rl_reference_text);
        // Saving with an empty field keeps the dialog open and shows the prompt as the field's
        // hint.
        note.findViewById(R.id.yes).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(note.isShowing());
        assertEquals("Please Enter Reference", ((EditText) note.findViewById(R.id.rl_reference_text)).getHint().toString());
        // The server answers with success false for this trip, so no note was sent.
        assertFalse(AppHost.api().getRunningNote(trip, "").execute().body().get("success").getAsBoolean());
    }

    @Test
    public void cancelARunningTripWithAReason() throws Exception {
        long customer = AppHost.logIn("Anil Shah", "9811100004", "secret1").getUser().getId();
        long trip = AppHost.booked(customer, false);
        MainActivity main = AppHost.start();
        Dialog reasons = cancelReasons(main);
        RecyclerView list = reasons.findViewById(R.id.recyclerViewcancel);
        AppHost.lay(list);
        // Five reasons are listed, in the order the server gives them.
        assertEquals("Driver is late\nDriver asked for more money\nBooked by mistake\nPlan changed\nFound another vehicle\n", AppHost.texts(list));

        // Position 3 is the fourth reason, which the completed trip's detail later shows as the
        // reason given.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        reasons.findViewById(R.id.submit_reason).performClick();
        AppHost.waitFor(() -> !reasons.isShowing());
        // The confirmation names the cancelled booking's id.
        assertEquals("Booking " + trip + " cancelled", ((TextView) dialogWith(R.id.textView_message).findViewById(R.id.textView_message)).getText().toString());

        RecyclerView running = myTrips(main, 0);
        assertEquals(0, running.getAdapter().getItemCount());
        String completed = AppHost.texts(row(myTrips(main, 1), 0));
        // A cancelled trip moves to the completed list, marked as Cancelled.
        assertTrue(completed, completed.startsWith(trip + "\nCancelled\n"));
        row(myTrips(main, 1), 0).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);
        assertEquals("Plan changed", text(AppHost.shown(main).getView(), R.id.cancel_text));
    }

    @Test
    public void aCancelThatFailsAfterItsDialogIsClosedShowsNothing() throws Exception {
        long customer = AppHost.logIn("Anil Shah", "9811100010", "secret1").getUser().getId();
        AppHost.booked(customer, false);
        MainActivity main = AppHost.start();
        Dialog reasons = cancelReasons(main);
        RecyclerView list = reasons.findViewById(R.id.recyclerViewcancel);
        AppHost.lay(list);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Tells the server to drop the cancel call; the finally block clears this with null, so
        // later calls go through.
        AppHost.SERVER.drop("cancelCustomerBooking");
        try {
            reasons.findViewById(R.id.submit_reason).performClick();
            // The dialog is closed right after the submit, before the answer comes back.
            reasons.findViewById(R.id.cancel_reason).performClick();
            // settle waits until no HTTP call is running, and the looper run after it delivers the
            // failed answer to the app.
            AppHost.settle();
            ShadowLooper.idleMainLooper();
        } finally {
            AppHost.SERVER.drop(null);
        }
        assertFalse(reasons.isShowing());
        // After the failed call the trip is still in the running list, and the closed dialog did
        // not come back.
        assertEquals(1, myTrips(main, 0).getAdapter().getItemCount());
    }

    @Test
    public void cancellingWithoutAReasonIsRefused() throws Exception {
        long customer = AppHost.logIn("Anil Shah", "9811100005", "secret1").getUser().getId();
        long trip = AppHost.booked(customer, false);
        MainActivity main = AppHost.start();
        Dialog reasons = cancelReasons(main);
        // Submitting with no reason selected shows a snackbar inside the reasons dialog and sends
        // nothing.
        reasons.findViewById(R.id.submit_reason).performClick();
        AppHost.waitFor(() -> true);

        assertTrue(reasons.isShowing());
        assertEquals("Please select cancellation reason\n", snacks(reasons.findViewById(R.id.submit_reason)));
        // The server still lists one running trip, so no cancel reached it.
        assertEquals(1, AppHost.api().getRunningTrip(String.valueOf(customer)).execute().body().getData().size());
    }

    @Test
    public void completedTripShowsPathPodCodeAndMailsThePod() throws Exception {
        UserDataModel user = AppHost.logIn("Farah Khan", "9811100006", "secret1");
        String id = String.valueOf(user.getUser().getId());
        // The profile is given an email so that the mailing of the POD has an address to send to.
        DataController.getInstance().setUserData(AppHost.api().updatedCustomerProfile(id, "Farah Khan", "MG Road", "farah@example.com", "", "",
                "9811100006", 0, "", "", "1", 0, "", false).execute().body());
        // The true flag asks for a physical POD, which adds a POD code and a POD charge to the
        // finished trip.
        long trip = AppHost.finished(user.getUser().getId(), true);
        MainActivity main = AppHost.start();
        RecyclerView completed = myTrips(main, 1);

        // The POD code is read from getBillti before and after the tap, since the screen itself
        // does not show the new code.
        String before = AppHost.api().getBillti(id).execute().body().getAsJsonArray("data").get(0).getAsJsonObject().get("pod_otp_to_driver").getAsString();
        row(completed, 0).findViewById(R.id.textView_pod_otp).performClick();
        AppHost.settle();
        String after = AppHost.api().getBillti(id).execute().body().getAsJsonArray("data").get(0).getAsJsonObject().get("pod_otp_to_driver").getAsString();
        assertNotEquals(before, after);

        row(completed, 0).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);
        View detail = AppHost.shown(main).getView();
        AppHost.lay(detail);
        assertTrue(AppHost.texts(detail), AppHost.texts(detail).startsWith("Trip Detail\n" + trip + "\nCompleted\n"));
        String total = text(detail, R.id.total_txt_com);
        // The total shown is the trip charge plus the POD charge; for example, 400 and 50 give
        // "Rs. 450".
        assertEquals("Rs. " + (amount(detail, R.id.trip_charge_txt_com) + amount(detail, R.id.textView_pod_charge)), total);
        // Both the bill id and the payment id fields show the same text as the total.
        assertEquals(total + " " + total, text(detail, R.id.billId_com) + " " + text(detail, R.id.payment_id_com));
        BottomNavigationView nav = detail.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_track);
        Intent track = shadowOf(main).getNextStartedActivity();
        // The started intent is built into a real activity to check the path screen it opens,
        // which reports five route points for this trip.
        TripPathOnMapActivity path = Robolectric.buildActivity(TripPathOnMapActivity.class, track).setup().get();
        AppHost.waitFor(() -> ((TextView) path.findViewById(R.id.trip_info_txt)).getText().toString().contains("Route points"));
        assertEquals("Booking #" + trip + "\nDriver: " + lastDone(user.getUser().getId()).getDriver() + "\nStatus: Completed\nRoute points: 5",
                ((TextView) path.findViewById(R.id.trip_info_txt)).getText().toString());

        nav.setSelectedItemId(R.id.action_pod);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof PODFragment);
        View pod = AppHost.shown(main).getView();
        pod.findViewById(R.id.mg_pod_email_btn).performClick();
        AppHost.waitFor(() -> dialogWith(R.id.textView_message) != null);
        // The server's success message names the booking and the email on the profile.
        assertEquals("POD of booking " + trip + " sent to farah@example.com",
                ((TextView) dialogWith(R.id.textView_message).findViewById(R.id.textView_message)).getText().toString());
    }

    @Test
    public void podMailWithoutAnEmailShowsTheServersRefusal() throws Exception {
        // This customer's profile has no email, so the server refuses to mail the POD.
        long customer = AppHost.logIn("Farah Khan", "9811100007", "secret1").getUser().getId();
        AppHost.finished(customer, false);
        MainActivity main = AppHost.start();
        row(myTrips(main, 1), 0).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);
        ((BottomNavigationView) AppHost.shown(main).getView().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_pod);
        AppHost.waitFor(() -> AppHost.shown(main) instanceof PODFragment);
        View pod = AppHost.shown(main).getView();
        pod.findViewById(R.id.mg_pod_email_btn).performClick();
        AppHost.waitFor(() -> snacks(pod).length() > 0);
        assertEquals("Please enter a valid email\n", snacks(pod));
        // The refusal shows as a snackbar, and the POD screen stays shown.
        assertTrue(AppHost.shown(main) instanceof PODFragment);
    }

    private static RatingPopupFragment ratingPopup(MainActivity main) {
        // After a finished trip the home screen shows the rating popup under this tag, once the
        // server has answered.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
        RatingPopupFragment popup = (RatingPopupFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        // The submit button gets its click listener only after the popup has loaded the trip, so
        // clicking before that would do nothing.
        AppHost.waitFor(() -> popup.getView().findViewById(R.id.buttonSubmit).hasOnClickListeners());
        return popup;
    }

    @Test
    public void ratingTheFinishedTripFromTheHomeScreen() throws Exception {
        long customer = AppHost.logIn("Sunil Das", "9811100008", "secret1").getUser().getId();
        long trip = AppHost.finished(customer, false);
        MainActivity main = AppHost.start();
        RatingPopupFragment popup = ratingPopup(main);
        View v = popup.getView();
        PastTrip past = lastDone(customer);
        assertTrue(AppHost.texts(v), AppHost.texts(v).contains(past.getDriver() + "\nTata Ace\n" + past.getVehicleRegNo() + "\n"));

        ((RatingBar) v.findViewById(R.id.rating_bar)).setRating(4f);
        assertEquals("Good", ((TextView) v.findViewById(R.id.text_rate_descriptor)).getText().toString());
        v.findViewById(R.id.buttonSubmit).performClick();
        // getDialog becomes null once the popup is dismissed after a successful submit.
        AppHost.waitFor(() -> popup.getDialog() == null);
        String completed = AppHost.texts(row(myTrips(main, 1), 0));
        assertTrue(completed, completed.startsWith(trip + "\nCompleted\n"));
        RatingBar stars = row(myTrips(main, 1), 0).findViewById(R.id.ratingBar);
        // The completed row shows the submitted rating, so it was stored on the server.
        assertEquals(4f, stars.getRating(), 0f);
    }

    @Test
    public void lowRatingNeedsAReasonAndNoRatingIsRefused() throws Exception {
        long customer = AppHost.logIn("Sunil Das", "9811100009", "secret1").getUser().getId();
        AppHost.finished(customer, false);
        MainActivity main = AppHost.start();
        RatingPopupFragment popup = ratingPopup(main);
        View v = popup.getView();
        // Submitting with no stars is refused with an alert.
        v.findViewById(R.id.buttonSubmit).performClick();
        assertEquals("Please select rating.", ((TextView) dialogWith(R.id.textView_message).findViewById(R.id.textView_message)).getText().toString());

        ((RatingBar) v.findViewById(R.id.rating_bar)).setRating(2f);
        Spinner reasons = v.findViewById(R.id.spinner_rating);
        // A rating of two stars shows a spinner of five reasons, and a reason must be picked
        // before submitting.
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_rating_spinner).getVisibility());
        assertEquals(5, reasons.getAdapter().getCount());
        assertEquals("Goods were damaged", reasons.getAdapter().getItem(2));
        v.findViewById(R.id.buttonSubmit).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(popup.getDialog().isShowing());
        // The server's last-rating check still answers success here; after the successful submit
        // below it answers false.
        assertTrue(AppHost.api().getLastRating(String.valueOf(customer)).execute().body().getSuccess());

        reasons.setSelection(2);
        // The screen is laid out again after the selection so the spinner's choice is applied
        // before the submit.
        AppHost.lay(v);
        AppHost.waitFor(() -> true);
        v.findViewById(R.id.buttonSubmit).performClick();
        AppHost.waitFor(() -> popup.getDialog() == null);
        assertFalse(AppHost.api().getLastRating(String.valueOf(customer)).execute().body().getSuccess());
    }
}
