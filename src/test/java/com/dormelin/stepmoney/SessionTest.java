/*
 * Covers the user session across app starts: a guest is stored on the first start, a stored user
 * is resumed by auto login, a guest logs in from the walk tab through LoginActivity, a login from
 * another client forces a logout, a logout persists, and an offline start signs in on the next
 * resume. member() changes only the server side, and callers store its result when the app should
 * see a member. resume() pauses and resumes the activity through instrumentation, then idles, so
 * the resume work has run.
 */
package com.dormelin.stepmoney;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dormelin.server.StubServer;
import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.ConfigManager;
import com.dormelin.stepforward.api.LoginApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.bean.request.WxLoginRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.dormelin.stepmoney.http.broacastReceiver.NetworkChangeReceiver;
import com.dormelin.stepmoney.mvp.view.activity.LoginActivity;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;
import com.dormelin.stepmoney.mvp.view.fragment.OtherDeviceLoginDialogFragment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {

    private static UserManager um() {
        return UserManager.getInstance();
    }

    private static View walk(MainActivity a) {
        return a.getCurrentFragment().getView();
    }

    /** Makes the account with this uuid a member on the server. */
    private static UserInfo member(String uuid) {
        WxLoginRequest r = new WxLoginRequest();
        r.setCode("wx-" + uuid);
        r.setUserUuid(uuid);
        // Returns the server's user without storing it in UserManager.
        return new LoginApi().loginWechat(r).blockingFirst().getData();
    }

    private static void resume(MainActivity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pauses first so that onResume runs as a real return to the activity.
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        idle();
    }

    /** A fresh install's first start stores a guest with a uuid and the walk tab asks to log in. */
    @Test
    public void firstStartStoresGuest() {
        MainActivity a = start();
        String uuid = um().getUserInfo().getUserUuid();
        assertFalse(a.isFinishing());
        assertNotNull(uuid);
        assertTrue(um().isGuest());
        assertEquals(uuid, AppPrefs.getUserInfo().getUserUuid());
        assertEquals("请登录", text(walk(a), R.id.bx));
    }

    /** A second start resumes the stored user by auto login: same uuid, role from the server (a device login gives a new guest). */
    @Test
    public void secondStartAutoLogsIn() throws Exception {
        start();
        String uuid = um().getUserInfo().getUserUuid();
        member(uuid);
        // Clears UserManager's static instance by reflection, so the next start builds a new
        // manager from the stored prefs, as after a process restart.
        Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MainActivity a = start();
        assertEquals(uuid, um().getUserInfo().getUserUuid());
        assertTrue(um().isMember());
        assertNotEquals("请登录", text(walk(a), R.id.bx));
    }

    /** A guest with 1600 steps taps the walk tab's button, signs in on LoginActivity; back on the walk tab it claims the 1500-step reward. */
    @Test
    public void loginFromWalkTab() {
        MainActivity a = startWithStepCounter();
        // Readings from 5000 to 6600 make 1600 steps, enough for the 1500-step reward.
        sendSteps(5000, 6600);
        NetworkChangeReceiver.isConnected = true;
        // Drops earlier starts, so the next started intent is the one caused by the tap.
        shadowOf(a).clearNextStartedActivities();
        walk(a).findViewById(R.id.bx).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        l.findViewById(R.id.message_button).performClick();
        assertTrue(um().isMember());
        assertTrue(l.isFinishing());
        resume(a);
        // After the resume the button carries the tag value 1 under the key R.string.af.
        assertEquals(1, walk(a).findViewById(R.id.bx).getTag(R.string.af));
        assertEquals("领取奖励", text(walk(a), R.id.bx));
        walk(a).findViewById(R.id.bx).performClick();
        idle();
        assertEquals("80", text(walk(a), R.id.ty));
    }

    /** The account signs in again from a second client: the app's next call shows one dialog, whose button logs out. */
    @Test
    public void otherDeviceLoginLogsOut() throws Exception {
        MainActivity a = startWithStepCounter();
        um().setUserInfo(member(um().getUserInfo().getUserUuid()));
        sendSteps(5000, 7000);
        ViewGroup bubbles = walk(a).findViewById(R.id.c0);
        assertNotEquals(0, bubbles.getChildCount());
        assertTrue(dialogs(a).isEmpty());
        // Posts to loginWechat directly over HTTP, outside the app's client, with the same code,
        // which acts as a second client signing in.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.BASE_URL + "loginWechat").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"code\":\"wx-" + um().getUserInfo().getUserUuid() + "\"}").getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        // The next step reading makes the app call the server, and that call brings up the dialog
        // once.
        sendSteps(7100);
        List<Fragment> dialogs = dialogs(a);
        assertEquals(1, dialogs.size());
        dialogs.get(0).getView().findViewById(R.id.message_button).performClick();
        idle();
        assertTrue(um().isGuest());
        assertFalse(dialogs.get(0).isAdded());
        assertEquals("请登录", text(walk(a), R.id.bx));
        assertEquals(0, bubbles.getChildCount());
    }

    private static List<Fragment> dialogs(MainActivity a) {
        List<Fragment> dialogs = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherDeviceLoginDialogFragment) dialogs.add(f);
        }
        return dialogs;
    }

    /** After a logout the next start signs the device in as a guest instead of resuming the member. */
    @Test
    public void logoutSurvivesRestart() throws Exception {
        start();
        um().setUserInfo(member(um().getUserInfo().getUserUuid()));
        um().logout();
        freshInstall();
        MainActivity a = start();
        assertFalse(LoginChecker.isLoggedIn());
        assertEquals("请登录", text(walk(a), R.id.bx));
    }

    /** A start without the server leaves no user; once it answers, the next resume signs in and queries the config. */
    @Test
    public void offlineStartSignsInOnResume() throws Exception {
        // Port 1 on loopback is not expected to answer, so the first start cannot reach a server.
        ApiClient.BASE_URL = "http://127.0.0.1:1/";
        MainActivity a = start();
        ConfigManager c = ConfigManager.getInstance();
        assertNull(um().getUserInfo().getUserUuid());
        // While the config is not loaded, the getter returns a different object on each call.
        // After the resume it returns the same one.
        assertNotSame(c.getTargetStepCfg(), c.getTargetStepCfg());
        // The base URL points at the started stub server before reset and resume, so the sign-in
        // on resume reaches it.
        ApiClient.BASE_URL = StubServer.start();
        reset(ApiClient.class.getName());
        resume(a);
        assertNotNull(AppPrefs.getUserInfo().getUserUuid());
        assertTrue(um().isGuest());
        assertSame(c.getTargetStepCfg(), c.getTargetStepCfg());
    }
}
