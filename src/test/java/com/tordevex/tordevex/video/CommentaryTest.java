/*
 * Opens the finance commentary screen at tier "18", waits for the newest broadcast's title, and
 * checks its speaker position and the "path" field, which is read by reflection. After the first
 * tap plays it, the test taps grid row 0 and checks that the title and path switch to that
 * broadcast.
 */
package com.tordevex.tordevex.video;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.CaijingCommentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The finance commentary broadcasts (财经评论): the newest plays, a tap on another loads it. */
public class CommentaryTest extends VideoTestBase {

    @Test
    public void newestBroadcastThenAnotherFromTheGrid() throws Exception {
        loginAs("18");
        CaijingCommentActivity a = closedAfterTest(Robolectric.buildActivity(CaijingCommentActivity.class)).setup().get();
        TextView title = (TextView) a.findViewById(R.id.tv_title);
        waitFor(() -> "美联储议息前夜，金银如何应对".equals(title.getText().toString()), 5000);
        assertEquals("首席分析师", ((TextView) a.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("http://video.api.example/uploadfile/cjgb/gb58.mp3", ReflectionHelpers.getField(a, "path"));
        firstTapPlays(a);

        GridView grid = (GridView) a.findViewById(R.id.gv_network_class_room);
        // Grid row 0 lists another broadcast's speaker and date. The item click passes no view,
        // only position and id 0.
        assertEquals("高晨|2016-05-10|", texts(grid.getAdapter().getView(0, null, grid)));
        grid.performItemClick(null, 0, 0);
        waitFor(() -> "原油反弹能走多远".equals(title.getText().toString()), 5000);
        // The path moves from gb58 to gb57, so the tap loads a different file and not only a new
        // title.
        assertEquals("http://video.api.example/uploadfile/cjgb/gb57.mp3", ReflectionHelpers.getField(a, "path"));
    }
}
