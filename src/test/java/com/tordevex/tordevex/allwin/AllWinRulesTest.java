/*
 * Checks the premium room's stub-enforced rules through the shared helpers. A repeated like is
 * refused, and a like made in a post's detail flows back to the stream through the detail's
 * activity result. A refusal during a request closes the detail and the room. A second one-to-one
 * question within 60 s is held back, and an analyst with no strategy today gives an empty history
 * and no dialog. Results of started screens are handed back with receiveResult, using the intent
 * peeked before next() took it.
 */
package com.tordevex.tordevex.allwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.mykeyboard.OneKeyBoard;
import com.tordevex.tordevex.view.AllWinFragmentActivity;
import com.tordevex.tordevex.view.LiveDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

/**
 * The premium room's rules: the plain-text like replies, the "errorno" refusal that closes the
 * room, the 60 s between two questions, and strategies by date.
 */
public class AllWinRulesTest extends AllWinTestBase {

    @Test
    public void aUserLikesAPostOnceAndTheCountComesBackFromItsDetail() throws Exception {
        loginAs("24");
        AllWinFragmentActivity room = openRoom("48");
        RecyclerView stream = list(room);
        // The count is read before and after, so the check does not depend on the seed.
        int i = row(stream, "早盘观点：隔夜美元走强");
        int likes = Integer.parseInt(text(item(stream, i), R.id.tv_praise_count));
        item(stream, i).findViewById(R.id.ll_praise).performClick();
        waitFor(() -> text(item(stream, i), R.id.tv_praise_count).equals(String.valueOf(likes + 1)), 5000);
        // The stub refuses the second like; the toast says so and the count stays at likes + 1.
        item(stream, i).findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "您已经点过赞了。".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(String.valueOf(likes + 1), text(item(stream, i), R.id.tv_praise_count));

        // Liked in its detail, the post's new count goes back to the stream.
        int j = row(stream, "沥青日线三连阳");
        int before = Integer.parseInt(text(item(stream, j), R.id.tv_praise_count));
        item(stream, j).findViewById(R.id.ll_info).performClick();
        // Peeked, not taken: next() below removes the intent, and receiveResult needs it to match
        // the request.
        Intent opened = shadowOf(room).peekNextStartedActivity();
        LiveDetailActivity detail = next(room, LiveDetailActivity.class);
        detail.findViewById(R.id.ll_praise).performClick();
        // The detail's header shows the count after a label; its body shows the bare number.
        waitFor(() -> ("赞 " + (before + 1)).equals(text(detail.findViewById(R.id.fv_top_filter), R.id.tv_praise_count)), 5000);
        assertEquals(String.valueOf(before + 1), text(detail, R.id.tv_detail_praise));
        // Cleared so the wait sees the detail's own refusal, whose text lacks the stream's final
        // full stop.
        ShadowToast.reset();
        detail.findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast()), 5000);
        detail.findViewById(R.id.imgTitleBack).performClick();
        // The two screens are built apart under Robolectric, so the detail's result is handed to
        // the room here, and the room updates row j from it.
        shadowOf(room).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // For example, 5 before the like reads 6 now, in orange as liked.
        assertEquals(String.valueOf(before + 1), text(item(stream, j), R.id.tv_praise_count));
        assertEquals(room.getResources().getColor(R.color.orange),
                ((TextView) item(stream, j).findViewById(R.id.tv_praise_count)).getCurrentTextColor());
    }

    @Test
    public void errornoClosesTheRoom() throws Exception {
        String refused = "您的权限不足，请检查您的权限！";
        // A new user on the trial tier.
        loginAs("18");
        // Opened with no teacherId, as from the discover page; the stub refuses this user and the
        // room closes itself with the refusal toast.
        AllWinFragmentActivity trial = room(null);
        waitFor(trial::isFinishing, 5000);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        // Members whose tier runs out while in the room: a post's detail, and the strategies.
        Store.User u = loginAs("24");
        AllWinFragmentActivity room = openRoom("48");
        RecyclerView stream = list(room);
        item(stream, 0).findViewById(R.id.ll_info).performClick();
        Intent opened = shadowOf(room).peekNextStartedActivity();
        LiveDetailActivity detail = next(room, LiveDetailActivity.class);
        // The stored user's group changes on the stub while the detail is open, so its next
        // request is refused.
        u.phpcmsGid = "5";
        ShadowToast.reset();
        detail.findViewById(R.id.ll_praise).performClick();
        waitFor(detail::isFinishing, 5000);
        // The detail's result carries the refusal back, and the room closes as well.
        shadowOf(room).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(room.isFinishing());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());

        u = loginAs("24");
        AllWinFragmentActivity again = openRoom("52");
        // The same change, this time met by the strategy history, whose refusal has its own
        // wording.
        u.phpcmsGid = "18";
        tab(again, R.id.rb_history);
        waitFor(again::isFinishing, 5000);
        assertEquals("您的权限不够！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondQuestionWaits60Seconds() throws Exception {
        loginAs("24");
        AllWinFragmentActivity room = openRoom("52");
        tab(room, R.id.rb_one2one);
        OneKeyBoard bar = (OneKeyBoard) room.findViewById(R.id.ek_bar);
        EditText input = bar.getEtChat();
        // Enter on an empty input is turned away with a toast asking for content.
        enter(input);
        assertEquals("请填写评论内容！", ShadowToast.getTextOfLatestToast());
        input.setText("老师，白银还能空吗？");
        enter(input);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        waitFor(() -> count(list(room)) == 1, 5000);
        // No strategy today: the question waits for its answer.
        assertEquals(View.GONE, item(list(room), 0).findViewById(R.id.one2one_white_relat).getVisibility());

        input.setText("还有一个问题");
        enter(input);
        // Sent right after the first, the second question is held by the 60 s rule.
        assertEquals("两次提交间隔不能小于60秒", ShadowToast.getTextOfLatestToast());
        // 58 s on the main looper's clock, still short of 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        // The 发送 button sends as Enter does, under the same rule.
        input.setText("还有一个问题");
        // Reset so the check below sees the button's own toast, not the earlier one from Enter.
        ShadowToast.reset();
        bar.getBtnSend().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次提交间隔不能小于60秒", ShadowToast.getTextOfLatestToast());
        // A refused question stays in the input to be sent later.
        assertEquals("还有一个问题", input.getText().toString());
        // The 2 s added here bring the looper's clock up to 60 s, and the same text now goes
        // through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bar.getBtnSend().performClick();
        waitFor(() -> count(list(room)) == 2, 5000);
        // Questions run oldest first here, unlike the stream: the new one is row 1.
        assertTrue(texts(item(list(room), 1)), texts(item(list(room), 1)).endsWith("|还有一个问题|"));
    }

    @Test
    public void strategiesComeByDate() throws Exception {
        loginAs("24");
        AllWinFragmentActivity room = openRoom("52");
        room.findViewById(R.id.celue).performClick();
        // With no strategy today the button only shows a toast, and no dialog appears.
        waitFor(() -> "暂无策略".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(ShadowDialog.getLatestDialog());
        tab(room, R.id.rb_history);
        // Idling lets the tab's content attach before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView history = list(room);
        waitFor(() -> history.getAdapter() != null, 5000);
        assertEquals(0, count(history));
    }

    /**
     * Sends Enter to the input and idles the main looper, so the send and its toast are done
     * before the caller checks them.
     */
    private static void enter(EditText input) {
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
