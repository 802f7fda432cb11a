/*
 * Drives the account page through Robolectric against the stub server's Store. Each test creates a
 * user in the Store, logs in, opens AccountActivity and clicks its rows, then checks both the
 * screen and the Store record the server changed. Binding, changing and unbinding a phone all pass
 * through VerifyPhoneActivity. The helpers build that page from the Intent the previous page
 * started, fill it with the SMS code read back from the Store, and submit it. The popup helper
 * clicks a choice in the newest popup, so a row click must come right before it.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.view.FindView.AccountActivity;
import com.tordevex.tordevex.view.FindView.ModifyActivity;
import com.tordevex.tordevex.view.FindView.VerifyPhoneActivity;
import com.tordevex.tordevex.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.Store;

/** The account page, the display name, the phone binding and WeChat unbinding. */
public class AccountTest extends AccountTestBase {

    /** With the Intent the drawer's account row builds. */
    private static AccountActivity openAccount() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
        return closedAfterTest(Robolectric.buildActivity(AccountActivity.class, it)).setup().get();
    }

    /**
     * Reads what a TextView on the account page currently shows, so the checks test the screen
     * rather than the model behind it.
     */
    private static String shown(AccountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the first or second button of the account page's popup. */
    private static void popup(boolean first) {
        // The popup is not a view of the activity, so it is found as the newest PopupWindow the
        // application shadow recorded; called before a row click it would reach an older popup or
        // none.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        w.getContentView().findViewById(first ? R.id.modify_pass_pop_first : R.id.modify_pass_pop_second).performClick();
    }

    private static VerifyPhoneActivity next(Activity from) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call builds the
        // page from the most recent unconsumed start, with that Intent's extras.
        return closedAfterTest(Robolectric.buildActivity(VerifyPhoneActivity.class, shadowOf(from).getNextStartedActivity())).setup().get();
    }

    private static void verify(VerifyPhoneActivity v, String phone) {
        type(v.getWindow().getDecorView(), R.id.verfy_phone, phone);
        v.findViewById(R.id.verfy_getCode).performClick();
        // Waiting for the "sent successfully" toast first means the Store is asked for the code
        // only after the send request has completed.
        waitForToast("发送成功");
        type(v.getWindow().getDecorView(), R.id.verfy_code, server.store.smsCode(phone));
        v.findViewById(R.id.verfy_submit).performClick();
    }

    @Test
    public void accountPageShowsTheProfile() throws Exception {
        // The profile fields are set on the Store record before login, so the page must show what
        // the server returns.
        Store.User u = server.store.addUser(unique("prof"), "pw1234", phone());
        u.truename = "张三";
        u.email = "a@b.example";
        u.wxnickname = "wxname";
        MainActivity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        // While logged out, the account row only toasts "please log in first"; the same click
        // after login is what starts AccountActivity.
        main.findViewById(R.id.left_drawer_relat_2).performClick();
        waitForToast("请先登录");
        login(u.loginname, "pw1234");
        main.findViewById(R.id.left_drawer_relat_2).performClick();
        AccountActivity a = closedAfterTest(Robolectric.buildActivity(AccountActivity.class,
                shadowOf(main).getNextStartedActivity())).setup().get();
        assertEquals("账户管理", shown(a, R.id.lblTitleMid));
        assertEquals(u.loginname, shown(a, R.id.account_name));
        assertEquals("张三", shown(a, R.id.account_nick));
        // The phone is masked to its first three and last four digits, e.g. 13912345678 shows as
        // 139****5678.
        assertEquals(u.phonenum.substring(0, 3) + "****" + u.phonenum.substring(7), shown(a, R.id.account_phone));
        assertEquals("a@b.example", shown(a, R.id.account_email));
        assertEquals("wxname", shown(a, R.id.account_weixin));
    }

    @Test
    public void displayNameIsChangedAndKept() throws Exception {
        Store.User u = loginWithPhone("pw1234");
        AccountActivity a = openAccount();
        // The name row starts ModifyActivity for a result; the test builds that page from the
        // Intent and later hands its result back by hand.
        a.findViewById(R.id.account_relat3).performClick();
        ShadowActivity.IntentForResult fr = shadowOf(a).getNextStartedActivityForResult();
        ModifyActivity m = closedAfterTest(Robolectric.buildActivity(ModifyActivity.class, fr.intent)).setup().get();
        type(m.getWindow().getDecorView(), R.id.modify_name, "新名字ab");
        m.findViewById(R.id.lblTitleRight).performClick();
        waitForToast("保存成功");
        // Saving updates UserInfo at once, before the account page is told anything.
        assertEquals("新名字ab", UserInfo.getTrueName());
        // Robolectric does not deliver the result itself, so the test passes ModifyActivity's
        // result back with result code 1, after which the name row must show the new name.
        shadowOf(a).receiveResult(fr.intent, 1, shadowOf(m).getResultIntent());
        assertEquals("新名字ab", shown(a, R.id.account_nick));
        assertEquals("新名字ab", u.truename);
        // Logging out and in again shows that the name was stored on the server, not only in
        // UserInfo.
        UserInfo.logOut();
        login(u.loginname, "pw1234");
        assertEquals("新名字ab", UserInfo.getTrueName());
    }

    @Test
    public void phoneIsBoundChangedAndUnbound() throws Exception {
        // With an empty phone, the first popup choice opens the bind page rather than the change
        // page.
        Store.User u = server.store.addUser(unique("ph"), "pw1234", "");
        login(u.loginname, "pw1234");
        ActivityController<AccountActivity> c = closedAfterTest(Robolectric.buildActivity(AccountActivity.class)).setup();
        AccountActivity a = c.get();
        a.findViewById(R.id.account_relat4).performClick();
        popup(true);
        VerifyPhoneActivity v = next(a);
        assertEquals("绑定手机号码", ((TextView) v.findViewById(R.id.lblTitleMid)).getText().toString());
        String first = phone();
        verify(v, first);
        waitForToast("绑定成功");
        assertEquals(first, u.phonenum);
        assertEquals(first, UserInfo.getPhonenum());

        // Now that a phone is bound, the same choice opens the change page, whose first step
        // verifies the current number.
        a.findViewById(R.id.account_relat4).performClick();
        popup(true);
        v = next(a);
        assertEquals("更改手机号码", ((TextView) v.findViewById(R.id.lblTitleMid)).getText().toString());
        verify(v, first);
        // Verifying the old number finishes this page and starts a fresh bind page, which is taken
        // from the finishing page's started Intent.
        waitFor(v::isFinishing, 10000);
        VerifyPhoneActivity bind = next(v);
        assertEquals("绑定手机号码", ((TextView) bind.findViewById(R.id.lblTitleMid)).getText().toString());
        String second = phone();
        verify(bind, second);
        waitForToast("绑定成功");
        assertEquals(second, u.phonenum);
        // Cycling the controller through restart and resume lets the page redraw its rows, so the
        // masked new number can be checked.
        c.pause().stop().restart().resume();
        assertEquals(second.substring(0, 3) + "****" + second.substring(7), shown(a, R.id.account_phone));

        a.findViewById(R.id.account_relat4).performClick();
        // The second popup choice unbinds, and it still asks for an SMS code sent to the bound
        // number.
        popup(false);
        verify(next(a), second);
        waitForToast("解绑成功");
        assertEquals("", u.phonenum);
        assertEquals("", UserInfo.getPhonenum());
        c.pause().stop().restart().resume();
        assertEquals("未绑定", shown(a, R.id.account_phone));
        // With no phone bound, the password row refuses with "bind a phone number first" instead
        // of opening verification.
        a.findViewById(R.id.account_relat7).performClick();
        waitForToast("请先绑定手机号码");
    }

    @Test
    public void weChatIsUnbound() throws Exception {
        // WeChat binding exists only as a nickname on the Store record, and unbinding clears it
        // there.
        Store.User u = server.store.addUser(unique("wx"), "pw1234", "");
        u.wxnickname = "wxname";
        login(u.loginname, "pw1234");
        AccountActivity a = openAccount();
        a.findViewById(R.id.account_relat6).performClick();
        // Unbinding reports success with the "sent successfully" toast and needs no SMS step.
        popup(false);
        waitForToast("发送成功");
        assertEquals("", u.wxnickname);
        UserInfo.logOut();
        login(u.loginname, "pw1234");
        // After a fresh login the row finds no WeChat nickname and tells the user to bind one on
        // the website first.
        a = openAccount();
        a.findViewById(R.id.account_relat6).performClick();
        waitForToast("请先前往网站进行微信绑定");
    }
}
