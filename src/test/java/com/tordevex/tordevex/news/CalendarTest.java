/*
 * Drives the 财经日历 screen (CaiJingActivity) through its three tabs, its date pickers and its filter
 * pop-up, checking the rows each state shows. open() waits until the first tab has rows. shown()
 * reads the visible list as '|'-joined text. popup() clicks an opener and returns the newest
 * PopupWindow's content, laid out at a fixed size. pickJanuary2015() steps the pop-up calendar
 * back month by month and then taps a grid cell by coordinates. So the date a test picks comes
 * from touch geometry, not from a setter.
 */
package com.tordevex.tordevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.view.FindView.CaiJingActivity;
import com.tordevex.tordevex.view.customview.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 财经日历 tabs on a date, the date pick (pop-up calendar and week strip), the filters. */
public class CalendarTest extends NewsTestBase {

    private static CaiJingActivity open() {
        CaiJingActivity a = closedAfterTest(Robolectric.buildActivity(CaiJingActivity.class)).setup().get();
        // Waits up to 8000 ms for the first tab to show rows, since they arrive asynchronously
        // after setup().
        waitFor(() -> shown(a).length() > 0, 8000);
        return a;
    }

    /** The rows of the tab on show, or "" while it shows nothing. */
    private static String shown(CaiJingActivity a) {
        View list = a.findViewById(R.id.listview);
        // A missing or hidden list counts as empty. The pull-to-refresh header text is removed, so
        // comparisons see only the data rows.
        return list == null || list.getVisibility() != View.VISIBLE ? "" : texts(list).replace("下拉刷新|", "");
    }

    private static String empty(CaiJingActivity a) {
        // Each tab has its own empty view, and only one of them is present at a time. The first
        // one found is read.
        View e1 = a.findViewById(R.id.caijing1_sms_null);
        View e2 = a.findViewById(R.id.caijing2_sms_null);
        return texts(e1 != null ? e1 : e2);
    }

    private static View popup(CaiJingActivity a, int opener) {
        a.findViewById(opener).performClick();
        // The newest PopupWindow in the application is taken to be the one opened by the click
        // above. The assertion then checks that it is showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return layOut(pop.getContentView());
    }

