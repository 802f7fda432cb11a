/*
 * Walks one logged-in user through UserSettingActivity and checks each control against what
 * CacheUtility and the stub push preferences hold afterwards. The reset at the end must undo the
 * earlier changes yet keep the login name and id cached.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.UserSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import stubserver.Store;

/** Quote refresh time, the push switch, clearing the cache and resetting the settings. */
public class SettingsTest extends AccountTestBase {

    @Test
    public void refreshTimePushCacheAndReset() throws Exception {
        Store.User u = loginAs("18");
        UserSettingActivity s = closedAfterTest(Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class))).setup().get();
        TextView number = s.findViewById(R.id.lblNumber);
        assertEquals("5", number.getText().toString());
        // The refresh time starts at 5 and cannot go below it.
        s.findViewById(R.id.imgNumberLess).performClick();
        waitForToast("不能小于5");
        // From 5, ten clicks reach 15; the eleventh is refused with "cannot exceed 15", and 15 is
        // the value saved.
        for (int i = 0; i < 11; i++) {
            s.findViewById(R.id.imgNumberAdd).performClick();
        }
        waitForToast("不能大于15");
        assertEquals("15", number.getText().toString());
        assertEquals(15, CacheUtility.spGetOut(s, "refreshTime", 0));

        ToggleButton push = s.findViewById(R.id.tgBtnJPush);
        assertTrue(push.isChecked());
        // Turning push off saves openJPush as false and stops push; turning it back on resumes
        // push and sets the alias to the user id.
        push.performClick();
        assertFalse(CacheUtility.spGetOut(s, "openJPush", true));
        assertTrue(JPushInterface.isPushStopped(s));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(s));
        assertEquals(u.userid, s.getSharedPreferences("jpush_stub", 0).getString("alias", ""));

        File cached = new File(s.getCacheDir(), "page.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 4096-byte file in the cache directory must be gone after the confirmed clear.
            out.write(new byte[4096]);
        }
        s.findViewById(R.id.btnClearCache).performClick();
        clickInDialog("确认");
        waitForToast("已成功清除缓存");
        assertFalse(cached.exists());

        // Push is switched off again so that the reset has something to restore.
        push.performClick();
        s.findViewById(R.id.btnReset).performClick();
        clickInDialog("确认");
        waitForToast("已成功恢复默认");
        assertEquals("5", number.getText().toString());
        assertTrue(push.isChecked());
        assertEquals(u.loginname, CacheUtility.spGetOut(s, "userName", ""));
        assertEquals(u.userid, CacheUtility.spGetOut(s, "userId", ""));
    }
}
