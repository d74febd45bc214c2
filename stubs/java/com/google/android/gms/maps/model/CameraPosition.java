package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps CameraPosition: not the real library; the camera's target and
 * zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
