package mellalia.maalgaadicustomerapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.Model.UserDataModel;
import mellalia.maalgaadicustomerapp.Model.appconfig.AppConfig;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.controller.OfflineDataType;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.AvenuesParams;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.RSAUtility;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the phone gives the app under Robolectric: the stand-in server, which the app reaches
 * through the "app.server" setting, a main looper that runs until the server's answers arrive, and
 * a WebView that loads the gateway's pages (Browser, for tests that pay).
 */
public final class AppHost {

    public static final StandInServer SERVER = StandInServer.start();

    static {
        System.setProperty("app.server", SERVER.url());
        // Retrofit and OkHttp take their Android platform, which hands callbacks to the main
        // looper, only where java.vm.name says Dalvik, as it does on a phone.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private AppHost() {
    }

    /**
     * A customer who signed up with the server (or, where the number is taken, logged in) and
     * completed the profile, stored on the phone as LoginActivity stores a logged-in user; the
     * next start goes to MainActivity.
     */
    public static UserDataModel logIn(String name, String phone, String password) throws Exception {
        DataController app = DataController.getInstance();
        RetrofitApiCall api = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        UserDataModel user;
        if (api.CustomerRegister(phone).execute().body().get("success").getAsBoolean()) {
            user = api.addUserPassword(phone, password, "", "device", "token", "22.72", "75.86")
                    .execute().body();
        } else {
            user = api.customerLogin(phone, password, "device", "token").execute().body();
        }
        String id = String.valueOf(user.getUser().getId());
        user = api.updatedCustomerProfile(id, name, "MG Road", "", "", "", phone, 0, "",
                "", "1", 0, "", false).execute().body();
        app.setUserData(user);
        PreferenceConnector.writeBoolean(app, "isLogin", true);
        PreferenceConnector.writeLong(app, "customer_id", user.getUser().getId());
        PreferenceConnector.writeString(app, "number", phone);
        PreferenceConnector.writeBoolean(app, "is_profile_completed", true);
        AppConfig config = user.getUser().getmConfigureSetting();
        if (config != null) {
            new DBHelper(app).setOfflineData(OfflineDataType.APP_CONFIG, config);
        }
        return user;
    }

    /** The app's server API. */
    public static RetrofitApiCall api() {
        return DataController.getRetrofitInstance().create(RetrofitApiCall.class);
    }

    /** A booking for later (Tata Ace, Rajwada to Vijay Nagar), as the booking screen sends it. */
    public static long booked(long customerId, boolean physicalPod) throws Exception {
        return booked(customerId, physicalPod, "");
    }

    /** The same with more of the booking's fields, such as "\"loading\":true,". */
    public static long booked(long customerId, boolean physicalPod, String more) throws Exception {
        String body = "{\"customer_id\":" + customerId + "," + more + "\"selected_vehicle_category\":2,\"booking_type\":\"normal\","
                + "\"book_later\":true,\"physical_pod\":" + physicalPod + ",\"random_code\":\"T" + System.nanoTime() + "\","
                + "\"landmark_list\":[{\"is_pickup\":true,\"landmark\":\"Rajwada, Indore\",\"latitude\":22.7186,\"longitude\":75.8552},"
                + "{\"is_pickup\":false,\"landmark\":\"Vijay Nagar, Indore\",\"latitude\":22.7533,\"longitude\":75.8937}]}";
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/api/v1/customerMobile/addCustomerBooking").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        return SERVER.lastBookingId();
    }

