/*
 * Checks the feedback screen: sending with no text gives the "please enter" toast and leaves the
 * screen open, and sending text posts it to the server's feed route and closes the screen with a
 * success toast.
 */
package com.tormevex.ytool.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.Idle;
import com.tormevex.ytata.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedToMeActivityTest {

    @Test
    public void sendsTheFeedbackAndAsksForTextWhenThereIsNone() throws Exception {
        StubServer.start();
        final FeedToMeActivity activity = Robolectric.setupActivity(FeedToMeActivity.class);
        activity.findViewById(R.id.feedSend).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        final String[] received = new String[1];
        // Replaces that route's handler for this test to capture the content parameter; a
        // one-element array lets the anonymous handler hand it back.
        StubServer.on("feed/feed_main_insert", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                received[0] = r.param("content");
                return "{}";
            }
        });
        // The finally block restarts the server even when the wait fails, so the replaced handler
        // does not outlast this test; the toast and captured text are checked only after that.
        try {
            ((EditText) activity.findViewById(R.id.feedContent)).setText("希望多一些成语故事");
            activity.findViewById(R.id.feedSend).performClick();
            Idle.until(new Callable<Boolean>() {
                public Boolean call() {
                    return activity.isFinishing();
                }
            });
        } finally {
            // A new start registers the server's own handlers again.
            StubServer.stop();
            StubServer.start();
        }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多一些成语故事", received[0]);
    }
}
