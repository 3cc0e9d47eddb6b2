/*
 * Checks the ad SDK once for each load call and hands the answer to a single listener on the main
 * thread. The int given to load comes back unchanged in whichever callback fires.
 */
package com.dormelin.stepforward.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.money.ad.AdSdk;

/** Asks the ad SDK for an ad and tells its listener, on the main thread, whether one came. */
public class AdLoader {

    public interface AdLoadListener {
        void onAdLoaded(int i);

        void onAdFailed(int i);
    }

    private final int mAdId;
    private AdLoadListener mListener;

    /**
     * Only adId is kept; the other constructor arguments are not stored.
     */
    public AdLoader(Context context, int adId, int type, Class<?> entityClass, Object extra, String page, String tag) {
        mAdId = adId;
    }

    public void setListener(AdLoadListener listener) {
        mListener = listener;
    }

    public void load(final int i) {
        // The check runs on the calling thread at call time. Its result is captured before
        // posting, so the callback reports the state at that moment.
        final boolean loaded = AdSdk.hasAd(mAdId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, not when load is called, so a
                // listener set or cleared in between is the one that counts.
                if (mListener == null) {
                    return;
                }
                if (loaded) {
                    mListener.onAdLoaded(i);
                } else {
                    mListener.onAdFailed(i);
                }
            }
        });
    }

    /** Drops the listener: a load still pending reports nothing. */
    public void destroy() {
        mListener = null;
    }
}
