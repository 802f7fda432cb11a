/*
 * Tests the price-alert screen of one product against the stub server. Each test logs a user in,
 * opens WareLineActivity for a product code and drives the alert dialog with confirm. It then
 * polls the list with waitFor until the server's reply has reloaded the adapter. Rows are read
 * through rows as joined texts, so the checks match a price printed with two decimals at the start
 * and the push switch state at the end. The add and serverList helpers call the user-data
 * interface directly, to seed alerts or to read the server's own list without the screen.
 */
package com.tordevex.tordevex.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.UserLoginActivity;
import com.tordevex.tordevex.view.WareLineActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A product's price alerts for the logged-in user. */
public class PriceAlertTest extends MarketTestBase {

    /**
     * One alert through its whole life: added at 2900, its push switched off, its price edited,
     * then deleted, with each step waiting until the list shows the server's result.
     */
    @Test
    public void alertsAreAddedEditedSwitchedAndDeleted() throws Exception {
        // Adding needs a logged-in user; without one the add button opens the login screen
        // instead, as addingNeedsALogin shows.
        loginAs("18");
        WareLineActivity alerts = open("TPA50");
        ListView list = (ListView) alerts.findViewById(R.id.lvPush);
        assertTrue(texts(alerts.findViewById(R.id.lblProductName)).startsWith("沥青50T"));

        // The title's right label opens the add dialog, and confirm fills that dialog at once, so
        // the two calls must stay together.
        alerts.findViewById(R.id.lblTitleRight).performClick();
        confirm("2900", R.id.lblPositive);
        // The typed "2900" comes back as "2900.00", and checking for exactly one row also rules
        // out a duplicate.
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("2900.00|修改时间:"), 20000);
        assertTrue(rows(list).get(0).endsWith("|推送开|"));

        // The switch turns the alert's push off on the server.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tgBtnNightMode).performClick();
        waitFor(() -> rows(list).get(0).endsWith("|推送关|"), 20000);

        // A fresh row view is taken from the adapter for each click, so the click reaches the
        // current item after the reload rather than a view drawn before it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llReset).performClick();
        confirm("2950.5", R.id.lblPositive);
        // "2950.5" is shown as "2950.50", and the next check proves that an edit keeps the switch
        // state set before it.
        waitFor(() -> rows(list).get(0).startsWith("2950.50|"), 20000);
        assertTrue(rows(list).get(0).endsWith("|推送关|"));

        // The edit dialog's negative button deletes the alert; the adapter drops the row at once,
        // while the server's list only reads "[]" once the delete has reached it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llReset).performClick();
        confirm(null, R.id.lblNegative);
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> "[]".equals(serverList()), 20000);
    }

    /** The server refuses a price left empty, on adding and on editing, so the reloads keep every row drawable. */
    @Test
    public void anEmptyPriceIsRefused() throws Exception {
        loginAs("18");
        WareLineActivity alerts = open("TPA50");
        ListView list = (ListView) alerts.findViewById(R.id.lvPush);
        alerts.findViewById(R.id.lblTitleRight).performClick();
        // The first add, with an empty price, is refused, so the later add of 2900 gives the only
        // row.
        confirm("", R.id.lblPositive);
        alerts.findViewById(R.id.lblTitleRight).performClick();
        confirm("2900", R.id.lblPositive);
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("2900.00|"), 20000);

        // An empty price on editing is refused too, and the last check shows row 0 still at
        // 2900.00 after 2950 is added as a second row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.llReset).performClick();
        confirm("", R.id.lblPositive);
        alerts.findViewById(R.id.lblTitleRight).performClick();
        confirm("2950", R.id.lblPositive);
        waitFor(() -> rows(list).size() == 2 && rows(list).get(1).startsWith("2950.00|"), 20000);
        assertTrue(rows(list).get(0).startsWith("2900.00|"));
    }

    @Test
    public void addingNeedsALogin() throws Exception {
        WareLineActivity alerts = open("TPA50");
        alerts.findViewById(R.id.lblTitleRight).performClick();
        // Without a login the add button starts UserLoginActivity rather than opening a dialog.
        Intent next = shadowOf(alerts).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The user's alerts of other products are left out, and one row is kept per price. */
    @Test
    public void listKeepsThisProductsAlertsOncePerPrice() throws Exception {
        loginAs("18");
        // Four alerts: 2900 twice and 2850 for TPA50, plus 2800 for TPA; the TPA50 screen must
        // show only 2900 and 2850, in that order.
        add("TPA50", "TMRE", "2900");
        add("TPA", "TMRE", "2800");
        add("TPA50", "TMRE", "2850");
        add("TPA50", "TMRE", "2900");
        WareLineActivity alerts = open("TPA50");
        ListView list = (ListView) alerts.findViewById(R.id.lvPush);
        waitFor(() -> list.getAdapter().getCount() == 2, 20000);
        assertTrue(rows(list).get(0).startsWith("2900.00|"));
        assertTrue(rows(list).get(1).startsWith("2850.00|"));
    }

    /** Types the price into the latest alert dialog and presses one of its buttons. */
    private static void confirm(String price, int button) {
        // The latest dialog is the one the last click opened, so confirm must run right after that
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null price leaves the field untouched, for a button press alone such as the delete.
        if (price != null) {
            ((EditText) dialog.findViewById(R.id.txtPrice)).setText(price);
        }
        View b = dialog.findViewById(button);
        b.performClick();
    }

    /** The alert screen of a product, as the chart's "预警" opens it (the quote stored first). */
    private static WareLineActivity open(String code) throws Exception {
        // Requesting the quotes of market TMRE stores the product before the screen reads its
        // name.
        DataManager.requestMarketProduct(RuntimeEnvironment.getApplication(), "TMRE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WareLineActivity.class);
        intent.putExtra("PRODUCTCODE", code);
        return start(WareLineActivity.class, intent).get();
    }

    /**
     * Adds an alert through the interface with both level fields set to the same price and the
     * time in Unix seconds, for example 1700000000123 ms / 1000 = 1700000000.
     */
    private static void add(String product, String market, String level) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("action", "add");
        map.put("uid", UserInfo.getUserId());
        map.put("issend", "1");
        map.put("FixedLevel", level);
        map.put("wLevel", level);
        map.put("updatetime", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("pCode", product);
        map.put("mCode", market);
        DataManager.requestUserData("http://www.tradeapp.example/p/appDataInterface.php", map);
    }

    /**
     * Returns the interface's raw reply for the user's alerts; an empty list reads "[]".
     */
    private static String serverList() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("action", "req");
        map.put("uid", UserInfo.getUserId());
        return DataManager.requestUserData("http://www.tradeapp.example/p/appDataInterface.php", map);
    }
}
