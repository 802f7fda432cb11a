/*
 * Sends feedback from AdviceActiviity, which checks a captcha held by the Code singleton. The
 * tests read the expected captcha from that singleton, then look for the message in the Store's
 * feedback list.
 */
package com.tordevex.tordevex.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.FindView.AdviceActiviity;
import com.tordevex.tordevex.view.customview.Code;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Feedback sent with the captcha, and the captcha and empty-field checks. */
public class FeedbackTest extends AccountTestBase {

    private static AdviceActiviity open() {
        return closedAfterTest(Robolectric.buildActivity(AdviceActiviity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdviceActiviity.class))).setup().get();
    }

    @Test
    public void feedbackWithTheCaptchaReachesTheServer() throws Exception {
        Store.User u = loginWithPhone("pw1234");
        AdviceActiviity a = open();
        type(a.getWindow().getDecorView(), R.id.advice_msg, "行情刷新太慢 please");
        // The captcha is typed in upper case and must still be accepted.
        type(a.getWindow().getDecorView(), R.id.advice_code, Code.getInstance().getCode().toUpperCase());
        a.findViewById(R.id.advice_btn).performClick();
        waitForToast("成功");
        assertTrue(a.isFinishing());
        // The server records each message prefixed with the sender's phone number and a colon.
        assertTrue(server.store.feedback().contains(u.phonenum + ": 行情刷新太慢 please"));
    }

    @Test
    public void emptyFieldsAndAWrongOrOldCaptchaAreRefused() {
        AdviceActiviity a = open();
        // With both fields empty the captcha is checked first, so its toast comes before the one
        // for the message.
        a.findViewById(R.id.advice_btn).performClick();
        waitForToast("请输入验证码");
        String old = Code.getInstance().getCode();
        type(a.getWindow().getDecorView(), R.id.advice_code, old);
        a.findViewById(R.id.advice_btn).performClick();
        waitForToast("请输入您的建议");
        type(a.getWindow().getDecorView(), R.id.advice_msg, "text");
        // Tapping the image draws a new captcha, so the code typed earlier no longer matches, and
        // the page stays open.
        a.findViewById(R.id.advice_codeimg).performClick();
        assertNotEquals(old, Code.getInstance().getCode());
        a.findViewById(R.id.advice_btn).performClick();
        waitForToast("验证码输入错误点击图片重试");
        assertFalse(a.isFinishing());
    }
}
