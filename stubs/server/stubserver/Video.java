package stubserver;

import static stubserver.Json.byKey;
import static stubserver.Json.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lectures, encyclopedia, finance commentary, the live programme list, reminders, the live room
 * and its chat, replays. What is on air is worked out from the weekly schedule
 * (stubs/data/video-schedule.json) and {@link #clock}.
 */
public final class Video {

    /** The clock that the schedule and the chat's mutes are read against (China time); tests fix it. */
    public static volatile Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    private static final String TJJY = "/apis/Public/tjjy/";

    private final Store store;
    private final List<Map<String, Object>> lectures = Json.seedList("video-lectures.json");
    private final List<Map<String, Object>> encyclopedia = Json.seedList("video-encyclopedia.json");
    private final List<Map<String, Object>> commentary = Json.seedList("video-commentary.json");
    private final List<Map<String, Object>> schedule = Json.seedList("video-schedule.json");
    private final List<Map<String, Object>> replays = Json.seedList("video-replays.json");
    private final String roomcode;
    private final String rtmpAddr;
    private final List<String> bannedWords = new ArrayList<>();
    private final int strikesBeforeMute;
    private final int muteMinutes;
    private final int keepMessages;
    private final List<Map<String, Object>> messages = new ArrayList<>();
    /** user id to the schedule slot IDs that the user wants to be reminded of */
    private final Map<String, Set<String>> reminders = new HashMap<>();
    /** user code to the banned-word messages sent since the last mute */
    private final Map<String, Integer> strikes = new HashMap<>();
    /** user code to the end of the mute, in epoch seconds */
    private final Map<String, Long> mutedUntil = new HashMap<>();

    private Video(Store store) {
        this.store = store;
        JsonObject room = Json.seed("video-room.json").getAsJsonObject();
        roomcode = room.get("roomcode").getAsString();
        rtmpAddr = room.get("rtmp_addr").getAsString();
        for (JsonElement w : room.getAsJsonArray("bannedWords")) {
            bannedWords.add(w.getAsString());
        }
        strikesBeforeMute = room.get("strikesBeforeMute").getAsInt();
        muteMinutes = room.get("muteMinutes").getAsInt();
        keepMessages = room.get("keepMessages").getAsInt();
        for (JsonElement m : room.getAsJsonArray("messages")) {
            JsonObject o = m.getAsJsonObject();
            messages.add(Json.obj("username", o.get("username").getAsString(), "msg", o.get("msg").getAsString(),
                    "time", o.get("time").getAsString()));
        }
    }

    static void register(StubServer s) {
        Video v = new Video(s.store);
        s.router.on(TJJY, "service", "Mjjt.getMjjtList", ex -> Reply.json(Json.phal(v.lectureList())));
        s.router.on(TJJY, "service", "Mjjt.getMjjtInfo", ex -> Reply.json(v.lecture(ex.param("id", ""))));
        s.router.on(TJJY, "service", "Jrbk.getJrbkList",
                ex -> Reply.json(v.playlist(v.encyclopedia, ex.param("id", ""), "appimg")));
        s.router.on("/apis/Public/app/", "service", "Cjgb.getCjgbList",
                ex -> Reply.json(v.playlist(v.commentary, ex.param("id", ""), "fxs_pic")));
        s.router.on("/caiji/duquspeaker.php", "type", "nowles", ex -> Reply.json(v.weekSchedule()));
        s.router.on("/caiji/duquspeaker.php", ex -> Reply.json(v.onAir(ex.param("userid", ""))));
        s.router.on("/index.php", "a", "zhibo", ex -> Reply.json(v.today(ex.param("userid", ""))));
        s.router.on("/index.php", "a", "livetips",
                ex -> Reply.json(Json.obj("success", v.toggleReminder(ex.param("userid", ""), ex.param("id", "")))));
        s.router.on("/index.php", "a", "do_list_appname",
                ex -> Reply.json(v.replay(ex.param("name", ""), ex.param("userid", ""), ex.param("id"))));
        s.router.on(TJJY, "service", "Live.getPlayFlag", ex -> Reply.text(Json.write(v.onAir(""))));
        s.router.on(TJJY, "service", "Live.getPlayUrl", ex -> v.onAir("").isEmpty()
                ? Reply.notFound() : Reply.json(Json.obj("rtmp_addr", v.rtmpAddr)));
        s.router.on("/room/msgs/" + v.roomcode, ex -> Reply.json(v.chat()));
        s.router.on("/chat/student/sendmsg", ex -> Reply.json(Json.obj("status",
                v.send(ex.param("usercode", ""), ex.param("username", ""), ex.param("msg", "")))));
    }

    // ---- lectures, encyclopedia, commentary

    /** The lectures, newest first. */
    private synchronized List<Map<String, Object>> lectureList() {
        List<Map<String, Object>> out = new ArrayList<>(lectures);
        out.sort(Comparator.comparing((Map<String, Object> m) -> Long.parseLong(str(m, "inputtime"))).reversed());
        return out;
    }

    /** One lecture, counting the view; an unknown id gets no info. */
    private synchronized Map<String, Object> lecture(String id) {
        Map<String, Object> m = byKey(lectures, "id", id);
        if (m == null) {
            return Json.obj("ret", 200, "data", Json.obj("code", "1", "msg", "no such lecture"), "msg", "");
        }
        countView(m, "Popularity");
        return Json.phal(m);
    }

    /**
     * A video with the list of the others: the one asked for, else the newest, counting the view; an
     * unknown id gets no info.
     */
    private synchronized Map<String, Object> playlist(List<Map<String, Object>> videos, String id, String picture) {
        List<Map<String, Object>> sorted = new ArrayList<>(videos);
        sorted.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "inputtime")).reversed());
        Map<String, Object> shown = id.isEmpty() ? (sorted.isEmpty() ? null : sorted.get(0)) : byKey(videos, "id", id);
        if (shown == null) {
            return Json.obj("ret", 200, "data", Json.obj("code", "1", "msg", "no such video"), "msg", "");
        }
        countView(shown, "dianji");
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> m : sorted) {
            if (m != shown) {
                others.add(Json.obj("id", m.get("id"), "inputtime", m.get("inputtime"), picture, m.get(picture),
                        "fxs_name", m.get("fxs_name"), "fxs_pic", m.get("fxs_pic")));
            }
        }
        return Json.phal(Json.obj("info", shown, "list", others));
    }

    // ---- the schedule, what is on air, reminders

    /** Every slot of the week, by day and start time. */
    private synchronized List<Map<String, Object>> weekSchedule() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> slot : byStart(schedule)) {
            out.add(Json.obj("nickname", slot.get("nickname"), "dMonStart", slot.get("dMonStart"),
                    "eMonEnd", slot.get("eMonEnd"), "faceyuan", slot.get("faceyuan"), "iWeek", slot.get("iWeek"),
                    "cStartChar", slot.get("cStartChar")));
        }
        return out;
    }

    /** The slot on air now, as a list of one, or an empty list. */
    private synchronized List<Map<String, Object>> onAir(String userid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> slot : today(userid)) {
            if ("1".equals(slot.get("islive"))) {
                out.add(slot);
            }
        }
        return out;
    }

    /**
     * Today's slots by start time, each with islive ("0" to come, "1" on air, "2" over) from the
     * clock and istips ("1" when the user asked to be reminded).
     */
    private synchronized List<Map<String, Object>> today(String userid) {
        LocalDateTime now = LocalDateTime.now(clock);
        String day = String.valueOf(now.getDayOfWeek().getValue());
        Set<String> mine = reminders.getOrDefault(userid, new HashSet<>());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> slot : byStart(schedule)) {
            if (!day.equals(slot.get("iWeek"))) {
                continue;
            }
            LocalTime t = now.toLocalTime();
            String live = t.isBefore(LocalTime.parse(str(slot, "dMonStart"))) ? "0"
                    : t.isBefore(LocalTime.parse(str(slot, "eMonEnd"))) ? "1" : "2";
            Map<String, Object> m = new LinkedHashMap<>(slot);
            m.put("islive", live);
            m.put("istips", mine.contains(str(slot, "ID")) ? "1" : "0");
            out.add(m);
        }
        return out;
    }

    /** Sets the reminder when it is not set, else cancels it: "yes" when it is now set. */
    private synchronized String toggleReminder(String userid, String id) {
        if (store.byId(userid) == null || byKey(schedule, "ID", id) == null) {
            return "no";
        }
        Set<String> mine = reminders.computeIfAbsent(userid, k -> new HashSet<>());
        if (mine.remove(id)) {
            return "no";
        }
        mine.add(id);
        return "yes";
    }

    // ---- replays

    /**
     * An episode (by id, else the newest of the programme called name, else the one whose file is
     * name) with the programme's other episodes, newest first; counts the view. Trial users and
     * unknown users are refused, as they are from the live room.
     */
    private synchronized Map<String, Object> replay(String name, String userid, String id) {
        Store.User u = store.byId(userid);
        if (u == null || u.phpcmsGid == null || u.phpcmsGid.isEmpty() || "18".equals(u.phpcmsGid)) {
            return Json.obj("success", false, "msg", "您的权限不够");
        }
        List<Map<String, Object>> sorted = new ArrayList<>(replays);
        sorted.sort(Comparator.comparing((Map<String, Object> m) -> str(m, "cDate")).reversed());
        Map<String, Object> one = id != null ? byKey(replays, "ID", id) : byKey(sorted, "cStartChar", name);
        if (one == null && id == null) {
            one = byKey(replays, "cFileName", name);
        }
        if (one == null) {
            return Json.obj("success", true, "msg", "no such programme");
        }
        countView(one, "ClickNum");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : sorted) {
            if (m != one && m.get("cStartChar").equals(one.get("cStartChar"))) {
                list.add(Json.obj("ID", m.get("ID"), "cDate", m.get("cDate"), "nickname", m.get("nickname"),
                        "faceyuan", m.get("faceyuan"), "cFileName", m.get("cFileName")));
            }
        }
        return Json.obj("success", true, "one", one, "list", list);
    }

    // ---- the live room's chat

    private synchronized List<Map<String, Object>> chat() {
        return new ArrayList<>(messages);
    }

    /**
     * "0" sent; "1" refused for a banned word; "2" muted: the sender's strikesBeforeMute-th banned
     * message mutes them for muteMinutes, and every message within that time is refused.
     */
    private synchronized String send(String usercode, String username, String msg) {
        long now = clock.instant().getEpochSecond();
        Long until = mutedUntil.get(usercode);
        if (until != null && now < until) {
            return "2";
        }
        mutedUntil.remove(usercode);
        for (String w : bannedWords) {
            if (msg.contains(w)) {
                int n = strikes.getOrDefault(usercode, 0) + 1;
                if (n >= strikesBeforeMute) {
                    strikes.remove(usercode);
                    mutedUntil.put(usercode, now + muteMinutes * 60L);
                    return "2";
                }
                strikes.put(usercode, n);
                return "1";
            }
        }
        messages.add(Json.obj("username", username, "msg", msg, "time", String.valueOf(now)));
        while (messages.size() > keepMessages) {
            messages.remove(0);
        }
        return "0";
    }

    // ---- helpers

    private static List<Map<String, Object>> byStart(List<Map<String, Object>> slots) {
        List<Map<String, Object>> out = new ArrayList<>(slots);
        out.sort(Comparator.comparing((Map<String, Object> m) -> Integer.parseInt(str(m, "iWeek")))
                .thenComparing(m -> str(m, "dMonStart")));
        return out;
    }

    private static void countView(Map<String, Object> m, String counter) {
        m.put(counter, String.valueOf(Long.parseLong(str(m, counter)) + 1));
    }
}
