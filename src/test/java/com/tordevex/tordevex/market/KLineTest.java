/*
 * Tests the product chart screen. A market row opens DrawKLineActivity, whose minute chart and
 * period bars are checked against the stub's seed series. Its indicator buttons are gated by the
 * logged-in user, and its settings make a round trip through KLineSettingActivity's result and the
 * shared preferences. The last test hands KLineIndex a five-bar series directly, with short
 * periods stored first, so that each value can be worked out by hand. Private chart state is read
 * by reflection where no getter exists.
 */
package com.tordevex.tordevex.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.KLineIndex;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.DrawKLineActivity;
import com.tordevex.tordevex.view.KLineSettingActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.UserSettingActivity;
import com.tordevex.tordevex.view.customview.KLineChart;
import com.tordevex.tordevex.view.customview.TimeSharingChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A product's minute and K-line charts, the indicator gates and settings. */
public class KLineTest extends MarketTestBase {

    @Test
    public void rowOpensTheMinuteChartAndEachPeriodsBars() {
        MainActivity main = openMarketTab();
        ListView list = (ListView) main.findViewById(R.id.lvMarketFragment);
        // A click on the first row of the market list queues the chart for that product, QSAG in
        // the stub's order.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("QSAG", next.getStringExtra("PRODUCTCODE"));

        // The controller is kept for the configuration change at the end.
        ActivityController<DrawKLineActivity> shown = start(DrawKLineActivity.class, next);
        DrawKLineActivity chart = shown.get();
        TimeSharingChart minutes = (TimeSharingChart) chart.findViewById(R.id.timeSharingChart);
        // The minute chart fills once the stub's minute data is parsed; 20 s covers the first
        // fetch.
        waitFor(() -> minutes.getSingleList() != null, 20000);
        // The minute XML of the trading day, newest point first, a minute apart.
        List<SingleEntity> points = minutes.getSingleList();
        assertTrue(System.currentTimeMillis() - points.get(0).getTime() < 120000 || points.size() > 1000);
        if (points.size() > 1) {
            // Newest first, so point 0 minus point 1 is one minute, 60000 ms.
            assertEquals(60000, points.get(0).getTime() - points.get(1).getTime());
        }
        // The label shows the seed close cast to long, which drops the fraction: 3930.6 would read
        // "3930|".
        waitFor(() -> texts(chart.findViewById(R.id.lblKlineYclose)).equals(
                (long) QuotesTest.seedClose("QSAG", 2) + "|"), 20000);

        KLineChart kLine = (KLineChart) chart.findViewById(R.id.kLineChart);
        chart.findViewById(R.id.rbTimeDay).performClick();
        // The day period loads 60 bars; bar 0 is today, so bar 1 is yesterday's.
        waitFor(() -> kLine.getListEntity() != null && kLine.getListEntity().size() == 60, 20000);
        // Day bars of the seed series: yesterday's closes at the seed's close, from 06:00.
        SingleEntity yesterday = kLine.getListEntity().get(1);
        assertEquals(QuotesTest.seedClose("QSAG", 2), yesterday.getClosePrice(), 0);
        Calendar start = Calendar.getInstance();
        start.setTime(yesterday.getUpdateTime());
        // Day bars begin at 06:00 sharp.
        assertEquals(6, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));

        chart.findViewById(R.id.rbTimeHour4).performClick();
        waitFor(() -> kLine.getListEntity() != null && kLine.getListEntity().size() > 300, 20000);
        List<SingleEntity> bars = kLine.getListEntity();
        // Four-hour bars, newest first, lie 4 × 3600000 = 14400000 ms apart.
        assertEquals(4 * 3600000L, bars.get(1).getTime() - bars.get(2).getTime());

