/*
 * Covers the two password flows that start with an SMS check in VerifyPhoneActivity. In recovery,
 * the login screen's link opens verification, which passes the verified number on to
 * RetrievepasswordActivity. In a change, the account page's password row opens verification, which
 * starts ModifyPassWordActivity for a result and finishes once that result comes back. Each flow
 * is proved by logging in through DataManager with the old and the new password; the refusal test
 * opens each page directly to reach its checks.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.FindView.AccountActivity;
import com.tordevex.tordevex.view.FindView.ModifyPassWordActivity;
import com.tordevex.tordevex.view.FindView.RetrievepasswordActivity;
import com.tordevex.tordevex.view.FindView.VerifyPhoneActivity;
import com.tordevex.tordevex.view.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/** A forgotten password recovered by SMS, and a password change after an SMS check. */
public class PasswordTest extends AccountTestBase {

    private static <T extends Activity> T start(Class<T> c, Intent it) {
        // Builds an activity from the Intent a previous page started, so it gets the extras the
        // app set.
        return closedAfterTest(Robolectric.buildActivity(c, it)).setup().get();
    }

    /** Requests the code for the phone in the box, then submits it (or the given wrong code). */
    private static void verify(VerifyPhoneActivity v, String phone, String wrongCode) {
        type(v.getWindow().getDecorView(), R.id.verfy_phone, phone);
        v.findViewById(R.id.verfy_getCode).performClick();
        // The code is read from the Store only after the send toast, once the server has issued
        // it.
        waitForToast("发送成功");
        type(v.getWindow().getDecorView(), R.id.verfy_code,
                wrongCode != null ? wrongCode : server.store.smsCode(phone));
        v.findViewById(R.id.verfy_submit).performClick();
    }

