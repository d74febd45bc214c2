package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Play services' FusedLocationProviderClient: not the real library; the
 * last location is the last known one of Android's LocationManager, in a task already complete.
 */
public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        try {
            return new Task<>(FusedLocationProviderApi.lastKnownLocation(context), null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }
}
