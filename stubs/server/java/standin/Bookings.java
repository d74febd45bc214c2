/*
 * Stand-in for the app's REST server, Google's Maps web services and the payment gateway: the
 * bookings. Estimates (haversine distance between the sent points and the vehicle category's
 * rates from catalogue.json), promo codes, booking, edit, cancel and delete, the driver's side
 * (accept, decline, start, end through StandInServer.driver), running and completed trips, tracking, trip
 * routes, fixed bookings, ratings, complaints, POD and pending bilties. A new booking's request is
 * held until a driver accepts it (or HOLD_MS passes), as the app's search dialog expects.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.arr;
import static standin.StandInServer.bool;
import static standin.StandInServer.dbl;
import static standin.StandInServer.fail;
import static standin.StandInServer.km;
import static standin.StandInServer.now;
import static standin.StandInServer.num;
import static standin.StandInServer.o;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

/**
 * Holds every booking of a run in memory and installs the booking paths on the StandInServer when
 * it is built. Only driver() moves a booking from searching to accepted, started and completed,
 * and only cancelCustomerBooking sets cancelled; deleteCustomerBooking takes a searching one out
 * of all. The handlers and the driver actions read and change the same Booking objects, and
 * search() waits on the server object itself.
 */
final class Bookings {

    /**
     * How long search() keeps an add-booking request open: 50 000 ms, so an app call waits up to
     * 50 seconds for an accept, decline, delete or cancel.
     */
    static final long HOLD_MS = 50_000;
    /**
     * Trips per page of getCustomerBooking: 23 finished trips give totalPage (23 + 9) / 10 = 3,
     * with the last 3 trips on page 3.
     */
    private static final int PAGE = 10;

    /**
     * One booking's state. model is the stored copy of the BookingModel JSON the app sent, and est
     * is the estimate stored beside it; the add and update paths replace them together. driver is
     * the very JSON object taken from s.drivers, not a copy.
     */
    static final class Booking {
        /**
         * bill and fromWallet stay 0 until the end action sets them. complaintId stays 0 until
         * addComplaint runs, and past() reads 0 as no complaint.
         */
        long id, customerId, bill, fromWallet, complaintId;
        /**
         * randomCode is the app's own key for the booking; byCode looks bookings up by it for the
         * allot check and the delete path.
         */
        String randomCode, status = "searching", note = "", cancelReason = "", driverOtp, podOtp, createdAt;
        /**
         * acceptedAt, startedAt and endedAt are set by the driver actions; a cancel also sets
         * endedAt.
         */
        String acceptedAt, startedAt, endedAt;
        JsonObject model, est, driver;
        double rating;
        /**
         * declined ends a pending search early. favRequired limits pickDriver to the customer's
         * accepted favourite drivers. rated hides a completed trip from
         * customerLastBookingForRating once it has been rated.
         */
        boolean rated, fixed, favRequired, declined;
        int waitHours;
        /**
         * Driver positions recorded on accept, on start and at each drop on end; getRouteTrip
         * returns them as routes.
         */
        final List<JsonObject> route = new ArrayList<>();
    }

    private final StandInServer s;
    /**
     * Insertion order is creation order, so the list paths that add at index 0 return the newest
     * booking first.
     */
    final Map<Long, Booking> all = new LinkedHashMap<>();
    /**
     * Complaint records in the shape getCustomerComplaintList returns; answerComplaint edits them
     * in place.
     */
    private final List<JsonObject> complaints = new ArrayList<>();
    /**
     * Id of the booking that create made most recently.
     */
    long lastId;

    Bookings(StandInServer s) {
        this.s = s;
        // register() runs here, so every booking path is on the server as soon as a Bookings is
        // built.
        register();
    }

    // ------------------------------------------------------------------ estimates

