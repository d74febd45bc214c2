/*
 * Drives the booking flow under Robolectric, from the home screen through the booking form,
 * estimate and promo codes to the driver search and what follows when no driver takes it. Each
 * test logs in a new customer through openBookingForm, which fakes a GPS fix, starts MainActivity
 * into main and opens the form for a Tata Ace. openEstimate adds a drop and goods and asks for the
 * estimate, and confirm waits until AppHost.SERVER holds the new booking. The server also plays
 * the driver, and tests where a driver accepts end with release.
 */
package mellalia.maalgaadicustomerapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.TripDetail.PastTrip;
import mellalia.maalgaadicustomerapp.TripDetail.TripDetailFragment;
import mellalia.maalgaadicustomerapp.TripEstimate.TripEstimatedFragment;
import mellalia.maalgaadicustomerapp.Utils.PreferenceConnector;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.booknow.HomeScreenFragment;
import mellalia.maalgaadicustomerapp.dialog.ChangePriceDialogFragment;
import mellalia.maalgaadicustomerapp.dialog.DriverNotAccept;
import mellalia.maalgaadicustomerapp.dialog.FavDriverUnavailableDialogFragment;
import mellalia.maalgaadicustomerapp.dialog.FindingDriverDialogFragment;
import mellalia.maalgaadicustomerapp.dialog.NoDriverAvailable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a booking: the booking form, the estimate, promo codes and the search for a driver. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Drop address, always given with coordinates 22.7533, 75.8937 and matched in the screen texts
     * of the estimate and edit tests.
     */
    private static final String VIJAY_NAGAR = "Vijay Nagar, Indore, Madhya Pradesh 452010, India";

    /**
     * Static so it is not reset with JUnit's new instance per test; the first login is 9870010000,
     * the next 9870010001, so each test has its own customer.
     */
    private static int customers;

    /**
     * Set at the start of a test, before openBookingForm, which then adds driver MG501 as an
     * accepted favourite.
     */
    private boolean favourite;
    /**
     * Set before openBookingForm, which then picks the covered vehicle type.
     */
    private boolean covered;

    /**
     * Set by openBookingForm; shown(), sheet() and click() all need it.
     */
    private MainActivity main;

    @Test
    public void bookingFormTakesStopsContactsAndGoodsAndFlagsABadNumber() throws Exception {
        openBookingForm();
        // The vehicle image opens the vehicle list; row 2 there is the Dost checked below.
        click(R.id.expandedImage);
        AppHost.waitFor(() -> shown() instanceof VehicleListFragment);
        RecyclerView vehicles = main.findViewById(R.id.recycler_view_vehicle);
        vehicles.getChildAt(2).performClick();
        AppHost.waitFor(() -> shown() instanceof AddBookingFragment);
        assertEquals("Dost", ((TextView) main.findViewById(R.id.text_vehicle_name)).getText().toString());
        setDrop(VIJAY_NAGAR, 22.7533, 75.8937);
        RecyclerView landmarks = main.findViewById(R.id.recycler_view);
        // Row 1 of the landmark list is the drop set just above; the add-stop button on row 2
        // opens a place search whose result becomes the stop.
        landmarks.getChildAt(2).findViewById(R.id.button_add_stop).performClick();
        searchResult("Palasia Square, Indore, Madhya Pradesh 452001, India", 22.7244, 75.8839);
        RecyclerView dropNumbers = main.findViewById(R.id.recycler_view_drop_mobile_number);
        ((EditText) dropNumbers.getChildAt(0).findViewById(R.id.editText_drop_mobile_number)).setText("9826011111");
        pickGoods(1);
        EditText contact = main.findViewById(R.id.editText_mobile_number);
        // Five digits are refused with an error on the field, and the form stays open.
        contact.setText("12345");
        click(R.id.button_fare_estimate);
        assertEquals("Please enter contact person's mobile number", contact.getError().toString());
        assertTrue(shown() instanceof AddBookingFragment);

        contact.setText("9876501234");
        click(R.id.button_fare_estimate);
        AppHost.waitFor(() -> shown() instanceof TripEstimatedFragment);
        String estimate = AppHost.texts(main.findViewById(R.id.root_container));
        // The Palasia stop counts as 1 way point, and the Dost trip is estimated at ₹ 498.
        assertTrue(estimate, estimate.startsWith("Trip Estimate\nDost\n") && estimate.contains("1 Way Point\n" + VIJAY_NAGAR + "\nTrip estimate\n₹ 498\n"));
        assertEquals("9826011111", DataController.getInstance().getBookingModel().getLandmarkList().get(1).getMobileNumber());
        // Goods row 1 is Furniture.
        assertEquals("Furniture", DataController.getInstance().getBookingModel().getGoodsType());
    }

    @Test
    public void bookingFormWantsGoodsAndOffersNoFavouriteDriverWithoutOne() throws Exception {
        openBookingForm();
        setDrop(VIJAY_NAGAR, 22.7533, 75.8937);
        click(R.id.button_fare_estimate);
        // The goods message is searched for in the whole window's texts rather than in the root
        // container.
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Please select the goods type."));
        assertTrue(shown() instanceof AddBookingFragment);

        // With no favourites the switch shows a dialog and turns itself back off, both in the view
        // and in the booking model.
        click(R.id.switch_allot_fav_driver);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).startsWith("Looks like you haven't added any favourite drivers"));
        assertFalse(((CompoundButton) main.findViewById(R.id.switch_allot_fav_driver)).isChecked());
        assertFalse(DataController.getInstance().getBookingModel().isAllotToFavDriver());
    }

    @Test
    public void inBhopalAPhysicalPodIsPaidAtDrop() throws Exception {
        // A place in Bhopal; the vehicle chosen there carries city id 2.
        openBookingForm(23.2332, 77.401, "New Market");
        assertEquals(Long.valueOf(2), DataController.getInstance().getBookingModel().getVehicle().getCityId());
        // Pickup is chosen first, then the physical proof of delivery, which moves the payment to
        // drop.
        click(R.id.radio_pickup);
        click(R.id.check_box_physical);
        assertTrue(((CompoundButton) main.findViewById(R.id.radio_drop)).isChecked());
        assertFalse(DataController.getInstance().getBookingModel().isPaymentAtPickup());
    }

    @Test
    public void estimateShowsFareAndConfirmSendsTheBooking() throws Exception {
        openEstimate();
        String screen = AppHost.texts(main.findViewById(R.id.root_container));
        // Tata Ace from Rajwada to Vijay Nagar is estimated at ₹ 305, and the editable own price
        // starts at the same 305.
        assertTrue(screen, screen.contains("Trip estimate\n₹ 305\nYour price\n305\n"));
        click(R.id.fare_detail_tv);
        String detail = AppHost.texts(sheet("BottomSheet Fragment").getDialog());
        // The detail sheet gives the trip charge as a range whose top, 305, is the estimate.
        assertTrue(detail, detail.contains("Trip charge\n₹ 295 - 305\n"));
        // Dismissed so the sheet is gone before the confirm button is clicked.
        sheet("BottomSheet Fragment").dismiss();

        confirm();
        assertTrue(sheet("fragment_edit_name") instanceof FindingDriverDialogFragment);
        assertEquals("Finding the nearest driver\nAdd tip\nCancel booking\n", AppHost.texts(sheet("fragment_edit_name").getDialog()));
    }

    @Test
    public void editingARunningBookingSendsTheUpdate() throws Exception {
        // Set before openEstimate so the booking is for a covered vehicle, which the last check
        // reads back from the server.
        covered = true;
        openEstimate();
        confirm();
        AppHost.SERVER.driver("accept", AppHost.SERVER.lastBookingId());
        AppHost.waitFor(() -> shown() instanceof TripDetailFragment);
        ShadowDialog.getLatestDialog().dismiss();
        // Cancel on the running trip, then No in its prompt, reopens the booking form with the
        // drop still filled in.
        shown().getView().findViewById(R.id.action_cancel).performClick();
        AppHost.waitFor(() -> true);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_no).performClick();
        AppHost.waitFor(() -> shown() instanceof AddBookingFragment);
        assertTrue(AppHost.texts(main.findViewById(R.id.root_container)).contains(VIJAY_NAGAR + "\n+ Add stop\n"));
        click(R.id.button_fare_estimate);
        AppHost.waitFor(() -> shown() instanceof TripEstimatedFragment);
        TextView confirm = main.findViewById(R.id.confirm_booking_btn);
        // The button text is read only after the estimate has come back.
        AppHost.waitFor(() -> ((TextView) main.findViewById(R.id.textView_trip_estimate)).length() > 0);
        assertEquals("Confirm", confirm.getText().toString());
        confirm.performClick();
        AppHost.waitFor(() -> shown() instanceof TripDetailFragment);
        // The dialog names the same booking id, so the edit updated the booking rather than making
        // a new one.
        assertEquals("Booking " + AppHost.SERVER.lastBookingId() + " updated\nOK\n", AppHost.texts(ShadowDialog.getLatestDialog()));
        // The covered vehicle chosen stays covered.
        assertTrue(AppHost.api().getBookingDetail(String.valueOf(AppHost.SERVER.lastBookingId()), "").execute().body().getData().isCovered());
        release(AppHost.SERVER.lastBookingId());
    }

    @Test
    public void promoCodeFromTheListLowersTheFare() throws Exception {
        openEstimate();
        Dialog promo = openPromoCodes();
        RecyclerView codes = promo.findViewById(R.id.promocode_recycler_view);
        AppHost.waitFor(() -> codes.getChildCount() > 0);
        // FIRST50 takes 50% off the trip charge, up to Rs 100.
        assertTrue(AppHost.texts(promo).contains("FIRST50\n50% off the trip charge, up to Rs 100\n"));
        codes.getChildAt(0).findViewById(R.id.cardview).performClick();
        promo.findViewById(R.id.coupan_apply_btn).performClick();
        TextView fare = main.findViewById(R.id.textView_trip_estimate);
        // Waits for the fare to move off the 305 shown before the code was applied.
        AppHost.waitFor(() -> !fare.getText().toString().equals("₹ 305"));
        String screen = AppHost.texts(main.findViewById(R.id.root_container));
        // Half of 305 is 152.5, over the Rs 100 cap, so 100 comes off: 305 - 100 = 205, in both
        // the estimate and the own price.
        assertTrue(screen, screen.contains("Trip estimate\n₹ 205\nYour price\n205\n") && screen.contains("Discount code FIRST50 applied successfully"));
        long booking = confirm();
        AppHost.SERVER.driver("accept", booking);
        release(booking);
        // Reads page 1 of the customer's completed trips through the API; the trip just released
        // is its first entry.
        PastTrip done = AppHost.api().getCompletedTrip(String.valueOf(DataController.getInstance().getUserData().getUser().getId()), 1)
                .execute().body().getData().getData().get(0);
        // The offered billing flag is 0, and total, bill and offered bill are all 205, the
        // discounted fare.
        assertEquals("0 205 205 205", done.getIs_offered_billing() + " " + done.getTotalCharge() + " " + done.getBill() + " " + done.getmBillOffered());
    }

    @Test
    public void unknownOrEmptyPromoCodeIsRefusedAndTheFareStays() throws Exception {
        openEstimate();
        Dialog promo = openPromoCodes();
        promo.findViewById(R.id.coupan_apply_btn).performClick();
        // Asserted without a wait: the empty code is refused at once.
        assertEquals("Promo code can not be empty\nOK\n", AppHost.texts(ShadowDialog.getLatestDialog()));
        ((EditText) promo.findViewById(R.id.input_promo_code)).setText("NOSUCH");
        promo.findViewById(R.id.coupan_apply_btn).performClick();
        // An unknown code takes a wait before its refusal shows.
        AppHost.waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog()).contains("Invalid promo code"));
        assertEquals("₹ 305", ((TextView) main.findViewById(R.id.textView_trip_estimate)).getText().toString());
    }

    @Test
    public void driverAcceptsAndTheBookingBecomesARunningTrip() throws Exception {
        openEstimate();
        confirm();
        AppHost.SERVER.driver("accept", AppHost.SERVER.lastBookingId());
        AppHost.waitFor(() -> shown() instanceof TripDetailFragment);
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog()).endsWith(") has accepted your booking\nOK\n"));
        String trip = AppHost.texts(main.findViewById(R.id.root_container));
        assertTrue(trip, trip.startsWith("Trip Detail\n" + AppHost.SERVER.lastBookingId() + "\n") && trip.contains("\nTata Ace\n"));
        release(AppHost.SERVER.lastBookingId());
    }

    @Test
    public void noDriverOffersReasonsAndARebookingWithATip() throws Exception {
        openEstimate();
        confirm();
        // Moves the main looper 61 seconds on, so the search's delayed work comes due without real
        // waiting.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        AppHost.waitFor(() -> sheet("fragment_DriverNotAccept") != null);
        DriverNotAccept notAccept = (DriverNotAccept) sheet("fragment_DriverNotAccept");
        RecyclerView reasons = notAccept.getView().findViewById(R.id.reasonRecyclerview);
        AppHost.waitFor(() -> reasons.getChildCount() > 0);
        // The reasons list begins with Price too low.
        assertTrue(AppHost.texts(notAccept.getDialog()), AppHost.texts(notAccept.getDialog()).startsWith("No driver has accepted your booking yet\n 1\nPrice too low\n"));

        // Adding a tip rebooks, so the wait below needs the booking id to move past this one.
        long first = AppHost.SERVER.lastBookingId();
        notAccept.getView().findViewById(R.id.textView_tip).performClick();
        AppHost.waitFor(() -> true);
        DialogFragment tip = sheet("fragment_edit_name");
        RecyclerView tips = tip.getView().findViewById(R.id.recyclerView);
        // Row 1 of the tip list is the 50 asserted below.
        tips.getChildAt(1).performClick();
        tip.getView().findViewById(R.id.button_add_tip).performClick();
        AppHost.waitFor(() -> AppHost.SERVER.lastBookingId() != first);
        assertEquals(50, DataController.getInstance().getBookingModel().getTip());
        assertTrue(sheet("fragment_edit_name") instanceof FindingDriverDialogFragment);

        // The driver who takes the tipped booking is paid the tip: the bill is the estimate and 50.
        AppHost.SERVER.driver("accept", AppHost.SERVER.lastBookingId());
        AppHost.waitFor(() -> shown() instanceof TripDetailFragment);
        View trip = shown().getView();
        // The tip is added to the ₹ 305 estimate: 305 + 50 = Rs. 355.
        assertEquals("Rs. 50 Rs. 355", ((TextView) trip.findViewById(R.id.tip_txt)).getText() + " " + ((TextView) trip.findViewById(R.id.total_txt)).getText());
        release(AppHost.SERVER.lastBookingId());
    }

    @Test
    public void declinedSearchOffersMoreWaitingTime() throws Exception {
        openEstimate();
        confirm();
        AppHost.SERVER.driver("decline", AppHost.SERVER.lastBookingId());
        AppHost.waitFor(() -> sheet("fragment_edit_name") instanceof NoDriverAvailable);
        assertTrue(AppHost.texts(sheet("fragment_edit_name").getDialog()).startsWith("No driver available right now\n"));
        sheet("fragment_edit_name").getView().findViewById(R.id.button_wait).performClick();
        AppHost.waitFor(() -> true);
        View waiting = sheet("waiting time dialog").getView();
        // Done with no hours chosen is refused.
        waiting.findViewById(R.id.button_done).performClick();
        assertEquals("Please select waiting time.\nOK\n", AppHost.texts(ShadowDialog.getLatestDialog()));
        RecyclerView hours = waiting.findViewById(R.id.recyclerView);
        // Row 1 of the hours list is 2 hours.
        hours.getChildAt(1).performClick();
        waiting.findViewById(R.id.button_done).performClick();
        AppHost.waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog()).startsWith("We will keep looking"));
        assertEquals("We will keep looking for a driver for 2 hours\nOK\n", AppHost.texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void changedPriceResendsTheBookingAndATooLowPriceIsRefused() throws Exception {
        openEstimate();
        long booking = confirm();
        // 350 is accepted and the search runs again.
        changePrice("350");
        AppHost.waitFor(() -> sheet("fragment_edit_name") instanceof FindingDriverDialogFragment);
        assertEquals(350L, (long) DataController.getInstance().getBookingModel().getBookingEstimate().getData().getCustomerOwnPice());
        // A changed price keeps the same booking id, unlike a tip, which makes a new one.
        assertEquals(booking, AppHost.SERVER.lastBookingId());

        // 20 is refused, and the price stays 350.
        changePrice("20");
        AppHost.waitFor(() -> AppHost.texts(ShadowDialog.getLatestDialog()).equals("Please enter a valid price.\nOK\n"));
        assertEquals(350L, (long) DataController.getInstance().getBookingModel().getBookingEstimate().getData().getCustomerOwnPice());

        // The price stays open to be corrected; an empty price is refused the same way.
        View change = sheet("fragment_edit_name").getView();
        // Kept so the wait below needs a new dialog; the refusal already showing has the same text
        // and would end the wait at once.
        Dialog refused = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.textView_trip_yourprice)).setText("");
        change.findViewById(R.id.button_changeprice).performClick();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != refused && AppHost.texts(ShadowDialog.getLatestDialog()).equals("Please enter a valid price.\nOK\n"));
        ((EditText) change.findViewById(R.id.textView_trip_yourprice)).setText("400");
        change.findViewById(R.id.button_changeprice).performClick();
        AppHost.waitFor(() -> sheet("fragment_edit_name") instanceof FindingDriverDialogFragment);
        assertEquals(400L, (long) DataController.getInstance().getBookingModel().getBookingEstimate().getData().getCustomerOwnPice());
    }

    @Test
    public void givingUpTheSearchDeletesTheBookingAndGoesHome() throws Exception {
        openEstimate();
        confirm();
        sheet("fragment_edit_name").getView().findViewById(R.id.button_cancel).performClick();
        AppHost.waitFor(() -> shown() instanceof HomeScreenFragment);
        // The server throws IllegalArgumentException for a booking it no longer holds; the
        // AssertionError comes only if accept succeeds, and this catch does not swallow it.
        try {
            AppHost.SERVER.driver("accept", AppHost.SERVER.lastBookingId());
            throw new AssertionError("the booking is still there");
        } catch (IllegalArgumentException gone) {
            assertEquals("Unknown booking " + AppHost.SERVER.lastBookingId(), gone.getMessage());
        }
    }

    @Test
    public void favouriteDriverAwayFallsBackToARegularDriver() throws Exception {
        favourite = true;
        openBookingForm();
        // With a favourite added, the switch shows the driver list rather than the no-favourites
        // dialog.
        click(R.id.switch_allot_fav_driver);
        RecyclerView drivers = main.findViewById(R.id.recycler_view_fav_driver);
        assertTrue(AppHost.texts(drivers), AppHost.texts(drivers).contains("Ramesh Yadav"));
        setDrop(VIJAY_NAGAR, 22.7533, 75.8937);
        pickGoods(1);
        click(R.id.button_fare_estimate);
        AppHost.waitFor(() -> shown() instanceof TripEstimatedFragment && ((TextView) main.findViewById(R.id.textView_trip_estimate)).length() > 0);
        confirm();
        // After 61 seconds on the looper the favourite's search gives way to the unavailable
        // dialog.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        AppHost.waitFor(() -> sheet("fragment_edit_name") instanceof FavDriverUnavailableDialogFragment);
        long first = AppHost.SERVER.lastBookingId();
        // Finding a regular driver makes a new booking with the favourite flag off.
        sheet("fragment_edit_name").getView().findViewById(R.id.find_regular_driver).performClick();
        AppHost.waitFor(() -> AppHost.SERVER.lastBookingId() != first && sheet("fragment_edit_name") instanceof FindingDriverDialogFragment);
        assertFalse(DataController.getInstance().getBookingModel().isAllotToFavDriver());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A logged-in customer at Rajwada (with the Tata Ace driver MG501 as an accepted favourite, if
     * asked) chooses the Tata Ace on the home screen and books it.
     */
    private void openBookingForm() throws Exception {
        openBookingForm(22.7186, 75.8552, "Rajwada");
    }

    /** Logs in a customer of Indore who is at the given place, then opens the form for a Tata Ace. */
    private void openBookingForm(double lat, double lng, String place) throws Exception {
        // logIn's answer gives the customer id that the favourite is added for.
        long customer = AppHost.logIn("Asha Verma", "98700" + (10000 + customers++), "secret1").getUser().getId();
        if (favourite) {
            // The favourite is added through the app's own Retrofit API, then the server records
            // driver 501's answer as Accepted.
            DataController.getRetrofitInstance().create(RetrofitApiCall.class).addDriver(String.valueOf(customer), "MG501", 0).execute();
            AppHost.SERVER.favouriteAnswer(customer, 501, "Accepted");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted and a GPS fix at the given place is simulated, so the
        // home screen can fill its pickup from it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // Each of these four preference keys is written true before the activity starts, so the
        // app reads them as already seen.
        for (String seen : new String[]{"types of goods", "add tip", "coupan code", "fare_detail"}) {
            PreferenceConnector.writeBoolean(app, seen, true);
        }
        main = AppHost.start();
        RecyclerView vehicles = main.findViewById(R.id.vehicle_category_recycler_view);
        TextView pickup = main.findViewById(R.id.addbooking_landmark);
        // Waits for more than one vehicle row and a pickup address that starts with the place
        // name.
        AppHost.waitFor(() -> vehicles.getChildCount() > 1 && pickup.getText().toString().startsWith(place));
        // Then 1.5 seconds more of wall-clock time pass before the vehicle is tapped.
        long settled = System.currentTimeMillis() + 1500;
        AppHost.waitFor(() -> System.currentTimeMillis() > settled);
        // Row 1 of the vehicle categories is the Tata Ace asserted at the end.
        vehicles.getChildAt(1).performClick();
        AppHost.waitFor(() -> true);
        if (covered) {
            // The is home preference is written true before the covered type is tapped.
            PreferenceConnector.writeBoolean(app, "is home", true);
            click(R.id.vehicle_type_covered);
        }
        click(R.id.addbooking_btn);
        AppHost.waitFor(() -> shown() instanceof AddBookingFragment);
        assertEquals("Tata Ace", DataController.getInstance().getBookingModel().getVehicle().getVehicleName());
    }

    /** The booking form filled in with a drop, goods and the customer's own number, then estimated. */
    private void openEstimate() throws Exception {
        openBookingForm();
        setDrop(VIJAY_NAGAR, 22.7533, 75.8937);
        pickGoods(1);
        click(R.id.button_fare_estimate);
        AppHost.waitFor(() -> shown() instanceof TripEstimatedFragment);
        TextView fare = main.findViewById(R.id.textView_trip_estimate);
        AppHost.waitFor(() -> fare.getText().length() > 0);
    }

    private Dialog openPromoCodes() {
        click(R.id.coupan_tv);
        return sheet("BottomSheet Fragment").getDialog();
    }

    /** Picks the drop as the place search hands it back. */
    private void setDrop(String address, double lat, double lng) {
        RecyclerView landmarks = main.findViewById(R.id.recycler_view);
        // Row 1's content opens the place search; searchResult answers it.
        landmarks.getChildAt(1).findViewById(R.id.content).performClick();
        searchResult(address, lat, lng);
    }

    private void searchResult(String address, double lat, double lng) {
        // getNextStartedActivity takes the search intent the tap started; the result is sent back
        // against it, always with city id 1 whatever the place.
        Intent search = shadowOf(main).getNextStartedActivity();
        Intent picked = new Intent().putExtra("selected_landmark", address)
                .putExtra("selected_latitude", lat).putExtra("selected_longitude", lng).putExtra("city_id", 1L);
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, picked);
        AppHost.waitFor(() -> true);
    }

    /** Chooses the goods at the given row of the goods screen. */
    private void pickGoods(int row) {
        click(R.id.textView_types_of_goods);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The goods screen is built from the intent the app started, so it sees the same extras.
        TypesOfGoodsActivity goods = Robolectric.buildActivity(TypesOfGoodsActivity.class, open).setup().get();
        ListView list = goods.findViewById(R.id.list_view_goods);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Clicks the given position with the same number as id and no view; the activity's result
        // intent is then handed back to main.
        list.performItemClick(null, row, row);
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        AppHost.waitFor(() -> true);
    }

    /** Confirms the estimate and waits until the server holds the new booking. */
    private long confirm() {
        // Taken before the click so the wait ends on the new booking's id, which is then returned.
        long before = AppHost.SERVER.lastBookingId();
        click(R.id.confirm_booking_btn);
        AppHost.waitFor(() -> AppHost.SERVER.lastBookingId() != before);
        return AppHost.SERVER.lastBookingId();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // The condition is already true, so this adds only what AppHost.waitFor does before its
        // first check.
        AppHost.waitFor(() -> true);
    }

    /** The search runs out, and the customer offers another price from the no-driver dialog. */
    private void changePrice(String price) {
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // Waits until the sheet is both found and added, since its view is used next.
        AppHost.waitFor(() -> sheet("fragment_DriverNotAccept") != null && sheet("fragment_DriverNotAccept").isAdded());
        sheet("fragment_DriverNotAccept").getView().findViewById(R.id.button_changeprice).performClick();
        AppHost.waitFor(() -> sheet("fragment_edit_name") instanceof ChangePriceDialogFragment);
        View change = sheet("fragment_edit_name").getView();
        ((EditText) change.findViewById(R.id.textView_trip_yourprice)).setText(price);
        change.findViewById(R.id.button_changeprice).performClick();
    }

    /** The driver finishes the trip, so the next booking finds a free driver. */
    private static void release(long booking) {
        AppHost.SERVER.driver("start", booking);
        AppHost.SERVER.driver("end", booking);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    /**
     * Null until a fragment with the tag is added; several sheets share fragment_edit_name, so
     * tests tell them apart with instanceof.
     */
    private DialogFragment sheet(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
