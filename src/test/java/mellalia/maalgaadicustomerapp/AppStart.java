package mellalia.maalgaadicustomerapp;

import android.app.Activity;
import android.content.Intent;

import mellalia.maalgaadicustomerapp.Registration.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as the README runs it: the stand-in server, the splash screen through the
 * application of the manifest, then each activity that the screen starts; prints the texts of the
 * last screen and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppHost.SERVER.url());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Follows at most 5 activity starts and stops early at a screen that starts none.
        for (int step = 0; step < 5; step++) {
            // Includes delayed tasks, so a splash that starts the next screen after a delay still
            // gets there.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The next activity's class is loaded by the name in its intent, so any screen the app
            // starts can be built.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        AppHost.waitFor(() -> true);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println(AppHost.texts(screen.getWindow().getDecorView()));
        System.out.println("picture: " + AppHost.png(screen, "start").getAbsolutePath());
    }
}