    /** The sent points, pickup first: [lat, lng, name, number]. */
    static List<Object[]> points(JsonObject model) {
        List<Object[]> pts = new ArrayList<>();
        JsonArray list = model.has("landmark_list") && model.get("landmark_list").isJsonArray()
                ? model.getAsJsonArray("landmark_list") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject l = e.getAsJsonObject();
            // Footer rows, and rows whose latitude and longitude are both 0, are skipped, so an
            // unfilled landmark slot never becomes a stop.
            if (bool(l, "is_footer") || (dbl(l, "latitude") == 0 && dbl(l, "longitude") == 0)) continue;
            Object[] p = {dbl(l, "latitude"), dbl(l, "longitude"), str(l, "landmark"), str(l, "mobile_number")};
            // A pickup row goes to index 0 wherever it was sent. With two marked rows the later
            // one ends up first; with none, the first sent point serves as pickup. Drops keep
            // their sent order.
            if (bool(l, "is_pickup")) pts.add(0, p); else pts.add(p);
        }
        return pts;
    }

    /**
     * Adds the km() leg between each point and the next in list order, so the route runs pickup,
     * drop 1, drop 2 and so on. Zero or one point gives 0, and legs of 5 and 3 give 8.
     */
    static double distance(List<Object[]> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++)
            d += km((double) pts.get(i - 1)[0], (double) pts.get(i - 1)[1], (double) pts.get(i)[0], (double) pts.get(i)[1]);
        return d;
    }

    long vehicleId(JsonObject model) {
        long id = num(model, "selected_vehicle_category");
        // vehicle.id is used only when selected_vehicle_category is 0. When vehicle is missing or
        // is not an object, num is given null.
        return id != 0 ? id : num(model.has("vehicle") && model.get("vehicle").isJsonObject() ? model.getAsJsonObject("vehicle") : null, "id");
    }

    static long charge(JsonObject v, double km) {
        // base_fare covers the first base_distance km and each km beyond costs rate; the sum is
        // rounded and then raised to min_fare if it is lower. With base 300 for 5 km, rate 20 and
        // minimum 350, 12.3 km gives round(300 + 7.3 × 20) = 446, while 4 km gives 300, raised to
        // 350.
        return Math.max(num(v, "min_fare"), Math.round(num(v, "base_fare") + Math.max(0, km - num(v, "base_distance")) * dbl(v, "rate")));
    }

    /** EstimateDataModel for a BookingModel, computed from its points and its vehicle's rates. */
    JsonObject estimate(JsonObject model, long customerId) {
        // Both checks throw IllegalArgumentException with a message for the app; the estimate, add
        // and update paths turn exactly that type into a fail reply.
        JsonObject v = s.find("vehicles", vehicleId(model));
        if (v == null) throw new IllegalArgumentException("Please select a vehicle");
        List<Object[]> pts = points(model);
        if (pts.size() < 2) throw new IllegalArgumentException("Please select pickup and drop locations");
        Object[] pick = pts.get(0), drop = pts.get(pts.size() - 1);
        // upper stretches the route by the vehicle's buffer: 10 km with distance_buffer_percentage
        // 15 gives 11.5 km. The lower and upper charges and the metre and km fields all come from
        // these two values.
        double lower = distance(pts), upper = lower * (1 + dbl(v, "distance_buffer_percentage") / 100.0);
        long loading = bool(model, "loading") ? num(v, "loading_charge") : 0;
        long unloading = bool(model, "unloading") ? num(v, "unloading_charge") : 0;
        // Every point between the pickup and the last drop is charged as a drop point: four points
        // give 2 × rate_per_drop_point.
        long drops = (pts.size() - 2) * num(v, "rate_per_drop_point");
        long pod = bool(model, "physical_pod") ? num(v, "pod_charge") : 0;
        long urgent = bool(model, "urgent_pod") ? num(v, "urgent_pod_charge") : 0;
        // These extras are added unchanged to both the lower and the upper bill; only the trip
        // charges differ between the two.
        long extras = loading + unloading + drops + pod + urgent + num(model, "tip");
        long lowerTrip = charge(v, lower), upperTrip = charge(v, upper);
        // The wallet balance changes no bill. It is subtracted only in final_amount, which is
        // floored at 0.
        long balance = s.balance(customerId);
        // invalid_address is true when cityAt finds no city for the pickup.
        JsonObject city = s.cityAt((double) pick[0], (double) pick[1]);
        // upper_customer_own_price starts equal to upper_estimated_bill, and estimateOf later
        // moves it for a discount or an offered price. minimum_time is the upper km at 20 km/h in
        // minutes plus loading_unloading_time_allowed: 11.5 km gives round(34.5) = 35 plus the
        // allowance. The km fields are rounded to one decimal, so 11.46 becomes 11.5. The upper
        // distance in metres is a string, while the lower one is a number.
        return o("booking_time", str(model, "booking_time") == null ? now() : str(model, "booking_time"),
                "booking_type", str(model, "booking_type") == null ? "normal" : str(model, "booking_type"),
                "customer_balance", balance, "upper_customer_own_price", upperTrip + extras, "discount", 0, "discount_amount", 0,
                "discount_code_id", 0, "pic_address", pick[2], "drop_address", drop[2],
                "pick_lat", String.valueOf(pick[0]), "pick_lng", String.valueOf(pick[1]),
                "drop_lat", String.valueOf(drop[0]), "drop_lng", String.valueOf(drop[1]),
                "drop_point_charge", drops, "e_pod", bool(model, "electronic_pod") ? 1 : 0, "pod", pod > 0 ? 1 : 0,
                "pod_charge", pod, "urgent_pod", urgent, "loading", loading > 0 ? 1 : 0, "loading_charge", loading,
                "unloading", unloading > 0 ? 1 : 0, "unloading_charge", unloading,
                "lower_trip_charge", lowerTrip, "upper_trip_charge", upperTrip,
                "lower_estimated_bill", lowerTrip + extras, "upper_estimated_bill", upperTrip + extras,
                "final_amount", Math.max(0, upperTrip + extras - balance),
                "lower_estimated_distance_in_meter", Math.round(lower * 1000),
                "upper_estimated_distance_in_meter", String.valueOf(Math.round(upper * 1000)),
                "lower_estimated_distance_in_km", Math.round(lower * 10) / 10.0, "upper_estimated_distance_in_km", Math.round(upper * 10) / 10.0,
                "surge_amount", 0, "surge_percentage", 0, "vehicle_name", str(v, "vehicle_name"),
                "max_limit_cross", upper > num(s.cat.getAsJsonObject("config"), "max_allow_distance"),
                "invalid_address", city == null, "minimum_time", Math.round(upper / 20.0 * 60) + num(v, "loading_unloading_time_allowed"),
                "cashback_amount", 0, "is_cus_amount_editable", true, "is_discount", false);
    }

    private JsonObject promo(String code) {
        // The match is case-insensitive against the trimmed code, and a null code is compared as
        // an empty one. The first catalogue entry that matches wins; no match gives null.
        for (JsonElement e : s.cat.getAsJsonArray("promo_codes"))
            if (str(e.getAsJsonObject(), "discount_code").equalsIgnoreCase(code == null ? "" : code.trim())) return e.getAsJsonObject();
        return null;
    }

    // ------------------------------------------------------------------ trip views

    private Booking byId(long id) {
        // Throws IllegalArgumentException for an id that is not in all, so running() and driver()
        // fail on a deleted booking. The paths check all.get first and answer with fail instead.
        Booking b = all.get(id);
        if (b == null) throw new IllegalArgumentException("Unknown booking " + id);
        return b;
    }

    private Booking byCode(String code) {
        // Returns the first booking in creation order whose randomCode equals code; a null code
        // matches nothing and gives null.
        for (Booking b : all.values()) if (code != null && code.equals(b.randomCode)) return b;
        return null;
    }

    boolean busy(long driverId) {
        // A driver counts as busy only while a booking holding them is accepted or started, so a
        // cancel or an end frees them for pickDriver and getFreeDriversLocation.
        for (Booking b : all.values())
            if (b.driver != null && num(b.driver, "id") == driverId && (b.status.equals("accepted") || b.status.equals("started"))) return true;
        return false;
    }

    private String statusText(Booking b) {
        // Any status other than the four listed, which here can only be cancelled, reads as
        // Cancelled; accepted reads as loading.
        switch (b.status) {
            case "searching": return "Pending";
            case "accepted": return "loading";
            case "started": return "On the way";
            case "completed": return "Completed";
            default: return "Cancelled";
        }
    }

    private JsonArray drops(Booking b) {
        // One row per point after the pickup, the last drop included.
        JsonArray a = new JsonArray();
        List<Object[]> pts = points(b.model);
        for (int i = 1; i < pts.size(); i++)
            a.add(o("drop_landmark", pts.get(i)[2], "drop_lat", String.valueOf(pts.get(i)[0]),
                    "drop_lng", String.valueOf(pts.get(i)[1]), "drop_number", pts.get(i)[3]));
        return a;
    }

    /** The fields RunningTripDatum and PastTrip share. */
    private JsonObject trip(Booking b) {
        // Every value comes from est, the live driver JSON and the live wallet balance. Trip
        // screens therefore show the latest estimate, the driver's current position and the
        // current balance, not figures fixed at booking time. total_charge and bill switch from
        // the estimated upper bill to b.bill once end has set it above 0.
        JsonObject e = b.est;
        JsonObject v = s.find("vehicles", vehicleId(b.model));
        List<Object[]> pts = points(b.model);
        // Indexing the points is possible because est is stored only after estimate accepted at
        // least two points of the same model.
        Object[] pick = pts.get(0), drop = pts.get(pts.size() - 1);
        return o("trip_id", b.id, "booking_type", str(b.model, "booking_type") == null ? "normal" : str(b.model, "booking_type"),
                "date", tripDate(str(e, "booking_time")), "status", statusText(b), "pick_up", pick[2], "drop", drop[2],
                "pickup_lat", String.valueOf(pick[0]), "pickup_lng", String.valueOf(pick[1]),
                "drop_lat", String.valueOf(drop[0]), "drop_lng", String.valueOf(drop[1]), "drop_points", drops(b),
                "driver", b.driver == null ? "" : str(b.driver, "name"), "driver_number", str(b.driver, "number"),
                "driver_lat", b.driver == null ? null : String.valueOf(dbl(b.driver, "lat")),
                "driver_lng", b.driver == null ? null : String.valueOf(dbl(b.driver, "lng")),
                "loading_charge", num(e, "loading_charge"), "unloading_charge", num(e, "unloading_charge"),
                "pod_charge", num(e, "pod_charge"), "surge_amount", 0, "surge_percentage", 0,
                "trip_charge", num(e, "upper_trip_charge"), "trip_distance", String.valueOf(dbl(e, "upper_estimated_distance_in_km")),
                "total_charge", b.bill > 0 ? b.bill : num(e, "upper_estimated_bill"), "bill", b.bill > 0 ? b.bill : num(e, "upper_estimated_bill"),
                "billOffered", num(e, "upper_customer_own_price"), "is_offered_billing", offered(b) ? "1" : "0", "tip", num(b.model, "tip"),
                "applied_coupon_code", str(b.model, "promo_code"), "minimum_time", num(e, "minimum_time"),
                "final_balance", s.balance(b.customerId), "vehicle_name", str(v, "vehicle_name"));
    }

    JsonObject running(long id) {
        // byId throws for an unknown id, so running must only be called for a booking that is
        // still in all.
        Booking b = byId(id);
        JsonObject t = trip(b);
        JsonObject e = b.est;
        // open matches the checks in updateCustomerBooking and cancelCustomerBooking, so is_edit
        // and is_cancel offer only what those paths accept.
        boolean open = b.status.equals("searching") || b.status.equals("accepted");
        // The amount still due is the own price, which may be an offered or discounted price, less
        // the current wallet balance, floored at 0. An own price of 900 with 250 in the wallet
        // gives 650.
        t.addProperty("amount_to_be_paid", Math.max(0, num(e, "upper_customer_own_price") - s.balance(b.customerId)));
        t.addProperty("customer_notes", b.note);
        t.addProperty("discount_amount", num(e, "discount_amount"));
        t.addProperty("driver_vehicle_no", b.driver == null ? "" : str(b.driver, "vehicle_reg_no"));
        t.addProperty("drop_point_charge", num(e, "drop_point_charge"));
        t.addProperty("estimated_lower_bill", num(e, "lower_estimated_bill"));
        t.addProperty("estimated_upper_bill", num(e, "upper_estimated_bill"));
        t.addProperty("lower_trip_charge", num(e, "lower_trip_charge"));
        t.addProperty("lower_trip_distance", String.valueOf(dbl(e, "lower_estimated_distance_in_km")));
        t.addProperty("mg_code", str(b.driver, "mg_code"));
        t.addProperty("minimum_bill", num(e, "lower_estimated_bill"));
        t.addProperty("minimum_distance", dbl(e, "lower_estimated_distance_in_km"));
        t.addProperty("payment_mode", bool(b.model, "payment_at_pickup") ? "Pay at pickup" : "Pay at drop");
        t.addProperty("vehicle", str(t, "vehicle_name"));
        t.addProperty("is_edit", open);
        t.addProperty("is_cancel", open);
        t.addProperty("driver_rating", dbl(b.driver, "average_rating"));
        t.addProperty("driver_otp", b.driverOtp);
        if (b.driver != null) {
            List<Object[]> pts = points(b.model);
            double d = km(dbl(b.driver, "lat"), dbl(b.driver, "lng"), (double) pts.get(0)[0], (double) pts.get(0)[1]);
            // ETA from the driver's position to the pickup at 20 km/h: 5 km gives 15 min. It is
            // sent whenever a driver is set, also after the trip has started.
            t.addProperty("eta_time", Math.round(d / 20.0 * 60) + " min");
        }
        return t;
    }

    private JsonObject past(Booking b) {
        // For a cancelled trip, bill and fromWallet are still 0 because only end sets them, so
        // payment, debit and paid_to_driver are 0.
        JsonObject t = trip(b);
        JsonObject e = b.est;
        t.addProperty("complaint_flag", b.complaintId != 0);
        t.addProperty("complaint_id", b.complaintId == 0 ? "" : String.valueOf(b.complaintId));
        t.addProperty("rating", b.rating);
        t.addProperty("discount", num(e, "discount_amount"));
        t.addProperty("display_flag", true);
        t.addProperty("drop_points_charge", num(e, "drop_point_charge"));
        t.addProperty("credit", 0);
        t.addProperty("debit", b.fromWallet);
        t.addProperty("mg_money", b.fromWallet);
        // The part of the bill not taken from the wallet: a bill of 900 with 250 from the wallet
        // gives debit 250 and paid_to_driver 650.
        t.addProperty("paid_to_driver", b.bill - b.fromWallet);
        t.addProperty("payment", b.bill);
        t.addProperty("customer_credit_limit", s.balance(b.customerId));
        t.addProperty("reason", b.cancelReason);
        t.addProperty("cancellation_reason", b.cancelReason);
        t.addProperty("details", str(b.model, "remark"));
        // Empty unless the trip both started and ended. A cancel sets endedAt but never startedAt,
        // since a started trip cannot be cancelled.
        t.addProperty("total_trip_time", b.startedAt == null || b.endedAt == null ? "" : minutes(b.startedAt, b.endedAt) + " min");
        t.addProperty("url", s.url() + "/uploads/invoice_" + b.id + ".png");
        t.addProperty("vehicle_reg_no", b.driver == null ? "" : str(b.driver, "vehicle_reg_no"));
        t.addProperty("waiting_charge", 0);
        return t;
    }

    /** A booking time ("yyyy-MM-dd HH:mm:ss") as the trip screens read it: "dd-MM-yyyy HH:mm:ss". */
    private static String tripDate(String time) {
        // A time that does not parse, null included, is returned as it was instead of throwing.
        try {
            return new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    private static long minutes(String from, String to) {
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Whole minutes, truncated: two times 89 seconds apart give 1. If either time fails to
            // parse, the result is 0.
            return (f.parse(to).getTime() - f.parse(from).getTime()) / 60000;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The answer of the booking calls: data.booking_id, data.responseCode and trip_data. */
    private JsonObject reply(Booking b, int code, String message) {
        // responseCode as used in this class: 1 accepted, 0 no driver or cancelled, 2 no favourite
        // driver free, 3 edited, 4 scheduled or still searching after a change. trip_data comes
        // from running, so b must still be in all.
        return o("success", true, "message", message, "data", o("booking_id", String.valueOf(b.id), "responseCode", code),
                "trip_data", running(b.id));
    }

    /** Holds the request until a driver accepts, the drivers decline, the booking goes away or HOLD_MS passes. */
    private JsonObject search(Booking b) throws InterruptedException {
        // until is fixed once, so repeated or spurious wake-ups cannot stretch the hold past
        // HOLD_MS.
        long until = System.currentTimeMillis() + HOLD_MS;
        // s.wait needs the thread to hold s's monitor, or Java throws
        // IllegalMonitorStateException, so every path that reaches search must run inside that
        // lock. Each wait releases the lock so the driver, delete and cancel calls can change b.
        // The condition is checked again after every wake, whether from notifyAll, the timeout or
        // a spurious wake-up.
        for (long left; b.status.equals("searching") && !b.declined && !s.stopped && (left = until - System.currentTimeMillis()) > 0; )
            s.wait(left);
        // An accepted booking answers code 1 with the driver's name and vehicle number.
        if (b.status.equals("accepted"))
            return reply(b, 1, str(b.driver, "name") + " (" + str(b.driver, "vehicle_reg_no") + ") has accepted your booking");
        // A deleted booking is gone from all, so this branch answers without calling running,
        // which would throw for it.
        if (!all.containsKey(b.id) || b.status.equals("cancelled"))
            return o("success", true, "message", "The booking was cancelled", "data", o("booking_id", String.valueOf(b.id), "responseCode", 0),
                    "trip_data", new JsonObject());
        // Reached on a decline, a timeout or a server stop; the booking stays in all as it is.
        return reply(b, 0, "No driver has accepted your booking yet");
    }

    private Booking create(long customerId, JsonObject model) {
        Booking b = new Booking();
        // Ids start above 1000 and come from the server's shared counter, which addComplaint also
        // draws on, so booking ids need not be consecutive.
        b.id = s.newId() + 1000;
        b.customerId = customerId;
        b.createdAt = now();
        b.driverOtp = s.code(4);
        lastId = b.id;
        // The booking enters all before any estimate is made, so a caller that fails afterwards
        // has to remove it.
        all.put(b.id, b);
        return b;
    }

    /**
     * The estimate of the points, vehicle and tip that were sent, less the promo discount that the
     * app's estimate carries. A price the customer changed (the sent own price is not the sent bill)
     * is kept: is_offered_billing.
     */
    private JsonObject estimateOf(JsonObject model, long customerId) {
        JsonObject sent = model.has("booking_estimate") && model.get("booking_estimate").isJsonObject()
                ? model.getAsJsonObject("booking_estimate") : null;
        // Prices are always recomputed from the sent points and vehicle; only the sent discount
        // and own price are carried over from the sent estimate.
        JsonObject fresh = estimate(model, customerId);
        if (sent != null && sent.has("data") && sent.get("data").isJsonObject()) {
            JsonObject d = sent.getAsJsonObject("data");
            long discount = num(d, "discount_amount"), own = num(d, "upper_customer_own_price");
            // With a fresh upper bill of 1000, lower bill 900, own price 1000 and a sent discount
            // of 100, the results are 900, 800 and 900. final_amount becomes 900 less the balance,
            // floored at 0.
            if (discount > 0) {
                fresh.add("discount_code_id", d.get("discount_code_id"));
                fresh.addProperty("discount_amount", discount);
                for (String k : new String[]{"upper_estimated_bill", "lower_estimated_bill", "upper_customer_own_price"})
                    fresh.addProperty(k, Math.max(0, num(fresh, k) - discount));
                fresh.addProperty("final_amount", Math.max(0, num(fresh, "upper_estimated_bill") - num(fresh, "customer_balance")));
            }
            // The own price is compared with the sent bill, not the fresh one, and it is applied
            // after the discount, so an offered price is not reduced a second time. A sent bill of
            // 900 with own price 950 gives upper_customer_own_price 950 and is_offered_billing
            // "1".
            if (own > 0 && own != num(d, "upper_estimated_bill")) {
                fresh.addProperty("upper_customer_own_price", own);
                fresh.addProperty("is_offered_billing", "1");
            }
        }
        return fresh;
    }

    private static boolean offered(Booking b) {
        // Only estimateOf sets is_offered_billing, as the string "1"; an estimate without that
        // field reads as not offered.
        return "1".equals(str(b.est, "is_offered_billing"));
    }

    // ------------------------------------------------------------------ driver's side

    void driver(String action, long id) {
        // Plays the driver's app for one booking. Each action checks the status it needs and
        // throws IllegalStateException otherwise, so the order is accept, start, end, with decline
        // allowed only while searching. An unknown id throws from byId.
        Booking b = byId(id);
        if ("accept".equals(action)) {
            if (!b.status.equals("searching")) throw new IllegalStateException("Booking " + id + " is " + b.status + ", not searching");
            // pickDriver runs before the status changes, so when it throws, the booking stays
            // searching with no driver.
            b.driver = pickDriver(b);
            b.status = "accepted";
            b.acceptedAt = now();
            b.route.add(point(b, dbl(b.driver, "lat"), dbl(b.driver, "lng"), "accepted"));
            // This four-argument notify is the server's own method, not Object.notify.
            s.notify(b.customerId, "Driver allotted", str(b.driver, "name") + " is coming for booking " + id, "TripFragment");
        } else if ("start".equals(action)) {
            if (!b.status.equals("accepted")) throw new IllegalStateException("Booking " + id + " is " + b.status + ", not accepted");
            Object[] pick = points(b.model).get(0);
            // start moves the driver onto the pickup point and records that point in route.
            moveDriver(b, (double) pick[0], (double) pick[1], "started");
            b.status = "started";
            b.startedAt = now();
            s.notify(b.customerId, "Trip started", "Your goods are on the way (booking " + id + ")", "TripFragment");
        } else if ("end".equals(action)) {
            if (!b.status.equals("started")) throw new IllegalStateException("Booking " + id + " is " + b.status + ", not started");
            List<Object[]> pts = points(b.model);
            // end walks the driver through every drop in order, adding one route entry each, and
            // leaves them at the last drop.
            for (int i = 1; i < pts.size(); i++) moveDriver(b, (double) pts.get(i)[0], (double) pts.get(i)[1], "completed");
            b.status = "completed";
            b.endedAt = now();
            // The bill is the own price, so it includes any discount, tip change or offered price.
            // The wallet pays as much as it holds: a bill of 900 with a balance of 250 gives
            // fromWallet 250.
            b.bill = Math.max(0, num(b.est, "upper_customer_own_price"));
            b.fromWallet = Math.min(s.balance(b.customerId), b.bill);
            // A wallet entry is written only when something was taken from the wallet.
            if (b.fromWallet > 0) s.walletEntry(b.customerId, 0, b.fromWallet, id, "Paid from wallet", "Trip");
            // After end, a POD OTP exists only for a physical POD; getPODMessageToCustomer can
            // make one later.
            b.podOtp = bool(b.model, "physical_pod") ? s.code(4) : null;
            s.notify(b.customerId, "Trip completed", "Booking " + id + " is complete. Bill: Rs " + b.bill, "TripFragment");
        } else if ("decline".equals(action)) {
            if (!b.status.equals("searching")) throw new IllegalStateException("Booking " + id + " is " + b.status + ", not searching");
            // Decline only marks the booking, which stays searching. search answers code 0 when it
            // next checks, and a new addCustomerBooking for the same booking clears the mark.
            b.declined = true;
        } else {
            throw new IllegalArgumentException("Unknown driver action " + action + " (accept, decline, start, end)");
        }
    }

    private JsonObject point(Booking b, double lat, double lng, String status) {
        // One route entry, with lat and lng written as strings and the time from now().
        return o("booking_id", String.valueOf(b.id), "lat", String.valueOf(lat), "lng", String.valueOf(lng), "time", now(), "driver_status", status);
    }

    private void moveDriver(Booking b, double lat, double lng, String status) {
        // The driver object is the shared one from s.drivers, so the new position also shows in
        // getFreeDriversLocation and in later pickDriver distances.
        b.driver.addProperty("lat", lat);
        b.driver.addProperty("lng", lng);
        b.route.add(point(b, lat, lng, status));
    }

    private JsonObject pickDriver(Booking b) {
        // Picks in up to two passes. The first pass takes only drivers whose vehicle_id matches
        // the booking's vehicle; the second runs only when the first found none and takes any
        // vehicle. Both passes skip busy drivers and, when favRequired is set, drivers who are not
        // accepted favourites. The nearest driver to the pickup wins; on a tie the earlier driver
        // in s.drivers stays, since only a strictly smaller distance replaces it.
        Object[] pick = points(b.model).get(0);
        List<Long> favs = new ArrayList<>();
        for (JsonObject f : s.favDrivers.getOrDefault(b.customerId, new ArrayList<>()))
            if ("Accepted".equals(str(f, "status"))) favs.add(num(f, "driver_id"));
        JsonObject best = null;
        double bestKm = 0;
        for (int pass = 0; pass < 2 && best == null; pass++)
            for (JsonObject d : s.drivers) {
                if (busy(num(d, "id")) || (b.favRequired && !favs.contains(num(d, "id")))) continue;
                if (pass == 0 && num(d, "vehicle_id") != vehicleId(b.model)) continue;
                double k = km(dbl(d, "lat"), dbl(d, "lng"), (double) pick[0], (double) pick[1]);
                if (best == null || k < bestKm) {
                    best = d;
                    bestKm = k;
                }
            }
        // Throws IllegalStateException when no driver is free after both passes.
        if (best == null) throw new IllegalStateException("No free driver for booking " + b.id);
        return best;
    }

    // ------------------------------------------------------------------ paths

    private void register() {
        s.rest("calculateOnAppEsitmated", r -> {
            // Only IllegalArgumentException becomes a fail reply here; any other exception leaves
            // the handler.
            try {
                // customer_id is read from the body to find the wallet balance used in
                // final_amount.
                return o("success", true, "message", "Estimate", "data", estimate(r.json, num(r.json, "customer_id")));
            } catch (IllegalArgumentException e) {
                return fail(e.getMessage());
            }
        });
        s.rest("checkPromoCode", r -> {
            JsonObject p = promo(r.s("discount_code"));
            if (p == null) return fail("Invalid promo code");
            // The city check applies only when the pickup lies in a known city; outside every
            // city, any code passes it.
            JsonObject city = s.cityAt(r.d("pickup_area_lat"), r.d("pickup_area_lng"));
            if (city != null && num(city, "id") != num(p, "city_id")) return fail("This promo code is not valid in your city");
            long trip = r.l("trip_charge"), lower = r.l("lower_trip_charge");
            // pod_charge and tip arrive as decimals and are rounded before being added, so 49.5
            // becomes 50.
            long extras = r.l("loading_charge") + r.l("unloading_charge") + r.l("drop_point_charge") + r.l("surge_amount")
                    + Math.round(r.d("pod_charge")) + Math.round(r.d("tip"));
            // The minimum bill is checked against the trip charge plus extras, before any
            // discount.
            if (trip + extras < num(p, "min_bill")) return fail("This promo code needs a bill of at least Rs " + num(p, "min_bill"));
            // A percent code takes value percent of the trip charge only, in integer division,
            // capped at max_discount; any other type takes value as a flat amount. A trip of 1200
            // at 10 percent with a cap of 100 gives 120, cut to 100.
            long discount = "percent".equals(str(p, "type")) ? Math.min(num(p, "max_discount"), trip * num(p, "value") / 100) : num(p, "value");
            // The discount comes off trip plus extras and the result never goes below 0; the lower
            // bill is cut the same way.
            long upper = Math.max(0, trip + extras - discount);
            return ok("Promo code applied: you save Rs " + discount, o("final_amount", Math.max(0, upper - s.balance(r.l("customer_id"))),
                    "upper_estimated_bill", upper, "lower_estimated_bill", Math.max(0, lower + extras - discount),
                    "discount_amount", discount, "surge_amount", r.l("surge_amount"), "pod_charge", r.d("pod_charge"),
                    "drop_point_charge", r.l("drop_point_charge"), "unloading_charge", r.l("unloading_charge"),
                    "loading_charge", r.l("loading_charge"), "discount_code_id", num(p, "id"), "cashback_amount", 0, "is_discount", true));
        });
        s.rest("addCustomerBooking", r -> {
            JsonObject m = r.json;
            long customerId = num(m, "customer_id");
            // Unknown customers are refused before any booking is made.
            if (!s.users.containsKey(customerId)) return fail("Unknown customer " + customerId);
            // A booking_id already in all reuses that booking with its id, driver and times; any
            // other value makes a new booking through create.
            Booking b = num(m, "booking_id") > 0 && all.containsKey(num(m, "booking_id")) ? all.get(num(m, "booking_id")) : create(customerId, m);
            try {
                b.est = estimateOf(m, customerId);
            } catch (IllegalArgumentException e) {
                // Removes the booking from all, whether create made it above or it was the one
                // named by booking_id.
                all.remove(b.id);
                return fail(e.getMessage());
            }
            // A deep copy keeps later changes to the request body out of the stored model;
            // booking_id is then written into the copy.
            b.model = m.deepCopy();
            b.model.addProperty("booking_id", b.id);
            b.randomCode = str(m, "random_code");
            // Status and the decline mark are reset so that a booking sent again searches afresh.
            b.status = "searching";
            b.declined = false;
            b.favRequired = bool(m, "allot_to_fav_driver");
            // With allot_to_fav_driver set and no accepted favourite, the answer is code 2 at once
            // and the booking stays in all as searching.
            if (b.favRequired && s.favDrivers.getOrDefault(customerId, new ArrayList<>()).stream().noneMatch(f -> "Accepted".equals(str(f, "status"))))
                return reply(b, 2, "None of your favourite drivers is available");
            // book_later answers code 4 at once and leaves the booking searching; no wait happens.
            if (bool(m, "book_later"))
                return reply(b, 4, "Your booking for " + str(b.est, "booking_time") + " is confirmed. A driver will be allotted before pickup.");
            // Blocks for up to HOLD_MS; see search.
            return search(b);
        });
        s.rest("updateCustomerBooking", r -> {
            Booking b = all.get(num(r.json, "booking_id"));
            if (b == null) return fail("Booking not found");
            // Only searching or accepted bookings can be edited; an accepted one keeps its driver
            // and status.
            if (!b.status.equals("searching") && !b.status.equals("accepted")) return fail("This booking can no longer be edited");
            try {
                b.est = estimateOf(r.json, b.customerId);
            } catch (IllegalArgumentException e) {
                return fail(e.getMessage());
            }
            // The model is replaced by the request as sent; unlike addCustomerBooking, booking_id
            // is not written into it.
            b.model = r.json.deepCopy();
            // random_code changes only when the request carries one.
            if (str(r.json, "random_code") != null) b.randomCode = str(r.json, "random_code");
            return reply(b, 3, "Booking " + b.id + " updated");
        });
        s.rest("checkBookingDriverAllot", r -> {
            Booking b = byCode(r.s("random_code"));
            if (b == null) return fail("Booking not found");
            // Any status but searching, including cancelled and completed, gives success true.
            if (!b.status.equals("searching")) return o("success", true, "message", "A driver is already allotted to this booking", "booking_id", String.valueOf(b.id));
            return o("success", false, "message", "No driver allotted yet", "booking_id", String.valueOf(b.id));
        });
        s.rest("deleteCustomerBooking", r -> {
            Booking b = byCode(r.s("random_code"));
            if (b == null) return o("success", false, "message", "Booking not found", "data", o("responseCode", 0));
            if (!b.status.equals("searching"))
                return o("success", false, "message", "A driver is already allotted to this booking", "data", o("responseCode", 1));
            // booking_event_type EDIT keeps the booking in all, still searching, so it can be sent
            // again; any other value removes it.
            if (!"EDIT".equals(r.s("booking_event_type"))) all.remove(b.id);
            // Wakes every waiting search; one waiting on a removed booking then answers cancelled.
            // Like wait, notifyAll needs s's monitor.
            s.notifyAll();
            return ok("Booking deleted", o("responseCode", 0));
        });
        s.rest("cancelCustomerBooking", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null) return fail("Booking not found");
            // As with edit, a cancel is allowed only while searching or accepted; cancelling an
            // accepted booking frees its driver through busy().
            if (!b.status.equals("searching") && !b.status.equals("accepted")) return fail("This booking can no longer be cancelled");
            b.status = "cancelled";
            String sent = r.s("reason", "");
            // A reason made only of digits is looked up in cancel_reasons and replaced by its
            // text. Free text, and a number with no matching reason, are kept as sent.
            JsonObject reason = sent.matches("\\d+") ? s.find("cancel_reasons", r.l("reason")) : null;
            b.cancelReason = reason == null ? sent : str(reason, "reason");
            b.endedAt = now();
            // Wakes a search waiting on this booking so that it answers cancelled at once.
            s.notifyAll();
            return ok("Booking " + b.id + " cancelled", new JsonObject());
        });
        s.rest("bookingResponseUpdate", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null) return fail("Booking not found");
            if (!b.status.equals("searching")) return fail("A driver is already allotted to this booking");
            // Hours are rounded up, so 1.5 becomes 2.
            b.waitHours = (int) Math.ceil(r.d("wait_time"));
            b.favRequired = r.b("fav_driver_required");
            return ok("We will keep looking for a driver for " + b.waitHours + " hours", running(b.id));
        });
        s.rest("fixedBookingResponseUpdate", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null || !b.status.equals("searching")) return fail(b == null ? "Booking not found" : "A driver is already allotted");
            b.waitHours = (int) r.l("wait_time");
            b.favRequired = r.b("fav_driver_required");
            return reply(b, 4, "We will keep looking for a driver for " + b.waitHours + " hours");
        });
        s.rest("updateTipAmount", r -> {
            Booking b = all.get(r.l("booking_id"));
            // Only a searching booking takes a tip change.
            if (b == null || !b.status.equals("searching")) return fail(b == null ? "Booking not found" : "A driver is already allotted");
            long old = num(b.model, "tip");
            b.model.addProperty("tip", r.l("tip"));
            // Each amount is shifted by the change in tip rather than recomputed: an upper bill of
            // 1000 with the tip changed from 50 to 80 becomes 1030.
            for (String k : new String[]{"upper_estimated_bill", "lower_estimated_bill", "upper_customer_own_price", "final_amount"})
                b.est.addProperty(k, num(b.est, k) - old + r.l("tip"));
            return reply(b, 4, "Tip of Rs " + r.l("tip") + " added, we are looking for a driver");
        });
        s.rest("getCustomerRunningBooking", r -> {
            List<JsonObject> out = new ArrayList<>();
            // The customer's bookings that are searching, accepted or started, newest first.
            for (Booking b : all.values())
                if (b.customerId == r.l("customer_id") && (b.status.equals("searching") || b.status.equals("accepted") || b.status.equals("started")))
                    out.add(0, running(b.id));
            return ok(out.isEmpty() ? "No running trip" : "Running trips", arr(out));
        });
        s.rest("getCustomerBooking", r -> {
            List<JsonObject> done = new ArrayList<>();
            // The customer's completed and cancelled bookings, newest first.
            for (Booking b : all.values())
                if (b.customerId == r.l("customer_id") && (b.status.equals("completed") || b.status.equals("cancelled"))) done.add(0, past(b));
            // A page of 0 or below is read as page 1.
            int page = Math.max(1, (int) r.l("page"));
            // A page past the end clamps both bounds to the list size and gives an empty slice.
            // With 23 trips, page 3 holds items 20 to 22.
            List<JsonObject> slice = done.subList(Math.min(done.size(), (page - 1) * PAGE), Math.min(done.size(), page * PAGE));
            return ok(done.isEmpty() ? "No completed trip" : "Trips",
                    o("data", arr(slice), "totalPage", (done.size() + PAGE - 1) / PAGE));
        });
        s.rest("getBookingDetails", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null) return fail("Booking not found");
            // The stored model is copied so that adding booking_id and the estimate leaves it
            // unchanged; the estimate is wrapped in the same shape as the estimate call's reply.
            JsonObject m = b.model.deepCopy();
            m.addProperty("booking_id", b.id);
            m.add("booking_estimate", o("success", true, "message", "", "data", b.est));
            return ok("Booking details", m);
        });
        s.rest("getCustomerLiveTripDriverData", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null) return fail("Booking not found");
            if (b.driver == null) return fail("No driver allotted yet");
            // running is built here only for its eta_time and point fields.
            JsonObject t = running(b.id);
            return ok("Driver location", o("booking_id", b.id, "driver_id", num(b.driver, "id"), "driver_name", str(b.driver, "name"),
                    "driver_number", str(b.driver, "number"), "vehicle_reg_no", str(b.driver, "vehicle_reg_no"),
                    "lat", String.valueOf(dbl(b.driver, "lat")), "lng", String.valueOf(dbl(b.driver, "lng")),
                    "status", statusText(b), "eta_time", str(t, "eta_time"), "pickup_lat", str(t, "pickup_lat"),
                    "pickup_lng", str(t, "pickup_lng"), "drop_lat", str(t, "drop_lat"), "drop_lng", str(t, "drop_lng")));
        });
        s.rest("getRouteTrip", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null) return fail("Booking not found");
            List<JsonObject> planned = new ArrayList<>();
            // dtc_routes is the planned path, the pickup and then the drops from the model; routes
            // is where the driver actually went.
            for (Object[] p : points(b.model)) planned.add(point(b, (double) p[0], (double) p[1], "planned"));
            return ok("Trip route", o("booking_id", b.id, "routes", arr(b.route), "dtc_routes", arr(planned)));
        });
        // Always answers that no update is needed, with an empty route shape.
        s.rest("forceUpdateApp", r -> ok("No update needed", o("booking_id", 0, "routes", new JsonArray(), "dtc_routes", new JsonArray())));
        s.rest("addNotesOnRunningTrip", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null) return fail("Booking not found");
            String note = r.s("customer_notes", "").trim();
            // An empty note is not saved; the answer has success false and carries the note saved
            // before, if any.
            if (note.isEmpty()) return o("success", false, "message", b.note.isEmpty() ? "No note yet" : "Saved note", "data", o("note", b.note));
            b.note = note;
            return ok("Note saved", o("note", note));
        });
        s.rest("getPODMessageToCustomer", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null || !b.status.equals("completed")) return fail("The trip is not complete");
            // Each call makes a new POD OTP in place of any earlier one.
            b.podOtp = s.code(4);
            return ok("The POD OTP was sent to your registered number", b.model);
        });
        s.rest("sendPodOrInvoiceThroughEmail", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null || b.customerId != r.l("customer_id") || !b.status.equals("completed")) return fail("The trip is not complete");
            // The email must have a single @ with text before it and a dot in the part after it,
            // and no spaces. Nothing is sent; the reply only names the address.
            if (!r.s("cust_email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("Please enter a valid email");
            return ok((r.b("pod") ? "POD" : "Invoice") + " of booking " + b.id + " sent to " + r.s("cust_email"), new JsonObject());
        });
        s.rest("getCustPendingBillties", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Booking b : all.values()) {
                // Only bookings with a POD OTP are listed, and a booking has one only after end.
                if (b.customerId != r.l("customer_id") || b.podOtp == null) continue;
                JsonObject u = s.users.get(b.customerId);
                out.add(o("booking_id", String.valueOf(b.id), "customer_org", str(u, "cust_organization"), "customer_number", str(u, "cust_number"),
                        "customer_address", str(u, "cust_address"), "booking_date", b.createdAt, "complete_time", b.endedAt,
                        "driver_name", str(b.driver, "name"), "driver_number", str(b.driver, "number"), "pod_otp_to_driver", b.podOtp));
            }
            return ok(out.isEmpty() ? "No pending bilty" : "Pending bilties", arr(out));
        });
        s.rest("getNotifyDriverRejectMessage", r -> {
            JsonArray out = new JsonArray();
            // count carries the reason's id as a string.
            for (JsonElement e : s.cat.getAsJsonArray("no_driver_reasons"))
                out.add(o("count", String.valueOf(num(e.getAsJsonObject(), "id")), "reason", str(e.getAsJsonObject(), "reason")));
            return ok("Reasons", out);
        });
        s.rest("getFreeDriversLocation", r -> {
            JsonArray out = new JsonArray();
            // Every driver who is not busy, at their current position; covered is false when the
            // field is missing.
            for (JsonObject d : s.drivers)
                if (!busy(num(d, "id")))
                    out.add(o("driver_id", num(d, "id"), "lat", dbl(d, "lat"), "lng", dbl(d, "lng"), "vehicle_category_id", num(d, "vehicle_id"),
                            "covered", d.has("covered") && d.get("covered").getAsBoolean(), "loading_services", true));
            return ok("Free drivers", out);
        });

        // ---------------------------------------------------------- fixed bookings
        s.rest("getCustomerFixedBookings", r -> {
            JsonArray out = new JsonArray();
            // Each listing builds a new model and estimate per route, so the random_code shown
            // differs from one call to the next and from the one a later addCustomerFixedBooking
            // makes.
            for (JsonElement e : s.cat.getAsJsonArray("fixed_routes")) out.add(fixed(e.getAsJsonObject(), r.l("customer_id")));
            return ok("Fixed bookings", out);
        });
        s.rest("addCustomerFixedBooking", r -> {
            JsonObject route = s.find("fixed_routes", r.l("fixed_booking_id"));
            if (route == null || !s.users.containsKey(r.l("customer_id"))) return fail("Fixed booking not found");
            // A fixed booking is built from the catalogue route, not from the request, so it has
            // no tip, discount or offered price.
            JsonObject m = fixedModel(route, r.l("customer_id"));
            Booking b = create(r.l("customer_id"), m);
            b.fixed = true;
            b.model = m;
            b.model.addProperty("booking_id", b.id);
            b.randomCode = str(m, "random_code");
            // estimate runs after the booking is already in all; the vehicle and points come from
            // the catalogue.
            b.est = estimate(m, b.customerId);
            // Then waits like a normal booking; see search.
            return search(b);
        });

        // ---------------------------------------------------------- ratings and complaints
        s.rest("customerLastBookingForRating", r -> {
            Booking last = null;
            // Keeps the last completed, unrated booking in creation order, which is the newest
            // one.
            for (Booking b : all.values()) if (b.customerId == r.l("customer_id") && b.status.equals("completed") && !b.rated) last = b;
            JsonArray reasons = reasons("rating_reasons", "rating");
            // The rating reasons are sent whether or not a trip is found.
            if (last == null) return o("success", false, "message", "No trip to rate", "reason", reasons);
            JsonObject v = s.find("vehicles", vehicleId(last.model));
            return o("success", true, "message", "Rate your last trip", "reason", reasons, "data", o("id", last.id, "booking_id", last.id,
                    "customer_id", last.customerId, "driver_id", num(last.driver, "id"), "driver_name", str(last.driver, "name"),
                    "driver_number", str(last.driver, "number"), "vehicle_id", num(v, "id"), "vehicle_name", str(v, "vehicle_name"),
                    "vehicle_reg_no", str(last.driver, "vehicle_reg_no"), "pickup_location", str(last.est, "pic_address"),
                    "drop_location", str(last.est, "drop_address"), "bill", last.bill, "trip_charge", num(last.est, "upper_trip_charge"),
                    "loading_charge", num(last.est, "loading_charge"), "unloading_charge", num(last.est, "unloading_charge"),
                    "drop_points_charge", num(last.est, "drop_point_charge"), "pod_charge", num(last.est, "pod_charge"),
                    "tip_charge", num(last.model, "tip"), "actual_discount_amount", num(last.est, "discount_amount"),
                    "payment_recevied", last.bill - last.fromWallet, "updated_at", last.endedAt));
        });
        s.rest("addCustomerBookingRating", r -> {
            Booking b = all.get(r.l("booking_id"));
            if (b == null || b.customerId != r.l("customer_id") || !b.status.equals("completed")) return fail("Only a completed trip can be rated");
            // Clamped to 0 to 5, so 7 becomes 5 and -1 becomes 0.
            b.rating = Math.max(0, Math.min(5, r.d("rating")));
            b.rated = true;
            return o("success", true, "message", "Thank you for rating");
        });
        s.rest("getCustomerComplaint", r -> {
            // A deep copy, so the parent ids are added to the reply without changing the
            // catalogue.
            JsonArray out = s.cat.getAsJsonArray("complaint_types").deepCopy();
            for (JsonElement e : out)
                for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("sub_issue"))
                    sub.getAsJsonObject().addProperty("parent_complain_id", num(e.getAsJsonObject(), "id"));
            return ok("Complaint types", out);
        });
        s.rest("addComplaint", r -> {
            Booking b = all.get(r.l("booking_id"));
            JsonObject type = s.find("complaint_types", r.l("complaint_type_id"));
            // The booking must belong to the customer, but it can be in any status.
            if (b == null || b.customerId != r.l("customer_id")) return fail("Booking not found");
            if (type == null) return fail("Please choose an issue");
            if (r.s("reason", "").trim().isEmpty()) return fail("Please describe the issue");
            // The sub-issue title stays empty when no sub issue of the type has the sent id.
            String sub = "";
            for (JsonElement e : type.getAsJsonArray("sub_issue"))
                if (num(e.getAsJsonObject(), "id") == r.l("sub_complaint_type_id")) sub = str(e.getAsJsonObject(), "sub_complaint");
            // A new complaint on the same booking replaces complaintId, so past() shows only the
            // latest one.
            b.complaintId = s.newId();
            // The reply echoes the request's strings. The stored record below has the titles,
            // status Pending and feedback NA that answerComplaint later changes.
            JsonObject c = o("id", b.complaintId, "complaint_id", b.complaintId, "complaint_type_id", r.s("complaint_type_id"),
                    "sub_complaint_type_id", r.s("sub_complaint_type_id"), "customer_id", r.s("customer_id"), "trip_id", r.s("booking_id"),
                    "driver_id", num(b.driver, "id"), "reason", r.s("reason"), "created_at", now(), "updated_at", now());
            complaints.add(o("id", b.complaintId, "complaint_type_id", num(type, "id"), "sub_complaint_type_id", r.l("sub_complaint_type_id"),
                    "complaint_title", str(type, "complaint_type"), "sub_complaint_title", sub, "title_message", r.s("reason"),
                    "complaint_date", tripDate(now()), "created_at", now(), "updated_at", now(), "customer_id", b.customerId,
                    "driver_id", num(b.driver, "id"), "driver_name", str(b.driver, "name"), "driver_number", str(b.driver, "number"),
                    "reason", r.s("reason"), "status", "Pending", "trip_id", b.id, "view_status", 0, "feedback", "NA"));
            return ok("Complaint " + b.complaintId + " registered", c);
        });
        s.rest("getCustomerComplaintList", r -> {
            List<JsonObject> out = new ArrayList<>();
            // A booking_id of 0 lists all of the customer's complaints, newest first.
            for (JsonObject c : complaints)
                if (num(c, "customer_id") == r.l("customer_id") && (r.l("booking_id") == 0 || num(c, "trip_id") == r.l("booking_id"))) out.add(0, c);
            return ok(out.isEmpty() ? "No complaint" : "Complaints", arr(out));
        });
    }

    /** Plays the support desk: answers a complaint with a status and feedback. */
    void answerComplaint(long complaintId, String status, String feedback) {
        // Changes the first complaint with that id; throws IllegalArgumentException when none has
        // it.
        for (JsonObject c : complaints)
            if (num(c, "id") == complaintId) {
                c.addProperty("status", status);
                c.addProperty("feedback", feedback);
                c.addProperty("updated_at", now());
                return;
            }
        throw new IllegalArgumentException("Unknown complaint " + complaintId);
    }

    private JsonArray reasons(String list, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.cat.getAsJsonArray(list)) {
            // Each catalogue entry is copied before reason_type is added.
            JsonObject x = e.getAsJsonObject().deepCopy();
            x.addProperty("reason_type", type);
            out.add(x);
        }
        return out;
    }

    private JsonObject place(String name) {
        // Throws IllegalStateException when the catalogue names a place it does not list.
        for (JsonElement e : s.cat.getAsJsonArray("places")) if (name.equals(str(e.getAsJsonObject(), "name"))) return e.getAsJsonObject();
        throw new IllegalStateException("catalogue has no place " + name);
    }

    private JsonObject fixedModel(JsonObject route, long customerId) {
        // Always two points, pickup then drop, with loading, unloading and electronic POD on and
        // no tip or physical POD. Each call makes a new random_code of "FX", the route id, "-" and
        // s.code(6).
        JsonObject pick = place(str(route, "pickup")), drop = place(str(route, "drop"));
        JsonArray marks = new JsonArray();
        marks.add(o("is_pickup", true, "is_filled", true, "landmark", str(pick, "address"), "latitude", dbl(pick, "lat"), "longitude", dbl(pick, "lng")));
        marks.add(o("is_pickup", false, "is_filled", true, "landmark", str(drop, "address"), "latitude", dbl(drop, "lat"), "longitude", dbl(drop, "lng")));
        return o("customer_id", customerId, "selected_vehicle_category", num(route, "vehicle_id"), "booking_type", "fixed",
                "landmark_list", marks, "loading", true, "unloading", true, "electronic_pod", true, "remark", str(route, "notes"),
                "random_code", "FX" + route.get("id").getAsString() + "-" + s.code(6), "booking_time", now());
    }

    private JsonObject fixed(JsonObject route, long customerId) {
        // The listing row is priced from a model and an estimate made for it alone; drop_points is
        // the count 1, not a list.
        JsonObject m = fixedModel(route, customerId), e = estimate(m, customerId);
        JsonObject v = s.find("vehicles", num(route, "vehicle_id"));
        JsonObject u = s.users.get(customerId);
        return o("id", num(route, "id"), "booking_type", "fixed", "customer_id", customerId, "city_id", num(u, "city_id"),
                "vehicle_id", num(v, "id"), "vehicle_name", str(v, "vehicle_name"), "pickup_landmark", str(e, "pic_address"),
                "pickup_lat", str(e, "pick_lat"), "pickup_lng", str(e, "pick_lng"), "pickup_number", str(u, "cust_number"),
                "drop_landmark", str(e, "drop_address"), "drop_lat", str(e, "drop_lat"), "drop_lng", str(e, "drop_lng"), "drop_points", 1,
                "customer_trip_charge", num(e, "upper_trip_charge"), "customer_lower_trip_charge", num(e, "lower_trip_charge"),
                "customer_bill", num(e, "upper_estimated_bill"), "trip_distance", dbl(e, "upper_estimated_distance_in_km"),
                "lower_trip_distance", dbl(e, "lower_estimated_distance_in_km"), "loading_required", 1, "unloading_required", 1,
                "driver_loading_charge", num(e, "loading_charge"), "driver_unloading_charge", num(e, "unloading_charge"),
                "estimated_trip_time_text", num(e, "minimum_time") + " min", "notes", str(route, "notes"), "payment_option", "cash",
                "e_pod_required", 1, "phy_pod_required", 0, "favourite_driver_required", 0, "allotment_type", 0, "tip", 0,
                "random_code", str(m, "random_code"), "multiple_drop_points", new JsonArray(), "created_at", now());
    }
}
