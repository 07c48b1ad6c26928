/*
 * Shows a fixed block of HTML text in a WebView inside a ScrollView. onCreateView configures the
 * WebView and its clients and then calls loadData. loadData wraps the text in a head whose style
 * block comes from loadFont, so the body uses a font file from the app's assets. When the page
 * becomes visible to the user, the scroll view moves slightly down.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.tormevex.ytool.market.MarketHelper;

public class IndexBookFragment extends YTataFragment implements SwipeRefreshLayout.OnRefreshListener {

    private WebView webView;
    private ScrollView scrollView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_book, container,
                false);
        // Kept as a field because setUserVisibleHint scrolls it.
        scrollView=(ScrollView) view.findViewById(R.id.scrollView);

        webView = (WebView) view.findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings ws = webView.getSettings();
        webView.getSettings().setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setUseWideViewPort(false);

        webView.setWebViewClient(new WebViewClient() {
            // Returning null lets the WebView load every request itself; the method only logs the
            // URL.
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {
                System.out.println("shouldInterceptRequest:" + url);

                url.endsWith("cj_all_picture.png");

                return null;
            }

            // Load errors are ignored, and nothing is shown in their place.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL, and nothing else is done
                // with it. So a tapped link does nothing unless its URL contains
                // view_escape_identify=1, in which case it loads in place: a link ending in
                // "?view_escape_identify=1" opens, one without it stays on this page.
                return url != null && !url.contains("view_escape_identify=1");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            // Returning false leaves console messages to the WebView's default handling.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return false;
            }
        });


        setOverScrollMode(webView);

        // The shown text is a fixed string passed through loadData rather than loaded from a URL.
        loadData("<p>鲁哀公经常向别人说自己是多么地渴望人才，多么喜欢有知识才干的人。有个叫子张的人听说鲁哀公这么欢迎贤才，便从很远的地方风尘仆仆地来到鲁国，请求拜见鲁哀公。</p><p> 子张在鲁国一直住了七天，也没等到鲁哀公的影子。原来鲁哀公说自己喜欢有知识的人只是赶时髦，学着别的国君说说而已，对前来求见的子张根本没当一回事，早已忘到脑后去了。子张很是失望，也十分生气。他给鲁哀公的车夫讲了一个故事，并让车夫把这个故事转述给鲁哀公听。</p> <p> 然后，子张悄然离去了。</p> <p> 终于有一天，鲁哀公记起子张求见的事情，准备叫自己的车夫去把子张请来。车夫对鲁哀公说：“他早已走了。”,鲁哀公很是不明白，他问车夫道：“他不是投奔我而来的吗？为什么又走掉了呢？”,于是，车夫向鲁哀公转述了子张留下的故事。那故事是这样的：,有个叫叶子高的人，总向人吹嘘自己是如何如何喜欢龙。他在衣带钩上画着龙，在酒具上刻着龙，他的房屋卧室凡是雕刻花纹的地方也全都雕刻着龙。天上的真龙知道叶子高是如此喜欢龙，很是感动。一天，真龙降落到叶子高的家里，它把头伸进窗户里探望，把尾巴拖在厅堂上。这叶子高见了，吓得脸都变了颜色，惊恐万状，回头就跑。真龙感到莫名其妙，很是失望。其实那叶公并非真的喜欢龙，只不过是形式上、口头上喜欢罢了。</p>");
        return view;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode(WebView mWebView) {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void loadData(String data) {
        // The page is a head with a charset, a fixed-scale viewport and the loadFont CSS, followed
        // directly by data. No html or body tags are written, and the HTML parser supplies them.
        String fullData = "<head>\n"
                + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
                + "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
                + "<style type='text/css'> \n" + "<!--\n\n" + loadFont() + "\n" + "-->\n"
                + " </style>\n" + "</head>\n" + data;
        // Relative URLs in the data resolve against this base URL, the app's assets, which lets the
        // page load the font file. The history URL is null.
        webView.loadDataWithBaseURL("file:///android_asset/", fullData, "text/html", "utf-8", null);
    }

    public String loadFont() {
        String fontFamily = "palatino";
        return ("body {" + "font-family:'" + fontFamily + "';" + "line-height:36px;"
                + "font-size:18px;" + "padding:12px;" + "}\n") + "@font-face {"
                + "font-family: '" + fontFamily + "';" + "font-style: normal;"
                + "font-weight: normal;" + "src: url('file:///android_asset/" + fontFamily
                + ".ttf') ;}\n";
    }
    public void toSetting(View view) {
        ForwardHelper.toSettingActivity(getActivity());
    }

    public void toMarket(View view) {
        MarketHelper.openMarket(getActivity());
    }

    public void toFeedBack(View view) {
    }

    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();

        if ( firstResume) {
            firstResume = false;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // A ViewPager can report visibility before onCreateView has run, while scrollView is still
        // null. Once the page is visible, the content scrolls to y = 20 pixels.
        if (isVisibleToUser && scrollView!=null){
            scrollView.smoothScrollTo(0,20);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
