package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps BitmapDescriptorFactory: not the real library.
 */
public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
