/*
 * Robolectric tests of the notification list, its drawer badge, and push handling. Each test logs
 * in a customer with its own phone number through AppHost and starts MainActivity. Push messages
 * are fed straight into MyFirebaseMessagingService.onMessageReceived. The tests then check the
 * badge, the list rows, the activities the app asks to start, local broadcasts and posted system
 * notifications. All tests share AppHost's server, so the After method drains pending HTTP calls
 * between them.
 */
package mellalia.maalgaadicustomerapp.FirebaseNotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.activity.PaymentDialog;
import mellalia.maalgaadicustomerapp.dialog.BookingAccpetedDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification list with its drawer badge, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /** Answers still on their way must not land in the next test. */
    @After
    public void settle() {
        // Waits until the OkHttp dispatcher has no running call; otherwise a late answer would
        // reach the next test's screens.
        AppHost.settle();
    }

    /**
     * kv alternates keys and values, so an odd count throws ArrayIndexOutOfBoundsException. It
     * returns the oldest unread intent from the application's started-activity queue, or null when
     * there is none. Reading an intent removes it, so a later call does not see it again.
     */
    private static Intent push(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // One idle of the main looper runs the work the service posted before the started activity
        // is read.
        AppHost.waitFor(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A trip booked straight on the server, as the customer's other phone would, which a driver takes to its end. */
    private static long trip(long customerId) throws Exception {
        String json = "{\"customer_id\":" + customerId + ",\"selected_vehicle_category\":1,\"landmark_list\":["
                + "{\"is_pickup\":true,\"latitude\":22.72,\"longitude\":75.86,\"landmark\":\"MG Road\"},"
                + "{\"latitude\":22.75,\"longitude\":75.89,\"landmark\":\"Vijay Nagar\"}]}";
        long before = AppHost.SERVER.lastBookingId();
        // The request runs on its own thread, so this thread can keep idling the main looper and
        // send the driver's accept before it waits for the request to end.
        Thread phone = new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(AppHost.SERVER.url() + "/api/v1/customerMobile/addCustomerBooking").openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                c.getInputStream().close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        phone.start();
        // before is captured outside the lambda, which needs it to be effectively final. The wait
        // ends as soon as the server holds a new booking id, whether or not the request has
        // answered.
        AppHost.waitFor(() -> AppHost.SERVER.lastBookingId() != before);
        long booking = AppHost.SERVER.lastBookingId();
        AppHost.SERVER.driver("accept", booking);
        // The join is bounded: after five seconds the test goes on even if the request has not
        // returned.
        phone.join(5000);
        AppHost.SERVER.driver("start", booking);
        AppHost.SERVER.driver("end", booking);
        return booking;
    }

    private static RecyclerView openNotifications(MainActivity main) {
        AppHost.drawerRow(main, "Notifications").performClick();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof NotificationFragment);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // This needs some dialog to have been shown and then hidden. If none ever appears, waitFor
        // fails after ten seconds.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = AppHost.shown(main).getView().findViewById(R.id.notification_recycler_view);
        // The RecyclerView creates child rows only after measure and layout; getChildAt(0) in the
        // tests depends on this.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void notificationsListedAndBadgeFollowsTheStoredCount() throws Exception {
        long id = AppHost.logIn("Neha Jain", "9812345674", "secret1").getUser().getId();
        long booking = trip(id);
        MainActivity main = AppHost.start();
        // Two identical promotions are sent to check that each raises the stored count, not that
        // duplicates are merged.
        push("type", "promotion", "title", "Diwali offer", "message", "20% off this week", "image", "");
        push("type", "promotion", "title", "Diwali offer", "message", "20% off this week", "image", "");
        TextView badge = AppHost.drawerRow(main, "Notifications").findViewById(R.id.drawer_count_txt);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        RecyclerView list = openNotifications(main);
        // The rows come from the server for the trip's booking, not from the two pushes, which
        // only raise the badge.
        assertEquals(3, list.getAdapter().getItemCount());
        String texts = AppHost.texts(list);
        assertTrue(texts, texts.startsWith("Booking " + booking + " is complete. Bill: Rs "));
        assertTrue(texts, texts.contains("Mahesh Verma is coming for booking " + booking + "\n"));
        ImageView image = list.getChildAt(0).findViewById(R.id.notification_image_tv);
        AppHost.waitFor(() -> {
            // Each round moves the main looper clock 250 ms ahead, so delayed image-loading tasks
            // can run before the drawable is checked.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            return image.getDrawable() != null;
        });
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The row is looked up again because drawerRow scrolls and lays the drawer out anew, so
        // the earlier view may no longer be the bound row.
        badge = AppHost.drawerRow(main, "Notifications").findViewById(R.id.drawer_count_txt);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The default of -1 makes a missing "noti" key fail the check instead of passing as 0.
        assertEquals(0, PreferenceConnector.readInteger(main, "noti", -1));
    }

    @Test
    public void noNotificationShowsTheEmptyText() throws Exception {
        // A new customer with no bookings, so the empty text is shown and the list is hidden.
        AppHost.logIn("Ajay Gill", "9812345679", "secret1");
        MainActivity main = AppHost.start();
        RecyclerView list = openNotifications(main);
        assertEquals(View.VISIBLE, AppHost.shown(main).getView().findViewById(R.id.data).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void pushMessagesOpenWhatTheirTypeNames() throws Exception {
        AppHost.logIn("Rekha Pal", "9812345680", "secret1");
        MainActivity main = AppHost.start();
        List<String> statuses = new ArrayList<>();
        // Registered before the pushes so that every "updateBookingStatus" broadcast they cause is
        // recorded.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("status"));
            }
        }, new IntentFilter("updateBookingStatus"));

        Intent accepted = push("type", "booking_notification", "title", "Booking", "message", "Your goods are loaded");
        assertEquals(BookingAccpetedDialog.class.getName(), accepted.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(BookingAccpetedDialog.class, accepted).setup().get();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Your goods are loaded"));

        // A booking message whose text is JSON opens PaymentDialog; a plain-text one opens
        // BookingAccpetedDialog.
        Intent pay = push("type", "booking_notification", "title", "Pay",
                "message", "{\"amount\":\"450\",\"text\":\"Kindly pay Rs 450\",\"booking_id\":\"77\"}");
        assertEquals(PaymentDialog.class.getName(), pay.getComponent().getClassName());
        dialog = Robolectric.buildActivity(PaymentDialog.class, pay).setup().get();
        String shownPay = AppHost.texts(dialog.getWindow().getDecorView());
        assertTrue(shownPay, shownPay.contains("450") && shownPay.contains("Kindly pay Rs 450"));
        // The two booking pushes leave exactly these statuses, in this order.
        assertEquals(Arrays.asList("loading", "billing"), statuses);

        push("type", "promotion", "title", "Monsoon offer", "message", "Free loading today", "image", "");
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent open = null;
        // A promotion starts no activity. Its posted notification is found by the
        // Notification_type extra; if several match, the last one wins.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent saved = shadowOf(n.contentIntent).getSavedIntent();
            if ("promotion".equals(saved.getStringExtra("Notification_type"))) open = saved;
        }
        // The app is launched as a tap on that notification would launch it, and the promotion's
        // message must then appear in a dialog.
        Robolectric.buildActivity(MainActivity.class, open).setup();
        AppHost.waitFor(() -> true);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Free loading today"));
    }
}
