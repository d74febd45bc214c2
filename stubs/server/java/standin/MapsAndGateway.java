/*
 * Stand-in for the app's REST server, Google's Maps web services and the payment gateway: the Maps
 * web paths (geocode, distance matrix, place autocomplete, answered in Google's JSON layout from
 * the place list of catalogue.json), the placeholder image under /uploads/, and the payment
 * gateway: /ccavenue/getRSA hands out an RSA public key (base64 X.509), /transaction/initTrans
 * decrypts enc_val with the private key and answers a page that posts the encrypted result
 * (encResp) to redirect_url when paid or to cancel_url when declined; the app's result paths
 * answer the JSON page the app's processHTML reads, and successPaymentResponse /
 * successPayNowPaymentResponse record it; paidFor checks such a page for a plan's price
 * (exclusivePlanActivate). The gateway declines unless setGatewayPaid(true).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static standin.StandInServer.dbl;
import static standin.StandInServer.fail;
import static standin.StandInServer.km;
import static standin.StandInServer.now;
import static standin.StandInServer.num;
import static standin.StandInServer.o;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

final class MapsAndGateway {

    private final StandInServer s;
    boolean paid;
    private final KeyPair rsa;
    private final SecretKeySpec workingKey;
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final byte[] png = png(64, 64, 0xCCCCCC);

    MapsAndGateway(StandInServer s) throws java.io.IOException {
        this.s = s;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            rsa = g.generateKeyPair();
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        // The working key is random for each server and known only to this object, so only
        // result() and paidFor can read an encResp; the real gateway's working key is issued to
        // the merchant, who decrypts encResp with it.
        byte[] k = new byte[16];
        s.random.nextBytes(k);
        workingKey = new SecretKeySpec(k, "AES");
        registerMaps();
        registerGateway();
    }

    // ------------------------------------------------------------------ Maps

    private List<JsonObject> places() {
        List<JsonObject> out = new ArrayList<>();
        int i = 0;
        for (JsonElement e : s.cat.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("place_id", "standin-place-" + (i++));
            out.add(p);
        }
        return out;
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] p = text.trim().split("\\s*,\\s*");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<JsonObject> nearest(double lat, double lng) {
        List<JsonObject> out = places();
        out.sort((a, b) -> Double.compare(km(lat, lng, dbl(a, "lat"), dbl(a, "lng")), km(lat, lng, dbl(b, "lat"), dbl(b, "lng"))));
        return out;
    }

    private List<JsonObject> matching(String text) {
        List<JsonObject> out = new ArrayList<>();
        String t = text == null ? "" : text.trim().toLowerCase();
        if (t.isEmpty()) return out;
        for (JsonObject p : places())
            if (str(p, "name").toLowerCase().contains(t) || str(p, "address").toLowerCase().contains(t) || t.contains(str(p, "name").toLowerCase()))
                out.add(p);
        return out;
    }

    /** A place for "lat,lng", a place id or a name; null if none. */
    private JsonObject resolve(String text) {
        double[] ll = latLng(text);
        if (ll != null) {
            JsonObject p = nearest(ll[0], ll[1]).get(0).deepCopy();
            p.addProperty("lat", ll[0]);
            p.addProperty("lng", ll[1]);
            return p;
        }
        for (JsonObject p : places()) if (str(p, "place_id").equals(text)) return p;
        List<JsonObject> m = matching(text);
        return m.isEmpty() ? null : m.get(0);
    }

    private static JsonObject geocodeResult(JsonObject p) {
        JsonArray parts = new JsonArray();
        String[] pieces = str(p, "address").split(",\\s*");
        for (int i = 0; i < pieces.length; i++)
            parts.add(o("long_name", pieces[i], "short_name", pieces[i], "types", types(i == 0 ? "sublocality" : i == pieces.length - 1 ? "country" : "locality")));
        return o("formatted_address", str(p, "address"), "place_id", str(p, "place_id"), "address_components", parts,
                "geometry", o("location", o("lat", dbl(p, "lat"), "lng", dbl(p, "lng")), "location_type", "APPROXIMATE"),
                "types", types("point_of_interest"));
    }

    private static JsonArray types(String t) {
        JsonArray a = new JsonArray();
        a.add(t);
        return a;
    }

    private void registerMaps() {
        // None of the Maps routes reads an API key, so requests without a key are answered;
        // Google's Maps web services reject those with REQUEST_DENIED.
        s.routes.put("/maps/api/geocode/json", r -> {
            String q = r.s("latlng") != null ? r.s("latlng") : r.s("place_id") != null ? r.s("place_id") : r.s("address");
            JsonArray results = new JsonArray();
            double[] ll = latLng(q);
            if (ll != null) {
                JsonObject near = nearest(ll[0], ll[1]).get(0);
                // Reverse geocoding here answers ZERO_RESULTS once the point is 50 km or more from
                // every catalogue place, and otherwise gives the nearest place's address with the
                // sent coordinates; Google's Geocoding API returns an address for a point anywhere
                // it has map data.
                if (km(ll[0], ll[1], dbl(near, "lat"), dbl(near, "lng")) < 50) results.add(geocodeResult(resolve(q)));
            } else {
                JsonObject p = resolve(q);
                if (p != null) results.add(geocodeResult(p));
                for (JsonObject m : matching(q)) if (p != null && !str(m, "place_id").equals(str(p, "place_id"))) results.add(geocodeResult(m));
            }
            return o("results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        });
        s.routes.put("/maps/api/distancematrix/json", r -> {
            String[] from = r.s("origins", "").split("\\|"), to = r.s("destinations", "").split("\\|");
            JsonArray fromAddr = new JsonArray(), toAddr = new JsonArray(), rows = new JsonArray();
            List<JsonObject> dest = new ArrayList<>();
            for (String t : to) {
                JsonObject p = resolve(t);
                dest.add(p);
                toAddr.add(p == null ? "" : str(p, "address"));
            }
            for (String f : from) {
                JsonObject a = resolve(f);
                fromAddr.add(a == null ? "" : str(a, "address"));
                JsonArray elements = new JsonArray();
                for (JsonObject b : dest) {
                    if (a == null || b == null) {
                        elements.add(o("status", "NOT_FOUND"));
                        continue;
                    }
                    // The distance is the great-circle distance between the two resolved points,
                    // and the duration assumes a steady 25 km/h, where Google's Distance Matrix
                    // gives road distance and travel time; for example 10 km gives 10 / 25 * 3600
                    // = 1440 s, shown as "24 mins".
                    double d = km(dbl(a, "lat"), dbl(a, "lng"), dbl(b, "lat"), dbl(b, "lng"));
                    long secs = Math.round(d / 25.0 * 3600);
                    elements.add(o("status", "OK", "distance", o("text", String.format("%.1f km", d), "value", Math.round(d * 1000)),
                            "duration", o("text", Math.max(1, secs / 60) + " mins", "value", secs)));
                }
                rows.add(o("elements", elements));
            }
            return o("origin_addresses", fromAddr, "destination_addresses", toAddr, "rows", rows, "status", "OK");
        });
        s.routes.put("/maps/api/place/autocomplete/json", r -> {
            List<JsonObject> found = matching(r.s("input"));
            double[] at = latLng(r.s("location"));
            if (at != null) {
                found.sort((a, b) -> Double.compare(km(at[0], at[1], dbl(a, "lat"), dbl(a, "lng")), km(at[0], at[1], dbl(b, "lat"), dbl(b, "lng"))));
                if (r.s("strictbounds") != null && r.d("radius") > 0)
                    found.removeIf(p -> km(at[0], at[1], dbl(p, "lat"), dbl(p, "lng")) * 1000 > r.d("radius"));
            }
            // Every matching catalogue place becomes a prediction, with no cap on the count;
            // Google's Place Autocomplete returns at most five.
            JsonArray predictions = new JsonArray();
            for (JsonObject p : found) {
                String address = str(p, "address");
                predictions.add(o("description", address, "place_id", str(p, "place_id"), "reference", str(p, "place_id"),
                        "structured_formatting", o("main_text", str(p, "name"), "secondary_text", address.substring(address.indexOf(',') + 1).trim()),
                        "types", types("geocode")));
            }
            return o("predictions", predictions, "status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        });
        s.routes.put("/uploads/", r -> new StandInServer.Reply(200, "image/png", png));
    }

    /** A plain PNG of one colour. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ------------------------------------------------------------------ payment gateway

    private static StandInServer.Reply html(int code, String body) {
        return StandInServer.Reply.text(code, "text/html; charset=utf-8", "<html><head><title>Payment</title></head><body>" + body + "</body></html>");
    }

    private static String attr(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private String aes(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, workingKey);
        if (mode == Cipher.ENCRYPT_MODE) {
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        }
        byte[] in = new byte[text.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return new String(c.doFinal(in), StandardCharsets.UTF_8);
    }

    /** key=value&... as a map. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> m = new HashMap<>();
        for (String p : text.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(p.substring(0, i), StandInServer.dec(p.substring(i + 1)));
        }
        return m;
    }

    /** The gateway's result, decrypted from encResp; null if it is not one of ours. */
    private Map<String, String> result(String encResp) {
        try {
            Map<String, String> m = pairs(aes(Cipher.DECRYPT_MODE, encResp.trim()));
            return m.containsKey("order_status") ? m : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Object resultPage(StandInServer.Req r) {
        Map<String, String> res = r.s("encResp") == null ? null : result(r.s("encResp"));
        boolean success = res != null && "Success".equals(res.get("order_status"));
        String message = res == null ? "The payment response could not be read."
                : success ? "Your transaction of Rs " + res.get("amount") + " has been successfully processed. Order " + res.get("order_id") + "."
                : "Your transaction of Rs " + res.get("amount") + " was declined by the bank (" + res.get("order_status") + ").";
        JsonObject json = o("success", success, "message", message,
                "data", o("encResp", r.s("encResp", ""), "orderNo", r.s("orderNo", ""), "crossSellUrl", ""));
        return html(200, "<pre style=\"word-wrap: break-word; white-space: pre-wrap;\">" + s.gson.toJson(json) + "</pre>");
    }

    /** Records a transaction the app reports; a paid one credits the wallet once and settles its order. */
    private Object record(StandInServer.Req r, boolean payNow) {
        Map<String, String> res = str(r.json, "encResp") == null ? null : result(str(r.json, "encResp"));
        long customerId = num(r.json, "customer_id");
        if (res == null || !s.users.containsKey(customerId)) return fail("Invalid transaction");
        JsonObject order = orders.get(res.get("order_id"));
        if (order == null) return fail("Unknown order " + res.get("order_id"));
        boolean success = "Success".equals(res.get("order_status"));
        if (success && order.get("settled") == null) {
            long amount = Math.round(Double.parseDouble(res.get("amount")));
            long booking = num(r.json, "booking_id");
            s.walletEntry(customerId, amount, 0, booking == 0 ? null : booking, "Added to wallet, order " + res.get("order_id"), "Payment");
            if (payNow && booking != 0)
                s.walletEntry(customerId, 0, amount, booking, "Paid for booking " + booking + ", order " + res.get("order_id"), "Trip");
            s.notify(customerId, "Payment received", "Rs " + amount + " received for order " + res.get("order_id"), "PaymentFragment");
            order.addProperty("settled", now());
        }
        // A declined try leaves the order open: the app may try the same order id again.
        return ok(success ? "Payment recorded" : "Declined payment recorded", o("created_at", success ? str(order, "settled") : now(),
                "mg_balance", String.valueOf(s.balance(customerId)), "order_status", res.get("order_status")));
    }

    /**
     * Whether paymentData, the gateway's result page as CCAvenues hands it on, holds an encResp of
     * an order paid ("Success") for at least amount that no plan or wallet used yet; it marks the
     * order used.
     */
    boolean paidFor(String paymentData, long amount) {
        Map<String, String> res;
        try {
            JsonObject page = s.gson.fromJson(paymentData.substring(paymentData.indexOf('{'), paymentData.lastIndexOf('}') + 1), JsonObject.class);
            res = result(str(page.getAsJsonObject("data"), "encResp"));
        } catch (Exception e) {
            return false;
        }
        JsonObject order = res == null ? null : orders.get(res.get("order_id"));
        if (order == null || order.get("settled") != null || !"Success".equals(res.get("order_status"))
                || Double.parseDouble(res.get("amount")) < amount) return false;
        order.addProperty("settled", now());
        return true;
    }

    private void registerGateway() {
        s.routes.put("/ccavenue/getRSA", r -> {
            if (r.s("order_id", "").trim().isEmpty()) return StandInServer.Reply.text(200, "text/plain", "ERROR: order_id is missing");
            orders.putIfAbsent(r.s("order_id"), o("order_id", r.s("order_id")));
            return StandInServer.Reply.text(200, "text/plain", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
        });
        s.routes.put("/transaction/initTrans", r -> {
            JsonObject order = orders.get(r.s("order_id", ""));
            if (order == null) return html(400, "ERROR: no RSA key was requested for this order");
            String enc = r.s("enc_val", "");
            if (enc.contains("%")) enc = StandInServer.dec(enc);
            Map<String, String> sent;
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                sent = pairs(new String(c.doFinal(Base64.getMimeDecoder().decode(enc.replace(' ', '+'))), StandardCharsets.UTF_8));
                Double.parseDouble(sent.get("amount"));
            } catch (Exception e) {
                return html(400, "ERROR: enc_val could not be decrypted");
            }
            // Success or Failure follows only the paid flag, and no page asks for card details:
            // the page below submits itself at once, unlike the real gateway's hosted payment
            // page, where the customer pays.
            String status = paid ? "Success" : "Failure";
            String target = paid ? r.s("redirect_url", "") : r.s("cancel_url", "");
            String text = "order_id=" + r.s("order_id") + "&tracking_id=" + s.newId() + "&order_status=" + status
                    + "&status_message=" + (paid ? "Approved" : "Declined") + "&amount=" + sent.get("amount")
                    + "&currency=" + sent.get("currency") + "&billing_name=" + r.s("billing_name", "");
            order.addProperty("amount", sent.get("amount"));
            order.addProperty("order_status", status);
            String encResp = aes(Cipher.ENCRYPT_MODE, text);
            return html(200, "<p>Processing payment of Rs " + attr(sent.get("amount")) + "...</p>"
                    + "<form method=\"post\" action=\"" + attr(target) + "\">"
                    + "<input type=\"hidden\" name=\"encResp\" value=\"" + encResp + "\"/>"
                    + "<input type=\"hidden\" name=\"orderNo\" value=\"" + attr(r.s("order_id")) + "\"/></form>"
                    + "<script>document.forms[0].submit();</script>");
        });
        s.rest("successPaymentResponseFromCCAPI", this::resultPage);
        s.rest("cancelPaymentResponseFromCCAPI", this::resultPage);
        s.rest("successPaymentResponse", r -> record(r, false));
        s.rest("successPayNowPaymentResponse", r -> record(r, true));
    }
}
