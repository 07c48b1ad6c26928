/*
 * Runs the same upload flow for SuperCommentActivity: it uploads the attached files and swaps the
 * comment's image and audio urls for the server's. On success it posts a PostCommentRunnable to
 * commentHandler, which calls postBean. A loading view shows during the run and is dismissed on
 * every path. uploadCount is reset to 0 on success, rejection or exception.
 */
package com.tormevex.ytool.comment;

import android.text.TextUtils;

import com.tormevex.ytool.util.HttpUtils;
import com.tormevex.ytool.util.ToastUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class CommentUploadTask implements Runnable {

    final SuperCommentActivity activity;
    private final Map params;
    private final File[] files;
    private final Comment comment;

    CommentUploadTask(SuperCommentActivity activity, Map map, File[] files, Comment comment) {
        this.activity = activity;
        params = map;
        this.files = files;
        this.comment = comment;
    }

    @Override
    public void run() {
        activity.showLoadingView("正在发送，请稍等");
        try {
            String responseStr = HttpUtils.uploadFiles(ApiUrls.UPLOAD_URL, params, files);

            JSONObject jsonObject = new JSONObject(responseStr);
            String code = jsonObject.optString("code");
            // A missing "code" reads as "" and counts as failure, like any value other than "200".
            if (!"200".equals(code)) {
                activity.uploadCount = 0;
                ToastUtil.show(activity.failTips);
                activity.dismissLoadingView();
            } else {
                if (!TextUtils.isEmpty(comment.getImgUrl())) {
                    String url = jsonObject.optString("file0");
                    comment.setImgUrl(url);
                }
                if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
                    // the audio file is "file1" when an image was uploaded too, otherwise "file0"
                    String url = jsonObject.optString("file1");
                    if (TextUtils.isEmpty(url)) {
                        url = jsonObject.optString("file0");
                    }
                    comment.setSpeakUrl(url);
                }
                activity.uploadCount = 0;
                // Posting hands postBean to commentHandler instead of calling it here. The loading
                // view is dismissed right after posting, not after postBean runs.
                activity.commentHandler.post(new PostCommentRunnable(this,comment));

                activity.dismissLoadingView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.uploadCount = 0;
            ToastUtil.show(activity.failTips);
            activity.dismissLoadingView();
        }
    }
}
