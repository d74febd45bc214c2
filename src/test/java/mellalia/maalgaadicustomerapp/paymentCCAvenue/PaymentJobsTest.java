/*
 * Tests the wallet, add-money and pay-now flows against AppHost's server, with the Browser shadow
 * standing in for the payment gateway, which declines until setGatewayPaid(true). Screens are
 * reached from MainActivity's drawer, or from PaymentDialog and PaymentPayNowActivity built out of
 * queued intents. Each flow then runs the gateway page and checks the shown text, the wallet
 * balance and whether DBHelper still holds a pending transaction row. toppedUp seeds a paid wallet
 * credit by posting straight to the gateway and the app's server, with no screens involved. The
 * gateway's paid flag is shared between tests, so declineAgain resets it and the Browser shadow
 * after each test.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.firebase.messaging.RemoteMessage;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.FirebaseNotification.MyFirebaseMessagingService;
import mellalia.maalgaadicustomerapp.Interface.RetrofitApiCall;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.activity.PaymentDialog;
import mellalia.maalgaadicustomerapp.controller.DBHelper;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.payment.CCAvenues;
import mellalia.maalgaadicustomerapp.payment.FilterWalletFragment;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.Model.PaymentTransactionDataModel;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.AvenuesParams;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.RSAUtility;
import mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility.ServiceHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, adding money and paying for a booking, from the app's start through its own screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Browser.class)
public class PaymentJobsTest {

    @After
    public void declineAgain() {
        AppHost.SERVER.setGatewayPaid(false);
        AppHost.Browser.loading = null;
    }

    /** The drawer's Payment screen, once its list has loaded. */
    private static String wallet(MainActivity main) {
        AppHost.drawerItem(main, "Payment");
        // Lets the main looper run work the Payment screen posts with a delay of up to 300 ms.
        // After that, either the list has an adapter or the no-data view is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppHost.waitFor(() -> ((RecyclerView) main.findViewById(R.id.list)).getAdapter() != null || main.findViewById(R.id.no_data).isShown());
        return AppHost.texts(AppHost.shown(main).getView());
    }

    private static String shownTexts(MainActivity main) {
        return AppHost.texts(AppHost.shown(main).getView());
    }

    private static void click(View v) {
        v.performClick();
        // The always-true wait gives AppHost one pass to run what the click queued.
        AppHost.waitFor(() -> true);
    }

    /** Wallet, Add money, an amount typed in, Add money. */
    private static void addMoney(MainActivity main, String amount) {
        wallet(main);
        click(main.findViewById(R.id.fragment_payment_add_money_txt_id));
        ((EditText) main.findViewById(R.id.amountET)).setText(amount);
        // A blank amount leaves the button disabled, so this click then does nothing and the Add
        // money screen stays shown.
        click(main.findViewById(R.id.add_amount_btn));
    }

    /** A top-up of the customer's wallet made earlier through the gateway, as a paid order. */
    private static void toppedUp(long customerId, String amount) throws Exception {
        AppHost.SERVER.setGatewayPaid(true);
        // The order id is the customer id with "77" appended as text, so customer 15 gets order
        // "1577". The wallet entry checked later names this order.
        String order = customerId + "77";
        String key = new ServiceHandler().makeServiceCall(AvenuesParams.CURRENT_RSA_KEY_URL, 1, Arrays.asList(new BasicNameValuePair("order_id", order)));
        // The amount and currency are encrypted with the RSA key fetched for this order and posted
        // to the gateway. The encResp field of the page that comes back is then sent to the app's
        // server as the transaction status.
        String page = AppHost.http(AvenuesParams.TRANS_URL, "order_id=" + order + "&redirect_url=" + AvenuesParams.CURRENT_REDIRECT_URL
                + "&enc_val=" + URLEncoder.encode(RSAUtility.encrypt("amount=" + amount + "&currency=INR", key), "UTF-8"));
        Matcher enc = Pattern.compile("name=\"encResp\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(page, enc.find());
        DataController.getRetrofitInstance().create(RetrofitApiCall.class).sendTransactionStatus(new PaymentTransactionDataModel(
                "", amount, String.valueOf(customerId), enc.group(1), "", order, "true")).execute();
        // The decline is set back at once, so only this top-up is paid unless a test sets the flag
        // again.
        AppHost.SERVER.setGatewayPaid(false);
    }

    @Test
    public void walletShowsBalanceAndEntriesByDateRange() throws Exception {
        long id = AppHost.logIn("Meera Shah", "9800012001", "secret1").getUser().getId();
        toppedUp(id, "500");
        MainActivity main = AppHost.start();

        String wallet = wallet(main);
        assertTrue(wallet, wallet.startsWith("Payment\nCurrent balance\n\u20B9500\n"));
        assertTrue(wallet, wallet.contains("Payment\nAdded to wallet, order " + id + "77\nCredit \n500\nDebit \n0\nBalance \n500\n"));

        click(main.findViewById(R.id.filter));
        RecyclerView statement = main.findViewById(R.id.recycler_view);
        AppHost.waitFor(() -> statement.getAdapter().getItemCount() == 1);
        // The statement lists the single 500 rupee entry.
        assertTrue(shownTexts(main), shownTexts(main).contains("\u20B9500\n"));

        // FilterWalletFragment is put in place directly, and executePendingTransactions makes its
        // views exist before filter_list is looked up.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.root_container, new FilterWalletFragment()).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView filtered = main.findViewById(R.id.filter_list);
        AppHost.waitFor(() -> filtered.getAdapter() != null && filtered.getAdapter().getItemCount() == 1);
        // A range that ends yesterday leaves out today's top-up.
        click(main.findViewById(R.id.end_date_layout));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // With yesterday as the end date, the range no longer covers today's top-up, so after
        // Apply the filtered list must be empty.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(main.findViewById(R.id.btnApply));
        AppHost.waitFor(() -> filtered.getAdapter().getItemCount() == 0);
    }

    @Test
    public void addMoneyDeclinedThenPaid() throws Exception {
        AppHost.logIn("Kiran Rao", "9800012002", "secret1");
        MainActivity main = AppHost.start();
        addMoney(main, "250");
        AppHost.gatewayPageLoads();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TransactionFailedFragment
                && ((TextView) main.findViewById(R.id.transaction_failed_date_txt_id)).length() > 0);
        String failed = shownTexts(main);
        assertTrue(failed, failed.contains("\u20B9250 Add money to wallet failed\nYour transaction of Rs 250 was declined by the bank (Failure).\nOrder Id - "));
        // The declined top-up leaves the balance at 0 and leaves no pending transaction row in
        // DBHelper.
        assertTrue(failed, failed.contains("Wallet Balance \u20B90"));
        assertEquals(null, new DBHelper(main).getPaymentTransactionData());

        AppHost.SERVER.setGatewayPaid(true);
        addMoney(main, "250");
        AppHost.gatewayPageLoads();
        AppHost.waitFor(() -> AppHost.shown(main) instanceof TransactionStatusScreen
                && ((TextView) main.findViewById(R.id.date_tv)).length() > 0);
        String paid = shownTexts(main);
        assertTrue(paid, paid.startsWith("Payment successful\n\u20B9250\nOrder Id - "));
        // After the paid top-up of 250 the balance is 250, and the wallet list shows that amount.
        assertTrue(paid, paid.endsWith("Wallet Balance \u20B9250 \n"));
        assertTrue(wallet(main).contains("\u20B9250\n"));
    }

    @Test
    public void addMoneyRefusesEmptyOrZeroAndSendsAPendingResultOnALaterBackPress() throws Exception {
        AppHost.logIn("Sunil Jain", "9800012004", "secret1");
        MainActivity main = AppHost.start();
        addMoney(main, "");
        Button add = main.findViewById(R.id.add_amount_btn);
        EditText amount = main.findViewById(R.id.amountET);
        assertFalse(add.isEnabled());
        // Both blank and "0" keep the button disabled. "00" is typed and clicked, but the Add
        // money screen stays, so that amount is turned down on the click.
        amount.setText("0");
        assertFalse(add.isEnabled());
        amount.setText("00");
        click(add);
        assertTrue(AppHost.shown(main) instanceof AddAmountScreen);

        // The gateway answers paid, but the connection is gone when its result page arrives.
        AppHost.SERVER.setGatewayPaid(true);
        amount.setText("300");
        click(add);
        AppHost.waitFor(() -> AppHost.Browser.loading != null);
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network when the paid result page arrives, the status screen still shows,
        // and the 300 rupee transaction is kept in DBHelper as a pending row.
        shadowOf(net).setActiveNetworkInfo(null);
        AppHost.gatewayPageLoads();
        assertTrue(AppHost.shown(main) instanceof TransactionStatusScreen);
        DBHelper db = new DBHelper(main);
        assertEquals("300", db.getPaymentTransactionData().getAmount());

        shadowOf(net).setActiveNetworkInfo(online);
        // Once the network is back, a back press sends the pending row. The wait ends when the row
        // is gone, and the wallet then shows 300.
        main.onBackPressed();
        AppHost.waitFor(() -> db.getPaymentTransactionData() == null);
        assertTrue(wallet(main).contains("\u20B9300\n"));
    }

    /** The next start of the app: MainActivity finds the pending pay-now row and opens PaymentDialog; Pay now. */
    private static PaymentPayNowActivity payFromReminder(String shows) {
        MainActivity main = AppHost.start();
        Intent next;
        // Intents the start-up queued ahead of PaymentDialog are taken off and dropped, one by
        // one, until PaymentDialog is reached.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(PaymentDialog.class.getName()));
        PaymentDialog dialog = Robolectric.buildActivity(PaymentDialog.class, next).setup().get();
        assertEquals(shows, AppHost.texts(dialog.getWindow().getDecorView()));
        click(dialog.findViewById(R.id.btn_pay_now));
        return Robolectric.buildActivity(PaymentPayNowActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
    }

    private static String paid(PaymentPayNowActivity pay, Class<?> screen, int dateId) {
        // The result fragment counts as ready only when it is shown and its date field has text,
        // because the date is filled in after the screen appears.
        AppHost.waitFor(() -> screen.isInstance(pay.getSupportFragmentManager().findFragmentById(R.id.frame_contener))
                && ((TextView) pay.findViewById(dateId)).length() > 0);
        return AppHost.texts(pay.findViewById(R.id.frame_contener));
    }

    @Test
    public void payNowForABookingFromTheReminderFoundAtStart() throws Exception {
        AppHost.logIn("Arjun Das", "9800012003", "secret1");
        Map<String, String> push = new HashMap<>();
        push.put("type", MyFirebaseMessagingService.BOOKING_NOTIFICATION);
        push.put("title", "Payment due");
        push.put("message", "{\"amount\":\"350\",\"text\":\"Kindly pay Rs 350 for booking 4521\",\"booking_id\":\"4521\"}");
        // The push is delivered straight to the messaging service. Its JSON message supplies the
        // amount and text that the reminder shows at the next start.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        String reminder = "Payment due\nAmount: \u20B9 350\nKindly pay Rs 350 for booking 4521\nLater\nPay Now\n";

        PaymentPayNowActivity pay = payFromReminder(reminder);
        AppHost.gatewayPageLoads();
        String failed = paid(pay, PayNowTransactionFailedFragment.class, R.id.transaction_failed_date_txt_id);
        assertTrue(failed, failed.contains("\u20B9350 Add money to wallet failed\nYour transaction of Rs 350 was declined by the bank (Failure).\n"));

        AppHost.SERVER.setGatewayPaid(true);
        // After the decline, the reminder's text becomes the gateway's failure message, and its
        // amount stays 350.
        pay = payFromReminder(reminder.replace("Kindly pay Rs 350 for booking 4521", "Your transaction of Rs 350 was declined by the bank (Failure)."));
        AppHost.gatewayPageLoads();
        String done = paid(pay, PayNowTransactionStatusScreen.class, R.id.date_tv);
        assertTrue(done, done.startsWith("Payment successful\n\u20B9350\nOrder Id - "));
        // Paying a booking does not credit the wallet, so the balance shown stays 0. The pay-now
        // pending row must be gone afterwards.
        assertTrue(done, done.endsWith("Wallet Balance \u20B90 \n"));
        assertEquals(null, new DBHelper(pay).getPaymentPayNowTransactionData());
    }

    @Test
    public void ccAvenuesReturnsTheGatewaysAnswerToItsCaller() throws Exception {
        long id = AppHost.logIn("Neha Gupta", "9800012005", "secret1").getUser().getId();
        Intent order = new Intent(DataController.getInstance(), CCAvenues.class)
                .putExtra("access_code", AvenuesParams.CURRENT_ACCESS_CODE).putExtra("merchant_id", "M1")
                .putExtra("order_id", id + "88").putExtra("currency", "INR").putExtra("amount", "999")
                .putExtra("redirect_url", AvenuesParams.CURRENT_REDIRECT_URL).putExtra("cancel_url", AvenuesParams.CURRENT_CANCEL_URL)
                .putExtra("rsa_key_url", AvenuesParams.CURRENT_RSA_KEY_URL).putExtra("plain_id", 2);
        // No test here has set the gateway to pay, so this order is declined. CCAvenues still
        // finishes with RESULT_OK and returns plain_id 2 unchanged, and the decline shows up only
        // inside paymentData.
        CCAvenues plan = Robolectric.buildActivity(CCAvenues.class, order).setup().get();
        AppHost.gatewayPageLoads();
        assertTrue(plan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(plan).getResultCode());
        assertEquals(2, shadowOf(plan).getResultIntent().getIntExtra("plain_id", 0));
        assertTrue(shadowOf(plan).getResultIntent().getStringExtra("paymentData").contains("\"success\":false,\"message\":\"Your transaction of Rs 999 was declined by the bank (Failure).\""));
    }
}
