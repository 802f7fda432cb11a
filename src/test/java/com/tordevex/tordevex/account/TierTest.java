/*
 * Checks that the drawer in MainActivity and the tier page JurisdictionActivity follow the
 * logged-in user's group and end date in the Store. A trial user is checked first. Then a paid
 * user logs in while the same MainActivity stays alive, and the controller's restart makes the
 * drawer show the new tier before the tier page is reopened.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.FindView.JurisdictionActivity;
import com.tordevex.tordevex.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** The tier badge and expiry in the drawer, and the tier page. */
public class TierTest extends AccountTestBase {

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static int badge(MainActivity main) {
        // The badge is compared by the drawable resource it was created from, since the ImageView
        // holds only a Drawable.
        return shadowOf(((ImageView) main.findViewById(R.id.left_drawer_lv)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The tier row starts JurisdictionActivity, and building it from that Intent keeps the app's
     * extras.
     */
    private static JurisdictionActivity tierPage(MainActivity main) {
        main.findViewById(R.id.left_drawer_relat_1).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        return closedAfterTest(Robolectric.buildActivity(JurisdictionActivity.class, it)).setup().get();
    }

    @Test
    public void drawerBadgeExpiryAndTierPageFollowTheTier() throws Exception {
        Store.User trial = server.store.addUser(unique("trial"), "pw1234", "");
        login(trial.loginname, "pw1234");
        ActivityController<MainActivity> c = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup();
        MainActivity main = c.get();
        assertEquals(R.drawable.icon_lv0, badge(main));
        // A user with no end date gets the label with nothing after the colon.
        assertEquals("权限到期时间：", text(main, R.id.left_drawer_expire).getText().toString());
        JurisdictionActivity j = tierPage(main);
        assertEquals("体验版", text(j, R.id.quanxian_top_middle_text).getText().toString());
        assertEquals(Color.parseColor("#ff9900"), text(j, R.id.quanxian_top_middle_text).getCurrentTextColor());
        assertEquals("8项", text(j, R.id.quanxian_middle_num).getText().toString());
        // On the lowest tier the left arrow is hidden.
        assertEquals(View.GONE, j.findViewById(R.id.quanxian_top_left).getVisibility());

        Store.User paid = server.store.addUser(unique("paid"), "pw1234", "");
        paid.phpcmsGid = "5";
        // Group "5" with this end date is expected to show badge icon_lv2 and the date 2030-01-01.
        paid.enddate = "1893499200";
        login(paid.loginname, "pw1234");
        c.pause().stop().restart().resume();
        assertEquals(R.drawable.icon_lv2, badge(main));
        assertEquals("权限到期时间：2030-01-01", text(main, R.id.left_drawer_expire).getText().toString());
        j = tierPage(main);
        assertEquals("乾坤版", text(j, R.id.quanxian_top_middle_text).getText().toString());
        assertEquals(Color.parseColor("#ff9900"), text(j, R.id.quanxian_top_middle_text).getCurrentTextColor());
        assertEquals("12项", text(j, R.id.quanxian_middle_num).getText().toString());
        // The right arrow steps up to the next tier. On the top tier it is hidden, the left
        // arrow's text takes the highlight colour, and the list holds 13 rows, one per item
        // counted.
        j.findViewById(R.id.quanxian_top_right).performClick();
        assertEquals("尊享版", text(j, R.id.quanxian_top_middle_text).getText().toString());
        assertEquals("13项", text(j, R.id.quanxian_middle_num).getText().toString());
        assertEquals(View.GONE, j.findViewById(R.id.quanxian_top_right).getVisibility());
        assertEquals(Color.parseColor("#ff9900"), text(j, R.id.quanxian_top_left_text).getCurrentTextColor());
        assertEquals(13, ((RecyclerView) j.findViewById(R.id.quanxian_bottom)).getAdapter().getItemCount());
    }
}
