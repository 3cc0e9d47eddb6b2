package com.dormelin.stepmoney;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dormelin.stepforward.R;
import com.dormelin.stepforward.api.LoginApi;
import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.bean.event.OtherDeviceLoginEvent;
import com.dormelin.stepmoney.bean.request.WxLoginRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.dormelin.stepmoney.http.broacastReceiver.NetworkChangeReceiver;
import com.dormelin.stepmoney.mvp.view.activity.LoginActivity;
import com.dormelin.stepmoney.mvp.view.activity.MainActivity;
import com.dormelin.stepmoney.mvp.view.fragment.OtherDeviceLoginDialogFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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
        return new LoginApi().loginWechat(r).blockingFirst().getData();
    }

    private static void resume(MainActivity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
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
        Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MainActivity a = start();
        assertEquals(uuid, um().getUserInfo().getUserUuid());
        assertTrue(um().isMember());
        assertNotEquals("请登录", text(walk(a), R.id.bx));
    }

    /** A guest's tap on the walk tab's button opens LoginActivity, whose button makes a member. */
    @Test
    public void loginFromWalkTab() {
        MainActivity a = start();
        NetworkChangeReceiver.isConnected = true;
        shadowOf(a).clearNextStartedActivities();
        walk(a).findViewById(R.id.bx).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
        l.findViewById(R.id.message_button).performClick();
        assertTrue(um().isMember());
        assertTrue(l.isFinishing());
        resume(a);
        assertNotEquals("请登录", text(walk(a), R.id.bx));
    }

    /** OtherDeviceLoginEvent shows one dialog; its button logs out and clears the walk tab. */
    @Test
    public void otherDeviceLoginLogsOut() {
        MainActivity a = start();
        um().setUserInfo(member(um().getUserInfo().getUserUuid()));
        resume(a);
        ViewGroup bubbles = walk(a).findViewById(R.id.c0);
        bubbles.addView(new View(a));
        assertNotEquals("请登录", text(walk(a), R.id.bx));
        for (int i = 0; i < 2; i++) {
            EventBus.getDefault().post(new OtherDeviceLoginEvent());
            idle();
        }
        List<Fragment> dialogs = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OtherDeviceLoginDialogFragment) dialogs.add(f);
        }
        assertEquals(1, dialogs.size());
        dialogs.get(0).getView().findViewById(R.id.message_button).performClick();
        idle();
        assertTrue(um().isGuest());
        assertFalse(dialogs.get(0).isAdded());
        assertEquals("请登录", text(walk(a), R.id.bx));
        assertEquals(0, bubbles.getChildCount());
    }
}
