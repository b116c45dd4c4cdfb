// Part of the stand-in server: the user centre: users in memory, login, register, profile, points, notices.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The user centre at the hosts the app names (user.citytransit, user.transit, user.busapp .example), its
 * points (quser/web), notices (manage.busapp), life services and version check, from users.json. Passwords
 * are kept as the MD5 the app sends; a login hands out the access token the app sends back.
 */
public class UserService {

    private static final String UC = "user.citytransit.example/uc/";
    private static UserService current;

    private final StandInServer server;
    private JSONObject data;
    /** Users by phone; a closed account leaves this map. */
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> imageCaptchas = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The certificates aesValid.do vouched for, by the customer key it answered. */
    private final Map<String, JSONObject> certs = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 2001;

    UserService(StandInServer server) throws IOException, JSONException {
        current = this;
        this.server = server;
        load();
        server.route(UC + "getImageCaptcha.do", p -> captchaImage(p.get("appId")));
        server.route(UC + "getSmsCaptcha.do", this::smsCaptcha);
        server.route(UC + "register.do", this::register);
        server.route(UC + "login.do", p -> {
            JSONObject user = users.get(p.get("phone"));
            if (user == null || !user.getString("password").equals(p.get("password"))) {
                return StandInServer.fail("手机号或密码错误");
            }
            String token = "at-" + UUID.randomUUID();
            tokens.put(token, user);
            return StandInServer.ok(new JSONObject().put("access_token", token)
                    .put("refresh_token", "rt-" + UUID.randomUUID()).put("userInfo", info(user)));
        });
        server.route(UC + "forgetPassword.do", p -> {
            JSONObject user = users.get(p.get("phone"));
            if (!smsMatches(p)) {
                return StandInServer.fail("短信验证码错误");
            }
            if (user == null) {
                return StandInServer.fail("该手机号未注册");
            }
            smsCodes.remove(p.get("phone"));
            user.put("password", p.get("password"));
            return StandInServer.ok(p.get("password"));
        });
        server.route(UC + "updatePassword.do", p -> {
            JSONObject user = tokens.get(p.get("access_token"));
            if (user == null || !user.getString("phone").equals(p.get("phone"))) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            if (!user.getString("password").equals(p.get("password"))) {
                return StandInServer.fail("原密码错误");
            }
            user.put("password", p.get("newPassword"));
            tokens.values().removeIf(u -> u == user);
            return StandInServer.ok(null);
        });
        StandInServer.Route update = p -> {
            JSONObject user = tokens.get(p.get("access_token"));
            if (user == null || !user.getString("userId").equals(p.get("userId"))) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            user.put("nikeName", p.getOrDefault("nikeName", "")).put("realName", p.getOrDefault("realName", ""));
            return StandInServer.ok(info(user));
        };
        server.route(UC + "update.do", update);
        server.route("user.transit.example/uc/update.do", update);
        server.route("user.transit.example/uc/logout.do", p -> {
            JSONObject user = tokens.get(p.get("access_token"));
            if (user == null || !user.getString("phone").equals(p.get("phone"))) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            if (!smsMatches(p)) {
                return StandInServer.fail("短信验证码错误");
            }
            users.remove(user.getString("phone"));
            return StandInServer.ok(null);
        });
        // The second step of closing an account (NetApi.userLogout): ends the session of the closed account.
        server.route("dz.ridebooking.example/app/order/userLogout.do", p -> {
            JSONObject user = tokens.remove(p.get("access_token"));
            return user == null ? StandInServer.fail("登录已失效") : StandInServer.ok(null);
        });
        server.route("user.busapp.example/uc/checkIdentity.do", p -> {
            JSONObject user = tokens.get(p.get("access_token"));
            if (user == null) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            if (!validIdCard(p.getOrDefault("idCardNo", "")) || p.getOrDefault("realName", "").isEmpty()) {
                return StandInServer.fail("身份信息不正确");
            }
            user.put("realName", p.get("realName")).put("idCardNo", p.get("idCardNo")).put("certified", true);
            return StandInServer.ok(null);
        });
        // The ride-code registration's first step: the certificate the app sends must be the certified identity of
        // the logged-in user; the answer is a customer key the XiaoMa server (XiaoMaService) takes in its place.
        StandInServer.Route aesValid = p -> {
            JSONObject user = tokens.get(p.get("access_token"));
            if (user == null) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            JSONObject cert = new JSONObject(p.getOrDefault("key", "{}"));
            if (!user.optBoolean("certified") || !cert.optString("certNo").equalsIgnoreCase(user.optString("idCardNo"))
                    || !cert.optString("certName").equals(user.optString("realName"))
                    || !cert.optString("mobile").equals(user.getString("phone"))) {
                return StandInServer.fail("实名信息与认证不符");
            }
            String key = "cust-" + UUID.randomUUID();
            certs.put(key, cert);
            return StandInServer.ok(key);
        };
        server.route("user.transit-service.example/uc/aesValid.do", aesValid);
        server.route("accounts.example/uc/aesValid.do", aesValid);
        server.route(UC + "createCode.do", p -> {
            JSONObject user = tokens.get(p.get("access_token"));
            if (user == null) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            user.put("code", code);
            return StandInServer.ok(code);
        });
        // Signs the ride-code request body for the logged-in user: hex SHA-256 of the body and the centre's key.
        server.route(UC + "smValid.do", p -> {
            if (tokens.get(p.get("access_token")) == null || p.getOrDefault("signBody", "").isEmpty()) {
                return StandInServer.fail("登录已失效，请重新登录");
            }
            return StandInServer.ok(sha256(p.get("signBody") + data.getString("signKey")));
        });
        server.route("quser/web/writeScore.do", this::signIn);
        server.route("quser/web/scoreCenter.do", p -> StandInServer.ok(data.getJSONArray("actions")));
        server.route("manage.busapp.example/notice/queryHasPublish.do", this::notices);
        server.route("manage.citytransit.example/findList.do",
                p -> StandInServer.ok(new JSONObject().put("findList", data.getJSONArray("life"))));
        server.route("manage.updates.example/appVersion/lineUpdate.do", this::latestVersion);
    }

