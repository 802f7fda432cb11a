package com.tordevex.tordevex.allwin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.AllWinFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The premium room's tests: the room and the screens it opens, started with the callers' intents. */
public abstract class AllWinTestBase extends AppTestBase {

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return closedAfterTest(Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** The room as the home card opens it (teacherId) or the discover page and a column (none). */
    protected AllWinFragmentActivity room(String teacherId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AllWinFragmentActivity.class);
        if (teacherId != null) {
            i.putExtra("teacherId", teacherId);
        }
        return start(AllWinFragmentActivity.class, i);
    }

    /** The room once its first tab lists the analyst's posts. */
    protected AllWinFragmentActivity openRoom(String teacherId) {
        AllWinFragmentActivity a = room(teacherId);
        waitFor(() -> list(a).getAdapter() != null, 8000);
        return a;
    }

    /** The started screen that the last click asked for. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !type.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + i);
        }
        return start(type, i);
    }

    /** Selects a tab of the room. */
    protected static void tab(AllWinFragmentActivity room, int id) {
        room.findViewById(id).performClick();
    }

    /** The list of the tab shown in the room (the stream's and the pinned post's share an id). */
    protected static RecyclerView list(AllWinFragmentActivity room) {
        View content = room.findViewById(R.id.frame_content);
        View l = content.findViewById(R.id.list_view);
        if (l == null) {
            l = content.findViewById(R.id.allwin_history);
        }
        if (l == null) {
            l = content.findViewById(R.id.one2one_list);
        }
        return (RecyclerView) l;
    }

    /** The index of the first row whose texts hold the text, or -1. */
    protected static int row(RecyclerView list, String text) {
        for (int i = 0; i < count(list); i++) {
            if (texts(item(list, i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The replies that a post's detail screen lists, as their rows show them. */
    protected static List<String> replies(Activity detail) {
        ListView l = (ListView) detail.findViewById(R.id.listView);
        ListAdapter a = l.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(texts(a.getView(i, null, l)));
        }
        return out;
    }

    /** Taps the footer under a detail screen's replies that loads the next page. */
    protected static void loadMore(Activity detail) {
        ListView l = (ListView) detail.findViewById(R.id.listView);
        View footer = l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
        ((View) find(footer, "加载更多").getParent()).performClick();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
