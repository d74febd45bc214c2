/*
 * Drives the exclusive switch in MainActivity's drawer header, with AppHost standing in for the
 * server and, through the Browser shadow, the payment gateway. Flipping the switch to exclusive
 * and confirming opens ExclusivePlanActivity for a result. Its first plan starts CCAvenues, and
 * the results are passed back by hand with receiveResult: CCAvenues to the chooser, then the
 * chooser to MainActivity. Flipping back to market place makes MainActivity start itself again,
 * and the test builds that new instance from the queued intent. Whether the gateway pays is shared
 * server state, so each test sets it and the @After methods set it back.
 */
package mellalia.maalgaadicustomerapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Switch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.FavouriteDriver.FavouriteDrivers;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.controller.DataController;
import mellalia.maalgaadicustomerapp.payment.CCAvenues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market place / exclusive switch in the drawer header. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.Browser.class)
public class ExclusiveSwitchTest {

    /** Answers still on their way must not land in the next test. */
    @After
    public void settle() {
        AppHost.settle();
    }

    @After
    public void declineAgain() {
        // Turns the gateway back to declining and clears the page the Browser shadow was loading,
        // so the next test starts from a declined, idle gateway.
        AppHost.SERVER.setGatewayPaid(false);
        AppHost.Browser.loading = null;
    }

    private static MainActivity start(Intent next) {
        // setup() creates, starts and resumes the activity. The always-true wait gives AppHost one
        // pass to run the work that start-up queued.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);
        return main;
    }

