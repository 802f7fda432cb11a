package stubserver;

import static stubserver.Json.byKey;
import static stubserver.Json.str;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Analysts and the text-live rooms: the analysts with
 * their columns, the rooms with their two teachers, the teachers' posts (stubs/data/rooms-*.json),
 * and the questions and private notes that users send, kept while the server runs. A user that
 * the rooms refuse (unknown, or on the trial tier 18) gets status 12.
 */
final class Rooms {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** where the rooms' teacher pictures live; the room list gives the file name alone */
    private static final String PICTURES = "http://img.example/chat_new/Public/Common/upload/";
    private static final String AVATARS = "http://www.tradeportal.example/uploadfile/avatar/";
    private static final int OK = 10;
    private static final int REFUSED = 12;
    private static final int FAILED = 0;

    private final Store store;
    private final List<Map<String, Object>> analysts = Json.seedList("rooms-analysts.json");
    private final List<Map<String, Object>> rooms = Json.seedList("rooms-rooms.json");
    private final List<Map<String, Object>> posts = Json.seedList("rooms-posts.json");
    /** every question asked in a room, seed and sent: ROOM_ID, LESSON_ID, EXPERT_ID, USER_NAME, ... time */
    private final List<Map<String, Object>> questions = new ArrayList<>();
    /** every private note: ROOM_ID, EXPERT_ID, appuid, ASK_CONTENT, ... time */
    private final List<Map<String, Object>> notes = new ArrayList<>();
    /** room id to the users that entered it, which the popularity counts */
    private final Map<String, Set<String>> visitors = new HashMap<>();
    private long lastStamp;

    private Rooms(Store store) {
        this.store = store;
        for (Map<String, Object> q : Json.seedList("rooms-questions.json")) {
            q.put("time", seconds(str(q, "ASK_DATETIME")));
            questions.add(q);
        }
    }

    static void register(StubServer s) {
        Rooms r = new Rooms(s.store);
        for (String api : new String[]{"/apis/Public/app/", "/apis/Public/tjjy/"}) {
            s.router.on(api, "service", "Fenxishi.getFxsList", ex -> Reply.json(Json.phal(r.analysts)));
        }
        s.router.on("/apis/Public/app/", "service", "Fenxishi.getFxsInfo", ex -> Reply.json(Json.phal(r.analyst(ex.param("fxsid", "")))));
        s.router.on("/chat_new/home/Index/allRoomOneViewPc", ex -> Reply.json(r.roomList()));
        for (Map<String, Object> room : r.rooms) {
            String id = str(room, "ROOM_ID");
            s.router.on("/chat_new/home/app/appData/roomid/" + id + ".html", ex -> Reply.json(r.room(id, ex.param("appuid", ""))));
        }
        s.router.on("/chat_new/home/app/refreshnowlive.html", ex -> Reply.json(r.posts(
                ex.param("appuid", ""), ex.param("roomid", ""), ex.param("lastTime", ""))));
        s.router.on("/chat_new/home/app/refreshQuestlist.html", ex -> Reply.json(r.questions(
                ex.param("appuid", ""), ex.param("roomid", ""), ex.param("lessonid", ""), ex.param("lastTime", ""))));
        s.router.on("/chat_new/home/app/refreshletteruser.html", ex -> Reply.json(r.notes(
                ex.param("appuid", ""), ex.param("roomid", ""), ex.param("experts", ""), ex.param("lastTime", ""))));
        s.router.on("/chat_new/home/app/addquest.html", ex -> Reply.json(r.ask(ex.param("appuid", ""),
                ex.param("roomid", ""), ex.param("lessonid", ""), ex.param("expertid", ""), ex.param("message", ""))));
        s.router.on("/chat_new/home/app/sendLetter.html", ex -> Reply.json(r.sendNote(ex.param("appuid", ""),
                ex.param("roomid", ""), ex.param("expertid", ""), ex.param("message", ""))));
    }

    // ---- analysts

    /** One analyst with his columns, or null info for an unknown id. */
    private Map<String, Object> analyst(String id) {
        return byKey(analysts, "id", id);
    }

    // ---- rooms

