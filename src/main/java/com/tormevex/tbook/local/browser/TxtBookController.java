/*
 * Singleton that renders a local text book page by page onto the two bitmaps of a PageWidget: text
 * lines from a TxtBookPageParser plus a status bar with progress, time, battery and the book and
 * chapter titles. open creates the instance once and binds a new parser for each book;
 * setPageWidget and setBookmarkIcon must be called before openChapter or any turn, because drawing
 * and the bookmark icon dereference them. openChapter shows a loading message, then BookFiles.load
 * calls BookOpenCallback on the same thread, which sets currentPage and redraws. A page turn draws
 * the outgoing page on the current bitmap and the incoming page on the next bitmap, and keeps the
 * outgoing page in cachedPage for undoTurn.
 */
package com.tormevex.tbook.local.browser;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.R;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.book.Chapter;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.ReadSettings;
import com.tormevex.tbook.local.util.BitmapUtil;
import com.tormevex.tbook.local.util.ScreenUtil;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongCall")
public class TxtBookController {

    private static final String TAG = "TxtBookController";
    /**
     * Left x of every text line, set by updateTextOffset.
     */
    private float textStartX;
    private float paddingOffset;
    private int defaultColor = 0xffff9e85;
    private int textColor = Color.rgb(50, 65, 78);
    private int pageIndex = 0;
    /**
     * Set by BookOpenCallback when a chapter opens.
     */
    Chapter currentChapter;
    Page currentPage;//当前页
    private Page lastPage;//上一页
    /**
     * Page that was current before the last successful turn, so undoTurn can put it back.
     */
    private Page cachedPage;
    /**
     * atFirstPage and atLastPage let each edge toast show once per run of attempts; each flag
     * clears when its own turn method runs away from that edge.
     */
    private boolean atFirstPage;//当前是第一页
    private boolean atLastPage;//当前已经是最后一页，
    /**
     * Set when a neighbouring page was not available yet, and cleared when one is.
     */
    private boolean loadFailed;//加载章节失败
    /**
     * BeginTimeThread fills this with the current page's begin offset after each draw.
     */
    ContentValues extras = new ContentValues();
    /**
     * Static, so it outlives release and is what getOpenState reports; drawStatusMessage chooses
     * its text from it.
     */
    static OpenState openState = OpenState.OPENING;
    PageWidget pageWidget;
    private ProgressListener progressListener;
    private float progress;
    Context appContext;
    private ImageView bookmarkIcon;
    /**
     * Created by the first open call and kept afterwards; release does not clear it.
     */
    private static TxtBookController instance;
    Paint textPaint;
    TxtBookPageParser pageManager;
    private ReadSettings readSettings;
    private Paint titlePaint;
    private float marginWidth; //左右与边缘的距离
    private float marginHeight; //上下与边缘的距离
    private float lineSpacing;
    private float paragraphSpacing;
    private float textWidth;
    private int linesPerPage;
    private float textHeight;

    private float statusMarginBottom;//状态栏距离底部的距离
    private float statusTextSize;//状态栏字体大小

    private float textSize;
    private Paint statusPaint;
    private float batteryRatio;
    private Bitmap backgroundBitmap = null;
    private RectF batteryRect = new RectF();
    private RectF batteryFillRect = new RectF();
    /**
     * Battery charge as a percentage from 0 to 100.
     */
    private int batteryLevel = 0;
    private float batteryBorderWidth;
    private Intent batteryIntent;
    private int screenWidth;
    private int screenHeight;
    private SimpleDateFormat timeFormat;
    private String timeText;
    private DecimalFormat percentFormat;

