/*
 * Drives RegisterActivity through a helper that types a phone, requests a code and reads that code
 * back from the Store. The helper then fills in the name, the code and both passwords, and ticks
 * the agreement box. Success is confirmed in the Store and by logging in through DataManager.
 * Refusals are confirmed by the toast each bad form gets while the page stays open.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.RegisterActivity;
import com.tordevex.tordevex.view.UserLoginActivity;
import com.tordevex.tordevex.view.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Store;

/** Registering with an SMS code, and the checks the form and the server make. */
public class RegisterTest extends AccountTestBase {

    /** As the drawer's register button and the login screen start it. */
    private RegisterActivity open() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        return closedAfterTest(Robolectric.buildActivity(RegisterActivity.class, it)).setup().get();
    }

    /** Fills the form; the SMS code is requested for the phone and read from the server. */
    private RegisterActivity fill(String name, String phone, String pass, String again) {
        RegisterActivity a = open();
        type(a.getWindow().getDecorView(), R.id.reg_txtUserPhone, phone);
        a.findViewById(R.id.reg_send_code).performClick();
        // Waiting for the "sent successfully" toast first means the code exists in the Store
        // before it is read.
        waitForToast("发送成功");
        type(a.getWindow().getDecorView(), R.id.reg_txtUserName, name);
        type(a.getWindow().getDecorView(), R.id.reg_txtUserCode, server.store.smsCode(phone));
        type(a.getWindow().getDecorView(), R.id.reg_txtUserPass, pass);
        type(a.getWindow().getDecorView(), R.id.reg_txtUserSure, again);
        ((CheckBox) a.findViewById(R.id.reg_check)).setChecked(true);
        return a;
    }

    @Test
    public void registerWithSmsCodeThenTheAccountLogsIn() throws Exception {
        String name = unique("reg");
        String phone = phone();
        RegisterActivity a = fill(name, phone, "secret1", "secret1");
        Button send = a.findViewById(R.id.reg_send_code);
        // While the resend countdown runs, the button is not clickable and its label ends in "秒"
        // (seconds).
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().endsWith("秒"));
        // Idling the main looper for 61 seconds of fake time lets the countdown end; the label
        // then reads "verify again" and the button works once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新验证", send.getText().toString());
        assertTrue(send.isClickable());

        a.findViewById(R.id.reg_btn).performClick();
        waitForToast("注册成功");
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The new account gets the typed phone, group "18" and an empty end date.
        Store.User u = server.store.byName(name);
        assertEquals(phone, u.phonenum);
        assertEquals("18", u.phpcmsGid);
        assertEquals("", u.enddate);
        assertNull("the code is used up", server.store.smsCode(phone));
        assertEquals("result=pwdCorrect", login(name, "secret1"));

        RegisterActivity b = open();
        // Both links start an activity with a Title extra, and the page each one serves must carry
        // the matching title.
        b.findViewById(R.id.reg_fwxy).performClick();
        Intent terms = shadowOf(b).getNextStartedActivity();
        assertEquals("天金加银服务协议", terms.getStringExtra("Title"));
        assertTrue(servedPage(terms).contains("<title>服务协议</title>"));
        b.findViewById(R.id.reg_mztk).performClick();
        Intent web = shadowOf(b).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("免责声明", web.getStringExtra("Title"));
        assertTrue(servedPage(web).contains("<title>免责声明</title>"));
    }

    @Test
    public void refusesEmptyFieldsDifferentPasswordsWrongCodeAndTakenName() throws Exception {
        RegisterActivity a = open();
        // Asking for a code with no phone, and registering with an empty form, each give their own
        // toast; the empty form is reported at the name field.
        a.findViewById(R.id.reg_send_code).performClick();
        waitForToast("请输入手机号");
        a.findViewById(R.id.reg_btn).performClick();
        waitForToast("请输入用户名");

        String phone = phone();
        a = fill(unique("reg"), phone, "secret1", "secret2");
        a.findViewById(R.id.reg_btn).performClick();
        waitForToast("两次密码不一致");

        type(a.getWindow().getDecorView(), R.id.reg_txtUserSure, "secret1");
        // An all-digit name is refused once the passwords match.
        type(a.getWindow().getDecorView(), R.id.reg_txtUserName, "12345678");
        a.findViewById(R.id.reg_btn).performClick();
        waitForToast("用户名不能为纯数字");

        type(a.getWindow().getDecorView(), R.id.reg_txtUserName, unique("reg"));
        // The wrong code is chosen to differ from the real one: "111111" if the Store issued
        // "000000", otherwise "000000".
        type(a.getWindow().getDecorView(), R.id.reg_txtUserCode, "000000".equals(server.store.smsCode(phone)) ? "111111" : "000000");
        a.findViewById(R.id.reg_btn).performClick();
        waitForToast("验证码错误");

        Store.User taken = server.store.addUser(unique("taken"), "x", "");
        // A name already in the Store is refused even with a valid code and matching passwords.
        a = fill(taken.loginname, phone(), "secret1", "secret1");
        a.findViewById(R.id.reg_btn).performClick();
        waitForToast("用户名已存在");
        assertFalse(a.isFinishing());
    }
}
