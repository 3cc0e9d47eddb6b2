/*
 * Exercises each API class against the StubServer that AppTest starts, calling through the real
 * ApiClient and checking codes, data and the state the server keeps. AppTest routes the io
 * scheduler to trampoline, so every call finishes inside blockingFirst on the test thread. Each
 * test makes its own guest with a random device id, so server state left by one test never meets
 * another test's user.
 */
package com.dormelin.stepmoney;

import com.dormelin.stepforward.api.*;
import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.*;
import com.dormelin.stepmoney.bean.response.*;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The API classes' server calls against the server stand-in. */
public class ApiTest extends AppTest {

    /**
     * blockingFirst takes the first emitted response. The code check uses the server's message as
     * the failure text, and only after it passes is the data returned.
     */
    private static <T> T ok(Observable<BaseResponse<T>> call) {
        BaseResponse<T> r = call.blockingFirst();
        assertEquals(r.getMessage(), "200", r.getCode());
        return r.getData();
    }

    /**
     * Returns the code without asserting, for the error cases checked against "400" or "401".
     */
    private static String code(Observable<? extends BaseResponse<?>> call) {
        return call.blockingFirst().getCode();
    }

    private static UserInfo device(String id) {
        LoginDeviceRequest r = new LoginDeviceRequest();
        r.setDeviceId(id);
        return ok(new LoginApi().loginDevice(r));
    }

    private static String guest() {
        // A random device id makes a new guest on each call, so tests never share a user.
        return device(UUID.randomUUID().toString()).getUserUuid();
    }

    private static GetNewRewardRequest req(String uuid) {
        GetNewRewardRequest r = new GetNewRewardRequest();
        // The same request type and appname serve MoneyApi, NewUserRewardApi, MoneyRecordApi and
        // CoinRecordApi below.
        r.setAppname("bubuxq");
        r.setUserUuid(uuid);
        return r;
    }

    private static LoginUserRequest user(String uuid) {
        LoginUserRequest r = new LoginUserRequest();
        r.setUserUuid(uuid);
        return r;
    }

    @Test
    public void loginByDeviceUserWechatAndLogout() {
        LoginApi api = new LoginApi();
        String id = UUID.randomUUID().toString();
        UserInfo guest = device(id);
        String uuid = guest.getUserUuid();
        // A device login makes a guest with role 0, and repeating it with the same id returns the
        // same uuid.
        assertEquals(0, guest.getRoleId());
        assertEquals(uuid, device(id).getUserUuid());
        assertEquals(uuid, ok(api.loginUser(user(uuid))).getUserUuid());
        WxLoginRequest w = new WxLoginRequest();
        w.setCode(UUID.randomUUID().toString());
        w.setUserUuid(uuid);
        // A WeChat login that carries a uuid upgrades that same user to role 1 instead of creating
        // another.
        UserInfo member = ok(api.loginWechat(w));
        assertEquals(uuid, member.getUserUuid());
        assertEquals(1, member.getRoleId());
        LogoutRequest o = new LogoutRequest();
        o.setUserUuid(uuid);
        assertEquals(uuid, ok(api.logout(o)));
        // A second logout of the same uuid is refused with 400, and loginUser answers 401 for an
        // unknown uuid.
        assertEquals("400", code(api.logout(o)));
        assertEquals("401", code(api.loginUser(user("nobody"))));
    }

