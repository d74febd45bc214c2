package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnCompleteListener: not the real library.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
