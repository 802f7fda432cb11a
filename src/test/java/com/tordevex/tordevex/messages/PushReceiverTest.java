/*
 * Drives JPushReceiver with the broadcasts the push SDK sends, with the package name as category
 * so the manifest filter matches. Each push idles the main looper so the receiver has run before
 * the checks. A received or opened notification with extras is stored once in MessageDB under its
 * message id, unread. An opened one is then routed by its type and the user's tier to a page, a
 * chart, the live room or the home screen, and it is marked read only when that target opens. The
 * registration broadcast reports the device to the stub server and caches the id, and repeating it
 * reports nothing more.
 */
package com.tordevex.tordevex.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Message;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.PhoneInfo;
import com.tordevex.tordevex.view.DrawKLineActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.Messages;

/**
 * The push service's broadcasts reach JPushReceiver through the manifest; it reports the
 * device once, stores each message with extras unread, and an opened notification goes to its
 * target by type and tier.
 */
public class PushReceiverTest extends AppTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the broadcast the push service sends, as the manifest's filter takes it. */
    static void push(String action, String msgId, String extras) {
        // The package name as category is what the receiver's manifest filter matches on.
        Intent it = new Intent(action).addCategory(app().getPackageName());
        it.putExtra(JPushInterface.EXTRA_MSG_ID, msgId);
        // The alert text "alert " + id is what tests then expect as the stored content.
        it.putExtra(JPushInterface.EXTRA_ALERT, "alert " + msgId);
        // Null extras leave EXTRA_EXTRA unset, the case in which the receiver stores and opens
        // nothing.
        if (extras != null) {
            it.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app().sendBroadcast(it);
        // Idling the main looper runs the receiver, so the stored rows and started intents exist
        // when push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Message> stored(String msgId) {
        return new MessageDB(app()).select("msgkey", msgId);
    }

    /** The activity the receiver started last, or null. */
    private static Intent started() {
        // Robolectric hands out each started intent once, so a second call sees only what started
        // after the first.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Counts the stub server's reports for this id, checking that each one carries "android" as
     * Ver and the device IMEI as FID.
     */
    private static int registrationsOf(String id) {
        int n = 0;
        for (Map<String, String> r : Messages.registrations(server)) {
            if (id.equals(r.get("RegistrationID"))) {
                assertEquals("android", r.get("Ver"));
                assertEquals(PhoneInfo.getImei(app()), r.get("FID"));
                n++;
            }
        }
        return n;
    }

    @Test
    public void registrationIsReportedOnceAndTheIdCached() throws Exception {
        String id = JPushInterface.getRegistrationID(app());
        Intent reg = new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, id);
        app().sendBroadcast(reg);
        // The id cached under "registrationID" marks that the first broadcast was handled, and it
        // has sent exactly one report.
        waitFor(() -> id.equals(CacheUtility.spGetOut(app(), "registrationID", "")), 8000);
        assertEquals(1, registrationsOf(id));

        app().sendBroadcast(reg);
        // The sleep and the waitFor call with an already-true condition give any second report
        // time to arrive before the count is checked again.
        Thread.sleep(500);
        waitFor(() -> true, 0);
        assertEquals(1, registrationsOf(id));
    }

    @Test
    public void openedWebNotificationIsStoredThenOpensItsPageAndIsRead() throws Exception {
        loginAs("18");
        // A key made from nanoTime matches no other stored message.
        String key = "web" + System.nanoTime();
        String extras = "{\"type\":\"1\",\"title\":\"周评\",\"URL\":\"http://www.tradeapp.example/app/news/1.html\"}";
        // Receiving only stores the message, unread, and starts nothing.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, key, extras);
        Message m = stored(key).get(0);
        assertEquals("0", m.getRead());
        assertEquals("alert " + key, m.getContent());
        assertNull(started());

        // Opening the same key adds no second row, marks it read and starts WebViewActivity titled
        // "介绍", not the extras' "周评".
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, key, extras);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("介绍", web.getStringExtra("Title"));
        assertEquals("http://www.tradeapp.example/app/news/1.html", web.getStringExtra("URL"));
        assertEquals(1, stored(key).size());
        assertEquals("1", stored(key).get(0).getRead());
    }

    /** A price alert opens its product's chart, also when the push came before the market tab. */
    @Test
    public void openedPriceAlertOpensTheChartOfItsProduct() throws Exception {
        loginAs("18");
        String extras = "{\"type\":\"2\",\"pcode\":\"XAGUSD\",\"mcode\":\"TJPME\"}";
        // The push comes before TJPME's quotes are stored, and requesting them before it is opened
        // lets the chart show XAGUSD's name.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "alert1", extras);
        DataManager.requestMarketProduct(app(), "TJPME");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "alert1", extras);
        Intent chart = started();
        assertEquals(DrawKLineActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("XAGUSD", chart.getStringExtra("PRODUCTCODE"));
        assertEquals("1", stored("alert1").get(0).getRead());
        // Building the chart from the started intent shows that the product code leads to the
        // product's stored name.
        DrawKLineActivity a = closedAfterTest(Robolectric.buildActivity(DrawKLineActivity.class, chart)).setup().get();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("现货白银"));
    }

    /** Where an opened notification of each type goes, and who may enter the live room. */
    @Test
    public void openedNotificationRoutesByTypeAndTier() throws Exception {
        loginAs("18");
        // No page or product code: the home screen, and the message stays unread.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "k2", "{\"type\":\"2\",\"pcode\":\"\"}");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "k3", "{\"type\":\"1\",\"URL\":\"\"}");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("0", stored("k2").get(0).getRead());
        assertEquals("0", stored("k3").get(0).getRead());

        // The live room: refused on the trial and normal tiers, entered from 乾坤版 up.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "k4", "{\"type\":\"3\"}");
        // Users 18 and 2 are refused the live room with a toast and nothing starts, while user 5
        // enters and the message is marked read.
        assertNull(started());
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored("k4").get(0).getRead());
        loginAs("2");
        // Clearing the toasts means the next check sees only the refusal given to user 2.
        ShadowToast.reset();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "k5", "{\"type\":\"3\"}");
        assertNull(started());
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        loginAs("5");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "k6", "{\"type\":\"3\"}");
        assertEquals(LiveVideoRoomFraActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("1", stored("k6").get(0).getRead());

        // Without extras nothing is stored or opened; logged out nothing is stored.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "k7", null);
        // Without extras, an opened notification is neither stored nor routed.
        assertTrue(stored("k7").isEmpty());
        assertNull(started());
        UserInfo.logOut();
        // After logOut, even a custom message with extras is not stored.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "k8", "{\"type\":\"1\",\"URL\":\"x\"}");
        assertTrue(stored("k8").isEmpty());
    }
}
