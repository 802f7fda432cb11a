/*
 * Drives the premium room end to end under Robolectric against the stub server. Each test logs in
 * and opens AllWinFragmentActivity, either from the discover page or by analyst id. It then clicks
 * through the stream, pinned, history and one-to-one tabs and the detail and comment screens they
 * start. Rows and headers are compared as their TextViews' texts, each followed by "|", and
 * waitFor calls give the stub's replies time to land. Each started screen is built from the intent
 * that the previous click queued, so every next(...) must come right after the click that asked
 * for it.
 */
package com.tordevex.tordevex.allwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.helper.StrategyHelper;
import com.tordevex.tordevex.mykeyboard.OneKeyBoard;
import com.tordevex.tordevex.view.AllWinFragmentActivity;
import com.tordevex.tordevex.view.FocusDetailActivity;
import com.tordevex.tordevex.view.LiveDetailActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.PostCommentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.AllWin;
import stubserver.Store;

/** The premium room's stream, posts and replies, pinned post, strategies and one-to-one. */
public class AllWinJobsTest extends AllWinTestBase {

    /**
     * Reaches the room without a teacherId, as from the discover page, and lands on 周明远, the
     * analyst that publish("48") later posts for.
     */
    @Test
    public void enterFromDiscoverFollowTheStreamSwitchAnalystAndGoToTop() throws Exception {
        loginAs("24");
        // The intent a launcher tap sends, so MainActivity starts as it does for a user.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity main = start(MainActivity.class, launch);
        main.findViewById(R.id.find_btn_now).performClick();
        AllWinFragmentActivity room = next(main, AllWinFragmentActivity.class);
        // The stream's adapter is only there once the first page has loaded; 8 s covers the stub's
        // first answer.
        waitFor(() -> list(room).getAdapter() != null, 8000);
        // The analyst header in view order, ending with the switch button's label.
        assertEquals("周明远|首席分析师|中线趋势，重视仓位管理|切换|", texts(room.findViewById(R.id.rl_layout)));
        RecyclerView stream = list(room);
        int posts = count(stream);
        // Posts are located by text, not position, so the checks hold whatever order the seed
        // gives.
        int oil = row(stream, "青商油午后放量上攻");
        assertTrue(texts(item(stream, oil)), texts(item(stream, oil)).startsWith("周明远|2024-06-03 14:05|"));
        // Its two pictures: a tap opens the viewer at that picture.
        ((ViewGroup) item(stream, oil).findViewById(R.id.iv_ngrid_layout)).getChildAt(1).performClick();
        // Child 1 is the second of the two pictures, so the viewer's counter reads 2/2.
        assertEquals("2/2|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Rows are newest first, so the row after the oil post is the older warning post.
        View warning = item(stream, oil + 1);
        assertTrue(texts(warning), texts(warning).contains("|提醒：今晚20:30公布美国非农数据"));
        // Warning posts are drawn in red, as the pinned post is further on.
        assertEquals(room.getResources().getColor(R.color.red), ((TextView) warning.findViewById(R.id.etv_content)).getCurrentTextColor());

        // A new post comes with the next poll (every 15 s), in front of the others, and the list
        // is told of the row it gained.
        int[] inserted = {0};
        // Counts the rows announced as inserted; a full data-set refresh would not call
        // onItemRangeInserted, which leaves 0 and fails the check for exactly 1.
        stream.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int n) {
                inserted[0] += n;
            }
        });
        AllWin.room().publish("48", "白银站上3960，多单继续持有。");
        // 20 s leaves room for one whole 15 s poll after the publish.
        waitFor(() -> count(stream) == posts + 1, 20000);
        // The new post lands at row 0, ahead of the seeded ones.
        assertTrue(texts(item(stream, 0)), texts(item(stream, 0)).contains("|白银站上3960，多单继续持有。|"));
        assertEquals(1, inserted[0]);

        // Away from the top the go-to-top button shows, and takes the list back up.
        ((LinearLayoutManager) stream.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        waitFor(() -> room.findViewById(R.id.go_to_top).getVisibility() == View.VISIBLE, 3000);
        room.findViewById(R.id.go_to_top).performClick();
        waitFor(() -> ((LinearLayoutManager) stream.getLayoutManager()).findFirstVisibleItemPosition() == 0, 3000);
        // Once back at row 0 the button hides again.
        assertEquals(View.GONE, room.findViewById(R.id.go_to_top).getVisibility());

        // The name changes at once; the new analyst's two posts follow when the stub answers.
        room.findViewById(R.id.tv_switch).performClick();
        assertEquals("林若溪", text(room, R.id.tv_analyst_name));
        waitFor(() -> count(list(room)) == 2, 5000);
        assertTrue(texts(item(list(room), 0)), texts(item(list(room), 0)).startsWith("林若溪|2024-06-03 10:30|青贵银短线跌破"));
    }

    @Test
    public void likeAPostReadItsRepliesAndComment() throws Exception {
        Store.User me = loginAs("24");
        AllWinFragmentActivity room = openRoom("48");
        RecyclerView stream = list(room);
        int i = row(stream, "提醒：今晚20:30公布美国非农数据");
        // The count is read first so the check needs no fixed seed value: 7 before must read 8
        // after.
        int likes = Integer.parseInt(text(item(stream, i), R.id.tv_praise_count));
        item(stream, i).findViewById(R.id.ll_praise).performClick();
        waitFor(() -> text(item(stream, i), R.id.tv_praise_count).equals(String.valueOf(likes + 1)), 5000);
        // A liked post's count turns orange.
        assertEquals(room.getResources().getColor(R.color.orange),
                ((TextView) item(stream, i).findViewById(R.id.tv_praise_count)).getCurrentTextColor());

        // The post with its replies, ten a page, newest first.
        item(stream, i).findViewById(R.id.ll_info).performClick();
        LiveDetailActivity detail = next(room, LiveDetailActivity.class);
        // The detail's first page holds ten replies; twelve exist, so two wait behind the footer.
        waitFor(() -> replies(detail).size() == 10, 5000);
        assertEquals("周明远", text(detail, R.id.tv_name));
        assertTrue(texts(detail.findViewById(R.id.tv_detatil)).startsWith("提醒：今晚20:30公布美国非农数据"));
        // Replies are newest first, so index 0 is the latest one.
        assertEquals("海风|2024-06-03 13:20|空仓等数据。|", replies(detail).get(0));
        // The analyst's answers carry the name of the user they reply to.
        assertEquals("周明远|2024-06-03 12:30|回复@金银花：会的，20:00开始。|", replies(detail).get(2));
        loadMore(detail);
        // The second page is appended to the first: 10 + 2 = 12.
        waitFor(() -> replies(detail).size() == 12, 5000);
        assertEquals("稳健投资|2024-06-03 11:25|收到，今晚空仓观望。|", replies(detail).get(11));
        // The comment tab's label carries the total, spaces included.
        assertEquals(" 评论 12 ", text(detail.findViewById(R.id.fv_top_filter), R.id.fv_top_comment));

        detail.findViewById(R.id.tv_jump_to_comment).performClick();
        PostCommentActivity post = next(detail, PostCommentActivity.class);
        // The comment screen's title tells where the comment goes: 互动直播 for stream posts, 置顶消息 for
        // the pinned post further on.
        assertEquals("互动直播", text(post, R.id.tv_title));
        ((EditText) post.findViewById(R.id.et_comment)).setText("数据前已经减仓了");
        post.findViewById(R.id.btn_send).performClick();
        // A sent comment closes the screen, and only then is the success toast checked.
        waitFor(post::isFinishing, 5000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // The comment shows when the post is loaded next.
        item(stream, i).findViewById(R.id.ll_comment).performClick();
        LiveDetailActivity again = next(room, LiveDetailActivity.class);
        waitFor(() -> replies(again).size() == 10, 5000);
        // The reply is posted under the login name of the user the stub signed in.
        assertTrue(replies(again).get(0), replies(again).get(0).startsWith(me.loginname + "|"));
        assertTrue(replies(again).get(0), replies(again).get(0).endsWith("|数据前已经减仓了|"));
    }

    @Test
    public void thePinnedPostItsLikeRepliesAndComment() throws Exception {
        Store.User me = loginAs("24");
        AllWinFragmentActivity room = openRoom("48");
        // The pinned tab's list shares the stream's id, so list(room) finds its single row.
        tab(room, R.id.rb_focus);
        waitFor(() -> count(list(room)) == 1 && row(list(room), "【置顶】") == 0, 5000);
        View pinned = item(list(room), 0);
        // Line breaks in the pinned text survive into the row.
        assertTrue(texts(pinned), texts(pinned).startsWith("周明远|2024-06-03 08:00|【置顶】本周操作纪律：\n1. 单笔亏损不超过本金2%；\n"));
        assertEquals(room.getResources().getColor(R.color.red), ((TextView) pinned.findViewById(R.id.etv_content)).getCurrentTextColor());
        int likes = Integer.parseInt(text(pinned, R.id.tv_praise_count));
        pinned.findViewById(R.id.ll_praise).performClick();
        waitFor(() -> text(item(list(room), 0), R.id.tv_praise_count).equals(String.valueOf(likes + 1)), 5000);

        item(list(room), 0).findViewById(R.id.ll_info).performClick();
        FocusDetailActivity detail = next(room, FocusDetailActivity.class);
        // The reply count is kept as it loads, so the check after commenting expects exactly one
        // more.
        waitFor(() -> replies(detail).size() >= 2, 5000);
        int replies = replies(detail).size();
        // Newest first, so the second-to-last row is the second-oldest reply.
        assertEquals("周明远|2024-06-03 08:20|回复@晨曦：坚持执行就好。|", replies(detail).get(replies - 2));
        detail.findViewById(R.id.tv_jump_to_comment).performClick();
        PostCommentActivity post = next(detail, PostCommentActivity.class);
        assertEquals("置顶消息", text(post, R.id.tv_title));
        ((EditText) post.findViewById(R.id.et_comment)).setText("第三条最难做到");
        post.findViewById(R.id.btn_send).performClick();
        waitFor(post::isFinishing, 5000);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Reopened from the room, the detail loads again with the new comment on top.
        item(list(room), 0).findViewById(R.id.ll_comment).performClick();
        FocusDetailActivity again = next(room, FocusDetailActivity.class);
        waitFor(() -> replies(again).size() == replies + 1, 5000);
        assertTrue(replies(again).get(0), replies(again).get(0).startsWith(me.loginname + "|"));
        assertTrue(replies(again).get(0), replies(again).get(0).endsWith("|第三条最难做到|"));

        // Another analyst's pinned post, and one without.
        room.findViewById(R.id.tv_switch).performClick();
        waitFor(() -> row(list(room), "【置顶】本月白银关键位一览") == 0, 5000);
        room.findViewById(R.id.tv_switch).performClick();
        assertEquals("赵启航", text(room, R.id.tv_analyst_name));
        // The third analyst has none: the list shows but stays empty, with the placeholder text
        // set.
        waitFor(() -> room.findViewById(R.id.lv_interative_live).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, count(list(room)));
        assertEquals("暂无动态", text(room, R.id.tv_test));
    }

    @Test
    public void todaysStrategyAndTheStrategiesOfAPickedDate() throws Exception {
        loginAs("24");
        AllWinFragmentActivity room = openRoom("48");
        // The strategy button shows today's strategy in a StrategyHelper dialog once the stub
        // answers.
        room.findViewById(R.id.celue).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StrategyHelper, 5000);
        Dialog strategy = ShadowDialog.getLatestDialog();
        // The stub dates the strategy today, so the expected text is built from LocalDate.now() in
        // its yyyy-MM-dd form.
        assertEquals("青商油|做空|建仓时间：" + LocalDate.now() + " 13:45|建仓点位|512.5|止盈点位|498.0|止损点位|519.0|",
                texts(strategy.findViewById(R.id.rl_layout)));
        // Tapping the card dismisses the dialog.
        strategy.findViewById(R.id.rl_layout).performClick();
        assertFalse(strategy.isShowing());

        tab(room, R.id.rb_history);
        // The history tab starts on today: two strategies, the 13:45 one above the 09:30 one.
        waitFor(() -> count(list(room)) == 2, 5000);
        assertEquals("青商油|" + LocalDate.now() + " 13:45|做空|建仓点位|512.5|止盈点位|498.0|止损点位|519.0|", texts(item(list(room), 0)));
        assertEquals("沥青|" + LocalDate.now() + " 09:30|做多|建仓点位|3300|止盈点位|3350|止损点位|3270|", texts(item(list(room), 1)));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        room.findViewById(R.id.allwin_timePick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so June (6) is passed as 5.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming reloads the tab for the picked day, which holds one strategy.
        waitFor(() -> count(list(room)) == 1, 5000);
        assertTrue(texts(item(list(room), 0)), texts(item(list(room), 0)).startsWith("青贵银|" + yesterday + " 10:15|做多|建仓点位|3925|"));
    }

    @Test
    public void askTheAnalystWithAnEmoticonAndReadTheThread() throws Exception {
        loginAs("24");
        AllWinFragmentActivity room = openRoom("48");
        tab(room, R.id.rb_one2one);
        // The input bar shows only on the one-to-one tab.
        OneKeyBoard bar = (OneKeyBoard) room.findViewById(R.id.ek_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        find(bar, "表情").performClick();
        // The panel toggle is posted to the main looper; idling runs it before the visibility
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The bar's second child is the emoticon panel; the first page of its pager is a grid of
        // emoticons.
        ViewGroup panel = (ViewGroup) bar.getChildAt(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView page = (GridView) ((ViewPager) panel.getChildAt(0)).getChildAt(0);
        // Picking the first emoticon puts its code text into the input, ahead of the question
        // typed next.
        page.getChildAt(0).performClick();
        EditText input = bar.getEtChat();
        input.append("老师，今天做什么？");
        assertEquals(":angrya_gp1#group01:老师，今天做什么？", input.getText().toString());
        // Enter sends the question, as the send button does.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A successful send clears the input and folds the panel.
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, panel.getVisibility());
        // Question and answer share one row; the answer quotes the 13:45 strategy, the later of
        // the day's two.
        waitFor(() -> count(list(room)) == 1, 5000);
        // The analyst answers with his newest strategy of the day.
        assertTrue(texts(item(list(room), 0)), texts(item(list(room), 0)).endsWith("|:angrya_gp1#group01:老师，今天做什么？|"
                + "您好，今天的策略供参考：青商油做空，建仓512.5，止盈498.0，止损519.0。|"));

        // Back closes the open panel first, then leaves the room.
        find(bar, "表情").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With the panel open, Back only folds it and the room stays.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(room.isFinishing());
        // With nothing open, the same key finishes the room.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(room.isFinishing());
    }
}
