// Stand-in for the app's backend (the real server can't be had): follows, fans, shielding, the
// @-user picker, the message centre, notices, system messages and private chat.
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class SocialApi {

    /** Notice sources as the app numbers them (MessageCenter *Source). */
    static final int SYSTEM = 0, GOOD = 1, COMMENT = 2, ANSWER = 3, ADOPT = 4, AT_ME = 5, PRIVATE = 6;

    private final Store st;

    SocialApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Server.Handler> r) {
        r.put("/mine/attention/list", this::attentionList);
        r.put("/mine/fans/list", this::fansList);
        r.put("/mine/newestat/list", this::atUserList);
        r.put("/mine/attention/add", this::follow);
        r.put("/mine/attention/cancel", this::unfollow);
        r.put("/mine/shield/operate", this::shield);
        r.put("/mine/message/centre", this::centre);
        r.put("/mine/message/unReadNum", this::unread);
        r.put("/mine/message/readAll", this::readAll);
        r.put("/mine/sysMessage/list", this::systemMessages);
        r.put("/mine/message/list", this::personalMessages);
        r.put("/mine/privateMessage/view", this::chat);
        r.put("/mine/private_msg/sent", this::send);
        r.put("/mine/privateMessage/delete", this::deleteChat);
    }

    // ---------------------------------------------------------------- follows

    /** AttentionBean: userId (the other user), fromUserId → toUserId, nickName, headUrl, gradeId, isAttention/attention (viewer follows userId). */
    private JsonObject attentionBean(Long viewer, long other, long from, long to) {
        JsonObject b = st.brief(viewer, other);
        b.addProperty("fromUserId", from);
        b.addProperty("toUserId", to);
        int att = st.follows(viewer, other) ? 1 : 0;
        b.addProperty("isAttention", att);
        b.addProperty("attention", att);
        return b;
    }

    /** userId? (absent = self), pageNo, pageSize → attentionList: whom the user follows, latest first */
    private JsonObject attentionList(Req req) {
        long userId = req.has("userId") && req.lng("userId") > 0 ? req.lng("userId") : req.me();
        st.user(userId);
        Long viewer = req.viewer();
        List<Long> ids = new ArrayList<>(st.following.getOrDefault(userId, new LinkedHashSet<>()));
        Collections.reverse(ids);
        JsonArray a = new JsonArray();
        for (long to : Store.page(ids, req)) a.add(attentionBean(viewer, to, userId, to));
        return Store.body("attentionList", a);
    }

    /** pageNo, pageSize → uattentionList: my fans */
    private JsonObject fansList(Req req) {
        long me = req.me();
        List<Long> ids = st.fansOf(me);
        Collections.reverse(ids);
        JsonArray a = new JsonArray();
        for (long from : Store.page(ids, req)) a.add(attentionBean(me, from, from, me));
        return Store.body("uattentionList", a);
    }

    /** → recentlyAtUserList (latest first), attentionList (whom I follow) */
    private JsonObject atUserList(Req req) {
        long me = req.me();
        List<Long> recent = new ArrayList<>(st.recentAt.getOrDefault(me, new LinkedHashSet<>()));
        Collections.reverse(recent);
        JsonArray r = new JsonArray();
        for (long u : recent.subList(0, Math.min(10, recent.size()))) {
            if (st.users.containsKey(u)) r.add(attentionBean(me, u, me, u));
        }
        List<Long> f = new ArrayList<>(st.following.getOrDefault(me, new LinkedHashSet<>()));
        Collections.reverse(f);
        JsonArray a = new JsonArray();
        for (long u : f) a.add(attentionBean(me, u, me, u));
        JsonObject o = new JsonObject();
        o.add("recentlyAtUserList", r);
        o.add("attentionList", a);
        return o;
    }

    /** userId */
    private JsonObject follow(Req req) {
        long me = req.me();
        long userId = req.lng("userId");
        st.user(userId);
        if (userId == me) throw new Server.ApiError(Server.FORBIDDEN, "不能关注自己");
        if (!st.following.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(userId)) {
            throw new Server.ApiError(Server.CONFLICT, "已经关注了");
        }
        return null;
    }

    /** userId */
    private JsonObject unfollow(Req req) {
        long me = req.me();
        if (!st.following.getOrDefault(me, new LinkedHashSet<>()).remove(req.lng("userId"))) {
            throw new Server.ApiError(Server.CONFLICT, "还没有关注");
        }
        return null;
    }

    /** userId, shieldOperate (1 shield, 2 unshield): a shielded user's private messages are refused. */
    private JsonObject shield(Req req) {
        long me = req.me();
        long userId = req.lng("userId");
        st.user(userId);
        Set<Long> s = st.shields.computeIfAbsent(me, k -> new HashSet<>());
        if (req.integer("shieldOperate", 1) == 1) s.add(userId);
        else s.remove(userId);
        return null;
    }

    // ---------------------------------------------------------------- notices

    private List<JsonObject> notices(long me, int source) {
        List<JsonObject> out = Store.filter(st.messages, m -> l(m, "toUserId") == me && i(m, "messageSource") == source);
        out.sort(Comparator.comparingLong((JsonObject m) -> l(m, "createTime")).reversed());
        return out;
    }

    private List<JsonObject> chatMessages(long me, long other) {
        long cleared = st.chatClearedAt.getOrDefault(me + ":" + other, 0L);
        List<JsonObject> out = Store.filter(st.privateMessages, m -> l(m, "createTime") >= cleared
                && ((l(m, "fromUserId") == me && l(m, "toUserId") == other) || (l(m, "fromUserId") == other && l(m, "toUserId") == me)));
        out.sort(Comparator.comparingLong(m -> l(m, "createTime")));
        return out;
    }

    /** The other users I have a chat with, latest chat first. */
    private List<Long> chatPartners(long me) {
        Map<Long, Long> last = new LinkedHashMap<>();
        for (JsonObject m : st.privateMessages) {
            long other = l(m, "fromUserId") == me ? l(m, "toUserId") : l(m, "toUserId") == me ? l(m, "fromUserId") : -1;
            if (other < 0 || l(m, "createTime") < st.chatClearedAt.getOrDefault(me + ":" + other, 0L)) continue;
            last.merge(other, l(m, "createTime"), Math::max);
        }
        List<Long> out = new ArrayList<>(last.keySet());
        out.sort(Comparator.comparingLong((Long u) -> last.get(u)).reversed());
        return out;
    }

    private int unreadSystem(long me) {
        Set<Long> read = st.systemRead.getOrDefault(me, Set.of());
        return (int) st.systemMessages.stream().filter(m -> !read.contains(l(m, "id"))).count();
    }

    private int unreadNotices(long me, int source) {
        return (int) notices(me, source).stream().filter(m -> i(m, "isRead") == 0).count();
    }

    private int unreadPrivate(long me) {
        return (int) st.privateMessages.stream().filter(m -> l(m, "toUserId") == me && i(m, "isRead") == 0
                && l(m, "createTime") >= st.chatClearedAt.getOrDefault(me + ":" + l(m, "fromUserId"), 0L)).count();
    }

    private String noticeTitle(long me, int source) {
        List<JsonObject> n = notices(me, source);
        if (n.isEmpty()) return "";
        JsonObject m = n.get(0);
        JsonObject u = st.users.get(l(m, "fromUserId"));
        return (u == null ? "" : s(u, "nickname")) + s(m, "messageTypeName");
    }

    /** The message centre: per kind the unread count and the latest title. */
    private JsonObject centre(Req req) {
        long me = req.me();
        JsonObject o = new JsonObject();
        List<JsonObject> sys = new ArrayList<>(st.systemMessages);
        sys.sort(Comparator.comparingLong((JsonObject m) -> l(m, "createTime")).reversed());
        o.addProperty("noticeMessageCnt", unreadSystem(me));
        o.addProperty("noticeMessageTitle", sys.isEmpty() ? "" : s(sys.get(0), "title"));
        o.addProperty("noticeMessageSource", SYSTEM);
        String[] names = {"", "good", "comment", "answer", "adopt", "atme"};
        for (int src = GOOD; src <= AT_ME; src++) {
            o.addProperty(names[src] + "MessageCnt", unreadNotices(me, src));
            o.addProperty(names[src] + "MessageTitle", noticeTitle(me, src));
            o.addProperty(names[src] + "MessageSource", src);
        }
        o.addProperty("privateMessageCnt", unreadPrivate(me));
        List<Long> partners = chatPartners(me);
        String title = "";
        if (!partners.isEmpty()) {
            List<JsonObject> c = chatMessages(me, partners.get(0));
            title = s(c.get(c.size() - 1), "message");
        }
        o.addProperty("privateMessageTitle", title);
        o.addProperty("privateMessageSource", PRIVATE);
        return o;
    }

    /** → unReadNum (all), and per kind: systemNum, goodNum, commentNum, answerNum, adoptNum, atmeNum, privateNum */
    private JsonObject unread(Req req) {
        long me = req.me();
        JsonObject o = new JsonObject();
        o.addProperty("unReadNum", st.unreadTotal(me));
        o.addProperty("systemNum", unreadSystem(me));
        String[] names = {"", "good", "comment", "answer", "adopt", "atme"};
        for (int src = GOOD; src <= AT_ME; src++) o.addProperty(names[src] + "Num", unreadNotices(me, src));
        o.addProperty("privateNum", unreadPrivate(me));
        return o;
    }

    /** messageType (0 system, 1..5 notices, 6 private): marks all of that kind read. */
    private JsonObject readAll(Req req) {
        long me = req.me();
        int type = req.integer("messageType", SYSTEM);
        if (type == SYSTEM) {
            Set<Long> read = st.systemRead.computeIfAbsent(me, k -> new HashSet<>());
            for (JsonObject m : st.systemMessages) read.add(l(m, "id"));
        } else if (type == PRIVATE) {
            for (JsonObject m : st.privateMessages) {
                if (l(m, "toUserId") == me) m.addProperty("isRead", 1);
            }
        } else {
            for (JsonObject m : notices(me, type)) m.addProperty("isRead", 1);
        }
        return unread(req);
    }

    /** pageNo, pageSize → list:[{id, title, content, coverUrl, createTime, isRead}]; the page shown is then read */
    private JsonObject systemMessages(Req req) {
        long me = req.me();
        List<JsonObject> all = new ArrayList<>(st.systemMessages);
        all.sort(Comparator.comparingLong((JsonObject m) -> l(m, "createTime")).reversed());
        Set<Long> read = st.systemRead.computeIfAbsent(me, k -> new HashSet<>());
        JsonArray a = new JsonArray();
        for (JsonObject m : Store.page(all, req)) {
            JsonObject o = m.deepCopy();
            o.addProperty("isRead", read.contains(l(m, "id")) ? 1 : 0);
            a.add(o);
            read.add(l(m, "id"));
        }
        return Store.body("list", a);
    }

    /**
     * messageSource (1 like, 2 comment, 3 answer, 4 adopt, 5 @me: notices; 6 private: one row a
     * chat, of messageType 0, the type the app draws as a chat), pageNo, pageSize → list:[{id,
     * messageType, messageTypeName, message, fromUserId, nickName, headUrl, gradeId, createTime,
     * isRead, sourceId, unreadCount, isShield}]
     */
    private JsonObject personalMessages(Req req) {
        long me = req.me();
        int source = req.integer("messageSource", GOOD);
        JsonArray a = new JsonArray();
        if (source == PRIVATE) {
            Set<Long> shielded = st.shields.getOrDefault(me, Set.of());
            for (long other : Store.page(chatPartners(me), req)) {
                List<JsonObject> c = chatMessages(me, other);
                JsonObject last = c.get(c.size() - 1);
                JsonObject o = row(me, other, 0, "私信", s(last, "message"), l(last, "createTime"));
                int unread = (int) c.stream().filter(m -> l(m, "toUserId") == me && i(m, "isRead") == 0).count();
                o.addProperty("unreadCount", unread);
                o.addProperty("isRead", unread == 0 ? 1 : 0);
                o.addProperty("isShield", shielded.contains(other) ? 1 : 0);
                a.add(o);
            }
        } else {
            for (JsonObject m : Store.page(notices(me, source), req)) {
                JsonObject o = row(me, l(m, "fromUserId"), source, s(m, "messageTypeName"), s(m, "message"), l(m, "createTime"));
                o.addProperty("id", l(m, "id"));
                o.addProperty("sourceId", l(m, "sourceId"));
                o.addProperty("isRead", i(m, "isRead"));
                o.addProperty("unreadCount", 0);
                o.addProperty("isShield", 0);
                a.add(o);
                m.addProperty("isRead", 1);
            }
        }
        return Store.body("list", a);
    }

    private JsonObject row(long me, long other, int type, String typeName, String message, long time) {
        JsonObject u = st.users.get(other);
        JsonObject o = new JsonObject();
        o.addProperty("id", other);
        o.addProperty("messageType", type);
        o.addProperty("messageTypeName", typeName);
        o.addProperty("message", message);
        o.addProperty("fromUserId", other);
        o.addProperty("userId", other);
        o.addProperty("nickName", u == null ? "" : s(u, "nickname"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        o.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
        o.addProperty("createTime", time);
        return o;
    }

    // ---------------------------------------------------------------- private chat

    private JsonObject messageView(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", l(m, "id"));
        o.addProperty("fromUserId", l(m, "fromUserId"));
        o.addProperty("toUserId", l(m, "toUserId"));
        o.addProperty("message", s(m, "message"));
        o.addProperty("createTime", l(m, "createTime"));
        JsonObject u = st.users.get(l(m, "fromUserId"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        return o;
    }

    /**
     * toUserId, pageNo, pageSize → nickName (the other), isShield (I shielded them), list: page 1 is
     * the latest messages, each page newest first (the app turns it); what was sent to me is then read.
     */
    private JsonObject chat(Req req) {
        long me = req.me();
        long other = req.lng("toUserId");
        JsonObject u = st.user(other);
        List<JsonObject> all = chatMessages(me, other);
        List<JsonObject> newestFirst = new ArrayList<>(all);
        Collections.reverse(newestFirst);
        List<JsonObject> page = Store.page(newestFirst, req);
        JsonArray a = new JsonArray();
        for (JsonObject m : page) a.add(messageView(m));
        for (JsonObject m : all) {
            if (l(m, "toUserId") == me) m.addProperty("isRead", 1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("nickName", s(u, "nickname"));
        o.addProperty("headUrl", s(u, "headUrl"));
        o.addProperty("isShield", st.shields.getOrDefault(me, Set.of()).contains(other) ? 1 : 0);
        o.add("list", a);
        return o;
    }

    /** receiveUserId, message → the message */
    private JsonObject send(Req req) {
        long me = req.me();
        long to = req.lng("receiveUserId");
        st.user(to);
        if (to == me) throw new Server.ApiError(Server.FORBIDDEN, "不能给自己发私信");
        String text = req.str("message").trim();
        if (text.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "消息不能为空");
        if (st.shields.getOrDefault(to, Set.of()).contains(me)) throw new Server.ApiError(Server.FORBIDDEN, "对方已屏蔽你的私信");
        JsonObject m = new JsonObject();
        m.addProperty("id", st.nextId());
        m.addProperty("fromUserId", me);
        m.addProperty("toUserId", to);
        m.addProperty("message", text);
        m.addProperty("createTime", Store.now());
        m.addProperty("isRead", 0);
        st.privateMessages.add(m);
        return messageView(m);
    }

    /** privateMessageUserId: removes the chat with that user from my list (theirs stays). */
    private JsonObject deleteChat(Req req) {
        long me = req.me();
        long other = req.lng("privateMessageUserId");
        st.chatClearedAt.put(me + ":" + other, Store.now() + 1);
        for (JsonObject m : st.privateMessages) {
            if (l(m, "toUserId") == me && l(m, "fromUserId") == other) m.addProperty("isRead", 1);
        }
        return null;
    }
}
