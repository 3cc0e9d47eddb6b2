/*
 * Drives the walk tab through the reward and ad flows in Robolectric. Each test calls RewardTest's
 * open and member helpers, feeds step readings through AppTest, clicks views, and reads results
 * from ShadowDialog's latest dialog and the coin text. AdSdk.available is static, so a test that
 * turns ads off relies on adsBack to turn them back on for the next test.
 */
package com.dormelin.stepmoney;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dormelin.stepforward.R;
import com.money.ad.AdSdk;
import com.money.ui.activity.AbsInAppAdDialog;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.dormelin.stepmoney.RewardTest.click;
import static com.dormelin.stepmoney.RewardTest.member;
import static com.dormelin.stepmoney.RewardTest.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The walk tab's bottom ad, reward dialog, double reward and exchange ad. */
public class AdTest extends AppTest {

    /** A member at the given readings who then claims the step reward; returns the reward dialog. */
    private Dialog claim(int... readings) {
        // Same setup order as the tests below: readings go in only after member().
        RewardTest.open(this);
        member();
        sendSteps(readings);
        click(walk.findViewById(R.id.bx));
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under root whose text contains s. */
    private static View find(View root, String s) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, s, View.FIND_VIEWS_WITH_TEXT);
        // Failing with s as the message names the missing text, instead of ending in an index
        // error from get(0).
        assertFalse(s, found.isEmpty());
        return found.get(0);
    }

    private String coins() {
        return text(walk, R.id.ty);
    }

    @After
    public void adsBack() {
        // Runs after every test and restores the static flag that noAdKeepsContainerHidden clears.
        AdSdk.available = true;
    }

    @Test
    public void bottomAdShowsInItsContainer() {
        RewardTest.open(this);
        assertEquals(View.VISIBLE, walk.findViewById(R.id.e2).getVisibility());
        find(walk.findViewById(R.id.kh), "广告");
    }

    @Test
    public void noAdKeepsContainerHidden() {
        AdSdk.available = false;
        RewardTest.open(this);
        // With ads off, the e2 view stays GONE and nothing is added under kh.
        assertEquals(View.GONE, walk.findViewById(R.id.e2).getVisibility());
        assertEquals(0, ((ViewGroup) walk.findViewById(R.id.kh)).getChildCount());
    }

    @Test
    public void rewardDialogReceiveKeepsCoins() {
        RewardTest.open(this);
        member();
        sendSteps(0, 1500);
        // After this click on c0's first child and the dialog's 80, the coin text is expected to
        // read 90.
        click(((ViewGroup) walk.findViewById(R.id.c0)).getChildAt(0));
        click(walk.findViewById(R.id.bx));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        find(d.getWindow().getDecorView(), "获得 80 金币");
        click(find(d.getWindow().getDecorView(), "领取"));
        assertFalse(d.isShowing());
        assertEquals("90", coins());
    }

    @Test
    public void rewardDialogDoublesOnce() {
        Dialog d = claim(0, 1500);
        // The first tap doubles 80 to 160. The second tap must change nothing, so doubling applies
        // once per dialog.
        click(find(d.getWindow().getDecorView(), "翻倍"));
        assertEquals("160", coins());
        click(find(d.getWindow().getDecorView(), "翻倍"));
        assertEquals("160", coins());
    }

    @Test
    public void secondDialogReusesFirst() {
        Dialog d = claim(0, 1500);
        click(find(d.getWindow().getDecorView(), "领取"));
        sendSteps(3000);
        click(walk.findViewById(R.id.bx));
        // assertSame shows that the second claim reuses the first dialog object and shows it again
        // with the new amount.
        assertSame(d, ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());
        find(d.getWindow().getDecorView(), "获得 100 金币");
        click(find(d.getWindow().getDecorView(), "领取"));
        // 180 is the earlier 80 plus this dialog's 100.
        assertEquals("180", coins());
    }

    @Test
    public void exchangeAdShowsBuiltDialog() {
        RewardTest.open(this);
        member();
        sendSteps(0, 2000);
        find(walk.findViewById(R.id.c0), "+20").performClick();
        // Right after the click, the latest dialog is not an AbsInAppAdDialog. The dialog with the
        // coins appears only once idle runs the posted work.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AbsInAppAdDialog);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        find(d.getWindow().getDecorView(), "获得 20 金币");
    }
}
