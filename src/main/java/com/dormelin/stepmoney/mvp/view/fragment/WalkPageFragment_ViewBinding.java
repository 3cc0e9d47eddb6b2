/*
 * Finds the bx and l8 views in the source view and gives both one debouncing listener. The
 * listener forwards the clicked view to target.onViewClicked, which tells the two views apart.
 * unbind drops the target, the listeners and the view references, and may run only once.
 */
package com.dormelin.stepmoney.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelin.stepforward.R;

/**
 * Binds WalkPageFragment's onViewClicked to the reward button (bx) and the strategy entry (l8),
 * as ButterKnife's generated code would.
 */
public class WalkPageFragment_ViewBinding implements Unbinder {
    private WalkPageFragment target;

    private View rewardView;
    private View strategyView;

    @UiThread
    public WalkPageFragment_ViewBinding(final WalkPageFragment target, View source) {
        this.target = target;
        // One listener is shared by both views; its debouncing base class drops clicks that come
        // too close together.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        // findRequiredView throws if the id is missing from source, naming the bound method in the
        // message.
        rewardView = Utils.findRequiredView(source, R.id.bx, "method 'onViewClicked'");
        rewardView.setOnClickListener(listener);
        strategyView = Utils.findRequiredView(source, R.id.l8, "method 'onViewClicked'");
        strategyView.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        rewardView.setOnClickListener(null);
        rewardView = null;
        strategyView.setOnClickListener(null);
        strategyView = null;
    }
}
