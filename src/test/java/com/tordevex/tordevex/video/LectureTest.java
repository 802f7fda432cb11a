/*
 * Checks the lecture list screen and the lecture screen it opens. Logged in at tier "18", the
 * first row's title is checked, its view count is read, and tapping the row starts FamousCopy.
 * That screen is then built from the same intent and checked for the lecturer, the title, a view
 * count one higher, and the video path. Without a login, the same tap shows a toast and starts
 * nothing.
 */
package com.tordevex.tordevex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.FindView.FamousCopy;
import com.tordevex.tordevex.view.FindView.FamousPulpitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The expert lectures (名家讲坛): the list, then a lecture with its video. */
public class LectureTest extends VideoTestBase {

    @Test
    public void listThenLectureWithItsVideo() throws Exception {
        loginAs("18");
        FamousPulpitActivity list = closedAfterTest(Robolectric.buildActivity(FamousPulpitActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.famous_list);
        waitFor(() -> rv.getChildCount() > 0, 5000);
        String first = texts(rv.getChildAt(0));
        assertTrue(first, first.startsWith("白银的季节性规律与仓位管理|"));
        // The view count shown in the list row, read before the tap.
        int views = Integer.parseInt(((TextView) rv.getChildAt(0).findViewById(R.id.famous_item_look)).getText().toString());

        rv.getChildAt(0).findViewById(R.id.famous_item_bg).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FamousCopy.class.getName(), next.getComponent().getClassName());
        // The lecture screen is built from the intent the list recorded, so it gets the same
        // extras.
        FamousCopy lecture = closedAfterTest(Robolectric.buildActivity(FamousCopy.class, next)).setup().get();
        TextView name = (TextView) lecture.findViewById(R.id.famous_info_name);
        waitFor(() -> "周翰林".equals(name.getText().toString()), 5000);
        assertEquals("首席分析师", ((TextView) lecture.findViewById(R.id.famous_info_zhicheng)).getText().toString());
        // The lecture must show the list's count plus one; for example, 120 in the list becomes
        // 121.
        assertEquals(String.valueOf(views + 1),
                ((TextView) lecture.findViewById(R.id.famous_info_look)).getText().toString());
        assertEquals("http://video.portal.example/uploadfile/jiangtan/jt31.flv", ReflectionHelpers.getField(lecture, "path"));
        firstTapPlays(lecture);
    }

    @Test
    public void aLectureNeedsALogin() {
        // There is no loginAs here, so the tap must be refused.
        FamousPulpitActivity list = closedAfterTest(Robolectric.buildActivity(FamousPulpitActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.famous_list);
        waitFor(() -> rv.getChildCount() > 0, 5000);
        rv.getChildAt(0).findViewById(R.id.famous_item_bg).performClick();
        assertEquals("请先登录!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
