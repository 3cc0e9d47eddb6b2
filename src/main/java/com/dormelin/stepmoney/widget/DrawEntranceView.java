/*
 * Turns a press on this view into one of three callbacks, decided only at finger-up by the
 * horizontal distance from the press point. A distance under the system touch slop is a tap,
 * routed through performClick. Otherwise the sign of dx picks expand or collapse.
 */
package com.dormelin.stepmoney.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The entrance's touch area: a tap calls onEntranceClick, a drag to the left onExpand and a drag
 * to the right onCollapse.
 */
public class DrawEntranceView extends View {

    private OnSlideListener mListener;
    private final int mTouchSlop;
    private float mDownX;

    public DrawEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to the display density, so the tap-versus-drag threshold does not shrink on dense
        // screens.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // For example, down at x=100 and up at x=40 gives dx -60, a leftward drag, so onExpand
            // runs.
            float dx = event.getX() - mDownX;
            if (Math.abs(dx) < mTouchSlop) {
                performClick();
            } else if (mListener != null) {
                if (dx < 0) {
                    mListener.onExpand();
                } else {
                    mListener.onCollapse();
                }
            }
        }
        // Every event is consumed, including ACTION_DOWN. That is what keeps the rest of the
        // gesture, up to its UP, coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        // Calling super keeps any OnClickListener and the accessibility click event working before
        // the slide listener is told.
        super.performClick();
        if (mListener != null) {
            mListener.onEntranceClick();
        }
        return true;
    }

    public interface OnSlideListener {
        void onExpand();

        void onCollapse();

        void onEntranceClick();
    }
}
