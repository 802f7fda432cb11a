/*
 * Checks the web chat portal tab and the live video player against the stub server. portal() hosts
 * a NewsFragment and waits until its WebView has loaded the login bridge address, and loaded()
 * reads that address back. One test follows the login and the video link into the NewFramentInfo
 * player and its stream path. The other sends a guest and a tier-18 user to the video page and
 * sees the player forward the refusal to WebViewActivity. Both share the `player` field, so the
 * @After method can close whichever player a test opened.
 */
package com.tordevex.tordevex.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.Fragment.NewFramentInfo;
import com.tordevex.tordevex.view.Fragment.NewsFragment;
import com.tordevex.tordevex.view.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

/**
 * The web chat portal (NewsFragment) logs its page in through the portal's login bridge,
 * and its live video link opens the native player (NewFramentInfo), which sends a user the portal
 * turns away to the web live page.
 */
public class WebChatPortalTest extends MiscTestBase {

    private static final String HOME = "http://www.livefinance.example/chat_new/Home/IndexNew/index.html";
    private static final String VIDEO = "http://www.livefinance.example/zhibo/video_Android.php";
    /**
     * The stream address the player should pick up. It is compared only as a whole string.
     */
    private static final String STREAM = "rtmp://live.tradeportal.example/live/a07e7fb07bf54ef885cd9a55c8795887";

    /**
     * Kept in a field, not a local, so that closePlayer() can reach the controller after the test
     * ends.
     */
    private ActivityController<NewFramentInfo> player;

    /** Closing the player stops its poll timer. */
    @After
    public void closePlayer() {
        // The field stays null in a test that never calls open(), so this guard skips the teardown
        // there.
        if (player != null) {
            // Steps the activity through pause, stop and destroy in lifecycle order, so its
            // teardown code runs before the next test.
            player.pause().stop().destroy();
        }
    }

    /** The portal tab of a logged-in user, once its page has loaded its login address. */
    private static NewsFragment portal() {
        NewsFragment tab = host(new NewsFragment());
        // Polls for up to 5000 ms until the WebView's last loaded address contains "a=app_login",
        // because the page loads asynchronously after the fragment is hosted.
        waitFor(() -> loaded(tab).contains("a=app_login"), 5000);
        return tab;
    }

    private static String loaded(NewsFragment tab) {
        // String.valueOf turns a null last-loaded URL into the text "null". That way, contains()
        // in the wait above returns false instead of throwing before anything is loaded.
        return String.valueOf(shadowOf((WebView) tab.getView().findViewById(R.id.web)).getLastLoadedUrl());
    }

    private NewFramentInfo open(Intent intent) {
        // setup() runs the create, start and resume steps. The controller is also stored in
        // `player` so that it is closed after the test.
        player = closedAfterTest(Robolectric.buildActivity(NewFramentInfo.class, intent)).setup();
        return player.get();
    }

    @Test
    public void portalLogsInAndItsVideoLinkPlaysTheLiveStream() throws Exception {
        Store.User u = loginAs("5");
        mondayAt("09:30");
        NewsFragment tab = portal();
        String login = loaded(tab);
        // The login address must carry the user's loginname as a parameter followed by "&", and
        // must end with backurl set to HOME, so the bridge returns to the chat home.
        assertTrue(login, login.contains("&loginname=" + u.loginname + "&") && login.endsWith("&backurl=" + HOME));
        // One map is passed to every visit below, so state from the login visit carries into the
        // later requests.
        Map<String, String> jar = new HashMap<>();
        // A visit to the login address ends on HOME, and the visits to HOME and VIDEO then show
        // the logged-in user's pages.
        assertEquals(HOME, visit(login, jar));
        assertTrue(visit(HOME, jar).contains("欢迎，" + u.loginname));
        assertTrue(visit(VIDEO, jar).contains("<h3>视频直播</h3>"));

        WebView web = (WebView) tab.getView().findViewById(R.id.web);
        // Offers the VIDEO link to the portal's WebViewClient, as a tap on the link would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, VIDEO);
        // The portal stays on HOME, so the link is not loaded in the tab. Instead, it starts the
        // native player checked below.
        assertEquals(HOME, loaded(tab));
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(NewFramentInfo.class.getName(), next.getComponent().getClassName());
        NewFramentInfo live = open(next);
        // `path` is a private field of the player, so it is read by reflection. The player sets it
        // asynchronously, hence the wait.
        waitFor(() -> STREAM.equals(ReflectionHelpers.getField(live, "path")), 5000);
        assertEquals(VIDEO, shadowOf((WebView) live.findViewById(R.id.webViewflagWeb)).getLastLoadedUrl());
    }

    @Test
    public void theVideoPageTurnsAwayGuestsAndTrialUsersToTheLivePage() throws Exception {
        // With an empty map, the video page answers with the app_noLogin address.
        assertEquals("http://www.livefinance.example/app_noLogin/", visit(VIDEO, new HashMap<>()));
        // Tier "18" is the user turned away in this test, as opposed to tier "5" in the first
        // test.
        loginAs("18");
        mondayAt("11:00");
        Map<String, String> jar = new HashMap<>();
        assertEquals(HOME, visit(loaded(portal()), jar));
        String noAccess = visit(VIDEO, jar);
        // The logged-in tier-18 user gets the app_noAccess address instead of the video page.
        assertEquals("http://www.livefinance.example/app_noAccess/", noAccess);

        // An empty Intent is enough here: the test only needs the player's own page.
        NewFramentInfo live = open(new Intent());
        // The player hides its video area (GONE) for this user, which is the sign that it has
        // finished its check.
        waitFor(() -> live.findViewById(R.id.videoViewRel).getVisibility() == View.GONE, 5000);
        WebView page = (WebView) live.findViewById(R.id.webViewflagWeb);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Feeding the refusal address to the player's WebViewClient makes it open WebViewActivity
        // with that address and the title "直播". After that, the player finishes itself.
        client.shouldOverrideUrlLoading(page, noAccess);
        Intent web = shadowOf(live).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("直播", web.getStringExtra("Title"));
        assertEquals(noAccess, web.getStringExtra("URL"));
        assertTrue(live.isFinishing());
    }
}
