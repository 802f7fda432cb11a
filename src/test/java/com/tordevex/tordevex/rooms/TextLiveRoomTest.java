/*
 * Drives the text-live room: the header, trend, quote ticker and the teachers' posts, then the
 * questions tab and the private notes tab, each sent through the teacher-choice dialog. The room
 * is always opened through RoomsTestBase, and openRoom waits until the backend has filled the
 * header. The send, tab and list helpers find the visible tab fragment and work its input and its
 * RecyclerView. Timers run on Robolectric's main looper, which is advanced with idle and idleFor.
 * The later tests check the tier gates, the send cooldown and the incremental poll of posts.
 */
package com.tordevex.tordevex.rooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.NowLive;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.Fragment.MyPaperFragment;
import com.tordevex.tordevex.view.Fragment.ZhibohudongFragment;
import com.tordevex.tordevex.view.LiveTextFragmentActivity;
import com.tordevex.tordevex.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import stubserver.Store;

/**
 * A text-live room (header, trend, quote ticker, the teachers' posts), questions to the
 * teachers and private notes; then the room's rules: status 12 closes it, a wait between sends,
 * and the posts poll only brings what is newer.
 */
public class TextLiveRoomTest extends RoomsTestBase {

    @Test
    public void roomShowsTeachersTrendTickerAndPosts() throws Exception {
        // Logs in with tier "2", a tier that these tests allow into rooms 1 and 2.
        loginAs("2");
        // The market list stores the quotes that the room's ticker reads.
        DataManager.requestMarketProduct(RuntimeEnvironment.getApplication(), "TJPME");
        LiveTextFragmentActivity room = openRoom("1");
        // The toggle unfolds the teacher strip so that its names are laid out.
        room.findViewById(R.id.tb_show).performClick();
        assertEquals("周翰林|高晨|", texts(room.findViewById(R.id.ll_person)));
        assertEquals("复利论金", text(room, R.id.tv_room_name));
        assertEquals("+1260点", text(room, R.id.tv_record));
        assertEquals("今日主题：美元回落，白银关注4000整数关口", text(room, R.id.tv_view_point));
        // The trend view's text is read from its private primaryText field through reflection.
        assertEquals("今日做多", ReflectionHelpers.getField(room.findViewById(R.id.rtv_trend), "primaryText"));
        // The ticker fills after the room opens, so the test waits for the product's entry.
        waitFor(() -> text(room, R.id.live_text_top).contains("[T]现货白银"), 3000);
        // The change is shown in per cent of yesterday's close.
        SingleEntity ag = new ProductDB(room).selectEntity4ProductCode("XAGUSD");
        // The figure sits between the product name and the percent sign, after the last
        // non-breaking space.
        String shown = text(room, R.id.live_text_top).split("现货白银")[1].split("%")[0];
        // The expected change is the absolute change against yesterday's close: a close of 3920
        // against 3900 gives 20 / 3900 * 100 ≈ 0.513. The 0.006 tolerance covers a value shown
        // rounded to two decimals.
        assertEquals(Math.abs(ag.getClosePrice() - ag.getYclose()) / ag.getYclose() * 100,
                Double.parseDouble(shown.substring(shown.lastIndexOf('\u00a0') + 1)), 0.006);

        RecyclerView posts = (RecyclerView) room.findViewById(R.id.now_live_recycle);
        waitFor(() -> posts.getAdapter() != null, 5000);
        // The backend serves three posts for this room.
        assertEquals(3, posts.getAdapter().getItemCount());
        View advice = item(posts, 1);
        assertTrue(texts(advice), texts(advice).startsWith("高晨|"));
        TextView msg = (TextView) advice.findViewById(R.id.now_live_item_msg);
        assertEquals("操作建议：白银3920附近轻仓做多，止损3880，目标3990。", msg.getText().toString());
        // The trading-advice post is shown in the red colour resource.
        assertEquals(room.getResources().getColor(R.color.color_red_e9), msg.getCurrentTextColor());
        assertEquals(View.VISIBLE, item(posts, 2).findViewById(R.id.now_live_item_img).getVisibility());
    }

