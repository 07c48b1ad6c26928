/*
 * Renders one HTML chapter in a WebView laid out as columns, one per screen width, and scrolls
 * between them with a Scroller. loadBookData wraps the chapter with viewport tags, column CSS and
 * font rules, loads it, then registers the "Android" bridge and both clients. On page finish,
 * injected script reports the scroll width, which sets totalPage, then marks completion and asks
 * the activity to refresh its page info; page colors and the success listener follow.
 * smoothScrollBy and its variants queue Scroller animations that computeScroll plays frame by
 * frame. setAct must precede loadBookData, since screen sizes are read through the activity.
 */
package com.tormevex.ytool.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Scroller;

import com.tormevex.ytool.book.data.SystemDataMan;

@SuppressWarnings("deprecation")
public class BookWebView extends WebView {
    /**
     * Page script calls these methods through the "Android" name on a WebView background thread,
     * not the UI thread, which is why the activity update is posted.
     */
    class JavaScriptInterface {
        private JavaScriptInterface() {
        }

        @JavascriptInterface
        public void setScrollWidthInterface(int arg) {
            scrollWidth = arg;
            totalPage = (int) Math.ceil((double) arg / UIHelper.getScreenWidthDip(BookWebView.this.activity));
        }

        @JavascriptInterface
        public void setCompleteInterface() {
            // complete is set before the UI update is queued, and the injected script reports the
            // width first, so updatePageInfo sees both isComplete true and the new totalPage.
            complete = true;
            post(new Runnable() {
                @Override
                public void run() {
                    activity.updatePageInfo();
                }
            });
        }
    }


