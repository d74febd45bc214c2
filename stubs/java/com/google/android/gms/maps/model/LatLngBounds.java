package com.google.android.gms.maps.model;

/**
 * Stand-in for the Google Maps LatLngBounds: not the real library; a south-west and a north-east
 * corner. toString gives "swLat,swLng|neLat,neLng", the form Retrofit puts in a query.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check that northeast lies north, unlike the real class.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        return southwest + "|" + northeast;
    }
}
