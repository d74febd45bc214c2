package mellalia.maalgaadicustomerapp.complain;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.TripDetail.CompleteTripDetail;
import mellalia.maalgaadicustomerapp.TripDetail.TripFragment;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.fragment.NewTabLayoutFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: raising and tracking complaints, and the pending billties. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {

    @Test
    public void complaintRaisedOnACompletedTripIsTracked() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012001", "secret1").getUser().getId();
        long trip = finished(customer, false);
        MainActivity main = start();
        row(myTrips(main), 0).performClick();
        AppHost.waitFor(() -> shown(main) instanceof CompleteTripDetail);
        main.findViewById(R.id.action_issue).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.mg_complaint_recycler_view) != null);
        RecyclerView types = main.findViewById(R.id.mg_complaint_recycler_view);
        AppHost.waitFor(() -> types.getAdapter() != null);
        assertEquals("Billing\nDriver\nGoods\n", AppHost.texts(types));
        row(types, 1).performClick();
        AppHost.waitFor(() -> true);
        RecyclerView subIssues = main.findViewById(R.id.mg_sub_complaint_recycler_view);
        assertEquals("Driver behaviour\nDriver was late\n", AppHost.texts(subIssues));
        row(subIssues, 1).performClick();
        AppHost.waitFor(() -> true);
        View form = shown(main).getView();
        assertEquals("Driver was late\nDriver was late\nWe will talk to the driver\nTell us how late\nSubmit\n", AppHost.texts(form));

        ((EditText) form.findViewById(R.id.mg_add_complaint_desc_et1)).setText("He came forty minutes late");
        form.findViewById(R.id.mg_add_complaint_btn).performClick();
        AppHost.waitFor(() -> shownMessage().endsWith("registered"));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> shown(main) instanceof CompleteTripDetail);

        drawer(main, "Track Complaint");
        RecyclerView list = main.findViewById(R.id.rv_complaint_booking);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertEquals(trip + "\nPENDING\nDriver\nHe came forty minutes late\n" + today + "\n", AppHost.texts(row(list, 0)));
    }

    @Test
    public void complaintIsRefusedWithoutReasonOrOnACancelledTrip() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012002", "secret1").getUser().getId();
        finished(customer, false);
        long cancelled = booked(customer, false);
        api().cancelBooking(String.valueOf(cancelled), "Plan changed", "", "").execute();
        MainActivity main = start();
        row(myTrips(main), 0).performClick();
        AppHost.waitFor(() -> shown(main) instanceof CompleteTripDetail);
        main.findViewById(R.id.action_issue).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(shown(main) instanceof CompleteTripDetail);

        row(myTrips(main), 1).performClick();
        AppHost.waitFor(() -> shown(main) instanceof CompleteTripDetail);
        main.findViewById(R.id.action_issue).performClick();
        AppHost.waitFor(() -> main.findViewById(R.id.mg_complaint_recycler_view) != null);
        RecyclerView types = main.findViewById(R.id.mg_complaint_recycler_view);
        AppHost.waitFor(() -> types.getAdapter() != null);
        row(types, 0).performClick();
        AppHost.waitFor(() -> true);
        row(main.findViewById(R.id.mg_sub_complaint_recycler_view), 0).performClick();
        AppHost.waitFor(() -> true);
        main.findViewById(R.id.mg_add_complaint_btn).performClick();
        assertEquals("Please write your issue", shownMessage());

        drawer(main, "Track Complaint");
        AppHost.waitFor(() -> main.findViewById(R.id.textView_no_data_tv_complaint) != null
                && main.findViewById(R.id.textView_no_data_tv_complaint).getVisibility() == View.VISIBLE);
        assertEquals("Complain Tracking\nNo complaints found\n", AppHost.texts(shown(main).getView()));
    }

    @Test
    public void trackedComplaintOpensItsAnswer() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012003", "secret1").getUser().getId();
        long trip = finished(customer, false);
        long complaint = api().addCustomerComplaint(String.valueOf(customer), String.valueOf(trip), "1", "11", "Charged Rs 200 more")
                .execute().body().getData().getComplaintId();
        MainActivity main = start();
        drawer(main, "Track Complaint");
        RecyclerView list = main.findViewById(R.id.rv_complaint_booking);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        AppHost.waitFor(() -> shown(main) instanceof ComplaintSolutionFragment);
        assertEquals("Kavita Rao\nComplaints #" + complaint + "\nPENDING\nCharged Rs 200 more\nBilling\nCharged more than the estimate\n",
                AppHost.texts(shown(main).getView()));
    }

    @Test
    public void pendingBilltyListsATripWithPhysicalPod() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012004", "secret1").getUser().getId();
        long trip = finished(customer, true);
        MainActivity main = start();
        drawer(main, "Billty");
        AppHost.waitFor(() -> shown(main) instanceof NewTabLayoutFragment);
        AppHost.waitFor(() -> main.findViewById(R.id.recycler_view) != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);
        String shownRow = AppHost.texts(row(list, 0));
        assertTrue(shownRow, shownRow.matches("Booking ID: " + trip + "\n(Booked|Completed): [-0-9: ]+\n(Booked|Completed): [-0-9: ]+\n"
                + "Driver: [A-Za-z ]+ \\(98260005[0-9]{2}\\)\nPOD OTP: [0-9]{4}\nSubmit POD\n"));
        row(list, 0).performClick();
        AppHost.waitFor(() -> true);
        assertEquals(View.GONE, main.findViewById(R.id.textView_warning_msg).getVisibility());
    }

    @Test
    public void noPendingBilltyShowsTheServerMessage() throws Exception {
        long customer = AppHost.logIn("Kavita Rao", "9770012005", "secret1").getUser().getId();
        finished(customer, false);
        MainActivity main = start();
        drawer(main, "Billty");
        AppHost.waitFor(() -> main.findViewById(R.id.textView_warning_msg) != null
                && main.findViewById(R.id.textView_warning_msg).getVisibility() == View.VISIBLE);
        assertEquals("Billty\nPending POD\nNo pending bilty\n", AppHost.texts(shown(main).getView()));
    }

    private static RetrofitApiCall api() {
        return DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    private static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(R.id.textView_message);
        return message == null ? "" : message.getText().toString();
    }

    private static long finished(long customerId, boolean physicalPod) throws Exception {
        long id = booked(customerId, physicalPod);
        AppHost.SERVER.driver("accept", id);
        AppHost.SERVER.driver("start", id);
        AppHost.SERVER.driver("end", id);
        return id;
    }

    /** A booking for later (Tata Ace, Rajwada to Vijay Nagar), as the booking screen sends it. */
    private static long booked(long customerId, boolean physicalPod) throws Exception {
        String body = "{\"customer_id\":" + customerId + ",\"selected_vehicle_category\":2,\"booking_type\":\"normal\","
                + "\"book_later\":true,\"physical_pod\":" + physicalPod + ",\"random_code\":\"C" + System.nanoTime() + "\","
                + "\"landmark_list\":[{\"is_pickup\":true,\"landmark\":\"Rajwada, Indore\",\"latitude\":22.7186,\"longitude\":75.8552},"
                + "{\"is_pickup\":false,\"landmark\":\"Vijay Nagar, Indore\",\"latitude\":22.7533,\"longitude\":75.8937}]}";
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.SERVER.url() + "/api/v1/customerMobile/addCustomerBooking").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        return AppHost.SERVER.lastBookingId();
    }

    private static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);
        return main;
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static void drawer(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            View row = row(drawer, i);
            if (title.equals(((TextView) row.findViewById(R.id.drawer_title_txt)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        AppHost.waitFor(() -> true);
    }

    /** The completed trips of My Trips, opened from the drawer. */
    private static RecyclerView myTrips(MainActivity main) {
        RecyclerView list = completedTrips(main);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static RecyclerView completedTrips(MainActivity main) {
        drawer(main, "My Trips");
        AppHost.waitFor(() -> shown(main) instanceof TripFragment);
        Fragment trips = shown(main);
        ((ViewPager) trips.getView().findViewById(R.id.pager)).setCurrentItem(1);
        AppHost.waitFor(() -> true);
        lay(trips.getView());
        return trips.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        lay(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }
}
