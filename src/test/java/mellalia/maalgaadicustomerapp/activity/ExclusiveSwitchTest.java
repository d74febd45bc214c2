package mellalia.maalgaadicustomerapp.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExclusiveSwitchTest {

    private static MainActivity start(Intent next) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);
        return main;
    }

    private static Switch pressSwitch(MainActivity main) {
        Switch sw = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.isExclusive);
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
        return sw;
    }

    @Test
    public void switchToExclusiveWithPlan() throws Exception {
        AppHost.logIn("Kiran Rao", "9812345672", "secret1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = start(shadowOf(splash).getNextStartedActivity());
        Switch sw = pressSwitch(main);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("ASK " + AppHost.texts(ask.getWindow().getDecorView()) + " " + sw.isChecked() + " " + sw.getText());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult plans = planChooser(main);
        System.out.println("PLANS " + plans.intent + " " + plans.requestCode);
        ExclusivePlanActivity chooser = Robolectric.buildActivity(ExclusivePlanActivity.class, plans.intent).setup().get();
        ListView list = chooser.findViewById(R.id.plan_list);
        System.out.println("LIST " + AppHost.texts(list));
        list.performItemClick(null, 0, 0);
        shadowOf(main).receiveResult(plans.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent again = shadowOf(main).getNextStartedActivity();
        System.out.println("AGAIN " + again + " " + main.isFinishing());
        MainActivity main2 = start(again);
        Dialog prompt = ShadowDialog.getLatestDialog();
        System.out.println("PROMPT " + AppHost.texts(prompt.getWindow().getDecorView()));
        prompt.findViewById(R.id.button_yes).performClick();
        AppHost.waitFor(() -> true);
        System.out.println("FRAG " + main2.getSupportFragmentManager().findFragmentById(R.id.root_container));
        Switch sw2 = ((NavigationView) main2.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.isExclusive);
        System.out.println("SW " + sw2.isChecked() + " " + sw2.getText());
        System.out.println("DRAWER " + AppHost.texts(main2.findViewById(R.id.navigation_drawer_recycler_view)));
    }

    private static org.robolectric.shadows.ShadowActivity.IntentForResult planChooser(MainActivity main) {
        org.robolectric.shadows.ShadowActivity.IntentForResult[] found = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        AppHost.waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(ExclusivePlanActivity.class.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }
}
