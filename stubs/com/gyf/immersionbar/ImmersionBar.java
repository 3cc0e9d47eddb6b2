// Stand-in for ImmersionBar 3.0.x (com.gyf.immersionbar), whose served releases take androidx
// fragments only. The builder calls do nothing; b(Activity) is the status bar height.
package com.gyf.immersionbar;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ImmersionBar {

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar();
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar();
    }

    /** init(): applies nothing. */
    public void a() {
    }

    public ImmersionBar b(boolean value) {
        return this;
    }

    public ImmersionBar a(boolean darkFont, float alpha) {
        return this;
    }

    public ImmersionBar c(int titleBarId) {
        return this;
    }

    public ImmersionBar t() {
        return this;
    }

    /** getStatusBarHeight(Activity): the system dimension "status_bar_height", in px. */
    public static int b(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
