/*
 * Checks the 非农 issues and the research reports, which are downloaded as PDF files into dir() and
 * drawn by a pdfView. pages() collects the page texts that view draws. Users of different tiers
 * are logged in with loginAs to check which screens open, which show a toast, and which start
 * nothing. The issue test also checks that the downloaded file is deleted when its screen is
 * destroyed.
 */
package com.tordevex.tordevex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.ResearchReportActivity;
import com.tordevex.tordevex.view.YanBaoDetailActivity;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;
import com.tordevex.tordevex.view.FindView.FeiNongActivity;
import com.tordevex.tordevex.view.FindView.FeiNongShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The non-farm issues and the research reports, each read as a downloaded PDF;
 * the load-more paging of the reports, and the tier and login gates in front of them.
 */
public class ReportsTest extends NewsTestBase {

    /** The screens' download folder (external storage is new for each test). */
    private static String dir() {
        // The folder name is the md5Encoder digest of a fixed string, computed the same way here
        // so the tests look where the screens write.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EncryptUtility.md5Encoder("tordevex") + "/";
    }

    private static String pages(View pdfView) {
        // At 600 by 800 px, the drawn texts include the page counter, such as "第 1 / 2 页", which
        // shows the file was opened.
        return drawn(pdfView, 600, 800);
    }

    @Test
    public void nonFarmIssueDownloadsToItsFileShowsItsPagesAndIsDeletedOnExit() throws Exception {
        loginAs("18");
        FeiNongActivity list = closedAfterTest(Robolectric.buildActivity(FeiNongActivity.class)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.feinong_list);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0, 8000);
        // The issue list holds 4 entries, and the newest one comes first.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).startsWith("【2023年10月非农专刊】|9月非农就业人口大增33.6万"));

        rows.getChildAt(0).findViewById(R.id.feinong_item_bg).performClick();
        Intent it = next(list);
        assertEquals(FeiNongShowActivity.class.getName(), it.getComponent().getClassName());
        // The tapped row passes the issue id "31" to FeiNongShowActivity.
        assertEquals("31", it.getStringExtra("id"));
        // An issue is saved under the md5Encoder digest of its title plus ".pdf".
        File pdf = new File(dir() + EncryptUtility.md5Encoder("2023年10月非农专刊") + ".pdf");
        ActivityController<FeiNongShowActivity> show = closedAfterTest(Robolectric.buildActivity(FeiNongShowActivity.class, it)).setup();
        View pdfView = show.get().findViewById(R.id.pdfView);
        waitFor(() -> pages(pdfView).contains("第 1 / 2 页"), 8000);
        // ISO-8859-1 maps each byte to one char, so the file's first bytes can be compared with
        // the "%PDF-" header.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF-"));

        // Only after the screen is destroyed is the downloaded file gone.
        show.pause().stop().destroy();
        assertFalse(pdf.exists());
    }

    @Test
    public void researchReportsLoadTenMoreEachTimeAndOpenAsPdf() throws Exception {
        loginAs("2");
        ResearchReportActivity a = closedAfterTest(Robolectric.buildActivity(ResearchReportActivity.class)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Reports come 10 per page, so 10 + 10 + 3 makes 23 after two load-more taps.
        waitFor(() -> list.getAdapter() != null && rows(list) == 10, 8000);
        assertTrue(texts(list).contains("白银周报：工业需求支撑银价（第23期）|文/示例财经|2023-11-15|"));
        tapLoadMore(list);
        waitFor(() -> rows(list) == 20, 8000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapLoadMore(list);
        waitFor(() -> rows(list) == 23, 8000);
        // Fewer than ten on a page: that was the last one, and the footer goes.
        assertEquals("", texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)));

        // Adapter position 1 is clicked, and the report there carries id "523".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent it = next(a);
        assertEquals(YanBaoDetailActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("523", it.getStringExtra("id"));
        YanBaoDetailActivity report = closedAfterTest(Robolectric.buildActivity(YanBaoDetailActivity.class, it)).setup().get();
        waitFor(() -> pages(report.findViewById(R.id.pdfView)).contains("第 1 / 2 页"), 8000);
        // Unlike an issue, a report is saved under its plain title.
        assertTrue(new File(dir() + "白银周报：工业需求支撑银价（第23期）.pdf").isFile());
    }

    @Test
    public void gatesRefuseWhatTheTierOrTheLoginDoesNotAllow() throws Exception {
        // Reading an issue needs a login.
        closedAfterTest(Robolectric.buildActivity(FeiNongShowActivity.class,
                new Intent().putExtra("title", "2023年10月非农专刊").putExtra("id", "31"))).setup();
        // Without a login, the issue screen shows "请先登录".
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // The home page's 内参 card: not for the trial tier; 多空对决: tiers 5 and 24 only.
        MainActivity home = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        View neican = home.findViewById(R.id.first_relate_neican);
        View duokong = home.findViewById(R.id.first_liner_duokong);
        // The user is switched after the home screen is built, so each click below checks the user
        // logged in at that moment.
        loginAs("18");
        // The toast record is cleared so that the assertion sees only the toast from this click.
        ShadowToast.reset();
        neican.performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        // A refused card starts no activity.
        assertNull(next(home));
        loginAs("2");
        ShadowToast.reset();
        duokong.performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        // Tier 2 passes the 内参 card and opens the report list.
        neican.performClick();
        assertEquals(ResearchReportActivity.class.getName(), next(home).getComponent().getClassName());
        loginAs("5");
        // Tier 5 passes the 多空对决 card.
        duokong.performClick();
        assertEquals(DuoKongPKActivity.class.getName(), next(home).getComponent().getClassName());

        // A report the server does not have gives no file to download.
        closedAfterTest(Robolectric.buildActivity(YanBaoDetailActivity.class, new Intent().putExtra("id", "9999"))).setup();
        // The failed download ends in the "下载失败" toast, which arrives asynchronously.
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
        // Nothing was fetched for the issue opened without a login.
        assertFalse(new File(dir() + EncryptUtility.md5Encoder("2023年10月非农专刊") + ".pdf").exists());
    }
}
