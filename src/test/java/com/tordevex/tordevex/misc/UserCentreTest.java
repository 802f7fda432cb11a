/*
 * Tests the old user-centre tab, hosted alone in a plain activity, for user "24". Its tier option
 * swaps the menu for an inline WebView that loads the portal's login bridge with the tier page as
 * its back address. Robolectric's WebView loads nothing, so the test follows the bridge with
 * visit, checks that it redirects to the tier page, and uses the cookie it sets to fetch that
 * page. The WeChat option starts its own screen, and the log-out button asks for confirmation,
 * then clears the login, the name and the portal cookie.
 */
package com.tordevex.tordevex.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.lw.Wechat;
import com.tordevex.tordevex.view.Fragment.UserCenterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

/**
 * The old user-centre tab (UserCenterFragment): its pages open inline in a WebView logged
 * in through the portal's login bridge (lw/LwWebView), the WeChat page (lw/Wechat), and log out.
 */
public class UserCentreTest extends MiscTestBase {

    /**
     * The tier page, which the bridge address must name as its back address.
     */
    private static final String MY_TIER = "http://www.portal.example/relocation/quanxian.php";

    @Test
    public void myTierPageWeChatPageAndLogOut() throws Exception {
        // The returned user supplies the login name expected on the tier page.
        Store.User u = loginAs("24");
        UserCenterFragment tab = host(new UserCenterFragment());
        View v = tab.getView();
        View list = v.findViewById(R.id.linear_parentCneter);
        View inline = v.findViewById(R.id.lnear_webCenter);
        WebView web = (WebView) v.findViewById(R.id.webViewActivity);

        v.findViewById(R.id.layoutUserOption).performClick();
        // Opening a page hides the menu list and shows the inline web area.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, inline.getVisibility());
        assertEquals("我的权限", ((TextView) v.findViewById(R.id.web_titleCenter)).getText().toString());
        // String.valueOf turns a null address into "null" while nothing has loaded, so the
        // condition stays false instead of throwing.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("a=app_login"), 5000);
        String login = shadowOf(web).getLastLoadedUrl();
        assertTrue(login, login.endsWith("&backurl=" + MY_TIER));
        Map<String, String> jar = new HashMap<>();
        // The bridge answers with a redirect to the back address and sets a session cookie in jar.
        assertEquals(MY_TIER, visit(login, jar));
        // With that cookie the tier page names this user with their tier.
        assertTrue(visit(MY_TIER, jar).contains(u.loginname + "：尊享版"));
        // The back button returns from the web area to the menu.
        v.findViewById(R.id.imgTitleBackCenter).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, inline.getVisibility());

        v.findViewById(R.id.layoutWeChat).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(Wechat.class.getName(), next.getComponent().getClassName());
        Wechat wechat = closedAfterTest(Robolectric.buildActivity(Wechat.class, next)).setup().get();
        assertTrue(texts(wechat.getWindow().getDecorView()).startsWith("微信公众号|"));

        // Plants a portal cookie so the log-out can be seen to remove it.
        CookieManager.getInstance().setCookie("http://www.portal.example", "PHPSESSID=1");
        // While logged in this button logs out, asking first in a dialog.
        v.findViewById(R.id.btnLogin).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> ok = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText can also match plain text views, so only Buttons are clicked.
        for (View b : ok) {
            if (b instanceof Button) {
                b.performClick();
            }
        }
        assertFalse(UserInfo.isLogin());
        assertFalse(d.isShowing());
        assertEquals("点击登陆", ((TextView) v.findViewById(R.id.lblUserName)).getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.btnLogin).getVisibility());
        // Logging out removes the portal's cookies, so no cookie is returned for the site.
        assertNull(CookieManager.getInstance().getCookie("http://www.portal.example"));
    }
}
