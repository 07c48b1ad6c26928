/*
 * Robolectric tests of the splash activity and the tabbed home screen, each run against the stub
 * server started in @Before. Timed behaviour is checked by moving the main looper's clock with
 * idle(millis): the splash handoff, the loading overlay and the tab switch. Other tests click tabs
 * and rows and check the started activities, toasts and dialogs. Separate tests check the update
 * dialog's once-a-day rule and the two-press back exit. awaitUpdateDialog waits for the update
 * dialog, which is raised asynchronously, and returns it.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.tbook.online.yuwen.YuwenMyBookActivity;
import com.tormevex.ytool.book.MyBookActivity;
import com.tormevex.ytool.comment.CommentDataMan;
import com.tormevex.ytool.read.ReadBrowserActivity;
import com.tormevex.ytool.settings.FeedActivity;
import com.tormevex.ytool.settings.AppUpdateDataMan;
import com.tormevex.ytool.settings.FeedToMeActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabhomeTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Moves the main looper's clock on by millis and runs whatever falls due; idle(0) runs only
     * what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns the latest alert dialog once one exists; callers then click or dismiss it.
     */
    private static AlertDialog awaitUpdateDialog() throws Exception {
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theSplashOpensTheHomeScreenAfterOneSecond() {
        MainActivity splash = Robolectric.setupActivity(MainActivity.class);
        // After 900 ms, which is under the one-second delay, nothing is started; the next 200 ms
        // bring the total to 1100 ms, past the delay, so Tabhome starts and the splash finishes.
        idle(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertEquals(Tabhome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // back during the splash: the home screen does not open
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // The splash gets back and is destroyed before its delay ends; idling 1100 ms afterwards
        // shows that no start fires for it.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        idle(1100);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void tabsSwitchPagesAndTheirHighlightAndTheOverlayGoes() {
        Tabhome home = Robolectric.setupActivity(Tabhome.class);
        // The loading overlay shows at first and is gone within 400 ms.
        assertEquals(View.VISIBLE, home.findViewById(R.id.prevLoading).getVisibility());
        idle(400);
        assertEquals(View.GONE, home.findViewById(R.id.prevLoading).getVisibility());

        home.findViewById(R.id.index_tab4).performClick();
        // The pager switch is given 1000 ms to settle; tab 4 maps to page index 3 because pages
        // count from 0.
        idle(1000);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.tabhomepager)).getCurrentItem());
        // The selected tab's text takes the main colour, and the other tabs take the disabled
        // colour.
        int on = home.getResources().getColor(R.color.main_color);
        int off = home.getResources().getColor(R.color.main_color_disabled);
        assertEquals(on, ((TextView) home.findViewById(R.id.index_tab4_text)).getCurrentTextColor());
        assertEquals(off, ((TextView) home.findViewById(R.id.index_tab1_text)).getCurrentTextColor());
    }

    @Test
    public void theMeTabsRowsHandOn() throws Exception {
        Tabhome home = Robolectric.setupActivity(Tabhome.class);
        // rows and screens are parallel: the click on rows[i] must start screens[i], so both
        // arrays must keep the same length and order.
        int[] rows = {R.id.myBookRL, R.id.myBookRL2, R.id.userCallBackRL, R.id.aboutRL, R.id.settingRL};
        Class<?>[] screens = {MyBookActivity.class, YuwenMyBookActivity.class, FeedToMeActivity.class,
                FeedActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // Each getNextStartedActivity call consumes the intent, so each pass sees only its own
            // click's start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.yingyongMarketRL).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用市场"));
        // the comment sources that the "me" tab registers open their screens
        CommentDataMan.getInstance().getListener("read").handleClick("read", 11L);
        // The start comes asynchronously. peekNextStartedActivity waits for it without consuming
        // it, and the following getNextStartedActivity takes it.
        final ShadowActivity shadow = shadowOf(home);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        assertEquals(ReadBrowserActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // "check update" shows the update, without the once-a-day limit of the start
        awaitUpdateDialog().dismiss();
        home.findViewById(R.id.checkUpdateRL).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        home.findViewById(R.id.shareRL).performClick();
        // The share dialog's message is the app name line followed by the download address.
        assertEquals("书香课堂\nhttp://share.example/download.html", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the count mark of the feedback row
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof SettingListFragment) {
                ((SettingListFragment) page).showNewTipMark(120);
                assertEquals("99+", ((TextView) home.findViewById(R.id.newTipText)).getText().toString());
                ((SettingListFragment) page).hideNewTipMark();
                assertEquals("", ((TextView) home.findViewById(R.id.newTipText)).getText().toString());
            }
        }
    }

    @Test
    public void theUpdateDialogShowsAtMostOnceADayAndUpgradeHandsOnToTheDownload() throws Exception {
        Robolectric.setupActivity(Tabhome.class);
        AlertDialog dialog = awaitUpdateDialog();
        assertEquals("发现新版本：阅读助手 1.1 2", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("下载 阅读助手", ShadowToast.getTextOfLatestToast());

        // A second start on the same day, given 500 ms of real time and 500 ms of looper time for
        // the check, adds no dialog, so the count stays 1.
        Robolectric.setupActivity(Tabhome.class);
        Thread.sleep(500);
        idle(500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // the next day (the day of the last dialog is kept as a date)
        AppUpdateDataMan.savePref("config_update_today", "2000-01-01");
        Robolectric.setupActivity(Tabhome.class);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getShownDialogs().size() == 2;
            }
        });
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsLeaves() throws Exception {
        Tabhome home = Robolectric.setupActivity(Tabhome.class);
        // A down event and an up event together make one back press.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        home.dispatchKeyEvent(up);
        // The first press only warns.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After 2100 ms, past the two-second window, the press counts as a first press again: a
        // second toast appears and the screen stays open.
        Thread.sleep(2100);
        home.dispatchKeyEvent(back);
        home.dispatchKeyEvent(up);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());

        Thread.sleep(500);
        // This press comes 500 ms after the last one, inside the window, so the screen finishes.
        home.dispatchKeyEvent(back);
        home.dispatchKeyEvent(up);
        assertTrue(home.isFinishing());
    }
}
