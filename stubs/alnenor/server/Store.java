// Stand-in for the app's backend (the real server can't be had): the in-memory state, seeded from
// seed.json, and the helpers the endpoint classes share (users, sessions, SMS codes, paging, JSON).
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

    static final long CODE_TTL_MS = 5 * 60 * 1000L;
    static final long SESSION_TTL_MS = 30L * 24 * 60 * 60 * 1000L;

    static final class SessionInfo {
        final long userId;
        final long created;

        SessionInfo(long userId, long created) {
            this.userId = userId;
            this.created = created;
        }

        boolean expired() {
            return System.currentTimeMillis() - created > SESSION_TTL_MS;
        }
    }

    static final class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final Server server;
    final String baseUrl;
    final SecureRandom random = new SecureRandom();
    private long nextId = 10000;

    // accounts
    final Map<Long, JsonObject> users = new LinkedHashMap<>();
    final Map<Long, String> passwords = new HashMap<>();          // userId -> sha256(password)
    final Map<String, Long> openIds = new HashMap<>();            // "source:openId" -> userId
    final Map<Long, JsonObject> auths = new HashMap<>();          // userId -> AuthBean fields
    final Set<Long> pendingPresent = new HashSet<>();             // new users whose gift is not yet given
    final Map<Long, Set<String>> signDays = new HashMap<>();      // userId -> "yyyy-MM-dd"
    final Map<Long, Set<Integer>> noticesSeen = new HashMap<>();  // userId -> levy ids shown
    final Map<String, SessionInfo> sessions = new HashMap<>();
    final Map<String, SmsCode> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    JsonObject appVersion;

    // relations
    final Map<Long, LinkedHashSet<Long>> following = new HashMap<>(); // userId -> followed users, oldest first
    final Map<Long, Set<Long>> shields = new HashMap<>();
    final Map<Long, LinkedHashSet<Long>> recentAt = new HashMap<>();  // userId -> users recently @-ed

    // pets
    final List<JsonObject> varieties = new ArrayList<>();
    final Map<Long, JsonObject> pets = new LinkedHashMap<>();
    final Map<Long, JsonObject> records = new LinkedHashMap<>();
    final Map<Long, JsonObject> reminds = new LinkedHashMap<>();
    final List<JsonObject> remindHistory = new ArrayList<>();        // past turns of repeating reminders

    // discover
    final List<JsonObject> banners = new ArrayList<>();
    final Map<Integer, JsonObject> levies = new LinkedHashMap<>();
    final Map<Long, JsonObject> posts = new LinkedHashMap<>();
    final Map<Long, Set<Long>> postLikes = new HashMap<>();            // postId -> userIds
    final Map<Long, LinkedHashSet<Long>> collections = new HashMap<>(); // userId -> postIds
    final Map<Long, JsonObject> comments = new LinkedHashMap<>();      // all comments (posts, services, answers)
    final Map<Long, Set<Long>> commentLikes = new HashMap<>();
    final List<String> hotSearch = new ArrayList<>();
    final List<JsonObject> experiences = new ArrayList<>();

    // messages
    final List<JsonObject> messages = new ArrayList<>();        // personal notices (likes, comments, answers, adopt, @)
    final List<JsonObject> privateMessages = new ArrayList<>();
    final Map<String, Long> chatClearedAt = new HashMap<>();     // "me:other" -> time the chat was deleted
    final List<JsonObject> systemMessages = new ArrayList<>();
    final Map<Long, Set<Long>> systemRead = new HashMap<>();

    // questions
    final Map<Long, JsonObject> questions = new LinkedHashMap<>();
    final Map<Long, JsonObject> answers = new LinkedHashMap<>();
    final Map<Long, Set<Long>> answerLikes = new HashMap<>();
    final Map<Long, Set<Long>> questionFollowers = new HashMap<>();
    final Map<Long, Set<Long>> invites = new HashMap<>();        // questionId -> invited userIds
    final List<Long> topics = new ArrayList<>();                 // question ids shown as topics

    // cat services, fosters
    final Map<Long, JsonObject> services = new LinkedHashMap<>();
    final Map<Long, Set<Long>> serviceCollections = new HashMap<>(); // serviceId -> userIds (kept in user order below)
    final Map<Long, LinkedHashSet<Long>> userServiceCollections = new HashMap<>();
    final Map<Long, JsonObject> adoptApplies = new LinkedHashMap<>();
    final Map<Long, JsonObject> feedbacks = new LinkedHashMap<>();
    final List<JsonObject> places = new ArrayList<>();

    Store(Server server, String baseUrl) {
        this.server = server;
        this.baseUrl = baseUrl;
        loadSeed();
    }

    private Comments cm;

    /** The comments of posts, services and answers. */
    Comments comments() {
        if (cm == null) cm = new Comments(this);
        return cm;
    }

    long nextId() {
        return ++nextId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() {
        String text = readSeed().replace("{base}", baseUrl);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        long t = now();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject u = e.getAsJsonObject();
            long id = l(u, "userId");
            String pwd = s(u, "password");
            u.remove("password");
            if (!pwd.isEmpty()) passwords.put(id, sha256(pwd));
            JsonObject auth = new JsonObject();
            auth.addProperty("isAuth", i(u, "isAuth"));
            auth.addProperty("realName", s(u, "realName"));
            auth.addProperty("identitycard", s(u, "identitycard"));
            auth.addProperty("identityPositive", "");
            auth.addProperty("identityNegative", "");
            u.remove("realName");
            u.remove("identitycard");
            auths.put(id, auth);
            stamp(u, t);
            users.put(id, u);
            bump(id);
        }
        for (JsonElement e : arr(seed, "follows")) {
            JsonArray p = e.getAsJsonArray();
            following.computeIfAbsent(p.get(0).getAsLong(), k -> new LinkedHashSet<>()).add(p.get(1).getAsLong());
        }
        for (JsonElement e : arr(seed, "varieties")) varieties.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "pets")) {
            JsonObject p = e.getAsJsonObject();
            long id = l(p, "petId");
            p.addProperty("id", id);
            JsonObject v = variety(l(p, "varietiesId"));
            p.addProperty("varietiesName", v == null ? "" : s(v, "name"));
            stamp(p, t);
            pets.put(id, p);
            bump(id);
        }
        for (JsonElement e : arr(seed, "records")) {
            JsonObject r = e.getAsJsonObject();
            stamp(r, t);
            if (!r.has("recordTime")) r.addProperty("recordTime", l(r, "createTime"));
            records.put(l(r, "recordId"), r);
            bump(l(r, "recordId"));
        }
        for (JsonElement e : arr(seed, "reminds")) {
            JsonObject r = e.getAsJsonObject();
            stamp(r, t);
            if (r.has("inDays")) {
                long at = t + r.get("inDays").getAsLong() * 24 * 3600 * 1000L;
                r.remove("inDays");
                r.addProperty("planTime", at);
                r.addProperty("remindTime", at);
            }
            reminds.put(l(r, "remindId"), r);
            bump(l(r, "remindId"));
        }
        for (JsonElement e : arr(seed, "banners")) banners.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "levies")) {
            JsonObject lv = e.getAsJsonObject();
            if (lv.has("endsInDays")) {
                lv.addProperty("endTime", t + lv.get("endsInDays").getAsLong() * 24 * 3600 * 1000L);
                lv.remove("endsInDays");
            }
            levies.put(i(lv, "levyId"), lv);
            bump(l(lv, "levyId"));
        }
        for (JsonElement e : arr(seed, "posts")) {
            JsonObject p = e.getAsJsonObject();
            stamp(p, t);
            p.addProperty("updateTime", l(p, "createTime"));
            if (!p.has("attachList")) p.add("attachList", new JsonArray());
            p.addProperty("attachCount", p.getAsJsonArray("attachList").size());
            if (!p.has("status")) p.addProperty("status", 1);
            if (!p.has("awardCount")) p.addProperty("awardCount", 0);
            if (!p.has("atUserIds")) p.add("atUserIds", new JsonArray());
            for (JsonElement liker : arr(p, "likedBy")) {
                postLikes.computeIfAbsent(l(p, "id"), k -> new HashSet<>()).add(liker.getAsLong());
            }
            p.remove("likedBy");
            posts.put(l(p, "id"), p);
            bump(l(p, "id"));
        }
        for (JsonElement e : arr(seed, "comments")) {
            JsonObject c = e.getAsJsonObject();
            stamp(c, t);
            if (!c.has("firstCommentId")) c.addProperty("firstCommentId", 0);
            if (!c.has("commentId")) c.addProperty("commentId", 0);
            if (!c.has("status")) c.addProperty("status", 1);
            if (!c.has("atUserIds")) c.add("atUserIds", new JsonArray());
            comments.put(l(c, "id"), c);
            bump(l(c, "id"));
        }
        for (JsonElement e : arr(seed, "hotSearch")) hotSearch.add(e.getAsString());
        for (JsonElement e : arr(seed, "experiences")) experiences.add(e.getAsJsonObject());
        for (JsonElement e : arr(seed, "systemMessages")) {
            JsonObject m = e.getAsJsonObject();
            stamp(m, t);
            systemMessages.add(m);
            bump(l(m, "id"));
        }
        for (JsonElement e : arr(seed, "questions")) {
            JsonObject q = e.getAsJsonObject();
            stamp(q, t);
            if (!q.has("questionAttachList")) q.add("questionAttachList", new JsonArray());
            if (!q.has("atUserIds")) q.add("atUserIds", new JsonArray());
            if (q.has("topic") && q.get("topic").getAsBoolean()) topics.add(l(q, "id"));
            q.remove("topic");
            questions.put(l(q, "id"), q);
            bump(l(q, "id"));
        }
        for (JsonElement e : arr(seed, "answers")) {
            JsonObject a = e.getAsJsonObject();
            stamp(a, t);
            if (!a.has("answerAttachList")) a.add("answerAttachList", new JsonArray());
            if (!a.has("atUserIds")) a.add("atUserIds", new JsonArray());
            if (!a.has("status")) a.addProperty("status", 1);
            answers.put(l(a, "id"), a);
            bump(l(a, "id"));
        }
        for (JsonElement e : arr(seed, "services")) {
            JsonObject sv = e.getAsJsonObject();
            stamp(sv, t);
            sv.addProperty("tableId", l(sv, "id"));
            sv.addProperty("updateTime", l(sv, "createTime"));
            if (!sv.has("status")) sv.addProperty("status", 1);
            if (!sv.has("attachList")) sv.add("attachList", new JsonArray());
            services.put(l(sv, "id"), sv);
            bump(l(sv, "id"));
        }
        for (JsonElement e : arr(seed, "places")) places.add(e.getAsJsonObject());
        appVersion = seed.has("appVersion") ? seed.getAsJsonObject("appVersion") : new JsonObject();
        String apk = s(appVersion, "downloadUrl");
        if (apk.startsWith(baseUrl + "/files/")) files.put(apk.substring(baseUrl.length() + 7), appPackage(s(appVersion, "version")));
    }

    /** The newest app's package: an archive naming its version, 64 KB so that a download reports progress; nothing installs it here. */
    private static byte[] appPackage(String version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("padding.bin"));
            zip.write(new byte[64 * 1024]);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** "ago" (minutes before start) becomes createTime. */
    private static void stamp(JsonObject o, long t) {
        if (!o.has("createTime")) {
            long ago = o.has("ago") ? o.get("ago").getAsLong() : 0;
            o.addProperty("createTime", t - ago * 60_000L);
        }
        o.remove("ago");
    }

    private void bump(long id) {
        if (id >= nextId) nextId = id + 1;
    }

    /** seed.json: from the class path, else the file beside this class's source under stubs/. */
    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
            // fall through to the file
        }
        List<File> tried = new ArrayList<>();
        String prop = System.getProperty("alnenor.server.seed");
        if (prop != null) tried.add(new File(prop));
        try {
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = dir; d != null; d = d.getParentFile()) {
                tried.add(new File(d, "stubs/alnenor/server/seed.json"));
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: only the working directory is left
        }
        tried.add(new File("stubs/alnenor/server/seed.json"));
        for (File f : tried) {
            if (f.isFile()) {
                try {
                    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                } catch (IOException ignored) {
                    // try the next
                }
            }
        }
        throw new IllegalStateException("server stand-in: seed.json not found (tried the class path and " + tried + ")");
    }

    // ---------------------------------------------------------------- users and sessions

    JsonObject user(long userId) {
        JsonObject u = users.get(userId);
        if (u == null) throw new Server.ApiError(Server.NOT_FOUND, "用户不存在");
        return u;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (phone.equals(s(u, "phone"))) return u;
        }
        return null;
    }

    JsonObject createUser(String phone) {
        long id = nextId();
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("nickname", "猫友" + phone.substring(Math.max(0, phone.length() - 4)));
        u.addProperty("phone", phone);
        u.addProperty("headUrl", "");
        u.addProperty("gradeId", 1);
        u.addProperty("gender", 0);
        u.addProperty("birthday", "");
        u.addProperty("province", "");
        u.addProperty("city", "");
        u.addProperty("district", "");
        u.addProperty("coinAmount", 0);
        u.addProperty("title", "");
        u.addProperty("medal", 0);
        u.addProperty("loveMedal", 0);
        u.addProperty("createTime", now());
        users.put(id, u);
        JsonObject auth = new JsonObject();
        auth.addProperty("isAuth", 0);
        auth.addProperty("realName", "");
        auth.addProperty("identitycard", "");
        auth.addProperty("identityPositive", "");
        auth.addProperty("identityNegative", "");
        auths.put(id, auth);
        pendingPresent.add(id);
        return u;
    }

    JsonObject newSession(long userId) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        String id = sb.toString();
        sessions.put(id, new SessionInfo(userId, now()));
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", id);
        o.addProperty("userId", userId);
        return o;
    }

    /** Sends (logs) a fresh 6-digit code for the phone. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new SmsCode(code, now() + CODE_TTL_MS));
        lastCodes.put(phone, code);
        server.log("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** A right, unexpired code is used up; otherwise the call is refused. */
    void checkCode(String phone, String code) {
        SmsCode c = codes.get(phone);
        if (c == null || !c.code.equals(code)) throw new Server.ApiError(Server.BAD_CODE, "验证码错误");
        if (now() > c.expires) {
            codes.remove(phone);
            throw new Server.ApiError(Server.BAD_CODE, "验证码已过期，请重新获取");
        }
        codes.remove(phone);
    }

    boolean follows(Long from, long to) {
        if (from == null) return false;
        Set<Long> f = following.get(from);
        return f != null && f.contains(to);
    }

    /** 1 followed, 0 not, 2 self (the app's isAttention values). */
    int attention(Long viewer, long userId) {
        if (viewer != null && viewer == userId) return 2;
        return follows(viewer, userId) ? 1 : 0;
    }

    List<Long> fansOf(long userId) {
        List<Long> out = new ArrayList<>();
        for (Map.Entry<Long, LinkedHashSet<Long>> e : following.entrySet()) {
            if (e.getValue().contains(userId)) out.add(e.getKey());
        }
        return out;
    }

    /** Likes received by the user's posts and answers. */
    int likesReceived(long userId) {
        int n = 0;
        for (JsonObject p : posts.values()) {
            if (l(p, "userId") == userId) n += postLikes.getOrDefault(l(p, "id"), Set.of()).size();
        }
        for (JsonObject a : answers.values()) {
            if (l(a, "userId") == userId) n += answerLikes.getOrDefault(l(a, "id"), Set.of()).size();
        }
        return n;
    }

    int collectedReceived(long userId) {
        int n = 0;
        for (LinkedHashSet<Long> c : collections.values()) {
            for (long pid : c) {
                JsonObject p = posts.get(pid);
                if (p != null && l(p, "userId") == userId) n++;
            }
        }
        return n;
    }

    /** The user as the app's Account, seen by viewer. */
    JsonObject account(Long viewer, long userId) {
        JsonObject u = user(userId);
        JsonObject a = u.deepCopy();
        boolean self = viewer != null && viewer == userId;
        if (!self) a.remove("phone");
        a.addProperty("id", userId);
        a.addProperty("nickName", s(u, "nickname"));
        int fans = fansOf(userId).size();
        int attention = following.getOrDefault(userId, new LinkedHashSet<>()).size();
        int likes = likesReceived(userId);
        a.addProperty("fansAmount", fans);
        a.addProperty("fansCount", fans);
        a.addProperty("attentionAmount", attention);
        a.addProperty("likeAmount", likes);
        a.addProperty("goodAndCollectAmount", likes + collectedReceived(userId));
        int att = follows(viewer, userId) ? 1 : 0;
        a.addProperty("isAttention", att);
        a.addProperty("attentionStatus", att);
        a.addProperty("isAuth", i(auths.get(userId), "isAuth"));
        a.addProperty("upgrade", false);
        JsonArray petList = new JsonArray();
        for (JsonObject p : pets.values()) {
            if (l(p, "userId") == userId && !p.has("leaveDay")) petList.add(p.deepCopy());
        }
        a.add("uPetList", petList);
        boolean hasReminds = reminds.values().stream().anyMatch(r -> l(r, "userId") == userId);
        a.addProperty("remindAddTag", hasReminds ? 1 : 0);
        a.addProperty("petAddTag", petList.size() > 0 ? 1 : 0);
        a.addProperty("isRemind", hasReminds ? 1 : 0);
        if (self) a.addProperty("messageAmount", unreadTotal(userId));
        return a;
    }

    /** A short user (for lists and @-mentions): userId, nickName/nickname, headUrl, gradeId. */
    JsonObject brief(Long viewer, long userId) {
        JsonObject u = users.get(userId);
        JsonObject b = new JsonObject();
        b.addProperty("userId", userId);
        b.addProperty("id", userId);
        b.addProperty("nickName", u == null ? "" : s(u, "nickname"));
        b.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        b.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        b.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
        int att = follows(viewer, userId) ? 1 : 0;
        b.addProperty("isAttention", att);
        b.addProperty("attentionStatus", att);
        return b;
    }

    JsonArray briefs(Long viewer, Collection<Long> ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            if (users.containsKey(id)) a.add(brief(viewer, id));
        }
        return a;
    }

    void addCoins(long userId, int n) {
        JsonObject u = user(userId);
        u.addProperty("coinAmount", i(u, "coinAmount") + n);
    }

    // ---------------------------------------------------------------- messages

    /**
     * A personal notice for toUser (source: 1 like, 2 comment, 3 answer, 4 adopt, 5 @me); none for
     * one's own acts.
     */
    void notify(long toUser, long fromUser, int source, String typeName, String message, long sourceId) {
        if (toUser == fromUser || !users.containsKey(toUser)) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId());
        m.addProperty("toUserId", toUser);
        m.addProperty("fromUserId", fromUser);
        m.addProperty("messageSource", source);
        m.addProperty("messageType", source);
        m.addProperty("messageTypeName", typeName);
        m.addProperty("message", message);
        m.addProperty("sourceId", sourceId);
        m.addProperty("createTime", now());
        m.addProperty("isRead", 0);
        messages.add(m);
    }

    int unreadTotal(long userId) {
        int n = 0;
        for (JsonObject m : messages) {
            if (l(m, "toUserId") == userId && i(m, "isRead") == 0) n++;
        }
        for (JsonObject m : privateMessages) {
            if (l(m, "toUserId") == userId && i(m, "isRead") == 0) n++;
        }
        Set<Long> read = systemRead.getOrDefault(userId, Set.of());
        for (JsonObject m : systemMessages) {
            if (!read.contains(l(m, "id"))) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- pets

    JsonObject variety(long id) {
        for (JsonObject v : varieties) {
            if (l(v, "id") == id) return v;
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON helpers

    static String s(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long l(JsonObject o, String k) {
        if (o == null) return 0;
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<Long> longs(JsonArray a) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsLong());
        return out;
    }

    static JsonArray toArray(Collection<Long> ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) a.add(id);
        return a;
    }

    /** attachAttrList and the like: a JSON list sent as a string; empty/absent/"null" gives []. */
    static JsonArray parseList(String json) {
        if (json == null || json.isEmpty() || "null".equals(json)) return new JsonArray();
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new Server.ApiError(Server.BAD_PARAM, "附件列表格式错误");
        }
    }

    static JsonObject parseObject(String json) {
        if (json == null || json.isEmpty() || "null".equals(json)) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Server.ApiError(Server.BAD_PARAM, "参数格式错误");
        }
    }

    /** One page of a list: page numbers 0 and 1 are both the first page. */
    static <T> List<T> page(List<T> all, Req req) {
        int size = req.pageSize();
        int no = Math.max(1, req.pageNo());
        int from = (no - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * A cursor page for the feeds: dragType 2 (load more) continues after footId in the given
     * order; otherwise (refresh) from the top, or only items newer than headId when one is given.
     */
    static List<JsonObject> cursor(List<JsonObject> ordered, Req req, String headKey, String footKey) {
        int size = req.pageSize();
        int drag = req.integer("dragType", 0);
        int from = 0;
        if (drag == 2 && req.has(footKey)) {
            long foot = req.lng(footKey);
            from = ordered.size();
            for (int k = 0; k < ordered.size(); k++) {
                if (l(ordered.get(k), "id") == foot) {
                    from = k + 1;
                    break;
                }
            }
        } else if (drag != 2 && req.has(headKey) && req.lng(headKey) > 0) {
            long head = req.lng(headKey);
            List<JsonObject> newer = ordered.stream().filter(o -> l(o, "id") > head).collect(Collectors.toList());
            return newer.subList(0, Math.min(size, newer.size()));
        }
        if (from >= ordered.size()) return new ArrayList<>();
        return new ArrayList<>(ordered.subList(from, Math.min(ordered.size(), from + size)));
    }

    static <T> List<T> filter(Collection<T> all, Predicate<T> p) {
        return all.stream().filter(p).collect(Collectors.toList());
    }

    static JsonObject body(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static String sha256(String s) {
        return hex("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    static String sha1(byte[] b) {
        return hex("SHA-1", b);
    }

    private static String hex(String alg, byte[] b) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
