// Stand-in for the app's backend (the real server can't be had): the discover feed and posts
// (pictures, videos, articles), their comments, likes, collections and coin rewards, topic
// campaigns ("levy"), banners, recommendations and search.
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class DiscoverApi {

    /** Post types as the app draws them: 1 pictures, 2 video, 3 article. */
    static final int PICTURE = 1, VIDEO = 2, ARTICLE = 3;

    private final Store st;
    private final QaApi qa;
    private final Map<String, Integer> searchCounts = new HashMap<>();

    DiscoverApi(Store st, QaApi qa) {
        this.st = st;
        this.qa = qa;
    }

    void register(Map<String, Server.Handler> r) {
        r.put("/index/find/getfocus_imglist", this::banners);
        r.put("/index/recommend/info", this::recommendInfo);
        r.put("/index/find/getfindlist", req -> feed(req, true));
        r.put("/index/find/newest_dyn", req -> feed(req, false));
        r.put("/index/find/getdynamic_detail", this::detail);
        r.put("/index/more/hotlist", this::hotList);
        r.put("/mine/share/list", this::shareList);
        r.put("/mine/collection/list", this::collectionList);
        r.put("/publish/send_multimedia", this::sendMultimedia);
        r.put("/publish/send_article", this::sendArticle);
        r.put("/mine/share/del", this::deletePost);
        r.put("/mine/collect", this::collect);
        r.put("/mine/collection/del", this::uncollect);
        r.put("/index/find/setlike", this::setLike);
        r.put("/index/find/award_new", this::award);
        r.put("/index/attention/list", this::followingFeed);
        r.put("/index/attention/recommendlist", this::recommendUsers);
        r.put("/index/find/getcommentlist_all", this::commentListAll);
        r.put("/index/find/getcommentlist", this::commentListSimple);
        r.put("/index/find/reply_dynamic", this::replyDynamic);
        r.put("/index/find/reply_comment", this::replyComment);
        r.put("/index/find/comment_del", this::deleteComment);
        r.put("/index/find/getcomment_detail", this::commentDetail);
        r.put("/index/recommend/levy_list", this::levyList);
        r.put("/index/recommend/levy_detail", this::levyDetail);
        r.put("/index/recommend/dynamic_all", this::levyAll);
        r.put("/index/recommend/dynamic_featured", this::levyFeatured);
        r.put("/index/search/hot", this::hotSearch);
        r.put("/index/search/get", this::search);
    }

    // ---------------------------------------------------------------- views

    JsonObject post(long id) {
        JsonObject p = st.posts.get(id);
        if (p == null) throw new Server.ApiError(Server.NOT_FOUND, "内容不存在或已删除");
        return p;
    }

    int likes(JsonObject p) {
        return st.postLikes.getOrDefault(l(p, "id"), Set.of()).size();
    }

    int collectionCount(long postId) {
        int n = 0;
        for (LinkedHashSet<Long> c : st.collections.values()) {
            if (c.contains(postId)) n++;
        }
        return n;
    }

    /** The post as the app's DiscoverContent, seen by viewer; with the first comments when asked. */
    JsonObject view(JsonObject p, Long viewer, int previewComments) {
        JsonObject o = new JsonObject();
        long id = l(p, "id");
        long owner = l(p, "userId");
        JsonObject u = st.users.get(owner);
        o.addProperty("id", id);
        o.addProperty("sourceId", id);
        o.addProperty("userId", owner);
        o.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        o.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
        o.addProperty("type", i(p, "type"));
        o.addProperty("mood", s(p, "mood"));
        o.addProperty("content", s(p, "content"));
        o.addProperty("brief", s(p, "brief"));
        o.addProperty("coverUrl", s(p, "coverUrl"));
        o.add("attachList", p.get("attachList").deepCopy());
        o.addProperty("attachCount", i(p, "attachCount"));
        o.addProperty("awardCount", i(p, "awardCount"));
        o.addProperty("goodCount", likes(p));
        o.addProperty("isGood", viewer != null && st.postLikes.getOrDefault(id, Set.of()).contains(viewer) ? 1 : 0);
        o.addProperty("isAttention", st.attention(viewer, owner));
        o.addProperty("isCollection", viewer != null && st.collections.getOrDefault(viewer, new LinkedHashSet<>()).contains(id) ? 1 : 0);
        o.addProperty("collectionCount", collectionCount(id));
        int levyId = i(p, "levyId");
        JsonObject levy = st.levies.get(levyId);
        o.addProperty("levyId", levy == null ? 0 : levyId);
        o.addProperty("levyTitle", levy == null ? "" : s(levy, "title"));
        o.addProperty("commentCount", st.comments().count("dyn", id));
        if (previewComments > 0) {
            List<JsonObject> first = st.comments().firstLevel("dyn", id);
            o.add("commentList", st.comments().views(first.subList(0, Math.min(previewComments, first.size())), viewer));
        } else {
            o.add("commentList", new JsonArray());
        }
        o.addProperty("createTime", l(p, "createTime"));
        o.addProperty("updateTime", l(p, "updateTime"));
        o.addProperty("status", i(p, "status"));
        o.add("atUserList", st.briefs(viewer, Store.longs(Store.arr(p, "atUserIds"))));
        return o;
    }

    private JsonArray views(List<JsonObject> ps, Long viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject p : ps) a.add(view(p, viewer, 2));
        return a;
    }

    private List<JsonObject> newest() {
        List<JsonObject> all = new ArrayList<>(st.posts.values());
        all.sort(Comparator.comparingLong((JsonObject p) -> l(p, "createTime")).reversed().thenComparing(p -> -l(p, "id")));
        return all;
    }

    /** Popularity: likes, comments, collections and rewards; newer first on a tie. */
    private List<JsonObject> popular() {
        List<JsonObject> all = newest();
        Map<Long, Integer> score = new HashMap<>();
        for (JsonObject p : all) {
            long id = l(p, "id");
            score.put(id, likes(p) * 2 + st.comments().count("dyn", id) * 3 + collectionCount(id) * 2 + i(p, "awardCount"));
        }
        all.sort(Comparator.comparingInt((JsonObject p) -> score.get(l(p, "id"))).reversed());
        return all;
    }

    // ---------------------------------------------------------------- feed and lists

    private JsonObject banners(Req req) {
        JsonArray a = new JsonArray();
        for (JsonObject b : st.banners) a.add(b.deepCopy());
        return Store.body("focusImgList", a);
    }

    /** type 1 → levyList, 2 → hotTopic (a question), 3 → recommendUserList */
    private JsonObject recommendInfo(Req req) {
        Long viewer = req.viewer();
        int type = req.integer("type", 1);
        JsonObject o = new JsonObject();
        if (type == 1) {
            JsonArray a = new JsonArray();
            for (JsonObject lv : st.levies.values()) {
                if (l(lv, "endTime") > Store.now()) a.add(levyView(lv));
            }
            o.add("levyList", a);
        } else if (type == 2) {
            JsonObject q = qa.hotTopic();
            if (q != null) o.add("hotTopic", qa.questionView(q, viewer));
        } else {
            o.add("recommendUserList", recommended(viewer, 0, 10));
        }
        return o;
    }

    /** Users the viewer does not follow yet, most followed first. */
    private JsonArray recommended(Long viewer, int from, int size) {
        List<JsonObject> us = new ArrayList<>(st.users.values());
        us.removeIf(u -> (viewer != null && l(u, "userId") == viewer) || st.follows(viewer, l(u, "userId")));
        us.sort(Comparator.comparingInt((JsonObject u) -> st.fansOf(l(u, "userId")).size()).reversed());
        JsonArray a = new JsonArray();
        for (int k = from; k < Math.min(us.size(), from + size); k++) a.add(st.account(viewer, l(us.get(k), "userId")));
        return a;
    }

    /** dragType (0 refresh, 2 more), type?, pageSize, dynamicHeadId?, dynamicFootId? → findList */
    private JsonObject feed(Req req, boolean recommended) {
        List<JsonObject> all = recommended ? popular() : newest();
        if (req.has("type") && req.integer("type") >= PICTURE && req.integer("type") <= ARTICLE) {
            int type = req.integer("type");
            all.removeIf(p -> i(p, "type") != type);
        }
        return Store.body("findList", views(Store.cursor(all, req, "dynamicHeadId", "dynamicFootId"), req.viewer()));
    }

    private JsonObject detail(Req req) {
        return view(post(req.lng("dynamicId")), req.viewer(), 10);
    }

    /** pageNo, pageSize → hotList: most liked first */
    private JsonObject hotList(Req req) {
        List<JsonObject> all = newest();
        all.sort(Comparator.comparingInt(this::likes).reversed());
        JsonObject o = Store.body("hotList", views(Store.page(all, req), req.viewer()));
        o.add("list", new JsonArray());
        return o;
    }

    /** userId? (absent = self), pageNo, pageSize → list: the user's posts, newest first */
    private JsonObject shareList(Req req) {
        long userId = req.has("userId") && req.lng("userId") > 0 ? req.lng("userId") : req.me();
        st.user(userId);
        List<JsonObject> mine = Store.filter(newest(), p -> l(p, "userId") == userId);
        return Store.body("list", views(Store.page(mine, req), req.viewer()));
    }

    /** pageNo, pageSize → list: my collected posts, last collected first */
    private JsonObject collectionList(Req req) {
        long me = req.me();
        List<Long> ids = new ArrayList<>(st.collections.getOrDefault(me, new LinkedHashSet<>()));
        Collections.reverse(ids);
        List<JsonObject> ps = new ArrayList<>();
        for (long id : ids) {
            JsonObject p = st.posts.get(id);
            if (p != null) ps.add(p);
        }
        return Store.body("list", views(Store.page(ps, req), me));
    }

    /** pageNo, pageSize → findList: posts of the users I follow, newest first */
    private JsonObject followingFeed(Req req) {
        long me = req.me();
        Set<Long> f = st.following.getOrDefault(me, new LinkedHashSet<>());
        List<JsonObject> ps = Store.filter(newest(), p -> f.contains(l(p, "userId")));
        return Store.body("findList", views(Store.page(ps, req), me));
    }

    /** pageNo, pageSize → recommendUserList */
    private JsonObject recommendUsers(Req req) {
        int size = req.pageSize();
        int from = (Math.max(1, req.pageNo()) - 1) * size;
        return Store.body("recommendUserList", recommended(req.viewer(), from, size));
    }

    // ---------------------------------------------------------------- publishing

    private void mentions(long me, JsonObject p, List<Long> at, String what) {
        List<Long> ok = new ArrayList<>();
        for (long u : at) {
            if (!st.users.containsKey(u) || ok.contains(u)) continue;
            ok.add(u);
            st.notify(u, me, 5, "在动态中@了你", what, l(p, "id"));
            st.recentAt.computeIfAbsent(me, k -> new LinkedHashSet<>()).remove(u);
            st.recentAt.get(me).add(u);
        }
        p.add("atUserIds", Store.toArray(ok));
    }

    private JsonObject newPost(long me, int type) {
        long id = st.nextId();
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("userId", me);
        p.addProperty("type", type);
        p.addProperty("status", 1);
        p.addProperty("awardCount", 0);
        p.addProperty("createTime", Store.now());
        p.addProperty("updateTime", Store.now());
        return p;
    }

    /** The media list as the app sends it (PublishMediaItem: attachUrl, coverUrl, attachType, attachWidth, attachHeight, label). */
    private static JsonArray attachments(Req req) {
        JsonArray in = Store.parseList(req.str("attachAttrList", ""));
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (!e.isJsonObject()) continue;
            JsonObject m = e.getAsJsonObject();
            if (s(m, "attachUrl").isEmpty()) continue;
            JsonObject a = new JsonObject();
            a.addProperty("attachUrl", s(m, "attachUrl"));
            a.addProperty("coverUrl", s(m, "coverUrl"));
            a.addProperty("attachType", m.has("attachType") ? i(m, "attachType") : 1);
            a.addProperty("attachWidth", i(m, "attachWidth"));
            a.addProperty("attachHeight", i(m, "attachHeight"));
            JsonElement label = m.get("label");
            a.add("label", label == null || label.isJsonNull() ? new JsonPrimitive("") : label.deepCopy());
            out.add(a);
        }
        return out;
    }

    /** type (1 pictures, 2 video; 4 is sent as 1), mood?, attachAttrList, coverUrl?, levyId?, activeId?, atUserIds? */
    private JsonObject sendMultimedia(Req req) {
        long me = req.me();
        int type = req.integer("type", PICTURE);
        if (type != VIDEO) type = PICTURE;
        JsonArray media = attachments(req);
        if (media.size() == 0) throw new Server.ApiError(Server.BAD_PARAM, type == VIDEO ? "请选择视频" : "请至少选择一张图片");
        JsonObject p = newPost(me, type);
        p.addProperty("mood", req.str("mood", ""));
        p.addProperty("content", "");
        p.addProperty("brief", "");
        JsonObject first = media.get(0).getAsJsonObject();
        String cover = req.str("coverUrl", type == VIDEO ? s(first, "coverUrl") : s(first, "attachUrl"));
        p.addProperty("coverUrl", cover.isEmpty() ? s(first, "attachUrl") : cover);
        p.add("attachList", media);
        p.addProperty("attachCount", media.size());
        int levyId = req.integer("levyId", req.integer("activeId", 0));
        if (levyId > 0) {
            JsonObject lv = st.levies.get(levyId);
            if (lv == null) throw new Server.ApiError(Server.NOT_FOUND, "话题不存在");
            if (l(lv, "endTime") < Store.now()) throw new Server.ApiError(Server.FORBIDDEN, "话题活动已结束");
        }
        p.addProperty("levyId", levyId);
        mentions(me, p, req.ids("atUserIds"), s(p, "mood"));
        st.posts.put(l(p, "id"), p);
        return Store.body("id", new JsonPrimitive(l(p, "id")));
    }

    /** attachCount, mood (title), content (HTML), coverUrl, brief, attachAttrList, atUserIds? */
    private JsonObject sendArticle(Req req) {
        long me = req.me();
        String content = req.str("content", "");
        if (content.replaceAll("<[^>]*>", "").trim().isEmpty() && attachments(req).size() == 0) {
            throw new Server.ApiError(Server.BAD_PARAM, "文章内容不能为空");
        }
        JsonObject p = newPost(me, ARTICLE);
        p.addProperty("mood", req.str("mood", ""));
        p.addProperty("content", content);
        String brief = req.str("brief", "");
        if (brief.isEmpty()) {
            String text = content.replaceAll("<[^>]*>", "").trim();
            brief = text.substring(0, Math.min(60, text.length()));
        }
        p.addProperty("brief", brief);
        JsonArray media = attachments(req);
        p.add("attachList", media);
        p.addProperty("attachCount", media.size());
        p.addProperty("coverUrl", req.str("coverUrl", media.size() > 0 ? s(media.get(0).getAsJsonObject(), "attachUrl") : ""));
        p.addProperty("levyId", 0);
        mentions(me, p, req.ids("atUserIds"), s(p, "mood"));
        st.posts.put(l(p, "id"), p);
        return Store.body("id", new JsonPrimitive(l(p, "id")));
    }

    /** shareId: deletes my post with its comments, likes and collections. */
    private JsonObject deletePost(Req req) {
        long me = req.me();
        JsonObject p = post(req.lng("shareId"));
        if (l(p, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "不能删除别人的内容");
        long id = l(p, "id");
        st.posts.remove(id);
        st.postLikes.remove(id);
        for (LinkedHashSet<Long> c : st.collections.values()) c.remove(id);
        st.comments().dropAll("dyn", id);
        return null;
    }

    /** sourceId, source (1 post, 2 article) */
    private JsonObject collect(Req req) {
        long me = req.me();
        JsonObject p = post(req.lng("sourceId"));
        if (!st.collections.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(l(p, "id"))) {
            throw new Server.ApiError(Server.CONFLICT, "已经收藏过了");
        }
        st.notify(l(p, "userId"), me, 1, "收藏了你的动态", s(p, "mood"), l(p, "id"));
        return null;
    }

    /** sourceId */
    private JsonObject uncollect(Req req) {
        long me = req.me();
        if (!st.collections.getOrDefault(me, new LinkedHashSet<>()).remove(req.lng("sourceId"))) {
            throw new Server.ApiError(Server.NOT_FOUND, "没有收藏这条内容");
        }
        return null;
    }

    /** type (1 post, 2 comment), dynamicId?, commentId?, likedUserId */
    private JsonObject setLike(Req req) {
        long me = req.me();
        if (req.integer("type", 1) == 2) {
            st.comments().like(req.lng("commentId"), me);
            return null;
        }
        JsonObject p = post(req.lng("dynamicId"));
        Set<Long> likes = st.postLikes.computeIfAbsent(l(p, "id"), k -> new HashSet<>());
        if (!likes.add(me)) throw new Server.ApiError(Server.CONFLICT, "已经赞过了");
        st.notify(l(p, "userId"), me, 1, "赞了你的动态", s(p, "mood"), l(p, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("goodCount", likes.size());
        return o;
    }

    /** dynamicId, dynamicUserId, awardCoinCount: my coins go to the post's author. */
    private JsonObject award(Req req) {
        long me = req.me();
        JsonObject p = post(req.lng("dynamicId"));
        long owner = l(p, "userId");
        if (owner == me) throw new Server.ApiError(Server.FORBIDDEN, "不能打赏自己");
        int n = req.integer("awardCoinCount");
        if (n <= 0) throw new Server.ApiError(Server.BAD_PARAM, "打赏数量不正确");
        JsonObject u = st.user(me);
        if (i(u, "coinAmount") < n) throw new Server.ApiError(Server.NO_COINS, "猫币不足");
        st.addCoins(me, -n);
        st.addCoins(owner, n);
        p.addProperty("awardCount", i(p, "awardCount") + n);
        st.notify(owner, me, 1, "打赏了你的动态", n + " 猫币", l(p, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("coinAmount", i(u, "coinAmount"));
        o.addProperty("awardCount", i(p, "awardCount"));
        return o;
    }

    // ---------------------------------------------------------------- comments on posts

    /** dynamicId, pageNo, pageSize → allCommentList (first-level, newest first, with their replies) */
    private JsonObject commentListAll(Req req) {
        JsonObject p = post(req.lng("dynamicId"));
        List<JsonObject> first = st.comments().firstLevel("dyn", l(p, "id"));
        JsonObject o = Store.body("allCommentList", st.comments().views(Store.page(first, req), req.viewer()));
        o.addProperty("commentCount", st.comments().count("dyn", l(p, "id")));
        return o;
    }

    /** dynamicId, pageNo, pageSize → commentList */
    private JsonObject commentListSimple(Req req) {
        JsonObject p = post(req.lng("dynamicId"));
        List<JsonObject> first = st.comments().firstLevel("dyn", l(p, "id"));
        return Store.body("commentList", st.comments().views(Store.page(first, req), req.viewer()));
    }

    /** dynamicId, replyObjectUserId, comment?, commentUrl?, atUsers? → the comment */
    private JsonObject replyDynamic(Req req) {
        long me = req.me();
        JsonObject p = post(req.lng("dynamicId"));
        return st.comments().add("dyn", l(p, "id"), l(p, "userId"), me, req, 0, 0);
    }

    /** dynamicId, replyObjectUserId, parentId, firstParentId, comment?, commentUrl?, atUsers? → the reply */
    private JsonObject replyComment(Req req) {
        long me = req.me();
        JsonObject p = post(req.lng("dynamicId"));
        return st.comments().add("dyn", l(p, "id"), l(p, "userId"), me, req, req.lng("parentId"), req.lng("firstParentId", 0));
    }

    /** commentId, commenterId */
    private JsonObject deleteComment(Req req) {
        long me = req.me();
        JsonObject c = st.comments().get(req.lng("commentId"));
        JsonObject p = "dyn".equals(s(c, "kind")) ? st.posts.get(l(c, "targetId")) : null;
        return st.comments().delete(l(c, "id"), me, p == null ? -1 : l(p, "userId"));
    }

    /** firstCommentId, firstCommenterId, pageNo, pageSize → isAttention, commentDetailList */
    private JsonObject commentDetail(Req req) {
        return st.comments().detail(req.lng("firstCommentId"), req.viewer(), req);
    }

    // ---------------------------------------------------------------- levies (topic campaigns)

    JsonObject levyView(JsonObject lv) {
        JsonObject o = new JsonObject();
        int id = i(lv, "levyId");
        o.addProperty("levyId", id);
        o.addProperty("title", s(lv, "title"));
        o.addProperty("coverImg", s(lv, "coverImg"));
        o.addProperty("levyType", i(lv, "levyType"));
        o.addProperty("levyContent", s(lv, "levyContent"));
        o.addProperty("participateNum", (int) st.posts.values().stream().filter(p -> i(p, "levyId") == id).count());
        o.addProperty("secondDiff", Math.max(0, (l(lv, "endTime") - Store.now()) / 1000));
        return o;
    }

    /** → levyList: running ones first, then by end time */
    private JsonObject levyList(Req req) {
        List<JsonObject> all = new ArrayList<>(st.levies.values());
        long now = Store.now();
        all.sort(Comparator.comparing((JsonObject lv) -> l(lv, "endTime") < now).thenComparing(lv -> -l(lv, "endTime")));
        JsonArray a = new JsonArray();
        for (JsonObject lv : all) a.add(levyView(lv));
        return Store.body("levyList", a);
    }

    private JsonObject levy(Req req) {
        JsonObject lv = st.levies.get(req.integer("levyId"));
        if (lv == null) throw new Server.ApiError(Server.NOT_FOUND, "话题不存在");
        return lv;
    }

    private JsonObject levyDetail(Req req) {
        return levyView(levy(req));
    }

    /** levyId, pageNo, pageSize → findList: newest first */
    private JsonObject levyAll(Req req) {
        int id = i(levy(req), "levyId");
        return Store.body("findList", views(Store.page(Store.filter(newest(), p -> i(p, "levyId") == id), req), req.viewer()));
    }

    /** levyId → findList: the most liked ten */
    private JsonObject levyFeatured(Req req) {
        int id = i(levy(req), "levyId");
        List<JsonObject> ps = Store.filter(newest(), p -> i(p, "levyId") == id && likes(p) > 0);
        ps.sort(Comparator.comparingInt(this::likes).reversed());
        return Store.body("findList", views(ps.subList(0, Math.min(10, ps.size())), req.viewer()));
    }

    // ---------------------------------------------------------------- search

    /** → hotSearchList: the seed's words and what people search, most searched first */
    private JsonObject hotSearch(Req req) {
        Map<String, Integer> counts = new HashMap<>();
        for (int k = 0; k < st.hotSearch.size(); k++) counts.put(st.hotSearch.get(k), st.hotSearch.size() - k);
        searchCounts.forEach((w, n) -> counts.merge(w, n * 2, Integer::sum));
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort(Comparator.comparingInt((String w) -> counts.get(w)).reversed());
        JsonArray a = new JsonArray();
        for (String w : words.subList(0, Math.min(10, words.size()))) a.add(w);
        return Store.body("hotSearchList", a);
    }

    static List<String> words(String condition) {
        List<String> out = new ArrayList<>();
        for (String w : condition.trim().split("\\s+")) {
            if (!w.isEmpty()) out.add(w.toLowerCase(Locale.ROOT));
        }
        return out;
    }

    static boolean matches(List<String> words, String... texts) {
        StringBuilder sb = new StringBuilder();
        for (String t : texts) sb.append(t.toLowerCase(Locale.ROOT)).append(' ');
        for (String w : words) {
            if (sb.indexOf(w) < 0) return false;
        }
        return true;
    }

    /**
     * type, condition, pageNo, pageSize: 5 users → searchUserList; 4 questions → questionList;
     * 6 experiences → list; 1/2/3 posts of that type, other values all posts → findList.
     * Every answer carries sepWord (the words searched for).
     */
    private JsonObject search(Req req) {
        Long viewer = req.viewer();
        String condition = req.str("condition").trim();
        List<String> ws = words(condition);
        if (ws.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请输入搜索内容");
        searchCounts.merge(condition, 1, Integer::sum);
        int type = req.integer("type", 0);
        JsonObject o = new JsonObject();
        JsonArray sep = new JsonArray();
        for (String w : condition.trim().split("\\s+")) sep.add(w);
        switch (type) {
            case 5: {
                List<JsonObject> us = Store.filter(st.users.values(), u -> matches(ws, s(u, "nickname")));
                JsonArray a = new JsonArray();
                for (JsonObject u : Store.page(us, req)) {
                    JsonObject acc = st.account(viewer, l(u, "userId"));
                    acc.addProperty("toUserId", l(u, "userId"));
                    acc.addProperty("attention", acc.get("isAttention").getAsInt());
                    acc.remove("uPetList");
                    a.add(acc);
                }
                o.add("searchUserList", a);
                break;
            }
            case 4: {
                List<JsonObject> qs = Store.filter(qa.newestQuestions(), q -> matches(ws, s(q, "question"), s(q, "describ")));
                JsonArray a = new JsonArray();
                for (JsonObject q : Store.page(qs, req)) a.add(qa.questionView(q, viewer));
                o.add("questionList", a);
                break;
            }
            case 6: {
                List<JsonObject> es = Store.filter(st.experiences, e -> matches(ws, s(e, "title"), s(e, "description")));
                JsonArray a = new JsonArray();
                for (JsonObject e : Store.page(es, req)) a.add(e.deepCopy());
                o.add("list", a);
                break;
            }
            default: {
                List<JsonObject> ps = Store.filter(newest(), p -> (type < PICTURE || type > ARTICLE || i(p, "type") == type)
                        && matches(ws, s(p, "mood"), s(p, "brief"), s(p, "content").replaceAll("<[^>]*>", "")));
                o.add("findList", views(Store.page(ps, req), viewer));
            }
        }
        o.add("sepWord", sep);
        return o;
    }
}
