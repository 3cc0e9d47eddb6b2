// Stand-in for ImmersionBar 3.0.x (com.gyf.immersionbar), whose served releases take androidx
// fragments only. The builder calls do nothing; getStatusBarHeight is read from the system. b(boolean)
// and t() keep the names their caller gives: its use doesn't show which builder calls they are.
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

    /** Applies nothing. */
    public void init() {
    }

    public ImmersionBar b(boolean value) {
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        return this;
    }

    public ImmersionBar titleBar(int titleBarId) {
        return this;
    }

    public ImmersionBar t() {
        return this;
    }

    /** The system dimension "status_bar_height", in px. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
