/*
 * Runs MainActivity under Robolectric, started the way the launcher starts it, and checks the five
 * tabs, the drawer, the double-back exit, the update offer, the home cards and tiles, the discover
 * list, About us, the hotline dialog and the fixed web pages. Each MainActivity from launch() is
 * recorded in started, and destroyScreens takes all of them down after the test. Most checks read
 * either the next started intent, through next or nextClass, or the latest toast. They compare it
 * with what the logged-out state or a tier set by loginAs should produce. Web pages are followed
 * into WebViewActivity by loadedPage, which also reads the loaded URL to check the served page's
 * title.
 */
package com.tordevex.tordevex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.Message;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.utility.UpdateManager;
import com.tordevex.tordevex.view.AboutUsActivity;
import com.tordevex.tordevex.view.AllWinFragmentActivity;
import com.tordevex.tordevex.view.CaijingCommentActivity;
import com.tordevex.tordevex.view.JinrongbaikeActivity;
import com.tordevex.tordevex.view.LiveTextFragmentActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.ResearchReportActivity;
import com.tordevex.tordevex.view.WebViewActivity;
import com.tordevex.tordevex.view.FindView.CaiJingActivity;
import com.tordevex.tordevex.view.FindView.DuoKongPKActivity;
import com.tordevex.tordevex.view.FindView.FamousPulpitActivity;
import com.tordevex.tordevex.view.FindView.FeiNongActivity;
import com.tordevex.tordevex.view.FindView.MessageActivity;
import com.tordevex.tordevex.view.FindView.RealTimeNewsActivity;
import com.tordevex.tordevex.view.Fragment.FirstFragment;
import com.tordevex.tordevex.view.Fragment.LiveFragment;
import com.tordevex.tordevex.view.Fragment.MarketFragment;
import com.tordevex.tordevex.view.Fragment.NewsFragment_;
import com.tordevex.tordevex.view.Fragment.SlideShowView;
import com.tordevex.tordevex.view.slideviewpager.CycleViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Clock;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;
import stubserver.Video;

/**
 * The app shell from the launcher: MainActivity's tabs, drawer, exit
 * and update check, the home cards, the discover list, About us, the hotline and the web pages.
 */
public class MainShellTest extends AppTestBase {

    /**
     * RADIOS and PAGES are parallel arrays. Clicking the radio button at index i shows the page at
     * the same index, and that index is the TabHost tab number that assertPageShown checks; index
     * 2 (rbFirst) is the page the app opens on.
     */
    private static final int[] RADIOS = {R.id.rbMarket, R.id.rbUser, R.id.rbFirst, R.id.rbNews, R.id.rbFX};
    private static final int[] PAGES = {R.id.tabMarketQuotation, R.id.tabZixun, R.id.tabFirstPage, R.id.tabNews, R.id.tabFXShow};
    /**
     * The teacherId values the all-win card may pass. The test accepts any of them rather than
     * requiring one.
     */
    private static final List<String> PROFESSORS = Arrays.asList("48", "52", "57");

