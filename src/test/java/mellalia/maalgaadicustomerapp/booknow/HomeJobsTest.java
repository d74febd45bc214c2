/*
 * Robolectric tests drive the customer app's MainActivity against the shared test server in
 * AppHost.SERVER, covering home, place search, favourites, quick book, rate card and trip rating.
 * Each test first calls start, which logs a customer in under a phone number of its own, fakes the
 * GPS fix, launches the activity and waits until the address and the vehicle-row ETAs have
 * settled. Later steps find views through main, or through the fragment in root_container via
 * shown. Server-side facts are checked directly through post and send, which POST form or JSON
 * bodies to the customerMobile API. completedTrip posts a booking and pushes it through accept,
 * start and end, so the rating and quick-book tests have a finished trip.
 */
package mellalia.maalgaadicustomerapp.booknow;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.LocationSearch.SearchLocationActivity;
import mellalia.maalgaadicustomerapp.QuickBook.QuickBookFragment;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.dialog.RatingPopupFragment;
import mellalia.maalgaadicustomerapp.fragment.AddBookingFragment;
import mellalia.maalgaadicustomerapp.ratecard.RateCardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen, place search, favourite places, quick book, rate card and the trip rating popup. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Address the home screen should show for 22.7186, 75.8552, the coordinates most tests pass to
     * start and that completedTrip uses for the Rajwada pickup.
     */
    private static final String RAJWADA = "Rajwada, Indore, Madhya Pradesh 452004, India";

    /**
     * Set by start and reassigned after rotation in finishedTripIsRatedFromHome, so every helper
     * reads the activity that is currently live.
     */
    private MainActivity main;

    @Test
    public void homeShowsAddressVehiclesWithEtasAndFreeDrivers() throws Exception {
        // Other tests share the server and may keep drivers busy, so what to expect comes from
        // the free drivers it lists: an open (uncovered) driver gives its vehicle an ETA (Dost's
        // one driver is covered), and the selected first vehicle (Bike) shows its drivers as
        // markers.
        JsonArray free = new JsonParser().parse(post("getFreeDriversLocation", "")).getAsJsonObject().getAsJsonArray("data");
        // Gets one token per category, in the same "ETA " / "- " format that etas(RecyclerView)
        // builds, so the two strings can be compared as a whole.
        StringBuilder etas = new StringBuilder();
        List<LatLng> bikes = new ArrayList<>();
        // Categories 1 to 4 line up with the four rows etas inspects; for example, if only
        // categories 1 and 2 have an open driver, the string is "ETA ETA - - ".
        for (long vehicle = 1; vehicle <= 4; vehicle++) {
            boolean open = false;
            for (JsonElement e : free) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("vehicle_category_id").getAsLong() == vehicle && !d.get("covered").getAsBoolean()) {
                    open = true;
                    // Open Bike drivers are kept in server order, because the final assertion
                    // compares them with the map markers in order.
                    if (vehicle == 1) bikes.add(new LatLng(d.get("lat").getAsDouble(), d.get("lng").getAsDouble()));
                }
            }
            etas.append(open ? "ETA " : "- ");
        }

        start("9870000701", 22.7186, 75.8552);
        RecyclerView vehicles = main.findViewById(R.id.vehicle_category_recycler_view);
        // ETAs arrive after the home screen first lays out, so this waits until the rows match the
        // server-derived string.
        AppHost.waitFor(() -> etas(vehicles).equals(etas.toString()));

        assertEquals(RAJWADA, text(R.id.addbooking_landmark));
        assertEquals(View.GONE, main.findViewById(R.id.no_serve_location_txt).getVisibility());
        String rows = AppHost.texts(vehicles);
        // Each "n min" line is optional, and none is allowed before Dost; (?s) lets the trailing
        // .* run across the remaining rows.
        assertTrue(rows, rows.matches("(?s)([0-9]+ min\n)?Bike\n([0-9]+ min\n)?Tata Ace\nDost\n([0-9]+ min\n)?Pickup\n.*"));
        List<LatLng> markers = new ArrayList<>();
        // The markers come from a private list on the map object, read by reflection; the position
        // lists must match in both count and order.
        for (Object marker : markers()) markers.add(((Marker) marker).getPosition());
        assertEquals(bikes.toString(), markers.toString());
    }

    @Test
    public void placeOutsideServedCitiesSaysSo() throws Exception {
        // start's wait ends through the layout_bottom branch here, because the test expects no
        // vehicle rows at this location.
        start("9870000702", 19.0760, 72.8777);

        assertEquals(View.VISIBLE, main.findViewById(R.id.no_serve_location_txt).getVisibility());
        assertEquals("We do not serve this location yet", text(R.id.no_serve_location_txt));
        assertEquals(View.GONE, main.findViewById(R.id.layout_bottom).getVisibility());
    }

    @Test
    public void placeSearchReturnsChosenPlaceToHomeAndBookingForm() throws Exception {
        start("9870000703", 22.7186, 75.8552);
        // One tap on the drop card opens the drop search once the cards have swapped.
        click(R.id.drop_location_card);
        // Gives the card-swap animation time to run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent dropFromHome = shadowOf(main).getNextStartedActivity();
        assertEquals("Enter drop location", dropFromHome.getStringExtra("title"));
        // search runs the search screen as a separate activity and hands its result intent back to
        // main, as if that activity had returned.
        shadowOf(main).receiveResult(dropFromHome, Activity.RESULT_OK, search(dropFromHome, "Bhaw", "Bhawarkuan\n"));
        // The always-true condition just lets pending looper work and server callbacks run once
        // before the next check.
        AppHost.waitFor(() -> true);
        assertEquals("Bhawarkuan, Indore, Madhya Pradesh 452001, India", text(R.id.drop_location_tv));

        // The first tap brings the pickup card back to the front; the second tap, made after the
        // animation window, starts the pickup search.
        click(R.id.pickup_location_card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(R.id.pickup_location_card);

        Intent pickup = shadowOf(main).getNextStartedActivity();
        assertEquals("Enter pickup location", pickup.getStringExtra("title"));
        shadowOf(main).receiveResult(pickup, Activity.RESULT_OK, search(pickup, "Vij", "Vijay Nagar\n"));
        AppHost.waitFor(() -> text(R.id.addbooking_landmark).startsWith("Vijay Nagar"));
        assertEquals("Vijay Nagar, Indore, Madhya Pradesh 452010, India", text(R.id.addbooking_landmark));
        // The camera target is read from the home fragment's private mgoogleMap. It should follow
        // the chosen pickup to latitude 22.7533, the value completedTrip also uses for Vijay
        // Nagar.
        LatLng camera = ((GoogleMap) field(shown(), "mgoogleMap")).getCameraPosition().target;
        assertEquals(22.7533, camera.latitude, 1e-6);

        // Opens the form for the first vehicle row; the form should carry over the pickup chosen
        // on home.
        openBookingForm(0);
        RecyclerView landmarks = main.findViewById(R.id.recycler_view);
        // Row 1 of the form's landmark list is the drop entry, and tapping its content starts the
        // drop search.
        landmarks.getChildAt(1).findViewById(R.id.content).performClick();
        Intent drop = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(drop, Activity.RESULT_OK, search(drop, "Pala", "Palasia Square\n"));
        AppHost.waitFor(() -> true);
        String form = AppHost.texts(shown().getView());
        // The pickup from home and the drop picked in the form must appear next to each other, in
        // that order.
        assertTrue(form, form.contains("Vijay Nagar, Indore, Madhya Pradesh 452010, India\nPalasia Square, Indore, Madhya Pradesh 452001, India\n"));
    }

    @Test
    public void favouritePlaceSavedFromHomeIsListedInSearch() throws Exception {
        start("9870000704", 22.7186, 75.8552);
        DialogFragment dialog = favouriteDialog();
        // The dialog opens with the home address already filled in as the landmark.
        assertEquals(RAJWADA, ((EditText) dialog.getView().findViewById(R.id.editText_landmark)).getText().toString());
        type(dialog, R.id.editText_address, "Home");
        type(dialog, R.id.editText_mobile, "9870000704");
        dialog.getView().findViewById(R.id.save_txt).performClick();
        // A valid save dismisses the dialog, after which the confirmation is the latest dialog
        // shown.
        AppHost.waitFor(() -> !dialog.isAdded());
        assertEquals("Location added to favourites\nOK\n", AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        click(R.id.pickup_location_card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(R.id.pickup_location_card);
        Intent pickup = shadowOf(main).getNextStartedActivity();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, pickup).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view_search_location);
        // Two items are expected: the saved favourite plus the "Powered by Google" row, as the
        // text assertion below shows.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2);
        AppHost.lay(list);
        assertEquals("Home\n" + RAJWADA + "\nPowered by Google\n", AppHost.texts(list));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chosen = shadowOf(search).getResultIntent();
        // Picking the favourite returns it flagged as a favourite, with the latitude it was saved
        // under in start.
        assertTrue(chosen.getBooleanExtra("is_favorite_location", false));
        assertEquals(22.7186, chosen.getDoubleExtra("selected_latitude", 0), 1e-6);
    }

    @Test
    public void favouriteDialogFlagsEmptyOrWrongFieldsAndSavesNothing() throws Exception {
        start("9870000705", 22.7186, 75.8552);
        DialogFragment dialog = favouriteDialog();
        EditText landmark = dialog.getView().findViewById(R.id.editText_landmark);
        EditText name = dialog.getView().findViewById(R.id.editText_address);
        EditText mobile = dialog.getView().findViewById(R.id.editText_mobile);
        View save = dialog.getView().findViewById(R.id.save_txt);

        // Validation reports one field per save, in the order landmark, name, then mobile; each
        // earlier field is fixed before the next error is checked, and a five-digit number counts
        // as invalid.
        landmark.setText("");
        save.performClick();
        assertEquals("Please enter landmark!!", String.valueOf(landmark.getError()));
        landmark.setText("Near the palace");
        save.performClick();
        assertEquals("Please enter favorite location name!!", String.valueOf(name.getError()));
        name.setText("Shop");
        mobile.setText("12345");
        save.performClick();
        assertEquals("Please enter valid number!!", String.valueOf(mobile.getError()));
        AppHost.waitFor(() -> true);

        assertTrue(dialog.isAdded());
        // The server is asked directly, to show that no favourite was stored for this customer.
        assertTrue(post("getCustomerFavoriteLocation", "customer_id=" + customerId()).contains("No favourite location saved"));
    }

    @Test
    public void quickBookListsCompletedTrips() throws Exception {
        // Runs before start, so the finished trip already exists when the home screen loads.
        String driver = completedTrip("9870000706");
        start("9870000706", 22.7186, 75.8552);
        // Two taps are made on the quick book icon before the screen is checked.
        click(R.id.ImageView_quickBook);
        click(R.id.ImageView_quickBook);

        assertTrue(shown() instanceof QuickBookFragment);
        RecyclerView trips = shown().getView().findViewById(R.id.recycler_view);
        // The adapter can be null until the trips response arrives. Exactly one trip is expected,
        // because this phone's customer has only the trip created above.
        AppHost.waitFor(() -> trips.getAdapter() != null && trips.getAdapter().getItemCount() == 1);
        AppHost.lay(shown().getView());
        String shownTexts = AppHost.texts(shown().getView());
        assertTrue(shownTexts, shownTexts.startsWith("Quick Book\n"));
        // driver is "name\nregistration" from completedTrip; the booking was posted with category
        // 2, and the row should read Tata Ace.
        assertTrue(shownTexts, shownTexts.contains("Tata Ace\n" + driver + "\nRajwada, Indore\nVijay Nagar, Indore\nRebook\n"));
    }

    @Test
    public void rateCardFromDrawerAndBookingScreen() throws Exception {
        start("9870000707", 22.7186, 75.8552);
        AppHost.drawerItem(main, "Rate Card");

        assertTrue(shown() instanceof RateCardFragment);
        View card = shown().getView();
        AppHost.lay(card);
        // Shows the six tab titles in order, followed by the first page's base fare.
        assertTrue(AppHost.texts(card).startsWith("Rate Card\nBike\nTata Ace\nDost\nPickup\nSuper Ace\nLCV 14 ft\nBase fare\n₹  40\n"));
        ((ViewPager) card.findViewById(R.id.viewpager)).setCurrentItem(5);
        AppHost.waitFor(() -> true);
        AppHost.lay(card);
        assertTrue(AppHost.texts(card).contains("Base fare\n₹  900\n"));

        // Back returns to home, which openBookingForm needs before it can tap a vehicle row.
        main.onBackPressed();
        AppHost.waitFor(() -> shown() instanceof HomeScreenFragment);
        // Row 1 is the second vehicle; its rate sheet is checked for its own base fare and per-km
        // charge.
        openBookingForm(1);
        Toolbar toolbar = shown().getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.issue, 0);
        AppHost.waitFor(() -> true);
        // The sheet is found by tag in the activity's fragment manager, not in root_container.
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("fragment rate card");
        String fares = AppHost.texts(sheet.getDialog().getWindow().getDecorView());
        assertTrue(fares, fares.startsWith("Rate card\nBase fare\n₹  250\nCharges per km\n₹ 18\n"));
    }

    @Test
    public void finishedTripIsRatedFromHome() throws Exception {
        String driver = completedTrip("9870000708");
        start("9870000708", 22.7186, 75.8552);

        // Rotated twice while it loads, the popup still shows the trip.
        ratingPopup();
        // Holding AppHost.SERVER's monitor across both rotations makes any server code that
        // synchronizes on it wait until the recreated activity is up.
        synchronized (AppHost.SERVER) {
            // rotate returns the recreated activity, so main must be reassigned or later lookups
            // would hit the destroyed one.
            main = AppHost.rotate(AppHost.rotate(main));
        }
        RatingPopupFragment popup = ratingPopup();
        String trip = AppHost.texts(popup.getView());
        // "name\nreg" becomes "name\nTata Ace\nreg", the order in which the popup lists them.
        assertTrue(trip, trip.startsWith("Rate your last trip\n" + driver.replace("\n", "\nTata Ace\n") + "\n"));
        ((RatingBar) popup.getView().findViewById(R.id.rating_bar)).setRating(4);
        assertEquals("Good", ((TextView) popup.getView().findViewById(R.id.text_rate_descriptor)).getText().toString());
        popup.getView().findViewById(R.id.buttonSubmit).performClick();

        AppHost.waitFor(() -> !popup.isAdded());
        // After a rating is submitted, the server no longer offers that trip for rating.
        assertTrue(post("customerLastBookingForRating", "customer_id=" + customerId()).contains("No trip to rate"));
    }

    @Test
    public void ratingNeedsStarsAndALowRatingNeedsAReason() throws Exception {
        completedTrip("9870000709");
        start("9870000709", 22.7186, 75.8552);
        RatingPopupFragment popup = ratingPopup();
        View submit = popup.getView().findViewById(R.id.buttonSubmit);
        RatingBar stars = popup.getView().findViewById(R.id.rating_bar);

        // Submitting with no stars shows an alert dialog instead of sending anything.
        submit.performClick();
        assertEquals("Please select rating.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_message)).getText().toString());
        stars.setRating(2);
        // A 2-star rating counts as low and reveals the reason spinner.
        assertEquals(View.VISIBLE, popup.getView().findViewById(R.id.layout_rating_spinner).getVisibility());
        submit.performClick();
        AppHost.waitFor(() -> true);
        assertTrue(popup.isAdded());
        // Without a reason the popup stays open and the trip is still rateable on the server.
        assertTrue(post("customerLastBookingForRating", "customer_id=" + customerId()).contains("Rate your last trip"));

        Spinner reasons = popup.getView().findViewById(R.id.spinner_rating);
        reasons.setSelection(1);
        // The listener is called directly with position 1, so the popup records the chosen reason
        // right away.
        reasons.getOnItemSelectedListener().onItemSelected(reasons, null, 1, 1);
        submit.performClick();
        AppHost.waitFor(() -> !popup.isAdded());
        assertTrue(post("customerLastBookingForRating", "customer_id=" + customerId()).contains("No trip to rate"));
    }

    // ---------------------------------------------------------------- helpers

    /** A logged-in customer whose phone is at the given place starts the app and waits for home. */
    private void start(String phone, double lat, double lng) throws Exception {
        // Every test uses the same name and password, so the phone number alone tells the
        // customers apart on the shared server.
        AppHost.logIn("Asha Verma", phone, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the last known fix are set before the activity starts, so the app reads
        // this location on launch.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main = AppHost.start();
        RecyclerView vehicles = main.findViewById(R.id.vehicle_category_recycler_view);
        // Waits until the placeholder address is replaced, and then either the location is
        // unserved (bottom layout hidden) or four row tokens exist; split drops the trailing empty
        // string, so "ETA ETA - - " gives 4.
        AppHost.waitFor(() -> !text(R.id.addbooking_landmark).equals("Getting your location....")
                && (main.findViewById(R.id.layout_bottom).getVisibility() != View.VISIBLE || etas(vehicles).split(" ").length == 4));
    }

    /** For the first four vehicle rows: "ETA " where the row shows an ETA, "- " where not. */
    private static String etas(RecyclerView vehicles) {
        AppHost.lay(vehicles);
        StringBuilder out = new StringBuilder();
        // Math.min keeps the loop safe when fewer than four rows are laid out.
        for (int i = 0; i < Math.min(4, vehicles.getChildCount()); i++) {
            out.append(vehicles.getChildAt(i).findViewById(R.id.vehicle_eta).getVisibility() == View.VISIBLE ? "ETA " : "- ");
        }
        return out.toString();
    }

    /** Types into the search screen opened by the intent, and picks its first row. */
    private Intent search(Intent open, String typed, String firstRow) {
        // Built from the intent main started, so extras such as the title reach the search screen.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, open).setup().get();
        RecyclerView list = search.findViewById(R.id.recycler_view_search_location);
        // Lets the screen's initial load finish before text is typed.
        AppHost.waitFor(() -> true);
        ((EditText) search.findViewById(R.id.editText_search_location)).setText(typed);
        // The "Powered by Google" row is always one of the items, so more than one item means at
        // least one result has arrived.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() > 1);
        AppHost.lay(list);
        assertTrue(AppHost.texts(list).startsWith(firstRow));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits for finish, so the result intent has been set before it is read.
        AppHost.waitFor(() -> search.isFinishing());
        return shadowOf(search).getResultIntent();
    }

    private void openBookingForm(int vehicle) {
        RecyclerView vehicles = main.findViewById(R.id.vehicle_category_recycler_view);
        // Waits until four row tokens exist, so getChildAt(vehicle) returns a laid-out row.
        AppHost.waitFor(() -> etas(vehicles).split(" ").length == 4);
        vehicles.getChildAt(vehicle).performClick();
        click(R.id.addbooking_btn);
        AppHost.waitFor(() -> shown() instanceof AddBookingFragment);
    }

    /** The pickup favourite star, tapped past its one-time tutorial. */
    private DialogFragment favouriteDialog() {
        click(R.id.imageView_pickup_favorite);
        click(R.id.imageView_pickup_favorite);
        // The dialog is a child of the home fragment, so it is found in that fragment's child
        // manager by tag.
        return (DialogFragment) shown().getChildFragmentManager().findFragmentByTag("Add Favorite Location Dialog");
    }

    private RatingPopupFragment ratingPopup() {
        // The rating popup is added under the tag "fragment_edit_name"; the wait on the driver
        // name ensures the trip data has been bound.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
        RatingPopupFragment popup = (RatingPopupFragment) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        TextView driver = popup.getView().findViewById(R.id.tvFavDriverName);
        AppHost.waitFor(() -> driver.getText().length() > 0);
        return popup;
    }

    /** A trip of this phone's customer that a driver accepted, started and ended: "driver\nregistration". */
    private static String completedTrip(String phone) throws Exception {
        // logIn returns the user data, whose id is used as customer_id in the booking.
        long customer = AppHost.logIn("Asha Verma", phone, "secret1").getUser().getId();
        // random_code gets a nanoTime suffix so each call posts a distinct code; book_later is
        // true.
        String booking = "{\"customer_id\":" + customer + ",\"selected_vehicle_category\":2,\"booking_type\":\"normal\","
                + "\"book_later\":true,\"random_code\":\"Q" + System.nanoTime() + "\",\"landmark_list\":["
                + "{\"is_pickup\":true,\"landmark\":\"Rajwada, Indore\",\"latitude\":22.7186,\"longitude\":75.8552},"
                + "{\"is_pickup\":false,\"landmark\":\"Vijay Nagar, Indore\",\"latitude\":22.7533,\"longitude\":75.8937,\"mobile_number\":\"9800000001\"}]}";
        send("addCustomerBooking", "application/json", booking);
        // The id is read as the server's last booking, right after the post.
        long id = AppHost.SERVER.lastBookingId();
        // The driver actions run in the order accept, start, end, each on the same booking.
        for (String action : new String[]{"accept", "start", "end"}) {
            AppHost.SERVER.driver(action, id);
        }
        // The rating endpoint supplies the driver name and registration that the tests expect the
        // UI to show.
        JsonObject trip = new JsonParser().parse(post("customerLastBookingForRating", "customer_id=" + customer)).getAsJsonObject().getAsJsonObject("data");
        return trip.get("driver_name").getAsString() + "\n" + trip.get("vehicle_reg_no").getAsString();
    }

    private static String post(String path, String form) throws Exception {
        // Form bodies must already be URL-encoded, as in "customer_id=" plus a number.
        return send(path, "application/x-www-form-urlencoded", form);
    }

    private static String send(String path, String type, String body) throws Exception {
        // path is appended to the server's customerMobile API base.
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.SERVER.url() + "/api/v1/customerMobile/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status; the "\A" delimiter returns
        // the whole body as one token, and an empty body would make next throw
        // NoSuchElementException.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static long customerId() {
        // Returns the id of the user DataController holds, which is set by the most recent logIn
        // in this test.
        return mellalia.maalgaadicustomerapp.controller.DataController.getInstance().getUserData().getUser().getId();
    }

    private List<?> markers() throws Exception {
        // Works only while shown() is the home fragment that owns mgoogleMap.
        return (List<?>) field(field(shown(), "mgoogleMap"), "markers");
    }

    /**
     * Walks up the superclass chain because the field may be declared on a parent class; throws
     * NoSuchFieldException once Object's parent is reached.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Every click is followed by one settle pass, so click handlers that post work have run
        // before the next step.
        AppHost.waitFor(() -> true);
    }

    private Fragment shown() {
        // Whatever fragment currently fills root_container, which changes as tests navigate.
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }
}
