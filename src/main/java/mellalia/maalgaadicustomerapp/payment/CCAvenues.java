/*
 * Takes a payment through a hosted gateway page in a WebView. onCreate fetches the user's billing
 * details through Retrofit into string fields, then starts RenderView even when parsing them
 * failed. RenderView fetches a key from the intent's rsa_key_url, RSA-encrypts the amount and
 * currency with it, and posts that with the order, redirect and billing fields to
 * AvenuesParams.TRANS_URL. When a loaded page's URL marks success or cancel, injected JavaScript
 * passes the page HTML to MyJavaScriptInterface, which returns it as the activity result and
 * finishes. The launching intent supplies every gateway value as an extra: order_id, rsa_key_url,
 * amount, currency, access_code, merchant_id, redirect_url, cancel_url and plain_id.
 */
package mellalia.maalgaadicustomerapp.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.AvenuesParams;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.RSAUtility;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.ServiceHandler;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.ServiceUtility;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CCAvenues extends AppCompatActivity {


    /**
     * The launching intent; all gateway parameters are read from its extras.
     */
    private Intent dataIntent;
    Intent mainIntent;
    /**
     * Written by doInBackground on a worker thread and read in onPostExecute; it stays null when
     * the key fetch fails, and then no payment page is posted.
     */
    String encVal;
    private WebView webview;
    private LoaderDialog loaderDialog;
    private DBHelper dbHelper;
    private AlertUtils alertUtils;
    private RetrofitApiCall apiClient;
    private ProgressDialog dialog;
    String html;
    /**
     * The billing fields start as empty strings, so the post can still be built when the billing
     * fetch fails or fills only some of them.
     */
    private String zipCode = "", city = "", state = "";
    private String custNumber = "", custName = "", custEmail = "", custAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        dbHelper = new DBHelper(this);
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);
        dataIntent = getIntent();
        alertUtils = new AlertUtils();
        webview = findViewById(R.id.webview);

        // When offline, neither the billing request nor RenderView runs.
        if (NetworkAvailablity.chkStatus(this)) {
            // The user id comes from the cached user data held by DataController.
            Call<JsonObject> responseCall = apiClient.getUserBillingInfo(DataController.getInstance().getUserData().getUser().getId() + "");
            loaderDialog.showDialog(this, false);
            responseCall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        loaderDialog.dismissDialog(CCAvenues.this);
                        Log.d("wallet response", response.body().toString());
                        if (response.isSuccessful()) {
                            // Fields are overwritten only when success is true and data is
                            // present. A missing key makes get() return null and getAsString
                            // throw; the catch then leaves that field and the ones after it at
                            // their previous values.
                            if (response.body().getAsJsonObject().get("success").getAsBoolean() == true) {
                                JsonObject dataObject = response.body().getAsJsonObject("data");
                                if (dataObject != null) {
                                    custNumber = dataObject.get("cust_number").getAsString();
                                    custName = dataObject.get("cust_name").getAsString();
                                    custEmail = dataObject.get("cust_email").getAsString();
                                    custAddress = dataObject.get("cust_address").getAsString();
                                    zipCode = dataObject.get("zip_code").getAsString();
                                    city = dataObject.get("city").getAsString();
                                    state = dataObject.get("state").getAsString();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Started after the try/catch, so the page loads even when the billing
                    // response could not be parsed; only onResponse starts it.
                    new RenderView().execute();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(CCAvenues.this);
                    // SocketException failures are not reported to Crashlytics; any other failure
                    // is logged twice, once tagged.
                    if (!(t instanceof SocketException)) {
                        Crashlytics.logException(new Throwable("getCustomerDetials " + t.toString()));
                        Crashlytics.logException(t);
                    }
                }
            });
        }
    }

    //Async Class to get rsa key
    private class RenderView extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            loaderDialog.showDialog(CCAvenues.this, false);
        }

        /**
         * Sends the order id to the key URL taken from the intent; the reply text is the key used
         * below.
         */
        protected Void doInBackground(Void... arg0) {
            String vResponse;
            ServiceHandler serviceHandler = new ServiceHandler();
            List<NameValuePair> postParams = new ArrayList<>();
            String order_id = dataIntent.getStringExtra("order_id");
            postParams.add(new BasicNameValuePair("order_id", order_id));
            Log.d("wallet request tran", dataIntent.getStringExtra("rsa_key_url") + "?" + postParams.toString());
            vResponse = serviceHandler.makeServiceCall(dataIntent.getStringExtra("rsa_key_url"), 1, postParams);
            Log.d("wallet request tran", "" + vResponse);
            // The reply counts as a key only when chkNull turns it into non-empty text that does
            // not contain "ERROR".
            if (!(ServiceUtility.chkNull(vResponse) + "").equals("")
                    && !((ServiceUtility.chkNull(vResponse) + "").indexOf("ERROR") > -1)) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", dataIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", dataIntent.getStringExtra("currency")));

                // The final character of the joined amount/currency string is dropped before it is
                // encrypted with the fetched key.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loaderDialog.dismissDialog(CCAvenues.this);
            Log.d("wallet request tran", "start:" + encVal);
            // JavaScript is enabled and the interface is registered under "HTMLOUT" before any
            // page loads, matching the name the injected script calls.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            webview.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    // After a redirect to a success or cancel URL, the script wraps the page's
                    // html element in head tags and passes it to processHTML.
                    if (url.contains("successPaymentResponseFromCCAPI") || url.contains("cancelPaymentResponseFromCCAPI")) {
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(CCAvenues.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                }
            });

            try {
                // The page is posted only when encryption produced a value; otherwise the WebView
                // stays empty.
                if (encVal != null) {
                    StringBuffer vPostParams = new StringBuffer();
                    vPostParams.append(ServiceUtility
                            .addToPostParams("access_code",
                                    dataIntent.getStringExtra("access_code")));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("merchant_id",
                                    dataIntent.getStringExtra("merchant_id")));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("order_id",
                                    dataIntent.getStringExtra("order_id")));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("redirect_url",
                                    dataIntent.getStringExtra("redirect_url")));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("cancel_url",
                                    dataIntent.getStringExtra("cancel_url")));
                    // The encrypted value is URL-encoded because it goes into a form body; the
                    // one-argument encode uses the platform default charset.
                    vPostParams.append(ServiceUtility
                            .addToPostParams("enc_val",
                                    URLEncoder.encode(encVal)));
                    //Add custom params
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_name",
                                    custName));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_zip",
                                    zipCode));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_address",
                                    custAddress));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_tel",
                                    custNumber));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_email",
                                    custEmail));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_city",
                                    city));
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_state",
                                    state));
                    // The billing country is always sent as "India".
                    vPostParams.append(ServiceUtility
                            .addToPostParams("billing_country",
                                    "India"));
                    Log.d("wallet request tran", vPostParams.toString());
                    // The final character is dropped as before, and the rest is sent as a UTF-8
                    // POST body.
                    String vPostParam = vPostParams.substring(0, vPostParams.length() - 1);
                    webview.postUrl(AvenuesParams.TRANS_URL, EncodingUtils.getBytes(vPostParam, "UTF-8"));
                }
            } catch (Exception e) {
                showToast("Exception occured while opening webview.");
                onBackPressed();
            }
        }
    }

    /**
     * An inner class, so processHTML can reach dataIntent, setResult and finish of the enclosing
     * activity.
     */
    class MyJavaScriptInterface {

        private boolean success = false;
        private String message = "";
        private String encResp;

        /**
         * Called from page JavaScript; the WebView runs such calls on a background thread, not the
         * main thread.
         */
        @JavascriptInterface
        public void processHTML(String data) {

            // Takes the text from the first "{" to the last "}" to pull the JSON out of the HTML.
            // For example, "<head><pre>{"success":true}</pre></head>" gives {"success":true}, and
            // text without braces gives "".
            int start = data.indexOf("{"), end = data.lastIndexOf("}");
            String html = (start >= 0 && end > start) ? data.substring(start, end + 1) : "";

            // With no JSON found, nothing happens and the activity stays open. Invalid JSON is
            // only printed, so no result is set either.
            if (html != null && !html.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(html);
                    success = jsonObject.optBoolean("success");
                    message = jsonObject.optString("message");
                    JSONObject paymentData = jsonObject.optJSONObject("data");
                    if (paymentData != null)
                        encResp = paymentData.optString("encResp");

                    // The result carries the raw page data, not the parsed fields, plus plain_id,
                    // which is 0 when the launching intent had none.
                    Intent intent = new Intent();
                    intent.putExtra("plain_id", dataIntent.getIntExtra("plain_id", 0));
                    intent.putExtra("paymentData", data);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Shows msg with "Toast: " in front, for the long duration.
     */
    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }
}
