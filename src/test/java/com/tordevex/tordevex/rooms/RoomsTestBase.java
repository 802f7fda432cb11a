package com.tordevex.tordevex.rooms;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.AnalystDeatilActivity;
import com.tordevex.tordevex.view.LiveTextFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The analysts' and text-live rooms' tests: their screens opened with the extras the callers build. */
public abstract class RoomsTestBase extends AppTestBase {

    /** The first row of a list whose texts hold the text, or null. */
    protected static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** An analyst's profile, as the team list opens it, once his columns are listed. */
    protected static AnalystDeatilActivity profile(String fxsid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AnalystDeatilActivity.class).putExtra("fxsid", fxsid);
        AnalystDeatilActivity a = closedAfterTest(Robolectric.buildActivity(AnalystDeatilActivity.class, i).setup()).get();
        ViewGroup columns = (ViewGroup) a.findViewById(R.id.lv_program);
        waitFor(() -> columns.getChildCount() > 1, 5000);
        return a;
    }

    /** Taps the profile's column with that name; returns the screen it started, or null. */
    protected static Intent tapColumn(AnalystDeatilActivity a, String name) {
        row((ViewGroup) a.findViewById(R.id.lv_program), name).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** A text-live room opened with the roomid extra that the home card, the list or a column gives. */
    protected static LiveTextFragmentActivity room(String roomid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveTextFragmentActivity.class).putExtra("roomid", roomid);
        return closedAfterTest(Robolectric.buildActivity(LiveTextFragmentActivity.class, i).setup()).get();
    }

    /** The room once its header is filled from the backend. */
    protected static LiveTextFragmentActivity openRoom(String roomid) {
        LiveTextFragmentActivity a = room(roomid);
        TextView teacherA = (TextView) a.findViewById(R.id.tv_name_a);
        waitFor(() -> teacherA.length() > 0, 5000);
        return a;
    }
}
