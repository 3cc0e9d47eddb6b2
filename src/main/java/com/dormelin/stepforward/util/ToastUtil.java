/*
 * Shows a short toast from a string resource id or a text, using the application context so no
 * Activity is needed.
 */
package com.dormelin.stepforward.util;

import android.widget.Toast;

import com.dormelin.stepforward.app.AppContext;

/** Short toasts on the application context. */
public class ToastUtil {

    public static void show(int resId) {
        Toast.makeText(AppContext.get(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
    }
}
