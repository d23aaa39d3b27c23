// Stand-in for the app's backend (the real server can't be had): questions, answers, their likes
// and comments, following a question, inviting answerers, topics and "my questions".
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class QaApi {

    private final Store st;

    QaApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Server.Handler> r) {
        r.put("/index/question/getquestionlist", this::questionList);
        r.put("/index/recommend/topic_list", this::topicList);
        r.put("/index/question/detail", this::detail);
        r.put("/index/question/answerlist", this::answerList);
        r.put("/index/question/answer_detail", this::answerDetail);
        r.put("/index/question/answer", this::answer);
        r.put("/publish/send_question", this::sendQuestion);
        r.put("/mine/getmyquesionlist", this::myQuestions);
        r.put("/index/question/getinvite_answerlist", this::inviteCandidates);
        r.put("/index/question/invite", this::invite);
        r.put("/index/question/attention", this::attention);
        r.put("/index/question/answer_setlike", this::likeAnswer);
        r.put("/index/question/comment_setlike", this::likeComment);
        r.put("/index/question/comment_simple_list", req -> comments(req, "commentList"));
        r.put("/index/question/comment_all_list", req -> comments(req, "allCommentList"));
        r.put("/index/question/reply", this::reply);
        r.put("/index/question/reply_comment", this::replyComment);
        r.put("/index/question/comment_del", this::deleteComment);
        r.put("/index/question/getcomment_detail", this::commentDetail);
    }

    // ---------------------------------------------------------------- views

    JsonObject question(long id) {
        JsonObject q = st.questions.get(id);
        if (q == null) throw new Server.ApiError(Server.NOT_FOUND, "问题不存在或已删除");
        return q;
    }

    JsonObject answerOf(long id) {
        JsonObject a = st.answers.get(id);
        if (a == null) throw new Server.ApiError(Server.NOT_FOUND, "回答不存在或已删除");
        return a;
    }

    List<JsonObject> newestQuestions() {
        List<JsonObject> all = new ArrayList<>(st.questions.values());
        all.sort(Comparator.comparingLong((JsonObject q) -> l(q, "createTime")).reversed());
        return all;
    }

    /** Answers of a question: most liked first, then newest. */
    private List<JsonObject> answersOf(long questionId) {
        List<JsonObject> out = Store.filter(st.answers.values(), a -> l(a, "questionId") == questionId);
        out.sort(Comparator.comparingInt((JsonObject a) -> st.answerLikes.getOrDefault(l(a, "id"), Set.of()).size())
                .thenComparingLong(a -> l(a, "createTime")).reversed());
        return out;
    }

    /** The topic shown on the QA header: the first topic, else the most answered question. */
    JsonObject hotTopic() {
        for (long id : st.topics) {
            if (st.questions.containsKey(id)) return st.questions.get(id);
        }
        List<JsonObject> all = newestQuestions();
        all.sort(Comparator.comparingInt((JsonObject q) -> answersOf(l(q, "id")).size()).reversed());
        return all.isEmpty() ? null : all.get(0);
    }

    /** The question as the app's QuestionBean, seen by viewer (isAttention 2 = own question). */
    JsonObject questionView(JsonObject q, Long viewer) {
        long id = l(q, "id");
        long owner = l(q, "questionerId");
        JsonObject u = st.users.get(owner);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("question", s(q, "question"));
        o.addProperty("describ", s(q, "describ"));
        o.addProperty("brief", s(q, "brief"));
        o.addProperty("coverUrl", s(q, "coverUrl"));
        o.addProperty("createTime", l(q, "createTime"));
        o.addProperty("questionerId", owner);
        o.addProperty("nickName", u == null ? "" : s(u, "nickname"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        o.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
        List<JsonObject> as = answersOf(id);
        o.addProperty("answerCount", as.size());
        Set<Long> followers = st.questionFollowers.getOrDefault(id, Set.of());
        o.addProperty("attentionCount", followers.size());
        o.addProperty("isAttention", viewer != null && viewer == owner ? 2 : viewer != null && followers.contains(viewer) ? 1 : 0);
        JsonArray attach = Store.arr(q, "questionAttachList").deepCopy();
        o.add("questionAttachList", attach);
        o.addProperty("attachCount", attach.size());
        o.add("atUserList", st.briefs(viewer, Store.longs(Store.arr(q, "atUserIds"))));
        JsonArray preview = new JsonArray();
        for (JsonObject a : as.subList(0, Math.min(3, as.size()))) preview.add(answerView(a, viewer, 0));
        o.add("answerIdList", preview);
        Set<Long> people = new HashSet<>();
        int comments = 0;
        for (JsonObject a : as) {
            people.add(l(a, "userId"));
            comments += st.comments().count("ans", l(a, "id"));
        }
        o.addProperty("participateNum", people.size());
        o.addProperty("commentCount", comments);
        return o;
    }

    /** The answer as the app's AnswerBean, seen by viewer; with the first comments when asked. */
    JsonObject answerView(JsonObject a, Long viewer, int previewComments) {
        long id = l(a, "id");
        long owner = l(a, "userId");
        JsonObject u = st.users.get(owner);
        JsonObject q = st.questions.get(l(a, "questionId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("answerId", id);
        o.addProperty("userId", owner);
        o.addProperty("answererId", owner);
        o.addProperty("questionId", l(a, "questionId"));
        o.addProperty("question", q == null ? "" : s(q, "question"));
        o.addProperty("content", s(a, "content"));
        o.addProperty("brief", s(a, "brief"));
        o.addProperty("message", s(a, "brief"));
        o.addProperty("answerCount", q == null ? 0 : answersOf(l(q, "id")).size());
        JsonArray attach = new JsonArray();
        for (JsonElement e : Store.arr(a, "answerAttachList")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("answerId", id);
            if (!m.has("attachUrlStatus")) m.addProperty("attachUrlStatus", 1);
            attach.add(m);
        }
        o.add("answerAttachList", attach);
        o.addProperty("attachCount", attach.size());
        o.addProperty("audit", 1);
        o.addProperty("status", i(a, "status"));
        Set<Long> likes = st.answerLikes.getOrDefault(id, Set.of());
        o.addProperty("goodCount", likes.size());
        o.addProperty("isGood", viewer != null && likes.contains(viewer) ? 1 : 0);
        o.addProperty("commentCount", st.comments().count("ans", id));
        o.addProperty("createTime", l(a, "createTime"));
        o.addProperty("updateTime", l(a, "createTime"));
        o.addProperty("secondDiff", (Store.now() - l(a, "createTime")) / 1000);
        o.addProperty("nickName", u == null ? "" : s(u, "nickname"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        o.addProperty("gradeId", String.valueOf(u == null ? 0 : i(u, "gradeId")));
        o.addProperty("gradeName", u == null ? "" : s(u, "title"));
        o.addProperty("isAttention", st.attention(viewer, owner));
        o.add("atUserList", st.briefs(viewer, Store.longs(Store.arr(a, "atUserIds"))));
        if (previewComments > 0) {
            List<JsonObject> first = st.comments().firstLevel("ans", id);
            o.add("answerCommentList", st.comments().views(first.subList(0, Math.min(previewComments, first.size())), viewer));
        }
        return o;
    }

    private JsonArray questionViews(List<JsonObject> qs, Long viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject q : qs) a.add(questionView(q, viewer));
        return a;
    }

    // ---------------------------------------------------------------- lists and details

    /** pageNo, dragType, pageSize, questionHeadId?, questionFootId? → questionList, newest first */
    private JsonObject questionList(Req req) {
        return Store.body("questionList", questionViews(Store.cursor(newestQuestions(), req, "questionHeadId", "questionFootId"), req.viewer()));
    }

    /** → topicList */
    private JsonObject topicList(Req req) {
        List<JsonObject> qs = new ArrayList<>();
        for (long id : st.topics) {
            if (st.questions.containsKey(id)) qs.add(st.questions.get(id));
        }
        return Store.body("topicList", questionViews(qs, req.viewer()));
    }

    private JsonObject detail(Req req) {
        return questionView(question(req.lng("questionId")), req.viewer());
    }

    /** questionId, pageNo, pageSize → answerList */
    private JsonObject answerList(Req req) {
        JsonObject q = question(req.lng("questionId"));
        JsonArray a = new JsonArray();
        for (JsonObject an : Store.page(answersOf(l(q, "id")), req)) a.add(answerView(an, req.viewer(), 0));
        return Store.body("answerList", a);
    }

    private JsonObject answerDetail(Req req) {
        return answerView(answerOf(req.lng("answerId")), req.viewer(), 3);
    }

    private static JsonArray media(String json) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.parseList(json)) {
            if (!e.isJsonObject() || s(e.getAsJsonObject(), "attachUrl").isEmpty()) continue;
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("attachUrl", s(m, "attachUrl"));
            o.addProperty("coverUrl", s(m, "coverUrl"));
            o.addProperty("attachType", m.has("attachType") ? i(m, "attachType") : 1);
            out.add(o);
        }
        return out;
    }

    /** questionId, questionUserId, content?, brief?, attachInfo? (JSON media list), atUsers? → AnswerBean */
    private JsonObject answer(Req req) {
        long me = req.me();
        JsonObject q = question(req.lng("questionId"));
        String content = req.str("content", "");
        JsonArray attach = media(req.str("attachInfo", ""));
        String text = content.replaceAll("<[^>]*>", "").trim();
        if (text.isEmpty() && attach.size() == 0) throw new Server.ApiError(Server.BAD_PARAM, "回答内容不能为空");
        long id = st.nextId();
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("questionId", l(q, "id"));
        a.addProperty("userId", me);
        a.addProperty("content", content);
        a.addProperty("brief", req.str("brief", text.substring(0, Math.min(60, text.length()))));
        a.add("answerAttachList", attach);
        a.addProperty("status", 1);
        a.addProperty("createTime", Store.now());
        List<Long> at = req.ids("atUsers");
        a.add("atUserIds", Store.toArray(at));
        st.answers.put(id, a);
        st.notify(l(q, "questionerId"), me, SocialApi.ANSWER, "回答了你的问题", s(a, "brief"), l(q, "id"));
        for (long f : st.questionFollowers.getOrDefault(l(q, "id"), Set.of())) {
            st.notify(f, me, SocialApi.ANSWER, "回答了你关注的问题", s(q, "question"), l(q, "id"));
        }
        for (long u : at) st.notify(u, me, SocialApi.AT_ME, "在回答中@了你", s(a, "brief"), l(q, "id"));
        return answerView(a, me, 0);
    }

    /** question, description, brief, coverUrl, attachAttrList, atUserIds? */
    private JsonObject sendQuestion(Req req) {
        long me = req.me();
        String title = req.str("question").trim();
        if (title.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请填写问题");
        long id = st.nextId();
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("questionerId", me);
        q.addProperty("question", title);
        String desc = req.str("description", "");
        q.addProperty("describ", desc);
        q.addProperty("brief", req.str("brief", desc.substring(0, Math.min(60, desc.length()))));
        JsonArray attach = media(req.str("attachAttrList", ""));
        q.add("questionAttachList", attach);
        q.addProperty("coverUrl", req.str("coverUrl", attach.size() > 0 ? s(attach.get(0).getAsJsonObject(), "attachUrl") : ""));
        q.addProperty("createTime", Store.now());
        List<Long> at = req.ids("atUserIds");
        q.add("atUserIds", Store.toArray(at));
        st.questions.put(id, q);
        for (long u : at) st.notify(u, me, SocialApi.AT_ME, "在问题中@了你", title, id);
        return Store.body("id", new JsonPrimitive(id));
    }

    /** userId? (absent = self), type (1 asked, 2 answered, 3 followed), pageNo, pageSize → list */
    private JsonObject myQuestions(Req req) {
        long userId = req.has("userId") && req.lng("userId") > 0 ? req.lng("userId") : req.me();
        st.user(userId);
        int type = req.integer("type", 1);
        List<JsonObject> qs;
        if (type == 2) {
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject a : st.answers.values()) {
                if (l(a, "userId") == userId) ids.add(l(a, "questionId"));
            }
            qs = Store.filter(newestQuestions(), q -> ids.contains(l(q, "id")));
        } else if (type == 3) {
            qs = Store.filter(newestQuestions(), q -> st.questionFollowers.getOrDefault(l(q, "id"), Set.of()).contains(userId));
        } else {
            qs = Store.filter(newestQuestions(), q -> l(q, "questionerId") == userId);
        }
        return Store.body("list", questionViews(Store.page(qs, req), req.viewer()));
    }

    /** questionId, nickName?, pageNo (cycling), pageSize → inviteAnswerList: who could answer (most answers first), inviteStatus 1 when invited */
    private JsonObject inviteCandidates(Req req) {
        Long viewer = req.viewer();
        JsonObject q = question(req.lng("questionId"));
        long qid = l(q, "id");
        Set<Long> answered = new HashSet<>();
        for (JsonObject a : answersOf(qid)) answered.add(l(a, "userId"));
        String name = req.str("nickName", "").trim();
        List<JsonObject> us = Store.filter(st.users.values(), u -> l(u, "userId") != l(q, "questionerId")
                && (viewer == null || l(u, "userId") != viewer) && !answered.contains(l(u, "userId"))
                && (name.isEmpty() || s(u, "nickname").contains(name)));
        us.sort(Comparator.comparingLong((JsonObject u) -> st.answers.values().stream().filter(a -> l(a, "userId") == l(u, "userId")).count()).reversed());
        Set<Long> invited = st.invites.getOrDefault(qid, Set.of());
        JsonArray a = new JsonArray();
        // 换一批 asks for the next page each time: past the last page the batches start again from the first.
        int size = req.pageSize();
        int from = (Math.max(1, req.pageNo()) - 1) % Math.max(1, (us.size() + size - 1) / size) * size;
        for (JsonObject u : us.subList(Math.min(from, us.size()), Math.min(us.size(), from + size))) {
            JsonObject b = st.brief(viewer, l(u, "userId"));
            b.addProperty("inviteStatus", invited.contains(l(u, "userId")) ? 1 : 0);
            b.addProperty("title", s(u, "title"));
            a.add(b);
        }
        return Store.body("inviteAnswerList", a);
    }

    /** questionId, inviteesId */
    private JsonObject invite(Req req) {
        long me = req.me();
        JsonObject q = question(req.lng("questionId"));
        long who = req.lng("inviteesId");
        st.user(who);
        if (!st.invites.computeIfAbsent(l(q, "id"), k -> new HashSet<>()).add(who)) {
            throw new Server.ApiError(Server.CONFLICT, "已经邀请过了");
        }
        st.notify(who, me, SocialApi.ANSWER, "邀请你回答", s(q, "question"), l(q, "id"));
        return null;
    }

    /** questionId, operate (1 follow, 2 cancel) → attentionCount, isAttention */
    private JsonObject attention(Req req) {
        long me = req.me();
        JsonObject q = question(req.lng("questionId"));
        if (l(q, "questionerId") == me) throw new Server.ApiError(Server.FORBIDDEN, "不能关注自己的问题");
        Set<Long> f = st.questionFollowers.computeIfAbsent(l(q, "id"), k -> new HashSet<>());
        if (req.integer("operate", 1) == 1) f.add(me);
        else f.remove(me);
        JsonObject o = new JsonObject();
        o.addProperty("attentionCount", f.size());
        o.addProperty("isAttention", f.contains(me) ? 1 : 0);
        return o;
    }

    /** answerId, answerUserId */
    private JsonObject likeAnswer(Req req) {
        long me = req.me();
        JsonObject a = answerOf(req.lng("answerId"));
        Set<Long> likes = st.answerLikes.computeIfAbsent(l(a, "id"), k -> new HashSet<>());
        if (!likes.add(me)) throw new Server.ApiError(Server.CONFLICT, "已经赞过了");
        st.notify(l(a, "userId"), me, SocialApi.GOOD, "赞了你的回答", s(a, "brief"), l(a, "questionId"));
        JsonObject o = new JsonObject();
        o.addProperty("goodCount", likes.size());
        return o;
    }

    /** commentId, commentatorId */
    private JsonObject likeComment(Req req) {
        st.comments().like(req.lng("commentId"), req.me());
        return null;
    }

    // ---------------------------------------------------------------- answer comments

    /** answerId, pageNo, pageSize → commentList / allCommentList */
    private JsonObject comments(Req req, String key) {
        JsonObject a = answerOf(req.lng("answerId"));
        List<JsonObject> first = st.comments().firstLevel("ans", l(a, "id"));
        JsonObject o = Store.body(key, st.comments().views(Store.page(first, req), req.viewer()));
        o.addProperty("commentCount", st.comments().count("ans", l(a, "id")));
        return o;
    }

    /** answerId, replyObjectUserId, comment?, commentUrl?, atUsers? */
    private JsonObject reply(Req req) {
        long me = req.me();
        JsonObject a = answerOf(req.lng("answerId"));
        return st.comments().add("ans", l(a, "id"), l(a, "userId"), me, req, 0, 0);
    }

    /** answerId, replyObjectUserId, parentId, firstParentId, comment?, commentUrl?, atUsers? */
    private JsonObject replyComment(Req req) {
        long me = req.me();
        JsonObject a = answerOf(req.lng("answerId"));
        return st.comments().add("ans", l(a, "id"), l(a, "userId"), me, req, req.lng("parentId"), req.lng("firstParentId", 0));
    }

    /** commentId, commenterId */
    private JsonObject deleteComment(Req req) {
        long me = req.me();
        JsonObject c = st.comments().get(req.lng("commentId"));
        JsonObject a = "ans".equals(s(c, "kind")) ? st.answers.get(l(c, "targetId")) : null;
        return st.comments().delete(l(c, "id"), me, a == null ? -1 : l(a, "userId"));
    }

    /** firstCommentId, pageNo, pageSize → isAttention, commentDetailList */
    private JsonObject commentDetail(Req req) {
        return st.comments().detail(req.lng("firstCommentId"), req.viewer(), req);
    }
}
