package com.wooplr.spotlight.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Spotlight's PreferencesManager: not the real library; remembers in
 * SharedPreferences which usage ids have been shown.
 */
public class PreferencesManager {

    private static final String PREFS = "spotlight_standin";

    private final SharedPreferences prefs;

    public PreferencesManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return prefs.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        prefs.edit().putBoolean(usageId, true).apply();
    }

    public void resetAll() {
        prefs.edit().clear().apply();
    }
}
