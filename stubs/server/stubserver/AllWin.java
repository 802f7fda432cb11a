package stubserver;

import static stubserver.Json.byKey;
import static stubserver.Json.str;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The premium analyst room: the analysts, their live comment streams and
 * pinned posts with the users' replies, likes (one per user and post), the strategies by day and
 * the one-to-one consultation. Posts, pinned posts, replies and strategies come from
 * stubs/data/allwin-*.json; likes, replies and questions that users send are kept while the server
 * runs. Every call that carries a user answers "errorno" unless that user is on the premium tier 24.
 */
public final class AllWin {

    private static final String PREMIUM = "24";
    private static final String REFUSED = "errorno";
    /** replies per page of getCommentsCommentApp and getStickyComApp */
    private static final int PAGE = 10;
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static AllWin running;

    private final Store store;
    private final List<Map<String, Object>> posts = Json.seedList("allwin-comments.json");
    private final List<Map<String, Object>> pinned = Json.seedList("allwin-sticky.json");
    /** replies to a live post (key commentId) or to an analyst's pinned post (keys professorId, procommentTime) */
    private final List<Map<String, Object>> replies = Json.seedList("allwin-replies.json");
    private final List<Map<String, Object>> strategies = Json.seedList("allwin-strategies.json");
    /** questions of the one-to-one consultation: userid, commentator, consultation, consultTime, answer */
    private final List<Map<String, Object>> questions = new ArrayList<>();
    /** post key ("c" + commentId, or "s" + Id of a pinned post) to the users who liked it */
    private final Map<String, Set<String>> likes = new HashMap<>();
    /** post key to the users who opened it */
    private final Map<String, Set<String>> readers = new HashMap<>();
    private int nextReplyId = 9000;

    private AllWin(Store store) {
        this.store = store;
    }

    /** The room of the running server, where an analyst's new posts come in (tests stand in for the back office). */
    public static AllWin room() {
        return running;
    }

    static void register(StubServer s) {
        // getProfessorInfoApp: G, no params (DataManager) or userid (the room itself);
        // a bare array of the analysts {professorId, name, position, style, headimg, updatetime}.
        List<Map<String, Object>> professors = Json.seedList("allwin-professors.json");
        s.router.on("/index.php", "a", "getProfessorInfoApp", ex -> Reply.json(professors));

        AllWin r = new AllWin(s.store);
        running = r;
        on(s, "getCommentsApp", ex -> r.stream(ex.param("userid", ""), ex.param("commentator", ""), ex.param("clientCommentId", "")));
        on(s, "commentsLikeApp", ex -> r.likePost(ex.param("userid", ""), ex.param("clientCommentId", "")));
        on(s, "getCommentsCommentApp", ex -> r.postReplies(ex.param("userid", ""), ex.param("clientCommentId", ""), ex.intParam("page", 1)));
        on(s, "addCommentsCommentApp", ex -> r.replyToPost(ex.param("userid", ""), ex.param("clientCommentId", ""), ex.param("comment", "")));
        on(s, "getStickyCommentApp", ex -> r.pinnedPost(ex.param("userid", ""), ex.param("commentator", "")));
        on(s, "stickyLikeApp", ex -> r.likePinned(ex.param("userid", ""), ex.param("professorId", ""), ex.param("procommentTime", "")));
        on(s, "getStickyComApp", ex -> r.pinnedReplies(ex.param("userid", ""), ex.param("professorId", ""), ex.intParam("page", 1)));
        on(s, "addStickyComApp", ex -> r.replyToPinned(ex.param("userid", ""), ex.param("professorId", ""),
                ex.param("procommentTime", ""), ex.param("comment", "")));
        // The history tab posts selectedDate, the strategy button sends proCommentTime: both yyyy-MM-dd.
        on(s, "getMoreNewStrategyApp", ex -> r.strategies(ex.param("userid", ""), ex.param("commentator", ""),
                ex.param("selectedDate", ex.param("proCommentTime", ""))));
        on(s, "getConsultationApp", ex -> r.thread(ex.param("userid", ""), ex.param("commentator", "")));
        on(s, "clientMessSubmitApp", ex -> r.ask(ex.param("userid", ""), ex.param("commentator", ""), ex.param("clientMess", "")));
    }

    /** One call of the room: its answer, or "errorno" for a user below the premium tier. */
    private interface Call {
        Object answer(Exchange ex);
    }

    private static void on(StubServer s, String action, Call c) {
        s.router.on("/index.php", "a", action, ex -> {
            Object o = c.answer(ex);
            return o instanceof String ? Reply.text((String) o) : Reply.json(o);
        });
    }

    // ---- the live comment stream

