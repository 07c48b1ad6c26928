/*
 * Collects feedback text, refuses an empty entry with a toast, and sends it through
 * FeedDataMan.addFeed. Success shows a toast and closes the screen; failure shows a toast and
 * leaves the text in place, so the user can send it again.
 */
package com.tormevex.ytool.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tormevex.ytata.R;
import com.tormevex.ytata.dta.FeedDataMan;
import com.tormevex.ytata.dta.HttpModuleHandleListener;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.util.ToastUtil;

/**
 * Feedback: the text typed here is sent by FeedDataMan.addFeed.
 */
public class FeedToMeActivity extends YToolActivity {

    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_feed);
        contentEdit = (EditText) findViewById(R.id.feedContent);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.feedSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty in sendFeed.
                sendFeed(contentEdit.getText().toString().trim());
            }
        });
    }

    private void sendFeed(String content) {
        if (content.length() == 0) {
            ToastUtil.show(this, "请输入您的意见");
            return;
        }
        // The screen stays open until the reply arrives; only onComplete calls finish().
        FeedDataMan.getFeedDataMan().addFeed(content, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object feed, Object reply) {
                ToastUtil.show(FeedToMeActivity.this, "提交成功");
                finish();
            }

            @Override
            public void onFail(Object feed, String errorMsg) {
                ToastUtil.show(FeedToMeActivity.this, "提交失败");
            }
        });
    }
}
