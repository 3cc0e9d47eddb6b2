/*
 * loadAd asks AdSdk for a view for the ad id given at construction. It then either places that
 * view in the container at the requested width or hides the container and reports an error. The
 * other constructor arguments are not kept.
 */
package com.dormelin.stepmoney.mvp.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepforward.display.DensityUtils;
import com.dormelin.stepmoney.base.BasePresenter;
import com.dormelin.stepmoney.mvp.contract.IAdProviderContract;
import com.money.ad.AdSdk;

/** Loads a banner ad into the view's ad container, or hides the container when none comes. */
public class IAdProviderPresenter extends BasePresenter {

    private final int mAdId;

    public IAdProviderPresenter(Context context, int adId, int type, String tag, Object extra, Object listener) {
        mAdId = adId;
    }

    public void loadAd(Context context, int widthDp) {
        // A view that does not implement the callback gets nothing, not even an error.
        if (!(mView instanceof IAdProviderContract.Callback)) {
            return;
        }
        IAdProviderContract.Callback view = (IAdProviderContract.Callback) mView;
        View ad = AdSdk.loadAd(context, mAdId);
        if (ad == null) {
            view.hideAdContainer();
            view.onAdError(new IllegalStateException("no ad"));
            return;
        }
        ViewGroup container = view.getAdContainer();
        // Clearing first means a repeated load replaces the old ad instead of stacking a second
        // one.
        container.removeAllViews();
        // The width is given in dp and converted by DensityUtils.dp2px before layout; the height
        // wraps the ad's own size.
        int width = DensityUtils.dp2px(context, widthDp);
        container.addView(ad, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.showAdContainer();
    }
}
