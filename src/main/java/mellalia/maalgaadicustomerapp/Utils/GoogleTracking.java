/*
 * Keeps one Google Analytics tracker for the whole process.
 */
package mellalia.maalgaadicustomerapp.Utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class GoogleTracking {

    private static Tracker mTracker;

    /**
     * The app's one Tracker, made on first use and kept.
     */
    public static synchronized Tracker getDefaultTracker(Context context) {
        // The class lock makes concurrent first calls build only one tracker.
        if (mTracker == null) {
            // The application context is used so the cached tracker holds no activity.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            mTracker = analytics.newTracker("YOUR_TRACKING_ID");
        }
        return mTracker;
    }
}
