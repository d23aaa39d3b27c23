// Stand-in for the app's backend (the real server can't be had): cat services (type 2..12) and
// fosters/adoptions (type 1): publishing, lists by place and distance, details, collecting,
// closing, comments, adoption applications and feedback; and place search for the map stand-in.
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class CatServiceApi {

    /** Type 1 is a foster (a cat given for adoption); 2..12 are services. */
    static final int FOSTER = 1;
    static final int OPEN = 1, CLOSED = 2;

    private final Store st;

    CatServiceApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Server.Handler> r) {
        r.put("/index/new_find/list", this::list);
        r.put("/mine/adopt/mine_list", this::mineList);
        r.put("/mine/adopt/collection_list", this::collectionList);
        r.put("/index/new_find/detail", this::detail);
        r.put("/publish/send_service", this::sendService);
        r.put("/publish/send_foster", this::sendFoster);
        r.put("/mine/adopt/collectService", this::collect);
        r.put("/mine/adopt/operateService", this::openClose);
        r.put("/mine/adopt/cancel", this::cancel);
        r.put("/index/new_find/comment_list", this::comments);
        r.put("/index/new_find/reply", this::reply);
        r.put("/index/new_find/reply_comment", this::replyComment);
        r.put("/index/new_find/comment_del", this::deleteComment);
        r.put("/mine/adopt/apply", this::apply);
        r.put("/mine/adopt/apply_list", this::applyList);
        r.put("/mine/adopt/apply_detail", this::applyDetail);
        r.put("/mine/adopt/agree", this::agree);
        r.put("/mine/adopt/feedback_list", this::feedbackList);
        r.put("/mine/adopt/feedback_add", this::addFeedback);
        r.put("/place/search", this::placeSearch);
        r.put("/place/regeo", this::placeRegeo);
    }

    // ---------------------------------------------------------------- views

    JsonObject item(long id) {
        JsonObject sv = st.services.get(id);
        if (sv == null) throw new Server.ApiError(Server.NOT_FOUND, "服务不存在或已删除");
        return sv;
    }

    /** Great-circle distance in km. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** The item as the app's CatServiceItem, seen by viewer; distance (km) when a position is given. */
    JsonObject view(JsonObject sv, Long viewer, Double lon, Double lat, int previewComments) {
        long id = l(sv, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"serviceName", "servicePrice", "description", "city", "province", "coverUrl",
                "address", "houseNumber", "wxNumber", "telNumber", "serviceContent", "priceDesc", "serviceOther", "special",
                "businessHours", "remark", "petName", "intro", "varietiesName"}) {
            o.addProperty(k, s(sv, k));
        }
        o.addProperty("id", id);
        o.addProperty("tableId", id);
        o.addProperty("type", i(sv, "type"));
        o.addProperty("status", i(sv, "status"));
        long owner = l(sv, "userId");
        JsonObject u = st.users.get(owner);
        o.addProperty("userId", owner);
        o.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        o.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
        o.addProperty("isAuth", i(st.auths.get(owner), "isAuth") == 1 ? 1 : 0);
        o.addProperty("coverWidth", d(sv, "coverWidth"));
        o.addProperty("coverHeight", d(sv, "coverHeight"));
        JsonArray attach = Store.arr(sv, "attachList").deepCopy();
        o.add("attachList", attach);
        int images = 0, videos = 0;
        for (JsonElement e : attach) {
            if (i(e.getAsJsonObject(), "attachType") == 2) videos++;
            else images++;
        }
        o.addProperty("imageCount", images);
        o.addProperty("videoCount", videos);
        o.addProperty("attachType", videos > 0 ? 2 : 1);
        o.addProperty("lon", d(sv, "lon"));
        o.addProperty("lat", d(sv, "lat"));
        if (lon != null && lat != null && (d(sv, "lon") != 0 || d(sv, "lat") != 0)) {
            o.addProperty("distance", Math.round(distance(lon, lat, d(sv, "lon"), d(sv, "lat")) * 100) / 100.0);
        } else {
            o.addProperty("distance", 0.0);
        }
        o.addProperty("createTime", l(sv, "createTime"));
        o.addProperty("updateTime", l(sv, "updateTime"));
        o.addProperty("isCollection", viewer != null && st.serviceCollections.getOrDefault(id, Set.of()).contains(viewer) ? 1 : 0);
        o.addProperty("commentCount", st.comments().count("svc", id));
        if (previewComments > 0) {
            List<JsonObject> first = st.comments().firstLevel("svc", id);
            o.add("commentList", st.comments().views(first.subList(0, Math.min(previewComments, first.size())), viewer));
        }
        // foster fields
        for (String k : new String[]{"ageYear", "ageMonth", "gender", "immunity", "sterilization"}) {
            o.addProperty(k, i(sv, k));
        }
        o.addProperty("weight", d(sv, "weight"));
        o.addProperty("varietiesId", l(sv, "varietiesId"));
        boolean applied = viewer != null && st.adoptApplies.values().stream()
                .anyMatch(a -> l(a, "adoptId") == id && l(a, "userId") == viewer);
        o.addProperty("isAdoptApply", applied ? 1 : 0);
        long adopter = l(sv, "adoptUserId");
        JsonObject au = st.users.get(adopter);
        o.addProperty("adoptUserId", adopter);
        o.addProperty("adoptHeadUrl", au == null ? "" : s(au, "headUrl"));
        o.addProperty("adoptNickname", au == null ? "" : s(au, "nickname"));
        o.addProperty("adoptSuccess", adopter > 0 ? 1 : 0);
        return o;
    }

    private JsonArray views(List<JsonObject> items, Long viewer, Double lon, Double lat) {
        JsonArray a = new JsonArray();
        for (JsonObject sv : items) a.add(view(sv, viewer, lon, lat, 0));
        return a;
    }

    // ---------------------------------------------------------------- lists and detail

    /**
     * page, pageSize, types? (comma-joined), city, lon?, lat? → findList: open items of those
     * types in that city, nearest first when a position is given, else newest first.
     */
    private JsonObject list(Req req) {
        Set<Long> types = new HashSet<>(req.ids("types"));
        String city = req.str("city", "").trim();
        Double lon = req.has("lon") ? req.dbl("lon", 0) : null;
        Double lat = req.has("lat") ? req.dbl("lat", 0) : null;
        List<JsonObject> items = Store.filter(st.services.values(), sv -> i(sv, "status") == OPEN
                && (types.isEmpty() || types.contains((long) i(sv, "type")))
                && (city.isEmpty() || sameCity(city, s(sv, "city"))));
        if (lon != null && lat != null) {
            items.sort(Comparator.comparingDouble(sv -> distance(lon, lat, d(sv, "lon"), d(sv, "lat"))));
        } else {
            items.sort(Comparator.comparingLong((JsonObject sv) -> l(sv, "createTime")).reversed());
        }
        return Store.body("findList", views(Store.page(items, req), req.viewer(), lon, lat));
    }

    /** "杭州" matches "杭州市". */
    static boolean sameCity(String a, String b) {
        String x = a.endsWith("市") ? a.substring(0, a.length() - 1) : a;
        String y = b.endsWith("市") ? b.substring(0, b.length() - 1) : b;
        return x.equals(y);
    }

    /** → aFindList: mine, newest first (open and closed) */
    private JsonObject mineList(Req req) {
        long me = req.me();
        List<JsonObject> items = Store.filter(st.services.values(), sv -> l(sv, "userId") == me);
        items.sort(Comparator.comparingLong((JsonObject sv) -> l(sv, "createTime")).reversed());
        return Store.body("aFindList", views(items, me, null, null));
    }

    /** → aFindList: what I collected, last collected first */
    private JsonObject collectionList(Req req) {
        long me = req.me();
        List<Long> ids = new ArrayList<>(st.userServiceCollections.getOrDefault(me, new LinkedHashSet<>()));
        Collections.reverse(ids);
        List<JsonObject> items = new ArrayList<>();
        for (long id : ids) {
            if (st.services.containsKey(id)) items.add(st.services.get(id));
        }
        return Store.body("aFindList", views(items, me, null, null));
    }

    /** type, tableId, lon?, lat? → CatServiceItem with its first comments */
    private JsonObject detail(Req req) {
        JsonObject sv = item(req.lng("tableId"));
        if (req.has("type") && req.integer("type") != i(sv, "type")) throw new Server.ApiError(Server.NOT_FOUND, "服务不存在或已删除");
        Double lon = req.has("lon") ? req.dbl("lon", 0) : null;
        Double lat = req.has("lat") ? req.dbl("lat", 0) : null;
        return view(sv, req.viewer(), lon, lat, 10);
    }

    // ---------------------------------------------------------------- publishing

    private static JsonArray media(String json) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Store.parseList(json)) {
            if (!e.isJsonObject() || s(e.getAsJsonObject(), "attachUrl").isEmpty()) continue;
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("attachUrl", s(m, "attachUrl"));
            o.addProperty("coverUrl", s(m, "coverUrl"));
            o.addProperty("attachType", m.has("attachType") ? i(m, "attachType") : 1);
            o.addProperty("attachWidth", i(m, "attachWidth"));
            o.addProperty("attachHeight", i(m, "attachHeight"));
            out.add(o);
        }
        return out;
    }

    private JsonObject newItem(long me, int type) {
        long id = st.nextId();
        JsonObject sv = new JsonObject();
        sv.addProperty("id", id);
        sv.addProperty("tableId", id);
        sv.addProperty("userId", me);
        sv.addProperty("type", type);
        sv.addProperty("status", OPEN);
        sv.addProperty("createTime", Store.now());
        return sv;
    }

    /** The province of a city, from the place data (empty when unknown). */
    private String provinceOf(String city) {
        for (JsonObject p : st.places) {
            if (sameCity(city, s(p, "city"))) return s(p, "province");
        }
        return "";
    }

    /**
     * type (2..12), id (0 = new, else the item to change), serviceName, city, lon, lat, location
     * (street), address (house number), wxNumber, desc, cover, coverWidth, coverHeight,
     * serviceContent (JSON: servicePrice, includeContent, otherServices, special, priceDesc,
     * businessHours, remark; or these as plain params), attachAttrList (JSON).
     */
    private JsonObject sendService(Req req) {
        long me = req.me();
        int type = req.integer("type");
        if (type < 2 || type > 12) throw new Server.ApiError(Server.BAD_PARAM, "服务类型不正确");
        long id = req.lng("id", 0);
        JsonObject sv;
        if (id > 0) {
            sv = item(id);
            if (l(sv, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "不能修改别人的服务");
            sv.addProperty("type", type);
        } else {
            sv = newItem(me, type);
        }
        String name = req.str("serviceName", "").trim();
        if (name.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请填写服务名称");
        String city = req.str("city", "").trim();
        if (city.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请选择服务地点");
        sv.addProperty("serviceName", name);
        sv.addProperty("city", city);
        sv.addProperty("province", provinceOf(city));
        // An edit that sends no position keeps the stored one.
        if (id == 0 || req.has("lon")) {
            sv.addProperty("lon", req.dbl("lon", 0));
            sv.addProperty("lat", req.dbl("lat", 0));
        }
        sv.addProperty("address", req.str("location", ""));
        sv.addProperty("houseNumber", req.str("address", ""));
        sv.addProperty("wxNumber", req.str("wxNumber", ""));
        sv.addProperty("description", req.str("desc", ""));
        JsonObject content = req.has("serviceContent") ? Store.parseObject(req.str("serviceContent")) : new JsonObject();
        String price = content.has("servicePrice") ? s(content, "servicePrice") : req.str("servicePrice", "");
        sv.addProperty("servicePrice", price.isEmpty() || "0".equals(price) ? "" : price);
        sv.addProperty("serviceContent", content.has("includeContent") ? s(content, "includeContent") : req.str("includeContent", ""));
        JsonArray others = content.has("otherServices") && content.get("otherServices").isJsonArray()
                ? content.getAsJsonArray("otherServices") : Store.parseList(req.str("otherServices", ""));
        JsonObject other = new JsonObject();
        other.add("list", others);
        sv.addProperty("serviceOther", others.size() == 0 ? "" : Server.GSON.toJson(other));
        for (String k : new String[]{"special", "priceDesc", "businessHours", "remark"}) {
            sv.addProperty(k, content.has(k) ? s(content, k) : req.str(k, ""));
        }
        JsonArray attach = media(req.str("attachAttrList", ""));
        sv.add("attachList", attach);
        String cover = req.str("cover", attach.size() > 0 ? s(attach.get(0).getAsJsonObject(), "attachUrl") : "");
        sv.addProperty("coverUrl", cover);
        sv.addProperty("coverWidth", req.dbl("coverWidth", attach.size() > 0 ? i(attach.get(0).getAsJsonObject(), "attachWidth") : 0));
        sv.addProperty("coverHeight", req.dbl("coverHeight", attach.size() > 0 ? i(attach.get(0).getAsJsonObject(), "attachHeight") : 0));
        sv.addProperty("updateTime", Store.now());
        st.services.put(l(sv, "id"), sv);
        return Store.body("id", new JsonPrimitive(l(sv, "id")));
    }

    /**
     * name, wxNumber, telNumber, intro, gender, weight, sterilization, immunity, ageYear, ageMonth,
     * varietiesId, varietiesName, location, city, lon, lat, coverUrl, attachAttrList (JSON)
     */
    private JsonObject sendFoster(Req req) {
        long me = req.me();
        String name = req.str("name", req.str("petName", "")).trim();
        if (name.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请填写猫咪名字");
        JsonArray attach = media(req.str("attachAttrList", ""));
        if (attach.size() == 0 && !req.has("coverUrl")) throw new Server.ApiError(Server.BAD_PARAM, "请上传猫咪照片");
        String city = req.str("city", "").trim();
        if (city.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请选择所在城市");
        JsonObject sv = newItem(me, FOSTER);
        sv.addProperty("petName", name);
        sv.addProperty("serviceName", "");
        sv.addProperty("wxNumber", req.str("wxNumber", ""));
        sv.addProperty("telNumber", req.str("telNumber", ""));
        sv.addProperty("intro", req.str("intro", ""));
        sv.addProperty("description", req.str("intro", ""));
        for (String k : new String[]{"gender", "sterilization", "immunity", "ageYear", "ageMonth"}) {
            sv.addProperty(k, req.integer(k, 0));
        }
        sv.addProperty("weight", req.dbl("weight", 0));
        long vid = req.lng("varietiesId", 0);
        JsonObject v = st.variety(vid);
        sv.addProperty("varietiesId", vid);
        sv.addProperty("varietiesName", req.str("varietiesName", v == null ? "" : s(v, "name")));
        sv.addProperty("address", req.str("location", ""));
        sv.addProperty("city", city);
        sv.addProperty("province", provinceOf(city));
        sv.addProperty("lon", req.dbl("lon", 0));
        sv.addProperty("lat", req.dbl("lat", 0));
        sv.add("attachList", attach);
        String cover = req.str("coverUrl", attach.size() > 0 ? s(attach.get(0).getAsJsonObject(), "attachUrl") : "");
        sv.addProperty("coverUrl", cover);
        sv.addProperty("coverWidth", attach.size() > 0 ? i(attach.get(0).getAsJsonObject(), "attachWidth") : 0);
        sv.addProperty("coverHeight", attach.size() > 0 ? i(attach.get(0).getAsJsonObject(), "attachHeight") : 0);
        sv.addProperty("updateTime", Store.now());
        st.services.put(l(sv, "id"), sv);
        return Store.body("id", new JsonPrimitive(l(sv, "id")));
    }

    // ---------------------------------------------------------------- operations

    /** serviceId, operate (1 collect, 2 cancel), type */
    private JsonObject collect(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("serviceId"));
        long id = l(sv, "id");
        Set<Long> by = st.serviceCollections.computeIfAbsent(id, k -> new HashSet<>());
        LinkedHashSet<Long> mine = st.userServiceCollections.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (req.integer("operate", 1) == 1) {
            if (!by.add(me)) throw new Server.ApiError(Server.CONFLICT, "已经收藏过了");
            mine.add(id);
        } else {
            if (!by.remove(me)) throw new Server.ApiError(Server.CONFLICT, "还没有收藏");
            mine.remove(id);
        }
        return null;
    }

    /** findId, operate (1 open, 2 close) */
    private JsonObject openClose(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("findId"));
        if (l(sv, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "不能操作别人的服务");
        int op = req.integer("operate");
        if (op != OPEN && op != CLOSED) throw new Server.ApiError(Server.BAD_PARAM, "操作不正确");
        sv.addProperty("status", op);
        sv.addProperty("updateTime", Store.now());
        return null;
    }

    /** adoptId: the owner withdraws a foster (it is closed). */
    private JsonObject cancel(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("adoptId"));
        if (l(sv, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "不能撤销别人的送养");
        if (i(sv, "type") != FOSTER) throw new Server.ApiError(Server.BAD_PARAM, "这不是送养信息");
        sv.addProperty("status", CLOSED);
        sv.addProperty("updateTime", Store.now());
        return null;
    }

    // ---------------------------------------------------------------- comments

    /** tableId, type, pageNo, pageSize → commentList */
    private JsonObject comments(Req req) {
        JsonObject sv = item(req.lng("tableId"));
        List<JsonObject> first = st.comments().firstLevel("svc", l(sv, "id"));
        JsonObject o = Store.body("commentList", st.comments().views(Store.page(first, req), req.viewer()));
        o.addProperty("commentCount", st.comments().count("svc", l(sv, "id")));
        return o;
    }

    /** tableId, replyObjectUserId, comment?, type, commentUrl?, atUsers? */
    private JsonObject reply(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("tableId"));
        return st.comments().add("svc", l(sv, "id"), l(sv, "userId"), me, req, 0, 0);
    }

    /** tableId, replyObjectUserId, parentId, firstParentId, comment?, type, commentUrl?, atUsers? */
    private JsonObject replyComment(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("tableId"));
        return st.comments().add("svc", l(sv, "id"), l(sv, "userId"), me, req, req.lng("parentId"), req.lng("firstParentId", 0));
    }

    /** type, commentId, commenterId */
    private JsonObject deleteComment(Req req) {
        long me = req.me();
        JsonObject c = st.comments().get(req.lng("commentId"));
        JsonObject sv = "svc".equals(s(c, "kind")) ? st.services.get(l(c, "targetId")) : null;
        return st.comments().delete(l(c, "id"), me, sv == null ? -1 : l(sv, "userId"));
    }

    // ---------------------------------------------------------------- adoption

    private JsonObject applyView(JsonObject a) {
        JsonObject o = a.deepCopy();
        JsonObject u = st.users.get(l(a, "userId"));
        o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        o.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        o.addProperty("nickName", u == null ? "" : s(u, "nickname"));
        o.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
        return o;
    }

    /**
     * adoptId, province, city, wxNumber, telNumber?, isResStable, isIncStable, isFamAgree,
     * isAgreeBack, isPetExper (true/false), intro
     */
    private JsonObject apply(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("adoptId"));
        if (i(sv, "type") != FOSTER) throw new Server.ApiError(Server.BAD_PARAM, "这不是送养信息");
        if (l(sv, "userId") == me) throw new Server.ApiError(Server.FORBIDDEN, "不能领养自己送养的猫咪");
        if (i(sv, "status") != OPEN || l(sv, "adoptUserId") > 0) throw new Server.ApiError(Server.FORBIDDEN, "该猫咪已不再接受领养申请");
        boolean dup = st.adoptApplies.values().stream().anyMatch(a -> l(a, "adoptId") == l(sv, "id") && l(a, "userId") == me);
        if (dup) throw new Server.ApiError(Server.CONFLICT, "已经申请过了");
        String wx = req.str("wxNumber", "").trim();
        if (wx.isEmpty() && !req.has("telNumber")) throw new Server.ApiError(Server.BAD_PARAM, "请留下联系方式");
        long id = st.nextId();
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("applyId", id);
        a.addProperty("adoptId", l(sv, "id"));
        a.addProperty("userId", me);
        a.addProperty("province", req.str("province", ""));
        a.addProperty("city", req.str("city", ""));
        a.addProperty("wxNumber", wx);
        a.addProperty("telNumber", req.str("telNumber", ""));
        for (String k : new String[]{"isResStable", "isIncStable", "isFamAgree", "isAgreeBack", "isPetExper"}) {
            a.addProperty(k, req.bool(k, false) ? 1 : 0);
        }
        a.addProperty("intro", req.str("intro", ""));
        a.addProperty("status", 0);
        a.addProperty("createTime", Store.now());
        st.adoptApplies.put(id, a);
        st.notify(l(sv, "userId"), me, SocialApi.ADOPT, "申请领养" + s(sv, "petName"), req.str("intro", ""), l(sv, "id"));
        return null;
    }

    /** adoptId (or status), adoptUserId?, page/pageNo, pageSize → applyAdoptList (the foster's owner only) */
    private JsonObject applyList(Req req) {
        long me = req.me();
        long adoptId = req.lng("adoptId", req.lng("status", 0));
        JsonObject sv = item(adoptId);
        if (l(sv, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "只有送养人可以查看申请");
        List<JsonObject> as = Store.filter(st.adoptApplies.values(), a -> l(a, "adoptId") == adoptId);
        as.sort(Comparator.comparingLong((JsonObject a) -> l(a, "createTime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject a : Store.page(as, req)) out.add(applyView(a));
        return Store.body("applyAdoptList", out);
    }

    private JsonObject applyOf(Req req, long me) {
        JsonObject a = st.adoptApplies.get(req.lng("applyId"));
        if (a == null) throw new Server.ApiError(Server.NOT_FOUND, "申请不存在");
        JsonObject sv = st.services.get(l(a, "adoptId"));
        if (l(a, "userId") != me && (sv == null || l(sv, "userId") != me)) throw new Server.ApiError(Server.FORBIDDEN, "无权查看该申请");
        return a;
    }

    /** applyId → AdoptApply */
    private JsonObject applyDetail(Req req) {
        return applyView(applyOf(req, req.me()));
    }

    /**
     * applyId: the owner agrees; the cat is adopted (adoptSuccess 1; the status stays open, as the
     * app reads any other status as withdrawn) and becomes the adopter's pet, marked adopted from
     * this foster (isAdopt 1, adoptId), whose pet page leads to the adoption feedback.
     */
    private JsonObject agree(Req req) {
        long me = req.me();
        JsonObject a = applyOf(req, me);
        JsonObject sv = item(l(a, "adoptId"));
        if (l(sv, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "只有送养人可以同意申请");
        if (l(sv, "adoptUserId") > 0) throw new Server.ApiError(Server.CONFLICT, "该猫咪已被领养");
        sv.addProperty("adoptUserId", l(a, "userId"));
        sv.addProperty("updateTime", Store.now());
        a.addProperty("status", 1);
        long petId = st.nextId();
        JsonObject p = new JsonObject();
        p.addProperty("petId", petId);
        p.addProperty("id", petId);
        p.addProperty("userId", l(a, "userId"));
        for (String k : new String[]{"petName", "intro", "varietiesName"}) p.addProperty(k, s(sv, k));
        for (String k : new String[]{"gender", "sterilization"}) p.addProperty(k, i(sv, k));
        p.addProperty("varietiesId", l(sv, "varietiesId"));
        p.addProperty("headUrl", s(sv, "coverUrl"));
        p.addProperty("weight", (float) d(sv, "weight"));
        p.addProperty("birthday", Store.now() - (i(sv, "ageYear") * 12L + i(sv, "ageMonth")) * 30 * PetApi.DAY_MS);
        p.addProperty("homeDay", Store.now());
        p.addProperty("isAdopt", 1);
        p.addProperty("adoptId", l(sv, "id"));
        p.addProperty("createTime", Store.now());
        st.pets.put(petId, p);
        st.notify(l(a, "userId"), me, SocialApi.ADOPT, "同意了你的领养申请", s(sv, "petName"), l(sv, "id"));
        return null;
    }

    /** adoptId, pageNum, pageSize → list: feedback on an adopted cat, newest first */
    private JsonObject feedbackList(Req req) {
        JsonObject sv = item(req.lng("adoptId"));
        List<JsonObject> fs = Store.filter(st.feedbacks.values(), f -> l(f, "adoptId") == l(sv, "id"));
        fs.sort(Comparator.comparingLong((JsonObject f) -> l(f, "createTime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject f : Store.page(fs, req)) {
            JsonObject o = f.deepCopy();
            JsonObject u = st.users.get(l(f, "userId"));
            o.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
            o.addProperty("nickname", u == null ? "" : s(u, "nickname"));
            o.addProperty("gradeId", u == null ? 0 : i(u, "gradeId"));
            out.add(o);
        }
        return Store.body("list", out);
    }

    /** adoptId, feedbackText?, coverUrl, type (1 pictures, 2 video), attachList (JSON): the adopter reports back. */
    private JsonObject addFeedback(Req req) {
        long me = req.me();
        JsonObject sv = item(req.lng("adoptId"));
        if (l(sv, "adoptUserId") != me) throw new Server.ApiError(Server.FORBIDDEN, "只有领养人可以反馈");
        JsonArray attach = media(req.str("attachList", req.str("attachAttrList", "")));
        String text = req.str("feedbackText", "").trim();
        if (text.isEmpty() && attach.size() == 0) throw new Server.ApiError(Server.BAD_PARAM, "反馈内容不能为空");
        long id = st.nextId();
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("adoptId", l(sv, "id"));
        f.addProperty("userId", me);
        f.addProperty("feedbackText", text);
        f.addProperty("type", req.integer("type", 1));
        f.add("attachList", attach);
        f.addProperty("coverUrl", req.str("coverUrl", attach.size() > 0 ? s(attach.get(0).getAsJsonObject(), "attachUrl") : ""));
        f.addProperty("createTime", Store.now());
        st.feedbacks.put(id, f);
        st.notify(l(sv, "userId"), me, SocialApi.ADOPT, "反馈了" + s(sv, "petName") + "的近况", text, l(sv, "id"));
        return null;
    }

    // ---------------------------------------------------------------- places (for the map stand-in)

    private JsonObject placeView(JsonObject p, Double lon, Double lat) {
        JsonObject o = p.deepCopy();
        if (lon != null && lat != null) {
            o.addProperty("distance", Math.round(distance(lon, lat, d(p, "lon"), d(p, "lat")) * 1000));
        }
        return o;
    }

    /**
     * keywords, city?, lon?, lat?, pageNo?, pageSize? → places:[{name, address, province, city,
     * district, lon, lat, distance (m)}]: the seed's places whose name or address holds the words,
     * nearest first when a position is given.
     */
    private JsonObject placeSearch(Req req) {
        List<String> ws = DiscoverApi.words(req.str("keywords", ""));
        String city = req.str("city", "").trim();
        Double lon = req.has("lon") ? req.dbl("lon", 0) : null;
        Double lat = req.has("lat") ? req.dbl("lat", 0) : null;
        List<JsonObject> ps = Store.filter(st.places, p -> DiscoverApi.matches(ws, s(p, "name"), s(p, "address"))
                && (city.isEmpty() || sameCity(city, s(p, "city"))));
        if (lon != null && lat != null) ps.sort(Comparator.comparingDouble(p -> distance(lon, lat, d(p, "lon"), d(p, "lat"))));
        JsonArray a = new JsonArray();
        for (JsonObject p : Store.page(ps, req)) a.add(placeView(p, lon, lat));
        return Store.body("places", a);
    }

    /** lon, lat → place: the nearest known place (its address stands for the position). */
    private JsonObject placeRegeo(Req req) {
        double lon = req.dbl("lon", Double.NaN);
        double lat = req.dbl("lat", Double.NaN);
        if (Double.isNaN(lon) || Double.isNaN(lat)) throw new Server.ApiError(Server.BAD_PARAM, "缺少参数 lon/lat");
        JsonObject best = null;
        for (JsonObject p : st.places) {
            if (best == null || distance(lon, lat, d(p, "lon"), d(p, "lat")) < distance(lon, lat, d(best, "lon"), d(best, "lat"))) best = p;
        }
        if (best == null) throw new Server.ApiError(Server.NOT_FOUND, "没有地点数据");
        return Store.body("place", placeView(best, lon, lat));
    }
}
