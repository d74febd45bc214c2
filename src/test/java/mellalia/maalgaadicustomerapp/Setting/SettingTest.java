package mellalia.maalgaadicustomerapp.Setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mellalia.maalgaadicustomerapp.AppHost;
import mellalia.maalgaadicustomerapp.R;
import mellalia.maalgaadicustomerapp.Registration.SplashActivity;
import mellalia.maalgaadicustomerapp.activity.MainActivity;
import mellalia.maalgaadicustomerapp.controller.DataController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static MainActivity start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> true);
        return main;
    }

    private static void drawerItem(MainActivity main, String title) {
        RecyclerView drawer = main.findViewById(R.id.navigation_drawer_recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            drawer.scrollToPosition(i);
            drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder row = drawer.findViewHolderForAdapterPosition(i);
            if (title.equals(((TextView) row.itemView.findViewById(R.id.drawer_title_txt)).getText().toString())) {
                row.itemView.performClick();
                AppHost.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    @Test
    public void explore() throws Exception {
        AppHost.logIn("Sunil Das", "9812345673", "secret1");
        MainActivity main = start();
        drawerItem(main, "Settings");
        AppHost.waitFor(() -> DataController.getInstance().getSetting() != null && DataController.getInstance().getSetting().getData() != null);
        System.out.println("FRAG " + shown(main) + "\n" + AppHost.texts(shown(main).getView()));
        for (int id : new int[]{R.id.ll_message, R.id.ll_emails, R.id.ll_app, R.id.ll_invoice, R.id.ll_language, R.id.ll_other}) {
            shown(main).getView().findViewById(id).performClick();
            AppHost.waitFor(() -> true);
            System.out.println("FRAG " + shown(main) + "\n" + AppHost.texts(shown(main).getView()));
            main.onBackPressed();
            AppHost.waitFor(() -> true);
            Thread.sleep(300);
            AppHost.waitFor(() -> true);
            System.out.println("BACK " + shown(main));
        }
        drawerItem(main, "Terms & Conditions");
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        System.out.println("FRAG " + shown(main) + "\n" + AppHost.texts(shown(main).getView()));
        drawerItem(main, "Help");
        System.out.println("FRAG " + shown(main));
    }
}
