package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The remaining screens: the online classroom's course groups and
 * lessons (stubs/data/misc-classroom.json), each group open to the tiers its Permission names;
 * and the web portal: the app_login bridge that logs a WebView in with a session cookie, and the
 * pages whose answer depends on that session.
 */
final class Misc {

    /** The tiers that the live video page lets in, as the app gates its live room: not the trial tier. */
    private static final Set<String> LIVE_TIERS = new HashSet<>(Arrays.asList("2", "5", "24"));
    private static final String SESSION = "PHPSESSID";

    private final Store store;
    private final Map<String, Set<String>> permissions = new HashMap<>();
    /** course type (primary, junior, senior) to the group, in seed order */
    private final Map<String, JsonObject> courses = new LinkedHashMap<>();
    /** session id to user id */
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Misc(Store store) {
        this.store = store;
        JsonObject seed = Json.seed("misc-classroom.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("permissions").entrySet()) {
            Set<String> tiers = new HashSet<>();
            for (JsonElement t : e.getValue().getAsJsonArray()) {
                tiers.add(t.getAsString());
            }
            permissions.put(e.getKey(), tiers);
        }
        for (JsonElement c : seed.getAsJsonArray("courses")) {
            courses.put(c.getAsJsonObject().get("type").getAsString(), c.getAsJsonObject());
        }
    }

    static void register(StubServer s) {
        Misc m = new Misc(s.store);
        String tjjy = "/apis/Public/tjjy/";
        s.router.on(tjjy, "service", "Wlkt.getWlktList", ex -> Reply.json(Json.phal(m.groups())));
        s.router.on(tjjy, "service", "Wlkt.getWlktInfo",
                ex -> Reply.json(m.lesson(ex.param("userid", ""), ex.param("id", ""), ex.param("type", ""))));
        s.router.on("/index.php", "a", "app_login", m::appLogin);
        s.router.on("/chat_new/Home/IndexNew/index.html", m::chatHome);
        s.router.on("/zhibo/video_Android.php", m::liveVideo);
        s.router.on("/app_noLogin/", ex -> page("请先登录", "登录后才能观看视频直播。"));
        s.router.on("/app_noAccess/", ex -> page("权限不足", "您的权限不足，升级后即可观看视频直播。"));
        s.router.on("/relocation/quanxian.php", m::myTier);
        // Tried after every other route, as Misc registers last: a fixed page, else nothing.
        JsonObject pages = Json.seed("misc-pages.json").getAsJsonObject();
        s.router.on("", ex -> fixedPage(pages, ex));
    }

    /**
     * The fixed pages that WebViewActivity opens by title (stubs/data/misc-pages.json), by exact
     * path, with "?m=" where the page is chosen by that parameter; null for any other path.
     */
    private static Reply fixedPage(JsonObject pages, Exchange ex) {
        String path = ex.path.isEmpty() ? "/" : ex.path;
        String m = ex.param("m", "");
        JsonElement p = pages.get(m.isEmpty() ? path : path + "?m=" + m);
        return p == null ? null : page(str(p.getAsJsonObject(), "title"), str(p.getAsJsonObject(), "text"));
    }

    // ---- online classroom

    /** The three groups as the list shows them: teacher, permission, the lead lesson's id, clicks. */
    private synchronized Map<String, Object> groups() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : courses.entrySet()) {
            JsonObject c = e.getValue();
            JsonArray lessons = c.getAsJsonArray("lessons");
            long clicks = 0;
            for (JsonElement l : lessons) {
                clicks += l.getAsJsonObject().get("dianji").getAsLong();
            }
            out.put(e.getKey(), Json.obj("id", lessons.get(0).getAsJsonObject().get("id").getAsString(),
                    "TeacherComment", str(c, "TeacherComment"), "TeacherName", str(c, "TeacherName"),
                    "Permission", str(c, "Permission"), "TeacherPic", str(c, "TeacherPic"),
                    "dianji", String.valueOf(clicks), "TeacherLevel", str(c, "TeacherLevel")));
        }
        return out;
    }

    /**
     * One lesson of a group with the group's other lessons, counting the view; data.code "12" when
     * the user's tier is not among those the group's Permission names (no user has no tier).
     */
    private synchronized Map<String, Object> lesson(String userid, String id, String type) {
        JsonObject c = courses.get(type);
        if (c == null) {
            return Json.phal("");
        }
        Store.User u = store.byId(userid);
        if (u == null || !permissions.getOrDefault(str(c, "Permission"), new HashSet<>()).contains(u.phpcmsGid)) {
            return Json.obj("ret", 200, "data", Json.obj("code", "12", "info", ""), "msg", "您的权限不足");
        }
        JsonObject found = null;
        List<Map<String, Object>> others = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "id").equals(id)) {
                found = l;
            } else {
                others.add(Json.obj("id", str(l, "id"), "title", str(l, "title"), "inputtime", str(l, "inputtime"),
                        "thumb", str(l, "thumb"), "appimg", str(l, "appimg")));
            }
        }
        if (found == null) {
            return Json.phal("");
        }
        found.addProperty("dianji", String.valueOf(found.get("dianji").getAsLong() + 1));
        Map<String, Object> lesson = Json.obj("catid", str(found, "catid"), "description", str(found, "description"),
                "id", str(found, "id"), "dianji", str(found, "dianji"), "thumb", str(found, "thumb"),
                "appimg", str(found, "appimg"), "title", str(found, "title"), "video", str(found, "video"));
        return Json.phal(Json.obj("Lesson", lesson, "List", others));
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    // ---- web portal

    /** Logs the WebView in when the name and password MD5 match, then sends it on to backurl. */
    private Reply appLogin(Exchange ex) {
        Reply r = new Reply(302, "text/plain", new byte[0]).header("Location", ex.param("backurl", "/"));
        Store.User u = store.byName(ex.param("loginname", ""));
        if (u != null && u.passwordMd5.equalsIgnoreCase(ex.param("password", ""))) {
            String id = new BigInteger(128, random).toString(16);
            synchronized (this) {
                sessions.put(id, u.userid);
            }
            r.header("Set-Cookie", SESSION + "=" + id + "; Path=/");
        }
        return r;
    }

    /** The user of the request's session cookie, or null. */
    private synchronized Store.User sessionUser(Exchange ex) {
        for (String part : ex.cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(SESSION) && sessions.containsKey(kv[1])) {
                return store.byId(sessions.get(kv[1]));
            }
        }
        return null;
    }

    private Reply chatHome(Exchange ex) {
        Store.User u = sessionUser(ex);
        return page("直播室", (u == null ? "游客" : "欢迎，" + escape(u.loginname))
                + "</p><p><a href=\"/zhibo/video_Android.php\">视频直播</a>");
    }

    /** The live video page: a guest goes to app_noLogin, a tier it doesn't let in to app_noAccess. */
    private Reply liveVideo(Exchange ex) {
        Store.User u = sessionUser(ex);
        if (u == null || !LIVE_TIERS.contains(u.phpcmsGid)) {
            String to = "http://" + ex.host + (u == null ? "/app_noLogin/" : "/app_noAccess/");
            return new Reply(302, "text/plain", new byte[0]).header("Location", to);
        }
        return page("视频直播", Store.tierName(u.phpcmsGid));
    }

    private Reply myTier(Exchange ex) {
        Store.User u = sessionUser(ex);
        return page("我的权限", u == null ? "请先登录" : escape(u.loginname) + "：" + Store.tierName(u.phpcmsGid));
    }

    static Reply page(String title, String body) {
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
