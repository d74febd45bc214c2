package mellalia.maalgaadicustomerapp.FirebaseNotification;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);
        return main;
    }

    private static View drawerRow(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 480, 800);
            View row = drawer.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.drawer_title_txt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    static long t0 = System.currentTimeMillis();
    static void t(String s) { System.out.println("T " + s + " " + (System.currentTimeMillis() - t0)); }
    private static void push(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppHost.waitFor(() -> true);
    }

    /** A booking made straight on the server, as another phone of the customer would. */
    private static long book(long customerId) throws Exception {
        String json = "{\"customer_id\":" + customerId + ",\"selected_vehicle_category\":1,\"landmark_list\":["
                + "{\"is_pickup\":true,\"latitude\":22.72,\"longitude\":75.86,\"landmark\":\"MG Road\"},"
                + "{\"latitude\":22.75,\"longitude\":75.89,\"landmark\":\"Vijay Nagar\"}]}";
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.SERVER.url() + "/api/v1/customerMobile/addCustomerBooking").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        System.out.println("BOOK " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return AppHost.SERVER.lastBookingId();
    }

    @Test
    public void explore() throws Exception {
        long id = AppHost.logIn("Neha Jain", "9812345674", "secret1").getUser().getId();
        AppHost.SERVER.driver("accept", book(id));
        t("login");
        MainActivity main = start();
        t("start");
        push("type", "promotion", "title", "Diwali offer", "message", "20% off this week", "image", "");
        push("type", "promotion", "title", "Diwali offer", "message", "20% off this week", "image", "");
        t("pushed");
        View row = drawerRow(main, "Notifications");
        TextView badge = row.findViewById(R.id.drawer_count_txt);
        System.out.println("BADGE " + badge.getText() + " " + badge.getVisibility());
        row.performClick();
        AppHost.waitFor(() -> true);
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        RecyclerView list = shown(main).getView().findViewById(R.id.notification_recycler_view);
        AppHost.waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        System.out.println("LIST " + AppHost.texts(shown(main).getView()));
        ImageView img = list.getChildAt(0).findViewById(R.id.notification_image_tv);
        for (int i = 0; i < 20 && img.getDrawable() == null; i++) { Thread.sleep(100); AppHost.waitFor(() -> true); }
        System.out.println("IMG " + img.getDrawable() + " " + img.getVisibility());
        row = drawerRow(main, "Notifications");
        badge = row.findViewById(R.id.drawer_count_txt);
        System.out.println("BADGE " + badge.getText() + " " + badge.getVisibility());

        t("list");
        push("type", "booking_notification", "title", "Booking", "message", "Your vehicle is booked");
        System.out.println("NEXT " + shadowOf(main.getApplication()).getNextStartedActivity());
        push("type", "booking_notification", "title", "Booking", "message", "Your goods are loaded");
        System.out.println("NEXT " + shadowOf(main.getApplication()).getNextStartedActivity());
        push("type", "booking_notification", "title", "Pay", "message", "{\"amount\":\"450\",\"text\":\"Kindly pay Rs 450\",\"booking_id\":\"77\"}");
        System.out.println("NEXT " + shadowOf(main.getApplication()).getNextStartedActivity());
        push("type", "complete_booking", "title", "Done", "message", "Trip complete", "booking_id", "77");
        System.out.println("NEXT " + shadowOf(main.getApplication()).getNextStartedActivity());
        android.app.NotificationManager nm = (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        System.out.println("NOTIS " + shadowOf(nm).getAllNotifications().size());
    }
}
