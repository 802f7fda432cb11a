package com.tordevex.tordevex.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.MarketAdapter;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.Fragment.MarketFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Json;
import stubserver.Market;

/** The quotes of each market on the 行情 tab, kept current by the raw push. */
public class QuotesTest extends MarketTestBase {

    @Test
    public void marketTabListsEachExchangesQuotesAndThePushKeepsThemCurrent() {
        MainActivity main = openMarketTab();
        ListView list = (ListView) main.findViewById(R.id.lvMarketFragment);
        List<String> rows = rows(list);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("青商白银|"));
        // The row shows the stored quote: buy, sell, change from yesterday's close (the seed's
        // last close but one).
        assertEquals(seedClose("QSAG", 2), stored("QSAG").getYclose(), 0);
        waitFor(() -> rows(list).get(0).contains("|" + (long) stored("QSAG").getBuy() + "|"
                + (long) stored("QSAG").getSell() + "|"), 20000);

        // Another market's tab lists that market.
        ((RadioGroup) main.findViewById(R.id.radioGroup)).getChildAt(2).performClick();
        waitFor(() -> rows(list).size() == 3 && rows(list).get(0).startsWith("沥青50T|"), 20000);

        // The default self-selected products were seeded with no price; XAGUSD is in no tab's
        // list, so only the push (port 3000) can bring its price.
        waitFor(() -> stored("XAGUSD").getClosePrice() > 0, 20000);
        SingleEntity silver = stored("XAGUSD");
        assertEquals("[T]现货白银", silver.getProductName());
        assertEquals(seedClose("XAGUSD", 2), silver.getYclose(), 0);
        long pushed = silver.getTime();
        waitFor(() -> stored("XAGUSD").getTime() > pushed, 20000);
    }

    @Test
    public void pushDownToastsConnectFailure() {
        Market.setPushUp(server, false);
        try {
            closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup();
            waitFor(() -> ShadowToast.showedToast("连接失败！"), 20000);
        } finally {
            Market.setPushUp(server, true);
        }
    }

    /** The rules of reading quotes and push lines into the stored products. */
    @Test
    public void quoteRepliesAndPushLinesBecomeStoredProducts() throws Exception {
        // A quote reply: Unix seconds become the entity's milliseconds, and the row is stored.
        List<SingleEntity> quotes = DataManager.requestMarketProduct(RuntimeEnvironment.getApplication(), "QILUCE");
        assertEquals("OIL50", quotes.get(0).getProductCode());
        assertEquals("QILUCE", stored("LSAG15").getMarketCode());
        assertTrue(Math.abs(quotes.get(0).getTime() - System.currentTimeMillis()) < 60000);

        MarketFragment fragment = (MarketFragment) openMarketTab().getSupportFragmentManager()
                .findFragmentById(R.id.tabMarketQuotation);
        Market.endPushes();
        // A push line updates the fields it brings and keeps the others, the name included.
        fragment.analysisStr("1=10||code=OIL50||marketCode=QILUCE||c=3001||buy=3000||sell=3004||t=1700000000");
        SingleEntity oil = stored("OIL50");
        assertEquals("现货重油50T", oil.getProductName());
        assertEquals(3001, oil.getClosePrice(), 0);
        assertEquals(3000, oil.getBuy(), 0);
        assertEquals(quotes.get(0).getYclose(), oil.getYclose(), 0);
        assertEquals(1700000000000L, oil.getTime());
        // A product not stored yet is added to its market; a line with no code or a bad number
        // changes nothing.
        fragment.analysisStr("1=10||code=NEW1||marketCode=QILUCE||c=12.5");
        assertEquals(12.5, stored("NEW1").getClosePrice(), 0);
        fragment.analysisStr("1=10||code=NEW2||c=x");
        assertNull(stored("NEW2"));
    }

    /** The close of a product that many days back in its seed series (1 = today's). */
    static double seedClose(String code, int back) {
        for (com.google.gson.JsonElement e : Json.seed("market-products.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("code").getAsString().equals(code)) {
                return o.getAsJsonArray("closes").get(o.getAsJsonArray("closes").size() - back).getAsDouble();
            }
        }
        throw new AssertionError(code);
    }

    /** A row bound again for the same product flashes only when its price moved, in any locale. */
    @Test
    public void aRowFlashesOnlyForAMovedPriceAlsoInACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SingleEntity silver = new SingleEntity();
            silver.setProductName("青商白银");
            silver.setBuy(4012.3456);
            silver.setSell(4013.4567);
            silver.setYclose(4000);
            MarketAdapter adapter = new MarketAdapter(RuntimeEnvironment.getApplication(),
                    new ArrayList<>(Collections.singletonList(silver)), 1080, 1920);
            ListView parent = new ListView(RuntimeEnvironment.getApplication());
            View row = adapter.getView(0, null, parent);
            Drawable shown = row.findViewById(R.id.lblProductBuy).getBackground();
            adapter.getView(0, row, parent);
            assertSame(shown, row.findViewById(R.id.lblProductBuy).getBackground());
        } finally {
            Locale.setDefault(before);
        }
    }
}
