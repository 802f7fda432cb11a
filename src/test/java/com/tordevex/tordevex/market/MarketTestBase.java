package com.tordevex.tordevex.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The market screens' tests: the 行情 tab reached as the program reaches it, and the rows of a
 * list read through its adapter.
 */
public abstract class MarketTestBase extends AppTestBase {

    /** Starts a market screen with the intent its caller builds. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return closedAfterTest(Robolectric.buildActivity(screen, intent).setup());
    }

    /** MainActivity with its 行情 tab chosen, once the quotes of the first market are listed. */
    protected static MainActivity openMarketTab() {
        MainActivity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        main.findViewById(R.id.rbMarket).performClick();
        ListView list = (ListView) main.findViewById(R.id.lvMarketFragment);
        waitFor(() -> list.getAdapter().getCount() > 0 && rows(list).get(0).contains("青商"), 20000);
        return main;
    }

    /** The texts of each row of the list, as its adapter draws them. */
    protected static List<String> rows(ListView list) {
        ListAdapter a = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            out.add(texts(row));
        }
        return out;
    }

    protected static SingleEntity stored(String code) {
        return new ProductDB(RuntimeEnvironment.getApplication()).selectEntity4ProductCode(code);
    }
}
