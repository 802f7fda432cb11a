/*
 * Tests of screens that no other screen starts, each built directly from the intent it reads under
 * Robolectric. The intro screen picks its page by an extra and finishes without one; the test
 * player and the lecture page are checked through their private video path fields, since no video
 * plays. The error screen is checked by the address its WebView was asked to load, and the month
 * dialog by the date it reports to its host after a tap at a known point.
 */
package com.tordevex.tordevex.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.dialog.CalDialog;
import com.tordevex.tordevex.dialog.CalenderSelectListener;
import com.tordevex.tordevex.view.FindView.FamousPulpitInfoActivity;
import com.tordevex.tordevex.view.FindView.MainTestActivity;
import com.tordevex.tordevex.view.LwActivity;
import com.tordevex.tordevex.view.customview.NewFramentInfoerror;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The screens that nothing in the app starts, each from the Intent it reads: the intro
 * pages, the test player, the error web page, the month-pick dialog and the older lecture page.
 */
public class UnplacedScreensTest extends MiscTestBase {

    /** A host of the month-pick dialog, which reports to its activity. */
    public static class PickHost extends Activity implements CalenderSelectListener {
        /**
         * Holds the last date reported, null until a day is tapped.
         */
        String picked;

        @Override
        public void onDateSelect(String date) {
            picked = date;
        }
    }

    /**
     * Sets the component on the given intent itself, so callers need only add extras.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return closedAfterTest(Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen))).setup().get();
    }

    /**
     * Every text in the window, joined by texts, so a page check can match its opening heading.
     */
    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void introPagesTestPlayerAndErrorPage() {
        assertTrue(shown(start(LwActivity.class, new Intent().putExtra("intro", LwActivity.CompanyIntro))).startsWith("公司介绍|"));
        assertTrue(shown(start(LwActivity.class, new Intent().putExtra("intro", LwActivity.WeixinIntro))).startsWith("微信公众号|"));
        // With no "intro" extra the screen finishes immediately.
        assertTrue(start(LwActivity.class, new Intent()).isFinishing());

        MainTestActivity test = start(MainTestActivity.class, new Intent());
        // The player's private mPath field shows which video it was given.
        assertEquals("http://video.example/uploadfile/jiangtan/jt20160330.flv",
                ReflectionHelpers.getField(test.findViewById(R.id.famous_info_surface_view), "mPath"));

        String url = "http://www.livefinance.example/app_noAccess/";
        NewFramentInfoerror error = start(NewFramentInfoerror.class, new Intent().putExtra("url", url));
        // Robolectric's WebView loads nothing but records the address requested, which must be the
        // "url" extra.
        assertEquals(url, shadowOf((WebView) error.findViewById(R.id.webViewflagError)).getLastLoadedUrl());
    }

    @Test
    public void monthPickDialogReportsTheTappedDay() {
        PickHost host = closedAfterTest(Robolectric.buildActivity(PickHost.class)).setup().get();
        CalDialog dialog = new CalDialog();
        // Uses the framework fragment manager, since PickHost is a plain Activity.
        dialog.show(host.getFragmentManager(), "cal");
        // Showing the dialog is a pending transaction; idling the main looper runs it so
        // getDialog() is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getDialog().findViewById(R.id.id_mcc).getRootView();
        TextView month = (TextView) view.findViewById(R.id.calendarCenter);
        // The dialog opens on January 2015.
        assertEquals("2015年1月", month.getText().toString());
        view.findViewById(R.id.calendarRight).performClick();
        assertEquals("2015年2月", month.getText().toString());

        // February 2015 starts on a Sunday, so the grid's first row of 100 px cells begins on the 1st.
        View cal = view.findViewById(R.id.id_mcc);
        // An exact 700 by 700 measure and layout fixes the cell size, so touch coordinates map to
        // known cells.
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 700, 700);
        // A down and an up at the same point act as a tap; x 250 falls in the third 100 px column,
        // and the 10th is the third day of the week that starts on Sunday the 8th.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 250, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 250, 0));
        assertEquals("2015-02-10", host.picked);
    }

    @Test
    public void olderLecturePageNeedsALoginThenShowsTheLectureAndItsVideo() throws Exception {
        Intent lecture = new Intent().putExtra("id", "30");
        FamousPulpitInfoActivity guest = start(FamousPulpitInfoActivity.class, lecture);
        // The login check runs on the main looper, so it is idled before reading the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Without a login nothing is loaded, so the name stays empty.
        assertEquals("", ((TextView) guest.findViewById(R.id.famous_info_name)).getText().toString());

        loginAs("18");
        FamousPulpitInfoActivity a = start(FamousPulpitInfoActivity.class, lecture);
        TextView name = (TextView) a.findViewById(R.id.famous_info_name);
        // After login the lecture loads after setup, so the check waits for the name.
        waitFor(() -> "沈悦".equals(name.getText().toString()), 5000);
        assertEquals("个人简介：宏观经济研究员，长期跟踪美国就业与通胀数据。",
                ((TextView) a.findViewById(R.id.famous_info_teacher_msg)).getText().toString());
        View cover = a.findViewById(R.id.famous_info_videoViewRel1);
        // Tapping the cover hides it and gives the player the lecture's video address, read back
        // from "path".
        cover.performClick();
        assertFalse(cover.getVisibility() == View.VISIBLE);
        assertEquals("http://video.portal.example/uploadfile/jiangtan/jt30.flv", ReflectionHelpers.getField(a, "path"));
    }
}
