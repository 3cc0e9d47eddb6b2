/*
 * Converts dp to pixels and reports the screen width. It uses the application's display metrics
 * unless a Context is passed in.
 */
package com.dormelin.stepforward.display;

import android.content.Context;
import android.util.DisplayMetrics;

import com.dormelin.stepforward.app.AppContext;

/** dp/px conversion and screen width. */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return AppContext.get().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidthDp() {
        // The division truncates: 1080 px at density 2.75 is 392.7 dp, reported as 392.
        return (int) (metrics().widthPixels / metrics().density);
    }
}
