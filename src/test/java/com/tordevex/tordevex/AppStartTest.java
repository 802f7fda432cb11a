package com.tordevex.tordevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordevex.tordevex.appContext.AppContext;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/** The Application starts, and the app's own calls reach the replacement backend. */
public class AppStartTest extends AppTestBase {

    @Test
    public void applicationSetsUpImagesAndXutils() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(x.app() instanceof AppContext);
    }

    @Test
    public void loginGoesThroughTheEncodedChannelToTheServer() throws Exception {
        assertEquals("result=userNoExist",
                DataManager.login(RuntimeEnvironment.getApplication(), "nobody", "x"));
        loginAs("18");
        assertTrue(UserInfo.isLogin());
        assertEquals("18", UserInfo.getPhp_cms());
    }
}
