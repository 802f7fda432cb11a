/*
 * Tests open LiveHistoryActivity directly with the "name" extra, as the live tab does, for a
 * logged-in user. They check that the newest episode loads first and plays on the first tap, and
 * that choosing another episode from the grid switches the title and the private path field. They
 * also check that user "18" is refused: the screen finishes and no episode loads.
 */
package com.tordevex.tordevex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.LiveHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A programme's replays (节目回看), as the live tab opens them with the programme's name. */
public class ReplayTest extends VideoTestBase {

    private static LiveHistoryActivity open(String programme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveHistoryActivity.class);
        intent.putExtra("name", programme);
        // setup() runs create, start and resume, so the screen starts loading the programme's
        // episodes.
        return closedAfterTest(Robolectric.buildActivity(LiveHistoryActivity.class, intent)).setup().get();
    }

    @Test
    public void newestEpisodeThenAnotherFromTheGrid() throws Exception {
        loginAs("2");
        LiveHistoryActivity a = open("早盘解析");
        TextView title = (TextView) a.findViewById(R.id.tv_title);
        // The title is filled once the episodes load. The newest, dated 2016-05-12, comes first.
        waitFor(() -> "议息会议前的仓位安排".equals(title.getText().toString()), 5000);
        assertEquals("2016-05-12", ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        // The path field is read by reflection. It holds the video URL of the episode shown.
        assertEquals("http://video.videoportal.example/uploadfile/history/zpjx20160512.flv",
                ReflectionHelpers.getField(a, "path"));
        firstTapPlays(a);

        GridView grid = (GridView) a.findViewById(R.id.gv_network_class_room);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the older episode, showing its date and guest.
        assertEquals("2016-05-10|本期嘉宾：周翰林|", texts(grid.getAdapter().getView(1, null, grid)));
        // The view is null here because only the position and id reach the item click listener.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> "美元走弱，金银早盘偏多".equals(title.getText().toString()), 5000);
        assertEquals("http://video.videoportal.example/uploadfile/history/zpjx20160510.flv",
                ReflectionHelpers.getField(a, "path"));
        // Switching episodes leaves the list at the same two entries.
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void trialTierIsRefused() throws Exception {
        loginAs("18");
        LiveHistoryActivity a = open("早盘解析");
        // The refused screen finishes by itself, so the test waits for isFinishing.
        waitFor(a::isFinishing, 5000);
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        // No episode was loaded, so the title stays empty.
        assertTrue(((TextView) a.findViewById(R.id.tv_title)).getText().toString().isEmpty());
    }
}
