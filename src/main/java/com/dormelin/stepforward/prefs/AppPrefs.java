/*
 * Wraps one private SharedPreferences file with typed getters and setters, one key each. Every
 * write uses apply, so it shows in memory at once and reaches disk later. Step state is spread
 * over several keys: pending and saved baselines, base step, offset steps with their flag, and
 * sensor steps. The reward of the day is kept as a date string compared with today.
 */
package com.dormelin.stepforward.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import com.dormelin.stepforward.app.AppContext;
import com.dormelin.stepmoney.bean.response.UserInfo;
import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/** The app's settings and local state, in one preferences file read anew on every call. */
public class AppPrefs {

    private static SharedPreferences sp() {
        // Works only after the application's onCreate, since AppContext.get() is null before that.
        return AppContext.get().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor ed() {
        return sp().edit();
    }

    private static String today() {
        // The date is zero-padded, so string equality means the same local calendar day.
        return DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until markLaunched is
        // called.
        return sp().getBoolean("firstLaunch", true);
    }

    /** Ends the first launch and stores its time. */
    public static void markLaunched() {
        ed().putBoolean("firstLaunch", false).putLong("firstLaunchTime", System.currentTimeMillis()).apply();
    }

    public static long getFirstLaunchTime() {
        // With no stored time the current time is returned, so before markLaunched the app looks
        // as if it had just launched.
        return sp().getLong("firstLaunchTime", System.currentTimeMillis());
    }

    public static boolean shouldShowBubbleGuide() {
        return sp().getBoolean("bubbleGuide", true);
    }

    public static void markBubbleGuideShown() {
        ed().putBoolean("bubbleGuide", false).apply();
    }

    public static boolean shouldShowUpdateDialog() {
        return sp().getBoolean("updateDialog", true);
    }

    public static void setShowUpdateDialog(boolean show) {
        ed().putBoolean("updateDialog", show).apply();
    }

    public static void setWheelShown(boolean shown) {
        ed().putBoolean("wheelShown", shown).apply();
    }

    public static int getPendingBaseline() {
        // -1 marks that no value is stored.
        return sp().getInt("pendingBaseline", -1);
    }

    public static void setPendingBaseline(int value) {
        ed().putInt("pendingBaseline", value).apply();
    }

    public static int getSavedBaseline() {
        return sp().getInt("savedBaseline", -1);
    }

    public static void setSavedBaseline(int value) {
        ed().putInt("savedBaseline", value).apply();
    }

    public static int getBaseStep() {
        return sp().getInt("baseStep", 0);
    }

    public static void setBaseStep(int value) {
        ed().putInt("baseStep", value).apply();
    }

    public static boolean isBaselineSet() {
        return sp().getBoolean("baselineSet", false);
    }

    public static void setBaselineSet(boolean set) {
        ed().putBoolean("baselineSet", set).apply();
    }

    public static void setStepAdded(boolean added) {
        ed().putBoolean("stepAdded", added).apply();
    }

    /** The added steps are the offset steps; the step-added flag says whether they count. */
    public static void setAddedSteps(int steps) {
        // Writes only the count. The stepAdded flag that hasOffsetSteps reads must be set
        // separately through setStepAdded.
        setOffsetSteps(steps);
    }

    public static boolean hasOffsetSteps() {
        // Reads the stepAdded key, not offsetSteps, so a stored count of zero can still report
        // true.
        return sp().getBoolean("stepAdded", false);
    }

    public static int getOffsetSteps() {
        return sp().getInt("offsetSteps", 0);
    }

    public static void setOffsetSteps(int steps) {
        ed().putInt("offsetSteps", steps).apply();
    }

    public static boolean shouldHideEntrance() {
        return sp().getBoolean("hideEntrance", false);
    }

    public static void resetHideEntrance() {
        ed().putBoolean("hideEntrance", false).apply();
    }

    public static boolean isNewRewardEnabled() {
        return sp().getBoolean("newReward", true);
    }

    public static void setNewRewardEnabled(boolean enabled) {
        ed().putBoolean("newReward", enabled).apply();
    }

    /** True only on the day setTargetRewarded(true) was called. */
    public static boolean isTargetRewarded() {
        // A missing entry (null) never equals today, and a date from an earlier day fails too, so
        // the flag resets itself at local midnight.
        return today().equals(sp().getString("targetRewardedDay", null));
    }

    public static void setTargetRewarded(boolean rewarded) {
        // Storing null for false removes the key.
        ed().putString("targetRewardedDay", rewarded ? today() : null).apply();
    }

    public static UserInfo getUserInfo() {
        String json = sp().getString("userInfo", null);
        // Returns null when nothing is stored.
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /** Stores the user as JSON; null removes it. */
    public static void saveUserInfo(UserInfo info) {
        ed().putString("userInfo", info == null ? null : new Gson().toJson(info)).apply();
    }

    public static Set<String> getCookies() {
        Set<String> set = sp().getStringSet("cookies", null);
        // Returns a copy, because the set from getStringSet must not be modified; callers may
        // change the result freely.
        return set == null ? null : new HashSet<>(set);
    }

    public static void saveCookies(Set<String> cookies) {
        // A new set object should be passed each time; ApiClient builds a fresh HashSet for this.
        ed().putStringSet("cookies", cookies).apply();
    }

    public static int getStepCount() {
        return sp().getInt("stepCount", 0);
    }

    public static void saveStepCount(int count) {
        ed().putInt("stepCount", count).apply();
    }

    public static String getSessionId() {
        // Returns null until saveSessionId has run.
        return sp().getString("sessionId", null);
    }

    public static void saveSessionId(String id) {
        ed().putString("sessionId", id).apply();
    }

    public static int getBubbleCount() {
        return sp().getInt("bubbleCount", 0);
    }

    public static void saveBubbleCount(int count) {
        ed().putInt("bubbleCount", count).apply();
    }

    public static int getSensorSteps() {
        return sp().getInt("sensorSteps", 0);
    }

    public static void setSensorSteps(int steps) {
        ed().putInt("sensorSteps", steps).apply();
    }

    public static String getLastDate() {
        return sp().getString("lastDate", null);
    }

    public static void setLastDate(String date) {
        ed().putString("lastDate", date).apply();
    }

    public static int getCoin() {
        return sp().getInt("coin", 0);
    }

    public static void setCoin(int coin) {
        ed().putInt("coin", coin).apply();
    }
}
