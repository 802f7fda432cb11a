/*
 * Exercises UserLoginActivity, the drawer in MainActivity and UserSettingActivity against users
 * created in the stub server's Store. A successful login fills UserInfo and writes the name,
 * password and id to the preferences through CacheUtility, which stores them encoded. Logging out
 * must clear both. Each test checks what UserInfo and CacheUtility report after a click, not just
 * the toast.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.RegisterActivity;
import com.tordevex.tordevex.view.UserLoginActivity;
import com.tordevex.tordevex.view.UserSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Logging in on the login screen, and logging out from the drawer and settings. */
public class LoginTest extends AccountTestBase {

    /** As the drawer's login label starts it. */
    private UserLoginActivity open() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        return closedAfterTest(Robolectric.buildActivity(UserLoginActivity.class, it)).setup().get();
    }

    @Test
    public void logInStoresTheUserAndTheEncodedNameAndPassword() {
        Application app = RuntimeEnvironment.getApplication();
        Store.User u = server.store.addUser(unique("login"), "pw12345", phone());
        UserLoginActivity a = open();
        type(a.getWindow().getDecorView(), R.id.txtUserName, u.loginname);
        type(a.getWindow().getDecorView(), R.id.txtUserPass, "pw12345");
        a.findViewById(R.id.btnLogin).performClick();
        waitForToast("登录成功");

        assertTrue(UserInfo.isLogin());
        assertEquals(u.userid, UserInfo.getUserId());
        assertEquals(u.phonenum, UserInfo.getPhonenum());
        // The group id from the server reaches UserInfo; a user made by addUser yields "18".
        assertEquals("18", UserInfo.getPhp_cms());
        assertTrue(a.isFinishing());
        // The raw preference value differs from the name, while spGetOut returns the name itself,
        // so the stored name is encoded and must be read back through CacheUtility.
        assertNotEquals(u.loginname, CacheUtility.getPref(app).getString("userName", ""));
        assertEquals(u.loginname, CacheUtility.spGetOut(app, "userName", ""));
        assertEquals("pw12345", CacheUtility.spGetOut(app, "passWord", ""));
        assertEquals(u.userid, CacheUtility.spGetOut(app, "userId", ""));
    }

    @Test
    public void wrongPasswordOrUnknownNameIsRefused() {
        Store.User u = server.store.addUser(unique("login"), "pw12345", "");
        UserLoginActivity a = open();
        type(a.getWindow().getDecorView(), R.id.txtUserName, u.loginname);
        type(a.getWindow().getDecorView(), R.id.txtUserPass, "wrong");
        a.findViewById(R.id.btnLogin).performClick();
        // A wrong password and an unknown name give the same toast, and neither one logs in or
        // caches a name.
        waitForToast("用户名或密码错误");
        type(a.getWindow().getDecorView(), R.id.txtUserName, unique("nobody"));
        a.findViewById(R.id.btnLogin).performClick();
        waitForToast("用户名或密码错误");
        assertFalse(UserInfo.isLogin());
        assertFalse(a.isFinishing());
        assertEquals("", CacheUtility.spGetOut(a, "userName", ""));
    }

    @Test
    public void logOutFromTheDrawerAndFromSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        loginAs("18");
        MainActivity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        TextView reg = main.findViewById(R.id.left_drawer_reg);
        // While logged in, the drawer's register label reads "log out", and tapping it asks for
        // confirmation in a dialog.
        assertEquals("退出登录", reg.getText().toString());
        reg.performClick();
        clickInDialog("确定");
        assertFalse(UserInfo.isLogin());
        assertEquals("", CacheUtility.spGetOut(app, "userName", ""));
        assertEquals("", CacheUtility.spGetOut(app, "userId", ""));
        // After logout the same label returns to registering and the login label reads "tap to log
        // in"; the label's next click starts RegisterActivity.
        assertEquals("注册示例投顾", reg.getText().toString());
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.left_drawer_login)).getText().toString());
        reg.performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // After a second login the settings quit button must be visible; confirming it logs out
        // and also clears the cached password.
        loginAs("18");
        UserSettingActivity s = closedAfterTest(Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(main, UserSettingActivity.class))).setup().get();
        View quit = s.findViewById(R.id.quit_reg_btn);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        clickInDialog("确定");
        assertFalse(UserInfo.isLogin());
        assertEquals("", CacheUtility.spGetOut(app, "passWord", ""));
    }
}
