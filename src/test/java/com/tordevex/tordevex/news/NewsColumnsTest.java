/*
 * Opens MainActivity, moves to the 资讯 columns and checks the column tabs, each column's articles,
 * a refresh and the opening of one article. page() finds a column's fragment through the tab
 * fragment's child FragmentManager. An article tap starts WebViewActivity, and its URL is then
 * fetched through servedPage() to check the served page.
 */
package com.tordevex.tordevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.pageindicator.TabPageIndicator;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.WebViewActivity;
import com.tordevex.tordevex.view.Fragment.NewsItemFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The 资讯 tab's columns, each column's articles, refresh, and opening an article. */
public class NewsColumnsTest extends NewsTestBase {

    /**
     * Fragments added by a FragmentPagerAdapter carry the tag "android:switcher:<pager
     * id>:<position>". That is how a column's fragment is found here without a reference to the
     * adapter.
     */
    private static Fragment page(MainActivity a, int position) {
        return a.getFragmentManager().findFragmentById(R.id.tabZixun).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void columnsShowTheirArticlesAndATapOpensTheArticle() throws Exception {
        // The permission is granted before setup(), so MainActivity finds it already held when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity a = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        a.findViewById(R.id.rbUser).performClick();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        TabPageIndicator indicator = (TabPageIndicator) a.findViewById(R.id.indicator);
        // Page 0 appears only after the pager gets its adapter and the first column loads, so all
        // three conditions are polled together.
        waitFor(() -> pager.getAdapter() != null && page(a, 0) != null
                && texts(page(a, 0).getView()).contains("一周要闻回顾"), 8000);
        assertEquals("头条|黄金|白银|原油|外汇|", texts(indicator));
        String first = texts(page(a, 0).getView());
        // The headline column lists "美联储按兵不动" before "四季度大宗商品展望" and does not hold the gold
        // article.
        assertTrue(first, first.indexOf("美联储按兵不动") < first.indexOf("四季度大宗商品展望"));
        assertFalse(first, first.contains("金价守住1900美元关口"));

        // The 黄金 tab shows that column's articles.
        ((ViewGroup) indicator.getChildAt(0)).getChildAt(1).performClick();
        // A tap on the second indicator tab moves the pager to position 1.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> page(a, 1) != null && texts(page(a, 1).getView()).contains("金价守住1900美元关口"), 8000);
        assertFalse(texts(page(a, 1).getView()).contains("美联储按兵不动"));

        // A pull-to-refresh loads the column again into a new adapter.
        ListView list = (ListView) page(a, 1).getView().findViewById(R.id.listView);
        // The old adapter is kept so the wait below can tell, by identity, that the refresh set a
        // new one.
        ListAdapter before = list.getAdapter();
        ((NewsItemFragment) page(a, 1)).onRefresh();
        // Checking only the row count could pass on the old adapter, so the wait also needs a
        // different adapter object.
        waitFor(() -> list.getAdapter() != before && rows(list) == 3, 8000);

        row(list, "全球央行三季度继续增持黄金储备").performClick();
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("资讯详情", web.getStringExtra("Title"));
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL")
                .startsWith("http://www.news-portal.example/zixun/app.php?id=1202&colid=12&user="));
        String page = servedPage(web);
        assertTrue(page, page.contains("<title>全球央行三季度继续增持黄金储备</title>") && page.contains("黄金频道 2023-10-05 11:00:00")
                && page.contains("为金价提供长期支撑"));
        // An id the server does not know gives the text "HTTP 404" from fetch().
        assertEquals("HTTP 404", fetch("http://www.news-portal.example/zixun/app.php?id=9999&colid=12&user="));
    }
}
