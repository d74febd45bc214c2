package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps Marker: not the real library; a marker placed on the stand-in
 * GoogleMap. It keeps its options and takes itself off the map's list on remove().
 */
public final class Marker {

    private final MarkerOptions options;
    private final List<Marker> markers;

    /** markers: the map's list that holds this marker. */
    public Marker(MarkerOptions options, List<Marker> markers) {
        this.options = options;
        this.markers = markers;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void remove() {
        markers.remove(this);
    }
}
