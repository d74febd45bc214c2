/*
 * Runs a card payment in a web view for both wallet and pay-now payments. It first loads the
 * user's billing details from the server. A background task then fetches an RSA key for the order
 * and encrypts the amount and currency with it. Finally it posts the encrypted value, order data
 * and billing fields to the gateway's transaction URL. When the gateway reaches its success or
 * cancel response page, a JavaScript bridge reads that page's JSON, saves a transaction record
 * locally and swaps in a status or failure screen; all order data comes from the fragment
 * arguments.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Utils.AlertUtils;
import mellalia.maalgaadicustomerapp.Utils.LoaderDialog;
import mellalia.maalgaadicustomerapp.Utils.NetworkAvailablity;
import mellalia.maalgaadicustomerapp.Utils.SnakeAlert;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;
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

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentWebviewScreen extends Fragment {
    private WebView webview;
    private Bundle dataIntent;
    String html, encVal;
    Intent mainIntent;
    // widgets
    private ProgressDialog dialog;
    private AlertUtils alertUtils;
    private View view;
    private LoaderDialog loaderDialog;
    /**
     * Billing fields start empty and keep those values if the billing reply has no usable data, so
     * the gateway form is still posted, with blank billing fields.
     */
    private String zipCode = "", city = "", state = "",custNumber = "",custName="",custEmail = "",custAddress = "";
    private RetrofitApiCall apiClient;
    private DBHelper dbHelper;
    /**
     * Written on the UI thread in onPageFinished and read on the JavaScript bridge thread in
     * processHTML, hence volatile. It gates the bridge so that only a result page is processed,
     * and only once per load.
     */
    private volatile boolean resultPageLoaded = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_webview, container, false);
        setHasOptionsMenu(true);
        alertUtils = new AlertUtils();
        loaderDialog = new LoaderDialog();
        dbHelper = new DBHelper(getActivity());
        apiClient = DataController.getRetrofitInstance().create(RetrofitApiCall.class);

        dataIntent = getArguments();
        alertUtils = new AlertUtils();

        webview = (WebView) view.findViewById(R.id.webview);

        if (NetworkAvailablity.chkStatus(getActivity())) {
            Call<JsonObject> call = apiClient.getUserBillingInfo("" + DataController.getInstance().getUserData().getUser().getId());
            loaderDialog.showDialog(getActivity(), false);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<com.google.gson.JsonObject> response) {
                    try {
                        loaderDialog.dismissDialog(getActivity());
                        Log.d("wallet response", response.body().toString());

                        if (response.isSuccessful()) {
                            JsonObject jsonObject = response.body().getAsJsonObject();
                            if (jsonObject.get("success").getAsBoolean()) {

                                JsonObject data = response.body().getAsJsonObject("data");

                                if (data != null) {
                                    custNumber = data.get("cust_number").getAsString();
                                    custName = data.get("cust_name").getAsString();
                                    custEmail = data.get("cust_email").getAsString();
                                    custAddress = data.get("cust_address").getAsString();
                                    zipCode = data.get("zip_code").getAsString();
                                    city = data.get("city").getAsString();
                                    state = data.get("state").getAsString();

                                }
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // The render task starts after any reply, including an unsuccessful or
                    // unparsable one, but only while the fragment is attached. onFailure never
                    // starts it, so the web view stays empty after a network failure.
                    if (!isAdded()) return;
                    new RenderView().execute();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    loaderDialog.dismissDialog(getActivity());
                    if (!isAdded()) return;
                    if (t instanceof SocketException) {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.poor_internet_connection), view);
                    } else {
                        SnakeAlert.setSnake(getActivity(), getString(R.string.server_error), view);
                        Crashlytics.logException(new Throwable("getCustomerDetials " + t.toString()));
                        Crashlytics.logException(t);
                    }
                }
            });
        } else
            SnakeAlert.setSnake(getActivity(), getString(R.string.no_network_connection), view);


        return view;
    }



    // Show Toast message
    public void showToast(String msg) {
        Toast.makeText(getActivity(), "Toast: " + msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Fetches the key and encrypts off the main thread, then sets up and loads the web view on the
     * main thread in onPostExecute.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loaderDialog.showDialog(getActivity(), false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            ServiceHandler serviceHandler = new ServiceHandler();

            List<BasicNameValuePair> postDataList = new ArrayList<BasicNameValuePair>();

            String orderid = dataIntent.getString("order_id");

            postDataList.add(new BasicNameValuePair("order_id", orderid));

            Log.d("wallet request tran", dataIntent.getString("rsa_key_url") + "?" + postDataList.toString());

            // Posts the order id to the key URL from the arguments; the reply body is used
            // directly as the key text for encryption.
            String rsaResponse = serviceHandler.makeServiceCall(dataIntent.getString("rsa_key_url"), 1, postDataList);

            Log.d("wallet request tran", "" + rsaResponse);

            // A null, empty or error-containing reply leaves encVal null, and onPostExecute then
            // skips the post, so no payment page loads.
            if (!ServiceUtility.chkNull(rsaResponse).equals("")
                    && ServiceUtility.chkNull(rsaResponse).toString()
                    .indexOf("ERROR") == -1) {
                StringBuffer postParam = new StringBuffer("");
                postParam.append(ServiceUtility.addToPostParams("amount", dataIntent.getString("amount")));

                postParam.append(ServiceUtility.addToPostParams("currency", dataIntent.getString("currency")));

                // The last character of the built amount-and-currency string is dropped before
                // encryption.
                encVal = RSAUtility.encrypt(postParam.substring(0, postParam.length() - 1), rsaResponse);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            loaderDialog.dismissDialog(getActivity());
            Log.d("wallet request tran", "start:" + encVal);


            webview.getSettings().setJavaScriptEnabled(true);


            // A local class, so it can reach the enclosing fragment's arguments, database helper
            // and activity. Its fields hold the values parsed from the result page and keep their
            // defaults when parsing finds nothing.
            class MyJavaScriptInterface {

                private boolean success = false;
                private String encResp;
                private String message = "";

                @JavascriptInterface
                public void processHTML(String html) {

                    // The page script can call this more than once. The flag is cleared before
                    // parsing, so any later call for the same load returns at once.
                    if (!resultPageLoaded) {
                        return;
                    }
                    resultPageLoaded = false;

                    // process the html as needed by the app

                    int jsonStart = html.indexOf("{");
                    int jsonEnd = html.lastIndexOf("}");
                    // Takes everything from the first opening brace to the last closing brace,
                    // inclusive. For example, with "ab{x}c" jsonStart is 2, jsonEnd is 4 and the
                    // text is "{x}". With no such brace pair the text is empty, success stays
                    // false and encResp stays null.
                    String mytext = (jsonStart >= 0 && jsonEnd > jsonStart) ? html.substring(jsonStart, jsonEnd + 1) : "";

                    if (mytext != null && !mytext.equalsIgnoreCase("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(mytext);
                            // optBoolean and optString give false and an empty string for missing
                            // keys, so a page without these keys is handled as a failed payment.
                            success = jsonObject.optBoolean("success");
                            message = jsonObject.optString("message");
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {

                                encResp = dataObject.optString("encResp");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // The record is built even when nothing was parsed, so a failure or cancel is
                    // stored too, with success saved as the text "true" or "false".
                    PaymentTransactionDataModel transactionModel = new PaymentTransactionDataModel(dataIntent.getString("booking_id"), dataIntent.getString("amount"), DataController.getInstance().getUserData().getUser().getId().toString(), encResp, message,dataIntent.getString("order_id"),String.valueOf(success));


                    // The "paynow" argument picks both the save method and the container for the
                    // next screen: pay-now results go to frame_contener, and others to
                    // root_container. A missing key reads as false.
                    if (dataIntent.getBoolean("paynow")) {
                        try {
                            // Saving comes before the screen swap because the pay-now status
                            // screen reads a stored pay-now record as it builds its view. A save
                            // error is only printed, and the swap still happens.
                            dbHelper.savePayNowPaymentTransaction(transactionModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The screen shown depends only on the parsed success flag, not on whether
                        // the success URL or the cancel URL was loaded.
                        if (success) {
                            PayNowTransactionStatusScreen fragmentTransactionStatus = new PayNowTransactionStatusScreen();
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.frame_contener, fragmentTransactionStatus).commit();

                        } else {
                            PayNowTransactionFailedFragment fragmentTransactionStatus = new PayNowTransactionFailedFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.frame_contener, fragmentTransactionStatus).commit();

                        }

                    } else {


                        try {
                            dbHelper.savePaymentTransaction(transactionModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (success) {
                            TransactionStatusScreen fragmentTransactionStatus = new TransactionStatusScreen();
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, fragmentTransactionStatus).commit();

                        } else {
                            TransactionFailedFragment fragmentTransactionStatus = new TransactionFailedFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out).replace(R.id.root_container, fragmentTransactionStatus).commit();

                        }


                    }


                }
            }
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);

                    // Hand the gateway's result page to the JavaScript interface
                    boolean isResultPage = url != null && (url.contains("successPaymentResponseFromCCAPI") || url.contains("cancelPaymentResponseFromCCAPI"));
                    // Every finished page resets the flag, so a page that loads later and is not a
                    // result page cannot be processed because of an earlier true value.
                    resultPageLoaded = isResultPage;
                    if (isResultPage) {
                        // Injects script that passes the inner markup of the page's html element,
                        // wrapped in head tags, to the bridge registered as HTMLOUT.
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();

                }

            });

            try {


                // Strips every run of non-word characters, spaces included, so "Mr. X Y" becomes
                // "MrXY" before it is sent as the billing name.
                custName = custName.replaceAll("\\W+", "");

                if (encVal != null) {
                    StringBuffer vPostParams = new StringBuffer();
                    vPostParams.append(ServiceUtility.addToPostParams("access_code", dataIntent.getString("access_code")));
                    vPostParams.append(ServiceUtility.addToPostParams("merchant_id", dataIntent.getString("merchant_id")));
                    vPostParams.append(ServiceUtility.addToPostParams("order_id", dataIntent.getString("order_id")));
                    vPostParams.append(ServiceUtility.addToPostParams("redirect_url", dataIntent.getString("redirect_url")));
                    vPostParams.append(ServiceUtility.addToPostParams("cancel_url", dataIntent.getString("cancel_url")));
                    // Only the encrypted value is URL-encoded here; the other fields are passed to
                    // addToPostParams as they are.
                    vPostParams.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_name", custName));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_zip", zipCode));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_address", custAddress));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_tel", custNumber));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_email", custEmail));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_city", city));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_state", state));
                    vPostParams.append(ServiceUtility.addToPostParams("billing_country", "India"));

                    Log.d("request web start", vPostParams.toString());
                    // Drops the last character of the built string, then sends the rest as the
                    // UTF-8 POST body.
                    String vPostParam = vPostParams.substring(0, vPostParams.length() - 1);
                    webview.postUrl(AvenuesParams.TRANS_URL, EncodingUtils.getBytes(vPostParam, "UTF-8"));
                }
            } catch (Exception e) {
                // Any exception while building or posting the form shows a toast and leaves this
                // screen through the activity's back handling.
                showToast("Exception occured while opening webview.");
                getActivity().onBackPressed();
            }
        }
    }
}
