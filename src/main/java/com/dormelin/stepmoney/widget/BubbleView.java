/*
 * Builds a set of round coin buttons from a list of BubbleInfoBean and places each in one of seven
 * gravity slots of the frame. It can also bob every child up and down with one shared
 * ValueAnimator. setBubbles always starts from an empty frame, and a click posts a
 * BubbleClickEvent to the default EventBus and removes only the tapped bubble. The float animator
 * reads the current children on every frame, so it keeps working across rebuilds.
 */
package com.dormelin.stepmoney.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormelin.stepforward.display.DensityUtils;
import com.dormelin.stepmoney.bean.event.BubbleClickEvent;
import com.dormelin.stepmoney.bean.response.BubbleInfoBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one coin bubble per uncollected bubble; tapping one posts BubbleClickEvent and removes it.
 */
public class BubbleView extends FrameLayout {

    /**
     * Slots are handed out by child count at add time, so the eighth bubble wraps to TOP|START and
     * overlaps the first.
     */
    private static final int[] SLOTS = {
            Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
            Gravity.CENTER_VERTICAL | Gravity.START, Gravity.CENTER_VERTICAL | Gravity.END,
            Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL};

    private ValueAnimator mFloat;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBubbles(List<BubbleInfoBean> bubbles) {
        // Clearing first means a null list leaves the view empty instead of keeping the old
        // bubbles.
        clearBubbles();
        if (bubbles == null) {
            return;
        }
        int size = DensityUtils.dp2px(48f);
        for (final BubbleInfoBean bean : bubbles) {
            // Bubbles already drawn are skipped and take no slot, so slot positions depend only on
            // the undrawn ones.
            if (bean.isDraw()) {
                continue;
            }
            final TextView bubble = new TextView(getContext());
            bubble.setText("+" + bean.getCoin());
            bubble.setTextColor(Color.WHITE);
            bubble.setGravity(Gravity.CENTER);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(0xFFFFB300);
            bubble.setBackground(shape);
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the bean captured for this bubble rather than a lookup by
                    // position, so it stays correct after other bubbles are removed.
                    EventBus.getDefault().post(new BubbleClickEvent(bean.getBubbleId(), bean.getBubbleTypeId(), bean.getMultiple()));
                    // Removing one view does not reshuffle the others; they keep the gravity they
                    // were added with.
                    removeView(bubble);
                }
            });
            // getChildCount is read before addView, so the first bubble gets index 0 (TOP|START),
            // the second index 1 (TOP|END), and so on.
            addView(bubble, new LayoutParams(size, size, SLOTS[getChildCount() % SLOTS.length]));
        }
    }

    public void updateBubbles(List<BubbleInfoBean> bubbles) {
        setBubbles(bubbles);
    }

    public void clearBubbles() {
        removeAllViews();
    }

    /** Floats the bubbles gently up and down, one way per periodMs. */
    public void startFloat(int periodMs) {
        // Stopping first keeps a single animator alive and resets the offsets before the new one
        // starts.
        stopFloat();
        // Moves from 0 up to 8 dp. With REVERSE, a full up-and-down cycle takes twice periodMs.
        mFloat = ValueAnimator.ofFloat(0f, -DensityUtils.dp2px(8f));
        mFloat.setDuration(periodMs);
        mFloat.setRepeatCount(ValueAnimator.INFINITE);
        mFloat.setRepeatMode(ValueAnimator.REVERSE);
        mFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // All children share the same offset on each frame, and bubbles added during the
                // float pick it up on the next frame.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationY((float) animation.getAnimatedValue());
                }
            }
        });
        mFloat.start();
    }

    public void stopFloat() {
        if (mFloat != null) {
            mFloat.cancel();
            mFloat = null;
        }
        // Resets the offsets so bubbles don't stay where the cancelled animation left them.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0f);
        }
    }
}
