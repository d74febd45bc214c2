package mellalia.maalgaadicustomerapp.booknow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchJobs7Test {
    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) {
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(o); } catch (NoSuchFieldException e) { c = c.getSuperclass(); }
        }
        throw new NoSuchFieldException(name);
    }
    static MainActivity start(double lat, double lng) {
        Context app = DataController.getInstance();
        shadowOf(DataController.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat); loc.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
    static void settle() {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) AppHost.waitFor(() -> true);
    }
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
    static void drawerItem(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            layout(drawer);
            RecyclerView.ViewHolder row = drawer.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.drawer_title_txt)).getText().toString())) {
                row.itemView.performClick();
                AppHost.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }
    @Test
    public void search() throws Exception {
        AppHost.logIn("Asha Verma", "9876543212", "secret1");
        MainActivity main = start(22.7186, 75.8552);
        settle();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        // favourite from home: twice
        View fav = f.getView().findViewById(R.id.imageView_pickup_favorite);
        fav.performClick(); AppHost.waitFor(() -> true);
        fav.performClick(); AppHost.waitFor(() -> true);
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) f.getChildFragmentManager().findFragmentByTag("Add Favorite Location Dialog");
        System.out.println("FAVDLG " + d + "\n" + AppHost.texts(d.getView()));
        ((TextView) d.getView().findViewById(R.id.editText_address)).setText("Home");
        ((TextView) d.getView().findViewById(R.id.editText_mobile)).setText("9876543212");
        d.getView().findViewById(R.id.save_txt).performClick();
        settle();
        System.out.println("AFTER SAVE dlg visible=" + d.isAdded() + " latest=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        System.out.println(AppHost.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        View pick = f.getView().findViewById(R.id.pickup_location_card);
        pick.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        pick.performClick(); AppHost.waitFor(() -> true);
        Intent si = shadowOf(main).getNextStartedActivity();
        System.out.println("SEARCH INTENT " + si);
        mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity s = Robolectric.buildActivity(mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity.class, si).setup().get();
        settle();
        RecyclerView rv = s.findViewById(R.id.recycler_view_search_location);
        layout(rv);
        System.out.println("SEARCH0\n" + AppHost.texts(rv));
        ((TextView) s.findViewById(R.id.editText_search_location)).setText("Vij");
        settle(); layout(rv);
        System.out.println("SEARCH1\n" + AppHost.texts(rv));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent res = shadowOf(s).getResultIntent();
        System.out.println("RESULT " + res + " " + res.getExtras());
        shadowOf(main).receiveResult(si, android.app.Activity.RESULT_OK, res);
        settle();
        System.out.println("HOME\n" + AppHost.texts(f.getView()));
    }
    @Test
    public void rateCard() throws Exception {
        AppHost.logIn("Asha Verma", "9876543213", "secret1");
        MainActivity main = start(22.7186, 75.8552);
        settle();
        drawerItem(main, "Rate Card");
        settle();
        Fragment r = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        layout(r.getView());
        System.out.println("RC " + r + "\n" + AppHost.texts(r.getView()));
    }
    @Test
    public void rating() throws Exception {
        long cust = AppHost.logIn("Asha Verma", "9876543214", "secret1").getUser().getId();
        String body = "{\"customer_id\":" + cust + ",\"selected_vehicle_category\":2,\"booking_type\":\"normal\","
                + "\"book_later\":true,\"random_code\":\"T" + System.nanoTime() + "\",\"landmark_list\":["
                + "{\"is_pickup\":true,\"landmark\":\"Rajwada, Indore\",\"latitude\":22.7186,\"longitude\":75.8552},"
                + "{\"is_pickup\":false,\"landmark\":\"Vijay Nagar, Indore\",\"latitude\":22.7533,\"longitude\":75.8937,\"mobile_number\":\"9800000001\"}]}";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppHost.SERVER.url() + "/api/v1/customerMobile/addCustomerBooking").openConnection();
        c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes("UTF-8")); c.getInputStream().close();
        long id = AppHost.SERVER.lastBookingId();
        AppHost.SERVER.driver("accept", id); AppHost.SERVER.driver("start", id); AppHost.SERVER.driver("end", id);
        MainActivity main = start(22.7186, 75.8552);
        settle();
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        System.out.println("RATING " + d);
        layout(d.getView());
        System.out.println(AppHost.texts(d.getView()));
        ((android.widget.RatingBar) d.getView().findViewById(R.id.rating_bar)).setRating(4);
        d.getView().findViewById(R.id.buttonSubmit).performClick();
        settle();
        System.out.println("AFTER " + d.isAdded());
    }
    @Test
    public void booking() throws Exception {
        AppHost.logIn("Asha Verma", "9876543215", "secret1");
        MainActivity main = start(22.7186, 75.8552);
        settle();
        RecyclerView vehicles = main.findViewById(R.id.vehicle_category_recycler_view);
        vehicles.getChildAt(1).performClick(); AppHost.waitFor(() -> true);
        main.findViewById(R.id.addbooking_btn).performClick(); settle();
        Fragment b = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        System.out.println("BOOK " + b);
        RecyclerView landmarks = main.findViewById(R.id.recycler_view);
        landmarks.getChildAt(1).findViewById(R.id.content).performClick();
        Intent si = shadowOf(main).getNextStartedActivity();
        mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity s = Robolectric.buildActivity(mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity.class, si).setup().get();
        settle();
        RecyclerView rv = s.findViewById(R.id.recycler_view_search_location);
        ((TextView) s.findViewById(R.id.editText_search_location)).setText("Pala");
        settle(); layout(rv);
        System.out.println("SEARCHB\n" + AppHost.texts(rv));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        shadowOf(main).receiveResult(si, android.app.Activity.RESULT_OK, shadowOf(s).getResultIntent());
        settle();
        System.out.println("FORM\n" + AppHost.texts(b.getView()));
        android.support.v7.widget.Toolbar tb = (android.support.v7.widget.Toolbar) field(b, "mToolbar");
        tb.getMenu().performIdentifierAction(R.id.issue, 0);
        settle();
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment rate card");
        System.out.println("RCD " + d + "\n" + AppHost.texts(d.getDialog().getWindow().getDecorView()));
    }
    @Test
    public void quick() throws Exception {
        long cust = AppHost.logIn("Asha Verma", "9876543216", "secret1").getUser().getId();
        String body = "{\"customer_id\":" + cust + ",\"selected_vehicle_category\":2,\"booking_type\":\"normal\","
                + "\"book_later\":true,\"random_code\":\"T" + System.nanoTime() + "\",\"landmark_list\":["
                + "{\"is_pickup\":true,\"landmark\":\"Rajwada, Indore\",\"latitude\":22.7186,\"longitude\":75.8552},"
                + "{\"is_pickup\":false,\"landmark\":\"Vijay Nagar, Indore\",\"latitude\":22.7533,\"longitude\":75.8937,\"mobile_number\":\"9800000001\"}]}";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppHost.SERVER.url() + "/api/v1/customerMobile/addCustomerBooking").openConnection();
        c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.getBytes("UTF-8")); c.getInputStream().close();
        long id = AppHost.SERVER.lastBookingId();
        AppHost.SERVER.driver("accept", id); AppHost.SERVER.driver("start", id); AppHost.SERVER.driver("end", id);
        MainActivity main = start(22.7186, 75.8552);
        settle();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        View qb = f.getView().findViewById(R.id.ImageView_quickBook);
        qb.performClick(); AppHost.waitFor(() -> true);
        qb.performClick(); settle();
        Fragment q = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        layout(q.getView());
        System.out.println("QB " + q + "\n" + AppHost.texts(q.getView()));
    }
    @Test
    public void race() throws Exception {
        AppHost.logIn("Asha Verma", "9876543217", "secret1");
        for (int i = 0; i < 8; i++) {
            MainActivity main = start(22.7186, 75.8552);
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
            AppHost.waitFor(() -> { try { return field(f, "dataFreeDriverListTemp") != null && ((RecyclerView) main.findViewById(R.id.vehicle_category_recycler_view)).getAdapter().getItemCount() > 0; } catch (Exception e) { return false; } });
            Object map = field(f, "mgoogleMap");
            AppHost.waitFor(() -> { try { return ((List<?>) field(map, "markers")).size() > 0; } catch (Exception e) { return false; } });
            RecyclerView rv = main.findViewById(R.id.vehicle_category_recycler_view);
            layout(rv);
            System.out.println("RACE " + i + " MARKERS " + ((List<?>) field(map, "markers")).size() + " " + AppHost.texts(rv).replace('\n', '|'));
        }
    }
    @Test
    public void home() throws Exception {
        AppHost.logIn("Asha Verma", "9876543210", "secret1");
        MainActivity main = start(22.7186, 75.8552);
        settle();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        System.out.println("TEXTS\n" + AppHost.texts(main.getWindow().getDecorView()));
        Object map = field(f, "mgoogleMap");
        System.out.println("MARKERS " + ((List<?>) field(map, "markers")).size());
        System.out.println("TEMP " + field(f, "dataFreeDriverListTemp"));
        AppHost.png(main, "jobs7-home");
        // quick book twice
        View qb = f.getView().findViewById(R.id.ImageView_quickBook);
        qb.performClick(); AppHost.waitFor(() -> true);
        qb.performClick(); settle();
        Fragment q = main.getSupportFragmentManager().findFragmentById(R.id.root_container);
        System.out.println("QB " + q + "\n" + AppHost.texts(q.getView()));
    }
    @Test
    public void outside() throws Exception {
        AppHost.logIn("Asha Verma", "9876543211", "secret1");
        MainActivity main = start(19.07, 72.87);
        settle();
        System.out.println("OUT TEXTS\n" + AppHost.texts(main.getWindow().getDecorView()));
    }
}
