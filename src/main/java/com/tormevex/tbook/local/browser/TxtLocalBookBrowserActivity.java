/*
 * Reading screen for a LocalBook passed as an intent extra. onCreate wires the page widget to a
 * TxtBookController, opens the saved chapter and offset, and fills the drawer's chapter and
 * bookmark lists. The ReadSettingPanel calls back through ReadSettingListener to change chapter,
 * seek, switch theme, or open the settings dialog, the page-mode dialog or the drawer. A broadcast
 * receiver feeds the battery level and minute ticks to the controller while the activity lives.
 * onDestroy releases the controller only if it is still the current one.
 */
package com.tormevex.tbook.local.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.BookPageWidget;
import com.tormevex.tbook.local.PageModeDialog;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.ReadSettingPanel;
import com.tormevex.tbook.local.SettingDialog;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.ReadSettings;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;

/**
 * The TXT reader: opens the book where reading stopped, turns pages, and has the reading panel,
 * the settings and page-mode dialogs and a drawer with the chapters and bookmarks.
 */
public class TxtLocalBookBrowserActivity extends Activity implements ReadSettingPanel.ReadSettingListener {
    public static final String EXTRA_BOOK = "book";

    PageWidget pageWidget;
    TxtBookController bookController;
    LocalBook book;
    DrawerLayout drawerLayout;
    ChapterListAdapter chapterAdapter;
    BookmarkListAdapter bookmarkAdapter;
    ReadSettingPanel settingPanel;

    /**
     * Message what 1 carries a Float progress for the setting panel. Other messages are ignored,
     * and so is one that arrives before the panel exists.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && settingPanel != null) {
                settingPanel.setProgress((Float) msg.obj);
            }
        }
    };

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Converts level to a percent of scale using integer math, so level 45 of scale 50
                // gives 90. A scale of zero or below is treated as 100.
                int scale = intent.getIntExtra("scale", 100);
                bookController.setBatteryLevel(intent.getIntExtra("level", 0) * 100 / (scale > 0 ? scale : 100));
            } else {
                // The only other registered action is the minute tick, which just updates the
                // clock.
                bookController.updateTime();
            }
        }
    };

    public static void open(Activity activity, LocalBook book) {
        Intent intent = new Intent(activity, TxtLocalBookBrowserActivity.class);
        // onCreate reads the book back with getSerializableExtra and casts it to LocalBook.
        intent.putExtra(EXTRA_BOOK, book);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_local_book_browser);
        book = (LocalBook) getIntent().getSerializableExtra(EXTRA_BOOK);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        pageWidget = (PageWidget) findViewById(R.id.page_widget);
        // The page mode comes from the stored setting and is applied before the controller is
        // attached.
        pageWidget.setPageMode(ReadSettings.getInstance().getPageMode());
        pageWidget.setPageStateListener(new ActivityPageStateListener(this));

        // The controller gets its widget, bookmark icon and progress listener before openChapter
        // below is called.
        bookController = TxtBookController.open(this, book);
        bookController.setPageWidget(pageWidget);
        bookController.setBookmarkIcon((ImageView) findViewById(R.id.iv_bookmark));
        bookController.setProgressListener(new ActivityProgressListener(this));
        pageWidget.setController(bookController);

        // The widget is cast to BookPageWidget, so the layout's page_widget must be one.
        settingPanel = new ReadSettingPanel((BookPageWidget) pageWidget);
        settingPanel.setListener(this);
        // A tap on the page toggles the panel between shown and dismissed.
        pageWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settingPanel.isShowing()) {
                    settingPanel.dismiss();
                } else {
                    settingPanel.show();
                }
            }
        });
        findViewById(R.id.iv_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bookmarking needs a laid-out page, so taps before one exists do nothing.
                if (bookController.getCurrentPage() != null) {
                    bookController.toggleBookmark();
                }
            }
        });

        // Where reading stopped; a book never opened starts at chapter 0, offset 0.
        BookInfo info = BookInfoMan.getInstance().getBookInfo(book.getLocalPathHash());
        // If the saved position yields no page, reading falls back to the start of the book. A
        // saved chapter of 0 gets no second attempt.
        bookController.openChapter(info.getChapterIndex(), info.getBegin());
        if (bookController.getCurrentPage() == null && info.getChapterIndex() != 0) {
            bookController.openChapter(0, 0);
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        ListView chapterList = (ListView) findViewById(R.id.lv_chapters);
        TextView chapterHeader = (TextView) inflater.inflate(R.layout.txt_drawer_header, chapterList, false);
        chapterHeader.setText("目录");
        // Headers cannot be selected, and the positions the ListView reports count them.
        chapterList.addHeaderView(chapterHeader, null, false);
        chapterAdapter = new ChapterListAdapter(this, book.getChapters());
        chapterAdapter.setListView(chapterList);
        // Highlights the chapter the controller actually opened, which may be 0 after the
        // fallback.
        chapterAdapter.setSelectedIndex(bookController.getChapterIndex());
        chapterList.setAdapter(chapterAdapter);
        chapterList.setOnItemClickListener(new ChapterItemClickListener(this));

        ListView bookmarkList = (ListView) findViewById(R.id.lv_bookmarks);
        TextView bookmarkHeader = (TextView) inflater.inflate(R.layout.txt_drawer_header, bookmarkList, false);
        bookmarkHeader.setText("书签");
        bookmarkList.addHeaderView(bookmarkHeader, null, false);
        // Starts empty. Bookmarks are loaded each time the drawer opens, in onShowDirectory.
        bookmarkAdapter = new BookmarkListAdapter(this);
        bookmarkList.setAdapter(bookmarkAdapter);
        bookmarkList.setOnItemClickListener(new BookmarkItemClickListener(this));

        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives right after registering.
        // TIME_TICK arrives once a minute.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(statusReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so that no broadcast reaches the controller after it is released.
        unregisterReceiver(statusReceiver);
        if (settingPanel.isShowing()) {
            settingPanel.dismiss();
        }
        // Another reader instance may have opened a newer controller, so only the one this
        // activity created is released.
        if (TxtBookController.getInstance() == bookController) {
            bookController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onShowDirectory() {
        settingPanel.dismiss();
        // Bookmarks are read again from BookDataMan each time the drawer opens, so bookmarks added
        // while reading appear.
        bookmarkAdapter.setBookmarks(BookDataMan.getBookDataMan().getBookMarks(book.getLocalPathHash()));
        chapterAdapter.setSelectedIndex(bookController.getChapterIndex());
        chapterAdapter.scrollToSelected();
        // Gravity.LEFT must match the drawer's layout_gravity in the layout.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onReturn() {
        finish();
    }

    @Override
    public void onShowSetting() {
        settingPanel.dismiss();
        SettingDialog dialog = new SettingDialog(this);
        dialog.setListener(new ActivitySettingsListener(this));
        dialog.show();
    }

    @Override
    public void onPreChapter() {
        bookController.prevChapter();
    }

    @Override
    public void onNextChapter() {
        bookController.nextChapter();
    }

    /**
     * The reader has no speech; this button of the top bar chooses how pages turn.
     */
    @Override
    public void onListenBook() {
        settingPanel.dismiss();
        PageModeDialog dialog = new PageModeDialog(this);
        dialog.setOnPageModeChangeListener(new ActivityPageModeListener(this));
        dialog.show();
    }

    @Override
    public void onProgressChanged(float percent) {
        // percent comes from the panel and is passed to the controller unchanged.
        bookController.seekToProgress(percent);
    }

    @Override
    public void onDayNightChanged(Boolean statSwitchBg) {
        bookController.refresh(statSwitchBg);
    }
}
