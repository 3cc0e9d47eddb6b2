/*
 * Pulses the text view by animating alpha and both scales together with one ObjectAnimator.
 * startBreathe builds and starts it once, and stopBreathe cancels it and restores the resting
 * look.
 */
package com.dormelin.stepmoney.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that can pulse (alpha and scale) to draw attention.
 */
public class BreatheTextView extends TextView {

    /**
     * Non-null exactly while a pulse runs; startBreathe uses it as the guard against starting a
     * second animator.
     */
    private ObjectAnimator mAnimator;

    public BreatheTextView(Context context) {
        super(context);
    }

    public BreatheTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startBreathe() {
        if (mAnimator != null) {
            return;
        }
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.7f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f));
        // Each leg lasts 800 ms and REVERSE plays it back, so one full pulse (alpha 1 to 0.7 and
        // back) takes 1600 ms and repeats until cancelled.
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimator.start();
    }

    public void stopBreathe() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Cancelling leaves the properties at their mid-pulse values, so they are reset to 1 here,
        // even when no animator was running.
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }
}