    private TxtBookController(Context context) {
        appContext = context.getApplicationContext();
        readSettings = ReadSettings.getInstance();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        timeFormat = new SimpleDateFormat("HH:mm");
        timeText = timeFormat.format(new Date());
        percentFormat = new DecimalFormat("#0.0");

        marginWidth = appContext.getResources().getDimension(R.dimen.readingMarginWidth);
        marginHeight = appContext.getResources().getDimension(R.dimen.readingMarginHeight);
        statusMarginBottom = context.getResources().getDimension(R.dimen.reading_status_margin_bottom);
        lineSpacing = context.getResources().getDimension(R.dimen.reading_line_spacing);
        paragraphSpacing = context.getResources().getDimension(R.dimen.reading_paragraph_spacing);
        // Geometry is measured once from the default display, e.g. a 1080 px width with 40 px
        // margins gives a text width of 1000.
        textWidth = screenWidth - marginWidth * 2;
        textHeight = screenHeight - marginHeight * 2;

        textSize = readSettings.getTextSize();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setSubpixelText(true);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setTextSize(appContext.getResources().getDimension(R.dimen.reading_max_text_size));
        titlePaint.setColor(textColor);
        titlePaint.setSubpixelText(true);

        // Reads textHeight and textSize, both set above, so it has to come after them.
        updateLinesPerPage();
        batteryBorderWidth = appContext.getResources().getDimension(R.dimen.reading_board_battery_border_width);
        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusTextSize = ScreenUtil.sp2px(context, 12);
        statusPaint.setTextSize(statusTextSize);
        statusPaint.setTextAlign(Paint.Align.LEFT);
        statusPaint.setColor(textColor);
        // A null receiver returns the last sticky battery broadcast without registering, so this
        // intent is a one-time snapshot (null when there is none); setBatteryLevel keeps it current.
        batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Scales the charge to a percentage with integer division, e.g. level 45 on scale 50 gives
        // 90; a missing scale extra counts as 100.
        if (batteryIntent != null)
            batteryLevel = batteryIntent.getIntExtra("level", 0) * 100 / batteryIntent.getIntExtra("scale", 100);
        // A day/night value of 1 selects the night look.
        applyDayNight(SystemDataMan.getSystemDataMan().getDayNight() == 1);
        updateTextOffset();
    }

    /**
     * Returns null until open has been called.
     */
    public static synchronized TxtBookController getInstance() {
        return instance;
    }

    /**
     * Later calls keep the first instance with its paints and screen metrics, and only bind the
     * new book, replacing the previous page parser.
     */
    public static synchronized TxtBookController open(Context context, LocalBook book) {
        if (instance == null)
            instance = new TxtBookController(context);
        instance.bindBook(book);
        return instance;
    }

    private void bindBook(LocalBook book) {
        // The parser gets the width and line count worked out from the current text size, so it
        // paginates with the same geometry drawPage uses.
        pageManager = new TxtBookPageParser(book, this);
        pageManager.setPageWidth(textWidth);
        pageManager.setLinesPerPage(linesPerPage);
    }

    /**
     * A bookmark is keyed by the path hash as a string, the chapter index and the current page's
     * begin offset cast to int. An existing key is removed and a missing one is added, and the
     * icon is switched to match. Needs currentPage and the bookmark icon to be set.
     */
    public void toggleBookmark() {
        int chapterIndex = pageManager.getCurrentChapterIndex();
        String info = pageManager.getPageSummary();
        int position = (int) currentPage.getBegin();
        String bookId = String.valueOf(pageManager.getBook().getLocalPathHash());
        if (!BookInfoMan.getInstance().hasBookmark(bookId, chapterIndex, position)) {
            bookmarkIcon.setImageResource(R.drawable.txtbook_shuqianed);
            BookInfoMan.getInstance().addBookmark(bookId, info, chapterIndex, position);
            ToastUtils.show("已添加到书签栏");
        } else {
            bookmarkIcon.setImageResource(R.drawable.txtbook_shuqian);
            BookInfoMan.getInstance().removeBookmark(bookId, chapterIndex, position);
            ToastUtils.show("已删除书签");
        }
    }

    /**
     * Centres the text block by splitting, between the two sides, the width left over after whole
     * full-width spaces, e.g. a 1000 px width with a 48 px space leaves 40, so lines start 20 px
     * past the margin. The local textWidth shadows the field.
     */
    private void updateTextOffset() {
        float textWidth = textPaint.measureText("　");
        textStartX = (this.textWidth % textWidth) / 2 + marginWidth;
    }

    /**
     * Night draws a black full-screen background with grey text; day passes the saved theme to
     * drawTheme.
     */
    private void applyDayNight(Boolean isNight) {
        if (isNight) {
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            setBackgroundBitmap(bitmap);
            setTextColor(Color.rgb(128, 128, 128));
            setPageBackground(Color.BLACK);
        } else {
            drawTheme(readSettings.getTheme());
        }
    }

    private void updateLinesPerPage() {
        // Floors the usable height divided by one line pitch, e.g. 1800 / (48 + 12) gives 30
        // lines.
        linesPerPage = (int) (this.textHeight / (textSize + lineSpacing));
    }

