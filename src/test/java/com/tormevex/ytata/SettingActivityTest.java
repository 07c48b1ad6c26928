/*
 * Robolectric tests of the settings screen. The first test starts the stub server and waits for
 * the update dialog that the screen raises. It then checks the dialog's title and the update text,
 * and clicks through the screen's rows, checking toasts and started activities. The second test
 * sets the user system property so that the exit button shows, then checks that exiting finishes
 * the screen and clears the current user. The @After method resets that state between tests.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.settings.FeedToMeActivity;
import com.tormevex.ytool.user.UserManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Clearing the property and logging out of the shared UserManager instance keeps a user set by
     * one test from carrying over into the next test.
     */
    @After
    public void signOut() {
        System.clearProperty(UserManager.USER_PROPERTY);
        UserManager.getInstance().logout();
    }

    @Test
    public void checksForUpdateAndHandsOnEachRow() throws Exception {
        // The server is started before setup, so the update check made while the activity starts
        // has something to answer it.
        StubServer.start();
        final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // The dialog appears asynchronously, so the test waits for one to exist rather than
        // asserting right after setup.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本：阅读助手 1.1 2", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本1.1", ((TextView) activity.findViewById(R.id.updateInfo)).getText().toString());
        // Idling the main looper after the click runs the posted work, so the download toast is
        // the latest toast when asserted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载 书香课堂", ShadowToast.getTextOfLatestToast());

        // No user property is set in this test, so the exit button is hidden; the other test shows
        // the signed-in case.
        assertEquals(View.GONE, activity.findViewById(R.id.exitBtn).getVisibility());
        activity.findViewById(R.id.clearCacheBtn).performClick();
        assertEquals("已清除", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.feedbackBtn).performClick();
        // getNextStartedActivity consumes the intent recorded by the feedback click.
        assertEquals(FeedToMeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.marketBtn).performClick();
        // Only the prefix of the market toast is pinned.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用市场"));
    }

    @Test
    public void aSignedInUserSignsOut() {
        // The property must be set before setupActivity, so the screen sees a signed-in user when
        // it is created.
        System.setProperty(UserManager.USER_PROPERTY, "settings-reader");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        View exit = activity.findViewById(R.id.exitBtn);
        assertEquals(View.VISIBLE, exit.getVisibility());

        exit.performClick();
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(UserManager.getInstance().getCurrentUser());
    }
}
