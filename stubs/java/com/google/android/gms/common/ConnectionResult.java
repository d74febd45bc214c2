package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: not the real library; the stand-in
 * client always connects, so only the SUCCESS code is used.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
