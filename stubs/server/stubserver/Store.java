package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The accounts that the replacement backend keeps, by login name. */
public class Store {

    /** One account, with the fields that the app's user-info reply carries. */
    public static class User {
        public String userid;
        public String loginname;
        /** lowercase hex MD5 of the password */
        public String passwordMd5;
        public String truename = "";
        public String phonenum = "";
        public String email = "";
        public String wxnickname = "";
        /** the membership tier: every new user is on the trial tier 18, with no expiry */
        public String phpcmsGid = "18";
        public String enddate = "";
        /** the device the app last reported for this user (insertUID) */
        public String deviceId = "";
    }

    /** The tier's name as the app's tier page names it. */
    public static String tierName(String gid) {
        switch (gid) {
            case "2":
                return "普通版";
            case "5":
                return "乾坤版";
            case "24":
                return "尊享版";
            default:
                return "体验版";
        }
    }

    /** The tier's level, 0 (trial) to 3 (premium), as MainActivity maps the codes. */
    public static String tierLevel(String gid) {
        switch (gid) {
            case "2":
                return "1";
            case "5":
                return "2";
            case "24":
                return "3";
            default:
                return "0";
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    public synchronized User addUser(String loginname, String password, String phone) {
        User u = new User();
        u.userid = String.valueOf(nextId.incrementAndGet());
        u.loginname = loginname;
        u.passwordMd5 = Codec.md5(password);
        u.phonenum = phone == null ? "" : phone;
        users.put(loginname, u);
        return u;
    }

    public synchronized User byName(String loginname) {
        return users.get(loginname);
    }

    public synchronized User byId(String userid) {
        for (User u : users.values()) {
            if (u.userid.equals(userid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User byPhone(String phone) {
        for (User u : users.values()) {
            if (!u.phonenum.isEmpty() && u.phonenum.equals(phone)) {
                return u;
            }
        }
        return null;
    }
}
