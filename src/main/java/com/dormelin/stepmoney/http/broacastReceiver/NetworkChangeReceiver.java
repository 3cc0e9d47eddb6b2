/*
 * Each connectivity broadcast recomputes one static flag from the active network, so any code can
 * read the state without holding a reference to the receiver.
 */
package com.dormelin.stepmoney.http.broacastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Keeps isConnected from the connectivity broadcasts. */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Starts true, so code that reads it before the first broadcast assumes a connection.
     */
    public static boolean isConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        isConnected = info != null && info.isConnected();
    }
}
