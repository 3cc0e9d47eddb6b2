/*
 * Puts ViewPager's own touch handling behind a flag. After setSlide(false), both touch hooks
 * return false without calling super, so the pager ignores finger swipes, while page changes made
 * in code are not affected.
 */
package com.dormelin.stepmoney.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose touch swiping setSlide(false) turns off. */
public class ViewPagerSlideForbid extends ViewPager {

    private boolean mSlide = true;

    public ViewPagerSlideForbid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        mSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mSlide && super.onTouchEvent(ev);
    }
}
