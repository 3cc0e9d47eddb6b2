/*
 * Keeps the signed-in user for the whole process: the UserInfo and role, the auto-login flag,
 * cookies with the session id parsed from them, and the current step count and goal. The
 * constructor restores the user info, the flag and the cookies from stored preferences, then
 * builds a Retrofit UserService that only autoLogin uses. Role 0 means guest; saveUserInfo takes
 * the role from the info, and logout or clearRole reset it to 0 without removing the stored info.
 */
package com.dormelin.stepforward.api;

import android.text.TextUtils;

import com.dormelin.stepforward.network.ApiClient;
import com.dormelin.stepforward.converter.JsonConverterFactory;
import com.dormelin.stepforward.service.UserService;
import com.dormelin.stepforward.prefs.AppPrefs;
import com.dormelin.stepforward.util.SharedPrefs;
import com.dormelin.stepforward.analytics.Analytics;
import com.dormelin.stepmoney.base.BaseResponse;
import com.dormelin.stepmoney.bean.request.LoginUserRequest;
import com.dormelin.stepmoney.bean.request.UpdateRequest;
import com.dormelin.stepmoney.bean.response.UserInfo;

import io.reactivex.Observable;

import java.util.HashSet;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserManager {

	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile UserManager instance;

	private UserInfo userInfo;
	private int roleId = 0; //0 游客 1 正式账户
	private boolean autoLoginEnabled;

	private UserService api;
	private String sessionId = "";
	private String cookies = "";

	private int stepCount;
	private int stepGoal;

	private UserManager() {
		// Passing false writes the restored info back without forcing the stored canautoLogin flag
		// to true.
		saveUserInfo(AppPrefs.getUserInfo(), false);
		// Read after saveUserInfo so the stored flag, which defaults to true, overrides the true
		// that saveUserInfo sets for non-null info.
		autoLoginEnabled = SharedPrefs.getInstance().getBoolean("canautoLogin", true);
		loadCookies();
		initApi();
	}

	public static UserManager getInstance() {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}
		return instance;
	}

	//是否游客
    public boolean isGuest() { return roleId == 0; }

    /**
     * True for any non-zero role, so roles other than 0 and 1 count as logged in but not as a
     * member.
     */
    public boolean isLoggedIn() { return roleId != 0; }

    //是否正式账户
	public boolean isMember() { return roleId == 1; }

	/**
	 * Joins stored cookies in set iteration order. sessionId becomes the text after
	 * SHAREJSESSIONID=. Example: "a=1;SHAREJSESSIONID=xyz" gives "xyz". With no stored set, or no
	 * session cookie in it, it is empty.
	 */
	private void loadCookies() {
		// The cast needs AppPrefs to return a HashSet or null; any other Set type throws
		// ClassCastException.
		HashSet<String> hashSet = (HashSet<String>)AppPrefs.getCookies();
		String cookieString = "";
		if (hashSet != null) {
			for (String cookie : hashSet) {
				cookieString += cookie;
			}

			cookies = cookieString;
			cookieString = "";

			String sessionStr = "SHAREJSESSIONID=";
			String[] parts = cookies.split(";");
			if (parts.length > 0) {
				for (String s : parts) {
					if (s.contains("SHAREJSESSIONID=")) {
						cookieString = s.replace(sessionStr, "");
						break;
					}
				}
			}

		}

		sessionId = cookieString;
	}

	/**
	 * Null or empty input is ignored, and nothing is written to AppPrefs. Unlike loadCookies, a
	 * string without the session cookie keeps the old sessionId: "a=1" leaves it unchanged, while
	 * "a=1;SHAREJSESSIONID=k" sets it to "k".
	 */
	public void setCookies(String cookies) {
		if (TextUtils.isEmpty(cookies)) {
			return;
		}

		this.cookies = cookies;

		String sessionStr = "SHAREJSESSIONID=";
		String cookieString = this.sessionId;
		String[] parts = this.cookies.split(";");
		if (parts.length > 0) {
			for (String s : parts) {
				if (s.contains("SHAREJSESSIONID=")) {
					cookieString = s.replace(sessionStr, "");
					break;
				}
			}
		}

		sessionId = cookieString;
	}

	public void setStepCount(int stepCount) {
	    // Only the first count at or above 10000 logs the event, because the stored flag then
	    // stays false. day counts whole days since first launch plus one: 36 hours in gives 1 + 1
	    // = 2, sent as "2_day".
	    if (stepCount >= 10000) {
	        boolean first = SharedPrefs.getInstance().getBoolean("sp_sta_get_coin_1_w", true);
	        if (first) {
	            SharedPrefs.getInstance().putLong("sp_time_get_coin_1_w", System.currentTimeMillis());
	            SharedPrefs.getInstance().putBoolean("sp_sta_get_coin_1_w", false);
	            int day = (int) ((System.currentTimeMillis() - AppPrefs.getFirstLaunchTime()) / (1000*60*60*24) + 1);
	            Analytics.onEvent("firstGet1000Coin", new String[]{"Coin10000Day", day + "_day"});
            }
        }
		this.stepCount = stepCount;
	}
    public int getStepCount() { return stepCount; }

	/**
	 * Lazily creates an empty UserInfo but neither persists it nor changes roleId.
	 */
	public UserInfo getUserInfo() {
		if (userInfo==null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	public void setUserInfo(UserInfo info) {
		saveUserInfo(info, true);
	}
	public void saveUserInfo(UserInfo info, boolean canAutoLogin) {
		this.userInfo = info;

		// Runs even when info is null, so null is passed on to AppPrefs as well.
		AppPrefs.saveUserInfo(this.userInfo);

		if (info!=null) {
			this.roleId = info.getRoleId();
			this.autoLoginEnabled = true;//one it is logged in, autoLogin will be true;
			if (canAutoLogin) {
				SharedPrefs.getInstance().putBoolean("canautoLogin", true);
			}
		}
		else {
			this.roleId = 0;//clear role id
		}
	}
	public Observable<BaseResponse<UserInfo>> updateUser(UpdateRequest request) {
		return ApiClient.getApi().updateUser(request);
	}

	public void setStepGoal(int goal) {
        this.stepGoal = goal;
    }
    public int getStepGoal() {
    	return this.stepGoal;
	}
	/**
	 * Unlike logout, leaves both auto-login flags as they are.
	 */
	public void clearRole() {
		this.roleId = 0;
	}
	/**
	 * Local only: there is no server call, and userInfo and cookies are kept. The false flag is
	 * persisted, and the constructor reads it back after a restart.
	 */
	public void logout() {
		this.roleId = 0;
		this.autoLoginEnabled = false;
		SharedPrefs.getInstance().putBoolean("canautoLogin", false);
	}

	public boolean isAutoLoginEnabled() {
		return autoLoginEnabled;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getCookies() {
		return cookies;
	}

	/**
	 * Builds a separate Retrofit on ApiClient's OkHttpClient and base URL with
	 * JsonConverterFactory; calling it again replaces api.
	 */
	public void initApi() {
		OkHttpClient httpClient = ApiClient.getInstance().getOkHttpClient();
		Retrofit retrofit = new Retrofit.Builder()
				.client(httpClient)
				.baseUrl(ApiClient.BASE_URL)
				.addConverterFactory(JsonConverterFactory.create())
				.build();
		api = retrofit.create(UserService.class);
	}

	public boolean autoLogin() {
		boolean updated = false;

		// Without a saved uuid there is no user to log in, so it returns false before clearing any
		// cookies.
		if (TextUtils.isEmpty(getUserInfo().getUserUuid())) {
			return updated;
		}
		// Clearing and then reloading leaves both cookies and sessionId empty before the request
		// is sent.
		AppPrefs.saveCookies(new HashSet<>());
		loadCookies();

		LoginUserRequest request = new LoginUserRequest();
		request.setUserUuid(userInfo.getUserUuid());
		Response<BaseResponse<UserInfo>> response = null;
		try {
			// execute() runs the call synchronously on the calling thread, so this must not run on
			// Android's main thread. Success needs code "200" and non-null data; any other
			// outcome, or any exception such as a null body, returns false.
			response = api.loginUser(request).execute();
			if (response.body().getCode().equals("200")) {
				if (response.body().getData() != null) {
					// setUserInfo passes true, so a successful login also stores canautoLogin as
					// true.
					setUserInfo(response.body().getData());
					updated = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updated;
	}
}
