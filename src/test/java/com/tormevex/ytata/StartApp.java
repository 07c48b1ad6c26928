package com.tormevex.ytata;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.tormevex.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app on the Robolectric host as a device would. It starts the replacement
 * server (stubs/) and points the app at it, launches the launcher activity, lets the splash run,
 * starts each activity the app asks for (and goes back to the one below when one finishes), and
 * takes the user's taps one after another:
 *   mvn -q test -Dtest=StartApp -Dstart.taps="text:取消,id:queryRL,type:学,text:学而不厌,back"
 * Taps: id:NAME (view R.id.NAME), text:TEXT (view showing TEXT; a list row is clicked as a row),
 * row:N (row N of the list on screen), hold:TEXT (a long press), type:TEXT (into the focused or
 * first EditText; "type:" empties it), swipe:left / swipe:right, back, wait:SECONDS. A showing
 * dialog takes the taps first, then a showing popup window. start.sdcard=DIR is the external storage. Each tap is followed by
 * start.step seconds (default 1.5) of app time. Toasts and played audio are printed as they come
 * (the audio device is Robolectric's: every voice plays half a second). At the end it prints the
 * activity in front, its visible texts and a showing dialog, and saves a PNG (start.png, default
 * target/screen.png).
 * Its name does not match Surefire's test patterns, so a plain "mvn test" leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    private Application app;
    private int toasts;
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private final List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();

    @Test
    public void start() throws Exception {
        String taps = System.getProperty("start.taps", "");
        double step = Double.parseDouble(System.getProperty("start.step", "1.5"));
        String png = System.getProperty("start.png", "target/screen.png");

        startServer();
        String sdcard = System.getProperty("start.sdcard", "");
        if (!sdcard.isEmpty()) ShadowEnvironment.setExternalStorageDirectory(Paths.get(sdcard).toAbsolutePath());
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        open(launch);
        run(Double.parseDouble(System.getProperty("start.seconds", "3")));

        for (String tap : taps.split(",")) {
            tap = tap.trim();
            if (tap.isEmpty() || stack.isEmpty()) continue;
            if (tap.startsWith("wait:")) {
                run(Double.parseDouble(tap.substring(5)));
                continue;
            }
            System.out.println("[start] tap " + tap);
            try {
                tap(tap);
            } catch (IllegalStateException e) {
                System.out.println("[start]   " + e.getMessage() + ": the remaining taps are skipped");
                break;
            }
            run(step);
            if (!stack.isEmpty()) System.out.println("[start]   in front: " + front().getClass().getName());
        }
        if (stack.isEmpty()) {
            System.out.println("[start] the app has left (no activity in front)");
            return;
        }

        Activity shown = front();
        System.out.println("[start] resumed: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        for (View popup : popups()) {
            System.out.println("[start]   popup showing:");
            printTexts(popup);
        }
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("[start]   dialog showing:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (!png.isEmpty()) savePng(root, dialog, new File(png));
    }

    /** Starts the replacement server in this JVM and points the app's requests at it. */
    private static void startServer() throws Exception {
        int port = StubServer.start();
        System.out.println("[start] replacement server on 127.0.0.1:" + port + " (the app's HTTP proxy)");
    }

    private Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws Exception {
        String cls = intent.getComponent().getClassName();
        System.out.println("[start] starting " + cls);
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        Class<? extends Activity> type = Class.forName(cls).asSubclass(Activity.class);
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (stack.size() > 0) {
            ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
            if (previous.get().isFinishing()) {
                previous.stop().destroy();
                stack.remove(previous);
            } else {
                previous.stop();
            }
        }
        stack.add(next);
    }

    /** Moves the app's clock (and real time, for the network threads) on by the given seconds. */
    private void run(double seconds) throws Exception {
        for (long t = 0; t < seconds * 10; t++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            frame();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("[start] outside the app: " + next);
                    continue;
                }
                open(next);
            }
            while (!stack.isEmpty() && front().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                System.out.println("[start] " + done.get().getClass().getName() + " finished");
                done.pause().stop().destroy();
                if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[start]   toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
            }
            for (ShadowMediaPlayer player : players) {
                if (!played.contains(player) && player.getState() == ShadowMediaPlayer.State.STARTED) {
                    played.add(player);
                    System.out.println("[start]   audio playing: " + ReflectionHelpers.getField(player.getDataSource(), "dataSource"));
                }
            }
        }
    }

    /** Draws the screen as a device does each frame (scrolls and animations move on when drawn). */
    private void frame() {
        if (stack.isEmpty()) return;
        View decor = front().getWindow().getDecorView();
        if (decor.getWidth() == 0) return;
        Picture picture = new Picture();
        decor.draw(picture.beginRecording(decor.getWidth(), decor.getHeight()));
        picture.endRecording();
    }

    private void tap(String tap) {
        Activity activity = front();
        Dialog dialog = showingDialog();
        if (tap.equals("back")) {
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            return;
        }
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        if (tap.startsWith("type:")) {
            View focus = root.findFocus();
            EditText edit = focus instanceof EditText ? (EditText) focus : (EditText) find(root, EditText.class, null);
            if (edit == null) throw new IllegalStateException("no text field to type into");
            edit.setText(tap.substring(5));
            return;
        }
        if (tap.startsWith("row:")) {
            AdapterView<?> list = (AdapterView<?>) find(root, AdapterView.class, null);
            if (list == null) throw new IllegalStateException("no list shown for " + tap);
            int position = Integer.parseInt(tap.substring(4));
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            return;
        }
        if (tap.startsWith("swipe:")) {
            float w = root.getWidth(), y = root.getHeight() / 2f, from = tap.equals("swipe:left") ? w * 0.8f : w * 0.2f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w - from, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w - from, y, 0));
            return;
        }
        List<View> roots = dialog != null ? new ArrayList<View>() : popups();
        roots.add(root);
        View view = null;
        for (View r : roots) {
            if (tap.startsWith("id:")) {
                int id = activity.getResources().getIdentifier(tap.substring(3), "id", activity.getPackageName());
                view = id == 0 ? null : visible(r, id);
            } else if (tap.startsWith("text:") || tap.startsWith("hold:")) {
                view = find(r, TextView.class, tap.substring(5));
            } else {
                throw new IllegalArgumentException("unknown tap " + tap + " (id:NAME, text:TEXT, row:N, hold:TEXT, type:TEXT, swipe:left, back, wait:SECONDS)");
            }
            if (view != null) break;
        }
        if (view == null) throw new IllegalStateException("nothing shown for " + tap);
        if (tap.startsWith("hold:")) hold(view);
        else click(view);
    }

    /** A long press on the view, or on the list row that holds it. */
    private static void hold(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performLongClick();
    }

    /** The shown popup windows (each a panel window of its own), the topmost first. */
    private static List<View> popups() {
        List<View> popups = new ArrayList<View>();
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View v : views) {
            if (v.isShown() && ((WindowManager.LayoutParams) v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                popups.add(0, v);
            }
        }
        return popups;
    }

    /** The nearest clickable view is clicked; a list row (with nothing clickable in it) through its list. */
    private static void click(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.isClickable() && v != view.getRootView()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    private static View visible(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id && v.getGlobalVisibleRect(new Rect())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = visible(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view of the type (with the text, when one is given) that lies on the screen. */
    private static View find(View v, Class<?> type, String text) {
        if (!v.isShown()) return null;
        if (type.isInstance(v) && (text == null || !(v instanceof EditText) && text.equals(((TextView) v).getText().toString()))
                && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints every TextView that is shown and lies at least partly on the screen. */
    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            Rect r = new Rect();
            CharSequence text = ((TextView) v).getText();
            if (text.length() > 0 && v.getGlobalVisibleRect(r)) {
                System.out.println("[start]   text: \"" + text + "\" at " + r.toShortString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    /** The screen, with a showing dialog drawn over it (dimmed) in the middle. */
    private static void savePng(View root, Dialog dialog, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + bitmap.getWidth() + "x" + bitmap.getHeight() + " saved to " + file.getAbsolutePath());
    }
}