    @Test
    public void homeRoomListOpensRoomsForMembersOnly() throws Exception {
        // MainActivity is started with no login, so the room list loads for a guest.
        MainActivity main = closedAfterTest(Robolectric.buildActivity(MainActivity.class)).setup().get();
        RecyclerView rooms = (RecyclerView) main.findViewById(R.id.find_wenzi_zhibo);
        // The home screen loads several lists, so this wait is longer than the others.
        waitFor(() -> rooms.getAdapter() != null, 8000);
        assertTrue(texts(item(rooms, 0)), texts(item(rooms, 0)).startsWith("复利论金|人气"));
        loginAs("18");
        // A tier 18 login is refused: a toast appears and no room starts.
        item(rooms, 0).findViewById(R.id.ll_wenzizhibo).performClick();
        assertEquals("您的权限不够", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        loginAs("2");
        item(rooms, 1).findViewById(R.id.ll_wenzizhibo).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("roomid"));
        // The fourth card has no live session, so it shows a toast instead of opening the room.
        item(rooms, 3).findViewById(R.id.ll_wenzizhibo).performClick();
        assertEquals("暂无直播", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void askATeacherAndSeeTheQuestionInTheList() throws Exception {
        // loginAs returns the backend's user record, whose loginname is expected at the head of
        // the new question row.
        Store.User me = loginAs("24");
        LiveTextFragmentActivity room = openRoom("1");
        room.findViewById(R.id.rb_live_interactive).performClick();
        RecyclerView list = list(room, ZhibohudongFragment.class);
        waitFor(() -> list.getAdapter() != null, 5000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(item(list, 0)), texts(item(list, 0)).endsWith("|老师，3950的空单要不要止损？|周翰林:先看3960能否站稳，站稳就离场。|"));
        assertTrue(texts(item(list, 1)), texts(item(list, 1)).endsWith("|今晚有什么数据要关注？|未回复|"));

        // The question goes to the second teacher, picked in the dialog.
        send(room, ZhibohudongFragment.class, "白银今晚能到4000吗？", R.id.rb_teacher_b);
        waitFor(() -> "恭喜，发送互动成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The next poll (every 10 s) brings only the new question.
        waitFor(() -> list.getAdapter().getItemCount() == 3, 15000);
        String mine = texts(item(list, 2));
        assertTrue(mine, mine.startsWith(me.loginname + "|"));
        assertTrue(mine, mine.endsWith("|白银今晚能到4000吗？|未回复|"));
    }

    @Test
    public void sendANoteAndFindItInMyNotes() throws Exception {
        // A tier 5 login may send notes in room 2.
        Store.User me = loginAs("5");
        LiveTextFragmentActivity room = openRoom("2");
        room.findViewById(R.id.rb_my_note).performClick();
        send(room, MyPaperFragment.class, "老师，黄金空单止损设在哪里合适？", R.id.rb_teacher_a);
        waitFor(() -> "恭喜，发送纸条成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // The notes come back when the room is opened again.
        LiveTextFragmentActivity again = openRoom("2");
        again.findViewById(R.id.rb_my_note).performClick();
        RecyclerView notes = list(again, MyPaperFragment.class);
        waitFor(() -> notes.getAdapter() != null, 5000);
        assertEquals(1, notes.getAdapter().getItemCount());
        String note = texts(item(notes, 0));
        // The row begins with the sender and the note, followed by the teacher chosen in the
        // dialog.
        assertTrue(note, note.startsWith(me.loginname + "|老师，黄金空单止损设在哪里合适？|高晨|"));
        assertTrue(note, note.endsWith("|未回复|"));
    }

    @Test
    public void status12ClosesTheRoom() throws Exception {
        String refused = "您的权限不够，请升级后再进入直播室";
        // A guest's room closes as soon as the backend refuses access.
        LiveTextFragmentActivity guest = room("1");
        waitFor(guest::isFinishing, 5000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        loginAs("18");
        LiveTextFragmentActivity trial = room("1");
        waitFor(trial::isFinishing, 5000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // A member who loses the tier in the room: the question list only folds the teachers away
        // (1010), the notes list closes the room (1007).
        Store.User u = loginAs("24");
        LiveTextFragmentActivity room = openRoom("3");
        RecyclerView posts = (RecyclerView) room.findViewById(R.id.now_live_recycle);
        waitFor(() -> posts.getAdapter() != null, 5000);
        ToggleButton teachers = (ToggleButton) room.findViewById(R.id.tb_show);
        teachers.performClick();
        assertTrue(teachers.isChecked());
        // The tier is changed on the backend's user record while the room is open, so only the
        // next request sees it.
        u.phpcmsGid = "18";
        room.findViewById(R.id.rb_live_interactive).performClick();
        // The questions tab reacts by folding the teacher strip, and the room stays open.
        waitFor(() -> !teachers.isChecked(), 5000);
        assertFalse(room.isFinishing());
        // The notes tab, with the same tier, closes the room and shows the refusal toast.
        room.findViewById(R.id.rb_my_note).performClick();
        waitFor(room::isFinishing, 5000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSentQuestionBlocksTheButtonFor20Seconds() throws Exception {
        loginAs("24");
        LiveTextFragmentActivity room = openRoom("4");
        room.findViewById(R.id.rb_live_interactive).performClick();
        // The button is looked up once and checked again after every step of the cooldown.
        Button sendButton = (Button) tab(room, ZhibohudongFragment.class).findViewById(R.id.btn_send);
        // An empty message is rejected before any request, and the button stays clickable.
        send(room, ZhibohudongFragment.class, "", R.id.rb_teacher_a);
        assertEquals("互动消息不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sendButton.isClickable());

        send(room, ZhibohudongFragment.class, "金银比价还会回落吗？", R.id.rb_teacher_a);
        waitFor(() -> "恭喜，发送互动成功！".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The countdown shows 20 or 19 seconds, depending on whether a tick has already run.
        assertTrue(sendButton.getText().toString().matches("(19|20)秒"));
        assertFalse(sendButton.isClickable());
        // After 12 more seconds, 7 or 8 seconds remain, and the button is still blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(sendButton.getText().toString().matches("[78]秒"));
        assertFalse(sendButton.isClickable());
        // At 21 s in total the 20 s cooldown is over, so the label and the click come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("发送", sendButton.getText().toString());
        assertTrue(sendButton.isClickable());
    }

    @Test
    public void postsPollBringsOnlyNewerPosts() throws Exception {
        loginAs("2");
        String me = UserInfo.getUserId();
        // A null date asks for every post in the room.
        List<NowLive> all = DataManager.postNowLive(me, null, "1");
        assertEquals(3, all.size());
        // Passing the first post's date returns the two after it, so the list comes oldest first.
        List<NowLive> newer = DataManager.postNowLive(me, all.get(0).getUPDATE_DATE(), "1");
        assertEquals(2, newer.size());
        assertEquals(all.get(1).getCONTENT(), newer.get(0).getCONTENT());
        // The newest post's date returns nothing, so the poll only brings posts strictly newer
        // than the date given.
        assertTrue(DataManager.postNowLive(me, all.get(2).getUPDATE_DATE(), "1").isEmpty());
    }

    /** Uncovers the tab's input, types the text, sends, and picks the teacher in the dialog. */
    private static void send(LiveTextFragmentActivity room, Class<? extends Fragment> tab, String message, int teacher) {
        View v = tab(room, tab);
        // The input stays hidden until this view is clicked.
        v.findViewById(R.id.tv_show_edittext).performClick();
        ((EditText) v.findViewById(R.id.et_my_paper)).setText(message);
        v.findViewById(R.id.btn_send).performClick();
        // The teacher choice is taken from the dialog that the send button just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().findViewById(teacher).performClick();
        dialog.getWindow().findViewById(R.id.confirm).performClick();
        // Running the main looper's pending work lets the send's callbacks and toasts happen
        // before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the room's tab fragment of that class, once it is shown. */
    private static View tab(LiveTextFragmentActivity room, Class<? extends Fragment> tab) {
        // The array carries the match out of the lambda passed to waitFor.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                // Fragments that are attached but hidden are skipped, and the last visible match
                // is kept.
                if (tab.isInstance(f) && f.isVisible()) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        }, 5000);
        // getView returns the fragment's root view, where the tab's input and list are found.
        return found[0].getView();
    }

    private static RecyclerView list(LiveTextFragmentActivity room, Class<? extends Fragment> tab) {
        // Both tabs use the same RecyclerView id, so one lookup serves either fragment.
        return (RecyclerView) tab(room, tab).findViewById(R.id.my_paper_recycle);
    }

    private static String text(LiveTextFragmentActivity a, int id) {
        // The text is read from a TextView found by id in the room.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
