/*
 * Turns name/value pairs into a form-encoded string, then either appends it to the URL for a GET
 * or writes it as the body of a POST. It reads the whole reply as UTF-8 text and disconnects in
 * every case. Any IOException is logged and turned into a null result, so callers check for null
 * rather than catch.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP call for the payment gateway; run it off the main thread.
 */
public class ServiceHandler {

    /**
     * Private, so outside callers pass the literals 1 or 2. Any other value skips both branches
     * and sends a plain GET to the URL without the params.
     */
    private static final int POST = 1;
    private static final int GET = 2;

    /**
     * method 1 = POST with the params form-encoded in the body, 2 = GET with them in the query.
     * Returns the response body text, or null when the call fails.
     */
    public String makeServiceCall(String url, int method, List<? extends NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    // The separator goes only between pairs: two pairs give n1=v1&n2=v2, with no
                    // trailing '&'.
                    if (query.length() > 0) {
                        query.append('&');
                    }
                    // A null value is sent as empty, so the pair ("note", null) becomes note=.
                    query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
            if (method == GET && query.length() > 0) {
                // Keeps an existing query: "p?x=1" plus "a=2" gives "p?x=1&a=2".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == POST) {
                connection.setRequestMethod("POST");
                // Must be set before getOutputStream, which otherwise throws.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status, getInputStream throws an IOException, so error replies
            // also end as null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each is put back as '\n'; trim then removes the
                // last one along with any outer whitespace.
                response.append(line).append('\n');
            }
            reader.close();
            return response.toString().trim();
        } catch (IOException e) {
            Log.e("ServiceHandler", "makeServiceCall " + e.toString());
            return null;
        } finally {
            // Null when building the URL failed; a MalformedURLException is an IOException and is
            // handled above.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
