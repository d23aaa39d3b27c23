// Stand-in for the app's backend (the real server can't be had): accounts, login (SMS code,
// password, third-party open id), passwords, bound phone, profile, real-name auth, sign-in, app
// info, reports and the upload token.
package alnenor.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class AccountApi {

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** Coins: daily sign-in, the newcomer gift. */
    static final int SIGN_COINS = 5;
    static final int NEWER_PRESENT_COINS = 50;

    private final Store st;

    AccountApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Server.Handler> r) {
        r.put("/mine/login/sendCode", this::sendCode);
        r.put("/mine/login/smsLogin", this::smsLogin);
        r.put("/mine/login/pwdLogin", this::pwdLogin);
        r.put("/mine/login/openweixin", this::openWeixin);
        r.put("/mine/login/logout", this::logout);
        r.put("/mine/resetPassword/upd", this::resetPassword);
        r.put("/mine/setPassword/upd", this::setPassword);
        r.put("/mine/phone/upd", this::changePhone);
        r.put("/mine/userInfo/get", this::userInfo);
        r.put("/mine/userInfo/upd", this::updateUserInfo);
        r.put("/mine/userInfo/showRealAuth", this::showRealAuth);
        r.put("/mine/userInfo/realAuth", this::realAuth);
        r.put("/mine/signInfo/get", this::signInfo);
        r.put("/mine/sign/in", this::signIn);
        r.put("/mine/system/baseInfo", this::baseInfo);
        r.put("/mine/present/invite", this::invitePresent);
        r.put("/index/find/getbestactivenotice", this::bestActiveNotice);
        r.put("/mine/app/version", this::appVersion);
        r.put("/mine/report/in", this::report);
        r.put("/publish/token", this::uploadToken);
    }

    private static String phone(Req req, String name) {
        String p = req.str(name).trim();
        if (!PHONE.matcher(p).matches()) throw new Server.ApiError(Server.BAD_PARAM, "手机号格式不正确");
        return p;
    }

    /** phone, appOpenId?, source? */
    private JsonObject sendCode(Req req) {
        st.sendCode(phone(req, "phone"));
        return null;
    }

    /** username, checkcode, appOpenId?, source?: the first login creates the account; an open id is bound. */
    private JsonObject smsLogin(Req req) {
        String phone = phone(req, "username");
        st.checkCode(phone, req.str("checkcode"));
        JsonObject u = st.userByPhone(phone);
        if (u == null) u = st.createUser(phone);
        long userId = l(u, "userId");
        if (req.has("appOpenId")) {
            st.openIds.put(req.integer("source", 1) + ":" + req.str("appOpenId"), userId);
        }
        return st.newSession(userId);
    }

    /** username (phone), password */
    private JsonObject pwdLogin(Req req) {
        String phone = req.str("username").trim();
        String pwd = req.str("password");
        JsonObject u = st.userByPhone(phone);
        if (u == null) throw new Server.ApiError(Server.BAD_LOGIN, "账号不存在");
        String hash = st.passwords.get(l(u, "userId"));
        if (hash == null) throw new Server.ApiError(Server.BAD_LOGIN, "该账号还没有设置密码，请用验证码登录");
        if (!hash.equals(Store.sha256(pwd))) throw new Server.ApiError(Server.BAD_LOGIN, "密码错误");
        return st.newSession(l(u, "userId"));
    }

    /** appOpenId, source: a bound open id logs in; an unknown one answers an empty session (bind a phone). */
    private JsonObject openWeixin(Req req) {
        String key = req.integer("source") + ":" + req.str("appOpenId");
        Long userId = st.openIds.get(key);
        if (userId == null || !st.users.containsKey(userId)) {
            JsonObject o = new JsonObject();
            o.addProperty("sessionId", "");
            throw new Server.ApiError(Server.NO_DATA, "该账号未绑定手机号", o);
        }
        return st.newSession(userId);
    }

    private JsonObject logout(Req req) {
        req.me();
        st.sessions.remove(req.sessionId());
        return null;
    }

    /** phone, mobileCode, newPassword */
    private JsonObject resetPassword(Req req) {
        String phone = phone(req, "phone");
        String pwd = req.str("newPassword");
        st.checkCode(phone, req.str("mobileCode"));
        JsonObject u = st.userByPhone(phone);
        if (u == null) throw new Server.ApiError(Server.BAD_LOGIN, "账号不存在");
        st.passwords.put(l(u, "userId"), Store.sha256(pwd));
        return null;
    }

    /** newPassword, mobileCode (sent to the bound phone) */
    private JsonObject setPassword(Req req) {
        long me = req.me();
        String pwd = req.str("newPassword");
        st.checkCode(s(st.user(me), "phone"), req.str("mobileCode"));
        st.passwords.put(me, Store.sha256(pwd));
        return null;
    }

    /** phone (the new one), mobileCode (sent to the new phone): changes the bound phone. */
    private JsonObject changePhone(Req req) {
        long me = req.me();
        String phone = phone(req, "phone");
        JsonObject other = st.userByPhone(phone);
        if (other != null && l(other, "userId") != me) throw new Server.ApiError(Server.CONFLICT, "该手机号已被其他账号绑定");
        st.checkCode(phone, req.str("mobileCode"));
        st.user(me).addProperty("phone", phone);
        return null;
    }

    /** userId? (absent = self, needs login) */
    private JsonObject userInfo(Req req) {
        if (req.has("userId") && req.lng("userId") > 0) {
            return st.account(req.viewer(), req.lng("userId"));
        }
        long me = req.me();
        return st.account(me, me);
    }

    /** nickname?, headUrl?, gender?, birthday?, province?, city?, district?, gradeId? */
    private JsonObject updateUserInfo(Req req) {
        long me = req.me();
        JsonObject u = st.user(me);
        if (req.has("nickname")) {
            String nick = req.str("nickname").trim();
            if (nick.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "昵称不能为空");
            u.addProperty("nickname", nick);
        }
        for (String k : new String[]{"headUrl", "birthday", "province", "city", "district"}) {
            if (req.has(k)) u.addProperty(k, req.str(k));
        }
        if (req.has("gender")) u.addProperty("gender", req.integer("gender"));
        if (req.has("gradeId") && req.integer("gradeId") > 0) u.addProperty("gradeId", req.integer("gradeId"));
        return null;
    }

    private JsonObject showRealAuth(Req req) {
        return st.auths.get(req.me()).deepCopy();
    }

    /**
     * realName, identitycard, identityPositive, identityNegative (uploaded photo URLs). The stand-in
     * reviews at once: a well-formed 18-digit ID number (check digit right) passes (isAuth 1), any
     * other is turned down (isAuth 2).
     */
    private JsonObject realAuth(Req req) {
        long me = req.me();
        JsonObject a = st.auths.get(me);
        if (i(a, "isAuth") == 1) throw new Server.ApiError(Server.CONFLICT, "已通过实名认证");
        String card = req.str("identitycard").trim().toUpperCase();
        a.addProperty("realName", req.str("realName").trim());
        a.addProperty("identitycard", card);
        a.addProperty("identityPositive", req.str("identityPositive"));
        a.addProperty("identityNegative", req.str("identityNegative"));
        a.addProperty("isAuth", validIdCard(card) ? 1 : 2);
        return null;
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String check = "10X98765432";
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return check.charAt(sum % 11) == id.charAt(17);
    }

    private JsonObject signInfo(Req req) {
        long me = req.me();
        JsonObject o = new JsonObject();
        o.addProperty("isSignToday", st.signDays.getOrDefault(me, Set.of()).contains(LocalDate.now().toString()));
        o.addProperty("signDays", st.signDays.getOrDefault(me, Set.of()).size());
        return o;
    }

    /** Daily sign-in: SIGN_COINS coins once a day. */
    private JsonObject signIn(Req req) {
        long me = req.me();
        Set<String> days = st.signDays.computeIfAbsent(me, k -> new HashSet<>());
        if (!days.add(LocalDate.now().toString())) throw new Server.ApiError(Server.CONFLICT, "今天已经签到过了");
        st.addCoins(me, SIGN_COINS);
        JsonObject o = new JsonObject();
        o.addProperty("isSignToday", true);
        o.addProperty("signDays", days.size());
        o.addProperty("coinAmount", i(st.user(me), "coinAmount"));
        return o;
    }

    /** inviteActivityUrl is a page under the same base (opened as base + "/" + it). */
    private JsonObject baseInfo(Req req) {
        JsonObject o = new JsonObject();
        o.addProperty("inviteActivityUrl", "invite.html");
        return o;
    }

    /** The newcomer gift: true (and the coins credited) once for a new account. */
    private JsonObject invitePresent(Req req) {
        long me = req.me();
        boolean give = st.pendingPresent.remove(me);
        if (give) st.addCoins(me, NEWER_PRESENT_COINS);
        JsonObject o = new JsonObject();
        o.addProperty("newerPresent", give);
        return o;
    }

    /** bestId: the newest running topic campaign not yet shown to this user, else 0. */
    private JsonObject bestActiveNotice(Req req) {
        long me = req.me();
        Set<Integer> seen = st.noticesSeen.computeIfAbsent(me, k -> new HashSet<>());
        int best = 0;
        for (JsonObject lv : st.levies.values()) {
            int id = i(lv, "levyId");
            if (l(lv, "endTime") > Store.now() && !seen.contains(id) && id > best) best = id;
        }
        if (best > 0) seen.add(best);
        JsonObject o = new JsonObject();
        o.addProperty("bestId", best);
        return o;
    }

    /** phoneSystem: the latest version (from the seed); downloadUrl under /files/. */
    private JsonObject appVersion(Req req) {
        JsonObject o = st.appVersion.deepCopy();
        o.addProperty("phoneSystem", req.integer("phoneSystem", 1));
        return o;
    }

    /** reportedUserid, sourceId, source, reportType? | contentDesc?, attachUrl? */
    private JsonObject report(Req req) {
        long me = req.me();
        long reported = req.lng("reportedUserid");
        st.user(reported);
        if (!req.has("reportType") && !req.has("contentDesc")) throw new Server.ApiError(Server.BAD_PARAM, "请选择举报原因");
        JsonObject r = new JsonObject();
        r.addProperty("id", st.nextId());
        r.addProperty("userId", me);
        r.addProperty("reportedUserid", reported);
        r.addProperty("sourceId", req.lng("sourceId", 0));
        r.addProperty("source", req.integer("source", 1));
        r.addProperty("reportType", req.str("reportType", ""));
        r.addProperty("contentDesc", req.str("contentDesc", ""));
        r.addProperty("attachUrl", req.str("attachUrl", ""));
        r.addProperty("createTime", Store.now());
        st.reports.add(r);
        return null;
    }

    /** token: good for POST /upload (the bytes are then served at /files/<key>). */
    private JsonObject uploadToken(Req req) {
        req.me();
        byte[] b = new byte[12];
        st.random.nextBytes(b);
        StringBuilder sb = new StringBuilder("up-");
        for (byte x : b) sb.append(String.format("%02x", x));
        st.uploadTokens.add(sb.toString());
        JsonObject o = new JsonObject();
        o.addProperty("token", sb.toString());
        o.addProperty("uploadUrl", st.baseUrl + "/upload");
        o.addProperty("fileUrlPrefix", st.baseUrl + "/files/");
        return o;
    }
}
