/*
 * Follows the analyst team screen to an analyst's profile and checks where each of the profile's
 * columns leads, for several login tiers. Every navigation step reuses the exact Intent that the
 * previous screen started, so the extras a caller builds are part of what is tested. RoomsTestBase
 * supplies profile() and tapColumn(): tapColumn returns the Intent of the started screen, or null
 * when the tap opens nothing. assertOpens and assertRefused read those results, and a refusal is
 * also checked by its toast text.
 */
package com.tordevex.tordevex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.AllWinFragmentActivity;
import com.tordevex.tordevex.view.AnalystDeatilActivity;
import com.tordevex.tordevex.view.AnalystTeamActivity;
import com.tordevex.tordevex.view.CaijingCommentActivity;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;
import com.tordevex.tordevex.view.FindView.FamousPulpitActivity;
import com.tordevex.tordevex.view.FindView.FeiNongActivity;
import com.tordevex.tordevex.view.LiveTextFragmentActivity;
import com.tordevex.tordevex.view.ResearchReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The analyst team, an analyst's profile, and where his columns lead for each tier. */
public class AnalystsTest extends RoomsTestBase {

    @Test
    public void teamThenProfileWithColumns() throws Exception {
        // Logs in with tier "24", the tier that opens every column in these tests.
        loginAs("24");
        // The 直播 tab's analyst strip starts the team screen with no extras.
        AnalystTeamActivity team = closedAfterTest(Robolectric.buildActivity(AnalystTeamActivity.class)).setup().get();
        ListView list = (ListView) team.findViewById(R.id.listView);
        // The team list fills from the backend asynchronously, so the test polls until the wanted
        // row is laid out.
        waitFor(() -> row(list, "高晨") != null, 5000);
        assertTrue(texts(list), texts(list).contains("周翰林|首席分析师|"));
        row(list, "高晨").performClick();
        // Reading the next started activity also consumes it, so a later read sees only a newer
        // start.
        Intent next = shadowOf(team).getNextStartedActivity();
        assertEquals(AnalystDeatilActivity.class.getName(), next.getComponent().getClassName());

        // The profile is built from the team screen's own Intent, so the analyst extra it chose is
        // what the profile gets.
        AnalystDeatilActivity profile = closedAfterTest(Robolectric.buildActivity(AnalystDeatilActivity.class, next)).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.tv_name);
        waitFor(() -> "高晨".equals(name.getText().toString()), 5000);
        // The root view gathers the texts of the whole screen, the header and the column list
        // together.
        String shown = texts(profile.findViewById(R.id.rl_background).getRootView());
        assertTrue(shown, shown.contains("高晨|高级分析师|从业8年|"));
        assertTrue(shown, shown.contains("栏目|非农专题|非农数据前瞻与回顾|"));
        Intent room = tapColumn(profile, "谈股论金");
        assertEquals(LiveTextFragmentActivity.class.getName(), room.getComponent().getClassName());
        // A text-live column is told apart only by its roomid extra.
        assertEquals("2", room.getStringExtra("roomid"));
    }

    @Test
    public void columnsRouteByCatid() throws Exception {
        loginAs("24");
        AnalystDeatilActivity zhou = profile("31");
        assertOpens(AllWinFragmentActivity.class, tapColumn(zhou, "众赢大户室"));
        // This column opens a text-live room, and its roomid is checked instead of the screen
        // class.
        assertEquals("1", tapColumn(zhou, "复利论金").getStringExtra("roomid"));
        assertOpens(FamousPulpitActivity.class, tapColumn(zhou, "名家讲坛"));
        AnalystDeatilActivity gao = profile("32");
        assertOpens(FeiNongActivity.class, tapColumn(gao, "非农专题"));
        assertOpens(DuoKongPKActivity.class, tapColumn(gao, "多空PK"));
        assertOpens(CaijingCommentActivity.class, tapColumn(gao, "财经评论"));
        AnalystDeatilActivity shen = profile("33");
        assertOpens(ResearchReportActivity.class, tapColumn(shen, "研究报告"));
        assertOpens(ResearchReportActivity.class, tapColumn(shen, "每日内参"));
        assertEquals("3", tapColumn(shen, "波段制胜").getStringExtra("roomid"));
        assertEquals("4", tapColumn(shen, "金银盛世").getStringExtra("roomid"));
        // Some columns start nothing at all, and the profile stays open after the tap.
        assertNull(tapColumn(shen, "个人专栏"));
        assertFalse(shen.isFinishing());
        // 226 (video live) closes the profiles and the team list, back to the 直播 tab.
        assertNull(tapColumn(zhou, "视频直播"));
        // The wait covers all three profiles, since that column closes every open profile and not
        // only the tapped one.
        waitFor(() -> zhou.isFinishing() && gao.isFinishing() && shen.isFinishing(), 2000);
    }

    @Test
    public void columnsKeepTheirTierGates() throws Exception {
        // A tier 5 login is refused the paid rooms but can still open the PK screen.
        loginAs("5");
        AnalystDeatilActivity zhou = profile("31");
        assertRefused(tapColumn(zhou, "众赢大户室"), "您的权限不够");
        assertRefused(tapColumn(zhou, "复利论金"), "您的权限不够");
        AnalystDeatilActivity gao = profile("32");
        assertOpens(DuoKongPKActivity.class, tapColumn(gao, "多空PK"));
        // The login changes while the profiles stay open, so each tap checks the tier current at
        // that moment, not the tier at the time the profile was opened.
        loginAs("2");
        assertRefused(tapColumn(gao, "多空PK"), "您的权限不够");
        AnalystDeatilActivity shen = profile("33");
        assertOpens(ResearchReportActivity.class, tapColumn(shen, "研究报告"));
        loginAs("18");
        assertRefused(tapColumn(shen, "每日内参"), "您的权限不够");
        assertOpens(FeiNongActivity.class, tapColumn(gao, "非农专题"));
        // Logged out, one column asks the user to log in while another reports too low a tier, so
        // the two gates give different messages.
        logOut();
        assertRefused(tapColumn(gao, "财经评论"), "请先登录");
        assertRefused(tapColumn(shen, "研究报告"), "您的权限不够");
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        // started is dereferenced, so a tap that opened nothing fails here with a
        // NullPointerException.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static void assertRefused(Intent started, String toast) {
        assertNull(started);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Resetting clears the toast, so the next check cannot pass on a stale message.
        ShadowToast.reset();
    }
}
