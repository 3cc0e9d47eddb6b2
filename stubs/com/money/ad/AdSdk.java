// Stand-in for the maker's ad SDK and its rewarded video (a service, not served): a plain ad view and a video that
// "plays" at once. Whether an ad is there is the switch `available`.
package com.money.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdSdk {

    /** Whether the SDK has an ad to give; true unless a test sets it. */
    public static boolean available = true;

    private AdSdk() {
    }

    public static boolean hasAd(int adId) {
        return available;
    }

    /** The ad for adId as a plain view, or null when there is none. */
    public static View loadAd(Context context, int adId) {
        if (!available) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        view.setBackgroundColor(Color.rgb(255, 224, 178));
        return view;
    }

    /** Plays a rewarded video; when there is one, runs onCompleted on the main thread as it ends. */
    public static void playVideo(Runnable onCompleted) {
        if (available) {
            new Handler(Looper.getMainLooper()).post(onCompleted);
        }
    }
}
