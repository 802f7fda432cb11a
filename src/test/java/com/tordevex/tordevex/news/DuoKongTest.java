/*
 * Checks the 多空对决 screen (DuoKongPKActivity) for a tier-5 user. The screen shows silver on load:
 * three vote percentages, long/short position shares and pages of viewpoints. A click on dkpk_rb2
 * switches every view to oil. The second test repeats the silver load under a German default
 * locale, to check that the position shares keep their "62.77%" form. text() reads any TextView on
 * the screen by id.
 */
package com.tordevex.tordevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

/** 多空对决, the vote shares, the position shares and the viewpoints for silver and oil. */
public class DuoKongTest extends NewsTestBase {

    private static String text(DuoKongPKActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showdownShowsSilverThenOil() throws Exception {
        loginAs("5");
        DuoKongPKActivity a = closedAfterTest(Robolectric.buildActivity(DuoKongPKActivity.class)).setup().get();
        // "--" is the placeholder before data arrives. The wait also needs the progress views
        // shown, so that the percentages and shares below are read only after the load finishes.
        waitFor(() -> !"--".equals(text(a, R.id.dkpk_percent_red))
                && a.findViewById(R.id.dkpk_progress_1).getVisibility() == View.VISIBLE, 8000);
        // The three vote shares, 54 + 28 + 18, add up to 100.
        assertEquals("54|28|18", text(a, R.id.dkpk_percent_red) + "|" + text(a, R.id.dkpk_percent_green)
                + "|" + text(a, R.id.dkpk_percent_blue));
        // Each pair of position shares adds up to 100%, for example 62.77 + 37.23.
        assertEquals("多方 62.77%|空方 37.23%", text(a, R.id.dkpk_item_p1_duo) + "|" + text(a, R.id.dkpk_item_p1_kong));
        assertEquals("多方 46.88%|空方 53.12%", text(a, R.id.dkpk_item_p3_duo) + "|" + text(a, R.id.dkpk_item_p3_kong));
        ViewPager longs = (ViewPager) a.findViewById(R.id.dkpk_pager_red);
        // The long-side pager holds 2 pages, matching "共有2条观点" in its text.
        assertEquals(2, longs.getAdapter().getCount());
        assertTrue(texts(longs), texts(longs).contains("多方观点|共有2条观点|王明|首席分析师|"));

        // dkpk_rb2 switches the screen to oil. The vote and position fields update on their own,
        // so each gets its own wait.
        a.findViewById(R.id.dkpk_rb2).performClick();
        waitFor(() -> "33".equals(text(a, R.id.dkpk_percent_red)), 8000);
        waitFor(() -> "多方 75.43%".equals(text(a, R.id.dkpk_item_p1_duo)), 8000);
        // With a blue share of 0, the empty view for blue shows and its pager is hidden.
        assertEquals("67|0", text(a, R.id.dkpk_percent_green) + "|" + text(a, R.id.dkpk_percent_blue));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dkpk_null_blue).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.dkpk_pager_blue).getVisibility());
        // The same pager object now shows the oil viewpoints.
        assertTrue(texts(longs), texts(longs).contains("孙涛"));
    }

    /** Where the device writes decimals with a comma, the position shares still show. */
    @Test
    public void positionSharesShowInACommaLocale() throws Exception {
        // Saves the default locale and restores it in finally, so the German locale cannot leak
        // into later tests even if an assertion fails.
        Locale before = Locale.getDefault();
        // Germany writes decimals with a comma. The expected text still has a point, so the shares
        // must not be reformatted with the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            loginAs("5");
            DuoKongPKActivity a = closedAfterTest(Robolectric.buildActivity(DuoKongPKActivity.class)).setup().get();
            waitFor(() -> "54".equals(text(a, R.id.dkpk_percent_red)), 8000);
            assertEquals("多方 62.77%|空方 37.23%", text(a, R.id.dkpk_item_p1_duo) + "|" + text(a, R.id.dkpk_item_p1_kong));
        } finally {
            Locale.setDefault(before);
        }
    }
}