    /** The rooms as the home page lists them: teachers "0" and "1" with the picture's file name. */
    private synchronized List<Map<String, Object>> roomList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> room : rooms) {
            Map<String, Object> m = header(room, false);
            m.put("RECORD", room.get("RECORD"));
            out.add(m);
        }
        return out;
    }

    /** One room for a user it admits, who counts towards its popularity from now on. */
    private synchronized Map<String, Object> room(String id, String appuid) {
        if (!admitted(appuid)) {
            return refused();
        }
        Map<String, Object> room = byKey(rooms, "ROOM_ID", id);
        visitors.computeIfAbsent(id, k -> new HashSet<>()).add(appuid);
        Map<String, Object> m = header(room, true);
        m.put("SUMPROFIT", room.get("SUMPROFIT"));
        return reply(OK, "", Json.obj("room", m));
    }

    private Map<String, Object> header(Map<String, Object> room, boolean absolutePictures) {
        Map<String, Object> m = Json.obj();
        List<Map<String, Object>> teachers = teachers(room);
        for (int i = 0; i < teachers.size(); i++) {
            Map<String, Object> t = teachers.get(i);
            m.put(String.valueOf(i), Json.obj("EXPERT_ID", t.get("EXPERT_ID"), "REAL_NAME", t.get("REAL_NAME"),
                    "EXPERT_PICTURE", (absolutePictures ? PICTURES : "") + t.get("EXPERT_PICTURE")));
        }
        for (String k : new String[]{"VIEWPOINT", "ONE_START_TIME", "ONE_END_TIME", "ROOM_NAME", "LESSON_ID", "ROOM_ID", "TREND"}) {
            m.put(k, room.get(k));
        }
        Set<String> seen = visitors.get(str(room, "ROOM_ID"));
        m.put("POPULARITY", String.valueOf(Long.parseLong(str(room, "POPULARITY")) + (seen == null ? 0 : seen.size())));
        return m;
    }

    /** The teachers' posts in a room newer than lastTime (Unix seconds), oldest first. */
    private synchronized Map<String, Object> posts(String appuid, String roomid, String lastTime) {
        if (!admitted(appuid)) {
            return refused();
        }
        Map<String, Object> room = byKey(rooms, "ROOM_ID", roomid);
        long after = seconds(lastTime);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            if (str(p, "ROOM_ID").equals(roomid) && seconds(str(p, "UPDATE_DATE")) > after) {
                Map<String, Object> t = teacher(room, str(p, "EXPERT_ID"));
                out.add(Json.obj("USER_NAME", t.get("REAL_NAME"), "EXPERT_PICTURE", PICTURES + t.get("EXPERT_PICTURE"),
                        "UPDATE_DATE", p.get("UPDATE_DATE"), "ISRED", p.get("ISRED"), "CONTENT", p.get("CONTENT"),
                        "THUMBNAIL", p.get("THUMBNAIL"), "PICTURE", p.get("PICTURE")));
            }
        }
        out.sort((a, b) -> Long.compare(seconds(str(a, "UPDATE_DATE")), seconds(str(b, "UPDATE_DATE"))));
        return reply(OK, "", out);
    }

    // ---- questions to the teachers (everyone in the lesson sees them) and private notes

    private synchronized Map<String, Object> questions(String appuid, String roomid, String lessonid, String lastTime) {
        if (!admitted(appuid)) {
            return refused();
        }
        Map<String, Object> room = byKey(rooms, "ROOM_ID", roomid);
        long after = seconds(lastTime);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : questions) {
            if (str(q, "ROOM_ID").equals(roomid) && str(q, "LESSON_ID").equals(lessonid) && (long) q.get("time") > after) {
                String picture = q.containsKey("USER_PICTURE") ? str(q, "USER_PICTURE") : AVATARS + "default.png";
                out.add(Json.obj("USER_NAME", q.get("USER_NAME"), "USER_PICTURE", picture,
                        "EXPERT_NAME", teacher(room, str(q, "EXPERT_ID")).get("REAL_NAME"), "QUESTION", q.get("QUESTION"),
                        "ANSWER", q.get("ANSWER"), "ASK_DATETIME", datetime((long) q.get("time"))));
            }
        }
        return reply(OK, "", out);
    }

    private synchronized Map<String, Object> ask(String appuid, String roomid, String lessonid, String expertid, String message) {
        if (!admitted(appuid)) {
            return refused();
        }
        Map<String, Object> room = byKey(rooms, "ROOM_ID", roomid);
        if (room == null || !str(room, "LESSON_ID").equals(lessonid) || teacher(room, expertid) == null) {
            return reply(FAILED, "老师不在这个直播室", null);
        }
        if (message.trim().isEmpty()) {
            return reply(FAILED, "互动消息不能为空", null);
        }
        Store.User u = store.byId(appuid);
        questions.add(Json.obj("ROOM_ID", roomid, "LESSON_ID", lessonid, "EXPERT_ID", expertid, "USER_NAME", userName(u),
                "USER_PICTURE", AVATARS + u.userid + ".png", "QUESTION", message, "ANSWER", "", "time", stamp()));
        return reply(OK, "发送成功", null);
    }

    /** The user's own notes in a room to the teachers named in experts ("idA,idB"), newer than lastTime. */
    private synchronized Map<String, Object> notes(String appuid, String roomid, String experts, String lastTime) {
        if (!admitted(appuid)) {
            return refused();
        }
        List<String> to = Arrays.asList(experts.split(","));
        long after = seconds(lastTime);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : notes) {
            if (str(n, "appuid").equals(appuid) && str(n, "ROOM_ID").equals(roomid) && to.contains(str(n, "EXPERT_ID"))
                    && (long) n.get("time") > after) {
                out.add(Json.obj("USER_NAME", n.get("USER_NAME"), "USER_PICTURE", n.get("USER_PICTURE"),
                        "ASK_CONTENT", n.get("ASK_CONTENT"), "ANSWER_CONTENT", n.get("ANSWER_CONTENT"),
                        "EXPERT_NAME", n.get("EXPERT_NAME"), "EXPERT_PICTURE", n.get("EXPERT_PICTURE"),
                        "UPDATE_DATE", datetime((long) n.get("time"))));
            }
        }
        return reply(OK, "", out);
    }

    private synchronized Map<String, Object> sendNote(String appuid, String roomid, String expertid, String message) {
        if (!admitted(appuid)) {
            return refused();
        }
        Map<String, Object> room = byKey(rooms, "ROOM_ID", roomid);
        Map<String, Object> t = room == null ? null : teacher(room, expertid);
        if (t == null) {
            return reply(FAILED, "老师不在这个直播室", null);
        }
        if (message.trim().isEmpty()) {
            return reply(FAILED, "纸条内容不能为空", null);
        }
        Store.User u = store.byId(appuid);
        notes.add(Json.obj("appuid", appuid, "ROOM_ID", roomid, "EXPERT_ID", expertid, "USER_NAME", userName(u),
                "USER_PICTURE", AVATARS + u.userid + ".png", "ASK_CONTENT", message, "ANSWER_CONTENT", "",
                "EXPERT_NAME", t.get("REAL_NAME"), "EXPERT_PICTURE", PICTURES + t.get("EXPERT_PICTURE"), "time", stamp()));
        return reply(OK, "发送成功", null);
    }

    // ---- helpers

    /** The rooms admit a known user whose tier is set and above the trial tier 18. */
    private boolean admitted(String appuid) {
        Store.User u = store.byId(appuid);
        return u != null && u.phpcmsGid != null && !u.phpcmsGid.isEmpty() && !"18".equals(u.phpcmsGid);
    }

    private static Map<String, Object> refused() {
        return Json.obj("status", REFUSED, "msg", "您的权限不够，请升级后再进入直播室");
    }

    private static Map<String, Object> reply(int status, String msg, Object data) {
        Map<String, Object> m = Json.obj("status", status, "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> teachers(Map<String, Object> room) {
        return (List<Map<String, Object>>) room.get("teachers");
    }

    private static Map<String, Object> teacher(Map<String, Object> room, String expertId) {
        return room == null ? null : byKey(teachers(room), "EXPERT_ID", expertId);
    }

    private static String userName(Store.User u) {
        return u.truename.isEmpty() ? u.loginname : u.truename;
    }

    /** A send time, one second past the previous one at least, so that "newer than" tells them apart. */
    private long stamp() {
        lastStamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
        return lastStamp;
    }

    /** Unix seconds from either form the client echoes back (seconds, or "yyyy-MM-dd HH:mm:ss"); 0 if none. */
    private static long seconds(String t) {
        if (t == null || t.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(t.trim());
        } catch (NumberFormatException e) {
            try {
                return LocalDateTime.parse(t.trim(), DATETIME).atZone(CHINA).toEpochSecond();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    private static String datetime(long seconds) {
        return DATETIME.format(Instant.ofEpochSecond(seconds).atZone(CHINA));
    }
}
