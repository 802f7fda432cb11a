/*
 * Tests of the site mail screens, driven under Robolectric against the server's seeded mail for
 * the user that loginAs("18") signs in. The list screen is turned into one comma-joined string of
 * titles, with "*" after each unread one (rows), and the server's copy is turned into a string the
 * same way (serverMail), so each step compares two strings. List and detail loads finish after
 * setup, so the checks wait for a condition with waitFor rather than asserting at once. The
 * drawer's unread count on MainActivity is read again by taking that activity through stop and
 * resume.
 */
package com.tordevex.tordevex.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.InSMS;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.FindView.InternalSMSActivity;
import com.tordevex.tordevex.view.FindView.InternalSMSDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's site mail (seeded by the server, newest first) with the unread count
 * on the drawer, the detail, and marking read and deleting by swipe and in edit mode.
 */
public class SiteMailTest extends AppTestBase {

    private static final String NFP = "非农数据前瞻提醒";
    private static final String SHOWS = "本周直播节目安排";
    private static final String TIERS = "体验版权限说明";
    private static final String WELCOME = "欢迎使用示例投顾";

    private static ActivityController<MainActivity> launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup() takes the activity through create, start and resume, so its views exist and its
        // loads have begun when this returns.
        return closedAfterTest(Robolectric.buildActivity(MainActivity.class, launch)).setup();
    }

    private static InternalSMSActivity open(Intent it) {
        return closedAfterTest(Robolectric.buildActivity(InternalSMSActivity.class, it)).setup().get();
    }

    private static RecyclerView list(InternalSMSActivity a) {
        return (RecyclerView) a.findViewById(R.id.sms_list);
    }

    /**
     * getChildAt indexes only the child views that are laid out, so an index equals a list
     * position only while the list sits at its top with those rows laid out; every test here
     * relies on that.
     */
    private static View row(InternalSMSActivity a, int i) {
        return list(a).getChildAt(i);
    }

    /** The titles shown, top to bottom, each marked "*" while its unread dot shows. */
    private static String rows(InternalSMSActivity a) {
        List<String> out = new ArrayList<>();
        RecyclerView l = list(a);
        for (int i = 0; i < l.getChildCount(); i++) {
            View r = l.getChildAt(i);
            // A row counts as read when the dot is INVISIBLE or GONE; only VISIBLE marks it
            // unread.
            boolean unread = r.findViewById(R.id.sms_item_red).getVisibility() == View.VISIBLE;
            out.add(((TextView) r.findViewById(R.id.sms_item_msg)).getText() + (unread ? "*" : ""));
        }
        // With NFP and SHOWS unread and nothing else shown this gives NFP + "*," + SHOWS + "*";
        // with no children it gives "".
        return String.join(",", out);
    }

    private static void waitForRows(InternalSMSActivity a, String expected) {
        try {
            // 8000 ms covers the list's load from the server.
            waitFor(() -> expected.equals(rows(a)), 8000);
        } catch (AssertionError e) {
            // The new error carries both strings so a failure shows what the list held; the
            // original error is not kept as its cause.
            throw new AssertionError("rows " + rows(a) + ", expected " + expected);
        }
    }

    /** The user's mail on the server, as the app lists it: "title*" for unread. */
    private static String serverMail() throws Exception {
        List<String> out = new ArrayList<>();
        // Reads the server's list directly through DataManager for the logged-in user, independent
        // of any screen; status "0" is the only value mapped to unread.
        for (InSMS m : DataManager.getMailList(UserInfo.getUserId())) {
            out.add(m.getTitle() + ("0".equals(m.getStatus()) ? "*" : ""));
        }
        return String.join(",", out);
    }

    @Test
    public void drawerCountsUnreadMailAndTheListOpensADetailThatReadsIt() throws Exception {
        loginAs("18");
        ActivityController<MainActivity> home = launch();
        MainActivity main = home.get();
        TextView count = (TextView) main.findViewById(R.id.left_drawer_red);
        // The count view stays hidden until the unread count has loaded; three of the four seeded
        // mails are unread.
        waitFor(() -> count.getVisibility() == View.VISIBLE, 8000);
        assertEquals("3", count.getText().toString());

        // Robolectric only records the started intent, so the test checks where it points and
        // builds the screen from it itself.
        main.findViewById(R.id.left_drawer_relat_3).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(InternalSMSActivity.class.getName(), it.getComponent().getClassName());
        InternalSMSActivity a = open(it);
        waitForRows(a, NFP + "*," + SHOWS + "*," + TIERS + "*," + WELCOME);
        assertEquals("10分钟前", ((TextView) row(a, 0).findViewById(R.id.sms_item_time)).getText().toString());

        // Row 1 is SHOWS; tapping its body opens the detail for that mail.
        row(a, 1).findViewById(R.id.intermal_sms_item_liner).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(InternalSMSDetailsActivity.class.getName(), detail.getComponent().getClassName());
        InternalSMSDetailsActivity d = closedAfterTest(Robolectric.buildActivity(InternalSMSDetailsActivity.class, detail)).setup().get();
        TextView title = (TextView) d.findViewById(R.id.sms_detail_title);
        // A non-empty title marks the detail's load as done.
        waitFor(() -> title.length() > 0, 8000);
        assertEquals(SHOWS, title.getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.sms_detail_msg)).getText().toString().startsWith("本周一至周五 20:00"));
        assertTrue(((TextView) d.findViewById(R.id.sms_detail_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // The list shown again, and the drawer, count the opened mail as read.
        InternalSMSActivity b = open(it);
        // Opening the detail is what marked SHOWS read: the rebuilt list drops only its star.
        waitForRows(b, NFP + "*," + SHOWS + "," + TIERS + "*," + WELCOME);
        // Cycling MainActivity back to resumed makes the drawer fetch its count again, now 2.
        home.pause().stop().restart().start().resume();
        waitFor(() -> "2".equals(count.getText().toString()), 8000);

        // All read: the drawer's count goes.
        b.findViewById(R.id.lblTitleRight).performClick();
        // The right title button enters edit mode and the left one selects every row, after which
        // its label switches to the cancel-all text.
        b.findViewById(R.id.lblTitleleft).performClick();
        assertEquals("取消全选", ((TextView) b.findViewById(R.id.lblTitleleft)).getText().toString());
        // Marking all four read in one request removes every star.
        b.findViewById(R.id.intermal_sms_bottom_read).performClick();
        waitForRows(b, NFP + "," + SHOWS + "," + TIERS + "," + WELCOME);
        home.pause().stop().restart().start().resume();
        // With nothing unread the count view is hidden rather than showing 0.
        waitFor(() -> count.getVisibility() == View.GONE, 8000);

        // An id that is not the user's shows the failure toast.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), InternalSMSDetailsActivity.class).putExtra("id", "1");
        closedAfterTest(Robolectric.buildActivity(InternalSMSDetailsActivity.class, other)).setup();
        // The detail reports a failed request by toast instead of showing another user's mail.
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()), 8000);
    }

    @Test
    public void swipeMarksOneMailReadAndDeletesAnother() throws Exception {
        loginAs("18");
        // Opens the list directly, without going through the drawer.
        InternalSMSActivity a = open(new Intent(RuntimeEnvironment.getApplication(), InternalSMSActivity.class));
        waitForRows(a, NFP + "*," + SHOWS + "*," + TIERS + "*," + WELCOME);

        ((SwipeLayout) row(a, 0).findViewById(R.id.sms_item_swipe)).open();
        // The read button is reached only after the row's swipe layout is opened.
        row(a, 0).findViewById(R.id.sms_item_read).performClick();
        waitForRows(a, NFP + "," + SHOWS + "*," + TIERS + "*," + WELCOME);
        ((SwipeLayout) row(a, 2).findViewById(R.id.sms_item_swipe)).open();
        // Row 2 is TIERS at this point.
        row(a, 2).findViewById(R.id.sms_item_delete).performClick();
        waitForRows(a, NFP + "," + SHOWS + "*," + WELCOME);
        // The server agrees with the screen: the read and the delete were both stored, not only
        // shown.
        assertEquals(NFP + "," + SHOWS + "*," + WELCOME, serverMail());

        // Two deletes before the first reply: the second takes its own mail, which moved up.
        ((SwipeLayout) row(a, 0).findViewById(R.id.sms_item_swipe)).open();
        // Deletes row 0 (NFP) while rows still show NFP, SHOWS, WELCOME.
        row(a, 0).findViewById(R.id.sms_item_delete).performClick();
        ((SwipeLayout) row(a, 1).findViewById(R.id.sms_item_swipe)).open();
        // Row 1 is SHOWS when tapped; once NFP goes, SHOWS is at position 0, so acting on position
        // 1 would take WELCOME, and the asserted WELCOME-only list proves SHOWS was the mail
        // deleted.
        row(a, 1).findViewById(R.id.sms_item_delete).performClick();
        waitForRows(a, WELCOME);
        assertEquals(WELCOME, serverMail());
    }

    /** Edit mode: select all and none, then read and delete the checked mails, several at once. */
    @Test
    public void editModeReadsAndDeletesOnlyTheCheckedMails() throws Exception {
        loginAs("18");
        InternalSMSActivity a = open(new Intent(RuntimeEnvironment.getApplication(), InternalSMSActivity.class));
        waitForRows(a, NFP + "*," + SHOWS + "*," + TIERS + "*," + WELCOME);
        TextView edit = (TextView) a.findViewById(R.id.lblTitleRight);
        TextView all = (TextView) a.findViewById(R.id.lblTitleleft);
        // In edit mode the right button's label becomes the cancel text and the bottom bar with
        // read and delete appears.
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.intermal_sms_bottom).getVisibility());
        all.performClick();
        // One digit per row, "1" for checked, so four rows all checked give "1111".
        waitFor(() -> checked(a).equals("1111"), 3000);
        // Leaving and entering edit mode again starts over from "select all".
        edit.performClick();
        // The second click enters edit mode again; the select-all that follows must check every
        // row, not clear them.
        edit.performClick();
        all.performClick();
        waitFor(() -> checked(a).equals("1111"), 3000);
        all.performClick();
        // A second select-all clears every box and the label returns to the select-all text.
        waitFor(() -> checked(a).equals("0000"), 3000);
        assertEquals("全选", all.getText().toString());

        check(a, 0);
        check(a, 2);
        // Rows 0 and 2 are NFP and TIERS, so SHOWS (still unread) and WELCOME remain.
        a.findViewById(R.id.intermal_sms_bottom_delete).performClick();
        waitForRows(a, SHOWS + "*," + WELCOME);
        // Deleting keeps the screen in edit mode.
        assertEquals("取消", edit.getText().toString());
        // So does a delete.
        all.performClick();
        // Two rows remain, so the select-all pattern is now "11".
        waitFor(() -> checked(a).equals("11"), 3000);
        all.performClick();
        waitFor(() -> checked(a).equals("00"), 3000);

        check(a, 0);
        // Only row 0 (SHOWS) is checked, so only it loses its star.
        a.findViewById(R.id.intermal_sms_bottom_read).performClick();
        waitForRows(a, SHOWS + "," + WELCOME);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Only WELCOME is checked before this delete, and SHOWS survives it, so the earlier read
        // left row 0 unchecked.
        check(a, 1);
        a.findViewById(R.id.intermal_sms_bottom_delete).performClick();
        waitForRows(a, SHOWS);
        assertEquals(SHOWS, serverMail());
        // Leaving edit mode restores the edit label and hides the bottom bar.
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.intermal_sms_bottom).getVisibility());
    }

    /** Deleting all mail leaves only the placeholder, which goes again once there is mail. */
    @Test
    public void deletingAllMailEmptiesTheListUntilMailComesBack() throws Exception {
        loginAs("18");
        // Built with no intent, unlike the other tests, and the controller is kept so the screen
        // can be resumed later.
        ActivityController<InternalSMSActivity> c = closedAfterTest(Robolectric.buildActivity(InternalSMSActivity.class)).setup();
        InternalSMSActivity a = c.get();
        String seeded = NFP + "*," + SHOWS + "*," + TIERS + "*," + WELCOME;
        waitForRows(a, seeded);
        a.findViewById(R.id.lblTitleRight).performClick();
        a.findViewById(R.id.lblTitleleft).performClick();
        // Select-all then delete removes all four mails in one step.
        a.findViewById(R.id.intermal_sms_bottom_delete).performClick();
        View none = a.findViewById(R.id.intermal_sms_null);
        waitFor(() -> none.getVisibility() == View.VISIBLE, 8000);
        // With no mail there are no row children at all, beside the placeholder.
        waitForRows(a, "");
        // With no mail left, edit mode ends.
        assertEquals("编辑", ((TextView) a.findViewById(R.id.lblTitleRight)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.intermal_sms_bottom).getVisibility());
        // The back button shows again once edit mode has ended.
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgTitleBack).getVisibility());
        loginAs("18"); // another user, whose mail the server seeds
        // Coming back to the screen loads the list again, now the new user's four seeded mails,
        // and the placeholder hides.
        c.pause().stop().restart().resume();
        waitForRows(a, seeded);
        assertEquals(View.GONE, none.getVisibility());
    }

    private static void check(InternalSMSActivity a, int i) {
        row(a, i).findViewById(R.id.sms_item_check).performClick();
    }

    /**
     * Reads each laid-out row's checkbox in order; checking rows 0 and 2 of four gives "1010".
     */
    private static String checked(InternalSMSActivity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list(a).getChildCount(); i++) {
            b.append(((CheckBox) row(a, i).findViewById(R.id.sms_item_check)).isChecked() ? '1' : '0');
        }
        return b.toString();
    }
}