    /** A booking that the driver accepted, started and ended. */
    public static long finished(long customerId, boolean physicalPod) throws Exception {
        long id = booked(customerId, physicalPod);
        SERVER.driver("accept", id);
        SERVER.driver("start", id);
        SERVER.driver("end", id);
        return id;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the app's HTTP calls have all answered, so none lands in the next test. */
    public static void settle() {
        OkHttpClient http = (OkHttpClient) DataController.getRetrofitInstance().callFactory();
        waitFor(() -> http.dispatcher().runningCallsCount() == 0);
    }

    /** Starts the app as the phone does: the splash screen, then MainActivity for the logged-in customer. */
    public static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> true);
        return main;
    }

    /** MainActivity rebuilt as on a rotation: paused, stopped, saved, destroyed and created again from its state. */
    public static MainActivity rotate(MainActivity main) {
        Bundle state = new Bundle();
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(main);
        phone.callActivityOnStop(main);
        phone.callActivityOnSaveInstanceState(main, state);
        phone.callActivityOnDestroy(main);
        return Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
    }

    /** Measures and lays out the view on a 480x800 screen. */
    public static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The drawer's row with this title. */
    public static View drawerRow(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            lay(drawer);
            View row = drawer.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.drawer_title_txt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Clicks the drawer's row with this title. */
    public static void drawerItem(MainActivity main, String title) {
        drawerRow(main, title).performClick();
        waitFor(() -> true);
    }

    /** The fragment MainActivity shows. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    /** The texts of the dialog's window. */
    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews (buttons and fields too) under the view, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * The page engine Robolectric's WebView lacks: postUrl loads the gateway page and submits its
     * form as its script would; the result page reports finished when the test lets it load, and
     * the app's "javascript:" call to its HTMLOUT interface gets that page's html.
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        public static Runnable loading;
        private String page = "";

        @Implementation
        protected void postUrl(String url, byte[] body) throws Exception {
            String html = http(url, new String(body, StandardCharsets.UTF_8));
            Matcher form = Pattern.compile("action=\"([^\"]*)\".*name=\"encResp\" value=\"([^\"]*)\".*name=\"orderNo\" value=\"([^\"]*)\"").matcher(html);
            assertTrue(html, form.find());
            page = http(form.group(1), "encResp=" + form.group(2) + "&orderNo=" + form.group(3));
            loading = () -> getWebViewClient().onPageFinished(null, form.group(1));
        }

        @Override
        @Implementation
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:window.HTMLOUT.processHTML")) {
                super.loadUrl(url);
                return;
            }
            try {
                Object js = getJavascriptInterface("HTMLOUT");
                Method m = js.getClass().getMethod("processHTML", String.class);
                m.setAccessible(true);
                m.invoke(js, "<head>" + page.replaceAll("^<html>|</html>$", "") + "</head>");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the gateway page that the app posted finish loading; the app then reads its answer. */
    public static void gatewayPageLoads() {
        waitFor(() -> Browser.loading != null);
        Runnable finish = Browser.loading;
        Browser.loading = null;
        finish.run();
        waitFor(() -> true);
    }

    /** A form POST; the answer's text. */
    public static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            in.transferTo(text);
        }
        return text.toString("UTF-8");
    }

    /**
     * One gateway payment of amount by the customer, paid, made as CCAvenues makes it; the
     * gateway's result page, which CCAvenues hands on as "paymentData".
     */
    public static String paidAtGateway(long customerId, String amount) throws Exception {
        String order = customerId + "" + System.currentTimeMillis() / 1000;
        String key = http(AvenuesParams.CURRENT_RSA_KEY_URL, "order_id=" + order);
        SERVER.setGatewayPaid(true);
        try {
            String page = http(AvenuesParams.TRANS_URL, "order_id=" + order + "&redirect_url=" + AvenuesParams.CURRENT_REDIRECT_URL
                    + "&enc_val=" + URLEncoder.encode(RSAUtility.encrypt("amount=" + amount + "&currency=INR", key), "UTF-8"));
            Matcher form = Pattern.compile("action=\"([^\"]*)\".*name=\"encResp\" value=\"([^\"]*)\"").matcher(page);
            assertTrue(page, form.find());
            return http(form.group(1), "encResp=" + form.group(2) + "&orderNo=" + order);
        } finally {
            SERVER.setGatewayPaid(false);
        }
    }
}
