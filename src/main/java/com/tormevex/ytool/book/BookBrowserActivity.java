/*
 * Runs a full-screen Android book reader that shows chapters as paged HTML in three BookWebView
 * instances (previous, current and next chapter) and turns pages on taps. The static open helpers
 * pick the starting chapter, take its text from the BookDataMan cache or pull it from the server,
 * and start this activity with the book and chapter as serializable intent extras. onCreate binds
 * views and then runs its init methods in a fixed order, because later steps read views and
 * adapters that earlier steps create. A page turn updates pageIndex and chapterIndex, rotates the
 * three WebViews at a chapter edge, and stores the position through BookDataMan. A theme or font
 * change reopens the chapter in a fresh activity, and a drawer holds the chapter catalog and
 * bookmarks beside a doodle overlay that can be shared as a screenshot.
 */
package com.tormevex.ytool.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tormevex.base.ETNoCloseActivity;
import com.tormevex.ytata.NewsPopupWindow;
import com.tormevex.ytata.R;
import com.tormevex.ytool.YiWenWebBrowserActivity;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BookInfo;
import com.tormevex.ytool.book.data.BookMark;
import com.tormevex.ytool.book.data.SystemDataMan;
import com.tormevex.ytool.dragMenu.SuspendButtonLayout;
import com.tormevex.ytool.share.SharePopupWindow;
import com.tormevex.ytool.tuyatool.Doodle;
import com.tormevex.ytool.tuyatool.MyDrawerLayout;
import com.tormevex.ytool.tuyatool.MyRelativeLayout;
import com.tormevex.ytool.tuyatool.BitmapUtil;
import com.tormevex.ytool.tuyatool.DoodleController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookBrowserActivity extends ETNoCloseActivity {
    /**
     * Static, so a single listener is shared by every reader instance; setFinishListener replaces
     * it and finish() calls it with the finishing activity.
     */
    private static BookFinishListener finishListener;
    public final static int MOVE_TO_LEFT = 0, MOVE_TO_RIGHT = 1, MOVE_NO_RESULT = 4;
    /**
     * Direction flags for switchPage: 0 rotates forward to the next chapter, 1 rotates back to the
     * previous one.
     */
    private static final int MOVE_LEFT_FLAG = 0;
    private static final int MOVE_RIGHT_FLAG = 1;
    /**
     * Compared with SystemDataMan.getDayNight(); any stored value other than DAY_MODE falls into
     * the night branches of applyDayNightTheme and initContent.
     */
    static final int DAY_MODE = 0;
    static final int NIGHT_MODE = 1;

    // Views
    MyDrawerLayout drawerLayout;
    TextView catalogTab;
    TextView bookmarkTab;
    private RelativeLayout headTitleLayout;
    private RelativeLayout pageSettingsLayout;
    ListView chapterList;
    /**
     * Backed by chapterItems; refreshDrawerData refills that same list object in place, so the
     * adapter never needs a new list.
     */
    BookChapterNavigationAdapter<BookChapter> chapterNavAdapter;
    ListView bookMarksList;
    ImageView addBookMarkButton;
    BookMarksAdapter<BookMark> bookMarksAdapter;
    MyRelativeLayout doodleContainer;
    Doodle doodleView;
    /**
     * The view whose page count updatePageInfo displays; switchPage points it at the new center
     * view together with centerWebView.
     */
    BookWebView currentWebView;
    private TextView bannerTitle;
    private View closeButton;
    private View titleContainer;
    View bottomContainer;
    private View webviewContainer;
    // Previous chapter.
    private BookWebView prevWebView = null;
    // Current chapter.
    BookWebView centerWebView = null;
    // Next chapter.
    private BookWebView nextWebView = null;
    ImageView nightModeIcon;
    TextView modeText;
    private View nightModeButton;
    View wordSizeButton;
    private View tuyaButton;

    // Data management
    private SpannableString spannableTitle = null;
    /**
     * Time of the last accepted page turn; handlePageTurn drops taps that come within 150 ms of
     * it.
     */
    private long lastTurnTime = 0;
    /**
     * Read from the "book" intent extra in onCreate; almost every method here dereferences it
     * without a null check.
     */
    Book currentBook;
    // Reader state
    boolean readingFlag;
    private boolean pageDirtyFlag = false;
    boolean nightMode = false;
    /**
     * The mode button shows the mode a tap would switch to, so nightLabel is shown while in day
     * mode and dayLabel while in night mode.
     */
    String nightLabel = "夜间";
    String dayLabel = "日间";
    private boolean chapterLoadedFlag;
    private boolean initFlag;
    // Reading time tracking
    long resumeTimeMillis = 0;
    long lastCheckTime = 0;
    long loadTime = 0;
    /**
     * Reading time in milliseconds summed over every pause of this activity instance; it is not
     * persisted by the code shown.
     */
    long totalReadMillis = 0;
    private Long lastBookId = 0L;

    // Data lists
    private List<BookChapter> chapterItems = new ArrayList<>();
    private List<BookMark> bookMarkItems = new ArrayList<>();

    // Page navigation/ paging
    int totalPages = 0;
    /**
     * Zero-based index into currentBook.getChapters(); switchPage moves it by one and
     * jumpToChapter(int) sets it directly.
     */
    int chapterIndex = 0;
    /**
     * Set from the chapter list size in initContent; the page-turn bounds checks compare
     * chapterIndex against chapterCount - 1.
     */
    int chapterCount = 0;
    int moveResult = MOVE_NO_RESULT;
    int moveDirection = MOVE_TO_LEFT;
    int touchStartX = 0;
    int touchSlop = 0;
    int lastTouchX = 0;
    private VelocityTracker velocityTracker = null;     // Swipe speed detection.
    /**
     * Swipe threshold in pixels per second: on finger-up, a horizontal speed at or below 20 is
     * treated as a tap and may turn the page.
     */
    private int minVelocity = 20;
    private int velocityX = 0;
    /**
     * Horizontal scroll target, pageIndex times the screen width; page 2 on a 1080 px screen gives
     * 2160.
     */
    double pageOffsetPx = 0;
    /**
     * Zero-based page within the current chapter; it is a double but only ever changes by whole
     * steps or is set to whole values.
     */
    double pageIndex = 0;
    /**
     * While above zero, the WebView touch handler returns false at once and ignores the event.
     */
    private int pendingPage = 0;

    // UI widgets
    private LinearLayout footerLayout;
    private TextView pageInfoText;
    private TextView chapterInfoText;
    private View yiwenButton;
    private View pageButton;
    private AnimationDrawable slideAnimation;
    private AnimationDrawable dayNightAnimation;
    private ToggleButton biggerSizeToggle;
    private ToggleButton bigSizeToggle;
    private ToggleButton mediumSizeToggle;
    private ToggleButton smallSizeToggle;
    NewsPopupWindow wordSizePopup;
    private float dragOffset;
    private RadioGroup settingsRadioGroup;
    SuspendButtonLayout suspendButtonLayout;
    private GestureDetector gestureDetector;

    /**
     * Opens the default chapter: either the last-read position from stored
     * book info, or the first chapter if no record exists.
     */
    public static void open(Book book, Activity activity, final  BookBrowserActivity.WaitListener listener) {
        // A null book is reported through listener.fail(), so the listener must not be null.
        if (book == null) {
            listener.fail();
            return;
        }

        // Reading positions are stored per book, keyed by the book id as a string.
        BookInfo bookInfo = BookDataMan.getBookDataMan()
                                       .getBookInfo(String.valueOf(book.getId()));
        // Defaults to the first chapter; an empty chapter list makes this get(0) throw, so the
        // book needs at least one chapter.
        BookChapter firstChapter = book.getChapters().get(0);

        if (bookInfo != null) {
            int lastPosition = bookInfo.getLastPos();
            try {
                // A stored position out of range lands in the empty catch and keeps chapter 0.
                firstChapter = book.getChapters().get(lastPosition);
            } catch (Exception ignored) {
            }
        }

        // Hands over to openByBookChapterId, which uses cached text when present and otherwise
        // pulls it before starting the reader.
        openByBookChapterId(book, firstChapter, activity, listener);
    }

    /** Opens a book by its raw ID, fetching from local cache or network. */
    public static void openByBookId(Long bookId, Activity activity, View loadingIndicator, final  BookBrowserActivity.WaitListener listener) {
        // A null id does nothing and never calls the listener.
        if (bookId != null) {
            Book book = BookDataMan.getBookDataMan().getCacheBook(bookId);
            if (book != null) {
                // Cache hit: open() may still be pulling the chapter asynchronously when success()
                // is reported here.
                BookBrowserActivity.open(book, activity, listener);
                listener.success();
            } else {
                // Network path: the callback reports success() even when the pulled book is null
                // and nothing was opened.
                BookDataMan.getBookDataMan().pullBookByBookId(bookId, new BookDataMan.SuccessListener<Book>() {
                    @Override
                    public void success(Book book) {
                        if (book != null) {
                            BookBrowserActivity.open(book, activity, listener);
                        }

                        listener.success();
                    }
                });
            }
        }
    }

    /** Launches a new BookBrowserActivity with the given book/chapter. */
    public static void openBookChapterActivity(Book book, BookChapter chapter, Activity activity) {
        // onCreate reads these extras back with getSerializableExtra under the keys "book" and
        // "chapter", so both objects must be Serializable.
        Intent intent = new Intent(activity, BookBrowserActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("chapter", chapter);
        // FLAG_ACTIVITY_NEW_TASK is added to the launch intent before the activity is started for
        // a result with request code 0.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        // The custom open animation replaces the default transition for this launch.
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /** Loads a chapter's HTML into the given WebView (for preloading prev/next). */
    public void openBynNextBookChapterId(Book book, BookChapter chapter, final BookWebView webview) {
        // Fills the given WebView with a chapter, used for the prev/next views and for a center
        // chapter whose text the book lacks; null arguments do nothing.
        if (book != null && chapter != null) {
            String content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);

            // Cache hit: the text is loaded straight away and the book objects are left untouched.
            if (!TextUtils.isEmpty(content)) {
                webview.loadBookData(content);
                return;
            }

            final BookChapter _chapter = chapter;
            final Book _book = book;

            // Cache miss: the chapter is pulled by its chapter identifier and loaded into the
            // WebView when the callback arrives.
            BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new BookDataMan.SuccessListener<String>() {
                @Override
                public void success(String content) {
                    // An empty or null response leaves the WebView as it was.
                    if (content != null && content.length() > 0) {
                        _chapter.setContent(content);
                        // The text is also stored on the book's own copy of the chapter, so later
                        // chaptorContentByIndex lookups find it without another pull.
                        _book.chapterByChapterId(_chapter.getChapter()).setContent(content);
                        webview.loadBookData(content);
                    }
                }
            });
        }
    }

    /** Pulls chapter content from server and opens the reading activity. */
    public static void openByBookChapterId(Book book, BookChapter chapter, Activity activity, final WaitListener listener) {
        // Either argument missing is reported through listener.fail().
        if (book == null || chapter == null) {
            listener.fail();
            return;
        }

        String content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);

        // Cache hit: the text is put on the chapter before it is placed in the intent, so the new
        // activity receives it; the listener is not called on this path.
        if (!TextUtils.isEmpty(content)) {
            chapter.setContent(content);
            BookBrowserActivity.openBookChapterActivity(book, chapter, activity);
            return;
        }

        final Activity _activity = activity;
        final BookChapter _chapter = chapter;
        final Book _book = book;
        final WaitListener _listener = listener;

        // Cache miss: the reader starts only once non-empty text arrives; an empty reply ends in
        // listener.fail().
        BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new BookDataMan.SuccessListener<String>() {
            @Override
            public void success(String content) {
                if (content != null && content.length() > 0) {
                    _chapter.setContent(content);
                    _book.chapterByChapterId(_chapter.getChapter()).setContent(content);
                    BookBrowserActivity.openBookChapterActivity(_book, _chapter, _activity);
                } else {
                    _listener.fail();
                }
            }
        });
    }

    /** Pulls chapter content, opens it and closes the calling activity. */
    public static void openByBookChapterIdWithClose(Book book, BookChapter chapter, Activity activity, final WaitListener listener) {
        // Missing arguments return silently, without touching the listener.
        if (book == null || chapter == null) {
            return;
        }

        String content = BookDataMan.getBookDataMan().getCacheChapterContent(book.getId(), chapter);

        // Cache hit: the new reader is started first and the calling activity is finished after
        // it; when the caller is a BookBrowserActivity, its finish() also fires the shared
        // finishListener.
        if (!TextUtils.isEmpty(content)) {
            chapter.setContent(content);
            BookBrowserActivity.openBookChapterActivity(book, chapter, activity);
            activity.finish();

            // The listener is optional here; when it is set, its fail() is called once the switch
            // has been made.
            if (listener != null) {
                listener.fail();
            }

            return;
        }
        final Activity _activity = activity;
        final BookChapter _chapter = chapter;
        final Book _book = book;
        final WaitListener _listener = listener;

        // Cache miss: the same switch happens in the callback only when non-empty text arrives;
        // otherwise the caller stays open and the listener is not called.
        BookDataMan.getBookDataMan().pullBookChapterByUrl(chapter.getChapter(), new BookDataMan.SuccessListener<String>() {
            @Override
            public void success(String content) {
                if (content != null && content.length() > 0) {
                    _chapter.setContent(content);
                    _book.chapterByChapterId(_chapter.getChapter())
                         .setContent(content);
                    BookBrowserActivity.openBookChapterActivity(_book, _chapter, _activity);
                    _activity.finish();

                    if (_listener != null) {
                        _listener.fail();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything below runs once per instance; theme and font changes reopen the chapter in a
        // new instance instead of redrawing this one.
        super.onCreate(savedInstanceState);

        // Starts the first reading-time window; accumulateReadTime measures from here on the first
        // pause.
        resumeTimeMillis = System.currentTimeMillis();
        // Full screen for the whole reader; onDestroy clears the flag again.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Inflate main layout.
        setContentView(R.layout.bookbrowser);

        // Bind views
        titleContainer = findViewById(R.id.titleContainer);
        bottomContainer = findViewById(R.id.bottomContainer);
        bannerTitle = (TextView) findViewById(R.id.bannerTitle);
        pageButton = findViewById(R.id.pageBtn);
        webviewContainer = findViewById(com.tormevex.base.R.id.webviewContainer);

        // Night mode toggle.
        nightModeButton = findViewById(R.id.yejianmoshi);
        nightModeIcon = (ImageView) findViewById(R.id.yejianmoshiicon);
        modeText = (TextView) findViewById(R.id.moshiText);
        // Flips the stored day/night value, recolors the bars here, then reloads the chapter
        // through reloadCurrentChapter, which opens a new reader and finishes this one.
        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemDataMan.getSystemDataMan().getDayNight() == DAY_MODE) {
                    // Set to night mode
                    SystemDataMan.getSystemDataMan()
                                 .setDayNight(NIGHT_MODE);
                } else {
                    // Set to day mode
                    SystemDataMan.getSystemDataMan()
                                 .setDayNight(DAY_MODE);
                }

                applyDayNightTheme();
                reloadCurrentChapter();
            }
        });

        // Initialize the font size dialog.
        initWordSizePopup();
        // The popup must already exist from initWordSizePopup, because updateFontSizeToggles later
        // checks its toggles.
        wordSizeButton = findViewById(R.id.wordSizeBtn);
        wordSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWordSizeWindow(view, 0, 0, 0);
            }
        });

        // Translation button
        yiwenButton = findViewById(R.id.yiwenBtn);
        yiwenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTranslation();
            }
        });

        currentBook = (Book) getIntent().getSerializableExtra("book");
        // The opening chapter is the one the reader was opened for; without one, the stored
        // position for this book, or 0 when none is stored.
        BookChapter openedChapter = (BookChapter) getIntent().getSerializableExtra("chapter");
        // Example: if the opened chapter resolves to list position 4, chapterIndex becomes 4; if
        // the lookup result is not in the list, indexOf gives -1 and Math.max turns it into 0.
        chapterIndex = openedChapter == null ? lastReadPosition()
                : Math.max(0, currentBook.getChapters().indexOf(currentBook.chapterByChapterId(openedChapter.getChapter())));

        closeButton = findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookBrowserActivity.this.finish();
            }
        });

        // Add bookmark button
        addBookMarkButton = (ImageView) findViewById(R.id.addBookMarkBtn);
        // Toggles a bookmark for the current chapter and page: an existing mark is removed,
        // otherwise one is added, and the icon and drawer list are refreshed.
        addBookMarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bookmarks are keyed by book id, chapter index and this whole page number,
                // truncated from the double pageIndex.
                int page = (int) pageIndex;
                BookMark bookMark = BookDataMan.getBookDataMan().findBookMarks(String.valueOf(currentBook.getId()),
                                                                    chapterIndex, page);

                if (bookMark != null) {
                    // Remove existing bookmark.
                    BookDataMan.getBookDataMan().removeBookMarks(String.valueOf(currentBook.getId()),
                                                                    chapterIndex, page);
                    addBookMarkButton.setImageResource(R.drawable.save2);
                } else {
                    // Add new bookmark.
                    bookMark = new BookMark();
                    bookMark.setBookId(currentBook.getId());
                    bookMark.setChapterIndex(chapterIndex);
                    bookMark.setPageIndex(page);
                    // The chapter title is stored in the mark so the bookmark list can show it.
                    bookMark.setChapterTitle(currentBook.chapterTitle(chapterIndex));

                    BookDataMan.getBookDataMan().addBookMarks(String.valueOf(currentBook.getId()), bookMark);
                    addBookMarkButton.setImageResource(R.drawable.savebig);
                }

                // Re-reads the stored marks so the drawer's bookmark list reflects the change at
                // once.
                loadBookMarks();
            }
        });
        findViewById(R.id.pageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        tuyaButton = findViewById(R.id.tuya);
        // Toggles the doodle layer; turning it on makes the view and its button panel visible and
        // tells the container to dispatch touches to the doodle.
        tuyaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideDoodle reverses all three steps of the show branch below.
                if (doodleView.getVisibility() == View.VISIBLE) {
                    hideDoodle();
                } else {
                    doodleView.setVisibility(View.VISIBLE);
                    suspendButtonLayout.setVisibility(View.VISIBLE);
                    doodleContainer.setDispatch(true);
                }
            }
        });
        // Init order matters: refreshDrawerData and initContent use the adapters from
        // initNavigationLists, and applyDayNightTheme uses views bound in initDrawer and
        // getHeadView.
        initCookieSync();
        initNavigationLists();
        // Fills the catalog from currentBook and loads this book's bookmarks into the drawer
        // lists.
        refreshDrawerData();
        // Loads the opening chapter into the center WebView and preloads its neighbours.
        initContent();
        updateFontSizeToggles();
        initDrawer();
        // Runs after initDrawer because it recolors the drawer tabs and page settings panel bound
        // there.
        applyDayNightTheme();
        initDoodle();
        // The translation button is updated after a short delay, not during onCreate.
        scheduleInitialLoad();
    }

    final void openTranslation() {
        // Opens the current chapter's translated text in a separate browser activity; a null
        // chapter does nothing.
        BookChapter chapter = this.currentBook.chapterByIndex(this.chapterIndex);

        if (chapter != null) {
            YiWenWebBrowserActivity.open("译文", chapter.getChContent(), this);
        }
    }

    // Update translation button visibility based on the chapter's translated content.
    private void updateChapterButton() {
        // The translation button is shown only when the current chapter has non-empty translated
        // content; switchPage calls this after each chapter change.
        BookChapter chapter = this.currentBook.chapterByIndex(this.chapterIndex);

        if (chapter != null && !TextUtils.isEmpty(chapter.getChContent())) {
            yiwenButton.setVisibility(View.VISIBLE);
        } else {
            yiwenButton.setVisibility(View.GONE);
        }
    }

    // Run the initial UI update with delay to allow layout to settle.
    private void scheduleInitialLoad() {
        // The Handler is created on the main thread, so the delayed update runs on the UI thread
        // 100 ms after onCreate.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateChapterButton();
            }
        }, 100);
    }

    private void initDoodle() {
        // Wires the doodle overlay: the brush size is 5 dp converted to pixels, and the container
        // is given the Doodle view it forwards touches to.
        doodleContainer = (MyRelativeLayout) findViewById(R.id.myRelativeLayout);
        doodleView = (Doodle) findViewById(R.id.doodle_surfaceview);
        doodleView.setSize(UIHelper.dip2px(this, 5.0F));
        doodleContainer.setDoodle(doodleView);
        final DoodleController controller = new DoodleController(this, doodleView);
        suspendButtonLayout = (SuspendButtonLayout) findViewById(com.tormevex.base.R.id.layout);
        // Maps the floating button panel's actions: showIcon enables drawing, removeIcon disables
        // it, shareScreenshot captures and shares the page, save hides the container and shows a
        // toast, and cancel hides the doodle layer.
        suspendButtonLayout.setOnSuspendListener(new SuspendButtonLayout.SuspendListener() {
            @Override
            public void showIcon() {
                doodleView.setVisibility(View.VISIBLE);
                doodleView.setIsCanDraw(true);
            }

            @Override
            public void removeIcon() {
                doodleView.setVisibility(View.GONE);
                doodleView.setIsCanDraw(false);
            }

            @Override
            public void shareScreenshot() {
                BookBrowserActivity.this.shareScreenshot();
            }

            @Override
            public void save() {
                doodleContainer.setVisibility(View.GONE);
                Toast.makeText(BookBrowserActivity.this, "保存到手机", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancel() {
                hideDoodle();
            }
        });
    }

    // Screen capture: draw book content + doodle overlay into a Bitmap.
    private Bitmap captureBitmap() {
        // Takes a screenshot of the activity and paints the doodle bitmap over it at the origin,
        // so strokes appear on top of the page.
        Bitmap dstBmp = BitmapUtil.takeScreenshot(this);
        // A Canvas can only wrap a mutable bitmap, so takeScreenshot must return one or this
        // constructor throws.
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawBitmap(doodleView.getBitmap(), 0, 0, new Paint());
        return dstBmp;
    }

    // Apply day/night theme to all container backgrounds.
    private void applyDayNightTheme() {
        // Recolors the reader chrome, drawer panel and list header for the stored day/night value;
        // it needs the views bound in initDrawer and getHeadView.
        View drawerDivider = findViewById(R.id.divider_drawLayout);
        View titleDivider = findViewById(R.id.divider_titleContainer);

        // Day mode uses white bars and a light page background, and the inactive bookmark tab uses
        // the darker grey text color.
        if (SystemDataMan.getSystemDataMan().getDayNight() == DAY_MODE) {
            nightModeIcon.setImageResource(R.drawable.yejian);
            modeText.setText(nightLabel);

            titleContainer.setBackgroundColor(Color.WHITE);
            bottomContainer.setBackgroundColor(Color.WHITE);
            webviewContainer.setBackgroundColor(Color.parseColor("#f0ebe5"));
            pageSettingsLayout.setBackgroundColor(Color.WHITE);
            headTitleLayout.setBackgroundColor(Color.WHITE);
            catalogTab.setTextColor(Color.parseColor("#ff757a"));
            bookmarkTab.setTextColor(Color.parseColor("#ff333333"));
        } else {
            // Night mode paints every container, including both dividers, in the same dark grey.
            nightModeIcon.setImageResource(R.drawable.rijian);
            modeText.setText(dayLabel);

            titleContainer.setBackgroundColor(Color.parseColor("#2b2b2b"));
            bottomContainer.setBackgroundColor(Color.parseColor("#2b2b2b"));
            webviewContainer.setBackgroundColor(Color.parseColor("#2b2b2b"));
            pageSettingsLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
            headTitleLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
            drawerDivider.setBackgroundColor(Color.parseColor("#2b2b2b"));
            titleDivider.setBackgroundColor(Color.parseColor("#2b2b2b"));
            catalogTab.setTextColor(Color.parseColor("#ff757a"));
            bookmarkTab.setTextColor(Color.parseColor("#4d4d4d"));
        }
    }

    // Reload current chapter content from the book data.
    final void reloadCurrentChapter() {
        // Reopens the chapter at chapterIndex as a new activity so the current theme and font size
        // take effect on a fresh load.
        jumpToChapter(currentBook, currentBook.chapterByIndex(chapterIndex), chapterList);
    }

    // Open a chapter in a new activity.
    public void jumpToChapter(Book currentBook, BookChapter chapterItem, View view) {
        // Starts a new reader on the chapter and finishes this one; the listener does nothing on
        // either outcome.
        BookBrowserActivity.openByBookChapterIdWithClose(currentBook, chapterItem, BookBrowserActivity.this, new WaitListener() {
            @Override
            public void fail() {
            }

            @Override
            public void success() {
            }
        });
    }

    // Setup left sidebar drawer with catalog/bookmark tabs.
    private void initDrawer() {
        // Binds the drawer and its tab views, which applyDayNightTheme and the list click handlers
        // depend on.
        drawerLayout = (MyDrawerLayout) findViewById(R.id.drawer_layout);
        pageSettingsLayout = (RelativeLayout) findViewById(R.id.pageSettings);
        catalogTab = (TextView) findViewById(R.id.mulu);
        bookmarkTab = (TextView) findViewById(R.id.shuqian);

        // The catalog tab starts active; each tab click colors itself with the accent and the
        // other tab grey, darker in night mode, and shows only its own list.
        catalogTab.setTextColor(Color.parseColor("#ff757a"));
        catalogTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalogTab.setTextColor(Color.parseColor("#ff757a"));
                bookmarkTab.setTextColor(Color.parseColor("#ff333333"));

                if (SystemDataMan.getSystemDataMan().getDayNight() == NIGHT_MODE) {
                    bookmarkTab.setTextColor(Color.parseColor("#4d4d4d"));
                }

                chapterList.setVisibility(View.VISIBLE);
                bookMarksList.setVisibility(View.GONE);
            }
        });
        bookmarkTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalogTab.setTextColor(Color.parseColor("#ff333333"));
                bookmarkTab.setTextColor(Color.parseColor("#ff757a"));

                if (SystemDataMan.getSystemDataMan().getDayNight() == NIGHT_MODE) {
                    catalogTab.setTextColor(Color.parseColor("#4d4d4d"));
                }

                chapterList.setVisibility(View.GONE);
                bookMarksList.setVisibility(View.VISIBLE);
            }
        });

        // Closing the drawer hides the doodle layer and the page settings panel and resets the
        // drawer to the catalog tab.
        drawerLayout.setDrawerListener(new MyDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // When drawer is fully closed, hide doodle if active.
                if (doodleView.getVisibility() == View.VISIBLE) {
                    hideDoodle();
                }

                // Hide page settings and switch back to catalog tab.
                pageSettingsLayout.setVisibility(View.GONE);
                catalogTab.setTextColor(Color.parseColor("#ff757a"));
                bookmarkTab.setTextColor(Color.parseColor("#ff333333"));

                if (SystemDataMan.getSystemDataMan().getDayNight() == NIGHT_MODE) {
                    bookmarkTab.setTextColor(Color.parseColor("#4d4d4d"));
                }

                chapterList.setVisibility(View.VISIBLE);
                bookMarksList.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                //--------------------左右滑动Drawlayout，drawlayout上面的界面有所变化-----------------

                int width = drawerView.getLeft();
                // Fades the title bar by how far the drawer's left edge sits across the window:
                // left 270 on a 1080 px window gives 0.25, so alpha 0.75. This local shadows the
                // dragOffset field.
                float dragOffset = ((float) width) / getWindow().getDecorView().getWidth();
                titleContainer.setAlpha(1 - dragOffset);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Same fade as in onDrawerOpened, applied on every slide step.
                int width = drawerView.getLeft();
                float dragOffset = ((float) width) / getWindow().getDecorView().getWidth();
                titleContainer.setAlpha(1 - dragOffset);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    // Look up last reading position from storage (returns chapter index).
    private int lastReadPosition() {
        // Reads the stored chapter index for this book, or 0 when none is stored.
        BookInfo bookInfo = BookDataMan.getBookDataMan()
                                       .getlocalBookInfo(String.valueOf(currentBook.getId()));

        if (bookInfo != null) {
            // The stored index is returned without a range check.
            return bookInfo.getLastPos();
        } else {
            return 0;
        }
    }

    // Show the font size popup at the given location; the last argument is not used.
    public void showWordSizeWindow(View view, int x, int y, int gravity) {
        // Shows the popup at x/y relative to the window; focusable and outside-touchable are
        // applied and then committed to the showing popup with update().
        wordSizePopup.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        wordSizePopup.setFocusable(true);
        wordSizePopup.setOutsideTouchable(true);
        wordSizePopup.update();
    }

    // Build the font size popup with 4 size options (small/medium/big/bigger).
    private void initWordSizePopup() {
        // Builds the font size popup, whose four toggles store levels 0 to 3 and reload the
        // chapter.
        View popupView = LayoutInflater.from(this)
                                       .inflate(R.layout.word_size_pop, null);
        // The popup fills the window with a transparent background, so a tap on its root view
        // outside the toggles dismisses it.
        wordSizePopup = new NewsPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                          ViewGroup.LayoutParams.MATCH_PARENT, true);
        wordSizePopup.setBackgroundDrawable(new ColorDrawable(0));

        // Tap outside to dismiss.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopup.dismiss();
            }
        });

        smallSizeToggle = (ToggleButton) popupView.findViewById(R.id.TB_little);
        smallSizeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopup.dismiss();
                // Each toggle dismisses the popup before storing its level, because the reload
                // opens a new activity.
                setFontSizeAndReload(0);
            }
        });

        mediumSizeToggle = (ToggleButton) popupView.findViewById(R.id.TB_meduim);
        mediumSizeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopup.dismiss();
                setFontSizeAndReload(1);
            }
        });

        bigSizeToggle = (ToggleButton) popupView.findViewById(R.id.TB_big);
        bigSizeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopup.dismiss();
                setFontSizeAndReload(2);
            }
        });

        biggerSizeToggle = (ToggleButton) popupView.findViewById(R.id.TB_bigger);
        biggerSizeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wordSizePopup.dismiss();
                setFontSizeAndReload(3);
            }
        });
    }

    // Sync font size toggle buttons with stored preference.
    private void updateFontSizeToggles() {
        // Marks the toggle for the stored font level; an unknown value checks the medium toggle
        // for display only and leaves the stored value unchanged.
        int fontSize = SystemDataMan.getSystemDataMan()
                                    .getBookFontSize();

        switch (fontSize) {
        case 0:
            smallSizeToggle.setChecked(true);
            smallSizeToggle.setTextColor(Color.parseColor("#333333"));
            break;
        case 1:
            mediumSizeToggle.setChecked(true);
            mediumSizeToggle.setTextColor(Color.parseColor("#333333"));
            break;
        case 2:
            bigSizeToggle.setChecked(true);
            // The two larger levels use a lighter text color than the two smaller ones.
            bigSizeToggle.setTextColor(Color.parseColor("#999999"));
            break;
        case 3:
            biggerSizeToggle.setChecked(true);
            biggerSizeToggle.setTextColor(Color.parseColor("#999999"));
            break;
        default:
            mediumSizeToggle.setChecked(true);
            mediumSizeToggle.setTextColor(Color.parseColor("#333333"));
            break;
        }
    }

    // Apply a font size level and reload the current chapter content.
    private void setFontSizeAndReload(int fontSizeLevel) {
        // The level is stored first so the reloaded chapter picks it up.
        SystemDataMan.getSystemDataMan()
                     .setBookFontSize(fontSizeLevel);
        reloadCurrentChapter();
    }

    // Handle touch events for a WebView (tap to turn pages).
    private void setupTouchListener(final BookWebView currentWebView) {
        // Installs the tap-to-turn handler on a WebView; it returns false wherever it lets the
        // event continue, so the WebView still gets those events.
        final int screenWidth = UIHelper.getScreenWidth(this);
        final int leftTapZone = screenWidth / 3;

        // Transparent WebView background, so the themed webviewContainer color shows through.
        currentWebView.setBackgroundColor(0);
        currentWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (pendingPage > 0) {
                    // Defer touch handling until pending page operation completes.
                    return false;
                }

                int x = (int) motionEvent.getX();

                // While the drawer is open, the event is consumed and the page does not react.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    // Block touch when drawer is open.
                    return true;
                }

                // With the doodle layer visible, page turning is skipped.
                if (doodleView.getVisibility() == View.VISIBLE) {
                    // Let the doodle layer handle the event stream.
                    return false;
                }

                // Track touch-down position.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    touchStartX = x;
                }

                // Every event that passes the guards feeds the velocity tracker, including the
                // down event.
                trackVelocity(motionEvent);

                // Lift finger: detect tap vs swipe.
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    // On finger-up, the speed decides between swipe and tap; rawX is used for the
                    // zone check because the zones are measured on the screen.
                    currentWebView.setEnabled(true);
                    touchStartX = x;

                    int velocity = currentVelocity();

                    // If velocity below threshold, treat as tap.
                    if (Math.abs(velocity) <= minVelocity) {
                        // Example: a finger-up with a horizontal speed of 15 px/s counts as a tap
                        // and goes to handlePageTurn; 300 px/s counts as a swipe and is ignored
                        // here.
                        handlePageTurn(motionEvent.getRawX());
                    }
                }

                return false;
            }
        });
    }

    // Forward velocity tracking to the gesture tracker.
    private void trackVelocity(MotionEvent motionEvent) {
        // The tracker is obtained lazily on the first tracked event and kept for the life of the
        // activity.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(motionEvent);
    }

    // Get current fling velocity (pixels/second).
    final int currentVelocity() {
        // Returns 0 before any event has been tracked.
        if (velocityTracker == null) {
            return 0;
        }

        // The 1000 ms unit gives the velocity in pixels per second.
        velocityTracker.computeCurrentVelocity(1000);

        // Only the magnitude is used: -300 and 300 both become 300.
        return Math.abs((int) velocityTracker.getXVelocity());
    }

    // Turn page based on tap position (left/right/center region).
    private void handlePageTurn(float x) {
        // Splits the screen into thirds: on a 1080 px screen, x >= 720 goes forward, x <= 360 goes
        // back, and taps in between toggle the bars.
        long now = System.currentTimeMillis();
        long timeSinceLastTurn = now - lastTurnTime;

        // Taps less than 150 ms after the last turn (lastTurnTime) are dropped before any state
        // changes.
        if (timeSinceLastTurn < 150L) {
            return;
        }

        // Page count is re-read from the center view on each tap, because content loads
        // asynchronously and the count can change after load.
        totalPages = centerWebView.getTotalPage();

        int screenWidth = UIHelper.getScreenWidth(this);
        int prevPageTouchWidth = screenWidth / 3;
        int nextPageTouchWidth = screenWidth * 2 / 3;

        Log.w("33333", "============");

        if (x >= nextPageTouchWidth) {
            // next page
            if (pageIndex >= totalPages - 1 && chapterIndex == chapterCount - 1) {
                Toast.makeText(BookBrowserActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                return;
            }

            pageIndex++;
            lastTurnTime = now;

            // Example: a 5-page chapter on page index 4 goes to 5, which is past the end, so
            // pageIndex resets to 0 and switchPage rotates to the next chapter.
            if (pageIndex > totalPages - 1) {
                if (chapterIndex < chapterCount - 1) {
                    pageIndex = 0;
                    switchPage(MOVE_LEFT_FLAG);
                }
            }

            // Scrolls the center view to the page offset plus 20 px: page 2 on a 1080 px screen
            // scrolls to x = 2180.
            pageOffsetPx = pageIndex * UIHelper.getScreenWidth(BookBrowserActivity.this);
            centerWebView.smoothScrollTo((int) pageOffsetPx + 20, 0);
            // Stores chapter, pixel offset and page for this book, and then hides the bars.
            BookDataMan.getBookDataMan().markBookPosition(String.valueOf(currentBook.getId()), chapterIndex, pageOffsetPx, (int) pageIndex);
            hideChrome();
        }
        else if (x <= prevPageTouchWidth) {
            // prev page
            if (pageIndex <= 0 && chapterIndex <= 0) {
                Toast.makeText(BookBrowserActivity.this, "已经是第一页", Toast.LENGTH_SHORT).show();
                return;
            }

            pageIndex--;
            lastTurnTime = now;

            if (pageIndex < 0) {
                if (chapterIndex > 0) {
                    // Going back past page 0 rotates to the previous chapter first, so
                    // getTotalPage reads the new center view: a 7-page chapter gives pageIndex 6.
                    switchPage(MOVE_RIGHT_FLAG);
                    pageIndex = centerWebView.getTotalPage() - 1;
                }
            }

            pageOffsetPx = pageIndex * UIHelper.getScreenWidth(BookBrowserActivity.this);
            centerWebView.smoothScrollTo((int) pageOffsetPx + 20, 0);
            BookDataMan.getBookDataMan().markBookPosition(String.valueOf(currentBook.getId()), chapterIndex, pageOffsetPx, (int) pageIndex);
            hideChrome();
        } else {
            // center tap toggles the top and bottom bars
            Log.w("33333", "============toggle");
            toggleChrome();
        }

        // Runs after every accepted tap, including center taps; the early returns above skip it.
        updatePageInfo();
    }

    // Init main WebView with current chapter and preload prev/next.
    private void initContent() {
        // Used for the first load and by jumpToChapter(int); it re-binds the three WebView fields
        // to their layout views by id, so a jump resets which view is the center.
        bannerTitle.setText(currentBook.getTitle());

        chapterCount = currentBook.getChapters().size();

        pageInfoText = (TextView) findViewById(R.id.pageInfo);
        chapterInfoText = (TextView) findViewById(R.id.chapterInfo);

        // The book may already hold the chapter text; an empty result falls back to the cache or a
        // server pull below.
        String htmlContent = currentBook.chaptorContentByIndex(chapterIndex);
        centerWebView = (BookWebView) findViewById(R.id.webview);
        centerWebView.setAct(this);
        currentWebView = centerWebView;
        // Page info is refreshed when BookWebView reports success for the center view.
        centerWebView.setSuccessListener(new BookWebView.SuccessListener() {
            @Override
            public void success() {
                updatePageInfo();
            }
        });

        centerWebView.setVisibility(View.VISIBLE);
        prevWebView = (BookWebView) findViewById(R.id.webviewprev);
        prevWebView.setVisibility(View.GONE);
        prevWebView.setAct(this);
        nextWebView = (BookWebView) findViewById(R.id.webviewnext);
        nextWebView.setAct(this);
        nextWebView.setVisibility(View.GONE);
        // All three views get the tap handler, since any of them can become the center after a
        // rotation.
        setupTouchListener(prevWebView);
        setupTouchListener(centerWebView);
        setupTouchListener(nextWebView);
        if (TextUtils.isEmpty(htmlContent)) {
            // A chapter whose text is not in the book yet comes from the cache or the server.
            openBynNextBookChapterId(currentBook, currentBook.chapterByIndex(chapterIndex), centerWebView);
        } else {
            centerWebView.loadBookData(htmlContent);
        }

        // Preload adjacent chapters (excluding edge chapters).
        if (chapterIndex + 1 < chapterCount) {
            loadChapterInto(nextWebView, chapterIndex + 1);
        }

        if (chapterIndex - 1 >= 0) {
            loadChapterInto(prevWebView, chapterIndex - 1);
        }

        // Set night/day icon and container color.
        if (SystemDataMan.getSystemDataMan().getDayNight() == DAY_MODE) {
            nightModeIcon.setImageResource(R.drawable.yejian);

            modeText.setText(nightLabel);
            webviewContainer.setBackgroundColor(Color.parseColor("#f0ebe5"));
        } else {
            nightModeIcon.setImageResource(R.drawable.rijian);

            modeText.setText(dayLabel);
            webviewContainer.setBackgroundColor(Color.parseColor("#2b2b2b"));
        }


        updatePageInfo();
        // Highlights the opening chapter in the drawer catalog.
        selectBookItem(currentBook.chapterByIndex(chapterIndex));
    }

    // Update the page/chapter info text and bookmark icon.
    void updatePageInfo() {
        // Shows the page as 1-based: pageIndex 0 with 12 total pages gives "1/12".
        String pageInfo = String.valueOf((int) (pageIndex + 1)) + "/" +
        currentWebView.getTotalPage();
        pageInfoText.setText(pageInfo);

        // A null chapter title is passed on unchanged; other titles are trimmed.
        String chapterTitle = currentBook.chapterTitle(chapterIndex);

        if (chapterTitle != null) {
            chapterTitle = chapterTitle.trim();
        }

        chapterInfoText.setText(chapterTitle);

        // The bookmark icon shows whether this chapter and page are marked.
        if (BookDataMan.getBookDataMan().containBookMarks(String.valueOf(currentBook.getId()),
        chapterIndex, (int) pageIndex)) {
            addBookMarkButton.setImageResource(R.drawable.savebig);
        } else {
            addBookMarkButton.setImageResource(R.drawable.save2);
        }
    }

    // Rotate the three WebViews to move to the next (0) or previous (1) chapter
    // and preload the chapter after it.
    final void switchPage(int flipDirection) {
        // Forward example: with prev A, center B and next C, after the rotation C is center, B is
        // prev, and A becomes next and is reloaded with chapter chapterIndex+1. Backward mirrors
        // this, reloading the new prev.
        BookWebView currentWebView = this.centerWebView;
        BookWebView nextWebView = this.nextWebView;
        BookWebView prevWebView = this.prevWebView;

        if (flipDirection == MOVE_LEFT_FLAG) {
            this.centerWebView = nextWebView;
            this.prevWebView = currentWebView;
            this.nextWebView = prevWebView;
            nextWebView.setVisibility(View.VISIBLE);
            this.currentWebView = nextWebView;
            // Only the new center stays visible; the other two are hidden.
            currentWebView.setVisibility(View.GONE);
            prevWebView.setVisibility(View.GONE);
            chapterIndex = chapterIndex + 1;

            // The chapter after the new current one is preloaded only when it exists.
            if (chapterIndex + 1 <= chapterCount - 1) {
                loadChapterInto(this.nextWebView, chapterIndex + 1);
            }
        } else if (flipDirection == MOVE_RIGHT_FLAG) {
            this.centerWebView = prevWebView;
            this.prevWebView = nextWebView;
            this.nextWebView = currentWebView;
            prevWebView.setVisibility(View.VISIBLE);
            this.currentWebView = prevWebView;
            currentWebView.setVisibility(View.GONE);
            nextWebView.setVisibility(View.GONE);
            chapterIndex = chapterIndex - 1;

            // The chapter before the new current one is preloaded only when it exists.
            if ((chapterIndex - 1) >= 0) {
                loadChapterInto(this.prevWebView, chapterIndex - 1);
            }
        }

        // Refreshes page info, the translation button and the catalog highlight for the new
        // chapter.
        updatePageInfo();
        updateChapterButton();
        selectBookItem(currentBook.chapterByIndex(chapterIndex));
    }

    // Preload chapter content into a specific WebView (for adjacent pages).
    private void loadChapterInto(BookWebView webView, int targetIndex) {
        if (currentBook == null || (targetIndex >= currentBook.getChapters().size() &&
                    targetIndex < 0)) {
            return;
        }

        // get() throws for an index outside the list, so callers check the bounds before calling,
        // as initContent and switchPage do.
        BookChapter chapter = currentBook.getChapters().get(targetIndex);
        // Loads from the cache or the server, and then also from the book's own text when that
        // text is non-empty.
        openBynNextBookChapterId(currentBook, chapter, webView);
        String htmlContent = currentBook.chaptorContentByIndex(targetIndex);
        if (!TextUtils.isEmpty(htmlContent)) {
            webView.loadBookData(htmlContent);
        }
    }

    // Inflate chapter header view.
    public View getHeadView() {
        // Builds a themed list header; each call overwrites headTitleLayout, so after
        // initNavigationLists it refers to the bookmark list's header.
        LayoutInflater mInflater = LayoutInflater.from(this);
        View headView = mInflater.inflate(R.layout.book_chapter_header, chapterList, false);
        headTitleLayout = (RelativeLayout) headView.findViewById(R.id.headTitleRL);

        if (SystemDataMan.getSystemDataMan().getDayNight() == DAY_MODE) {
            headTitleLayout.setBackgroundColor(Color.WHITE);
        } else {
            headTitleLayout.setBackgroundColor(Color.parseColor("#2b2b2b"));
        }

        return headView;
    }

    // Init the chapter list and bookmark list in the drawer.
    private void initNavigationLists() {
        chapterList = (ListView) findViewById(R.id.navigationList);
        // The header is added before setAdapter, which older platform versions require.
        chapterList.addHeaderView(getHeadView());

        chapterNavAdapter = new BookChapterNavigationAdapter<>(this, chapterItems);
        chapterList.setAdapter(chapterNavAdapter);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header occupies position 0; real items start at 1.
                position = position - 1;

                if (position >= 0) {
                    // jumpToChapter(int) reloads in this activity with page 0, unlike the Book
                    // overload, which opens a new activity.
                    selectBookItem(position);
                    jumpToChapter(position);
                }

                drawerLayout.close();
            }
        });

        bookMarksList = (ListView) findViewById(R.id.bookMarksList);

        View bookMarksHead = getHeadView();
        bookMarksList.addHeaderView(bookMarksHead);
        // The bookmark header reuses the chapter header layout with its title replaced.
        TextView title = (TextView) bookMarksHead.findViewById(R.id.title);
        title.setText("书签");
        bookMarksAdapter = new BookMarksAdapter<>(this, bookMarkItems);
        bookMarksList.setAdapter(bookMarksAdapter);

        bookMarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header occupies position 0; real items start at 1.
                position = position - 1;

                if (position >= 0) {
                    // Loads the marked chapter in place, then sets the page from the mark and
                    // scrolls to it right after the load starts.
                    BookMark bookMark = bookMarkItems.get(position);
                    jumpToChapter(bookMark.getChapterIndex());
                    pageIndex = bookMark.getPageIndex();
                    pageOffsetPx = pageIndex * UIHelper.getScreenWidth(BookBrowserActivity.this);
                    centerWebView.smoothScrollTo((int) pageOffsetPx + 20, 0);
                    updatePageInfo();
                }

                drawerLayout.close();
            }
        });
    }

    // Navigate to a chapter by index: update state and reload WebView.
    public void jumpToChapter(int position) {
        // Resets to page 0 of the chosen chapter and rebuilds the content through initContent.
        chapterIndex = position;
        pageIndex = 0;

        initContent();
    }

    // Highlight a specific item in the chapter list.
    public void selectBookItem(BookChapter chapter) {
        if (chapter == null) {
            return;
        }

        // Matching uses BookChapter.equals, and every other item is unselected.
        for (BookChapter bi : chapterItems) {
            if (bi.equals(chapter)) {
                bi.setSelected(true);
            } else {
                bi.setSelected(false);
            }
        }

        chapterNavAdapter.notifyDataSetChanged();
    }

    // Highlight a specific item in the chapter list by position.
    public void selectBookItem(int position) {
        // Position is a catalog index without the header offset; an out-of-range position leaves
        // every item unselected.
        for (int i = 0; i < chapterItems.size(); i++) {
            if (i == position) {
                chapterItems.get(i).setSelected(true);
            } else {
                chapterItems.get(i).setSelected(false);
            }
        }

        chapterNavAdapter.notifyDataSetChanged();
    }

    // Highlight a specific item in the bookmark list.
    public void selectMarkItem(int position) {
        // Same single-selection rule for the bookmark list.
        for (int i = 0; i < bookMarkItems.size(); i++) {
            if (i == position) {
                bookMarkItems.get(i).setSelected(true);
            } else {
                bookMarkItems.get(i).setSelected(false);
            }
        }

        bookMarksAdapter.notifyDataSetChanged();
    }

    public void refreshDrawerData() {
        // Refills chapterItems in place from the book's chapters, so the adapter keeps the same
        // backing list.
        chapterItems.clear();
        chapterItems.addAll(this.currentBook.getChapters());
        chapterNavAdapter.notifyDataSetChanged();
        loadBookMarks();
    }

    final void loadBookMarks() {
        // The returned list must not be null, since addAll would throw on it.
        List<BookMark> marks = BookDataMan.getBookDataMan()
                                          .getBookMarks(String.valueOf(currentBook.getId()));
        bookMarkItems.clear();
        bookMarkItems.addAll(marks);
        bookMarksAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Leaves full-screen mode before tearing down the WebViews.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 销毁Webview
        if (centerWebView != null) {
            // Each view has its children removed before destroy(), and its field is nulled
            // afterwards.
            centerWebView.removeAllViews();
            centerWebView.destroy();
            centerWebView = null;
        }

        if (prevWebView != null) {
            prevWebView.removeAllViews();
            prevWebView.destroy();
            prevWebView = null;
        }

        if (nextWebView != null) {
            nextWebView.removeAllViews();
            nextWebView.destroy();
            nextWebView = null;
        }

        if (currentWebView != null) {
            currentWebView.removeAllViews();
            currentWebView.destroy();
            currentWebView = null;
        }

        super.onDestroy();
    }

    // Handle the back button.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When menu is visible, back button hides menu instead of exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press while the bars are visible only hides them and skips super.onKeyDown.
            if (titleContainer.getVisibility() == View.VISIBLE) {
                toggleChrome();

                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // Toggle chrome visibility (top bar + bottom bar).
    private void toggleChrome() {
        // Only GONE counts as hidden; any other visibility hides the bars.
        if (titleContainer.getVisibility() == View.GONE) {
            showChrome();
        } else {
            hideChrome();
        }
    }

    // Hide top and bottom chrome bars.
    final void hideChrome() {
        titleContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    // Show top and bottom chrome bars.
    private void showChrome() {
        titleContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    private void initCookieSync() {
        // createInstance must run before any getInstance call; onResume and onPause rely on it.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance()
                         .startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the shared media player kept by SystemDataMan whenever the reader leaves the
        // foreground.
        SystemDataMan.getSystemDataMan().getMediaPlayer().stop();

        // Stop cookie sync.
        CookieSyncManager.getInstance()
                         .stopSync();

        // Closes the current reading-time window; onResume opens the next one.
        accumulateReadTime();
    }

    // Add the time since the last resume to the total reading time.
    private void accumulateReadTime() {
        // Example: resume at 10,000 ms and pause at 70,000 ms adds 60,000 ms and moves the window
        // start to 70,000.
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - resumeTimeMillis;
        resumeTimeMillis = currentTime;
        totalReadMillis += delta;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = System.currentTimeMillis();
        CookieSyncManager.getInstance()
                         .startSync();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    final void shareScreenshot() {
        // The floating buttons are hidden during capture so they do not appear in the image, and
        // are shown again at the end.
        suspendButtonLayout.setVisibility(View.GONE);
        Bitmap screenshot = captureBitmap();
        // Builds a file name from the title and 1-based chapter and page numbers: title "T",
        // chapterIndex 2 and pageIndex 4 give "T_第3章_第5页.png" under tatatuya on external storage.
        String imagePath = Environment.getExternalStorageDirectory()
                                      .getAbsolutePath() + "/tatatuya/" +
        currentBook.getTitle() + "_" + "第" + (chapterIndex + 1) + "章" +
        "_第" + ((int) pageIndex + 1) + "页.png";

        File file = new File(imagePath);

        if (!file.exists()) {
            // mkdir creates only the last directory level, and only when the file does not already
            // exist.
            file.getParentFile().mkdir();
        }

        BitmapUtil.saveBitmap(BookBrowserActivity.this, screenshot,
                imagePath);

        // The share popup gets both the bitmap and the saved file path, and it is anchored at the
        // doodle button.
        new SharePopupWindow(BookBrowserActivity.this,
                "示例阅读", "",
                "http://reader.example", screenshot, imagePath, true)
                .show(tuyaButton, 0, 0, 0);

        suspendButtonLayout.setVisibility(View.VISIBLE);
    }

    final void hideDoodle() {
        // Hides the doodle view and its button panel and stops the container from dispatching
        // touches to the doodle.
        doodleView.setVisibility(View.GONE);
        suspendButtonLayout.setVisibility(View.GONE);
        doodleContainer.setDispatch(false);
    }

    @Override
    public void finish() {
        // The shared finishListener runs after every finish, including those made by the static
        // open helpers.
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The doodle view gets the back press first; when it does not handle it, the normal
            // back handling runs, and any exception here is caught and the press dropped.
            if (!doodleView.handleBackPressed()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the result of the static open helpers; openByBookId calls success, the other helpers
     * call fail on their error paths.
     */
    interface WaitListener {
        void success();
        void fail();
    }

    /**
     * Called with the finishing reader as its Context each time a reader finishes.
     */
    public interface BookFinishListener {
        void finish(Context context);
    }

    public static void setFinishListener(BookFinishListener listener) {
        // Static, so the listener applies to every BookBrowserActivity until it is replaced.
        finishListener = listener;
    }
}
