/*
 * Drives MainActivity under Robolectric through its bottom tabs, the update dialog, the permission
 * request and its hint, the guide overlays, the play entrance and app-wide events. The private
 * helpers either act on the activity or read state back for the assertions: the pager's current
 * item, the number of pending RxPermissions request fragments, fragments that are visible under a
 * tag, and activities started by the activity. Helpers that act call idle() afterwards, so posted
 * work has run before the next assertion. Started-activity queues are consumed as they are read,
 * so guides() and started() see only what was started since the previous read.
 */
package com.dormelin.stepmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dormelin.server.StubServer;
import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.bean.PlayEntranceManager;
import com.dormelin.stepmoney.bean.event.CloseAppEvent;
import com.dormelin.stepmoney.bean.event.showNewGuideEvent;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.dormelin.stepmoney.mvp.view.activity.IdiomTaskActivity;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;
import com.dormelin.stepmoney.mvp.view.activity.PermissionGuideActivity;
import com.dormelin.stepmoney.mvp.view.fragment.MinePageFragment;
import com.dormelin.stepmoney.mvp.view.fragment.TurntableFragment;
import com.dormelin.stepmoney.mvp.view.fragment.WalkPageFragment;
import com.dormelin.stepmoney.update.UpdateChecker;
import com.dormelin.stepmoney.update.UpdateCompleteEvent;
import com.dormelin.stepmoney.widget.ViewBottomNavigation;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, update check, permissions, guides, entrance and events. */
public class HomeTest extends AppTest {

    /**
     * Names fed back to the activity by answer(). The results array built there has one entry per
     * name, so the two must keep the same length of three.
     */
    private static final String[] PERMS = {"android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Clicks child i of the bottom navigation, then idles so the page change and any posted
     * callbacks finish before the caller asserts.
     */
    private static void tab(MainActivity a, int i) {
        ((ViewBottomNavigation) a.findViewById(R.id.by)).getChildAt(i).performClick();
        idle();
    }

    private static int item(MainActivity a) {
        return ((ViewPager) a.findViewById(R.id.jn)).getCurrentItem();
    }

    /**
     * Counts the RxPermissions request fragments attached to the activity. One means a permission
     * request is pending; zero means none is.
     */
    private static int asks(MainActivity a) {
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            n += f instanceof RxPermissions.RequestFragment ? 1 : 0;
        }
        return n;
    }