    /**
     * Waits for the server's answer to restart MainActivity. The intents started before it (the
     * home's location request, the plan chooser, the gateway) stay queued behind it, so the wait
     * is for MainActivity itself.
     */
    private static Intent restart(MainActivity from) {
        AppHost.waitFor(() -> {
            // peek leaves the queue as it is, so the check can repeat until MainActivity arrives.
            // getNextStartedActivity then takes that intent off the queue.
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    private static MainActivity startLoggedIn(String name, String phone) throws Exception {
        AppHost.logIn(name, phone, "secret1");
        return AppHost.start();
    }

    private static Switch exclusiveSwitch(MainActivity main) {
        // The switch sits in the first header view of the NavigationView, not in the activity
        // layout, so it has to be found through getHeaderView(0).
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.isExclusive);
    }

    /** Flips the switch as a finger does, and answers the confirmation. */
    private static Switch flip(MainActivity main, int answer) {
        Switch sw = exclusiveSwitch(main);
        // Holding the pressed state around the click makes isPressed() true while the click runs,
        // as it is during a real touch.
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // By the time the dialog shows, the click has already toggled the switch. A checked switch
        // therefore asks about "Exclusive" and an unchecked one about "Market place".
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("Are you sure, You want to switch to " + (sw.isChecked() ? "Exclusive" : "Market place")));
        ask.getButton(answer).performClick();
        AppHost.waitFor(() -> true);
        return sw;
    }

    private static ShadowActivity.IntentForResult planChooser(MainActivity main) {
        // A one-element array lets the lambda record its find, since a lambda can only capture
        // locals that are effectively final.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        AppHost.waitFor(() -> {
            // getNextStartedActivityForResult removes each intent it returns. Intents for other
            // screens are dropped until the plan chooser turns up, and found[0] keeps it after
            // that.
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(ExclusivePlanActivity.class.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the first plan, pays its price through CCAvenues, and hands the chooser's answer to main. */
    private static void choosePlanAndPay(MainActivity main) {
        ShadowActivity.IntentForResult plans = planChooser(main);
        ExclusivePlanActivity chooser = Robolectric.buildActivity(ExclusivePlanActivity.class, plans.intent).setup().get();
        ListView list = chooser.findViewById(R.id.plan_list);
        // The first row must be the 1500 rupee monthly plan, because the amount and plan id
        // checked below follow from it.
        assertTrue(AppHost.texts(list).startsWith("Monthly Exclusive  \u20B9 1500\n"));
        // Clicking position 0 picks that first plan, which must start CCAvenues with amount "1500"
        // and plain_id 1.
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult order = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(CCAvenues.class.getName(), order.intent.getComponent().getClassName());
        assertEquals("1500", order.intent.getStringExtra("amount"));
        assertEquals(1, order.intent.getIntExtra("plain_id", 0));
        CCAvenues pay = Robolectric.buildActivity(CCAvenues.class, order.intent).setup().get();
        // Lets the gateway page finish so that CCAvenues sets its result code and result intent
        // before they are read on the next line.
        AppHost.gatewayPageLoads();
        // The order matters. The chooser finishes only after it gets CCAvenues' answer, as the
        // assertion checks, and only then does it have a result to hand to MainActivity.
        shadowOf(chooser).receiveResult(order.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(chooser.isFinishing());
        shadowOf(main).receiveResult(plans.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** The server's last answer to exclusivePlanActivate, as MainActivity logs it. */
    private static String lastAnswer() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("exclusivePlanActive");
        // Returns an empty string when nothing has been logged, so the contains checks fail with a
        // readable message instead of an index error.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void switchToExclusiveWithAPlan() throws Exception {
        MainActivity main = startLoggedIn("Kiran Rao", "9812345672");
        assertEquals("Switch to exclusive", exclusiveSwitch(main).getText().toString());

        // Declined at the gateway: the server answers 402 and the customer gets no plan.
        flip(main, DialogInterface.BUTTON_POSITIVE);
        choosePlanAndPay(main);
        // The latest dialog at this point is the loader for the activation call. Waiting until it
        // closes means the server's answer has been logged.
        Dialog loader = ShadowDialog.getLatestDialog();
        AppHost.waitFor(() -> !loader.isShowing());
        assertTrue(lastAnswer(), lastAnswer().contains("\"status\":402,\"message\":\"Payment is required\""));
        assertFalse(main.isFinishing());
        // After the 402 answer the user's plan id stays at 0.
        assertEquals(0, DataController.getInstance().getUserData().getUser().getPlanId());

        // The app leaves the switch on; the customer turns it off, then on again and pays.
        assertTrue(exclusiveSwitch(main).isChecked());
        // Confirming the switch back to market place makes the server's answer restart
        // MainActivity, and start builds that new instance.
        flip(main, DialogInterface.BUTTON_POSITIVE);
        MainActivity market = start(restart(main));
        assertFalse(exclusiveSwitch(market).isChecked());
        AppHost.SERVER.setGatewayPaid(true);
        flip(market, DialogInterface.BUTTON_POSITIVE);
        choosePlanAndPay(market);
        // With the gateway paying, activation succeeds and MainActivity restarts itself. The
        // restart intent is taken before checking that the old instance is finishing.
        Intent again = restart(market);
        assertTrue(market.isFinishing());
        assertTrue(lastAnswer(), lastAnswer().contains("\"status\":200,\"message\":\"Plan activated\""));
        assertEquals(1, DataController.getInstance().getUserData().getUser().getPlanId());

        MainActivity restarted = start(again);
        // The restarted activity prompts about missing exclusive drivers. Its yes button must open
        // FavouriteDrivers in the root container.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(prompt.getWindow().getDecorView()).contains("haven't added any exclusive drivers"));
        prompt.findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> true);
        assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof FavouriteDrivers);
        assertTrue(exclusiveSwitch(restarted).isChecked());
        assertEquals("Switch to Market place", exclusiveSwitch(restarted).getText().toString());
    }

    @Test
    public void noAndAnUnchosenPlanPutTheSwitchBack() throws Exception {
        MainActivity main = startLoggedIn("Lata Joshi", "9812345676");
        // Answering no puts the switch back, so it reads unchecked again.
        Switch sw = flip(main, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(sw.isChecked());

        flip(main, DialogInterface.BUTTON_POSITIVE);
        assertTrue(sw.isChecked());
        ShadowActivity.IntentForResult plans = planChooser(main);
        // A canceled result with no data stands for leaving the chooser without picking a plan.
        // The switch must go back to off, and the plan id stays 0.
        shadowOf(main).receiveResult(plans.intent, Activity.RESULT_CANCELED, null);
        AppHost.waitFor(() -> true);
        assertFalse(sw.isChecked());
        assertFalse(main.isFinishing());
        assertEquals(0, DataController.getInstance().getUserData().getUser().getPlanId());
    }
}
