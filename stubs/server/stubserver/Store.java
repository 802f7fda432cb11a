package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The accounts that the replacement backend keeps, by login name, with the SMS codes it issued
 * and the feedback it received.
 */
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

    /** SMS code last issued per phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Phones whose password-recovery code was accepted, until the new password is set. */
    private final Set<String> recovering = new HashSet<>();
    private final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized User addUser(String loginname, String password, String phone) {
        return addUserMd5(loginname, Codec.md5(password), phone);
    }

    /** A new account from the MD5 of its password, as the app's register call sends it. */
    public synchronized User addUserMd5(String loginname, String passwordMd5, String phone) {
        User u = new User();
        u.userid = String.valueOf(nextId.incrementAndGet());
        u.loginname = loginname;
        u.passwordMd5 = passwordMd5.toLowerCase();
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

    /**
     * Stand-in for the SMS gateway, a device this server can't reach: issues a new six-digit code
     * for the phone, keeps it as the one valid code and prints it, so that a person trying the app
     * can type it.
     */
    public synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("stub server: SMS to " + phone + ": code " + code);
        return code;
    }

    /** The code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Whether code is the one sent to the phone; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (phone == null || phone.isEmpty() || code == null || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Marks the phone as proven for a password reset (true) or takes that mark (false). */
    public synchronized boolean recovering(String phone, boolean start) {
        return start ? recovering.add(phone) : recovering.remove(phone);
    }

    public synchronized void addFeedback(String mobile, String content) {
        feedback.add(mobile + ": " + content);
    }

    /** The feedback received, "mobile: content" each, oldest first. */
    public synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }
}
