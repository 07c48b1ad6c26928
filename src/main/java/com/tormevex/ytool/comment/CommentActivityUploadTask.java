/*
 * Uploads a comment's attached files, swaps the comment's image and audio urls for the ones the
 * upload server returns, then hands the comment to CommentActivity.sendComment. A progress message
 * shows for the whole run and is dismissed on every path. pendingFileCount is reset to 0 whether
 * the upload succeeds, is rejected or throws, so the activity can start another send.
 */
package com.tormevex.ytool.comment;

import android.text.TextUtils;

import com.tormevex.ytool.util.HttpUtils;
import com.tormevex.ytool.util.ToastUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class CommentActivityUploadTask implements Runnable {

    final CommentActivity activity;
    private final Map params;
    private final File[] files;
    private final Comment comment;


    CommentActivityUploadTask(CommentActivity activity, Map map, File[] files, Comment comment) {
        this.activity = activity;
        this.params = map;
        this.files = files;
        this.comment = comment;
    }

    @Override
    public void run() {
        activity.showProgress("正在发送，请稍等");
        try {
            String responseStr = HttpUtils.uploadFiles(ApiUrls.UPLOAD_URL, params, files);

            JSONObject jsonObject = new JSONObject(responseStr);
            String code = jsonObject.optString("code");
            // Only the string "200" counts as success. optString yields "" when "code" is missing,
            // so a response without it takes the failure branch.
            if (!"200".equals(code)) {
                activity.pendingFileCount = 0;
                ToastUtil.show(activity.failureMessage);
                activity.dismissProgress();
            } else {
                activity.pendingFileCount = 0;
                // A non-empty image url only marks that an image was attached; its value is
                // replaced by the server's "file0" entry.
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
                activity.sendComment(comment);
                activity.dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.pendingFileCount = 0;
            ToastUtil.show(activity.failureMessage);
            activity.dismissProgress();
        }
    }
}
