/*
 * Checks three custom views on a bare activity that starts in touch mode: SmoothListView's
 * pull-to-refresh and load-more, CalendarView's mapping from a tapped cell to a date together with
 * its month paging, and the Code singleton's text. The helpers layout, drag and tap stand in for
 * the framework's measure and layout passes and for a finger's MotionEvent sequences. drag lays
 * the view out again after every move, so the list's header and scroll changes apply before the
 * next event, as they would between frames.
 */
package com.tordevex.tordevex.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.view.SmoothListView.SmoothListView;
import com.tordevex.tordevex.view.customview.CalendarView;
import com.tordevex.tordevex.view.customview.Code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules of the custom views that the jobs rest on. */
public class ViewRulesTest extends AppTestBase {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own fresh activity.
     */
    private final Activity activity = touchScreen();

    /** A screen in touch mode, as a finger puts it. */
    private static Activity touchScreen() {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        return closedAfterTest(Robolectric.buildActivity(Activity.class)).setup().get();
    }

    @Test
    public void smoothListViewRefreshesOnAPullPastTheHeaderAndLoadsMoreOnlyWhenEnabled() {
        SmoothListView list = new SmoothListView(activity);
        List<String> rows = new ArrayList<>();
        // Forty rows make the list far taller than its 600 px height, so it can be scrolled to its
        // end.
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // One-element arrays let the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] refresh = new int[1];
        final int[] more = new int[1];
        list.setSmoothListViewListener(new SmoothListView.ISmoothListViewListener() {
            @Override
            public void onRefresh() {
                refresh[0]++;
            }

            @Override
            public void onLoadMore() {
                more[0]++;
            }
        });
        // The pixel sizes in these params are the ones layout() measures with.
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 600));
        layout(list);
        // The pull distance the test takes as the refresh threshold: 60 dp scaled by 1.8. At
        // density 1 that is 108 px, so the first drag moves 54 px and the second 148 px.
        float header = 60 * activity.getResources().getDisplayMetrics().density * 1.8f;

        drag(list, 100, 100 + header / 2);
        assertEquals("a short pull springs back", 0, refresh[0]);
        drag(list, 100, 100 + header + 40);
        assertEquals(1, refresh[0]);
        // The refresh is ended before it is switched off, so the header is reset and a later pull
        // cannot be mistaken for the same refresh.
        list.stopRefresh();
        list.setRefreshEnable(false);
        drag(list, 100, 100 + header + 40);
        assertEquals("refresh off", 1, refresh[0]);

        // Six upward drags of 500 px each scroll well past all forty rows.
        for (int i = 0; i < 6; i++) {
            drag(list, 550, 50);
        }
        // Position 0 is the header and 1 to 40 are the rows, so 41 means the footer is on screen
        // and the end has been reached.
        assertEquals(40 + 1, list.getLastVisiblePosition());
        assertEquals("load-more off", 0, more[0]);
        list.setLoadMoreEnable(true);
        drag(list, 550, 50);
        assertEquals("the end reached by the user", 1, more[0]);
        // The footer is the last child laid out once the list is at its end.
        ViewGroup footerView = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        assertEquals("正在加载...|", texts(footerView));
        View footer = footerView.getChildAt(0);
        footer.performClick();
        // While a load runs, a click on the footer must not call onLoadMore again.
        assertEquals("no second load while one runs", 1, more[0]);
        list.stopLoadMore();
        footer.performClick();
        // After stopLoadMore, a click on the footer row starts the next load.
        assertEquals("the footer row", 2, more[0]);
    }

    @Test
    public void calendarViewReportsTheTappedDayAndPagesByMonth() {
        // Each tap stores the pressed day through the listener, so the test can read it back from
        // picked.
        CalendarView calendar = new CalendarView(activity);
        final Date[] picked = new Date[1];
        calendar.setOnItemClickListener((start, end, down) -> picked[0] = down);
        calendar.setCalendarData(day("2015-01-01"));
        // At 700 x 700 the grid is seven columns by seven rows of 100 px cells.
        activity.setContentView(calendar, new ViewGroup.LayoutParams(700, 700));
        layout(calendar);
        // Cells are 100 px; row 0 holds the week names; 2015-01-01 is a Thursday (column 4).
        tap(calendar, 450, 150);
        assertEquals(day("2015-01-01"), picked[0]);
        // The bottom-right cell, column 6 of row 6, falls in the following month, so the grid also
        // shows days outside the month that was set.
        tap(calendar, 650, 650);
        assertEquals(day("2015-02-07"), picked[0]);
        // Clearing picked proves that the next tap reports nothing, rather than leaving the old
        // date in place.
        picked[0] = null;
        tap(calendar, 350, 50);
        assertNull("the week-name row", picked[0]);

        // The label is year and month joined by a dash, with no zero padding.
        assertEquals("2015-1", calendar.getYearAndmonth());
        assertEquals("2014-12", calendar.clickLeftMonth());
        // Each paging call returns the label of the month it moved to, so two steps to the right
        // from December reach February.
        assertEquals("2015-1", calendar.clickRightMonth());
        assertEquals("2015-2", calendar.clickRightMonth());
        // Column 0 of the first day row is the first day of February, which falls on a Sunday.
        tap(calendar, 50, 150);
        assertEquals(day("2015-02-01"), picked[0]);
    }

    @Test
    public void codeKeepsTheTextOfTheLastBitmap() {
        // The instance is shared, so the text read back later is that of the most recent
        // createBitmap on any caller.
        Code code = Code.getInstance();
        assertNotNull(code.createBitmap());
        String first = code.getCode();
        assertTrue(first, first.matches("[0-9a-zA-Z]{4}"));
        // A second getInstance call sees the same text, showing that the state is held in the
        // singleton.
        assertEquals(first, Code.getInstance().getCode());
        code.createBitmap();
        assertNotEquals(first, code.getCode());
    }

    /**
     * Both specs are EXACTLY and taken from the layout params, so the view must carry params with
     * pixel sizes, not MATCH_PARENT or WRAP_CONTENT.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /** A finger down at fromY, moved in steps to toY and lifted, as the user drags. */
    private static void drag(View v, float fromY, float toY) {
        // Every event of the gesture shares this down time, as one continuous touch does.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps at x = 200; a drag from 100 to 154 moves 5.4 px per step.
            float y = fromY + (toY - fromY) * i / 10;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, y, 0));
            // A layout after each move applies the header resize or the scroll before the next
            // event arrives.
            layout(v);
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 200, toY, 0));
        // The final layout settles the view after the lift, for example a header springing back.
        layout(v);
    }

    /**
     * Down and up at the same point 50 ms apart read as a click, not a drag or a long press.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Date day(String text) {
        try {
            // The pattern is parsed in the default time zone, at midnight, so a result can be
            // compared with the views' dates.
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        } catch (java.text.ParseException e) {
            // Turning the checked ParseException into an AssertionError spares the callers a
            // throws clause.
            throw new AssertionError(e);
        }
    }
}