    private void load() throws IOException, JSONException {
        data = server.load("users.json");
        users.clear();
        tokens.clear();
        certs.clear();
        JSONArray list = data.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("phone"), list.getJSONObject(i));
        }
    }

    /** Back to the users of users.json, with no one logged in (a test's fresh start). */
    public static void reset() throws IOException, JSONException {
        current.load();
    }

    /** The SMS code last sent to the phone (the test's phone inbox), or null. */
    public static String smsCodeSentTo(String phone) {
        return current.smsCodes.get(phone);
    }

    /** The text the captcha image for this appId shows, or null. */
    public static String imageCaptchaOf(String appId) {
        return current.imageCaptchas.get(appId);
    }

    /** The user with this phone as the centre keeps it (null once closed). */
    public static JSONObject user(String phone) {
        return current.users.get(phone);
    }

    /** The certificate (certName, certNo, certType, mobile) aesValid.do answered this key for, or null. */
    public static JSONObject certOf(String key) {
        return current.certs.get(key);
    }

    /** The user an access token belongs to, or null: for the other stand-in services. */
    public static JSONObject userOfToken(String token) {
        return current.tokens.get(token);
    }

    private static JSONObject info(JSONObject user) throws JSONException {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"userId", "loginName", "nikeName", "realName", "phone", "headIcon", "signDate"}) {
            info.put(key, user.optString(key));
        }
        return info.put("score", user.optInt("score"));
    }

    private String smsCaptcha(Map<String, String> p) throws JSONException {
        String shown = imageCaptchas.get(p.get("appId"));
        if (shown == null || !shown.equalsIgnoreCase(p.getOrDefault("captcha", ""))) {
            return StandInServer.fail("图形验证码错误");
        }
        imageCaptchas.remove(p.get("appId"));
        smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
        return new JSONObject().put("resultCode", "1").put("resultDes", "验证码已发送").toString();
    }

    private boolean smsMatches(Map<String, String> p) {
        String sent = smsCodes.get(p.get("phone"));
        return sent != null && sent.equals(p.get("captcha"));
    }

    private String register(Map<String, String> p) throws JSONException {
        String phone = p.getOrDefault("phone", "");
        if (!smsMatches(p)) {
            return StandInServer.fail("短信验证码错误");
        }
        if (users.containsKey(phone)) {
            return StandInServer.fail("该手机号已注册");
        }
        smsCodes.remove(phone);
        JSONObject user = new JSONObject().put("userId", "u" + nextId++).put("phone", phone)
                .put("password", p.get("password")).put("loginName", p.getOrDefault("loginName", phone))
                .put("nikeName", p.getOrDefault("nikeName", "")).put("realName", p.getOrDefault("realName", ""))
                .put("headIcon", "").put("score", 0);
        users.put(phone, user);
        return StandInServer.ok(info(user));
    }

    /** The daily sign-in: once a day, adds the points of the operation. */
    private String signIn(Map<String, String> p) throws JSONException {
        // NetApi names this "password" its access_token: either proves the phone's user.
        JSONObject user = users.get(p.get("phone"));
        if (user == null || !user.getString("password").equals(p.get("password")) && tokens.get(p.get("password")) != user) {
            return StandInServer.fail("请先登录");
        }
        String today = LocalDate.now().toString();
        if (today.equals(user.optString("signDate"))) {
            return StandInServer.fail("今天已经签到过了");
        }
        int add = data.getJSONObject("signInScore").optInt(p.getOrDefault("operatingId", ""));
        user.put("signDate", today).put("score", user.optInt("score") + add);
        return StandInServer.ok(new JSONObject().put("addScore", add).put("score", user.getInt("score")));
    }

    /** Published notices, newest first, PageSize a page from PageIndex 0. */
    private String notices(Map<String, String> p) throws JSONException {
        JSONArray all = data.getJSONArray("notices");
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("PageSize", "10")));
        int from = Integer.parseInt(p.getOrDefault("PageIndex", "0")) * size;
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + size); i++) {
            rows.put(all.get(i));
        }
        return StandInServer.ok(new JSONObject().put("rows", rows).put("nextFlag", from + size < all.length() ? "Y" : "N"));
    }

    private String latestVersion(Map<String, String> p) throws JSONException {
        JSONArray versions = data.getJSONArray("versions");
        JSONObject latest = null;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (v.getString("appNo").equals(p.get("appNo")) && v.getString("type").equals(p.get("type"))
                    && (latest == null || v.getInt("versionCode") > latest.getInt("versionCode"))) {
                latest = v;
            }
        }
        if (latest == null) {
            return StandInServer.fail("没有该应用的版本信息");
        }
        boolean newer = latest.getInt("versionCode") > Integer.parseInt(p.getOrDefault("versionCode", "0"));
        return new JSONObject().put("resultCode", "1").put("resultDes", newer ? "发现新版本" : "当前已是最新版本")
                .put("data", latest).toString();
    }

    /** 18 digits (the last may be X) whose check digit fits the first 17 (GB 11643). */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * The captcha as a 24-bit BMP whose bytes all stay below 0x80 (dark digits on grey), so the text
     * answer carries the image unchanged.
     */
    private String captchaImage(String appId) {
        String text = String.format("%04d", random.nextInt(10000));
        imageCaptchas.put(appId, text);
        String[] rows = {"75557", "26222", "71747", "71717", "55711", "74717", "74757", "71111", "75757", "75717"};
        int width = 64;
        int height = 24;
        byte[] bmp = new byte[54 + width * height * 3];
        bmp[0] = 'B';
        bmp[1] = 'M';
        put(bmp, 2, bmp.length);
        put(bmp, 10, 54);
        put(bmp, 14, 40);
        put(bmp, 18, width);
        put(bmp, 22, height);
        bmp[26] = 1;
        bmp[28] = 24;
        put(bmp, 34, width * height * 3);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int digit = x / 16;
                int cx = (x % 16 - 2) / 3;
                int cy = (height - 1 - y - 2) / 4;
                boolean ink = x % 16 >= 2 && cx < 3 && y < height - 2 && cy >= 0 && cy < 5
                        && ((rows[text.charAt(digit) - '0'].charAt(cy) - '0') >> (2 - cx) & 1) == 1;
                int at = 54 + (y * width + x) * 3;
                bmp[at] = bmp[at + 1] = bmp[at + 2] = (byte) (ink ? 0x10 : 0x70);
            }
        }
        return new String(bmp, StandardCharsets.ISO_8859_1);
    }

    private static void put(byte[] bytes, int at, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
