package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric: not the real library; with() only records (and logs) the kits it is
 * given, there is no Fabric service here.
 */
public class Fabric {

    private static List<Crashlytics> kits = Collections.emptyList();

    /**
     * This only records the kits; the real Fabric.with starts them and returns Fabric.
     */
    public static void with(Context context, Crashlytics... newKits) {
        kits = Arrays.asList(newKits);
        Log.i("Fabric", "kits: " + kits);
    }
}
