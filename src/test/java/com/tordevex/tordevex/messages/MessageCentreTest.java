/*
 * Tests the message centre and the home tab's unread badge over messages stored by the push
 * receiver. Messages arrive as received notifications through PushReceiverTest.push, then a
 * launched MainActivity's badge is read once its count has loaded. MessageActivity shows the
 * stored messages newest first in a RecyclerView. A tap routes each one by its extras' type, and
 * each one whose target opens is marked read and loses its red dot. Messages belong to the user
 * logged in when they arrived, so the badge and the list follow the login.
 */
package com.tordevex.tordevex.messages;

import static com.tordevex.tordevex.messages.PushReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.view.DrawKLineActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.WebViewActivity;
import com.tordevex.tordevex.view.FindView.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The message centre of stored pushes, and the unread badge on the home tab. */
public class MessageCentreTest extends AppTestBase {

    /**
     * Extras of the three kinds: type "2" names a product and its market, type "1" a page URL, and
     * type "3" has no target of its own.
     */
    private static final String ALERT = "{\"type\":\"2\",\"pcode\":\"XAGUSD\",\"mcode\":\"TJPME\"}";
    private static final String PAGE = "{\"type\":\"1\",\"URL\":\"http://www.tradeapp.example/app/news/2.html\"}";
    private static final String SHOW = "{\"type\":\"3\"}";

    /**
     * A MAIN and LAUNCHER intent starts MainActivity as from the home screen, and each call gives
     * a new instance that loads the count again.
     */
    private static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return closedAfterTest(Robolectric.buildActivity(MainActivity.class, launch)).setup().get();
    }

    /** The home tab's badge once its count has loaded: the number, or "" when hidden. */
    private static String badge(MainActivity a) throws Exception {
        Button b = (Button) a.findViewById(R.id.first_xiaoxi_red);
        // The 300 ms sleep and the waitFor call with an already-true condition let the count's
        // load finish before the visibility is read; a hidden button gives "" rather than its
        // stale text.
        Thread.sleep(300);
        waitFor(() -> true, 0);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    private static void receive(String key, String extras) throws Exception {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, key, extras);
        // The 5 ms pause spaces the pushes apart, as the newest-first order checked later relies
        // on.
        Thread.sleep(5);
    }

    @Test
    public void centreListsTheStoredMessagesNewestFirstAndATapReadsOne() throws Exception {
        loginAs("18");
        receive("c1", ALERT);
        receive("c2", PAGE);
        receive("c3", SHOW);
        MainActivity main = launch();
        // Three unread messages for the logged-in user give a badge of "3".
        assertEquals("3", badge(main));

        main.findViewById(R.id.first_top_right).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), it.getComponent().getClassName());
        ActivityController<MessageActivity> shown = closedAfterTest(Robolectric.buildActivity(MessageActivity.class, it)).setup();
        MessageActivity centre = shown.get();
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.message_recycle);
        // Waits until the RecyclerView has laid out all three rows before reading them.
        waitFor(() -> list.getChildCount() == 3, 8000);
        // The window's texts in order: the title, then for each row its time, kind label and alert
        // text, with c3, the newest, first.
        assertEquals("消息|刚刚|节目开播消息|alert c3|刚刚|普通消息|alert c2|刚刚|预警消息|alert c1|",
                texts(centre.getWindow().getDecorView()));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.message_item_red).getVisibility());
        }

        // The page and the chart open and are read; the live room refuses the trial tier.
        list.getChildAt(1).performClick();
        // Child 1 is c2, the page message, and its URL extra is passed on to WebViewActivity.
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.tradeapp.example/app/news/2.html", web.getStringExtra("URL"));
        // Child 2 is c1, the price alert, which opens the chart; child 0 is c3, which is refused
        // with a toast and starts nothing.
        list.getChildAt(2).performClick();
        assertEquals(DrawKLineActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(0).performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(centre).getNextStartedActivity());
        // Two of the three are read, so a newly launched home screen shows "1"; the refused
        // message stays unread.
        assertEquals("1", badge(launch()));

        // Back in the centre the read rows lose their dot.
        MessageActivity again = closedAfterTest(Robolectric.buildActivity(MessageActivity.class, it)).setup().get();
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.message_recycle);
        waitFor(() -> list2.getChildCount() == 3, 8000);
        // Row 0, the refused c3, keeps its dot, while the two opened rows have lost theirs.
        assertEquals(View.VISIBLE, list2.getChildAt(0).findViewById(R.id.message_item_red).getVisibility());
        assertEquals(View.GONE, list2.getChildAt(1).findViewById(R.id.message_item_red).getVisibility());
        assertEquals(View.GONE, list2.getChildAt(2).findViewById(R.id.message_item_red).getVisibility());

        // The first centre shown again reads the list again, still with one divider.
        shown.pause().stop().restart().start().resume();
        // After the restart the first centre's own list also hides row 1's dot.
        waitFor(() -> list.getChildAt(1).findViewById(R.id.message_item_red).getVisibility() == View.GONE, 8000);
        assertEquals(1, list.getItemDecorationCount());
    }

    /** The unread count is the logged-in user's unread messages, each message once. */
    @Test
    public void unreadCountIsPerUserAndCountsARepeatedMessageOnce() throws Exception {
        // Keys u1, u2 and u3 are stored once each, the repeated u1 included, and after u2 is
        // opened two are unread, so both the unread list and the badge give 2.
        loginAs("24");
        receive("u1", PAGE);
        receive("u1", PAGE);
        receive("u2", SHOW);
        receive("u3", ALERT);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "u2", SHOW);
        MessageDB db = new MessageDB(RuntimeEnvironment.getApplication());
        assertEquals(2, db.selectMessage().size());
        assertEquals("2", badge(launch()));
        // The first user's id is kept because the next loginAs("24") logs in a user with none of
        // these messages.
        String first = UserInfo.getUserId();

        loginAs("24");
        // For the new login the unread list and badge are empty, while the first id still owns all
        // three stored messages.
        assertEquals(0, db.selectMessage().size());
        assertEquals("", badge(launch()));
        MessageActivity centre = closedAfterTest(Robolectric.buildActivity(MessageActivity.class)).setup().get();
        // With no messages the centre shows its empty view, message_sms_null.
        waitFor(() -> centre.findViewById(R.id.message_sms_null).getVisibility() == View.VISIBLE, 8000);
        assertEquals(3, db.select("username", first).size());

        UserInfo.logOut();
        // Once logged out, the unread list is empty as well.
        assertEquals(0, db.selectMessage().size());
    }
}
