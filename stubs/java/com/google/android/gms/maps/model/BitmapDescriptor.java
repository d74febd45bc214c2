package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps BitmapDescriptor: not the real library; it keeps the drawable
 * resource id of a marker icon.
 */
public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
