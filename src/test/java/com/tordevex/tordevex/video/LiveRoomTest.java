/*
 * Tests the live video room: the stream while a programme is on air, the hidden player while
 * nothing is, full-screen switching, the chat, and the three side tabs. Time comes from mondayAt
 * and minutesLater. The schedule checks call HttpUtility.PlayUrlFlag and PostUrl directly. Each
 * room built by room() is recorded in opened and destroyed after the test. send types a message,
 * taps send and compares the reply toast.
 */
package com.tordevex.tordevex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.utility.HttpUtility;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.Fragment.CaijingInLiveFragment;
import com.tordevex.tordevex.view.Fragment.CourseInLiveFragment;
import com.tordevex.tordevex.view.Fragment.RealTimeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The live video room (stream, waiting while closed, full screen), its chat and its
 * side tabs; and the rules they rest on: what is on air, the chat's send replies.
 */
public class LiveRoomTest extends VideoTestBase {

    /**
     * The stream address expected in a room's "path" field while a programme is on air.
     */
    private static final String STREAM = "rtmp://live.tradeportal.example/live/a07e7fb07bf54ef885cd9a55c8795887";

    /**
     * Controllers of every room built by room(); closeRooms ends them all.
     */
    private final List<ActivityController<LiveVideoRoomFraActivity>> opened = new ArrayList<>();