    /** The analyst's posts, newest first; with clientCommentId only those newer than it. */
    private synchronized Object stream(String userid, String professorId, String newerThan) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        long after = number(newerThan);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            if (str(p, "professorId").equals(professorId) && number(str(p, "commentId")) > after) {
                String key = "c" + str(p, "commentId");
                out.add(Json.obj("commentId", p.get("commentId"), "professorId", p.get("professorId"),
                        "commentType", p.get("commentType"), "comment", p.get("comment"), "isred", p.get("isred"),
                        "pic", p.get("pic"), "commentTime", p.get("commentTime"), "liked", count(p, "liked", likes, key),
                        "comments", String.valueOf(repliesTo(str(p, "commentId")).size()),
                        "readed", count(p, "readed", readers, key), "userid", likedBy(key, userid)));
            }
        }
        out.sort((a, b) -> Long.compare(number(str(b, "commentId")), number(str(a, "commentId"))));
        return out;
    }

    /** An analyst's new post, as the back office publishes it; returns its commentId. */
    public synchronized String publish(String professorId, String comment) {
        long last = 0;
        for (Map<String, Object> p : posts) {
            last = Math.max(last, number(str(p, "commentId")));
        }
        String id = String.valueOf(last + 1);
        posts.add(Json.obj("commentId", id, "professorId", professorId, "commentType", "1", "comment", comment,
                "isred", "0", "pic", "", "commentTime", MINUTE.format(LocalDateTime.now()), "readed", "0", "liked", "0"));
        return id;
    }

    private synchronized String likePost(String userid, String commentId) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        Map<String, Object> p = byKey(posts, "commentId", commentId);
        return p == null ? "fail" : like(p, "c" + commentId, userid);
    }

    private synchronized Object postReplies(String userid, String commentId, int page) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        readers.computeIfAbsent("c" + commentId, k -> new LinkedHashSet<>()).add(userid);
        return page(repliesTo(commentId), page);
    }

    private synchronized String replyToPost(String userid, String commentId, String comment) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        if (byKey(posts, "commentId", commentId) == null || comment.trim().isEmpty()) {
            return "fail";
        }
        replies.add(newReply(userid, comment, "commentId", commentId));
        return "1";
    }

    // ---- the pinned post

    /** The analyst's pinned post as one object, or nothing when he has none. */
    private synchronized Object pinnedPost(String userid, String professorId) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        Map<String, Object> p = byKey(pinned, "professorId", professorId);
        if (p == null) {
            return "";
        }
        String key = "s" + str(p, "Id");
        return Json.obj("Id", p.get("Id"), "commentType", p.get("commentType"), "comment", p.get("comment"),
                "commentTime", p.get("commentTime"), "inputtime", p.get("inputtime"), "isred", p.get("isred"),
                "status", p.get("status"), "pic", p.get("pic"), "readed", count(p, "readed", readers, key),
                "comments", String.valueOf(repliesToPinned(p).size()), "liked", count(p, "liked", likes, key),
                "userid", likedBy(key, userid));
    }

    /** The pinned post is named by its analyst and its commentTime. */
    private synchronized String likePinned(String userid, String professorId, String commentTime) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        Map<String, Object> p = byKey(pinned, "professorId", professorId);
        if (p == null || !str(p, "commentTime").equals(commentTime)) {
            return "fail";
        }
        return like(p, "s" + str(p, "Id"), userid);
    }

    private synchronized Object pinnedReplies(String userid, String professorId, int page) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        Map<String, Object> p = byKey(pinned, "professorId", professorId);
        if (p == null) {
            return page(new ArrayList<>(), page);
        }
        readers.computeIfAbsent("s" + str(p, "Id"), k -> new LinkedHashSet<>()).add(userid);
        return page(repliesToPinned(p), page);
    }

    private synchronized String replyToPinned(String userid, String professorId, String commentTime, String comment) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        Map<String, Object> p = byKey(pinned, "professorId", professorId);
        if (p == null || !str(p, "commentTime").equals(commentTime) || comment.trim().isEmpty()) {
            return "fail";
        }
        Map<String, Object> r = newReply(userid, comment, "professorId", professorId);
        r.put("procommentTime", commentTime);
        replies.add(r);
        return "1";
    }

    // ---- strategies

    /**
     * The analyst's strategies of one day (yyyy-MM-dd), newest first. The seed dates them in days
     * before today, so that there always is a today.
     */
    private synchronized Object strategies(String userid, String professorId, String date) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : strategies) {
            String time = strategyTime(s);
            if (str(s, "professorId").equals(professorId) && time.startsWith(date + " ")) {
                out.add(Json.obj("strategyTime", time, "strategyBuyPoint", s.get("strategyBuyPoint"),
                        "strategyLowestPoint", s.get("strategyLowestPoint"), "strategyHighestPoint", s.get("strategyHighestPoint"),
                        "strategyTrend", s.get("strategyTrend"), "professorId", s.get("professorId"), "stockId", s.get("stockId"),
                        "strategyType", s.get("strategyType"), "stockName", s.get("stockName")));
            }
        }
        out.sort((a, b) -> str(b, "strategyTime").compareTo(str(a, "strategyTime")));
        return out;
    }

    private static String strategyTime(Map<String, Object> s) {
        return LocalDate.now().minusDays(number(str(s, "daysAgo"))) + " " + str(s, "time");
    }

    // ---- the one-to-one consultation

    /** The user's questions to the analyst, oldest first, each with the analyst's answer or null. */
    private synchronized Object thread(String userid, String professorId) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : questions) {
            if (str(q, "userid").equals(userid) && str(q, "commentator").equals(professorId)) {
                Object answer = q.get("answer");
                out.add(Json.obj("consultTime", q.get("consultTime"), "consultation", q.get("consultation"),
                        "comment", answer == null ? null : Json.obj("proComment", answer)));
            }
        }
        return out;
    }

    /**
     * Stores the question. The analyst answers with his newest strategy of the day when he has
     * one; otherwise the question waits unanswered.
     */
    private synchronized String ask(String userid, String professorId, String message) {
        if (!admitted(userid)) {
            return REFUSED;
        }
        if (message.trim().isEmpty()) {
            return "请填写咨询内容";
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> today = (List<Map<String, Object>>) strategies(userid, professorId, LocalDate.now().toString());
        String answer = null;
        if (!today.isEmpty()) {
            Map<String, Object> s = today.get(0);
            answer = "您好，今天的策略供参考：" + s.get("stockName") + ("1".equals(s.get("strategyTrend")) ? "做空" : "做多")
                    + "，建仓" + s.get("strategyBuyPoint") + "，止盈" + s.get("strategyHighestPoint")
                    + "，止损" + s.get("strategyLowestPoint") + "。";
        }
        questions.add(Json.obj("userid", userid, "commentator", professorId, "consultation", message,
                "consultTime", SECOND.format(LocalDateTime.now()), "answer", answer));
        return "1";
    }

    // ---- helpers

    /** Only the premium tier enters the room. */
    private boolean admitted(String userid) {
        Store.User u = store.byId(userid);
        return u != null && PREMIUM.equals(u.phpcmsGid);
    }

    /** One like per user and post: the new count, or "liked" for a second one. */
    private String like(Map<String, Object> post, String key, String userid) {
        if (!likes.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(userid)) {
            return "liked";
        }
        return count(post, "liked", likes, key);
    }

    /** The seed's count plus the users counted since. */
    private static String count(Map<String, Object> post, String field, Map<String, Set<String>> users, String key) {
        Set<String> s = users.get(key);
        return String.valueOf(number(str(post, field)) + (s == null ? 0 : s.size()));
    }

    /** The user's id when he liked the post, else null (the client's "not liked by me"). */
    private String likedBy(String key, String userid) {
        Set<String> s = likes.get(key);
        return s != null && s.contains(userid) ? userid : null;
    }

    private List<Map<String, Object>> repliesTo(String commentId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : replies) {
            if (str(r, "commentId").equals(commentId)) {
                out.add(r);
            }
        }
        return out;
    }

    private List<Map<String, Object>> repliesToPinned(Map<String, Object> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : replies) {
            if (str(r, "professorId").equals(str(p, "professorId")) && str(r, "procommentTime").equals(str(p, "commentTime"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** A user's reply, shown under his name with his avatar (a path on the site). */
    private Map<String, Object> newReply(String userid, String comment, String key, String value) {
        Store.User u = store.byId(userid);
        return Json.obj("id", String.valueOf(++nextReplyId), key, value,
                "username", u.truename.isEmpty() ? u.loginname : u.truename,
                "usertopic", "/uploadfile/avatar/" + userid + ".jpg", "comments", comment,
                "inputtime", MINUTE.format(LocalDateTime.now()), "isreply", "0", "replyname", "");
    }

    /** Replies newest first, one page of them, with the total. */
    private static Map<String, Object> page(List<Map<String, Object>> all, int page) {
        List<Map<String, Object>> sorted = new ArrayList<>(all);
        sorted.sort((a, b) -> {
            int byTime = str(b, "inputtime").compareTo(str(a, "inputtime"));
            return byTime != 0 ? byTime : Long.compare(number(str(b, "id")), number(str(a, "id")));
        });
        int from = Math.min(Math.max(page - 1, 0) * PAGE, sorted.size());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : sorted.subList(from, Math.min(from + PAGE, sorted.size()))) {
            Map<String, Object> m = Json.obj();
            for (String k : new String[]{"id", "professorId", "commentId", "username", "usertopic", "comments", "inputtime", "isreply", "replyname"}) {
                if (r.containsKey(k)) {
                    m.put(k, r.get(k));
                }
            }
            out.add(m);
        }
        return Json.obj("comments", out, "total", sorted.size());
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