    public class EpubWebChromeClient extends WebChromeClient {
        public EpubWebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                                     String sourceId) {
            super.onConsoleMessage(message, lineNumber, sourceId);
            // Page console messages are also printed to standard output.
            System.out.println(message);
        }
    }

    public class EpubWebviewClient extends WebViewClient {
        public EpubWebviewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // Returning true for any non-null URL tells WebView the host handles the load, and
            // since nothing here loads it, links inside a chapter do not navigate away.
            return url != null;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script measures the full width of the column layout, reports it, resets the
            // scroll to the first column and only then signals completion.
            execJavaScript(" var scrollWidth = document.documentElement.scrollWidth; Android.setScrollWidthInterface(scrollWidth); window.scrollTo(0,0); Android.setCompleteInterface();");
            // Body colors are applied after load; mode 0 takes the day pair and any other value
            // takes the night pair.
            int mode = SystemDataMan.getSystemDataMan().getDayNight();
            // 0 is day mode
            if (mode == 0) {
                view.loadUrl("javascript:document.body.style.backgroundColor=\"#F0EBE5\"; void 0");
                view.loadUrl("javascript:document.body.style.color=\"#57422b\"; void 0");
            } else {
                view.loadUrl("javascript:document.body.style.backgroundColor=\"#2b2b2b\"; void 0");
                view.loadUrl("javascript:document.body.style.color=\"#8f969b\"; void 0");
            }
            // Called on every page finish of this view, reloads included.
            if (successListener != null) {
                successListener.success();
            }
        }
    }

    static final int SCROLL_MODE_FIRST = 0;
    static final int SCROLL_MODE_SECOND = 1;
    private String currentUrl = "";
    private String baseUrl = "";
    /**
     * Owning reader activity; the CSS and page count read screen sizes through it, and the bridge
     * calls updatePageInfo on it.
     */
    BookBrowserActivity activity;
    private int scrollWidth = 0;
    private int totalPage = 0;
    private float anchorPosition = 0;
    private boolean complete = false;
    /**
     * Optional; while null, finished pages notify nobody.
     */
    private SuccessListener successListener;

    /**
     * Holds the animated scroll target: smoothScrollBy starts from its final position and
     * computeScroll moves the view along it.
     */
    Scroller scroller;
    private int curWebViewPosition = 0;
    /**
     * Bound to the looper of the thread that built the view, so scroll starts are posted to that
     * thread.
     */
    private Handler handler = new Handler();
    private byte[] lock = new byte[1];
    private int moveResult = MOVE_NO_RESULT;
    private GestureDetector gestureDetector;

    private int touchDownX = 0;
    private int touchDownY = 0;
    private int lastX = 0;
    private int lastY = 0;

    public interface SuccessListener {
        void success();
    }

    public BookWebView(Context context) {
        super(context);
        initScroller(context);
    }

    public BookWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public BookWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller(context);
    }

    private void initScroller(Context context) {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new CustomGestureListener());
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    class CustomGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
            BookWebView.this.smoothScrollBy(0, (int) ((distanceY - 0.5) / 2));
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            return false;
        }
    }

    public void setAct(BookBrowserActivity activity) {
        this.activity = activity;
    }

    public void execJavaScript(String code) {
        // Runs code in the current page by loading it as a javascript: URL through WebView's own
        // loadUrl.
        super.loadUrl("javascript:" + code);
    }

    public int getTotalPage() {
        return totalPage;
    }

    public float getAnchorPostion() {
        return anchorPosition;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setCurWebViewPosition(int position) {
        curWebViewPosition = position;
    }

    public void loadBookData(String content) {
        // Margin 20 gives columns of screen width minus 20 with a 20-pixel gap, so each column
        // plus its gap spans one screen width.
        String css = EpubJavaScript.getWebCss(UIHelper.getScreenWidthDip(activity),
                UIHelper.getScreenHeightDip(activity), 20, activity);
        // Relative links and images resolve against everything in currentUrl up to and including
        // the last slash, e.g. "a/b/ch1.html" gives "a/b/".
        baseUrl = currentUrl.substring(0, currentUrl.lastIndexOf("/") + 1);
        try {
            String data = "";
            int index = content.indexOf("</head>");
            // With a head section, the meta tags and CSS go in just before its closing tag; this
            // branch adds no loadFont rules.
            if (index != -1) {
                data = content.substring(0, index)
                        + "\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                        + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                        + "<style type='text/css'> \n<!--\n"
                        + css
                        + "\n-->\n </style>\n" + content.substring(index, content.length());
            } else {
                String head_body = "";
                // Without a head, everything before the body tag becomes the head, followed by the
                // injected tags and font rules.
                index = content.indexOf("<body");
                if (index != -1) {
                    head_body = "<head>" + content.substring(0, index)
                            + "\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                            + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                            + "<style type='text/css'> \n<!--\n"
                            + css
                            + "\n" + loadFont()
                            + "\n-->\n </style>\n"
                            + "</head>\n" + content.substring(index, content.length());

                } else {
                    // With neither tag, the whole content becomes the body of a new document.
                    head_body = "<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                            + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                            + "<style type='text/css'> \n<!--\n"
                            + css
                            + "\n" + loadFont()
                            + "\n-->\n </style>\n"
                            + "</head>\n"
                            + "<body>" + content + "</body>";
                }
                data = head_body;
            }
            super.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8",
                    null);
            // JavaScript, the "Android" bridge and both clients are registered on every load; the
            // finish script needs the bridge to report width and completion.
            setupWebView();
        } catch (Exception e) {
            // Any exception while building or loading is printed and not rethrown.
            e.printStackTrace();
        }
    }

    public String loadFont(){
        // Only the first entry of the font size setting is used, and it is inserted as-is.
        String[] fontSizeStr = SystemDataMan.getSystemDataMan().getBookFontSizeStr();
        String colorStr = "";
        int mode = SystemDataMan.getSystemDataMan().getDayNight();
        if (mode == 0) {
            colorStr = "background-color:#F0EBE5;";
        } else {
            colorStr = "background-color:#2b2b2b;";
        }
        String fontStr = "font-size:" + fontSizeStr[0] + ";";
        // The rules come out as one body block; mode 0 with a size entry of "18px" gives body
        // {line-height:36px;background-color:#F0EBE5;font-size:18px;}.
        return "body {" + "line-height:36px;" + colorStr + fontStr + "}\n";
    }

    @SuppressWarnings({"static-access"})
    private void setupWebView() {
        // Scrollbars stay hidden while pages are moved by the Scroller.
        super.setHorizontalScrollBarEnabled(false);
        super.setVerticalScrollBarEnabled(false);
        super.getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new JavaScriptInterface(), "Android");
        super.setWebChromeClient(new EpubWebChromeClient());
        super.setWebViewClient(new EpubWebviewClient());
    }

    public void smoothScrollToNew(int startX, int tx, int ty) {
        smoothScrollByNew(startX, tx, ty);
    }

    public void smoothScrollByNew(final int startX, final int tx, final int ty) {
        int width = UIHelper.getScreenWidth(getContext());
        // Uses the same jump-or-animate rule as smoothScrollBy, but starts from startX instead of
        // the Scroller's final X while keeping its final Y; tx and ty are distances, not targets.
        final int duration = Math.abs(tx) > (width + 100) ? 0 : 500;
        handler.post(new Runnable() {
            @Override
            public void run() {
                scroller.startScroll(startX, scroller.getFinalY(), tx, ty, duration);
                invalidate();
            }
        });
    }

    public void smoothScrollTo(int x, int y) {
        // Deltas are measured from where the last animation ends, not from the current scroll, so
        // a call made during an animation still lands on x, y.
        int dx = x - scroller.getFinalX();
        int dy = y - scroller.getFinalY();
        smoothScrollBy(dx, dy);
    }

    public void smoothScrollBy(final int dx, final int dy) {
        int width = UIHelper.getScreenWidth(getContext());
        // Moves longer than the screen width plus 100 jump at once, others animate over 500 ms;
        // with a width of 1080, dx 1300 jumps and dx 1080 animates.
        final int duration = Math.abs(dx) > (width + 100) ? 0 : 500;

        // Starting from the previous final position chains rapid calls, each adding its delta to
        // the last target.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, duration);
                invalidate();
            }
        });
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame moves the view and requests another frame;
        // once it finishes, this method stops moving the view.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public boolean isScrollFinish() {
        // True once the last queued animation has ended, and also before any has started.
        return scroller.isFinished();
    }

    public static final int MOVE_TO_LEFT = 0;
    public static final int MOVE_TO_RIGHT = 1;
    public static final int MOVE_NO_RESULT = 4;
}
