package com.tordevex.tordevex.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.CountryUtils;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.utility.RC4Encry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import stubserver.Codec;

/** The rules of the helper classes that the jobs rest on. */
public class UtilityRulesTest extends AppTestBase {

    /** 2016-07-13 14:30:15 in China. */
    private static final String SECONDS = "1468391415";

    @Test
    public void serverTimesShowInEachScreensFormatWhetherSecondsOrMillis() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            for (String t : new String[] {SECONDS, SECONDS + "000"}) {
                // live chat and calendar events; live text ticker; PK and analyst pages
                assertEquals(t, "14:30:15", DateTools.timestampToDate(t));
                assertEquals(t, "14:30", DateTools.timestampToDate2(t));
                assertEquals(t, "2016-07-13", DateTools.timestampToDate3(t));
                // message detail and pulpit list; real-time news date badge
                assertEquals(t, "2016-07-13 14:30", DateTools.timestampToDate4(t));
                assertEquals(t, "07", DateTools.timestampToDateMonth(t));
                assertEquals(t, "13", DateTools.timestampToDateday(t));
                // live posts and analyst updates; the drawer's permission end date
                assertEquals(t, "07-13 14:30", DateTools.chengeTime(t));
                assertEquals(t, "2016-07-13", DateTools.chengeTime2(t));
            }
            // Ages: server seconds (messages) and local millis (push messages) alike.
            long now = System.currentTimeMillis();
            assertEquals("刚刚", DateTools.convertTimeToFormat(now));
            assertEquals("5分钟前", DateTools.convertTimeToFormat(now / 1000 - 5 * 60));
            assertEquals("3小时前", DateTools.convertTimeToFormat(now - 3 * 3600_000L));
            assertEquals("2天前", DateTools.convertTimeToFormat(now / 1000 - 2 * 86400));
            assertEquals("2016-07-13", DateTools.convertTimeToFormat(Long.parseLong(SECONDS)));
            // News lists give the publish time as text.
            assertEquals("2016-07-13", DateTools.getTime("2016-07-13 14:30:15"));
            // The calendar strip of the finance calendar.
            assertEquals("13", DateTools.getDay("2016-07-13"));
            assertEquals("07-13 周三", DateTools.date2MMddWeek("2016-07-13"));
            assertEquals("2016年07月", DateTools.getMonthFormat("2016-07-13"));
            assertEquals(-3, DateTools.CurTime("2016-08-01", "2016-07-29"));
            assertEquals("2016-08-01", DateTools.addDay("2016-07-29", 3));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void userChannelEncodingMatchesTheServerBothWays() {
        String text = "loginname=张三&paswd=5f4dcc3b5aa765d61d8327deb882cf99&action=checkUserPassword";
        String code = EncryptUtility.appUserEncode(text);
        assertTrue(code, code.matches("[A-Za-z0-9_-]+"));
        assertEquals(text, Codec.decode(code));
        assertEquals("userid=7&truename=李四", EncryptUtility.appUserDecode(Codec.encode("userid=7&truename=李四")));
        // A failed request ("") or an error page reads as no data.
        assertEquals("", EncryptUtility.appUserDecode(""));
        assertEquals("", EncryptUtility.appUserDecode("<html>502</html>"));
    }

    @Test
    public void loginStoresNameAndPasswordEncryptedAndReadsThemBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String name = "王五" + System.nanoTime() % 100000;
        server.store.addUser(name, "密码pw12", "");
        assertEquals("result=pwdCorrect", DataManager.login(app, name, "密码pw12"));

        String stored = CacheUtility.getPref(app).getString("passWord", "");
        assertTrue(stored, stored.matches("[0-9a-f]+"));
        assertFalse(CacheUtility.getPref(app).getString("userName", "").contains("王五"));
        assertEquals(name, CacheUtility.spGetOut(app, "userName", ""));
        assertEquals("密码pw12", CacheUtility.spGetOut(app, "passWord", ""));

        // Clearing the cache (settings screen) keeps the login.
        CacheUtility.cleanCatch(app);
        assertEquals(name, CacheUtility.spGetOut(app, "userName", ""));
        assertEquals("密码pw12", CacheUtility.spGetOut(app, "passWord", ""));

        // A refused login forgets it.
        assertEquals("result=pwdError", DataManager.login(app, name, "other"));
        assertEquals("", CacheUtility.spGetOut(app, "userName", ""));

        // A password saved alone on a later day (the password screen) keeps the name readable.
        String earlierKey = EncryptUtility.md5Encoder("2016-07-13");
        CacheUtility.getPref(app).edit().putString("userNameDate", earlierKey)
                .putString("userName", RC4Encry.encry_RC4_string(name, earlierKey)).commit();
        CacheUtility.spSave(app, "passWord", "新密码pw34");
        assertEquals(name, CacheUtility.spGetOut(app, "userName", ""));
        assertEquals("新密码pw34", CacheUtility.spGetOut(app, "passWord", ""));
    }

    /** The login reply's pairs: an empty value is kept as empty, a value holding '=' whole. */
    @Test
    public void loginReplyKeepsEmptyRoleValuesAndPictureQueries() {
        UserInfo.setUserInfo(RuntimeEnvironment.getApplication(),
                "rolename=&rolelevel=&logopic=/uploadfile/head.jpg?v=2&userid=42");
        assertEquals("", UserInfo.getRoleLevel());
        assertEquals("http://www.portal.example/uploadfile/head.jpg?v=2", UserInfo.getLogopic());
        assertEquals("42", UserInfo.getUserId());
    }

    /** Calendar and news-flash rows: each country its own flag, any other name the lists' globe. */
    @Test
    public void eachCalendarCountryHasItsOwnFlag() {
        Set<String> flags = new HashSet<>();
        for (String c : new String[] {"美国", "加拿大", "德国", "欧元区", "英国", "意大利", "法国", "西班牙", "瑞士",
                "中国", "日本", "印度", "韩国", "香港", "台湾地区", "新西兰", "澳大利亚"}) {
            flags.add(CountryUtils.checkCountry(c));
        }
        assertEquals(17, flags.size());
        assertFalse(flags.contains(""));
        assertEquals("", CountryUtils.checkCountry("火星"));
    }
}