        // The rotate button turns the screen; the landscape layout takes the same chart on.
        chart.findViewById(R.id.imgScreenHv).performClick();
        // The button only requests landscape; the qualifier and the configuration change below
        // make the screen actually turn.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, chart.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // Applies the landscape configuration to the running chart; the picked period survives and
        // the new chart loads its own bars.
        DrawKLineActivity wide = shown.configurationChange().get();
        assertEquals("青商白银|", texts(wide.findViewById(R.id.lblProuctName)));
        assertTrue(((RadioButton) wide.findViewById(R.id.rbTimeHour4)).isChecked());
        KLineChart wideBars = (KLineChart) wide.findViewById(R.id.kLineChart);
        waitFor(() -> wideBars.getListEntity() != null && wideBars.getListEntity().size() > 300, 20000);
    }

    @Test
    public void premiumIndicatorsAreRefusedBelowTheirTiers() throws Exception {
        // For user 18 the chart opens on MA, and a tap on CHHJ is refused with a toast, leaving MA
        // checked.
        loginAs("18");
        DrawKLineActivity chart = openChart("TPA50");
        assertTrue(((RadioButton) chart.findViewById(R.id.btnMapMA)).isChecked());
        chart.findViewById(R.id.btnMapCHHJ).performClick();
        assertEquals("权限不足", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) chart.findViewById(R.id.btnMapMA)).isChecked());
        chart.findViewById(R.id.rbKDJ).performClick();
        // DKYJ among the lower indicators is likewise refused, and KDJ stays checked.
        chart.findViewById(R.id.rbDKYJ).performClick();
        assertTrue(((RadioButton) chart.findViewById(R.id.rbKDJ)).isChecked());

        loginAs("5");
        // Reset so the null check at the end proves this user gets no toast.
        ShadowToast.reset();
        chart = openChart("TPA50");
        // For user 5 the chart opens on CHHJ and ZLZZ, and DKYJ can be picked.
        assertTrue(((RadioButton) chart.findViewById(R.id.btnMapCHHJ)).isChecked());
        assertTrue(((RadioButton) chart.findViewById(R.id.rbZLZZ)).isChecked());
        chart.findViewById(R.id.rbKDJ).performClick();
        chart.findViewById(R.id.rbDKYJ).performClick();
        assertTrue(((RadioButton) chart.findViewById(R.id.rbDKYJ)).isChecked());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsReturnTheChangedParametersToTheChart() throws Exception {
        DrawKLineActivity chart = openChart("TPA50");
        KLineChart kLine = (KLineChart) chart.findViewById(R.id.kLineChart);
        chart.findViewById(R.id.rbTimeDay).performClick();
        waitFor(() -> kLine.getListEntity() != null && kLine.getListEntity().size() == 60, 20000);
        // KLineChart keeps its KLineIndex in a private field; holding it lets the test see the
        // parameter that the settings result changes.
        Field f = KLineChart.class.getDeclaredField("index");
        f.setAccessible(true);
        KLineIndex index = (KLineIndex) f.get(kLine);
        // The second volume period starts at 10.
        assertEquals(10, index.getIndexParameter("VOL_M2"));
        chart.findViewById(R.id.rbVOL).performClick();
        chart.findViewById(R.id.imgSetUpViceMap).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(chart).getNextStartedActivityForResult();
        // The settings screen is asked for with the name of the chosen lower indicator.
        assertEquals("VOL", asked.intent.getStringExtra("Line"));

        KLineSettingActivity settings = start(KLineSettingActivity.class, asked.intent).get();
        ViewGroup bars = (ViewGroup) settings.findViewById(R.id.llAddSeekBar);
        // Each row shows its label with the 2–500 range, then its current value; row 1 holds the
        // 10 read above.
        assertEquals("成交量1(2—500)：|5|", texts(bars.getChildAt(0)));
        assertEquals("成交量2(2—500)：|10|", texts(bars.getChildAt(1)));
        // The plus button raises 10 to 11.
        bars.getChildAt(1).findViewById(R.id.imgBarAdd).performClick();
        settings.findViewById(R.id.btnConfirm).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Confirm stores 11 under VOL_B and ends with result code 2.
        assertEquals(2, shadowOf(settings).getResultCode());
        assertEquals(11, CacheUtility.spGetOut(settings, "VOL_B", 0));

        // Handed to the chart by hand; the index then reads VOL_M2 as 11.
        shadowOf(chart).receiveResult(asked.intent, 2, shadowOf(settings).getResultIntent());
        assertEquals(11, index.getIndexParameter("VOL_M2"));
    }

    /** The refresh time set in the settings is in seconds (5 + 1 here). */
    @Test
    public void chartRefreshesAtTheSecondsSetInSettings() throws Exception {
        // The setting is saved before the chart starts, so the chart's timer runs every 6 s.
        start(UserSettingActivity.class, null).get().findViewById(R.id.imgNumberAdd).performClick();
        DrawKLineActivity chart = openChart("TPA50");
        // The chart's timer posts each refresh to its handler: none within a second, one by 7 s.
        Handler tick = ReflectionHelpers.getField(chart, "handler");
        // Real sleeps; after 1 s, short of the 6 s period, no message 0 is queued yet.
        Thread.sleep(1000);
        assertFalse(tick.hasMessages(0));
        // At 7 s one whole 6 s period has passed, so a refresh message waits on the handler.
        Thread.sleep(6000);
        assertTrue(tick.hasMessages(0));
    }

    /** The indicator arithmetic on five bars, newest first, with short periods set. */
    @Test
    public void indicatorsOfASmallSeries() {
        // Stored before KLineIndex reads them: MA, BOLL and KDJ over 3 bars, MACD's EMAs over 2
        // and 3, the volume means over 2 and 3, BIAS over 3.
        String[] keys = {"MA_A", "BOLL_A", "KDJ_A", "MACD_A", "MACD_B", "MACD_C", "VOL_A", "VOL_B", "BIAS_A"};
        int[] values = {3, 3, 3, 2, 3, 2, 2, 3, 3};
        for (int i = 0; i < keys.length; i++) {
            CacheUtility.spSave(RuntimeEnvironment.getApplication(), keys[i], values[i]);
        }
        // {high, low, close, volume}; the newest bar's high exceeds every older window's.
        double[][] hlcv = {{20, 9, 10, 5}, {13, 11, 12, 7}, {12, 10, 11, 3}, {10, 8, 11, 4}, {9, 7, 8, 6}};
        List<SingleEntity> series = new ArrayList<>();
        for (double[] b : hlcv) {
            // Built through Gson with the entity's JSON names high, low, c and v.
            series.add(new Gson().fromJson("{\"high\":" + b[0] + ",\"low\":" + b[1] + ",\"c\":" + b[2]
                    + ",\"v\":" + b[3] + "}", SingleEntity.class));
        }
        KLineIndex index = new KLineIndex();
        index.setContext(RuntimeEnvironment.getApplication());
        index.setListOriginal(series);

        // MA3 of closes 10, 12, 11, 11, 8: (10+12+11)/3 = 11, (12+11+11)/3 = 34/3, (11+11+8)/3 =
        // 10.
        assertList(index.getList("MA5"), 11, 34 / 3.0, 10);
        // Bar 0: mean 11, and the population variance of 10, 12, 11 is (1+1+0)/3 = 2/3; the upper
        // band adds two deviations.
        assertList(index.getList("BollUp"), 11 + 2 * Math.sqrt(2 / 3.0));
        // RSV = (C - LLV3) / (HHV3 - LLV3) * 100 = {100/11, 80, 80}; K = SMA(RSV, 3, 1) from 50.
        assertList(index.getList("K"), (100 / 11.0 + 2 * 60) / 3, 60, 50);
        // EMA(C, n) from the oldest close, each bar's own close included: DIF = EMA2 - EMA3,
        // EMA2 = {284/27, 104/9, ...}, EMA3 = {10.5625, 11.125, ...}.
        assertList(index.getList("DIF"), 284 / 27.0 - 10.5625, 104 / 9.0 - 11.125);
        // Three-bar means of the volumes 5, 7, 3, 4, 6: 15/3 = 5, 14/3, 13/3.
        assertList(index.getList("MAVOL2"), 5, 14 / 3.0, 13 / 3.0);
        // OBV sums the signed volumes oldest to newest; a bar whose close did not move adds
        // nothing: 0 (11 = 11), +7 (12 > 11), -5 (10 < 12).
        assertList(index.getList("OBV"), 2, 7, 0);
        // BIAS = (C - MA3) / MA3 * 100.
        assertList(index.getList("BIAS1"), -100 / 11.0, 100 / 17.0, 10);
        // Reset to defaults, ZLZZ's long period is 2, as on a first start.
        index.reSetDefaultNum("ZLZZ");
        assertEquals(2, index.getIndexParameter("ZLZZ_L"));

        // A one-bar series has no CHHJ line, and asking for it does not throw.
        index.setListOriginal(series.subList(0, 1));
        // The one-bar series gives null for CHHJ_H1 rather than a list.
        assertNull(index.getList("CHHJ_H1"));
    }

    /**
     * Compares only the first expected.length values, each within 1e-9 to allow for floating-point
     * rounding; the message names the index and the whole list.
     */
    private static void assertList(List<Double> list, double... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("[" + i + "] of " + list, expected[i], list.get(i), 1e-9);
        }
    }

    /** The chart of a product as a row of its market's list opens it (the quote stored first). */
    private static DrawKLineActivity openChart(String code) throws Exception {
        // Fetches and stores the TMRE market's quotes before the chart opens on one of its
        // products.
        DataManager.requestMarketProduct(RuntimeEnvironment.getApplication(), "TMRE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawKLineActivity.class);
        intent.putExtra("PRODUCTCODE", code);
        return start(DrawKLineActivity.class, intent).get();
    }
}
