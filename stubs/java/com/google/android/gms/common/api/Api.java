package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api token: not the real library; names an API that a
 * GoogleApiClient is built with.
 */
public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
