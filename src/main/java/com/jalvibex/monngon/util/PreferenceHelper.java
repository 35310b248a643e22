/*
 * Wraps the app's private preferences to remember whether the first launch has happened;
 * isFirstLaunch reads true until setFirstLaunch stores false.
 */
package com.jalvibex.monngon.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static final String PREFS_NAME = "monngon";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private final SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        // apply updates the in-memory value at once and writes to disk later, so a read right
        // after this already sees the new flag.
        prefs.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }
}