    private LiveVideoRoomFraActivity room() {
        ActivityController<LiveVideoRoomFraActivity> c = Robolectric.buildActivity(LiveVideoRoomFraActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /** Closing the rooms stops their poll timers. */
    @After
    public void closeRooms() {
        for (ActivityController<LiveVideoRoomFraActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private static Fragment shown(LiveVideoRoomFraActivity room) {
        return room.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Joins the texts of every chat row the adapter can build, not only the rows on screen. It
     * returns an empty string while no adapter is set.
     */
    private static String chatTexts(LiveVideoRoomFraActivity room) {
        ListView chat = (ListView) room.findViewById(R.id.interactive_zoom_recycler);
        ListAdapter a = chat.getAdapter();
        StringBuilder b = new StringBuilder();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            b.append(texts(a.getView(i, null, chat)));
        }
        return b.toString();
    }

    /**
     * The toast is cleared first, so the wait only accepts a reply to this send; the wait allows
     * up to 5 s.
     */
    private static void send(LiveVideoRoomFraActivity room, String text, String expectedToast) {
        ShadowToast.reset();
        EditText input = (EditText) room.findViewById(R.id.interactive_zoom_msg);
        input.setText(text);
        room.findViewById(R.id.interactive_zoom_but).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStreamPlaysInFullScreenAndAClosedRoomWaits() throws Exception {
        loginAs("2");
        // 09:30 falls inside the first Monday programme, which starts at 09:00 according to
        // onAirFollowsTheWeeklySchedule.
        mondayAt("09:30");
        LiveVideoRoomFraActivity room = room();
        waitFor(() -> STREAM.equals(ReflectionHelpers.getField(room, "path")), 5000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.videoViewRel).getVisibility());
        firstTapPlays(room);

        room.findViewById(R.id.fullbtn).performClick();
        // The first tap on fullbtn asks for landscape and hides the fragment area. The second tap
        // asks for portrait and shows the area again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        assertEquals(View.GONE, room.findViewById(R.id.ll_fragmentLayout).getVisibility());
        room.findViewById(R.id.fullbtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_fragmentLayout).getVisibility());

        // At 10:45 nothing is on air, so a new room hides the player and leaves path empty.
        mondayAt("10:45");
        LiveVideoRoomFraActivity closed = room();
        waitFor(() -> closed.findViewById(R.id.videoViewRel).getVisibility() == View.GONE, 5000);
        assertEquals("", ReflectionHelpers.getField(closed, "path"));
        // The room's poll comes round (every 50 s) once the next programme has begun.
        mondayAt("12:00");
        ((Handler) ReflectionHelpers.getField(closed, "handler")).sendEmptyMessage(0);
        // Once the poll has run, the closed room picks up the stream and shows the player again.
        waitFor(() -> STREAM.equals(ReflectionHelpers.getField(closed, "path")), 5000);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.videoViewRel).getVisibility());
    }

    @Test
    public void onAirFollowsTheWeeklySchedule() {
        // 08:59 is before the first programme, so both calls report nothing (an empty list and
        // null).
        mondayAt("08:59");
        assertEquals("[]", HttpUtility.PlayUrlFlag());
        assertNull(HttpUtility.PostUrl());
        mondayAt("09:00");
        assertTrue(HttpUtility.PlayUrlFlag().contains("早盘解析"));
        assertTrue(HttpUtility.PostUrl().contains(STREAM));
        // At 10:30 nothing is on air again, so the morning programme does not run on to 10:30.
        mondayAt("10:30");
        assertEquals("[]", HttpUtility.PlayUrlFlag());
        mondayAt("20:15");
        assertTrue(HttpUtility.PlayUrlFlag().contains("金银夜话"));
        // 6 × 24 × 60 = 8640 minutes moves Monday 20:15 to Sunday 20:15, when nothing is
        // scheduled.
        minutesLater(6 * 24 * 60);
        assertEquals("[]", HttpUtility.PlayUrlFlag());
    }

    @Test
    public void chatShowsTheRoomAndSendsAMessage() throws Exception {
        mondayAt("09:30");
        LiveVideoRoomFraActivity room = room();
        waitFor(() -> chatTexts(room).contains("老师早，今天白银怎么看？"), 5000);
        // While logged out, a send is answered with the login toast.
        send(room, "均线支撑有效吗", "请登录");

        // The message is made unique with nanoTime, and a successful send clears the input. A room
        // opened afterwards must show the sender's name and this message in its chat.
        String name = loginAs("2").loginname;
        String msg = "均线支撑有效吗 " + System.nanoTime();
        send(room, msg, "发送成功！");
        assertEquals("", ((EditText) room.findViewById(R.id.interactive_zoom_msg)).getText().toString());
        LiveVideoRoomFraActivity next = room();
        waitFor(() -> chatTexts(next).contains(name + "|"), 5000);
        assertTrue(chatTexts(next).contains(msg + "|"));
    }

    @Test
    public void chatRefusesBannedWordsAndMutesForTenMinutes() throws Exception {
        mondayAt("09:30");
        loginAs("2");
        LiveVideoRoomFraActivity room = room();
        String banned = "您的发出的内容包含违禁词，不能发送..";
        String muted = "系统：您被禁言10分钟，暂时不能发送内容。。。";
        // The first two banned words are refused. The third starts the mute, and even a harmless
        // message is then refused.
        send(room, "加微信带你赚钱", banned);
        send(room, "有内幕消息", banned);
        send(room, "代客理财", muted);
        send(room, "老师好", muted);
        // Nine minutes after the mute began the user is still muted; one more minute, ten in all,
        // lets the message through.
        minutesLater(9);
        send(room, "老师好", muted);
        minutesLater(1);
        send(room, "老师好", "发送成功！");
    }

    @Test
    public void sideTabsShowNewsDataAndTheWeekSchedule() throws Exception {
        mondayAt("09:30");
        loginAs("2");
        LiveVideoRoomFraActivity room = room();

        // The course tab must name the programme on air at 09:30 and its teacher.
        room.findViewById(R.id.rb_course).performClick();
        waitFor(() -> shown(room) instanceof CourseInLiveFragment
                && "当前直播:早盘解析".equals(text(shown(room).getView(), R.id.tv_point)), 5000);
        View course = shown(room).getView();
        assertEquals("周翰林", text(course, R.id.tv_teacher_name));
        ListView week = (ListView) course.findViewById(R.id.listview);
        waitFor(() -> week.getAdapter() != null, 5000);
        // The week list has six rows, Monday first. Monday has three slots, and the first runs
        // from 09:00 to 10:30.
        assertEquals(6, week.getAdapter().getCount());
        View monday = week.getAdapter().getView(0, null, week);
        assertTrue(texts(monday).startsWith("星期1|"));
        GridView slots = (GridView) monday.findViewById(R.id.gv_analyst_course);
        assertEquals(3, slots.getAdapter().getCount());
        assertEquals("周翰林|09:00-10:30|", texts(slots.getAdapter().getView(0, null, slots)));

        room.findViewById(R.id.rb_news).performClick();
        waitFor(() -> shown(room) instanceof RealTimeFragment, 5000);
        RecyclerView news = (RecyclerView) shown(room).getView().findViewById(R.id.zhibo_real_time_recycle);
        // The news tab must load at least one item.
        waitFor(() -> news.getAdapter().getItemCount() > 0, 5000);

        room.findViewById(R.id.rb_caijing).performClick();
        waitFor(() -> shown(room) instanceof CaijingInLiveFragment, 5000);
        ListView data = (ListView) shown(room).getView().findViewById(R.id.listview);
        // getCount includes header and footer views, so exceeding their sum means at least one
        // data row has loaded.
        waitFor(() -> data.getCount() > data.getHeaderViewsCount() + data.getFooterViewsCount(), 5000);
    }
}
