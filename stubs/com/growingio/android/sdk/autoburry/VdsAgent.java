// Stand-in for GrowingIO's VdsAgent (analytics, not served): the called members, doing nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

public class VdsAgent {

    /**
     * Records no click, unlike GrowingIO's agent, which logs it for analytics.
     */
    public static void onClick(Object target, View view) {
    }

    public static void showDialogFragment(Object dialogFragment, Object manager, String tag) {
    }

    public static boolean isRightClass(String className, String methodName, String methodDesc, String desClass) {
        return false;
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showDialog(TimePickerDialog dialog) {
    }

    public static void showPopupMenu(PopupMenu menu) {
    }

    public static void showToast(Toast toast) {
    }
}
