/*
 * Starts MainActivity, prints the walk tab's step, distance, time, coin, money and button labels
 * to standard output, and checks that a guest sees the login label and that the pager holds the
 * walk, money and mine pages in that order.
 */
package com.dormelin.stepmoney;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dormelin.stepforward.R;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;
import com.dormelin.stepmoney.mvp.view.fragment.MakeMoneyPageFragment;
import com.dormelin.stepmoney.mvp.view.fragment.MinePageFragment;
import com.dormelin.stepmoney.mvp.view.fragment.WalkPageFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's start: launches the app under Robolectric and prints what the walk tab shows. */
public class StartAppTest extends AppTest {

    @Test
    public void walkTab() {
        MainActivity activity = start();
        View walk = activity.getCurrentFragment().getView();
        // Printed only. These labels are not asserted, so their values may change without failing
        // the test.
        System.out.println("steps " + text(walk, R.id.d0) + ", distance " + text(walk, R.id.s8) + text(walk, R.id.s6)
                + ", time " + text(walk, R.id.tu) + " h " + text(walk, R.id.tw) + " min, coins " + text(walk, R.id.ty)
                + ", money " + text(walk, R.id.tx) + ", button " + text(walk, R.id.bx));
        assertEquals("请登录", text(walk, R.id.bx));
        ViewPager pager = activity.findViewById(R.id.jn);
        // The pager has exactly three pages. instantiateItem is asked for each position to check
        // the fragment type at that position.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof WalkPageFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof MakeMoneyPageFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 2) instanceof MinePageFragment);
    }
}
