/*
 * Turns each event and its parameters into one info log line, with the parameters rendered by
 * Arrays.toString. track is an array-taking alias of onEvent.
 */
package com.dormelin.stepforward.analytics;

import android.util.Log;

import java.util.Arrays;

/** Stands in for the analytics service: each event goes to the log under tag "Analytics". */
public class Analytics {

    public static void onEvent(String event, String... params) {
        Log.i("Analytics", event + " " + Arrays.toString(params));
    }

    public static void track(String event, String[] params) {
        onEvent(event, params);
    }
}
