/*
 * Checks the 实时新闻 list (RealTimeNewsActivity): its first page of 20, the load-more paging, and the
 * settings dialog. The dialog filters the list to important data and switches night mode. The
 * night mode is stored through CacheUtility under "isNightMode", so a newly created activity
 * starts dark. background() reads the page colour as a ColorDrawable, which is how day and night
 * are told apart.
 */
package com.tordevex.tordevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.New;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.view.FindView.RealTimeNewsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The 实时新闻 news flash, its load-more paging, and its display settings dialog. */
public class NewsFlashTest extends NewsTestBase {

    private static ListView list(RealTimeNewsActivity a) {
        return (ListView) a.findViewById(R.id.real_time_listView);
    }

    private static int background(RealTimeNewsActivity a) {
        return ((ColorDrawable) a.findViewById(R.id.real_time_bg).getBackground()).getColor();
    }

    @Test
    public void flashShowsTheNewestFirstAndLoadMoreAsksForTwentyMore() {
        RealTimeNewsActivity a = closedAfterTest(Robolectric.buildActivity(RealTimeNewsActivity.class)).setup().get();
        ListView list = list(a);
        // The first page holds 20 items, counted without the list's header and footer.
        waitFor(() -> list.getAdapter() != null && rows(list) == 20, 8000);
        String shown = texts(list);
        // The newest item comes first in the list.
        assertTrue(shown, shown.indexOf("美联储主席") < shown.indexOf("美国9月季调后非农就业人口"));
        assertTrue(shown, shown.contains("|18.7|") && shown.contains("33.6") && shown.contains("利多金银"));

        tapLoadMore(list);
        waitFor(() -> rows(list) == 40, 8000);
        // Lets two seconds of main-looper time pass between the two load-more taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapLoadMore(list);
        // The seed holds 45 items: asking for 60 gives all of them.
        waitFor(() -> rows(list) == 45, 8000);
    }

    @Test
    public void settingsDialogFiltersImportantDataAndSwitchesNightMode() {
        RealTimeNewsActivity a = closedAfterTest(Robolectric.buildActivity(RealTimeNewsActivity.class)).setup().get();
        ListView list = list(a);
        waitFor(() -> list.getAdapter() != null && rows(list) == 20, 8000);
        // 0xFFFDFDFE is the day background, and 0xFF242424 below is the night one.
        assertEquals(0xFFFDFDFE, background(a));

        a.findViewById(R.id.real_time_xx).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.real_time_radio_2)).setChecked(true);
        ((ToggleButton) d.findViewById(R.id.real_time_dialog_group_toggle)).setChecked(true);
        // The button with the id real_time_dialog_cancle applies both choices: the list filter and
        // the night mode.
        d.findViewById(R.id.real_time_dialog_cancle).performClick();
        assertEquals(0xFF242424, background(a));
        // The stored value is "1" after night mode is switched on. The "2" passed in is the
        // default that spGetOut returns when nothing is stored.
        assertEquals("1", CacheUtility.spGetOut(a, "isNightMode", "2"));
        waitFor(() -> rows(list) == 6, 8000);
        for (int i = 0; i < rows(list); i++) {
            // The ListView's adapter includes its header rows, so the data index is shifted by
            // getHeaderViewsCount().
            assertEquals("重要数据", ((New) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getType());
        }

        // The dialog opens on the current choices; "全部" brings every item back.
        a.findViewById(R.id.real_time_xx).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) d.findViewById(R.id.real_time_radio_2)).isChecked());
        assertTrue(((ToggleButton) d.findViewById(R.id.real_time_dialog_group_toggle)).isChecked());
        ((RadioButton) d.findViewById(R.id.real_time_radio_1)).setChecked(true);
        d.findViewById(R.id.real_time_dialog_cancle).performClick();
        // Choosing "全部" reloads the first page of 20 items, not the 45 loaded in the other test.
        waitFor(() -> rows(list) == 20, 8000);

        // The night mode is kept for the next visit.
        RealTimeNewsActivity again = closedAfterTest(Robolectric.buildActivity(RealTimeNewsActivity.class)).setup().get();
        // The new activity reads the stored setting and starts with the night background.
        assertEquals(0xFF242424, background(again));
    }
}