    /** The session cookie reaches UserManager, and is read back on a restart with a second cookie stored. */
    @Test
    public void sessionCookieReachesUserManager() throws Exception {
        guest();
        UserManager m = UserManager.getInstance();
        String id = m.getSessionId();
        // The session id is 32 lowercase hex characters.
        assertTrue(id.matches("[0-9a-f]{32}"));
        HttpUrl url = HttpUrl.get(ApiClient.BASE_URL);
        // Stores an unrelated cookie next to the session cookie, so the rebuilt UserManager must
        // pick the session id out of two stored cookies.
        ApiClient.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "lb=node7")));
        reset(UserManager.class.getName());
        // The new instance reads the same id back, so it comes from the stored cookies and not
        // from the old object.
        assertEquals(id, UserManager.getInstance().getSessionId());
        m = UserManager.getInstance();
        // setCookies keeps the string as given and leaves the session id untouched.
        m.setCookies("a=1;b=2");
        assertEquals("a=1;b=2", m.getCookies());
        assertEquals(id, m.getSessionId());
        guest();
        // A fresh guest login replaces the session id on the existing instance.
        assertNotEquals(id, m.getSessionId());
    }

    /** Missing or null fields get the stand-in's error replies; a WeChat login without a uuid signs a new member in. */
    @Test
    public void nullFieldsGetErrorReplies() {
        WxLoginRequest w = new WxLoginRequest();
        // Without a code the WeChat login fails with 400. With only a code and no uuid, it still
        // returns a member with role 1.
        assertEquals("400", code(new LoginApi().loginWechat(w)));
        w.setCode(UUID.randomUUID().toString());
        assertEquals(1, ok(new LoginApi().loginWechat(w)).getRoleId());
        // A null uuid gets 401 here and in the bubble-coin call, which has an appname but no uuid.
        assertEquals("401", code(new MoneyApi().getNewReward(req(null))));
        GetBubbleCoinRequest b = new GetBubbleCoinRequest();
        b.setAppname("bubuxq");
        assertEquals("401", code(new StepRepository().getBubbleCoin(b)));
    }

    @Test
    public void configQueryThenSetConfig() {
        QueryConfigRequest q = new QueryConfigRequest();
        q.setAppname("bubuxq");
        q.setUserUuid(guest());
        ConfigManager c = ConfigManager.getInstance();
        ConfigResponse data = ok(c.queryConfig(q));
        // setConfig returns its argument, and the getters then hand out the very objects inside
        // it.
        assertSame(data, c.setConfig(data));
        assertSame(data.getStepRewardCfg(), c.getStepRewardCfg());
        assertSame(data.getTargetStepCfg(), c.getTargetStepCfg());
        // Index 4 of the step rewards holds 130 coins and index 28 of the targets holds 30000
        // steps. These are the same values as the built-in defaults checked in the next test.
        assertEquals(130, c.getStepRewardCfg().getCfgList().get(4).getCoin());
        assertEquals(30000, c.getTargetStepCfg().getCfgList().get(28).getStepNum());
    }

    @Test
    public void configDefaultsWhenNoneSet() {
        ConfigManager c = ConfigManager.getInstance();
        ConfigResponse.StepRewardCfgBean s = c.getStepRewardCfg();
        // With no config set, the step-reward default is cached, so repeated calls return the same
        // object.
        assertSame(s, c.getStepRewardCfg());
        int[] coins = {10, 80, 100, 120, 130};
        for (int i = 0; i < 5; i++) {
            // Step numbers run 1, 1500, 3000, 4500, 6000. For example, i=3 gives 3*1500 = 4500,
            // with 120 coins.
            assertEquals(i == 0 ? 1 : i * 1500, s.getCfgList().get(i).getStepNum());
            assertEquals(coins[i], s.getCfgList().get(i).getCoin());
        }
        List<ConfigResponse.TargetStepCfgBean.CfgListBeanX> t = c.getTargetStepCfg().getCfgList();
        // Unlike the step rewards, the target list is a new list on every call.
        assertNotSame(t, c.getTargetStepCfg().getCfgList());
        assertEquals(29, t.size());
        for (int i = 0; i < 29; i++) {
            // There are 29 targets, starting at 2000 and rising by 1000, each worth 200 coins. For
            // example, i=28 gives 2000 + 28000 = 30000.
            assertEquals(2000 + i * 1000, t.get(i).getStepNum());
            assertEquals(200, t.get(i).getCoin());
        }
        c.setConfig(null);
        // setConfig(null) drops the cached default, so the next call builds a new one.
        assertNotSame(s, c.getStepRewardCfg());
    }

    @Test
    public void newUserRewardThenDoubleCoin() {
        String u = guest();
        NewUserRewardResponse r = ok(new NewUserRewardApi().getNewUserReward(req(u)));
        assertEquals(1000, r.getCoin());
        assertEquals(1000, r.getTotalCoin());
        // The new-user reward can be claimed once; the second claim gets 400.
        assertEquals("400", code(new NewUserRewardApi().getNewUserReward(req(u))));
        DoubleCoinRequest d = new DoubleCoinRequest();
        d.setAppname("bubuxq");
        d.setUserUuid(u);
        d.setCoin(999);
        d.setReason("新人奖励");
        // Doubling must name exactly the coins awarded. 999 is refused, 1000 returns 2000, and a
        // repeat is refused.
        assertEquals("400", code(new DoubleCoinApi().fetchDoubleCoin(d)));
        d.setCoin(1000);
        assertEquals(2000, ok(new DoubleCoinApi().fetchDoubleCoin(d)).getCoin());
        assertEquals("400", code(new DoubleCoinApi().fetchDoubleCoin(d)));
    }

    @Test
    public void moneyAndRecords() {
        String u = guest();
        ok(new NewUserRewardApi().getNewUserReward(req(u)));
        GetMoneyRequest m = new GetMoneyRequest();
        m.setUserUuid(u);
        // After the 1000-coin reward the money balance is 10. The reward list below reports it as
        // 0.1, which is 10 divided by 100.
        assertEquals(10, (int) ok(new MoneyApi().getMoney(m))); // fen
        GetMoneyListBean l = ok(new MoneyApi().getNewReward(req(u)));
        assertEquals(1000, l.getCoin());
        assertEquals(0.1, l.getMoney(), 0);
        // There is exactly one money record, and it carries the new-user reason and amount.
        List<GetMoneyRecordBean> records = ok(new MoneyRecordApi().getMoneyRecords(req(u)));
        assertEquals(1, records.size());
        assertEquals("新人奖励", records.get(0).getReason());
        assertEquals(0.1, records.get(0).getMoney(), 0);
        CoinRecordResponse c = ok(new CoinRecordApi().getCoinRecords(req(u)));
        assertEquals(1000, c.getCoin());
        assertEquals(1000, c.getRecords().get(0).getCoin());
    }

    @Test
    public void smsCodeThenBindPhone() {
        SendMessageRequest s = new SendMessageRequest();
        // "138" plus the nanosecond clock modulo 100000000 gives a number that an earlier run is
        // unlikely to have bound already.
        String phone = "138" + System.nanoTime() % 100000000;
        s.setPhone(phone);
        String sms = ok(new PhoneApi().sendMessage(s));
        BoundPhoneRequest b = new BoundPhoneRequest();
        b.setUserUuid(guest());
        b.setPhone(phone);
        // Appending "0" makes a wrong code, which is refused. The real code then binds the phone,
        // and binding it a second time is refused.
        b.setCode(sms + "0");
        assertEquals("400", code(new PhoneApi().bindPhone(b)));
        b.setCode(sms);
        assertEquals(phone, ok(new PhoneApi().bindPhone(b)));
        assertEquals("400", code(new PhoneApi().bindPhone(b)));
    }

    @Test
    public void signAndTasks() {
        String u = guest();
        TaskApi t = new TaskApi();
        UserSignRequest s = new UserSignRequest();
        s.setUserUuid(u);
        assertFalse(ok(t.querySign(s)).isSigned());
        // The sign reward is refused before signing, and signing twice is refused.
        assertEquals("400", code(t.signReward(s)));
        assertTrue(ok(t.userSign(s)).isSigned());
        assertEquals("400", code(t.userSign(s)));
        UserSignResponse r = ok(t.signReward(s));
        assertTrue(r.isRewarded());
        // The sign reward brings the total to 50, and each later task adds to it. The video gives
        // 50+50 = 100, the install +100 = 200, and the url task +30 = 230.
        assertEquals(50, r.getTotalCoin());
        assertEquals("400", code(t.signReward(s)));
        QueryTaskRequest q = new QueryTaskRequest();
        q.setUserUuid(u);
        assertFalse(ok(t.queryTasks(q)).get(0).isDone());
        WatchVideoRequest w = new WatchVideoRequest();
        w.setUserUuid(u);
        assertEquals(100, ok(t.watchVideo(w)).getTotalCoin());
        InstallAppTaskRequest i = new InstallAppTaskRequest();
        i.setUserUuid(u);
        assertEquals(200, ok(t.installAppTask(i)).getTotalCoin());
        UrlTaskRequest l = new UrlTaskRequest();
        l.setUserUuid(u);
        assertEquals(230, ok(t.urlTask(l)).getTotalCoin());
        assertEquals("400", code(t.urlTask(l)));
        // After those three tasks, every task in the list reports done.
        for (TaskResponse task : ok(t.queryTasks(q))) {
            assertTrue(task.isDone());
        }
        GetStepTaskRewardRequest g = new GetStepTaskRewardRequest();
        g.setUserUuid(u);
        g.setTargetStepNum(3000);
        // The 3000-step target is refused until the server has seen 3000 steps through
        // getLastRewardStep.
        assertEquals("400", code(t.getStepTaskReward(g)));
        StepBubbleRequest steps = new StepBubbleRequest();
        steps.setUserUuid(u);
        steps.setStepNum(3000);
        ok(new StepRepository().getLastRewardStep(steps));
        GetStepRewardResponse st = ok(t.getStepTaskReward(g));
        assertEquals(200, st.getCoin());
        // 230 from the tasks plus the 200-coin step reward gives 430. The reward can be taken only
        // once.
        assertEquals(430, st.getTotalCoin());
        assertEquals("400", code(t.getStepTaskReward(g)));
    }

    @Test
    public void idiomDetailGameAndCoin() {
        String u = guest();
        IdiomManager im = IdiomManager.getInstance(RuntimeEnvironment.getApplication());
        QueryIdiomDetailRequest d = new QueryIdiomDetailRequest();
        d.setUserUuid(u);
        // A new user starts with no idioms.
        assertEquals(0, ok(im.queryIdiomDetail(d)).getCount());
        IdiomGameRequest g = new IdiomGameRequest();
        g.setUserUuid(u);
        g.setIdiomId(7);
        IdiomGetResponse r = ok(im.idiomGame(g));
        assertEquals(1, r.getCount());
        assertEquals(20, r.getReward());
        // The same idiom id 7 cannot be played twice, and its 20-coin reward shows in the detail.
        assertEquals("400", code(im.idiomGame(g)));
        assertEquals(20, ok(im.queryIdiomDetail(d)).getReward());
        IdiomToCoinRequest c = new IdiomToCoinRequest();
        c.setUserUuid(u);
        // Converting moves the 20 into the coin total, and a second conversion is refused.
        assertEquals(20, ok(im.idiomToCoin(c)).getTotalCoin());
        assertEquals("400", code(im.idiomToCoin(c)));
    }

    @Test
    public void updateTargetStepNumber() {
        String u = guest();
        UpdateRequest r = new UpdateRequest();
        r.setUserUuid(u);
        r.setTargetStepNumber(8000);
        assertEquals(8000, ok(UserManager.getInstance().updateUser(r)).getTargetStepNumber());
        // A fresh loginUser also returns 8000, so the server stored the target rather than just
        // echoing it.
        assertEquals(8000, ok(new LoginApi().loginUser(user(u))).getTargetStepNumber());
    }

    @Test
    public void autoLoginFromStoredUuid() throws Exception {
        UserInfo guest = device(UUID.randomUUID().toString());
        UserManager.getInstance().setUserInfo(guest);
        // Clears the singleton by reflection so getInstance builds a new UserManager. The new
        // instance can only find the guest's uuid in whatever setUserInfo stored outside the old
        // instance.
        Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        UserManager m = UserManager.getInstance();
        String old = m.getSessionId();
        // autoLogin signs in with the stored uuid and gets a new session id.
        assertTrue(m.autoLogin());
        assertEquals(guest.getUserUuid(), m.getUserInfo().getUserUuid());
        assertNotEquals(old, m.getSessionId());
        // Afterwards exactly one cookie is stored: the new session cookie, in the form
        // SHAREJSESSIONID=id;.
        assertEquals(Collections.singleton("SHAREJSESSIONID=" + m.getSessionId() + ";"), AppPrefs.getCookies());
    }

    @Test
    public void autoLoginFailsWithoutOrWithUnknownUuid() {
        UserManager m = UserManager.getInstance();
        // With no stored user, autoLogin fails.
        assertFalse(m.autoLogin());
        m.setUserInfo(new Gson().fromJson("{\"userUuid\":\"nobody\"}", UserInfo.class));
        assertFalse(m.autoLogin());
        // A failed autoLogin for an unknown uuid leaves the stored user info in place.
        assertEquals("nobody", m.getUserInfo().getUserUuid());
    }
}
