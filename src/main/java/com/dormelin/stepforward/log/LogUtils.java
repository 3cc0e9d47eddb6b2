/*
 * Thin wrappers that pass a tag and message to the info and debug log levels.
 */
package com.dormelin.stepforward.log;

import android.util.Log;

/** Logging over android.util.Log. */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
