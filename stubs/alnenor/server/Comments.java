// Stand-in for the app's backend (the real server can't be had): the comments shared by posts
// ("dyn"), cat services/fosters ("svc") and answers ("ans"): first-level comments, replies, likes,
// deletion, and their JSON as the app reads it (DiscoverComment / CatServiceComment / AnswerComment).
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class Comments {

    private final Store st;

    Comments(Store st) {
        this.st = st;
    }

    /** The field the app reads the target id from, per kind. */
    private static String targetField(String kind) {
        switch (kind) {
            case "svc":
                return "tableId";
            case "ans":
                return "answerId";
            default:
                return "dynamicId";
        }
    }

    JsonObject get(long id) {
        JsonObject c = st.comments.get(id);
        if (c == null) throw new Server.ApiError(Server.NOT_FOUND, "评论不存在");
        return c;
    }

    private boolean live(JsonObject c) {
        return i(c, "status") != 2;
    }

    List<JsonObject> replies(long firstId) {
        List<JsonObject> out = Store.filter(st.comments.values(), c -> l(c, "firstCommentId") == firstId && live(c));
        out.sort(Comparator.comparingLong(c -> l(c, "createTime")));
        return out;
    }

    /** First-level comments of a target, newest first; a deleted one stays only while it has replies. */
    List<JsonObject> firstLevel(String kind, long targetId) {
        List<JsonObject> out = Store.filter(st.comments.values(), c -> kind.equals(s(c, "kind")) && l(c, "targetId") == targetId
                && l(c, "firstCommentId") == 0 && (live(c) || !replies(l(c, "id")).isEmpty()));
        out.sort(Comparator.comparingLong((JsonObject c) -> l(c, "createTime")).reversed());
        return out;
    }

    /** All live comments (first-level and replies) of a target. */
    int count(String kind, long targetId) {
        return (int) st.comments.values().stream()
                .filter(c -> kind.equals(s(c, "kind")) && l(c, "targetId") == targetId && live(c)).count();
    }

    JsonObject view(JsonObject c, Long viewer, boolean withReplies) {
        JsonObject o = new JsonObject();
        long id = l(c, "id");
        o.addProperty("id", id);
        o.addProperty("firstCommentId", l(c, "firstCommentId"));
        o.addProperty("commentId", l(c, "commentId"));
        o.addProperty(targetField(s(c, "kind")), l(c, "targetId"));
        boolean live = live(c);
        o.addProperty("comment", live ? s(c, "comment") : "该评论已删除");
        o.addProperty("commentUrl", live ? s(c, "commentUrl") : "");
        o.addProperty("createTime", l(c, "createTime"));
        o.addProperty("updateTime", l(c, "createTime"));
        o.addProperty("secondDiff", (Store.now() - l(c, "createTime")) / 1000);
        Set<Long> likes = st.commentLikes.getOrDefault(id, Set.of());
        o.addProperty("goodCount", likes.size());
        o.addProperty("isGood", viewer != null && likes.contains(viewer) ? 1 : 0);
        o.addProperty("status", live ? 1 : 2);
        long commenter = l(c, "commenterId");
        JsonObject u = st.users.get(commenter);
        o.addProperty("userId", commenter);
        o.addProperty("commenterId", commenter);
        o.addProperty("commenterNickname", u == null ? "" : s(u, "nickname"));
        o.addProperty("commenterImgUrl", u == null ? "" : s(u, "headUrl"));
        long commentator = l(c, "commentatorId");
        JsonObject t = st.users.get(commentator);
        o.addProperty("commentatorId", commentator);
        o.addProperty("commentatorNickname", t == null ? "" : s(t, "nickname"));
        o.addProperty("commentatorImgUrl", t == null ? "" : s(t, "headUrl"));
        JsonObject parent = l(c, "commentId") > 0 ? st.comments.get(l(c, "commentId")) : null;
        o.addProperty("commentatorComment", parent == null ? "" : (live(parent) ? s(parent, "comment") : "该评论已删除"));
        o.addProperty("message", o.get("comment").getAsString());
        o.add("atUserList", st.briefs(viewer, Store.longs(Store.arr(c, "atUserIds"))));
        if (l(c, "firstCommentId") == 0) {
            List<JsonObject> rs = replies(id);
            o.addProperty("commentCount", rs.size());
            if (withReplies) {
                JsonArray sub = new JsonArray();
                for (JsonObject r : rs) sub.add(view(r, viewer, false));
                o.add("subCommentList", sub);
            }
        } else {
            o.addProperty("commentCount", 0);
        }
        return o;
    }

    JsonArray views(List<JsonObject> cs, Long viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cs) a.add(view(c, viewer, true));
        return a;
    }

    /**
     * A first-level comment (parentId 0) or a reply to parentId under firstParentId; comment text
     * and/or an uploaded picture (commentUrl); atUsers = comma-joined user ids.
     */
    JsonObject add(String kind, long targetId, long targetOwner, long me, Req req, long parentId, long firstParentId) {
        String text = req.str("comment", "").trim();
        String url = req.str("commentUrl", "");
        if (text.isEmpty() && url.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "评论内容不能为空");
        long replyTo = targetOwner;
        if (parentId > 0) {
            JsonObject parent = get(parentId);
            if (!kind.equals(s(parent, "kind")) || l(parent, "targetId") != targetId) {
                throw new Server.ApiError(Server.NOT_FOUND, "评论不存在");
            }
            if (!live(parent)) throw new Server.ApiError(Server.NOT_FOUND, "该评论已删除");
            replyTo = l(parent, "commenterId");
            long first = l(parent, "firstCommentId") == 0 ? parentId : l(parent, "firstCommentId");
            if (firstParentId <= 0) firstParentId = first;
            else if (firstParentId != first && firstParentId != parentId) firstParentId = first;
        } else {
            firstParentId = 0;
        }
        long id = st.nextId();
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("kind", kind);
        c.addProperty("targetId", targetId);
        c.addProperty("commenterId", me);
        c.addProperty("commentatorId", replyTo);
        c.addProperty("comment", text);
        c.addProperty("commentUrl", url);
        c.addProperty("firstCommentId", firstParentId);
        c.addProperty("commentId", parentId);
        c.addProperty("status", 1);
        c.addProperty("createTime", Store.now());
        List<Long> at = req.ids("atUsers");
        c.add("atUserIds", Store.toArray(at));
        st.comments.put(id, c);
        String what = text.isEmpty() ? "[图片]" : text;
        st.notify(replyTo, me, 2, parentId > 0 ? "回复了你的评论" : "评论了你", what, targetId);
        for (long u : at) {
            st.notify(u, me, 5, "在评论中@了你", what, targetId);
            st.recentAt.computeIfAbsent(me, k -> new LinkedHashSet<>()).remove(u);
            st.recentAt.get(me).add(u);
        }
        return view(c, me, true);
    }

    /** The comment's author or the owner of what was commented on may delete it. */
    JsonObject delete(long commentId, long me, long targetOwner) {
        JsonObject c = get(commentId);
        if (l(c, "commenterId") != me && targetOwner != me) throw new Server.ApiError(Server.FORBIDDEN, "不能删除别人的评论");
        c.addProperty("status", 2);
        return view(c, me, false);
    }

    void like(long commentId, long me) {
        JsonObject c = get(commentId);
        if (!live(c)) throw new Server.ApiError(Server.NOT_FOUND, "该评论已删除");
        Set<Long> likes = st.commentLikes.computeIfAbsent(commentId, k -> new HashSet<>());
        if (!likes.add(me)) throw new Server.ApiError(Server.CONFLICT, "已经赞过了");
        st.notify(l(c, "commenterId"), me, 1, "赞了你的评论", s(c, "comment"), l(c, "targetId"));
    }

    /** Removes every comment of a deleted target. */
    void dropAll(String kind, long targetId) {
        st.comments.values().removeIf(c -> kind.equals(s(c, "kind")) && l(c, "targetId") == targetId);
    }

    /** The replies under a first-level comment, paged, and whether the viewer follows its author (2 = self). */
    JsonObject detail(long firstId, Long viewer, Req req) {
        JsonObject first = get(firstId);
        JsonObject o = new JsonObject();
        o.addProperty("isAttention", st.attention(viewer, l(first, "commenterId")));
        JsonArray list = new JsonArray();
        for (JsonObject r : Store.page(replies(firstId), req)) list.add(view(r, viewer, false));
        o.add("commentDetailList", list);
        return o;
    }
}
