/*
 * The code is built at once from the device's ANDROID_ID.
 */
package com.wechat;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for WeChat sign-in (the WeChat SDK's SendAuth flow, which needs the WeChat app): it
 * returns an auth code for the device's WeChat account at once, for the server stand-in to accept.
 */
public class WeChatAuth {

    public static String requestCode(Context context) {
        return "wx-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
