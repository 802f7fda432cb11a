/*
 * Opens the encyclopedia screen at tier "18", waits for the newest video's title, and checks the
 * presenter's name and the "path" field read by reflection. The first tap must play it. Tapping
 * grid row 1 then loads that video, and the grid keeps its two rows.
 */
package com.tordevex.tordevex.video;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.JinrongbaikeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The financial encyclopedia videos (金融百科): the newest plays, a tap on another loads it. */
public class EncyclopediaTest extends VideoTestBase {

    @Test
    public void newestVideoThenAnotherFromTheGrid() throws Exception {
        loginAs("18");
        JinrongbaikeActivity a = closedAfterTest(Robolectric.buildActivity(JinrongbaikeActivity.class)).setup().get();
        TextView title = (TextView) a.findViewById(R.id.tv_title);
        waitFor(() -> "什么是现货白银的点差".equals(title.getText().toString()), 5000);
        assertEquals("沈悦", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("http://video.finance-app.example/uploadfile/jrbk/bk12.mp4", ReflectionHelpers.getField(a, "path"));
        firstTapPlays(a);

        GridView grid = (GridView) a.findViewById(R.id.gv_network_class_room);
        // The grid holds two rows, and row 1 shows another presenter and date.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("高晨|2016-04-27|", texts(grid.getAdapter().getView(1, null, grid)));
        // The click passes no view, only position and id 1.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> "止盈与止损怎样设置".equals(title.getText().toString()), 5000);
        assertEquals("http://video.finance-app.example/uploadfile/jrbk/bk10.mp4", ReflectionHelpers.getField(a, "path"));
        // The grid still has two rows after the switch, so choosing a video neither adds nor drops
        // rows.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