    /**
     * Paints the background and a centred status line for OPENING or FAIL; in FINISH the message
     * is empty, so only the background shows.
     */
    void drawStatusMessage(Bitmap bitmap) {
        String message = "";
        switch (openState) {
            case OPENING:
                message = "正在打开书本...";
                break;
            case FAIL:
                message = "打开书本失败！";
                break;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getBackgroundBitmap(), 0, 0, null);
        titlePaint.setColor(getTextColor());
        titlePaint.setTextAlign(Paint.Align.CENTER);
        Rect margin = new Rect(0, 0, screenWidth, screenHeight);
        Paint.FontMetricsInt fm = titlePaint.getFontMetricsInt();
        // Baseline that centres the font box vertically, e.g. a screen height of 1920 with top -50
        // and bottom 12 gives (1920 - 12 + 50) / 2 = 979.
        int y = (margin.bottom + margin.top - fm.bottom - fm.top) / 2;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(message, margin.centerX(), y, titlePaint);
        pageWidget.postInvalidate();
    }

    /**
     * Draws one page into the given bitmap: background, then text lines, then status bar. The
     * status bar takes its progress from currentPage, not from lines, so callers pass the lines of
     * currentPage.
     */
    public void drawPage(Bitmap bitmap, List<String> lines, Boolean notChangePageIndex) {
        if (getChapters().size() > 0 && notChangePageIndex)
            pageIndex = pageManager.getCurrentChapterIndex();
        // Started on each draw that has a current page, and records that page's begin offset off
        // the drawing thread.
        if (currentPage != null) new BeginTimeThread(this).start();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(getBackgroundBitmap(), 0, 0, null);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getTextColor());
        statusPaint.setColor(getTextColor());

        // An empty page gets only the background: no status bar and no progress callback.
        if (lines.size() == 0) return;

        //绘制书本内容
        if (lines.size() > 0) {
            float TextOffsetY = marginHeight;
            for (String line : lines) {
                // The baseline moves down before each draw, so the first line sits one pitch below
                // marginHeight.
                TextOffsetY += textSize + lineSpacing;
                canvas.drawText(line, textStartX, TextOffsetY, textPaint);
            }
        }

        int timeWidth = (int) (statusPaint.measureText(timeText) + batteryBorderWidth);

        //绘制状态栏
        //进度
        float currentProgress = currentPage.getProgress();
        this.progress = currentProgress;
        if (null != progressListener) progressListener.onProgress(progress);
        // One decimal place, e.g. a progress of 0.4567 shows as 45.7%.
        String percentText = percentFormat.format(currentProgress * 100) + "%";
        // The label starts at a fixed x sized for the widest value, so it does not shift as the
        // digits change.
        int maxPercentWidth = (int) statusPaint.measureText("999.9%") + 1;
        canvas.drawText(percentText, screenWidth - maxPercentWidth, screenHeight
                - statusMarginBottom, statusPaint);

        //时间
        canvas.drawText(timeText, marginWidth, screenHeight - statusMarginBottom, statusPaint);

        //电池
        int scale = 100;
        batteryRatio = (float) batteryLevel / (float) scale;
        // The battery sits to the right of the time text, with a gap of statusMarginBottom after
        // it.
        float batteryLeft = timeWidth + marginWidth + statusMarginBottom;
        float batteryWidth = ScreenUtil.dp2px(appContext, 20) - batteryBorderWidth;
        float batteryHeight = ScreenUtil.dp2px(appContext, 10);

        batteryRect.set(batteryLeft, screenHeight - batteryHeight - statusMarginBottom, batteryLeft
                + batteryWidth, screenHeight - statusMarginBottom);
        batteryFillRect.set(batteryLeft + batteryBorderWidth, screenHeight - batteryHeight
                + batteryBorderWidth - statusMarginBottom, batteryLeft + batteryWidth - batteryBorderWidth,
                screenHeight - batteryBorderWidth - statusMarginBottom);

        // Clipping out the inner rectangle and then filling the outer one leaves only a frame one
        // border width thick.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(batteryFillRect, Region.Op.DIFFERENCE);
        canvas.drawRect(batteryRect, statusPaint);
        canvas.restore();