    @Test
    public void forgottenPasswordIsResetAfterTheSmsCode() throws Exception {
        Store.User u = server.store.addUser(unique("forgot"), "oldpass", phone());
        UserLoginActivity login = start(UserLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        login.findViewById(R.id.lblForgotPwd).performClick();
        VerifyPhoneActivity v = start(VerifyPhoneActivity.class, shadowOf(login).getNextStartedActivity());
        verify(v, u.phonenum, null);
        waitForToast("验证成功");
        // After a successful check, the page starts the next screen with the verified number in
        // the "phonenum" extra.
        Intent next = shadowOf(v).getNextStartedActivity();
        assertEquals(u.phonenum, next.getStringExtra("phonenum"));

        RetrievepasswordActivity r = start(RetrievepasswordActivity.class, next);
        type(r.getWindow().getDecorView(), R.id.retrieve_pass_new, "newpass");
        type(r.getWindow().getDecorView(), R.id.retrieve_pass_again, "newpass");
        r.findViewById(R.id.retrieve_pass_submit).performClick();
        waitForToast("修改成功");
        assertTrue(r.isFinishing());
        // DataManager.login returns the server's raw result, so the old password now gives
        // "result=pwdError".
        assertEquals("result=pwdError", login(u.loginname, "oldpass"));
        assertEquals("result=pwdCorrect", login(u.loginname, "newpass"));
    }

    @Test
    public void passwordIsChangedAfterTheSmsCheck() throws Exception {
        Store.User u = loginWithPhone("oldpass");
        AccountActivity account = start(AccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class));
        // From the account page, the password row also starts VerifyPhoneActivity first.
        account.findViewById(R.id.account_relat7).performClick();
        VerifyPhoneActivity v = start(VerifyPhoneActivity.class, shadowOf(account).getNextStartedActivity());
        verify(v, u.phonenum, null);
        waitForToast("验证成功");
        ShadowActivity.IntentForResult fr = shadowOf(v).getNextStartedActivityForResult();
        // The test requires that the modify page be started with request code 1013.
        assertEquals(1013, fr.requestCode);

        ModifyPassWordActivity m = start(ModifyPassWordActivity.class, fr.intent);
        type(m.getWindow().getDecorView(), R.id.modify_pass_yuan, "oldpass");
        // The ampersand checks that such a character survives the trip to the server, as the last
        // login shows.
        type(m.getWindow().getDecorView(), R.id.modify_pass_new, "new&pass");
        type(m.getWindow().getDecorView(), R.id.modify_pass_again, "new&pass");
        m.findViewById(R.id.modify_pass_submit).performClick();
        waitForToast("修改成功");
        // The result carries "isOk" as "2", and UserInfo and the cached password are already
        // updated before the verification page sees the result.
        assertEquals("2", shadowOf(m).getResultIntent().getStringExtra("isOk"));
        assertEquals("new&pass", UserInfo.getPassWord());
        assertEquals("new&pass", CacheUtility.spGetOut(m, "passWord", ""));
        // Robolectric does not return results by itself, so the test delivers the modify page's
        // result with RESULT_OK, after which the verification page must finish.
        shadowOf(v).receiveResult(fr.intent, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertTrue(v.isFinishing());
        assertEquals("result=pwdCorrect", login(u.loginname, "new&pass"));
    }

    @Test
    public void wrongCodesOldPasswordsAndDifferingPasswordsAreRefused() throws Exception {
        Store.User u = loginWithPhone("oldpass");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class);
        // Two values of the "bund" extra are tried: an empty code is refused with its own toast,
        // and a wrong code "x" is refused under both values.
        VerifyPhoneActivity v = start(VerifyPhoneActivity.class, it.putExtra("bund", 3));
        v.findViewById(R.id.verfy_submit).performClick();
        waitForToast("验证码不能为空");
        verify(v, u.phonenum, "x");
        waitForToast("验证码错误");
        // Copying the Intent keeps each activity's extras separate.
        v = start(VerifyPhoneActivity.class, new Intent(it).putExtra("bund", 2));
        verify(v, u.phonenum, "x");
        waitForToast("验证码错误");
        assertFalse(v.isFinishing());

        // Recovery is opened with only the number extra and no verification: mismatched passwords
        // are caught first, and matching ones are still refused with "verify the phone number
        // first".
        Intent r = new Intent(v, RetrievepasswordActivity.class).putExtra("phonenum", u.phonenum);
        RetrievepasswordActivity ra = start(RetrievepasswordActivity.class, r);
        type(ra.getWindow().getDecorView(), R.id.retrieve_pass_new, "a1");
        type(ra.getWindow().getDecorView(), R.id.retrieve_pass_again, "a2");
        ra.findViewById(R.id.retrieve_pass_submit).performClick();
        waitForToast("新密码不一致");
        type(ra.getWindow().getDecorView(), R.id.retrieve_pass_again, "a1");
        ra.findViewById(R.id.retrieve_pass_submit).performClick();
        waitForToast("请先验证手机号码");

        // On the modify page the original password must be filled and the two new ones must match
        // before the original is checked; the account keeps its old password throughout.
        ModifyPassWordActivity m = start(ModifyPassWordActivity.class, new Intent(v, ModifyPassWordActivity.class));
        m.findViewById(R.id.modify_pass_submit).performClick();
        waitForToast("请填写原密码");
        type(m.getWindow().getDecorView(), R.id.modify_pass_yuan, "wrongold");
        type(m.getWindow().getDecorView(), R.id.modify_pass_new, "n1");
        type(m.getWindow().getDecorView(), R.id.modify_pass_again, "n2");
        m.findViewById(R.id.modify_pass_submit).performClick();
        waitForToast("新密码不一致");
        type(m.getWindow().getDecorView(), R.id.modify_pass_again, "n1");
        m.findViewById(R.id.modify_pass_submit).performClick();
        waitForToast("原密码错误");
        assertEquals("result=pwdCorrect", login(u.loginname, "oldpass"));
    }
}
