/*
 * Shows one recommended keyword entry: its phrase, spelling, meaning and an HTML story rendered in
 * a WebView, and plays the phrase aloud when the phrase or spelling area is tapped. On the first
 * resume it shows the cached recommendation at once and then asks KeyWordDataMan for a fresh one;
 * either result goes through showKeyWordList, which fills the text views and hands the story to
 * loadData. A scroll listener and a global layout listener both call onScroll to reposition the
 * second search bar. Tapping either search bar opens the keyword search screen.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytata.keyword.KeyWordDataMan;
import com.tormevex.ytata.keyword.KeyWordList;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.book.data.AudioMgr;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.view.MyScrollView;

public class SearchFragment extends YTataFragment implements SwipeRefreshLayout.OnRefreshListener, MyScrollView.OnScrollListener {
    private TextView queryEdit;
    private View queryLayout, queryHideLayout;
    private View spellContainer;
    private WebView webView;
    private ImageView iconEntry;
    private TextView spellText;
    TextView phraseText;
    private ImageView icon;
    MyScrollView scrollView;
    private TextView meanText;
    private TextView testText;
    private ImageView entryIcon;

    /**
     * Set false on the first onResume so later resumes of the same fragment do not fetch the
     * recommendation again.
     */
    private boolean needsLoad = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.index, container, false);

        bindViews(rootView);

        // The WebView only shows HTML built by loadData; JavaScript is on, while zoom controls and
        // the wide viewport are off, so the page keeps the device width set in its viewport meta
        // tag.
        webView = (WebView) rootView.findViewById(R.id.webview);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        final WebSettings webSettings = webView.getSettings();
        webView.getSettings().setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true); // 开启javascript脚本执行
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                System.out.println("shouldInterceptRequest:" + url);
                if (url.endsWith("cj_all_picture.png")) {

                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from navigating. Only a non-null URL containing
                // "view_escape_identify=1", or a null URL, is loaded inside the view.
                if (url != null && !url.contains("view_escape_identify=1")) {
                    return true;
                }
                return false;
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

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }
        });

        setOverScrollMode(webView);

        return rootView;
    }

    private void bindViews(View rootView) {
        queryLayout = rootView.findViewById(R.id.queryRL);
        queryHideLayout = rootView.findViewById(R.id.queryRLHide);

        queryEdit = (TextView) rootView.findViewById(R.id.queryEdit);

        phraseText = (TextView) rootView.findViewById(R.id.phraseText);

        spellText = (TextView) rootView.findViewById(R.id.spellText);

        meanText = (TextView) rootView.findViewById(R.id.meanText);

        // Both search bars lead to the same screen; queryHideLayout is the copy that onScroll
        // moves, so it must react to taps the same way.
        queryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.toSearchKeyWordActivity(getActivity());
            }
        });

        queryHideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardHelper.toSearchKeyWordActivity(getActivity());
            }
        });


        iconEntry = (ImageView) rootView.findViewById(R.id.icon_entry);
        iconEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForwardHelper.toHistoryDayArticleActivity(getActivity());
            }
        });

        phraseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spoken text is the phrase currently on screen, trimmed, so it follows
                // whatever showKeyWordList last set.
                AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phraseText.getText().toString().trim()), new AudioMgr.SuccessListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void playover() {
                    }

                    @Override
                    public void getDuration(long duration, MediaPlayer mediaPlayer) {
                    }
                });
            }
        });


        spellContainer = rootView.findViewById(R.id.spellContainer);

        spellContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spelling area plays the phrase's audio, not the spelling text.
                AudioMgr.startPlayVoice(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phraseText.getText().toString().trim()), new AudioMgr.SuccessListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void playover() {
                    }

                    @Override
                    public void getDuration(long duration, MediaPlayer mediaPlayer) {
                    }
                });
            }
        });


        scrollView = (MyScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(this);
        // A layout pass by the parent places children again from their layout params and undoes
        // the manual layout() call in onScroll, so the offset is reapplied after every layout.
        final ViewTreeObserver.OnGlobalLayoutListener globalListner = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(scrollView.getScrollY());
            }
        };
        rootView.findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(globalListner);

        testText = (TextView) rootView.findViewById(R.id.testText);

        testText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForwardHelper.toHistoryDayArticleActivity(getActivity());
            }
        });

    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void onScroll(int scrollY) {
        // The moving bar sits at whichever is lower: the top of the fixed bar or the current
        // scroll offset. With the fixed bar's top at 300, scrollY 100 gives 300 and scrollY 450
        // gives 450. Only the vertical position is computed; left is always 0 and the width and
        // height are kept.
        int top = Math.max(scrollY, queryLayout.getTop());
        queryHideLayout.layout(0, top,
                queryHideLayout.getWidth(), top + queryHideLayout.getHeight());
    }

    @SuppressLint("NewApi")
    private void showKeyWordList(KeyWordList keyWordList) {

        try {
            // Only the first entry of the list is shown. A null or empty list, or a null field,
            // throws here or below, and the catch leaves any views already set as they were.
            phraseText.setText(keyWordList.getDatas().get(0).getPhrase());
            if (keyWordList.getDatas().get(0).getSpell().isEmpty()) {
                // The container is hidden for an empty spelling, but spellText itself is only
                // replaced when the spelling is non-empty, so an older value can stay in the
                // hidden view.
                spellContainer.setVisibility(View.GONE);
            } else {
                spellContainer.setVisibility(View.VISIBLE);
            }

            meanText.setText(keyWordList.getDatas().get(0).getMeans());
            loadData(keyWordList.getDatas().get(0).getStory());

            String spell = keyWordList.getDatas().get(0).getSpell();
            if (!TextUtils.isEmpty(spell)) {
                // Square brackets are stripped anywhere in the string, so "[abc]" is shown as
                // "abc".
                spell = spell.replace("[", "").replace("]", "");
                spellText.setText(spell);
            }
        } catch (Exception e) {
        }

    }

    private void loadRecommend() {
        KeyWordDataMan.getKeyWordDataMan().pullRecommendArtical(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {

            }

            @Override
            public void onComplete(Object tag, Object result) {
                KeyWordList keyWordList = null;
                if (result != null) {
                    // A non-null result is assumed to be a KeyWordList; any other type fails the
                    // cast here, outside the catch in showKeyWordList.
                    keyWordList = (KeyWordList) result;
                } else {
                    // fall back to the cached recommendation
                    String str = KeyWordDataMan.getPref("recommend_artical", "");
                    keyWordList = GsonHolder.getInstance().getGson().fromJson(str, KeyWordList.class);
                }

                // On failure nothing is shown here; the cached entry drawn by loadCachedRecommend
                // stays on screen.
                showKeyWordList(keyWordList);
            }
        });
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode(WebView mWebView) {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    public void loadData(String content) {
        // The story arrives as a body fragment, so a head with a UTF-8 meta tag, a fixed-scale
        // viewport and the font rules is prepended before loading.
        String data = "<head>\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n" +
                "<style type='text/css'> \n" +
                "<!--\n" +
                "\n" +
                loadFont() + "\n" +
                "-->\n" +
                " </style>\n" +
                "</head>\n" +
                content;

        // The asset folder is the base URL, so relative references inside the story resolve to
        // bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
    }

    public String loadFont() {
        // Body text is 18px with 36px line height and 12px padding, in a face declared below by
        // @font-face and loaded from palatino.ttf in the assets.
        return "body {" +
                "font-family:" + ("'" + "palatino" + "'") + ";" + "line-height:36px;" + "" + "font-size:" + 18 + "px;" + "padding:" + 12 + "px;" + "}\n" +
                "@font-face {" +
                "font-family: " + "'" + "palatino" + '\'' +
                ";" +
                "font-style: " + "normal" + ";" +
                "font-weight: " + "normal" + ";" +
                "src: " + "url('file:///android_asset/palatino.ttf') " + ";}\n";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            // The cached entry is drawn first so the screen is filled before the network reply;
            // loadRecommend then overwrites it through the same showKeyWordList.
            loadCachedRecommend();
            loadRecommend();
        }
    }

    private void loadCachedRecommend() {
        String str = KeyWordDataMan.getPref("recommend_artical", "");
        // Whatever the stored JSON parses to is passed on; a missing cache reaches
        // showKeyWordList's catch and leaves the views unchanged.
        KeyWordList keyWordList = GsonHolder.getInstance().getGson().fromJson(str, KeyWordList.class);
        showKeyWordList(keyWordList);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, when scrollView is still null. Scrolling to y 20
        // also notifies MyScrollView's listener, which runs onScroll.
        if (isVisibleToUser && scrollView != null) {
            scrollView.smoothScrollTo(0, 20);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
