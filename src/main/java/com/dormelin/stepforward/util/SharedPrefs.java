/*
 * One shared instance offers boolean reads and boolean or long writes on a preferences file
 * separate from AppPrefs. The caller chooses the keys.
 */
package com.dormelin.stepforward.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormelin.stepforward.app.AppContext;

/** Key-value settings kept in their own preferences file. */
public class SharedPrefs {

    private static final SharedPrefs INSTANCE = new SharedPrefs();

    public static SharedPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * Resolved on each call through AppContext, so it works only after the application's onCreate.
     */
    private SharedPreferences sp() {
        return AppContext.get().getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }
}
