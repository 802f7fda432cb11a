/*
 * Tests the self-selected product list and the two screens that change it. LwZixuanActivity,
 * reached from the market tab's right button, lists the products flagged self-select in ProductDB
 * with prices from the quote server. In edit mode a tap removes a row and clears its flag.
 * ManageSelectActivity toggles products per market tab, and its search screen finds products in
 * the full list in ProductAllDB, which the manage screen stores first. The screens share state
 * only through these databases, so the tests read it back with stored.
 */
package com.tordevex.tordevex.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductAllDB;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.view.LwZixuanActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.ManageSelectActivity;
import com.tordevex.tordevex.view.SelectSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** My self-selected products, and choosing them per market or by search. */
public class SelfSelectTest extends MarketTestBase {

    @Test
    public void myProductsListTheDefaultsWithQuotesAndEditModeRemovesOne() {
        MainActivity main = openMarketTab();
        // The started intent is used to build the self-select screen, as the app itself would
        // start it.
        main.findViewById(R.id.btnRightLive).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LwZixuanActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<LwZixuanActivity> screen = start(LwZixuanActivity.class, next);
        LwZixuanActivity mine = screen.get();
        ListView list = (ListView) mine.findViewById(R.id.lvMarketFragment);
        // The four seeded products, priced by the quote server (QueryStr).
        waitFor(() -> stored("TPA50").getBuy() > 0 && rows(list).get(2).contains("|" + (long) stored("TPA50").getBuy() + "|"), 20000);
        // The rows are read only after TPA50, the third row, shows its stored buy price, so the
        // quote reply has reached the list.
        List<String> rows = rows(list);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0).startsWith("[T]现货白银|"));
        assertTrue(rows.get(3).startsWith("[T]现货镍|"));

        // On this screen the same button id toggles edit mode, and its text reads "完成" while
        // editing.
        Button edit = (Button) mine.findViewById(R.id.btnRightLive);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // In edit mode a tap on row 1 removes that row from the adapter and clears OIL50's flag in
        // ProductDB, so OIL50 must be the second default.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(stored("OIL50").isSelfSelect());

        mine.findViewById(R.id.btnFreeBelow).performClick();
        assertEquals(ManageSelectActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // Back from the manage screen with every product removed there, the list is empty.
        ProductDB db = new ProductDB(RuntimeEnvironment.getApplication());
        // The manage screen itself is not driven; clearing every flag in ProductDB stands in for
        // removing all products there.
        for (SingleEntity e : db.selectWithSelfSelect(true)) {
            db.updateSelfSelect(e.getProductCode(), false);
        }
        // Pausing and resuming makes the screen read the database again, and the list empties only
        // after that reload, hence the wait.
        screen.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0, 20000);
    }

    @Test
    public void manageTicksProductsPerMarketAndSearchAddsOne() {
        // The manage screen opens on its first market tab, which lists three products.
        ManageSelectActivity manage = closedAfterTest(Robolectric.buildActivity(ManageSelectActivity.class)).setup().get();
        ListView list = (ListView) manage.findViewById(R.id.list_product);
        waitFor(() -> rows(list).size() == 3, 20000);
        // Each row is the name and the action its button offers: "加自选" while unselected and "删自选"
        // once a tap has set the flag in ProductDB.
        assertEquals("青商白银|加自选|", rows(list).get(0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("青商白银|删自选|", rows(list).get(0));
        assertTrue(stored("QSAG").isSelfSelect());

        ((RadioGroup) manage.findViewById(R.id.radioGroup)).getChildAt(7).performClick();
        // Child 7 of the radio group is another market's tab, and the list reloads to that
        // market's three products.
        waitFor(() -> rows(list).size() == 3 && rows(list).get(0).equals("伦敦金|加自选|"), 20000);

        // The search reads the full product list that this screen stored (codeclassinfo).
        waitFor(() -> new ProductAllDB(RuntimeEnvironment.getApplication()).selectWithMarketCode().size() == 23, 20000);
        // The search button starts SelectSearchActivity, which is built from the started intent.
        manage.findViewById(R.id.imgSearch).performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        SelectSearchActivity search = start(SelectSearchActivity.class, next).get();
        ((EditText) search.findViewById(R.id.et_search)).setText("沥青");
        ListView found = (ListView) search.findViewById(R.id.list_search);
        // Setting the text filters at once: "沥青" matches two products, with TPA50 first.
        assertEquals("沥青50T|加自选|", rows(found).get(0));
        assertEquals(2, rows(found).size());
        // Tapping the second result, TPA, flips its label, sets its flag and stores it under
        // market TMRE.
        found.performItemClick(found.getAdapter().getView(1, null, found), 1, 1);
        assertEquals("沥青|删自选|", rows(found).get(1));
        assertTrue(stored("TPA").isSelfSelect());
        assertEquals("TMRE", stored("TPA").getMarketCode());
    }
}
