/*
 * Tests of the course screens under Robolectric against the stub server's courses. The list screen
 * shows three groups, and tapping one starts the detail screen with a course id and type in the
 * intent, which the test then builds itself. The detail loads its title, click count and video
 * address after setup, and tapping a related lesson loads that lesson into the same screen. Access
 * depends on who is logged in: a guest is refused outright, and user "2" gets the lower types but
 * not "senior".
 */
package com.tordevex.tordevex.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.FindView.NetworkClassroomActivity;
import com.tordevex.tordevex.view.NetWorkClassRoomDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The online classroom (网络课堂): the three course groups, then a course's video and its
 * related lessons; a course above the user's tier is refused.
 */
public class ClassroomTest extends MiscTestBase {

    /**
     * Builds the detail screen from an intent the test made or captured.
     */
    private static NetWorkClassRoomDetailActivity course(Intent intent) {
        return closedAfterTest(Robolectric.buildActivity(NetWorkClassRoomDetailActivity.class, intent)).setup().get();
    }

    private static String title(NetWorkClassRoomDetailActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void groupsThenACourseWithItsVideoAndRelatedLessons() throws Exception {
        // User "2" sets both what the list shows and which course types the detail allows.
        loginAs("2");
        NetworkClassroomActivity list = closedAfterTest(Robolectric.buildActivity(NetworkClassroomActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.netClass_list);
        // One row for each of the three groups.
        waitFor(() -> rv.getChildCount() == 3, 5000);
        // texts joins a row's texts in order, each followed by "|", so one string checks a whole
        // row.
        assertTrue(texts(rv.getChildAt(0)).startsWith("林嘉禾|高级讲师|从开户、报价到下单，带新手走完第一笔交易。|"));
        assertEquals("沈悦|金融研究员|数据行情与资金管理，稳健交易的进阶课。|点击：|73|乾坤版及以上|", texts(rv.getChildAt(2)));

        rv.getChildAt(1).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The middle group starts course 311 with type "junior".
        assertEquals("311", next.getStringExtra("courseId"));
        assertEquals("junior", next.getStringExtra("type"));
        // The tap also stores true under "islook2" in the app's preferences.
        assertTrue(CacheUtility.spGetOut(list, "islook2", false));
        NetWorkClassRoomDetailActivity a = course(next);
        waitFor(() -> title(a).length() > 0, 5000);
        assertEquals("【中级】K线的基本形态", title(a));
        assertEquals("65", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        // The player is not run, so the video address is read from the activity's private "path"
        // field.
        assertEquals("http://video.example/uploadfile/lesson/311.mp4", ReflectionHelpers.getField(a, "path"));

        GridView related = (GridView) a.findViewById(R.id.gv_network_class_room);
        assertEquals(1, related.getAdapter().getCount());
        // performItemClick needs a row view, so one is taken from the adapter.
        related.performItemClick(related.getAdapter().getView(0, null, related), 0, 0);
        // The related lesson replaces the current one in the same activity, so the title changes
        // in place and the path moves to 312.
        waitFor(() -> "【中级】均线与趋势".equals(title(a)), 5000);
        assertEquals("http://video.example/uploadfile/lesson/312.mp4", ReflectionHelpers.getField(a, "path"));
    }

    @Test
    public void aCourseIsRefusedToGuestsAndTiersItsPermissionLeavesOut() throws Exception {
        Intent primary = new Intent(RuntimeEnvironment.getApplication(), NetWorkClassRoomDetailActivity.class)
                .putExtra("courseId", "301").putExtra("type", "primary");
        NetWorkClassRoomDetailActivity guest = course(primary);
        // No one is logged in yet, so the course is refused with a toast and the screen finishes.
        waitFor(guest::isFinishing, 5000);
        assertEquals("您的权限不足，请检查您的权限！", ShadowToast.getTextOfLatestToast());

        loginAs("2");
        NetWorkClassRoomDetailActivity senior = course(new Intent(primary).putExtra("courseId", "321").putExtra("type", "senior"));
        // User "2" is refused the "senior" course but shown the "primary" one.
        waitFor(senior::isFinishing, 5000);
        NetWorkClassRoomDetailActivity open = course(primary);
        waitFor(() -> title(open).length() > 0, 5000);
        assertEquals("【初级】认识贵金属现货", title(open));
    }
}
