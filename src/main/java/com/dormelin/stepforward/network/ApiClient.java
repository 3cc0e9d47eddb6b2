/*
 * Builds one OkHttpClient whose cookie jar merges each response's cookies into the stored set by
 * name and sends the stored set back on every request. The same client backs the Retrofit
 * ApiService, with RxJava2 call adapters and the Gson converter. That converter feeds every reply
 * envelope to onReply, which turns a refused session into a single OtherDeviceLoginEvent.
 * getInstance creates the client lazily under the class lock.
 */
package com.dormelin.stepforward.network;

import android.text.TextUtils;

import com.dormelin.stepforward.api.UserManager;
import com.dormelin.stepforward.converter.JsonConverterFactory;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.event.OtherDeviceLoginEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The shared OkHttpClient and the Retrofit service. Cookies are kept in AppPrefs ("name=value;", the
 * form UserManager.loadCookies joins and splits) and handed to UserManager, which reads the session
 * from SHAREJSESSIONID.
 */
public class ApiClient {

    /** System property "stepmoney.baseUrl"; by default the stand-in server on this machine (StubServer). */
    public static String BASE_URL = System.getProperty("stepmoney.baseUrl", "http://127.0.0.1:18931/");

    /** The server's code for a session that a sign-in on another device replaced. */
    public static final String OTHER_DEVICE_LOGIN = "402";

    private static ApiClient instance;
    /**
     * The session id for which the event was last posted. A different session id re-arms the
     * event.
     */
    private static String refusedSession;

    private final OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Keyed by cookie name, so a new value replaces the stored entry instead of adding a
            // second one. A stored string's name is the text before its first '='.
            Map<String, String> byName = new HashMap<>();
            Set<String> stored = AppPrefs.getCookies();
            if (stored != null) {
                for (String s : stored) {
                    byName.put(s.split("=")[0], s);
                }
            }
            for (Cookie c : cookies) {
                // Only the name and value are kept; the cookie's other attributes are not stored.
                byName.put(c.name(), c.name() + "=" + c.value() + ";");
            }
            AppPrefs.saveCookies(new HashSet<>(byName.values()));
            // UserManager receives all cookies joined with no separator, e.g. "a=1;b=2;". The
            // order follows the map's values, so it may vary between calls.
            UserManager.getInstance().setCookies(TextUtils.join("", byName.values()));
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            Set<String> stored = AppPrefs.getCookies();
            if (stored != null) {
                for (String s : stored) {
                    // Each stored string is parsed again against the request URL, so every stored
                    // cookie is offered to whichever host is called.
                    list.add(Cookie.parse(url, s));
                }
            }
            return list;
        }
    }).build();

    /**
     * BASE_URL is read once, when the first ApiClient is built; changing it later does not affect
     * this instance.
     */
    private final ApiService api = new Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JsonConverterFactory.create())
            .build()
            .create(ApiService.class);

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public static ApiService getApi() {
        return getInstance().api;
    }

    /** Posts OtherDeviceLoginEvent once for each session the server refused as signed in elsewhere. */
    public static synchronized void onReply(BaseResponse<?> reply) {
        if (OTHER_DEVICE_LOGIN.equals(reply.getCode())) {
            String session = UserManager.getInstance().getSessionId();
            // Needs a non-null session id from UserManager. Repeated refusals for the same session
            // post nothing more: three calls refused together raise one event.
            if (!session.equals(refusedSession)) {
                refusedSession = session;
                EventBus.getDefault().post(new OtherDeviceLoginEvent());
            }
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
