package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts and the encoded user-data channel (api.md 1.1, 1.2, 6, 9): the body is
 * code=<encoded k=v&k=v>, dispatched on its action; the reply text goes back encoded. Other
 * parts of the server add their actions with {@link #onAction}.
 */
final class Account {

    /** Answers one action of the user-data channel with the decoded parameters. */
    interface Action {
        String handle(Map<String, String> in) throws Exception;
    }

    private static final Map<StubServer, Map<String, Action>> ACTIONS = new HashMap<>();

    private Account() {
    }

    static synchronized void onAction(StubServer s, String action, Action a) {
        ACTIONS.computeIfAbsent(s, k -> new HashMap<>()).put(action, a);
    }

    static void register(StubServer s) {
        Store store = s.store;
        s.router.on("/p/userDataAppInterface.php", ex -> channel(s, ex));
        s.router.on("/p/appDataInterface.php", ex -> channel(s, ex));
        onAction(s, "checkUserPassword", in -> {
            Store.User u = store.byName(in.getOrDefault("loginname", ""));
            if (u == null) {
                return "result=userNoExist";
            }
            return u.passwordMd5.equalsIgnoreCase(in.getOrDefault("paswd", "")) ? "result=pwdCorrect" : "result=pwdError";
        });
        onAction(s, "getUserInfoBypwd", in -> {
            Store.User u = store.byName(in.getOrDefault("loginname", ""));
            if (u == null || !u.passwordMd5.equalsIgnoreCase(in.getOrDefault("paswd", ""))) {
                return "";
            }
            return userInfo(u);
        });
        onAction(s, "getUserStatus", in -> store.byId(in.getOrDefault("uid", "")) == null
                ? "result=userNoLogin" : "result=userLogin");
        onAction(s, "insertUID", in -> {
            Store.User u = store.byId(in.getOrDefault("UID", ""));
            if (u != null) {
                u.deviceId = in.getOrDefault("FID", "");
            }
            return u == null ? "result=fail" : "result=ok";
        });
    }

    /** The user-info reply: key=value pairs, leaving out the fields that have no value. */
    static String userInfo(Store.User u) {
        Map<String, String> f = new LinkedHashMap<>();
        f.put("userid", u.userid);
        f.put("loginname", u.loginname);
        f.put("truename", u.truename);
        f.put("rolename", Store.tierName(u.phpcmsGid));
        f.put("rolelevel", Store.tierLevel(u.phpcmsGid));
        f.put("logopic", "/uploadfile/avatar/" + u.userid + ".png");
        f.put("roleid", "1");
        f.put("enddate", u.enddate);
        f.put("phpcms_gid", u.phpcmsGid);
        f.put("phonenum", u.phonenum);
        f.put("email", u.email);
        f.put("wxnickname", u.wxnickname);
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : f.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                b.append(b.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return b.toString();
    }

    private static Reply channel(StubServer s, Exchange ex) throws Exception {
        Map<String, String> in = new LinkedHashMap<>();
        Exchange.parse(Codec.decode(ex.param("code", "")), in);
        Action a;
        synchronized (Account.class) {
            a = ACTIONS.getOrDefault(s, new HashMap<>()).get(in.getOrDefault("action", ""));
        }
        return Reply.text(Codec.encode(a == null ? "" : a.handle(in)));
    }
}
