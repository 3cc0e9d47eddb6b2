/*
 * Drives the walk tab's reward flow against the stub server: claiming a step reward into coins and
 * money, the all-done state, a refused claim, bubbles, the step target, a claim while offline, the
 * new-user reward and logout. open() must run first, because the helpers read the static activity
 * and walk it sets. member() turns the current guest into a member on the server and stores the
 * returned user. The coin and money labels follow one ratio in these assertions: 80 coins show as
 * ¥ 0.008 and 1000 show as ¥ 0.1, which is 10000 coins per yuan.
 */
package com.dormelin.stepmoney;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.LoginApi;
import com.dormelin.stepforward.api.StepRepository;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepmoney.bean.event.LogoutEvent;
import com.dormelin.stepmoney.bean.request.StepBubbleRequest;
import com.dormelin.stepmoney.bean.request.WxLoginRequest;
import com.dormelin.stepmoney.http.broacastReceiver.NetworkChangeReceiver;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The walk tab's reward button, coins and money, bubbles and step target. */
public class RewardTest extends AppTest {

    /**
     * Static, and overwritten by every open() call, so the helpers always act on the activity
     * opened last.
     */
    static MainActivity activity;
    static View walk;

    /** Starts the app on a device with a step counter; returns the walk tab. */
    static View open(AppTest test) {
        activity = test.startWithStepCounter();
        return walk = activity.getCurrentFragment().getView();
    }

    /** Signs the guest in as a member, as the login screen does. */
    static void member() {
        WxLoginRequest r = new WxLoginRequest();
        String uuid = UserManager.getInstance().getUserInfo().getUserUuid();
        // The code is "wx-" followed by the guest's uuid, the same form SessionTest uses when it
        // makes a member.
        r.setCode("wx-" + uuid);
        r.setUserUuid(uuid);
        // blockingFirst waits for the server's reply before the user is stored.
        UserManager.getInstance().setUserInfo(new LoginApi().loginWechat(r).blockingFirst().getData());
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static String button() {
        return text(walk, R.id.bx);
    }

    static Fragment target() {
        return activity.getSupportFragmentManager().findFragmentByTag("SetStepTargetFragment");
    }

    @After
    public void online() {
        // The offline test switches isConnected off through a broadcast, and restoring it after
        // every test keeps later tests online even when that test fails.
        NetworkChangeReceiver.isConnected = true;
    }

    @Test
    public void memberClaimsStepRewardIntoCoinsAndMoney() {
        open(this);
        assertEquals("请登录", button());
        member();
        // A reading of 0 first sets the base, so the later 1500 counts as 1500 steps walked.
        sendSteps(0);
        assertEquals("继续努力", button());
        sendSteps(1500);
        assertEquals("领取奖励", button());
        click(walk.findViewById(R.id.bx));
        assertEquals("80", text(walk, R.id.ty));
        assertEquals("\u00A5 0.008", text(walk, R.id.tx));
        assertEquals("继续努力", button());
    }

    @Test
    public void allRewardsTakenShowsTodayDone() {
        open(this);
        member();
        // After two readings, from 0 to 6000, one tap takes every reward reached, 130 coins in
        // total.
        sendSteps(0, 6000);
        click(walk.findViewById(R.id.bx));
        assertEquals("130", text(walk, R.id.ty));
        assertEquals("今日已达标", button());
    }

    @Test
    public void refusedClaimResetsButton() {
        open(this);
        member();
        sendSteps(0, 1500);
        StepBubbleRequest r = new StepBubbleRequest();
        r.setAppname("bubuxq");
        r.setUserUuid(UserManager.getInstance().getUserInfo().getUserUuid());
        r.setStepNum(1500);
        // Claims the same 1500-step reward directly at the server first, so the app's own tap is
        // refused. The button resets and the coins stay at 0.
        assertEquals("200", new StepRepository().receiveStepBubble(r).blockingFirst().getCode());
        click(walk.findViewById(R.id.bx));
        assertEquals("继续努力", button());
        assertEquals("0", text(walk, R.id.ty));
    }

    @Test
    public void bubblesOfTheDayAreCollected() {
        open(this);
        member();
        sendSteps(0, 1500);
        ViewGroup bubbles = walk.findViewById(R.id.c0);
        // 1500 steps give one bubble, worth 10 coins when collected.
        assertEquals(1, bubbles.getChildCount());
        click(bubbles.getChildAt(0));
        assertEquals("10", text(walk, R.id.ty));
        assertEquals(0, bubbles.getChildCount());
    }

    @Test
    public void targetIsSetAndClaimedOnce() {
        open(this);
        member();
        sendSteps(0);
        click(walk.findViewById(R.id.ma));
        ViewGroup list = target().getView().findViewById(R.id.target_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Picks the row whose text is 3000 and taps it.
            if (((TextView) list.getChildAt(i)).getText().toString().equals("3000")) click(list.getChildAt(i));
        }
        assertEquals(View.VISIBLE, walk.findViewById(R.id.m_).getVisibility());
        assertEquals("3000", text(walk, R.id.j9));
        sendSteps(3000);
        click(walk.findViewById(R.id.ma));
        assertEquals("200", text(walk, R.id.ty));
        // A second tap on ma adds nothing, and the target fragment is still present afterwards.
        click(walk.findViewById(R.id.ma));
        assertEquals("200", text(walk, R.id.ty));
        assertNotNull(target());
    }

    @Test
    public void noNetworkToastInsteadOfClaim() {
        open(this);
        member();
        sendSteps(0, 1500);
        // Clears the active network and broadcasts the change so the receiver sees it. The tap
        // then shows the no-network toast instead of claiming.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        click(walk.findViewById(R.id.bx));
        assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(walk, R.id.ty));
    }

    /** A new member's dialog takes the new-user reward into the walk tab's coins and money, once. */
    @Test
    public void newMemberTakesNewUserReward() throws Exception {
        open(this);
        member();
        // The next start after becoming a member shows the newReward dialog.
        freshInstall();
        open(this);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("newReward");
        click(dialog.getView().findViewById(R.id.message_button));
        assertEquals("1000", text(walk, R.id.ty));
        assertEquals("\u00A5 0.1", text(walk, R.id.tx));
        assertFalse(dialog.isAdded());
        // A further start shows no dialog, and the coins stay at 1000, so the reward is taken only
        // once.
        freshInstall();
        open(this);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("newReward"));
        assertEquals("1000", text(walk, R.id.ty));
    }

    @Test
    public void logoutShowsLoginAndClearsBubbles() {
        open(this);
        member();
        sendSteps(0, 1500);
        // Logs out in the manager, then posts the event that the walk tab reacts to.
        UserManager.getInstance().logout();
        EventBus.getDefault().post(new LogoutEvent());
        assertEquals("请登录", button());
        assertEquals(0, ((ViewGroup) walk.findViewById(R.id.c0)).getChildCount());
    }
}