    private static View layOut(View v) {
        // Gives the pop-up content a fixed 700 by 1400 px size and lays it out, so its children
        // have bounds before they are read or tapped.
        v.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 700, 1400);
        return v;
    }

    /** Goes back in the pop-up calendar to January 2015 and taps a day of it. */
    private static void pickJanuary2015(CaiJingActivity a, int day) {
        View pop = popup(a, R.id.cal_time);
        // Each click on calendarLeft goes back one month until the header reads "2015年1月|". The
        // cap of 1000 clicks stops a header that never matches from looping forever.
        for (int i = 0; i < 1000 && !texts(pop.findViewById(R.id.calendarCenter)).equals("2015年1月|"); i++) {
            pop.findViewById(R.id.calendarLeft).performClick();
        }
        CalendarView cal = (CalendarView) pop.findViewById(R.id.id_mcc);
        // A 700 px width gives each of the 7 columns 100 px, matching the cell size the
        // coordinates below assume.
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 700, 700);
        // The grid starts on Sunday 2014-12-28 below a row of week names; 100 px cells.
        int cell = day + 3;
        // For day 7: cell = 10, x = 10 % 7 × 100 + 50 = 350 and y = (10 / 7 + 1) × 100 + 50 = 250.
        // That is the middle of the fourth column in the second week row, under the week-name row.
        float x = cell % 7 * 100 + 50;
        float y = (cell / 7 + 1) * 100 + 50;
        // A DOWN and then an UP at the same point form one tap on that cell.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the check box or radio button that shows text. */
    private static void tap(View v, String text) {
        // Matches the whole label with contentEquals. The recursion clicks every matching button
        // in the tree, not only the first.
        if (v instanceof CompoundButton && text.contentEquals(((CompoundButton) v).getText())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void tabsShowTheDaysDataEventsAndHolidays() {
        CaiJingActivity a = open();
        String today = DateTools.getDate();
        // The month label and the week strip start on today's date, as the app's DateTools formats
        // it.
        assertEquals(DateTools.getMonthFormat(today), ((TextView) a.findViewById(R.id.tv_month)).getText().toString());
        assertTrue(texts(a.findViewById(R.id.id_recyclerview_horizontal)).contains(DateTools.date2MMddWeek(today)));
        assertTrue(shown(a), shown(a).contains("前值："));

        // The second tab's rows lack the first tab's "前值：" marker, which is how the wait below
        // tells that the tab has changed.
        a.findViewById(R.id.rbtwo).performClick();
        waitFor(() -> !shown(a).contains("前值：") && shown(a).length() > 0, 8000);

        a.findViewById(R.id.rbthree).performClick();
        // The third tab may have no entries on today's date, so either rows or its empty view ends
        // the wait.
        waitFor(() -> shown(a).length() > 0 || empty(a).length() > 0, 8000);
        // The pop-up calendar opens on the chosen day's month.
        assertEquals(today.substring(0, 4) + "年" + Integer.parseInt(today.substring(5, 7)) + "月|",
                texts(popup(a, R.id.cal_time).findViewById(R.id.calendarCenter)));
        pickJanuary2015(a, 1);
        // Picking day 1 reloads the third tab with that day's holidays. The month label then reads
        // "2015年01月", with the month padded to two digits, unlike the pop-up header.
        waitFor(() -> shown(a).contains("元旦"), 8000);
        assertEquals("2015年01月", ((TextView) a.findViewById(R.id.tv_month)).getText().toString());
        String holidays = shown(a);
        assertTrue(holidays, holidays.contains("纽约商品交易所休市一日") && holidays.contains("上海黄金交易所休市一日"));
    }

    @Test
    public void aPickedDayIsAskedForAndTheWeekStripMovesIt() {
        CaiJingActivity a = open();
        pickJanuary2015(a, 7);
        waitFor(() -> shown(a).contains("美国9月ADP就业人数"), 8000);
        String wednesday = shown(a);
        // The rows of the picked day are ordered by time and all are published, so no "待公布" entry
        // appears.
        assertTrue(wednesday, wednesday.startsWith("07:50|日本9月基础货币年率(%)|"));
        assertTrue(wednesday, wednesday.contains("20:15|美国9月ADP就业人数(万)|已公布|前值：18.0     预测：15.3    公布：8.9|"));
        assertFalse(wednesday, wednesday.contains("待公布"));
        View strip = a.findViewById(R.id.id_recyclerview_horizontal);
        // The week strip moves to the picked day, whose cell reads "01-07 周三".
        waitFor(() -> texts(strip).contains("|07|01-07 周三|"), 8000);

        // A tap on the next day of the strip asks for that day, on this tab and the next one shown.
        row((ViewGroup) strip, "01-08 周四").performClick();
        waitFor(() -> shown(a).contains("英国央行利率决议"), 8000);
        assertFalse(shown(a).contains("ADP"));
        // The day picked on the strip also holds when switching to the second tab.
        a.findViewById(R.id.rbtwo).performClick();
        waitFor(() -> shown(a).contains("英国央行公布利率决议及会议纪要"), 8000);
    }

    @Test
    public void filtersKeepTheCheckedCountriesOrTheImportantEntries() {
        CaiJingActivity a = open();
        pickJanuary2015(a, 7);
        waitFor(() -> shown(a).contains("美国9月ADP就业人数"), 8000);

        View filter = popup(a, R.id.btn_filter);
        // With only 欧元区 chosen, the exact comparison below proves that a single row is left.
        filter.findViewById(R.id.cb_europe).performClick();
        tap(layOut(filter), "欧元区");
        filter.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !shown(a).contains("ADP"), 8000);
        assertEquals("17:00|欧元区8月零售销售月率(%)|已公布|前值：-0.2     预测：-0.3    公布：-1.2|", shown(a));

        filter = popup(a, R.id.btn_filter);
        // Clicking cb_area_all and then cb_important switches from the country filter to the
        // important entries. The result has the U.S. rows and no 欧元区 or 日本 rows.
        filter.findViewById(R.id.cb_area_all).performClick();
        filter.findViewById(R.id.cb_important).performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> shown(a).contains("ADP"), 8000);
        String important = shown(a);
        assertTrue(important, important.startsWith("20:15|美国9月ADP就业人数(万)|"));
        assertTrue(important, important.contains("|22:30|美国上周EIA原油库存(万桶)|"));
        assertFalse(important, important.contains("欧元区") || important.contains("日本"));
    }
}
