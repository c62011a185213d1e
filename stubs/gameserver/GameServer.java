/*
 * Stand-in for the game server: a plain in-memory HTTP server on loopback. The app posts every
 * request to the server address (string resource server_url) and the server tells them apart by
 * the parameters they carry. Users, balances, tasks and coin requests live in memory; the user of
 * a request is its user_id, else the device's user, else the user who logged in last.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameServer {

    public static final int PORT = 8085;
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static final String COIN_IN_LIST = "[{\"gst\":18,\"amount\":10,\"bonus\":0,\"coin\":1000},"
            + "{\"gst\":0,\"amount\":50,\"bonus\":5,\"coin\":5000}]";
    static final String COIN_OUT_LIST = "[{\"gst\":0,\"amount\":1,\"bonus\":0,\"coin\":1000},"
            + "{\"gst\":0,\"amount\":5,\"bonus\":0,\"coin\":5000}]";

    /** The config_data sent with every login reply; a test may change a value before logging in. */
    public static final Map<String, String> config = new LinkedHashMap<>();
    public static final Map<String, User> users = new LinkedHashMap<>();
    static User lastLogin;
    private static HttpServer server;

    public static class User {
        public String id, name, email, image, socialId, deviceId, pushToken, country = "", countryCode = "";
        public String referralCode, taskId = "", dailySpinShow = "1";
        public int coins, spins;
        public long lastLuckyScratch;
        public final List<JSONObject> requests = new ArrayList<>();
    }

    static {
        reset();
    }

    /** Forgets every user and restores the default config. */
    public static synchronized void reset() {
        users.clear();
        lastLogin = null;
        config.clear();
        config.put("jackpot_spin_value", "10xxx+1xxx20xxx+2xxx30xxx+3xxx40xxx+4xxx50xxx+5");
        config.put("lucky_scratch_value", "10xxx20xxx50");
        config.put("scratch_duration", "24");
        config.put("querka_lite_flag", "1");
        config.put("querka_lite_flag_out", "0");
        config.put("ReferYourFriendShareText", "Spin the wheel and win coins with me!");
        config.put("SpinWinShareText", "Win free spins every day!");
        config.put("share_earn_coin", "5");
        config.put("referral_amount_first", "100");
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", GameServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            Map<String, String> params = parse(read(exchange.getRequestBody()));
            synchronized (GameServer.class) {
                reply = answer(params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            reply = ("{\"status\":0,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public static JSONObject answer(Map<String, String> p) throws JSONException {
        if (p.containsKey("is_register")) return register(p);
        if (p.containsKey("user_app_id") || p.containsKey("social_id")) return login(p);
        User user = userOf(p);
        if (user == null) return refuse("Please login again");
        if (p.containsKey("country")) return setCountry(user, p);
        if (p.containsKey("coin_history")) return history(user);
        String chance = p.get("freespinchance");
        if ("DailySpin".equals(chance)) return dailySpinResult(user, p);
        if ("hourlyScratch".equals(chance)) return hourlyScratch(user, p);
        if (chance != null) return freeSpin(user, p);
        if ("luckycratch".equals(p.get("cointype"))) return luckyScratch(user, p);
        if (p.containsKey("mobile") || p.containsKey("email")) return coinRequest(user, p);
        if (p.containsKey("device_id")) return dailySpinStart(user);
        if (p.containsKey("user_id")) return coinBalance(user);
        return leaderBoard();
    }

    static User userOf(Map<String, String> p) {
        User user = users.get(p.get("user_id"));
        for (User u : users.values()) {
            if (user == null && u.deviceId != null && u.deviceId.equals(p.get("device_id"))) user = u;
        }
        return user != null ? user : lastLogin;
    }

    static User bySocialId(String socialId) {
        for (User u : users.values()) {
            if (u.socialId.equals(socialId)) return u;
        }
        return null;
    }

    static JSONObject login(Map<String, String> p) throws JSONException {
        if (empty(p.get("user_app_id"))) return refuse("Google sign-in could not be verified");
        User user = bySocialId(p.get("social_id"));
        if (user == null) return ok("New user").put("is_user_exist", 2);
        user.deviceId = p.get("device_id");
        user.pushToken = p.get("push_token");
        lastLogin = user;
        return loginReply(user, "Login successful");
    }

    static JSONObject register(Map<String, String> p) throws JSONException {
        if (empty(p.get("user_app_id"))) return refuse("Google sign-in could not be verified");
        User user = bySocialId(p.get("social_id"));
        if (user != null) return refuse("This account is already registered");
        User referrer = null;
        String code = p.get("refer_code");
        if (!empty(code)) {
            for (User u : users.values()) {
                if (u.referralCode.equalsIgnoreCase(code.trim())) referrer = u;
            }
            if (referrer == null) return refuse("Invalid referral code");
        }
        user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = p.get("user_name");
        user.email = p.get("user_email");
        user.image = p.get("user_image");
        user.socialId = p.get("social_id");
        user.deviceId = p.get("device_id");
        user.pushToken = p.get("push_token");
        user.referralCode = "SPIN" + user.id;
        if (referrer != null) referrer.coins += Integer.parseInt(config.get("referral_amount_first"));
        users.put(user.id, user);
        lastLogin = user;
        return loginReply(user, "Registration successful");
    }

    static JSONObject setCountry(User user, Map<String, String> p) throws JSONException {
        if (empty(p.get("country"))) return refuse("Please select your country");
        user.country = p.get("country");
        user.countryCode = p.containsKey("country_code") ? p.get("country_code") : "";
        return loginReply(user, "Country saved");
    }

    static JSONObject loginReply(User user, String message) throws JSONException {
        JSONObject data = new JSONObject()
                .put("user_id", user.id)
                .put("user_name", user.name)
                .put("user_email", user.email)
                .put("total_coin_balance", String.valueOf(user.coins))
                .put("total_remaining", String.valueOf(user.spins))
                .put("country", user.country)
                .put("country_code", user.countryCode)
                .put("referral_code", user.referralCode)
                .put("currency", "IN".equals(user.countryCode) ? "INR" : "USD")
                .put("coin_in_list", COIN_IN_LIST)
                .put("coin_out_list", COIN_OUT_LIST);
        return ok(message).put("is_user_exist", 1).put("is_daily_spin_jp_show", user.dailySpinShow)
                .put("data", data).put("config_data", new JSONObject(config));
    }

    static JSONObject balances(User user) throws JSONException {
        return new JSONObject().put("total_coin_balance", String.valueOf(user.coins))
                .put("total_remaining", String.valueOf(user.spins)).put("task_id", user.taskId);
    }

    static JSONObject dailySpinStart(User user) throws JSONException {
        if (!"1".equals(user.dailySpinShow)) return refuse("Daily spin is already played today");
        user.taskId = UUID.randomUUID().toString();
        return ok("Task started").put("data", balances(user)).put("is_hourly_scratch_watch", 1)
                .put("hourly_scratch_min", 60).put("is_lucky_scratch_watch", 1);
    }

    static JSONObject dailySpinResult(User user, Map<String, String> p) throws JSONException {
        if (empty(user.taskId) || !user.taskId.equals(p.get("task_id"))) return refuse("Invalid task");
        user.coins += Integer.parseInt(p.get("coins"));
        user.spins += Integer.parseInt(p.get("spin_chance"));
        user.taskId = "";
        user.dailySpinShow = "0";
        return ok("Reward added").put("is_daily_spin_jp_show", user.dailySpinShow).put("data", balances(user));
    }

    static JSONObject freeSpin(User user, Map<String, String> p) throws JSONException {
        int spins = number(p.get("spin"));
        if (spins <= 0) return refuse("Invalid spin reward");
        user.spins += spins;
        return ok("Free spins added").put("data", balances(user));
    }

    static JSONObject hourlyScratch(User user, Map<String, String> p) throws JSONException {
        user.spins += number(p.get("hourly_scratch_spin"));
        return ok("Scratch reward added").put("is_hourly_scratch_watch", 0).put("hourly_scratch_min", 60);
    }

    static JSONObject luckyScratch(User user, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        long wait = Long.parseLong(config.get("scratch_duration")) * 3600_000L;
        if (user.lastLuckyScratch > 0 && now - user.lastLuckyScratch < wait) {
            return refuse("Lucky scratch can be played once in " + config.get("scratch_duration") + " hours")
                    .put("last_time", time(user.lastLuckyScratch));
        }
        user.coins += number(p.get("coin"));
        user.lastLuckyScratch = now;
        return ok("Coins added").put("last_time", time(now));
    }

    static JSONObject coinRequest(User user, Map<String, String> p) throws JSONException {
        int coin = number(p.get("coin"));
        if (coin <= 0 || coin > user.coins) return refuse("You do not have enough coins for this request");
        user.coins -= coin;
        user.requests.add(new JSONObject().put("user_name", user.name).put("coin", String.valueOf(coin))
                .put("amount", p.get("amount")).put("status", "Pending").put("date", time(System.currentTimeMillis())));
        return ok("Your request has been submitted");
    }

    static JSONObject coinBalance(User user) throws JSONException {
        return ok("Coins").put("data", new JSONObject().put("coins", String.valueOf(user.coins)));
    }

    static JSONObject history(User user) throws JSONException {
        return ok("Coin requests").put("data", new JSONArray(user.requests));
    }

    static JSONObject leaderBoard() throws JSONException {
        List<User> ranked = new ArrayList<>(users.values());
        ranked.sort((a, b) -> b.coins - a.coins);
        JSONArray rows = new JSONArray();
        for (User u : ranked.subList(0, Math.min(10, ranked.size()))) {
            rows.put(new JSONObject().put("user_name", u.name).put("coin", String.valueOf(u.coins)));
        }
        return ok("Leaderboard").put("data", rows);
    }

    static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", 1).put("msg", message);
    }

    static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("status", 0).put("msg", message);
    }

    static String time(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    static Map<String, String> parse(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
