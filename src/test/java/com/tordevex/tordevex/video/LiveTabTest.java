/*
 * Robolectric tests open MainActivity on its live tab with the backend clock fixed by mondayAt,
 * then check the day's programme rows, the banner, the analyst strip, the reminder button and the
 * start button. liveTab must run after mondayAt, because the clock decides which programme is on
 * air. After loginAs, the tab is built again so the rows load that user's reminder state. The row,
 * analysts and clockIcon helpers build views straight from the adapters, so rows not laid out on
 * screen can still be checked and clicked.
 */
package com.tordevex.tordevex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.LiveHistoryActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The 直播 tab's programmes of the day, and a programme's start reminder. */
public class LiveTabTest extends VideoTestBase {

    /**
     * The app from its start, on the 直播 tab: the tab loads its programmes at the start and again
     * when it is chosen; this waits for both.
     */
    private static MainActivity liveTab() {
        // setup() runs the activity through create, start and resume, so the tab begins its first
        // load.
        MainActivity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        ListView list = (ListView) tab(main).findViewById(R.id.lv_live);
        waitFor(() -> list.getAdapter() != null, 8000);
        // The reload is detected by a different adapter object, so the starting one is kept for
        // the comparison below.
        ListAdapter atStart = list.getAdapter();
        main.findViewById(R.id.rbNews).performClick();
        waitFor(() -> list.getAdapter() != atStart, 8000);
        assertEquals(3, list.getAdapter().getCount());
        return main;
    }

    /** The 直播 tab's page (other tabs use some of the same ids). */
    private static View tab(MainActivity main) {
        // Lookups go through the tabNews fragment's view, because main.findViewById could return
        // another tab's view with the same id.
        return main.getSupportFragmentManager().findFragmentById(R.id.tabNews).getView();
    }

    private static View row(MainActivity main, int i) {
        ListView list = (ListView) tab(main).findViewById(R.id.lv_live);
        ListAdapter a = list.getAdapter();
        // With a null convertView, the adapter inflates a new row bound to item i, so every call
        // returns a fresh view for the current data.
        return a.getView(i, null, list);
    }

    /** Each analyst of the strip: name, level and whether marked live. */
    @SuppressWarnings("unchecked")
    private static String analysts(RecyclerView strip) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = strip.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Every position uses view type 0 and a new holder. For example, the host on air
            // appends "高晨|高级分析师|live,".
            RecyclerView.ViewHolder h = a.createViewHolder(strip, 0);
            a.bindViewHolder(h, i);
            b.append(texts(h.itemView));
            b.append(h.itemView.findViewById(R.id.iv_praise).getVisibility() == View.VISIBLE ? "live," : ",");
        }
        return b.toString();
    }

    private static int clockIcon(View row) {
        // The shadow reports which resource the drawable was loaded from, so the icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageButton) row.findViewById(R.id.ib_clock)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void todaysProgrammesWithTheOneOnAir() throws Exception {
        // 12:30 falls inside the 12:00-13:00 programme, so row 1 is the one on air.
        mondayAt("12:30");
        MainActivity main = liveTab();
        assertEquals("09:00-10:30|早盘解析|", texts(row(main, 0)));
        // The programme on air comes unfolded, with its host.
        assertEquals("12:00-13:00|午间快评|节目详情|高晨|高级分析师|", texts(row(main, 1)));
        assertEquals("20:00-21:30|金银夜话|", texts(row(main, 2)));

        // The banner opens its page.
        ViewPager banner = (ViewPager) tab(main).findViewById(R.id.first_vpImage);
        // The banner's pages arrive after the tab loads, so the test waits for both before
        // building page 0 and clicking it.
        waitFor(() -> banner.getAdapter().getCount() == 2, 5000);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("今日直播", page.getStringExtra("Title"));

        // The analyst strip marks the host on air.
        RecyclerView strip = (RecyclerView) tab(main).findViewById(R.id.grid);
        // The live mark depends on a later load, so the test waits for it before checking the
        // whole strip.
        waitFor(() -> analysts(strip).contains("高晨|高级分析师|live"), 5000);
        assertEquals("周翰林|首席分析师|,高晨|高级分析师|live,沈悦|金融研究员|,", analysts(strip));

        // A programme not on air opens its replays.
        row(main, 2).findViewById(R.id.ib_start).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("金银夜话", next.getStringExtra("name"));
    }

    @Test
    public void reminderIsSetThenCancelled() throws Exception {
        mondayAt("12:30");
        MainActivity main = liveTab();
        row(main, 2).findViewById(R.id.ib_clock).performClick();
        // With no login, the reminder is refused at once with a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        loginAs("18");
        // The tab is rebuilt after login so the rows carry that user's reminder state, which
        // starts unset.
        main = liveTab();
        assertEquals(R.drawable.icon_naozhong_hover, clockIcon(row(main, 2)));
        row(main, 2).findViewById(R.id.ib_clock).performClick();
        // The toast appears only after the backend answers, so the test waits for it.
        waitFor(() -> "将在节目开播前5分钟提醒您".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // The backend keeps it: the tab shows it set when it loads again.
        main = liveTab();
        assertEquals(R.drawable.icon_naozhong_orange_hover, clockIcon(row(main, 2)));
        row(main, 2).findViewById(R.id.ib_clock).performClick();
        waitFor(() -> "已取消闹钟".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The icon flips back on the same row without a reload.
        assertEquals(R.drawable.icon_naozhong_hover, clockIcon(row(main, 2)));
    }

    @Test
    public void theProgrammeOnAirOpensTheRoomOnlyAboveTheTrialTier() throws Exception {
        // 09:30 puts the 09:00-10:30 programme, row 0, on air.
        mondayAt("09:30");
        MainActivity main = liveTab();
        row(main, 0).findViewById(R.id.ib_start).performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());

        loginAs("18");
        // The tab is not rebuilt here, so the result follows the login in force when the button is
        // tapped: with "18" no screen starts.
        row(main, 0).findViewById(R.id.ib_start).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        loginAs("2");
        row(main, 0).findViewById(R.id.ib_start).performClick();
        // With "2", the same tap opens the live room.
        assertEquals(LiveVideoRoomFraActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
