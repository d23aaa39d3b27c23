// Stand-in for the app's backend (the real server can't be had): pets, their records (diary,
// weight, deworming, vaccine, medical, birthday) and reminders.
package alnenor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static alnenor.server.Store.i;
import static alnenor.server.Store.l;
import static alnenor.server.Store.s;

final class PetApi {

    /** Record types as the app numbers them: 1 deworm, 2 diary, 3 medical, 4 vaccine, 5 weight, 6 birthday. */
    static final String[] RECORD_NAMES = {"", "deworm", "hand", "medical", "vaccine", "weight", "birthday"};
    static final long DAY_MS = 24 * 3600 * 1000L;

    private final Store st;

    PetApi(Store st) {
        this.st = st;
    }

    void register(Map<String, Server.Handler> r) {
        r.put("/mine/pet/varieties", this::varieties);
        r.put("/mine/pet/add", this::addPet);
        r.put("/mine/pet/upd", this::updatePet);
        r.put("/mine/pet/del", this::deletePet);
        r.put("/mine/petInfo/get", this::petInfo);
        r.put("/mine/pet/leave", this::leave);
        r.put("/publish/find_pet_record", this::records);
        for (int type = 1; type < RECORD_NAMES.length; type++) {
            final int t = type;
            r.put("/publish/record_pet_" + RECORD_NAMES[type], req -> addRecord(req, t));
            r.put("/publish/view_pet_" + RECORD_NAMES[type], req -> viewRecord(req, t));
        }
        r.put("/publish/delete_pet_record", this::deleteRecord);
        r.put("/mine/remind/list", this::remindList);
        r.put("/mine/remind/history_list", this::remindHistory);
        r.put("/mine/remind/add", this::addRemind);
        r.put("/mine/remind/del", this::deleteRemind);
    }

    /** popular: 0 the popular ones, 1 all → list:[{id, name}] */
    private JsonObject varieties(Req req) {
        boolean popular = req.integer("popular", 1) == 0;
        JsonArray list = new JsonArray();
        for (JsonObject v : st.varieties) {
            if (popular && i(v, "popular") != 1) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", l(v, "id"));
            o.addProperty("name", s(v, "name"));
            list.add(o);
        }
        return Store.body("list", list);
    }

    private JsonObject pet(long petId) {
        JsonObject p = st.pets.get(petId);
        if (p == null) throw new Server.ApiError(Server.NOT_FOUND, "猫咪不存在");
        return p;
    }

