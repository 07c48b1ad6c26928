/*
 * Shows a title and an HTML text that open passes as the "title" and "content" extras, with a
 * close button that finishes the screen.
 */
package com.tormevex.ytool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormevex.ytata.R;

/**
 * Shows a title and an HTML text, e.g. the translation of a chapter.
 */
public class YiWenWebBrowserActivity extends YToolActivity {

    public static void open(String title, String htmlContent, Activity act) {
        Intent it = new Intent(act, YiWenWebBrowserActivity.class);
        it.putExtra("title", title);
        it.putExtra("content", htmlContent);
        act.startActivity(it);
        // The transition is set right after startActivity on the calling screen.
        act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yiwen_browser);
        ((TextView) findViewById(R.id.bannerTitle)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // String.valueOf turns a missing content extra into the text "null" instead of passing
        // null. With no base URL the HTML loads as plain data.
        webView.loadDataWithBaseURL(null, String.valueOf(getIntent().getStringExtra("content")), "text/html", "UTF-8", null);
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