    /**
     * Completes the pending permission request by delivering a result for the next activity
     * started for result, with every name in PERMS set to r. A request must have been started
     * first, because the result is matched to that started intent.
     */
    private static void answer(MainActivity a, int r) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{r, r, r}));
        idle();
    }

    /**
     * Returns the fragment under this tag only while it is visible, so a dismissed or hidden
     * dialog reads as null, just like a missing one.
     */
    private static Fragment shown(MainActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? f : null;
    }

    /**
     * Taps message_button inside the fragment and idles. The fragment must have a view, so pass
     * only a fragment that is shown.
     */
    private static void click(Fragment f) {
        f.getView().findViewById(R.id.message_button).performClick();
        idle();
    }

    private static boolean turntable(MainActivity a) {
        // Both conditions are needed: one back stack entry plus a TurntableFragment in the content
        // container tells an open turntable apart from the state left after going back.
        return a.getSupportFragmentManager().getBackStackEntryCount() == 1
                && a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TurntableFragment;
    }

    private static int guides(MainActivity a) {
        int n = 0;
        // Drains the whole started-activity queue and counts intents whose component is
        // PermissionGuideActivity. An intent without a component counts as a miss. The queue is
        // empty afterwards, so a later call counts only newer starts.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            n += PermissionGuideActivity.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? 1 : 0;
        }
        return n;
    }

    private static String started(MainActivity a) {
        // Pops one started intent and returns its class name. It expects an explicit intent to be
        // waiting.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The walk tab is selected on the first focus only; the money and mine tabs show their pages. */
    @Test
    public void tabs() {
        MainActivity a = start();
        // The walk tab's navigation child must already be selected right after start.
        assertTrue(((ViewBottomNavigation) a.findViewById(R.id.by)).getChildAt(0).isSelected());
        assertTrue(a.getCurrentFragment() instanceof WalkPageFragment);
        tab(a, 1);
        assertEquals(1, item(a));
        assertEquals("赚钱", text(a.getCurrentFragment().getView(), R.id.page_title));
        tab(a, 2);
        assertTrue(a.getCurrentFragment() instanceof MinePageFragment);
        // A later focus gain must not reselect the walk tab, so the pager stays on item 2.
        a.onWindowFocusChanged(true);
        assertEquals(2, item(a));
    }

    /** No update: permissions asked; denied shows the hint, retry asks again; granted hides it; then asking alternates. */
    @Test
    public void permissions() {
        MainActivity a = start();
        // With no update offered, start alone leaves exactly one pending permission request.
        assertEquals(1, asks(a));
        answer(a, PERMISSION_DENIED);
        Fragment hint = shown(a, "permission");
        assertNotNull(hint);
        // Denying clears the request fragment, so nothing is pending while the hint shows.
        assertEquals(0, asks(a));
        click(hint);
        assertEquals(1, asks(a));
        // Grants in the shadow application as well, so later permission checks made by the app
        // also pass, not only the delivered result.
        shadowOf(a.getApplication()).grantPermissions(PERMS);
        answer(a, PERMISSION_GRANTED);
        assertNull(shown(a, "permission"));
        // Granting started exactly one guide activity.
        assertEquals(1, guides(a));
        // Successive UpdateCompleteEvents are asserted to start the guide only on alternate posts:
        // the first post gives 0 starts and the second gives 1. guides() drains the queue between
        // them.
        EventBus.getDefault().post(new UpdateCompleteEvent());
        assertEquals(0, guides(a));
        EventBus.getDefault().post(new UpdateCompleteEvent());
        assertEquals(1, guides(a));
    }

    /** The server offers a newer version: the dialog shows once per the pref; closing it asks permissions. */
    @Test
    public void updateDialog() {
        // The server offers version 2 without forcing it.
        StubServer.setLatestVersion(2, false);
        MainActivity a = start();
        // While the update dialog shows, permissions are not yet asked.
        assertEquals(0, asks(a));
        click(shown(a, "appUpdateDialog"));
        assertNull(shown(a, "appUpdateDialog"));
        assertEquals(1, asks(a));
        // A second start finds the stored pref and does not show the dialog again.
        assertNull(shown(start(), "appUpdateDialog"));
    }

    /** A forced update shows on every start; a manual check without an update shows a toast. */
    @Test
    public void forcedUpdateAndManualCheck() {
        // With the forced flag the dialog returns on every start, whatever the pref holds.
        StubServer.setLatestVersion(2, true);
        assertNotNull(shown(start(), "appUpdateDialog"));
        assertNotNull(shown(start(), "appUpdateDialog"));
        // Latest version 1 means nothing is newer. check(true) is the manual path, which answers
        // with a toast.
        StubServer.setLatestVersion(1, false);
        UpdateChecker.getInstance().check(true);
        idle();
        assertEquals("版本已经更新到最新", ShadowToast.getTextOfLatestToast());
    }

    /** The walk tab's showNewGuideEvent shows the bubble guide once; tapping it the money guide; gb the money tab. */
    @Test
    public void guides() {
        MainActivity a = start();
        View bubble = a.findViewById(R.id.l4), money = a.findViewById(R.id.l5);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        bubble.performClick();
        assertEquals(View.GONE, bubble.getVisibility());
        assertEquals(View.VISIBLE, money.getVisibility());
        // gb both hides the money guide and moves the pager to item 1.
        a.findViewById(R.id.gb).performClick();
        assertEquals(View.GONE, money.getVisibility());
        assertEquals(1, item(a));
        tab(a, 0);
        // The bubble guide has been seen, so the event no longer shows it.
        EventBus.getDefault().post(new showNewGuideEvent());
        assertEquals(View.GONE, bubble.getVisibility());
    }

    /** A member's entrance opens the turntable, the idiom page then the money tab, or the money tab; so does gotoWheel. */
    @Test
    public void entrance() {
        MainActivity a = start();
        // The lenient JSON gives a user with role 1, the member case this test needs.
        UserManager.getInstance().setUserInfo(new Gson().fromJson("{userUuid:'m1',roleId:1}", UserInfo.class));
        View kz = a.getCurrentFragment().getView().findViewById(R.id.kz);
        kz.performClick();
        idle();
        // With no recommendation loaded, the first tap opens the turntable.
        assertTrue(turntable(a));
        // Going back pops the turntable, so the later turntable() check on the new activity starts
        // from a clean state.
        a.onBackPressed();
        // After one loadRecommend the tap starts IdiomTaskActivity.
        PlayEntranceManager.getInstance().loadRecommend();
        tab(a, 1);
        tab(a, 0);
        kz.performClick();
        assertEquals(IdiomTaskActivity.class.getName(), started(a));
        // The switch to the money tab is posted, so the pager is still on 0 before idle and on 1
        // after it.
        assertEquals(0, item(a));
        idle();
        assertEquals(1, item(a));
        // After three more loads the tap moves to the money tab at once, with no idle between tap
        // and assertion.
        for (int i = 0; i < 3; i++) {
            PlayEntranceManager.getInstance().loadRecommend();
        }
        tab(a, 0);
        kz.performClick();
        assertEquals(1, item(a));
        // The gotoWheel extra alone makes a new activity open the turntable.
        MainActivity w = Robolectric.buildActivity(MainActivity.class,
                new Intent(a, MainActivity.class).putExtra("gotoWheel", true)).setup().get();
        idle();
        assertTrue(turntable(w));
    }

    /** CloseAppEvent finishes the activity; a date-changed broadcast reaches the walk tab 2 s later. */
    @Test
    public void events() throws Exception {
        MainActivity a = start();
        // The exact string, trailing space included, must change after the broadcast.
        AppPrefs.setLastDate("2000-01-01 ");
        AppPrefs.setBaseStep(500);
        a.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Polls up to 100 times, sleeping 50 ms each time, for about 5 s of real time, and idles
        // the main looper on each pass because the date change is handled after a delay. The loop
        // stops as soon as the base step reads 0.
        for (int i = 0; i < 100 && AppPrefs.getBaseStep() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotEquals("2000-01-01 ", AppPrefs.getLastDate());
        assertEquals(0, AppPrefs.getBaseStep());
        EventBus.getDefault().post(new CloseAppEvent());
        // CloseAppEvent is checked with no idle after the post, so the activity finishes during
        // the post itself.
        assertTrue(a.isFinishing());
    }
}
