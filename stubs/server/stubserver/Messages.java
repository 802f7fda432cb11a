package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Site mail and device registrations. Each user's mail is made from
 * stubs/data/messages-mail.json the first time the user's id asks for it; marking read and
 * deleting change it for good. The push registrations the app reports (insertFid on the
 * user-data channel) are kept in arrival order.
 */
public final class Messages {

    /** One mail of one user; createtime in Unix seconds, status "0" unread or "1" read. */
    private static final class Mail {
        String id;
        String title;
        String content;
        String createtime;
        String status;

        Map<String, Object> json() {
            return Json.obj("id", id, "title", title, "status", status, "createtime", createtime, "content", content);
        }
    }

    private static final class State {
        final Map<String, List<Mail>> mail = new HashMap<>();
        final List<Map<String, String>> registrations = new ArrayList<>();
        final AtomicInteger nextId = new AtomicInteger(100);
    }

    private static final Map<StubServer, State> STATES = new HashMap<>();

    private Messages() {
    }

    private static synchronized State state(StubServer s) {
        return STATES.computeIfAbsent(s, k -> new State());
    }

    /** The registrations received so far, oldest first: FID, Ver, RegistrationID each. */
    public static List<Map<String, String>> registrations(StubServer s) {
        State st = state(s);
        synchronized (st) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> r : st.registrations) {
                out.add(new LinkedHashMap<>(r));
            }
            return out;
        }
    }

    static void register(StubServer s) {
        State st = state(s);
        List<Map<String, Object>> seed = Json.seedList("messages-mail.json");

        // G userid: a bare array of the user's mail, newest first.
        s.router.on("/clientCenter/", "a", "appMailList", ex -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (st) {
                List<Mail> box = box(s, st, seed, ex.param("userid", ""));
                if (box != null) {
                    for (Mail m : box) {
                        out.add(m.json());
                    }
                }
            }
            return Reply.json(out);
        });
        // G userid, id: the one mail as a bare object, now read; nothing when it isn't there.
        s.router.on("/clientCenter/", "a", "appMailDetail", ex -> {
            synchronized (st) {
                List<Mail> box = box(s, st, seed, ex.param("userid", ""));
                String id = ex.param("id", "").trim();
                if (box != null) {
                    for (Mail m : box) {
                        if (m.id.equals(id)) {
                            m.status = "1";
                            return Reply.json(m.json());
                        }
                    }
                }
            }
            return Reply.text("");
        });
        // G userid, idStr ("12" or "null,12,15"): marks the listed mail read.
        s.router.on("/clientCenter/", "a", "appMailReaded", ex -> {
            synchronized (st) {
                List<Mail> box = box(s, st, seed, ex.param("userid", ""));
                if (box == null) {
                    return result(false, "请先登录");
                }
                Set<String> ids = ids(ex.param("idStr", ""));
                for (Mail m : box) {
                    if (ids.contains(m.id)) {
                        m.status = "1";
                    }
                }
            }
            return result(true, "操作成功");
        });
        // G userid, idStr: deletes the listed mail.
        s.router.on("/clientCenter/", "a", "appDeleteMail", ex -> {
            synchronized (st) {
                List<Mail> box = box(s, st, seed, ex.param("userid", ""));
                if (box == null) {
                    return result(false, "请先登录");
                }
                Set<String> ids = ids(ex.param("idStr", ""));
                box.removeIf(m -> ids.contains(m.id));
            }
            return result(true, "删除成功");
        });

        // The push registration of a device: FID (IMEI), Ver, RegistrationID. The app ignores
        // the reply.
        Account.onAction(s, "insertFid", in -> {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("FID", in.getOrDefault("FID", ""));
            r.put("Ver", in.getOrDefault("Ver", ""));
            r.put("RegistrationID", in.getOrDefault("RegistrationID", ""));
            if (r.get("RegistrationID").isEmpty()) {
                return "result=fail";
            }
            synchronized (st) {
                st.registrations.add(r);
            }
            return "result=ok";
        });
    }

    /**
     * The user's mail, newest first, made from the seed the first time the user asks; null for
     * an id the server has no account for.
     */
    private static List<Mail> box(StubServer s, State st, List<Map<String, Object>> seed, String userid) {
        if (s.store.byId(userid.trim()) == null) {
            return null;
        }
        return st.mail.computeIfAbsent(userid.trim(), k -> {
            long now = System.currentTimeMillis() / 1000;
            List<Mail> box = new ArrayList<>();
            for (Map<String, Object> x : seed) {
                Mail m = new Mail();
                m.id = String.valueOf(st.nextId.incrementAndGet());
                m.title = String.valueOf(x.get("title"));
                m.content = String.valueOf(x.get("content"));
                m.status = String.valueOf(x.get("status"));
                m.createtime = String.valueOf(now - ((Number) x.get("ago")).longValue());
                box.add(m);
            }
            box.sort((a, b) -> Long.compare(Long.parseLong(b.createtime), Long.parseLong(a.createtime)));
            return box;
        });
    }

    /** The numeric ids in a comma-separated idStr; other parts ("null", "") are ignored. */
    private static Set<String> ids(String idStr) {
        Set<String> ids = new LinkedHashSet<>();
        for (String part : idStr.split(",")) {
            if (part.trim().matches("\\d+")) {
                ids.add(part.trim());
            }
        }
        return ids;
    }

    private static Reply result(boolean success, String msg) {
        return Reply.json(Json.obj("success", success, "msg", msg));
    }
}
