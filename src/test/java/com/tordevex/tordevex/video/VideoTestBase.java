package com.tordevex.tordevex.video;

import android.app.Activity;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;

import io.vov.vitamio.widget.VideoView;

import org.junit.After;

import java.time.Clock;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import stubserver.Video;

/** The video screens' tests: they fix the backend's clock, which decides what is on air. */
public abstract class VideoTestBase extends AppTestBase {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");

    /** Monday 9 May 2016 at the given time ("HH:mm"), China time. */
    protected static void mondayAt(String time) {
        ZonedDateTime t = ZonedDateTime.of(2016, 5, 9, 0, 0, 0, 0, CHINA).with(LocalTime.parse(time));
        Video.clock = Clock.fixed(t.toInstant(), CHINA);
    }

    /** Moves the backend's clock on by the given minutes. */
    protected static void minutesLater(int minutes) {
        Video.clock = Clock.offset(Video.clock, java.time.Duration.ofMinutes(minutes));
    }

    /** The big play button's first tap plays the loaded video: the player was not left playing behind it. */
    protected static void firstTapPlays(Activity screen) {
        screen.findViewById(R.id.iv_big_start).performClick();
        VideoView player = (VideoView) screen.findViewById(R.id.surface_view);
        waitFor(player::isPlaying, 5000);
    }

    @After
    public void realClock() {
        Video.clock = Clock.system(CHINA);
    }
}
