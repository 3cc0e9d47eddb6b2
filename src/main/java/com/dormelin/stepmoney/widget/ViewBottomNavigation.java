/*
 * Builds three equal-width text tabs in code and keeps one selected. A tab tap goes through
 * setCurrentTab, which updates mPosition and the selected state of every child before telling the
 * listener. The mNotifying flag blocks re-entrant notification, so a listener that calls
 * setCurrentTab again changes the selection without looping.
 */
package com.dormelin.stepmoney.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The three bottom tabs (0 walk, 1 money, 2 mine). setCurrentTab selects a tab and tells the
 * listener; a setCurrentTab made from inside the listener only selects.
 */
public class ViewBottomNavigation extends LinearLayout {

    private static final String[] TITLES = {"走路", "赚钱", "我的"};

    private TabChangeListener mListener;
    private int mPosition;
    private boolean mNotifying;

    public ViewBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // State lists are matched in order, and the empty state set matches anything, so it must
        // come after state_selected.
        ColorStateList colors = new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{0xFFFF6A00, 0xFF888888});
        for (int i = 0; i < TITLES.length; i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(colors);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            // Width 0 with weight 1 splits the row into three equal parts.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setTabChangeListener(TabChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int position) {
        // The position is not range-checked. A value outside 0..2 selects no tab but is still
        // stored and reported.
        mPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        // For example, a listener that answers onTabChanged(2) by calling setCurrentTab(0) gets
        // tab 0 selected but no second onTabChanged call.
        if (mListener != null && !mNotifying) {
            mNotifying = true;
            mListener.onTabChanged(position);
            mNotifying = false;
        }
    }

    /**
     * Reports the last requested position. It is 0 before any setCurrentTab, even though no tab is
     * selected yet.
     */
    public int getCurrentTabPosition() {
        return mPosition;
    }

    public interface TabChangeListener {
        void onTabChanged(int position);
    }
}