        batteryFillRect.left += batteryBorderWidth;
        batteryFillRect.right -= batteryBorderWidth;
        // The fill is inset by a further border width on each side, and its width is then scaled
        // by the charge, e.g. 60 percent charge covers 60 percent of the inner width.
        batteryFillRect.right = batteryFillRect.left + batteryFillRect.width() * batteryRatio;

        batteryFillRect.top += batteryBorderWidth;
        batteryFillRect.bottom -= batteryBorderWidth;

        canvas.drawRect(batteryFillRect, statusPaint);

        // The cap is a strip one border wide to the right of the frame, inset from the fill's top
        // and bottom by capHeight / 4, e.g. 30 px gives a capHeight of 15 and an inset of 3.
        int capHeight = (int) ScreenUtil.dp2px(appContext, 10) / 2;
        batteryFillRect.left = batteryRect.right;
        batteryFillRect.top = batteryFillRect.top + capHeight / 4;
        batteryFillRect.right = batteryRect.right + batteryBorderWidth;
        batteryFillRect.bottom = batteryFillRect.bottom - capHeight / 4;

        canvas.drawRect(batteryFillRect, statusPaint);

        //绘制书籍标题
        String bookTitle = ScreenUtil.truncate(pageManager.getBook().getTitle(), 12);
        // The book title goes at top left and the chapter title right-aligned at top right, both
        // on the baseline statusMarginBottom + statusTextSize; the chapter title is skipped when
        // the book has no chapters.
        canvas.drawText(bookTitle, marginWidth, statusMarginBottom + statusTextSize, statusPaint);

        //绘制章节标题
        if (getChapters().size() > 0) {
            String chapterTitle = ScreenUtil.truncate(pageManager.getChapterTitle(), 12);
            int chapterTitleWidth = (int) statusPaint.measureText(chapterTitle) + 1;
            canvas.drawText(chapterTitle, screenWidth - marginWidth - chapterTitleWidth, statusMarginBottom
                    + statusTextSize, statusPaint);
        }