    private JsonObject myPet(Req req, long me) {
        JsonObject p = pet(req.lng("petId"));
        if (l(p, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "这不是你的猫咪");
        return p;
    }

    /** Fills the pet's fields from the params that are present. */
    private void fill(JsonObject p, Req req) {
        if (req.has("petName")) {
            String name = req.str("petName").trim();
            if (name.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请填写猫咪名字");
            p.addProperty("petName", name);
        }
        if (req.has("varietiesId")) {
            long vid = req.lng("varietiesId");
            JsonObject v = st.variety(vid);
            p.addProperty("varietiesId", vid);
            p.addProperty("varietiesName", v == null ? "" : s(v, "name"));
        }
        for (String k : new String[]{"intro", "headUrl"}) {
            if (req.has(k)) p.addProperty(k, req.str(k));
        }
        for (String k : new String[]{"gender", "sterilization"}) {
            if (req.has(k)) p.addProperty(k, req.integer(k));
        }
        for (String k : new String[]{"birthday", "homeDay"}) {
            if (req.has(k)) p.addProperty(k, req.lng(k));
        }
        if (req.has("weight")) p.addProperty("weight", (float) req.dbl("weight", 0));
    }

    /** petName, varietiesId, intro, headUrl, gender, birthday, weight, homeDay, sterilization → Pet */
    private JsonObject addPet(Req req) {
        long me = req.me();
        req.str("petName");
        long id = st.nextId();
        JsonObject p = new JsonObject();
        p.addProperty("petId", id);
        p.addProperty("id", id);
        p.addProperty("userId", me);
        p.addProperty("petName", "");
        p.addProperty("headUrl", "");
        p.addProperty("gender", 0);
        p.addProperty("birthday", 0L);
        p.addProperty("intro", "");
        p.addProperty("varietiesId", 0L);
        p.addProperty("varietiesName", "");
        p.addProperty("weight", 0f);
        p.addProperty("homeDay", 0L);
        p.addProperty("sterilization", 0);
        p.addProperty("isAdopt", 0);
        p.addProperty("adoptId", 0);
        p.addProperty("createTime", Store.now());
        fill(p, req);
        st.pets.put(id, p);
        return p.deepCopy();
    }

    private JsonObject updatePet(Req req) {
        fill(myPet(req, req.me()), req);
        return null;
    }

    /** Deletes the pet with its records and unlinks its reminders. */
    private JsonObject deletePet(Req req) {
        JsonObject p = myPet(req, req.me());
        long petId = l(p, "petId");
        st.pets.remove(petId);
        st.records.values().removeIf(r -> l(r, "petId") == petId);
        for (JsonObject r : st.reminds.values()) {
            if (l(r, "petId") == petId) r.addProperty("petId", 0);
        }
        return null;
    }

    /** petId → Pet (anyone's) */
    private JsonObject petInfo(Req req) {
        return pet(req.lng("petId")).deepCopy();
    }

    /** petId, leaveDay, leaveType: ends the companionship; the pet leaves the owner's list. */
    private JsonObject leave(Req req) {
        JsonObject p = myPet(req, req.me());
        p.addProperty("leaveDay", req.lng("leaveDay", Store.now()));
        p.addProperty("leaveType", req.integer("leaveType", 0));
        return null;
    }

    // ---------------------------------------------------------------- records

    private static LocalDateTime local(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault());
    }

    /** petId → petName, list:[{recordId, recordType, brief, coverUrl, recordTime, year, month, day, petName}] newest first */
    private JsonObject records(Req req) {
        JsonObject p = pet(req.lng("petId"));
        List<JsonObject> mine = Store.filter(st.records.values(), r -> l(r, "petId") == l(p, "petId"));
        mine.sort(Comparator.comparingLong((JsonObject r) -> l(r, "recordTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject r : mine) {
            JsonObject o = new JsonObject();
            LocalDateTime t = local(l(r, "recordTime"));
            o.addProperty("recordId", l(r, "recordId"));
            o.addProperty("recordType", i(r, "recordType"));
            o.addProperty("brief", s(r, "brief"));
            o.addProperty("coverUrl", s(r, "coverUrl"));
            o.addProperty("recordTime", l(r, "recordTime"));
            o.addProperty("createTime", l(r, "createTime"));
            o.addProperty("year", t.getYear());
            o.addProperty("month", t.getMonthValue());
            o.addProperty("day", t.getDayOfMonth());
            o.addProperty("petName", s(p, "petName"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("petName", s(p, "petName"));
        out.add("list", list);
        return out;
    }

    /**
     * record_pet_hand: petId, brief, coverUrl, content, attachAttrList
     * record_pet_weight: petId, weightTime, brief, coverUrl, weight, remark, attachAttrList
     * record_pet_vaccine: petId, vaccineTime, brief, coverUrl, vaccineCategory, remark, attachAttrList
     * record_pet_deworm: petId, dewormTime, dewormType, dewormDrug, brief, coverUrl, remark, attachAttrList
     * record_pet_medical / record_pet_birthday: petId, recordTime, brief, coverUrl, remark, attachAttrList
     */
    private JsonObject addRecord(Req req, int type) {
        long me = req.me();
        JsonObject p = myPet(req, me);
        long id = st.nextId();
        long now = Store.now();
        JsonObject r = new JsonObject();
        r.addProperty("recordId", id);
        r.addProperty("petId", l(p, "petId"));
        r.addProperty("userId", me);
        r.addProperty("recordType", type);
        r.addProperty("brief", req.str("brief", ""));
        r.addProperty("coverUrl", req.str("coverUrl", ""));
        r.addProperty("remark", req.str("remark", ""));
        r.addProperty("content", req.str("content", ""));
        r.add("attachList", Store.parseList(req.str("attachAttrList", "")));
        r.addProperty("createTime", now);
        long when;
        switch (type) {
            case 1:
                when = req.lng("dewormTime", now);
                r.addProperty("dewormTime", when);
                r.addProperty("dewormType", req.integer("dewormType", 1));
                r.addProperty("dewormDrug", req.str("dewormDrug", ""));
                break;
            case 2:
                if (!req.has("content") && !req.has("brief") && !req.has("coverUrl")) {
                    throw new Server.ApiError(Server.BAD_PARAM, "请写点什么");
                }
                when = now;
                break;
            case 4:
                when = req.lng("vaccineTime", now);
                r.addProperty("vaccineTime", when);
                r.addProperty("vaccineCategory", req.str("vaccineCategory", ""));
                break;
            case 5: {
                when = req.lng("weightTime", now);
                float w = (float) req.dbl("weight", -1);
                if (w <= 0) throw new Server.ApiError(Server.BAD_PARAM, "请填写体重");
                r.addProperty("weightTime", when);
                r.addProperty("weight", w);
                // the pet's weight follows its latest weighing
                boolean latest = st.records.values().stream()
                        .noneMatch(o -> l(o, "petId") == l(p, "petId") && i(o, "recordType") == 5 && l(o, "recordTime") > when);
                if (latest) p.addProperty("weight", w);
                break;
            }
            default:
                when = req.lng("recordTime", now);
        }
        r.addProperty("recordTime", when);
        st.records.put(id, r);
        JsonObject out = new JsonObject();
        out.addProperty("recordId", id);
        return out;
    }

    /** recordId → petName, brief, content, remark, recordTime and the type's own fields */
    private JsonObject viewRecord(Req req, int type) {
        JsonObject r = st.records.get(req.lng("recordId"));
        if (r == null || i(r, "recordType") != type) throw new Server.ApiError(Server.NOT_FOUND, "记录不存在");
        JsonObject o = r.deepCopy();
        JsonObject p = st.pets.get(l(r, "petId"));
        o.addProperty("petName", p == null ? "" : s(p, "petName"));
        long t = l(r, "recordTime");
        for (String k : new String[]{"dewormTime", "vaccineTime", "weightTime"}) {
            if (!o.has(k)) o.addProperty(k, t);
        }
        if (!o.has("attachList")) o.add("attachList", new JsonArray());
        return o;
    }

    /** recordType, recordId */
    private JsonObject deleteRecord(Req req) {
        long me = req.me();
        JsonObject r = st.records.get(req.lng("recordId"));
        if (r == null || (req.has("recordType") && i(r, "recordType") != req.integer("recordType"))) {
            throw new Server.ApiError(Server.NOT_FOUND, "记录不存在");
        }
        if (l(r, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "不能删除别人的记录");
        st.records.remove(l(r, "recordId"));
        return null;
    }

    // ---------------------------------------------------------------- reminders

    /**
     * Moves passed turns to the history: a repeating reminder (repeatCycle days) whose planTime has
     * passed leaves a copy in the history and moves on by its cycle; a one-off one goes to the
     * history as it is.
     */
    private void rollReminders(long userId) {
        long now = Store.now();
        for (JsonObject r : new ArrayList<>(st.reminds.values())) {
            if (l(r, "userId") != userId) continue;
            int cycle = i(r, "repeatCycle");
            while (l(r, "planTime") < now) {
                JsonObject past = r.deepCopy();
                past.addProperty("historyId", st.nextId());
                st.remindHistory.add(past);
                if (cycle <= 0) {
                    st.reminds.remove(l(r, "remindId"));
                    break;
                }
                r.addProperty("planTime", l(r, "planTime") + cycle * DAY_MS);
                r.addProperty("remindTime", l(r, "remindTime") + cycle * DAY_MS);
            }
        }
    }

    private JsonObject remindView(JsonObject r) {
        JsonObject o = r.deepCopy();
        long diff = (l(r, "planTime") - Store.now()) / 1000;
        o.addProperty("secondDiff", Math.max(0, diff));
        JsonObject p = st.pets.get(l(r, "petId"));
        o.addProperty("petName", p == null ? "" : s(p, "petName"));
        return o;
    }

    /** pageNo, pageSize → remindList: coming reminders, soonest first */
    private JsonObject remindList(Req req) {
        long me = req.me();
        rollReminders(me);
        List<JsonObject> mine = Store.filter(st.reminds.values(), r -> l(r, "userId") == me);
        mine.sort(Comparator.comparingLong(r -> l(r, "planTime")));
        JsonArray list = new JsonArray();
        for (JsonObject r : Store.page(mine, req)) list.add(remindView(r));
        return Store.body("remindList", list);
    }

    /** pageNo, pageSize → remindHistoryList: passed turns, latest first */
    private JsonObject remindHistory(Req req) {
        long me = req.me();
        rollReminders(me);
        List<JsonObject> mine = Store.filter(st.remindHistory, r -> l(r, "userId") == me);
        mine.sort(Comparator.comparingLong((JsonObject r) -> l(r, "planTime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject r : Store.page(mine, req)) list.add(remindView(r));
        return Store.body("remindHistoryList", list);
    }

    /** remindType, remindName, planTime, remindTime, repeatCycle, petId?, remark?, noticeMsg? → RemindBean */
    private JsonObject addRemind(Req req) {
        long me = req.me();
        String name = req.str("remindName").trim();
        if (name.isEmpty()) throw new Server.ApiError(Server.BAD_PARAM, "请填写提醒名称");
        long plan = req.lng("planTime");
        long petId = req.lng("petId", 0);
        if (petId > 0) myPet(req, me);
        long id = st.nextId();
        JsonObject r = new JsonObject();
        r.addProperty("remindId", id);
        r.addProperty("userId", me);
        r.addProperty("petId", petId);
        int type = req.integer("remindType");
        r.addProperty("remindType", type);
        r.addProperty("remindName", name);
        r.addProperty("planTime", plan);
        r.addProperty("remindTime", req.lng("remindTime", plan));
        r.addProperty("repeatCycle", req.integer("repeatCycle", 0));
        r.addProperty("remark", req.str("remark", ""));
        r.addProperty("noticeMsg", req.str("noticeMsg", ""));
        r.addProperty("isCustomRemind", type == 99 ? 1 : 0);
        r.addProperty("createTime", Store.now());
        st.reminds.put(id, r);
        return remindView(r);
    }

    /** remindId → the deleted RemindBean */
    private JsonObject deleteRemind(Req req) {
        long me = req.me();
        JsonObject r = st.reminds.get(req.lng("remindId"));
        if (r == null) {
            // a history entry may be removed too
            for (JsonObject h : st.remindHistory) {
                if (l(h, "remindId") == req.lng("remindId") && l(h, "userId") == me) r = h;
            }
            if (r == null) throw new Server.ApiError(Server.NOT_FOUND, "提醒不存在");
            final JsonObject gone = r;
            st.remindHistory.removeIf(h -> l(h, "remindId") == l(gone, "remindId"));
            return remindView(r);
        }
        if (l(r, "userId") != me) throw new Server.ApiError(Server.FORBIDDEN, "不能删除别人的提醒");
        st.reminds.remove(l(r, "remindId"));
        return remindView(r);
    }
}
