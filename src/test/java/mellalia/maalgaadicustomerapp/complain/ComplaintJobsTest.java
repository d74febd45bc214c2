/*
 * Walks the complaint and billty screens of MainActivity against AppHost's server, reaching each
 * screen through its drawer item. Trips and complaints are seeded through AppHost or the API
 * first, and the result is checked as the concatenated text of the shown views. Complaints go
 * through a three-step path: a complaint type list, then a sub-issue list, then a form whose
 * submit shows a message dialog. Tracking lists what was filed. The helpers at the end switch My
 * Trips to its completed page and force RecyclerView layout so that a row's view exists before it
 * is clicked or read.
 */
package mellalia.maalgaadicustomerapp.complain;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.CompleteTripDetail;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.fragment.NewTabLayoutFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Raising and tracking complaints, and the pending billties. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

    @Test
    public void complaintRaisedOnACompletedTripIsTracked() throws Exception {
        // logIn returns the user data, and its user id is what the seeding helpers and API calls
        // take. Each test logs in with a different phone number.
        long customer = AppHost.logIn("Kavita Rao", "9770012001", "secret1").getUser().getId();
        // The second argument decides whether the finished trip shows under pending billty. With
        // true the trip is listed; with false the screen says "No pending bilty".
        long trip = AppHost.finished(customer, false);
        MainActivity main = AppHost.start();
        row(myTrips(main), 0).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);
        main.findViewById(R.id.action_issue).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.mg_complaint_recycler_view) != null);
        RecyclerView types = main.findViewById(R.id.mg_complaint_recycler_view);
        AppHost.waitFor(() -> types.getAdapter() != null);
        // The server offers three complaint types, so row 1 is Driver. Its sub-issues follow, and
        // row 1 of those is "Driver was late".
        assertEquals("Billing\nDriver\nGoods\n", AppHost.texts(types));
        row(types, 1).performClick();
        AppHost.waitFor(() -> true);
        RecyclerView subIssues = main.findViewById(R.id.mg_sub_complaint_recycler_view);
        assertEquals("Driver behaviour\nDriver was late\n", AppHost.texts(subIssues));
        row(subIssues, 1).performClick();
        AppHost.waitFor(() -> true);
        View form = AppHost.shown(main).getView();
        // The form repeats the chosen sub-issue as its title and heading, then its guidance text,
        // the input hint and the Submit button.
        assertEquals("Driver was late\nDriver was late\nWe will talk to the driver\nTell us how late\nSubmit\n", AppHost.texts(form));

        ((EditText) form.findViewById(R.id.mg_add_complaint_desc_et1)).setText("He came forty minutes late");
        form.findViewById(R.id.mg_add_complaint_btn).performClick();
        // The success dialog's message ends with "registered". Its yes button leads back to the
        // trip detail.
        AppHost.waitFor(() -> shownMessage().endsWith("registered"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);

        AppHost.drawerItem(main, "Track Complaint");
        RecyclerView list = main.findViewById(R.id.rv_complaint_booking);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row's date uses the device's default locale and today's date. The expected row is:
        // trip id, PENDING status, type Driver, the typed description, then the date.
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertEquals(trip + "\nPENDING\nDriver\nHe came forty minutes late\n" + today + "\n", AppHost.texts(row(list, 0)));
    }

    @Test
    public void complaintIsRefusedWithoutReasonOrOnACancelledTrip() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012002", "secret1").getUser().getId();
        AppHost.finished(customer, false);
        // The second trip is booked and then cancelled through the API directly, so both trips
        // exist before the app starts.
        long cancelled = AppHost.booked(customer, false);
        AppHost.api().cancelBooking(String.valueOf(cancelled), "Plan changed", "", "").execute();
        MainActivity main = AppHost.start();
        // Row 0 is the cancelled trip here: pressing issue leaves the trip detail on screen
        // instead of opening the complaint types.
        row(myTrips(main), 0).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);
        main.findViewById(R.id.action_issue).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(AppHost.shown(main) instanceof CompleteTripDetail);

        row(myTrips(main), 1).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof CompleteTripDetail);
        main.findViewById(R.id.action_issue).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.mg_complaint_recycler_view) != null);
        RecyclerView types = main.findViewById(R.id.mg_complaint_recycler_view);
        AppHost.waitFor(() -> types.getAdapter() != null);
        // Type 0 and sub-issue 0 reach the form. Submitting with the description left empty must
        // show "Please write your issue".
        row(types, 0).performClick();
        AppHost.waitFor(() -> true);
        row(main.findViewById(R.id.mg_sub_complaint_recycler_view), 0).performClick();
        AppHost.waitFor(() -> true);
        main.findViewById(R.id.mg_add_complaint_btn).performClick();
        assertEquals("Please write your issue", shownMessage());

        AppHost.drawerItem(main, "Track Complaint");
        AppHost.waitFor(() -> main.findViewById(R.id.textView_no_data_tv_complaint) != null
                && main.findViewById(R.id.textView_no_data_tv_complaint).getVisibility() == View.VISIBLE);
        // Neither attempt filed a complaint, so tracking shows only its title and the empty
        // message.
        assertEquals("Complain Tracking\nNo complaints found\n", AppHost.texts(AppHost.shown(main).getView()));
    }

    @Test
    public void trackedComplaintOpensItsAnswer() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012003", "secret1").getUser().getId();
        long trip = AppHost.finished(customer, false);
        // Type "1" and sub-issue "11" are shown later as Billing and "Charged more than the
        // estimate". The returned complaint id is used both to answer the complaint and in the
        // expected header.
        long complaint = AppHost.api().addCustomerComplaint(String.valueOf(customer), String.valueOf(trip), "1", "11", "Charged Rs 200 more")
                .execute().body().getData().getComplaintId();
        AppHost.SERVER.answerComplaint(complaint, "Resolved", "Rs 200 refunded to your wallet");
        MainActivity main = AppHost.start();
        AppHost.drawerItem(main, "Track Complaint");
        RecyclerView list = main.findViewById(R.id.rv_complaint_booking);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof ComplaintSolutionFragment);
        // The status stored as "Resolved" is shown in capitals, and the server's answer appears
        // under Solution.
        assertEquals("Kavita Rao\nComplaints #" + complaint + "\nRESOLVED\nCharged Rs 200 more\nBilling\nCharged more than the estimate\nSolution\nRs 200 refunded to your wallet\n",
                AppHost.texts(AppHost.shown(main).getView()));
    }

    @Test
    public void pendingBilltyListsATripWithPhysicalPod() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012004", "secret1").getUser().getId();
        long trip = AppHost.finished(customer, true);
        MainActivity main = AppHost.start();
        AppHost.drawerItem(main, "Billty");
        AppHost.waitFor(() -> AppHost.shown(main) instanceof NewTabLayoutFragment);
        AppHost.waitFor(() -> main.findViewById(R.id.recycler_view) != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        String shownRow = AppHost.texts(row(list, 0));
        // The two dates may come in either label order. The driver's number has a fixed
        // eight-digit prefix and two free digits, and the POD OTP is four digits.
        assertTrue(shownRow, shownRow.matches("Booking ID: " + trip + "\n(Booked|Completed): [-0-9: ]+\n(Booked|Completed): [-0-9: ]+\n"
                + "Driver: [A-Za-z ]+ \\(98260005[0-9]{2}\\)\nPOD OTP: [0-9]{4}\nSubmit POD\n"));
        row(list, 0).performClick();
        AppHost.waitFor(() -> true);
        // Opening a pending row must keep the no-data warning hidden.
        assertEquals(View.GONE, main.findViewById(R.id.textView_warning_msg).getVisibility());
    }

    @Test
    public void noPendingBilltyShowsTheServerMessage() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012005", "secret1").getUser().getId();
        AppHost.finished(customer, false);
        MainActivity main = AppHost.start();
        AppHost.drawerItem(main, "Billty");
        AppHost.waitFor(() -> main.findViewById(R.id.textView_warning_msg) != null
                && main.findViewById(R.id.textView_warning_msg).getVisibility() == View.VISIBLE);
        assertEquals("Billty\nPending POD\nNo pending bilty\n", AppHost.texts(AppHost.shown(main).getView()));
    }

    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog exists or the latest one is hidden, so the waits that call this
        // never see null.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.textView_message);
        return message == null ? "" : message.getText().toString();
    }

    /** The completed trips of My Trips, opened from the drawer. */
    private static RecyclerView myTrips(MainActivity main) {
        RecyclerView list = completedTrips(main);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView completedTrips(MainActivity main) {
        AppHost.drawerItem(main, "My Trips");
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TripFragment);
        Fragment trips = AppHost.shown(main);
        ((ViewPager) trips.getView().findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.waitFor(() -> true);
        AppHost.lay(trips.getView());
        // The second child fragment is taken to be the completed-trips page that matches pager
        // item 1.
        return trips.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no bound holder.
        // Scrolling there and laying the list out first makes sure the row has one.
        list.scrollToPosition(position);
        AppHost.lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