        // postInvalidate asks the widget to redraw and can be called off the UI thread.
        pageWidget.postInvalidate();
    }

    public void turnBack() {
        // The toast shows only while atFirstPage is still false, so repeated attempts at the start
        // stay silent.
        if (pageManager.isAtStart()) {
            Log.e(TAG, "当前是第一页");
            if (!atFirstPage) Toast.makeText(appContext, "当前是第一页", Toast.LENGTH_SHORT).show();
            atFirstPage = true;
        } else {
            atFirstPage = false;
            Page previousPage = pageManager.getPreviousPage(textPaint);
            // The previous page is not available yet: currentPage stays where it is, and that
            // chapter is requested so that a later turn can succeed.
            if (previousPage == null) {
                ToastUtils.show("还未缓存，请检查网络");
                loadFailed = true;
                //请求页面管理器缓存上一章数据
                pageManager.prefetchChapter(pageManager.getCurrentChapterIndex() - 1);
            } else {
                loadFailed = false;
                // Order matters: the old page is drawn on the current bitmap before currentPage
                // moves, and the new page goes on the next bitmap after the parser has been
                // updated.
                cachedPage = currentPage;
                drawPage(pageWidget.getCurPage(), currentPage.getLines(), true);
                currentPage = previousPage;
                pageManager.setCurrentPage(currentPage);
                drawPage(pageWidget.getNextPage(), currentPage.getLines(), true);
                updateBookmarkIcon();
            }
        }
    }

    @SuppressLint("WrongCall")
    public void turnForward() {
        // Turns forward one page. It mirrors turnBack, but prefetches the next chapter and
        // also records lastPage.
        if (pageManager.isAtEnd()) {
            Log.e(TAG, "已经是最后一页了");
            if (!atLastPage) Toast.makeText(appContext, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            atLastPage = true;
        } else {
            atLastPage = false;
            Page nextPage = pageManager.getNextPage(textPaint);
            if (nextPage == null) {
                ToastUtils.show("还未缓存，请检查网络");
                loadFailed = true;
                //请求页面管理器缓存下一章数据
                pageManager.prefetchChapter(pageManager.getCurrentChapterIndex() + 1);
            } else {
                loadFailed = false;
                cachedPage = currentPage;
                drawPage(pageWidget.getCurPage(), currentPage.getLines(), true);
                // Only forward turns record lastPage.
                lastPage = currentPage;
                currentPage = nextPage;
                pageManager.setCurrentPage(currentPage);
                drawPage(pageWidget.getNextPage(), currentPage.getLines(), true);
                Log.e("nextPage", "nextPagenext");
                updateBookmarkIcon();
            }
        }
    }

    /**
     * Restores the page from before the last successful turn, in the parser as well, without
     * redrawing; before any turn, or after release, cachedPage is null, so currentPage becomes
     * null.
     */
    public void undoTurn() {
        currentPage = cachedPage;
        pageManager.setCurrentPage(currentPage);

    }

    public enum OpenState {
        OPENING, FINISH, FAIL
    }

    /**
     * Uses the same bookmark key as toggleBookmark.
     */
    final void updateBookmarkIcon() {
        String bookId = String.valueOf(pageManager.getBook().getLocalPathHash());
        int chapter = pageManager.getCurrentChapterIndex();
        // Needs currentPage and bookmarkIcon to be non-null.
        long position = currentPage.getBegin();
        if (BookInfoMan.getInstance().hasBookmark(bookId, chapter, (int) position)) {
            bookmarkIcon.setImageResource(R.drawable.txtbook_shuqianed);
        } else {
            bookmarkIcon.setImageResource(R.drawable.txtbook_shuqian);
        }
    }

    public interface ProgressListener {
        public void onProgress(float progress);
    }

    public void nextChapter() {
        int chapterIndex = pageManager.getCurrentChapterIndex();
        // Opens the next chapter at offset 0 only when one exists; on the last chapter a toast
        // shows instead.
        if (chapterIndex + 1 < pageManager.getChapterCount()) {
            openChapter(++chapterIndex, 0);
        } else {
            ToastUtils.show("已经是最后一章");
        }
    }

    public void prevChapter() {
        int chapterIndex = pageManager.getCurrentChapterIndex();
        // Chapter 0 has no previous chapter, so only a toast shows.
        if (chapterIndex - 1 >= 0) {
            openChapter(--chapterIndex, 0);
        } else {
            ToastUtils.show("已经是第一章");
        }
    }

    public int getChapterIndex() {
        if (pageManager != null) {
            return pageManager.getCurrentChapterIndex();
        }
        // No book is bound after release, so 0 is reported.
        return 0;

    }

    /**
     * Reapplies day or night, marks the state OPENING and paints the loading message on both
     * bitmaps, then loads. load re-splits the whole file and calls back before returning, so
     * openState is FINISH or FAIL afterwards.
     */
    public void openChapter(int chapterPosition, int startPosition) {
        pageIndex = chapterPosition;
        applyDayNight(SystemDataMan.getSystemDataMan().getDayNight() == 1);
        openState = OpenState.OPENING;
        drawStatusMessage(pageWidget.getCurPage());
        drawStatusMessage(pageWidget.getNextPage());
        BookFiles.load(pageManager.getBook(), new BookOpenCallback(this, chapterPosition, startPosition));

    }

    public void redraw(Boolean notChangePageIndex) {
        // The same page goes on both bitmaps, so either one shows it.
        drawPage(pageWidget.getCurPage(), currentPage.getLines(), notChangePageIndex);
        drawPage(pageWidget.getNextPage(), currentPage.getLines(), notChangePageIndex);
    }

    public void setBatteryLevel(int level) {
        // Ignored while there is no page or widget, during an animation, or when the level is
        // unchanged; an ignored level is not stored, so a later call has to bring it again.
        if (currentPage != null && pageWidget != null && !pageWidget.isAnimating()
                && batteryLevel != level) {
            batteryLevel = level;
            redraw(false);
        }
    }

    public void updateTime() {
        if (currentPage != null && pageWidget != null && !pageWidget.isAnimating()) {
            // Redraws only when the HH:mm text changes, so at most once a minute.
            String oldTimeText = timeText;
            timeText = timeFormat.format(new Date());
            if (!timeText.equals(oldTimeText))
                redraw(false);
        }
    }

    public void seekToProgress(float progress) {
        // Maps a 0 to 1 fraction to a character offset, e.g. 0.5 of 50000 gives 25000; 1.0 would
        // give 50000, one past the last character, so it is pulled back to 49999.
        long position = (long) (currentPage.getTotalLength() * progress);
        if (position == currentPage.getTotalLength())
            --position;
        currentPage = pageManager.getPageAtPosition(textPaint, position);
        pageManager.setCurrentPage(currentPage);
        redraw(true);
    }

    public void openPageAt(int currentChapter, long offsetInChapter) {
        // The offset is truncated to int for the parser.
        currentPage = pageManager.findPageAt(textPaint, currentChapter, (int) offsetInChapter);
        pageManager.setCurrentPage(currentPage);
        redraw(true);
    }

    //设置字号并立即重排当前页
    public void setTextSize(int px) {
        // Line count and x offset are recomputed from the new size before the parser is told. Then
        // the current chapter is repaginated and the page holding the old begin offset becomes
        // current, which keeps the reading position.
        textSize = px;
        textPaint.setTextSize(textSize);
        updateLinesPerPage();
        updateTextOffset();
        pageManager.setLinesPerPage(linesPerPage);
        pageManager.setPageWidth(textWidth);
        pageManager.repaginateCurrent(textPaint);
        //重排后按当前页的起始位置重新定位页面
        currentPage = pageManager.getPageAtPosition(textPaint, currentPage.getBegin());
        pageManager.setCurrentPage(currentPage);
        redraw(true);
    }

    public void applyTheme(int theme) {
        drawTheme(theme);
        redraw(false);
    }

    public void drawTheme(int theme) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Theme 0 recycles the blank bitmap and the old background, then decodes the paper image
        // at screen size; themes 1 to 4 fill the blank bitmap with a solid colour. Any other value
        // leaves the bitmap unfilled and the text colour at 0.
        int textColor = 0;
        switch (theme) {
            case 0:
                bitmap.recycle();
                if (getBackgroundBitmap() != null)
                    getBackgroundBitmap().recycle();
                bitmap = BitmapUtil.decodeBitmap(appContext.getResources(),
                        R.drawable.txt_paper, screenWidth, screenHeight);
                textColor = appContext.getResources().getColor(R.color.read_font_default);
                setPageBackground(appContext.getResources().getColor(R.color.read_bg_default));
                break;
            case 1:
                canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_1));
                textColor = appContext.getResources().getColor(R.color.read_font_1);
                setPageBackground(appContext.getResources().getColor(R.color.read_bg_1));
                break;
            case 2:
                canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_2));
                textColor = appContext.getResources().getColor(R.color.read_font_2);
                setPageBackground(appContext.getResources().getColor(R.color.read_bg_2));
                break;
            case 3:
                canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_3));
                textColor = appContext.getResources().getColor(R.color.read_font_3);
                // Theme 3 sets the widget colour directly, with the same null check that
                // setPageBackground makes.
                if (pageWidget != null)
                    pageWidget.setBgColor(appContext.getResources().getColor(R.color.read_bg_3));
                break;
            case 4:
                canvas.drawColor(appContext.getResources().getColor(R.color.read_bg_4));
                textColor = appContext.getResources().getColor(R.color.read_font_4);
                setPageBackground(appContext.getResources().getColor(R.color.read_bg_4));
                break;
        }
        setBackgroundBitmap(bitmap);
        setTextColor(textColor);
    }

    public void setPageBackground(int color) {
        if (pageWidget != null)
            pageWidget.setBgColor(color);
    }

    public void setBookmarkIcon(ImageView bookmarkIcon) {
        this.bookmarkIcon = bookmarkIcon;
    }

    public void refresh(Boolean isDayNight) {
        applyDayNight(isDayNight);
        redraw(false);
    }

    /**
     * Keeps the singleton and its paints, but drops the book, widget, bookmark icon, listener and
     * pages. setPageWidget, setBookmarkIcon and open are needed before drawing again.
     */
    public void release() {
        if (null != pageManager) {
            // The parser's cache is cleared before the reference is dropped.
            pageManager.clearCache();
        }
        pageIndex = 0;
        pageManager = null;
        pageWidget = null;
        bookmarkIcon = null;
        progressListener = null;
        cachedPage = null;
        lastPage = null;
        currentPage = null;
    }

    public static OpenState getOpenState() {
        return openState;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public List<Chapter> getChapters() {
        // Requires a bound book, so it cannot be used after release.
        return pageManager.getBook().getChapters();
    }

    public boolean isAtFirstPage() {
        return atFirstPage;
    }

    public boolean isAtLastPage() {
        return atLastPage;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public void setBackgroundBitmap(Bitmap background) {
        this.backgroundBitmap = background;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setPageWidget(PageWidget pageWidget) {
        this.pageWidget = pageWidget;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }
}
