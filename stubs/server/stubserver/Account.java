package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Accounts and the encoded user-data channel: the body is code=<encoded k=v&k=v>, dispatched
 * on its action; the reply text goes back encoded. Other parts of the server add their actions
 * with {@link #onAction}. Also the account calls (register, SMS codes, phone binding, password
 * and name changes, WeChat unbinding), which answer {"success":bool,"msg":text}, and the
 * feedback form.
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
        registerAccountCalls(s);
    }

    private static void registerAccountCalls(StubServer s) {
        Store store = s.store;
        // Register (index.php?m=member&c=appaccount): the parameters are encoded in code=.
        s.router.on("/index.php", "a", "send_sms_app", ex -> {
            String mobile = coded(ex).getOrDefault("mobile", "");
            if (mobile.isEmpty()) {
                return fail("请输入手机号");
            }
            if (store.byPhone(mobile) != null) {
                return fail("该手机号已注册");
            }
            store.sendSmsCode(mobile);
            return ok("发送成功");
        });
        s.router.on("/index.php", "a", "register_app", ex -> {
            Map<String, String> in = coded(ex);
            String name = in.getOrDefault("name", "");
            String mobile = in.getOrDefault("mobile", "");
            synchronized (store) {
                if (name.isEmpty() || in.getOrDefault("password", "").isEmpty()) {
                    return fail("请输入用户名和密码");
                }
                if (store.byName(name) != null) {
                    return fail("用户名已存在");
                }
                if (store.byPhone(mobile) != null) {
                    return fail("该手机号已注册");
                }
                if (!store.useSmsCode(mobile, in.get("validnum"))) {
                    return fail("验证码错误");
                }
                store.addUserMd5(name, in.get("password"), mobile);
            }
            return ok("注册成功");
        });

        // Phone binding, the SMS check before a password change and the name
        // (clientCenter/?m=AppUcenter&c=Account).
        s.router.on("/clientCenter/", "a", "appsendComfirmCode", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            String phone = ex.param("PhoneNew", "");
            if (u == null) {
                return fail("请先登录");
            }
            if (phone.isEmpty()) {
                return fail("手机号码不能为空");
            }
            if ("unbind".equals(ex.param("type", ""))) {
                if (!phone.equals(u.phonenum)) {
                    return fail("手机号码与绑定的不一致");
                }
            } else if (!u.phonenum.isEmpty()) {
                return fail("请先解绑原手机号码");
            } else if (store.byPhone(phone) != null) {
                return fail("该手机号码已被绑定");
            }
            store.sendSmsCode(phone);
            return ok("发送成功");
        });
        s.router.on("/clientCenter/", "a", "appsendModCode", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            String phone = ex.param("PhoneNew", "");
            if (u == null) {
                return fail("请先登录");
            }
            if (!phone.equals(u.phonenum)) {
                return fail("手机号码与绑定的不一致");
            }
            if (!store.useSmsCode(phone, ex.param("modCode"))) {
                return fail("验证码错误");
            }
            u.phonenum = "";
            return ok("解绑成功");
        });
        s.router.on("/clientCenter/", "a", "appchangePhone", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            String phone = ex.param("PhoneNew", "");
            if (u == null) {
                return fail("请先登录");
            }
            Store.User other = store.byPhone(phone);
            if (other != null && other != u) {
                return fail("该手机号码已被绑定");
            }
            if (!store.useSmsCode(phone, ex.param("modCode"))) {
                return fail("验证码错误");
            }
            u.phonenum = phone;
            return ok("绑定成功");
        });
        s.router.on("/clientCenter/", "a", "app_mima_send", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            if (u == null) {
                return fail("请先登录");
            }
            if (u.phonenum.isEmpty() || !u.phonenum.equals(ex.param("mobile", ""))) {
                return fail("手机号码与绑定的不一致");
            }
            store.sendSmsCode(u.phonenum);
            return ok("发送成功");
        });
        s.router.on("/clientCenter/", "a", "mima_code", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            if (u == null) {
                return fail("请先登录");
            }
            if (!store.useSmsCode(u.phonenum, ex.param("code"))) {
                return fail("验证码错误");
            }
            return ok("验证成功");
        });
        s.router.on("/clientCenter/", "a", "apptruename", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            String name = ex.param("truename", "");
            if (u == null) {
                return fail("请先登录");
            }
            if (name.isEmpty()) {
                return fail("请输入昵称");
            }
            u.truename = name;
            return ok("保存成功");
        });

        // Password change and WeChat unbinding (clientCenter/?m=AppUcenter&c=Binding).
        s.router.on("/clientCenter/", "a", "appchangpwd", ex -> {
            Map<String, String> in = coded(ex);
            Store.User u = store.byId(in.getOrDefault("userid", ""));
            if (u == null) {
                return fail("请先登录");
            }
            if (!u.passwordMd5.equalsIgnoreCase(Codec.md5(in.getOrDefault("oldpwd", "")))) {
                return fail("原密码错误");
            }
            if (in.getOrDefault("newpwd", "").isEmpty()) {
                return fail("请填写新密码");
            }
            u.passwordMd5 = Codec.md5(in.get("newpwd"));
            return ok("修改成功");
        });
        s.router.on("/clientCenter/", "a", "appunbindWx", ex -> {
            Store.User u = store.byId(ex.param("userid", ""));
            if (u == null) {
                return fail("请先登录");
            }
            if (u.wxnickname.isEmpty()) {
                return fail("未绑定微信");
            }
            u.wxnickname = "";
            return ok("解绑成功");
        });

        // Forgotten password (p/appgetmypassword.php): code to the bound phone, then a new
        // password for the phone whose code was accepted.
        s.router.on("/p/appgetmypassword.php", "action", "appsendSMS", ex -> {
            String phone = ex.param("operVal", "");
            if (store.byPhone(phone) == null) {
                return fail("该手机号码未绑定账号");
            }
            store.sendSmsCode(phone);
            return ok("发送成功");
        });
        s.router.on("/p/appgetmypassword.php", "action", "appsubmitCode", ex -> {
            String phone = ex.param("operVal", "");
            if (store.byPhone(phone) == null) {
                return fail("该手机号码未绑定账号");
            }
            if (!store.useSmsCode(phone, ex.param("modCod"))) {
                return fail("验证码错误");
            }
            store.recovering(phone, true);
            return ok("验证成功");
        });
        s.router.on("/p/appgetmypassword.php", "action", "appsubmitPwd", ex -> {
            String phone = ex.param("operVal", "");
            String pwd = ex.param("nPs", "");
            Store.User u = store.byPhone(phone);
            if (pwd.isEmpty()) {
                return fail("请填写新密码");
            }
            if (u == null || !store.recovering(phone, false)) {
                return fail("请先验证手机号码");
            }
            u.passwordMd5 = Codec.md5(pwd);
            return ok("修改成功");
        });

        // Feedback (index.php?m=tousu&c=manage&a=addApp): its reply names the message errmsg.
        s.router.on("/index.php", "a", "addApp", ex -> {
            String content = ex.param("content", "");
            if (content.trim().isEmpty()) {
                return Reply.json(Json.obj("success", false, "errmsg", "请输入您的建议"));
            }
            store.addFeedback(ex.param("mobile", ""), content);
            return Reply.json(Json.obj("success", true, "errmsg", ""));
        });
    }

    /** The parameters encoded in the code= parameter of an account call. */
    private static Map<String, String> coded(Exchange ex) {
        Map<String, String> in = new LinkedHashMap<>();
        Exchange.parse(Codec.decode(ex.param("code", "")), in);
        return in;
    }

    private static Reply ok(String msg) {
        return Reply.json(Json.obj("success", true, "msg", msg));
    }

    private static Reply fail(String msg) {
        return Reply.json(Json.obj("success", false, "msg", msg));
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