    /**
     * Controllers of every MainActivity started by launch, in start order.
     * tickerShowsEachItemOnceAfterReturningHome reaches its screen as index 0 to cycle its
     * lifecycle.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The launcher start: the Intent Android sends for the activity the manifest names. */
    private MainActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the launcher's intent; setClass pins the component
        // so Robolectric builds MainActivity directly.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup takes the activity through create, start and resume and makes it visible, so the
        // returned screen is already showing; the controller is kept so it can be destroyed after
        // the test.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        started.add(c);
        return c.get();
    }

    /** Ends the screens, so that they leave the event bus (which outlives a test). */
    @After
    public void destroyScreens() {
        // Only controllers recorded in started are ended here. A screen built directly with
        // Robolectric.buildActivity, like the one in the video tile test, has to be ended by its
        // own test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Checks the TabHost's current tab, and that exactly the matching page is VISIBLE and every
     * other one GONE. A switch that left an old page showing fails with that page's index in the
     * message.
     */
    private static void assertPageShown(MainActivity a, int index) {
        assertEquals(index, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
        for (int i = 0; i < PAGES.length; i++) {
            assertEquals("page " + i, i == index ? View.VISIBLE : View.GONE, a.findViewById(PAGES[i]).getVisibility());
        }
    }

    /**
     * Takes the next started intent from the shadow, so each call consumes one. It returns null
     * when nothing has been started since the last one was taken.
     */
    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Class name of the next started intent's component, or null when nothing was started. This
     * lets one assertEquals cover both "opened this screen" and "opened nothing".
     */
    private static String nextClass(android.app.Activity a) {
        Intent it = next(a);
        return it == null ? null : it.getComponent().getClassName();
    }

    // ---- the shell ----

    @Test
    public void launcherOpensOnHomeAndRadioButtonsSwitchTheFiveTabs() {
        MainActivity a = launch();
        assertPageShown(a, 2);
        Class<?>[] fragments = {MarketFragment.class, NewsFragment_.class, FirstFragment.class, LiveFragment.class, SlideShowView.class};
        // Visits the other tabs first and ends on index 2, so the home page is checked again after
        // being left, not only at launch.
        for (int i : new int[]{0, 1, 3, 4, 2}) {
            a.findViewById(RADIOS[i]).performClick();
            waitFor(() -> true, 0);
            assertPageShown(a, i);
            // Index 1 is looked up in the platform FragmentManager and the others in the support
            // one. A lookup in the other manager would return null, and getClass would then throw.
            Object f = i == 1 ? a.getFragmentManager().findFragmentById(PAGES[i]) : a.getSupportFragmentManager().findFragmentById(PAGES[i]);
            assertEquals(fragments[i], f.getClass());
        }
    }

    @Test
    public void drawerOpensFromItsButtonWithTheLoggedOutHeader() {
        MainActivity a = launch();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The drawer must start closed, so the open state below comes from the button.
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));
        a.findViewById(R.id.btnOpenDrawer).performClick();
        // The slide runs on display frames, whose draw calls computeScroll; Robolectric draws none.
        for (int i = 0; i < 60 && !drawer.isDrawerOpen(Gravity.LEFT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The loop allows 60 frames of 16 ms, about one second; if the drawer is still not open
        // after that, this assertion fails.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The drawer's texts, joined with "|", must begin with the logged-out entries. The mail
        // list and its badge stay GONE while nobody is logged in.
        String header = texts(a.findViewById(R.id.left_drawer));
        assertTrue(header, header.startsWith("点击登录|注册示例投顾|"));
        assertEquals(View.GONE, a.findViewById(R.id.left_drawer_lv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.left_drawer_red).getVisibility());
    }

    @Test
    public void backTwiceFinishesTheApp() {
        MainActivity a = launch();
        // The same ACTION_DOWN event is sent twice. The first only shows the toast and leaves the
        // activity running.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The current security manager is saved and put back in finally, so later tests run with
        // it. NoExit turns the exit call into a SecurityException that carries the status.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            a.dispatchKeyEvent(back);
            // Reached only if the second back returned without calling System.exit.
            throw new AssertionError("the second back did not end the program");
        } catch (SecurityException exit) {
            // Exit status 0 is expected; the message text is built by NoExit.checkExit.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity must also be finishing, so finish was called as well as exit.
        assertTrue(a.isFinishing());
    }

    /** Turns System.exit into an exception, so that the test's JVM lives on. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerHasANewerVersion() throws Exception {
        // The server's seeded version string is kept and restored in finally, because the server's
        // state is shared by later tests.
        String seeded = server.shell.version;
        try {
            launch();
            // With the seeded version, no dialog may appear even after 1.5 s of real time, which
            // gives the background check time to answer.
            Thread.sleep(1500);
            waitFor(() -> true, 0);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // The server now reports the seeded version plus one, for example "1" becomes "2".
            // This is the case in which the offer must appear.
            server.shell.version = String.valueOf(Integer.parseInt(seeded) + 1);
            MainActivity a = launch();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否下载更新？", shadowOf(d).getMessage().toString());
            // The positive button must open the server's download URL with ACTION_VIEW.
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> true, 0);
            Intent view = next(a);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(server.shell.url, view.getDataString());
        } finally {
            server.shell.version = seeded;
        }
    }

    @Test
    public void updateComparisonIsNumeric() {
        // isNewer reads the server's string as a number and compares it with an int. "10" is newer
        // than 9, which a text comparison would get wrong because "10" sorts before "9". Equal,
        // lower, null or non-numeric values such as "v2" are not newer.
        assertTrue(UpdateManager.isNewer("2", 1));
        assertTrue(UpdateManager.isNewer("10", 9));
        assertFalse(UpdateManager.isNewer("1", 1));
        assertFalse(UpdateManager.isNewer("0", 1));
        assertFalse(UpdateManager.isNewer(null, 1));
        assertFalse(UpdateManager.isNewer("v2", 1));
    }

    @Test
    public void videoTileOpensTheRoomOnAirElseEvent1004SwitchesToTheLiveTab() throws Exception {
        // The stub server's clock decides what is on air; the original clock is restored in
        // finally.
        Clock before = Video.clock;
        ZoneId china = ZoneId.of("Asia/Shanghai");
        try {
            // Monday 11:00: between two programmes, so FirstFragment posts MyEvent 1004.
            Video.clock = Clock.fixed(ZonedDateTime.of(2024, 6, 3, 11, 0, 0, 0, china).toInstant(), china);
            MainActivity a = launch();
            // With nothing on air, the tile starts no activity. Instead the page switches to tab
            // 3, whose radio button is rbNews.
            a.findViewById(R.id.first_relate_shipin).performClick();
            waitFor(() -> ((RadioButton) a.findViewById(R.id.rbNews)).isChecked(), 5000);
            assertPageShown(a, 3);

            // Monday 09:30: on air; the room needs a tier other than none or 18.
            Video.clock = Clock.fixed(ZonedDateTime.of(2024, 6, 3, 9, 30, 0, 0, china).toInstant(), china);
            // The test goes back to the home tab first. The toast reset makes the wait below see
            // only the new refusal.
            a.findViewById(R.id.rbFirst).performClick();
            ShadowToast.reset();
            a.findViewById(R.id.first_relate_shipin).performClick();
            waitFor(() -> "您的权限不够".equals(ShadowToast.getTextOfLatestToast()), 5000);
            // Tier "2" is enough for the room. The room activity starts while the home tab stays
            // selected.
            loginAs("2");
            a.findViewById(R.id.first_relate_shipin).performClick();
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
            assertEquals(LiveVideoRoomFraActivity.class.getName(), nextClass(a));
            assertPageShown(a, 2);

            // Leaving the home screen before the reply arrives opens nothing, and nothing fails.
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            // The first run lets the new screen finish loading. The tile click then sends its
            // request, and the screen is destroyed before the second run handles the reply.
            finishBackgroundTasks();
            left.get().findViewById(R.id.first_relate_shipin).performClick();
            left.pause().stop().destroy();
            finishBackgroundTasks();
            // Even after the late reply has been handled, the destroyed screen has started
            // nothing.
            assertNull(shadowOf(left.get()).peekNextStartedActivity());
        } finally {
            Video.clock = before;
        }
    }

    // ---- the home dashboard ----

    @Test
    public void homeShowsBannerTickerCardsAndUnreadBadges() throws Exception {
        // Logs in and stores one unread push message whose key is unique per run. Its time is in
        // seconds, so the home badge has exactly this message to count.
        loginAs("2");
        Message m = new Message();
        m.setMsg_key("shell-" + System.nanoTime());
        m.setType("3");
        m.setTitle("节目开播");
        m.setContent("直播开始");
        m.setRead("0");
        m.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        new MessageDB(RuntimeEnvironment.getApplication()).insertMessage(m);

        MainActivity a = launch();
        CycleViewPager banner = (CycleViewPager) a.findViewById(R.id.first_vpImage);
        TextView ticker = (TextView) a.findViewById(R.id.first_text_real_time);
        TextView allWinName = (TextView) a.findViewById(R.id.first_item_tuijian_name1);
        TextView roomName = (TextView) a.findViewById(R.id.first_item_zhibo_name);
        // All four views must be filled before the counts below are read; the wait allows up to 8
        // s.
        waitFor(() -> banner.getAdapter() != null && ticker.length() > 0 && allWinName.length() > 0
                && roomName.length() > 0, 8000);
        // Three banner pages, and one indicator child in first_vgImage for each page.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.first_vgImage)).getChildCount());
        assertEquals("众赢大户室", ((TextView) a.findViewById(R.id.first_item_tuijian_name)).getText().toString());
        // The text-live card's whole text is the failure message, so a failure shows what the card
        // held.
        assertTrue(texts(a.findViewById(R.id.first_text_lin)), ((TextView) a.findViewById(R.id.first_item_zhibo_name1)).length() > 0);
        // Unread badges: the stored push messages (MessageDB) and the site mail (the server's list).
        Button badge = (Button) a.findViewById(R.id.first_xiaoxi_red);
        Button mail = (Button) a.findViewById(R.id.left_drawer_red);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && mail.getVisibility() == View.VISIBLE, 3000);
        // "1" is the single message stored above. The mail badge must equal the number of entries
        // in messages-mail.json whose status is "0".
        assertEquals("1", badge.getText().toString());
        long unread = Json.seedList("messages-mail.json").stream().filter(x -> "0".equals(x.get("status"))).count();
        assertEquals(String.valueOf(unread), mail.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.first_wode_red).getVisibility());

        // The first banner opens its page in the in-app browser (the URL extra).
        banner.getChildAt(0).performClick();
        assertEquals("http://www.tradeapp.example/app/banner/home-1.html", loadedPage(next(a), "白银周评"));
    }

    @Test
    public void tickerShowsEachItemOnceAfterReturningHome() throws Exception {
        MainActivity a = launch();
        TextView ticker = (TextView) a.findViewById(R.id.first_text_real_time);
        waitFor(() -> ticker.length() > 0, 8000);
        String once = ticker.getText().toString();
        // Pauses, stops, restarts and resumes the first launched screen, then lets background
        // tasks finish. The ticker text must be unchanged, not repeated.
        started.get(0).pause().stop().restart().resume();
        finishBackgroundTasks();
        assertEquals(once, ticker.getText().toString());
    }

    @Test
    public void homeTilesOpenTheirScreensOrRefuse() throws Exception {
        MainActivity a = launch();
        // tiles and loggedOut line up by index, and tier5 lines up with the first five tiles. A
        // loggedOut entry holds the class the tile opens, or the toast it shows when nextClass is
        // null.
        int[] tiles = {R.id.first_liner_duokong, R.id.first_liner_guolong, R.id.first_liner_caijing, R.id.first_relate_neican,
                R.id.first_liner_toujiao, R.id.first_text_real_time, R.id.first_top_right};
        String[] loggedOut = {"您的权限不够", "请先登录", CaiJingActivity.class.getName(), "您的权限不够", "请先登录",
                RealTimeNewsActivity.class.getName(), MessageActivity.class.getName()};
        String[] tier5 = {DuoKongPKActivity.class.getName(), CaijingCommentActivity.class.getName(), CaiJingActivity.class.getName(),
                ResearchReportActivity.class.getName(), JinrongbaikeActivity.class.getName()};
        for (int i = 0; i < tiles.length; i++) {
            // Clearing the toast before each click stops an earlier tile's toast from matching.
            ShadowToast.reset();
            a.findViewById(tiles[i]).performClick();
            String shown = nextClass(a);
            assertEquals("tile " + i, loggedOut[i], shown != null ? shown : ShadowToast.getTextOfLatestToast());
        }
        // At tier "5", the first five tiles all open their screens. The last two open without a
        // login and are not tried again.
        loginAs("5");
        for (int i = 0; i < tier5.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals("tile " + i, tier5[i], nextClass(a));
        }
    }

    @Test
    public void textLiveCardRefusesEmptyAndTrialTiers() throws Exception {
        MainActivity a = launch();
        View card = a.findViewById(R.id.first_text_lin);
        // The tap waits until the card shows its room name.
        waitFor(() -> ((TextView) a.findViewById(R.id.first_item_zhibo_name)).length() > 0, 8000);
        card.performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        // Logged out and tier "18" are both refused and start nothing. Tier "2" opens the text
        // room with a non-empty roomid.
        loginAs("18");
        ShadowToast.reset();
        card.performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        loginAs("2");
        card.performClick();
        Intent room = next(a);
        assertEquals(LiveTextFragmentActivity.class.getName(), room.getComponent().getClassName());
        assertFalse(room.getStringExtra("roomid").isEmpty());
    }

    @Test
    public void allWinCardOpensTheRoomForThePremiumTierOnly() throws Exception {
        MainActivity a = launch();
        View card = a.findViewById(R.id.first_allwin);
        waitFor(() -> ((TextView) a.findViewById(R.id.first_item_tuijian_name1)).length() > 0, 8000);
        // Logged out and tier "5" are refused. Only tier "24" opens the room, passing a teacherId
        // from PROFESSORS.
        card.performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        loginAs("5");
        ShadowToast.reset();
        card.performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        loginAs("24");
        card.performClick();
        Intent room = next(a);
        assertEquals(AllWinFragmentActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(PROFESSORS.contains(room.getStringExtra("teacherId")));
    }

    // ---- the discover page ----

    @Test
    public void discoverRowsOpenTheirScreensOrRefuse() throws Exception {
        MainActivity a = launch();
        a.findViewById(R.id.rbFX).performClick();
        ListView list = (ListView) a.findViewById(R.id.listFX);
        // The discover list holds five rows, which line up with opens below.
        assertEquals(5, list.getAdapter().getCount());
        Class<?>[] opens = {RealTimeNewsActivity.class, CaiJingActivity.class, FeiNongActivity.class, null, FamousPulpitActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // performItemClick needs a row view, so the adapter builds one for position i. The
            // position and id are both i.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals("row " + i, opens[i] == null ? null : opens[i].getName(), nextClass(a));
        }
        // Row 3 is the only row that starts nothing while logged out. The latest toast after the
        // loop must be the refusal.
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.find_btn_now).performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.find_jinjie_gaoduan).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.find_jinjie_wangluo).performClick();
        assertEquals("该模块未开放敬请期待！", ShadowToast.getTextOfLatestToast());
        // None of the three buttons started a screen.
        assertNull(next(a));

        // At tier "24", row 3 and the two buttons that refused above now open their screens.
        loginAs("24");
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals(DuoKongPKActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.find_btn_now).performClick();
        assertEquals(AllWinFragmentActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.find_jinjie_gaoduan).performClick();
        assertEquals(JinrongbaikeActivity.class.getName(), nextClass(a));
    }

    // ---- About us, the hotline, the fixed pages ----

    @Test
    public void aboutUsShowsTheVersionAndOpensItsTwoPages() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.left_drawer_about).performClick();
        Intent it = next(main);
        assertEquals(AboutUsActivity.class.getName(), it.getComponent().getClassName());
        // Robolectric records a start without running it, so AboutUsActivity is built from the
        // intent the drawer produced.
        AboutUsActivity about = closedAfterTest(Robolectric.buildActivity(AboutUsActivity.class, it)).setup().get();
        // The content's joined texts must match exactly, including the version "1.0".
        assertEquals("关于我们|关于我们|>|使用说明|当前版本|1.0|", texts(about.findViewById(android.R.id.content)));

        about.findViewById(R.id.layoutCoIntroduce).performClick();
        assertEquals("http://www.tradeapp.example/app/gsjj/", loadedPage(next(about), "公司介绍"));
        about.findViewById(R.id.layoutFunctionIntroduce).performClick();
        assertEquals("http://www.tradeapp.example/app/about2016/index.html", loadedPage(next(about), "使用说明"));
    }

    /** Starts WebViewActivity with the intent, checks its title bar and the page served, and returns the page it loads. */
    private static String loadedPage(Intent it, String title) throws java.io.IOException {
        // Besides the target class, the Title extra and the title bar must both equal title.
        assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(title, it.getStringExtra("Title"));
        WebViewActivity web = closedAfterTest(Robolectric.buildActivity(WebViewActivity.class, it)).setup().get();
        assertEquals(title, ((TextView) web.findViewById(R.id.lblTitleMid)).getText().toString());
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.webViewActivity)).getLastLoadedUrl();
        // The page at the URL the WebView last loaded must have a title element equal to title. A
        // wrong URL therefore fails even when the title bar is right.
        assertTrue(url, fetch(url).contains("<title>" + title + "</title>"));
        return url;
    }

    @Test
    public void hotlineDialsAfterConfirming() {
        MainActivity a = launch();
        a.findViewById(R.id.left_drawer_kefu).performClick();
        // The hotline opens a dialog first, and nothing is dialled before it is confirmed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定拨打咨询热线: 400-000-0000 吗？"));
        assertNull(next(a));
        // The confirm button is found by its text. Confirming must start ACTION_DIAL with the tel:
        // number and dismiss the dialog.
        findButton(d.getWindow().getDecorView(), "确认").performClick();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        assertFalse(d.isShowing());
    }

    /**
     * Depth-first search of the view tree for the first Button whose text matches exactly. It
     * returns null when there is none, and the caller's performClick would then throw
     * NullPointerException.
     */
    private static View findButton(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findButton(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void riskPageFromTheDrawerIsChosenByItsTitle() throws Exception {
        MainActivity a = launch();
        // The drawer item must open WebViewActivity with this title and the risk page's URL.
        a.findViewById(R.id.left_drawer_relat_4).performClick();
        assertEquals("http://www.tradeapp.example/app/fxts/", loadedPage(next(a), "风险提示"));
    }
}
