// Stand-in for the app's server (not rebuilt here): a small working replacement on this machine.
package com.dormelin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;

/**
 * A small working replacement of the app's server for this machine (the real one is not rebuilt here).
 * It answers every ApiService path on 127.0.0.1 from in-memory per-user state, with the envelope
 * {code ("200" on success), message, data}. {@link #start()} runs it and points ApiClient.BASE_URL
 * (System property "stepmoney.baseUrl") at it; `main` runs it alone.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18931;
    private static final int[][] STEP_REWARD = {{1, 10}, {1500, 80}, {3000, 100}, {4500, 120}, {6000, 130}};
    private static final int TARGET_COIN = 200;
    private static final String[] TASKS = {"看视频", "安装应用", "浏览网页"};
    private static final int[] TASK_COIN = {50, 100, 30};
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, String> devices = new HashMap<>(), wechat = new HashMap<>(), codes = new HashMap<>();
    private static final Map<String, BiFunction<JsonObject, Headers, Object>> handlers = new HashMap<>();
    private static String url;
    /** The newest version code and whether it is forced; by default the app's own versionCode (1), so no update. */
    private static int latestVersion = 1;
    private static boolean force;

    /** One user: counters and once-flags by key (daily keys start with the date, see today()), grants. */
    static class User {
        String uuid = UUID.randomUUID().toString(), session, phone;
        Set<String> sessions = new HashSet<>();
        int role, target, coin, lastGrant;
        boolean doubled;
        Map<String, Integer> counts = new HashMap<>();
        Set<String> done = new HashSet<>();
        List<Object> records = new ArrayList<>();

        int get(String k) {
            return counts.getOrDefault(k, 0);
        }

        void put(String k, int v) {
            counts.put(k, v);
        }

        /** True the first time only. */
        boolean once(String k) {
            return done.add(k);
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static {
        on("loginDevice", (o, h) -> {
            User u = users.get(devices.get(str(o, "deviceId")));
            if (u == null || u.role == 1) {
                u = newUser();
                devices.put(str(o, "deviceId"), u.uuid);
            }
            return login(u, h);
        });
        on("loginUser", (o, h) -> login(user(o), h));
        on("loginWechat", (o, h) -> {
            String code = str(o, "code");
            if (code == null) throw fail("微信授权失败");
            User u = users.get(wechat.get(code));
            if (u == null) {
                u = users.get(str(o, "userUuid"));
                if (u == null || u.role == 1) u = newUser();
                u.role = 1;
                wechat.put(code, u.uuid);
            }
            return login(u, h);
        });
        on("logout", (o, h) -> {
            User u = user(o);
            if (u.session == null) throw fail("未登录");
            u.session = null;
            return u.uuid;
        });
        on("updateUser", (o, h) -> {
            User u = user(o);
            u.target = num(o, "targetStepNumber");
            return info(u);
        });
        on("queryConfig", (o, h) -> {
            List<Object> s = new ArrayList<>(), t = new ArrayList<>();
            for (int[] c : STEP_REWARD) s.add(map("stepNum", c[0], "coin", c[1]));
            for (int i = 2000; i <= 30000; i += 1000) t.add(map("stepNum", i, "coin", TARGET_COIN, "extraCoin", 50));
            return map("stepRewardCfg", map("cfgId", 3, "cfgName", "步数奖励配置", "cfgList", s),
                    "targetStepCfg", map("cfgId", 1, "cfgName", "目标步数配置", "cfgList", t));
        });
        on("getLastRewardStep", (o, h) -> {
            User u = user(o);
            steps(u, o);
            return map("rewardStep", u.get(today("rewardStep")), "coin", u.coin);
        });
        on("getStepInfo", (o, h) -> {
            User u = user(o);
            return map("rewardStep", u.get(today("rewardStep")), "coin", u.coin);
        });
        on("getStepNum", (o, h) -> map("stepNum", user(o).get(today("steps"))));
        on("receiveStepBubble", (o, h) -> {
            User u = user(o);
            int sent = steps(u, o);
            int[] e = null;
            for (int[] c : STEP_REWARD) if (c[0] <= sent) e = c;
            if (e == null || e[0] <= u.get(today("rewardStep"))) throw fail("暂无可领取的步数奖励");
            u.put(today("rewardStep"), e[0]);
            return String.valueOf(grant(u, e[1], "步数奖励"));
        });
        on("getStepBubble", (o, h) -> {
            User u = user(o);
            steps(u, o);
            return map("bubbles", bubbles(u), "coin", u.coin);
        });
        on("getBubbleCoin", (o, h) -> {
            User u = user(o);
            int id = num(o, "bubbleId");
            Map<String, Object> bubble = null;
            for (Map<String, Object> b : bubbles(u)) if (b.get("bubbleId").equals(id)) bubble = b;
            if (bubble == null) throw fail("气泡不存在或已领取");
            u.once(today("bubble" + id));
            int coin = (Integer) bubble.get("coin") * Math.max(1, num(o, "multiple"));
            if (coin > 0) grant(u, coin, "气泡奖励");
            return map("bubbles", bubbles(u), "coin", u.coin);
        });
        on("getStepTaskReward", (o, h) -> {
            User u = user(o);
            int t = num(o, "targetStepNum");
            if (t < 2000 || t > 30000 || t % 1000 != 0) throw fail("目标步数无效");
            if (u.get(today("steps")) < t) throw fail("未达到目标步数");
            if (!u.once(today("target"))) throw fail("今日目标奖励已领取");
            return reward(u, TARGET_COIN, "目标步数奖励");
        });
        on("doubleCoin", (o, h) -> {
            User u = user(o);
            int c = num(o, "coin");
            if (c <= 0 || c != u.lastGrant || u.doubled) throw fail("该奖励不能翻倍");
            grant(u, c, "翻倍奖励");
            u.doubled = true;
            return map("coin", u.coin);
        });
        on("checkVersion", (o, h) -> map("versionCode", latestVersion, "force", force));
        on("getNewUserReward", (o, h) -> {
            User u = user(o);
            if (!u.once("newUser")) throw fail("新人奖励已领取");
            return reward(u, 1000, "新人奖励");
        });
        on("getMoney", (o, h) -> user(o).coin / 100); // in fen: coin / 10000.0 yuan
        on("getMoneyList", (o, h) -> {
            User u = user(o);
            return map("coin", u.coin, "money", u.coin / 10000.0);
        });
        on("getMoneyRecords", (o, h) -> user(o).records);
        on("getCoinRecords", (o, h) -> {
            User u = user(o);
            return map("coin", u.coin, "records", u.records);
        });
        on("sendMessage", (o, h) -> {
            String phone = str(o, "phone");
            if (phone == null) throw fail("请输入手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(phone, code);
            return code; // the stand-in's SMS: the code comes back in the reply
        });
        on("bindPhone", (o, h) -> {
            User u = user(o);
            String phone = str(o, "phone");
            String code = codes.get(phone);
            if (code == null || !code.equals(str(o, "code"))) throw fail("验证码错误");
            codes.remove(phone);
            u.phone = phone;
            return phone;
        });
        on("querySign", (o, h) -> sign(user(o), 0));
        on("userSign", (o, h) -> {
            User u = user(o);
            if (!u.once(today("sign"))) throw fail("今日已签到");
            return sign(u, 0);
        });
        on("signReward", (o, h) -> {
            User u = user(o);
            if (!u.done.contains(today("sign"))) throw fail("请先签到");
            if (!u.once(today("signReward"))) throw fail("今日签到奖励已领取");
            return sign(u, grant(u, 50, "签到奖励"));
        });
        on("queryTasks", (o, h) -> {
            User u = user(o);
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < TASKS.length; i++) {
                list.add(map("taskId", i + 1, "name", TASKS[i], "coin", TASK_COIN[i], "done", u.done.contains("task" + (i + 1))));
            }
            return list;
        });
        on("watchVideo", (o, h) -> task(user(o), 1));
        on("installAppTask", (o, h) -> task(user(o), 2));
        on("urlTask", (o, h) -> task(user(o), 3));
        on("queryIdiomDetail", (o, h) -> idiom(user(o)));
        on("idiomGame", (o, h) -> {
            User u = user(o);
            if (!u.once(today("idiom" + num(o, "idiomId")))) throw fail("这个成语今天已答过");
            u.put("idiomCount", u.get("idiomCount") + 1);
            u.put("idiomReward", u.get("idiomReward") + 20);
            return idiom(u);
        });
        on("idiomToCoin", (o, h) -> {
            User u = user(o);
            int r = u.get("idiomReward");
            if (r == 0) throw fail("没有可兑换的成语奖励");
            u.put("idiomReward", 0);
            return reward(u, r, "成语奖励");
        });
    }

    /** Starts the server once per JVM (port DEFAULT_PORT, or a free one if taken) and returns its base URL. */
    public static synchronized String start() {
        if (url == null) {
            HttpServer server;
            try {
                try {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", DEFAULT_PORT), 0);
                } catch (BindException e) {
                    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", StubServer::handle);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("stepmoney.baseUrl", url);
        }
        return url;
    }

    public static void setLatestVersion(int versionCode, boolean forced) {
        latestVersion = versionCode;
        force = forced;
    }

    public static void main(String[] args) {
        System.out.println(start());
    }

    /** Requests run one at a time on the server's dispatcher thread. */
    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        BiFunction<JsonObject, Headers, Object> handler = handlers.get(exchange.getRequestURI().getPath().substring(1));
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            if (handler == null) throw new Fail("404", "接口不存在");
            JsonElement body = JsonParser.parseReader(reader);
            JsonObject o = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            if (!exchange.getRequestURI().getPath().startsWith("/log")) session(o, exchange.getRequestHeaders());
            reply = map("code", "200", "message", "success", "data", handler.apply(o, exchange.getResponseHeaders()));
        } catch (RuntimeException e) {
            reply = map("code", e instanceof Fail ? ((Fail) e).code : "500", "message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void on(String path, BiFunction<JsonObject, Headers, Object> handler) {
        handlers.put(path, handler);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) result.put((String) kv[i], kv[i + 1]);
        return result;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static Fail fail(String message) {
        return new Fail("400", message);
    }

    /** A key that holds for today only. */
    private static String today(String k) {
        return LocalDate.now() + k;
    }

    private static User user(JsonObject o) {
        User u = users.get(str(o, "userUuid"));
        if (u == null) throw new Fail("401", "用户不存在");
        return u;
    }

    private static User newUser() {
        User u = new User();
        users.put(u.uuid, u);
        return u;
    }

    /** gradeId 1 until the new-user reward is taken. */
    private static Map<String, Object> info(User u) {
        return map("userUuid", u.uuid, "roleId", u.role, "gradeId", u.done.contains("newUser") ? 0 : 1,
                "targetStepNumber", u.target);
    }

    private static Object login(User u, Headers h) {
        u.session = UUID.randomUUID().toString().replace("-", "");
        u.sessions.add(u.session);
        h.add("Set-Cookie", "SHAREJSESSIONID=" + u.session + "; Path=/");
        return info(u);
    }

    /** Refuses a session of the account that a newer sign-in replaced (sign-in and logout paths are not checked). */
    private static void session(JsonObject o, Headers h) {
        User u = users.get(str(o, "userUuid"));
        for (String c : String.valueOf(h.getFirst("Cookie")).split(";\\s*")) {
            String s = c.replace("SHAREJSESSIONID=", "");
            if (u != null && u.session != null && !s.equals(u.session) && u.sessions.contains(s)) {
                throw new Fail("402", "您的账号已在其他设备登录");
            }
        }
    }

    /** Stores the larger of today's steps and the sent ones; returns the sent ones. */
    private static int steps(User u, JsonObject o) {
        int sent = num(o, "stepNum");
        u.put(today("steps"), Math.max(sent, u.get(today("steps"))));
        return sent;
    }

    /** Adds the coins, records the grant and makes it the one doubleCoin may double. */
    private static int grant(User u, int coin, String reason) {
        u.coin += coin;
        u.lastGrant = coin;
        u.doubled = false;
        u.records.add(map("reason", reason, "coin", coin, "money", coin / 10000.0, "time", System.currentTimeMillis()));
        return coin;
    }

    private static Map<String, Object> reward(User u, int coin, String reason) {
        return map("coin", grant(u, coin, reason), "totalCoin", u.coin);
    }

    /** Today's uncollected bubbles: one per full 1000 steps (at most 5), an exchange one from 2000, a give-1000-steps one (type 99, no coins) from 3000. */
    private static List<Map<String, Object>> bubbles(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        int steps = u.get(today("steps"));
        List<int[]> all = new ArrayList<>();
        for (int id = 1; id <= Math.min(5, steps / 1000); id++) all.add(new int[]{id, 12, 10});
        if (steps >= 2000) all.add(new int[]{100, 13, 20});
        if (steps >= 3000) all.add(new int[]{99, 99, 0});
        for (int[] b : all) {
            if (!u.done.contains(today("bubble" + b[0]))) {
                list.add(map("bubbleId", b[0], "bubbleTypeId", b[1], "coin", b[2], "multiple", 1, "draw", false));
            }
        }
        return list;
    }

    private static Map<String, Object> sign(User u, int coin) {
        return map("signed", u.done.contains(today("sign")), "rewarded", u.done.contains(today("signReward")),
                "coin", coin, "totalCoin", u.coin);
    }

    private static Object task(User u, int id) {
        if (!u.once("task" + id)) throw fail("任务奖励已领取");
        return reward(u, TASK_COIN[id - 1], TASKS[id - 1]);
    }

    private static Map<String, Object> idiom(User u) {
        return map("count", u.get("idiomCount"), "reward", u.get("idiomReward"));
    }
}
