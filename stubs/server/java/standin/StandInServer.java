/*
 * Stand-in for the app's REST server, Google's Maps web services and the payment gateway: the
 * core. One in-memory HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1 and a free port.
 * REST paths live under /api/v1/customerMobile/, the Maps paths under /maps/api/, images under
 * /uploads/, the gateway under /ccavenue/ and /transaction/. This file holds the start/stop API,
 * request parsing, the dispatch table and the customer's account side (sign-up, login, profile,
 * settings, favourite locations and drivers, wallet, notifications, exclusive plans). Bookings.java
 * holds the trips, MapsAndGateway.java the Google and payment paths. Fixed catalogue data comes
 * from standin/catalogue.json on the class path; everything else is computed from what the app
 * sent and what earlier calls stored.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final String REST = "/api/v1/customerMobile/";

    interface Route {
        Object answer(Req r) throws Exception;
    }

    final Gson gson = new Gson();
    final Random random = new Random();
    final JsonObject cat;
    final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    final Bookings bookings;
    final MapsAndGateway gateway;

    // Accounts: phone -> last code sent, codes awaiting sign-up or reset, phone -> password.
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> signups = new HashMap<>();
    private final Map<String, String> resets = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> settings = new HashMap<>();
    private final Map<Long, JsonObject> favLocations = new LinkedHashMap<>();
    final Map<Long, List<JsonObject>> favDrivers = new HashMap<>();
    final Map<Long, List<JsonObject>> wallet = new HashMap<>();
    final Map<Long, List<JsonObject>> notifications = new HashMap<>();
    final List<JsonObject> drivers = new ArrayList<>();
    private final Map<String, String> downloads = new HashMap<>();
    private long nextId = 100;
    volatile boolean stopped;
    private volatile String dropping;

    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/catalogue.json")) {
            cat = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement d : cat.getAsJsonArray("drivers")) drivers.add(d.getAsJsonObject().deepCopy());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        registerAccounts();
        bookings = new Bookings(this);
        gateway = new MapsAndGateway(this);
        routes.put("/standin/driver", r -> {
            driver(r.s("action"), r.l("booking_id"));
            return ok("Booking " + r.l("booking_id") + ": " + r.s("action"), bookings.running(r.l("booking_id")));
        });
    }

    // ------------------------------------------------------------------ public API

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        stopped = true;
        synchronized (this) {
            notifyAll();
        }
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start().url());
    }

    /** Plays the driver's app: accept, start or end a booking; "decline" answers its search with no driver. */
    public synchronized void driver(String action, long bookingId) {
        bookings.driver(action, bookingId);
        notifyAll();
    }

    /** Plays the support desk: answers a complaint ("Resolved", say) with its feedback. */
    public synchronized void answerComplaint(long complaintId, String status, String feedback) {
        bookings.answerComplaint(complaintId, status, feedback);
    }

    /** Until drop(null), each request to this REST path loses its connection unanswered, as on a failing network. */
    public void drop(String path) {
        dropping = path == null ? null : REST + path;
    }

    /** The gateway declines every payment unless a test's own call sets this. */
    public synchronized void setGatewayPaid(boolean paid) {
        gateway.paid = paid;
    }

    /** The last code sent to this phone, or null. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phone);
    }

    /** The id of the last booking made, or 0. */
    public synchronized long lastBookingId() {
        return bookings.lastId;
    }

    /** Plays the driver's app answering a customer's favourite request: "Accepted" or "Declined". */
    public synchronized void favouriteAnswer(long customerId, long driverId, String status) {
        for (JsonObject f : favDrivers.getOrDefault(customerId, new ArrayList<>()))
            if (num(f, "driver_id") == driverId) f.addProperty("status", status);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static final class Req {
        final String method;
        final String path;
        final Map<String, String> p = new HashMap<>();
        JsonObject json = new JsonObject();

        Req(HttpExchange ex, String body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || body.trim().startsWith("{")) {
                JsonElement e = body.trim().isEmpty() ? null : new JsonParser().parse(body);
                if (e != null && e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> en : json.entrySet())
                        if (en.getValue().isJsonPrimitive()) p.put(en.getKey(), en.getValue().getAsString());
                }
            } else {
                form(body);
            }
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                p.put(dec(k), i < 0 ? "" : dec(pair.substring(i + 1)));
            }
        }

        String s(String k) {
            return p.get(k);
        }

        String s(String k, String def) {
            String v = p.get(k);
            return v == null ? def : v;
        }

        long l(String k) {
            return (long) d(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(p.get(k).trim());
            } catch (Exception e) {
                return 0;
            }
        }

        boolean b(String k) {
            String v = p.get(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] bytes;

        Reply(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply text(int code, String type, String text) {
            return new Reply(code, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        if (ex.getRequestURI().getPath().equals(dropping)) {
            ex.close();
            return;
        }
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null && path.startsWith("/uploads/")) route = routes.get("/uploads/");
            if (route == null) {
                reply = Reply.text(404, "application/json", gson.toJson(fail("No such path: " + path)));
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                InputStream in = ex.getRequestBody();
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                Req r = new Req(ex, new String(body.toByteArray(), StandardCharsets.UTF_8));
                Object out;
                synchronized (this) {
                    out = route.answer(r);
                }
                reply = out instanceof Reply ? (Reply) out
                        : Reply.text(200, "application/json; charset=utf-8", gson.toJson((JsonElement) out));
            }
        } catch (IllegalArgumentException e) {
            reply = Reply.text(200, "application/json", gson.toJson(fail(e.getMessage())));
        } catch (IllegalStateException e) {
            reply = Reply.text(409, "application/json", gson.toJson(fail(e.getMessage())));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "application/json", gson.toJson(fail("Server error: " + e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.bytes);
        }
    }

    void rest(String path, Route route) {
        routes.put(REST + path, route);
    }

    // ------------------------------------------------------------------ JSON helpers

    /** A JsonObject from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], j(kv[i + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonObject ok(String message, JsonElement data) {
        return o("success", true, "message", message, "data", data);
    }

    static JsonObject fail(String message) {
        return o("success", false, "message", message);
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject x : list) a.add(x);
        return a;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : Math.round(e.getAsDouble());
        } catch (Exception x) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (Exception x) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsString().equals("true") || e.getAsString().equals("1"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    synchronized long newId() {
        return ++nextId;
    }

    String code(int digits) {
        int low = (int) Math.pow(10, digits - 1);
        return String.valueOf(low + random.nextInt(9 * low));
    }

    JsonObject find(String listName, long id) {
        for (JsonElement e : cat.getAsJsonArray(listName))
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        return null;
    }

    /** The city whose radius holds the point, or null. */
    JsonObject cityAt(double lat, double lng) {
        for (JsonElement e : cat.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (km(lat, lng, dbl(c, "lat"), dbl(c, "lng")) <= dbl(c, "radius_km")) return c;
        }
        return null;
    }

    JsonObject driverById(long id) {
        for (JsonObject d : drivers) if (num(d, "id") == id) return d;
        return null;
    }

    String image(String name) {
        return url() + "/uploads/" + name;
    }

    // ------------------------------------------------------------------ accounts

    JsonObject user(Req r) {
        JsonObject u = users.get(r.l("customer_id"));
        if (u == null) throw new IllegalArgumentException("Unknown customer " + r.s("customer_id"));
        return u;
    }

    long balance(long customerId) {
        List<JsonObject> w = wallet.get(customerId);
        return w == null || w.isEmpty() ? 0 : num(w.get(w.size() - 1), "final_balance");
    }

    void walletEntry(long customerId, long credit, long debit, Long bookingId, String notes, String remark) {
        List<JsonObject> w = wallet.computeIfAbsent(customerId, k -> new ArrayList<>());
        w.add(o("id", newId(), "booking_id", bookingId, "created_at", now(), "credit", credit, "debit", debit,
                "final_balance", balance(customerId) + credit - debit, "notes", notes, "remark", remark));
    }

    void notify(long customerId, String title, String message, String screen) {
        notifications.computeIfAbsent(customerId, k -> new ArrayList<>())
                .add(0, o("id", newId(), "title", title, "message", message, "image", "notification.png",
                        "created_at", now(), "screen_click", screen));
    }

    /** Booking settings as the app reads them (AppConfig), with the city list and all tabs on. */
    JsonObject config(long customerId) {
        JsonObject c = cat.getAsJsonObject("config").deepCopy();
        c.addProperty("id", customerId);
        JsonObject tabs = new JsonObject();
        for (String t : new String[]{"booking", "my_trip", "favorite_location", "favorite_driver", "wallet_details",
                "notifications", "billti", "profile", "rate_card", "settings", "help", "logout", "termscondition", "track_complaint"})
            tabs.addProperty(t, true);
        c.add("app_allow_tab", tabs);
        JsonArray cities = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            cities.add(o("id", num(city, "id"), "city", str(city, "city"), "state", str(city, "state"),
                    "lat", String.valueOf(dbl(city, "lat")), "lng", String.valueOf(dbl(city, "lng")), "allow_distance", num(city, "radius_km")));
        }
        c.add("city_list", cities);
        return c;
    }

    /** UserDataModel: the stored user with its current config, balance and arrays. */
    JsonObject userModel(JsonObject u, String message) {
        JsonObject out = u.deepCopy();
        long id = num(u, "id");
        JsonObject config = config(id);
        out.add("configure_setting", config);
        out.add("waiting_array", config.get("waiting_array"));
        out.add("tip_array", config.get("tip_array"));
        out.addProperty("credit_limit", balance(id));
        return o("success", true, "message", message, "user", out);
    }

    private String otpFor(String phone) {
        String c = code(5);
        otps.put(phone, c);
        return c;
    }

    private Long idByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone != null && phone.equals(str(u, "cust_number"))) return num(u, "id");
        return null;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("[6-9][0-9]{9}");
    }

    private JsonObject settingsOf(long id) {
        return settings.computeIfAbsent(id, k -> {
            JsonObject s = new JsonObject();
            for (String f : new String[]{"all_notification", "all_sms", "invoice", "invoice_mail", "msg_on_billing",
                    "msg_on_invoice", "msg_on_pod", "msg_on_reaching_destination", "msg_on_reaching_pickup_point",
                    "msg_on_vehicle_allotment", "noti_on_billing", "noti_on_invoice", "noti_on_pod",
                    "noti_on_reaching_destination", "noti_on_reaching_pickup_point", "noti_on_vehicle_allotment",
                    "oth_reference_text", "oth_trip_code_allow", "pod_mail", "reference_text", "schedule_date",
                    "trip_id", "vehicle_reg_num"})
                s.addProperty(f, true);
            s.addProperty("customer_id", String.valueOf(id));
            s.addProperty("type_of_good", 0);
            return s;
        });
    }

    private JsonObject activePlan(JsonObject u) {
        String end = str(u, "plan_end_date");
        if (num(u, "plan_id") <= 0 || end == null || end.compareTo(now()) < 0) return null;
        JsonObject plan = null;
        for (JsonElement e : cat.getAsJsonArray("plans"))
            if (num(e.getAsJsonObject(), "plan_id") == num(u, "plan_id")) plan = e.getAsJsonObject();
        JsonObject active = plan == null ? new JsonObject() : plan.deepCopy();
        active.addProperty("plan_id", num(u, "plan_id"));
        active.addProperty("end_date", end);
        return active;
    }

    private JsonArray driverList(long customerId, boolean accepted) {
        JsonArray a = new JsonArray();
        for (JsonObject f : favDrivers.getOrDefault(customerId, new ArrayList<>())) {
            if ("Accepted".equals(str(f, "status")) != accepted) continue;
            JsonObject d = driverById(num(f, "driver_id"));
            JsonObject v = find("vehicles", num(d, "vehicle_id"));
            a.add(o("driver_id", num(d, "id"), "mg_code", str(d, "mg_code"), "name", str(d, "name"),
                    "profile_image", image("driver_" + num(d, "id") + ".png"), "status", str(f, "status"),
                    "vehicle_name", str(v, "vehicle_name"), "vehicle_reg_no", str(d, "vehicle_reg_no"),
                    "status_exclusive", num(f, "status_exclusive"), "average_rating", dbl(d, "average_rating"),
                    "is_online", !bookings.busy(num(d, "id")), "vehicle_id", num(d, "vehicle_id")));
        }
        return a;
    }

    private void registerAccounts() {
        rest("customerSignUp", r -> {
            String phone = r.s("phone");
            if (!validPhone(phone)) return fail("Please enter a valid mobile number");
            if (passwords.containsKey(phone)) return fail("This number is already registered, please log in");
            String c = otpFor(phone);
            signups.put(phone, c);
            return ok("OTP sent to " + phone, o("otp", Integer.parseInt(c)));
        });
        rest("updateNewCustomer", r -> {
            String phone = r.s("phone"), password = r.s("password", "");
            if (!signups.containsKey(phone)) return fail("Please verify your mobile number first");
            if (password.length() < 4) return fail("Password must have at least 4 characters");
            long id = newId();
            JsonObject city = cityAt(r.d("lat"), r.d("lng"));
            JsonObject u = o("id", id, "cust_number", phone, "cust_name", "", "cust_email", "", "cust_address", "",
                    "cust_organization", "", "cust_alternate_number", "", "trip_code", "", "goods_id", 0, "goods_name", "",
                    "city_id", city == null ? 1 : num(city, "id"), "created_at", now(), "updated_at", now(),
                    "status", "active", "customer_type", 1, "operation", 0, "referral_code", "REF" + id,
                    "device_id", r.s("device_id"), "device_token", r.s("device_fcm_token"),
                    "access_token", Long.toHexString(random.nextLong()), "rating", "0", "is_exclusive_status", false,
                    "plan_id", 0, "selected_trip_frequency", "", "profile_img", "profile.png");
            users.put(id, u);
            signups.remove(phone);
            passwords.put(phone, password);
            String referral = r.s("referral_code", "");
            for (JsonObject other : users.values())
                if (!referral.isEmpty() && referral.equalsIgnoreCase(str(other, "referral_code")) && other != u)
                    u.addProperty("referred_by", num(other, "id"));
            return userModel(u, "Registered successfully");
        });
        rest("login", r -> {
            Long id = idByPhone(r.s("customer_phone"));
            if (id == null) return fail("This mobile number is not registered");
            if (!passwords.get(r.s("customer_phone")).equals(r.s("customer_password")))
                return fail("Incorrect password");
            JsonObject u = users.get(id);
            u.addProperty("device_id", r.s("device_id"));
            u.addProperty("device_token", r.s("device_fcm_token"));
            u.addProperty("access_token", Long.toHexString(random.nextLong()));
            return userModel(u, "Login successful");
        });
        rest("passwordResetByOTP", r -> {
            String phone = r.s("phone");
            if (idByPhone(phone) == null) return fail("This mobile number is not registered");
            resets.put(phone, otpFor(phone));
            return ok("OTP sent to " + phone, o("otp", Integer.parseInt(otps.get(phone))));
        });
        rest("customerForgotPassword", r -> {
            String phone = r.s("phone"), password = r.s("password", "");
            if (!resets.containsKey(phone)) return fail("Please request an OTP first");
            if (password.length() < 4) return fail("Password must have at least 4 characters");
            passwords.put(phone, password);
            resets.remove(phone);
            return userModel(users.get(idByPhone(phone)), "Password changed");
        });
        rest("getCustomerDetials", r -> {
            JsonObject u = user(r);
            if (r.s("password") != null || r.s("phone") != null) {
                String phone = str(u, "cust_number");
                if (r.s("password") != null && !r.s("password").equals(passwords.get(phone)))
                    return fail("Incorrect password");
                return userModel(u, "Customer details");
            }
            JsonObject city = find("cities", num(u, "city_id"));
            return ok("Billing details", o("cust_number", str(u, "cust_number"), "cust_name", str(u, "cust_name"),
                    "cust_email", str(u, "cust_email"), "cust_address", str(u, "cust_address"),
                    "zip_code", str(city, "zip_code"), "city", str(city, "city"), "state", str(city, "state")));
        });
        rest("updateCustomerProfile", r -> {
            JsonObject u = user(r);
            String[][] fields = {{"name", "cust_name"}, {"address", "cust_address"}, {"email", "cust_email"},
                    {"organization", "cust_organization"}, {"trip_code", "trip_code"}, {"number", "cust_alternate_number"},
                    {"goods_name", "goods_name"}, {"selected_trip_frequency", "selected_trip_frequency"}};
            for (String[] f : fields) if (r.s(f[0]) != null) u.addProperty(f[1], r.s(f[0]));
            if (r.s("email") != null && !r.s("email").isEmpty() && !r.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                return fail("Please enter a valid email");
            if (r.s("selected_city_id") != null && find("cities", r.l("selected_city_id")) != null)
                u.addProperty("city_id", r.l("selected_city_id"));
            u.addProperty("goods_id", r.l("goods_id"));
            // A plan changes only through exclusivePlanActivate, which wants it paid.
            u.addProperty("is_exclusive_status", r.b("is_exclusive_status") && activePlan(u) != null);
            u.addProperty("updated_at", now());
            return userModel(u, "Profile updated");
        });
        rest("logout", r -> {
            JsonObject u = user(r);
            u.add("device_id", JsonNull.INSTANCE);
            u.add("device_token", JsonNull.INSTANCE);
            return ok("Logged out", new JsonObject());
        });
        rest("appDownloads", r -> {
            downloads.put(r.s("device_id", ""), r.s("token", ""));
            return ok("Download recorded", o("downloads", downloads.size()));
        });
        rest("getCustomerSetting", r -> {
            user(r);
            return ok("Settings", settingsOf(r.l("customer_id")));
        });
        rest("updateCustomerSetting", r -> {
            JsonObject s = settingsOf(r.l("customer_id"));
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) s.add(e.getKey(), e.getValue());
            return ok("Settings updated", s);
        });
        rest("getCustomerBookingSetting", r -> o("success", true, "message", "Booking settings", "data", config(r.l("customer_id"))));
        rest("getVehicleDetials", r -> {
            JsonObject u = user(r);
            long cityId = r.s("city_id") == null ? num(u, "city_id") : r.l("city_id");
            JsonObject city = find("cities", cityId);
            JsonArray list = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("vehicles")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("city_id", cityId);
                v.addProperty("status", "active");
                v.addProperty("fare", num(v, "base_fare"));
                if (city != null) list.add(v);
            }
            return o("success", city != null, "message", city == null ? "Service is not available in this city" : "Vehicles",
                    "credit_limit", balance(num(u, "id")), "configure_setting", config(num(u, "id")), "data", list);
        });
        rest("getTypeOfGoods", r -> {
            JsonObject v = find("vehicles", r.l("vehicle_id"));
            JsonArray list = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                boolean allowed = v == null;
                if (v != null) for (JsonElement a : v.getAsJsonArray("allow_goods")) allowed |= a.getAsLong() == num(g, "id");
                if (allowed) list.add(g);
            }
            return ok("Types of goods", list);
        });

        // ---------------------------------------------------------- favourite locations
        Route listLocations = r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject l : favLocations.values()) if (num(l, "customer_id") == r.l("customer_id")) mine.add(l);
            return ok(mine.isEmpty() ? "No favourite location saved" : "Favourite locations", arr(mine));
        };
        rest("getCustomerFavoriteLocation", listLocations);
        rest("addCustomerFavoriteLocation", r -> {
            user(r);
            if (r.s("address", "").trim().isEmpty()) return fail("Please enter an address");
            long id = newId();
            JsonObject l = o("id", id, "customer_id", r.l("customer_id"), "address", r.s("address"), "number", r.s("number", ""),
                    "landmark", r.s("landmark", ""), "lat", r.s("lat"), "lan", r.s("lng"), "created_at", now(), "update_at", now(),
                    "edit_by", r.l("customer_id"), "last_update_by", r.s("customer_id"));
            favLocations.put(id, l);
            return ok("Location added to favourites", l);
        });
        rest("updateCustomerFavoriteLocation", r -> {
            JsonObject l = favLocations.get(r.l("id"));
            if (l == null) return fail("Favourite location not found");
            String[][] fields = {{"address", "address"}, {"number", "number"}, {"landmark", "landmark"}, {"lat", "lat"}, {"lng", "lan"}};
            for (String[] f : fields) if (r.s(f[0]) != null) l.addProperty(f[1], r.s(f[0]));
            l.addProperty("update_at", now());
            return ok("Favourite location updated", l);
        });
        rest("deleteCustomerFavoriteLocationByMobile", r -> favLocations.remove(r.l("id")) == null
                ? fail("Favourite location not found") : ok("Favourite location deleted", new JsonObject()));

        // ---------------------------------------------------------- favourite and exclusive drivers
        rest("getFavouriteDriverDetails", r -> {
            for (JsonObject d : drivers)
                if (str(d, "mg_code").equalsIgnoreCase(r.s("mg_code", "").trim()))
                    return ok("Driver found", o("id", num(d, "id"), "driver_name", str(d, "name"), "mg_code", str(d, "mg_code"),
                            "vehicle_name", str(find("vehicles", num(d, "vehicle_id")), "vehicle_name"),
                            "vehicle_reg_no", str(d, "vehicle_reg_no")));
            return fail("No driver has the code " + r.s("mg_code"));
        });
        rest("addFavouriteDriver", r -> {
            user(r);
            JsonObject driver = null;
            for (JsonObject d : drivers) if (str(d, "mg_code").equalsIgnoreCase(r.s("mg_code", "").trim())) driver = d;
            if (driver == null) return fail("No driver has the code " + r.s("mg_code"));
            List<JsonObject> mine = favDrivers.computeIfAbsent(r.l("customer_id"), k -> new ArrayList<>());
            for (JsonObject f : mine) if (num(f, "driver_id") == num(driver, "id")) return fail("This driver is already in your list");
            if (mine.size() >= num(cat.getAsJsonObject("config"), "customer_allowed_favourite_driver"))
                return fail("You can add up to " + num(cat.getAsJsonObject("config"), "customer_allowed_favourite_driver") + " favourite drivers");
            mine.add(o("driver_id", num(driver, "id"), "status", "Pending", "status_exclusive", r.l("status_exclusive")));
            return ok("Request sent to " + str(driver, "name"), new JsonObject());
        });
        Route active = r -> {
            user(r);
            JsonArray a = driverList(r.l("customer_id"), true);
            return ok(a.size() == 0 ? "No favourite driver yet" : "Favourite drivers", a);
        };
        rest("customerActiveFavouriteDriverList", active);
        rest("customerPendingFavouriteDriverList", r -> {
            user(r);
            JsonArray a = driverList(r.l("customer_id"), false);
            return ok(a.size() == 0 ? "No pending request" : "Pending requests", a);
        });
        rest("deleteFavouriteDriverList", r -> {
            List<JsonObject> mine = favDrivers.getOrDefault(r.l("customer_id"), new ArrayList<>());
            boolean removed = mine.removeIf(f -> num(f, "driver_id") == r.l("driver_id"));
            JsonObject out = (JsonObject) active.answer(r);
            if (!removed) return o("success", false, "message", "Driver not in your list", "data", out.get("data"));
            out.addProperty("message", "Driver removed");
            return out;
        });
        rest("addExclusiveDriver", r -> {
            user(r);
            String phone = r.s("driver_number", "");
            if (r.s("driver_name", "").trim().isEmpty() || !validPhone(phone)) return fail("Please enter the driver's name and a valid number");
            for (JsonObject d : drivers) if (phone.equals(str(d, "number"))) return fail("This driver is already registered");
            long id = newId();
            JsonObject city = find("cities", r.l("city_id"));
            if (city == null) city = cat.getAsJsonArray("cities").get(0).getAsJsonObject();
            drivers.add(o("id", id, "name", r.s("driver_name"), "number", phone, "mg_code", "MG" + id, "vehicle_id", r.l("vehicle_id"),
                    "vehicle_reg_no", r.s("vehicle_reg_no", ""), "address", r.s("driver_address", ""), "lat", dbl(city, "lat"),
                    "lng", dbl(city, "lng"), "average_rating", 0));
            favDrivers.computeIfAbsent(r.l("customer_id"), k -> new ArrayList<>())
                    .add(o("driver_id", id, "status", "Pending", "status_exclusive", 1));
            return ok("Driver registered with code MG" + id, o("driver_id", id, "mg_code", "MG" + id));
        });
        rest("changeLoginOperation", r -> {
            JsonObject u = users.get(r.l("user_id"));
            if (u == null) return o("success", false, "status", 400, "message", "Unknown customer");
            if (!r.b("exclusive_type")) {
                u.addProperty("is_exclusive_status", false);
                return o("success", true, "status", 100, "message", "Switched to regular booking");
            }
            JsonObject plan = activePlan(u);
            if (plan != null) {
                u.addProperty("is_exclusive_status", true);
                return o("success", true, "status", 200, "message", "Switched to exclusive booking", "data_active_plan", plan,
                        "is_have_driver", driverList(num(u, "id"), true).size() > 0);
            }
            return o("success", true, "status", 300, "message", "Please choose a plan", "all_plans", cat.getAsJsonArray("plans"));
        });
        rest("exclusivePlanActivate", r -> {
            JsonObject u = users.get(r.l("user_id"));
            JsonObject plan = null;
            for (JsonElement e : cat.getAsJsonArray("plans")) if (num(e.getAsJsonObject(), "plan_id") == r.l("plan_id")) plan = e.getAsJsonObject();
            if (u == null || plan == null) return o("success", false, "status", 400, "message", "Unknown customer or plan");
            if (!gateway.paidFor(r.s("paymentData", ""), num(plan, "plan_price")))
                return o("success", false, "status", 402, "message", "Payment is required");
            u.addProperty("plan_id", r.l("plan_id"));
            u.addProperty("plan_start_date", now());
            u.addProperty("plan_end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() + num(plan, "plan_days_month") * 86_400_000L)));
            u.addProperty("is_exclusive_status", true);
            return o("success", true, "status", 200, "message", "Plan activated", "data_active_plan", activePlan(u),
                    "is_have_driver", driverList(num(u, "id"), true).size() > 0);
        });

        // ---------------------------------------------------------- wallet, notifications, misc
        Route walletList = r -> {
            user(r);
            String from = r.s("start_date"), to = r.s("end_date");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : wallet.getOrDefault(r.l("customer_id"), new ArrayList<>())) {
                String day = str(w, "created_at").substring(0, 10);
                if ((from == null || day.compareTo(isoDay(from)) >= 0) && (to == null || day.compareTo(isoDay(to)) <= 0)) out.add(0, w);
            }
            return ok(out.isEmpty() ? "No transactions" : "Wallet statement", arr(out));
        };
        rest("getCustomerWalletAPI", walletList);
        rest("getPromotionalNotification", r -> {
            List<JsonObject> list = notifications.getOrDefault(r.l("customer_id"), new ArrayList<>());
            return ok(list.isEmpty() ? "No notifications" : "Notifications", arr(list));
        });
        rest("removePromotionalNotification", r -> {
            int removed = 0;
            JsonArray data = r.json.has("data") && r.json.get("data").isJsonArray() ? r.json.getAsJsonArray("data") : new JsonArray();
            for (List<JsonObject> list : notifications.values())
                for (JsonElement e : data) {
                    JsonObject d = e.getAsJsonObject();
                    if (list.removeIf(n -> String.valueOf(str(n, "message")).equals(str(d, "message"))
                            && (str(d, "created_at") == null || str(d, "created_at").equals(str(n, "created_at"))))) removed++;
                }
            return ok(removed + " notifications removed", new JsonObject());
        });
        rest("getOfferedPercentage", r -> {
            JsonObject out = cat.getAsJsonObject("offered_percentage").deepCopy();
            out.addProperty("success", true);
            return out;
        });
        rest("getCancellationReason", r -> ok("Cancellation reasons", cat.getAsJsonArray("cancel_reasons")));
        rest("promoCodeList", r -> {
            JsonObject city = cityAt(r.d("pick_lat"), r.d("pick_lng"));
            JsonArray out = new JsonArray();
            for (JsonElement e : cat.getAsJsonArray("promo_codes"))
                if (city == null || num(e.getAsJsonObject(), "city_id") == num(city, "id")) out.add(e);
            return ok(out.size() == 0 ? "No offers near you" : "Offers", out);
        });
    }

    /** "dd-MM-yyyy", "dd/MM/yyyy" or "yyyy-MM-dd" as "yyyy-MM-dd". */
    static String isoDay(String d) {
        String[] p = d.trim().split("[-/ ]");
        if (p.length >= 3 && p[0].length() == 4) return p[0] + "-" + p[1] + "-" + p[2];
        if (p.length >= 3) return p[2] + "-" + (p[1].length() == 1 ? "0" : "") + p[1] + "-" + (p[0].length() == 1 ? "0" : "") + p[0];
        return d;
    }
}
