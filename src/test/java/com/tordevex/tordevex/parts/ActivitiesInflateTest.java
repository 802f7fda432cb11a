/*
 * Starts every activity declared in the app's package info under Robolectric and fails if any of
 * them cannot be built. Each class name is loaded, given an Intent from intentFor and run through
 * setup(). A failure is caught and its stack trace added to one report, so the loop goes on and a
 * single run lists every screen that breaks. intentFor seeds a product row in ProductDB, or a
 * bundled post and analyst, for the screens whose onCreate reads those extras.
 */
package com.tordevex.tordevex.parts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tordevex.tordevex.AppTestBase;
import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.FocusBean;
import com.tordevex.tordevex.beans.InteractiveLiveCommentBean;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Every activity of the manifest inflates its layout and starts under Robolectric. */
public class ActivitiesInflateTest extends AppTestBase {

    @Test
    public void everyDeclaredActivityStarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without the GET_ACTIVITIES flag the package info carries no activity list.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo info : activities) {
            try {
                // asSubclass throws if a declared name is not an Activity, and that failure is
                // collected like any other. setup() runs the lifecycle through resume, so layout
                // inflation and onCreate are both exercised.
                closedAfterTest(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                        intentFor(app, info.name))).setup();
            } catch (Throwable e) {
                // Throwable, not Exception, is caught so errors such as inflation or linkage
                // errors are reported per screen too.
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.append("\n").append(info.name).append(": ").append(trace);
            }
        }
        // The message carries the activity count and every collected trace; the check passes only
        // when nothing was appended.
        assertTrue(activities.length + " activities; failed:" + failures, failures.length() == 0);
    }

    /** An empty Intent, with the extras that every caller gives where onCreate reads them. */
    private static Intent intentFor(Context app, String name) {
        // The explicit component is the manifest name itself, so the Intent targets exactly the
        // activity being built.
        Intent intent = new Intent().setClassName(app.getPackageName(), name);
        // The simple class name follows the last dot; a name with no dot gives lastIndexOf -1, so
        // substring(0) keeps it whole.
        String screen = name.substring(name.lastIndexOf('.') + 1);
        if (screen.equals("DrawKLineActivity") || screen.equals("WareLineActivity")) {
            // Callers pass the code of a product from the product table (market lists, messages,
            // the chart's alert button).
            SingleEntity product = new SingleEntity();
            // The row is inserted before the screen starts so that a lookup by the PRODUCTCODE
            // extra finds a stored product.
            product.setProductCode("XAGUSD");
            product.setMarketCode("TJPME");
            product.setProductName("现货白银");
            new ProductDB(app).insert(product);
            intent.putExtra("PRODUCTCODE", "XAGUSD");
        } else if (screen.equals("FocusDetailActivity") || screen.equals("LiveDetailActivity")) {
            // FocusAdapter / InteractiveLiveAdapter: the post and its analyst in a "bundle".
            InteractiveLiveCommentBean post = screen.startsWith("Focus")
                    ? new FocusBean() : new InteractiveLiveCommentBean();
            // The same fields are filled whichever bean type was chosen, since FocusBean is used
            // through the InteractiveLiveCommentBean type.
            post.setCommentId("1");
            post.setProfessorId("1");
            post.setComment("text");
            post.setUserid("null");
            AnalystBean analyst = new AnalystBean();
            analyst.setProfessorId("1");
            Bundle bundle = new Bundle();
            bundle.putSerializable("live", post);
            bundle.putSerializable("analystBean", analyst);
            // The post and the analyst travel inside the "bundle" extra; type and isComment are
            // plain top-level extras.
            intent.putExtra("bundle", bundle).putExtra("type", "置顶消息").putExtra("isComment", false);
        } else if (screen.equals("NewFramentInfoerror")) {
            // Nothing starts this page; its onCreate reads the page address.
            intent.putExtra("url", "http://www.livefinance.example/app_noAccess/");
        }
        // Any other screen gets only the component, with no extras.
        return intent;
    }
}
