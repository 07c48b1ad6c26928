/*
 * Shows the comments for one target and lets a logged-in user post a new comment or reply to a
 * selected one. The comments are loaded through CommentDataMan using the source and targetId from
 * the launching Intent, and loadComments runs again on every swipe refresh. doReply copies the
 * text, image, audio and audio length from PublishReplyView into fields. It then calls submitReply
 * when isReplying is set and submitNewComment otherwise, and both build a Comment and pass it to
 * submitComment. A comment with an image or audio path is handed to a background
 * CommentActivityUploadTask, and further submits are refused while pendingFileCount is above zero.
 * Any other comment goes straight to sendComment, which posts the insert onto uiHandler. Image
 * attachments come from the camera or the gallery, are cropped into tempImageFile, and are then
 * given back to the reply view.
 */
package com.tormevex.ytool.comment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.speech.RecognitionDataMan;
import com.tormevex.publish.util.PublishFileUtil;
import com.tormevex.publish.view.ImageSelectorListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.publish.view.ReplyListener;
import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolFragmentActivity;
import com.tormevex.ytool.book.data.AudioMgr;
import com.tormevex.ytool.read.ReadActicle;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;
import com.tormevex.ytool.util.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CommentActivity extends YToolFragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener, ImageSelectorListener, ReplyListener {

    /**
     * Request codes for onActivityResult. A photo capture and a gallery pick both lead to a crop
     * request, whose result comes back as REQUEST_IMAGE_RESULT.
     */
    private static final int REQUEST_TAKE_PHOTO  = 1;
    private static final int REQUEST_PICK_IMAGE  = 2;
    private static final int REQUEST_IMAGE_RESULT = 3;



    /**
     * List handed to CommentAdapter in onCreate. submitReply reads the comment being answered from
     * it by selectedIndex.
     */
    List<Comment> comments = new ArrayList<Comment>();

    /**
     * Snapshot of the reply view's input, taken in doReply. submitNewComment and submitReply read
     * these fields, so doReply must fill them first.
     */
    private String replyContent = "";
    private File imageFile = null;
    private File audioFile = null;
    private long audioLength;

    /**
     * Number of attachment files in the current upload. submitComment refuses a new submit while
     * this is above zero, and otherwise reuses it to count the files of the next submit.
     */
    protected int pendingFileCount = 0;

    /**
     * Read from the "targetId" extra and falls back to 4 when the extra is absent. Each comment
     * carries it as a decimal string.
     */
    long targetId;
    String source;
    ListView commentList;
    CommentAdapter adapter;
    /**
     * submitReply uses selectedIndex as an index into comments, so it must point at a loaded item
     * whenever isReplying is true. doReply clears isReplying after one reply.
     */
    int selectedIndex;
    boolean isReplying;
    PublishReplyView replyView = null;
    ProgressDialog progressDialog = null;
    private Handler handler = new Handler();

    private ReadActicle article;
    private String followReadTitle;

    /**
     * Handler shared with CommentAdapter. sendComment posts the insert onto it.
     */
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new CommentUiHandler(this);

    /**
     * Set in doReply to the reply wording or the publish wording before each submit.
     */
    String successMessage;
    String failureMessage;

    /**
     * Both methods post to handler rather than touching the dialog directly, so callers on any
     * thread can use them.
     */
    void showProgress(String body) {
        handler.post(new ShowProgressRunnable(this,body));
    }

    final void dismissProgress() {
        handler.post(new DismissProgressRunnable(this));
    }

    SwipeRefreshLayout swipeContainer;
    ImageView refreshImage;
    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up front so that leaving through Back or loginBack still reports RESULT_OK.
        setResult(RESULT_OK);

        source = getIntent().getStringExtra("source");
        targetId = getIntent().getLongExtra("targetId", 4);
        followReadTitle = getIntent().getStringExtra("followread");

        // requestFeature must come before setContentView. If requesting the progress feature
        // throws, the failure is ignored and the screen runs without it.
        try {
            this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                    Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception ex) {

        }

        setContentView(R.layout.comment_list);

        TextView txt = (TextView) findViewById(R.id.titleText);
        txt.setText(getIntent().getStringExtra("title"));

        commentList = (ListView) findViewById(R.id.commentList);

        adapter = new CommentAdapter(this, comments, uiHandler);
        // The adapter gets the follow-read title only when the "followread" extra is non-empty.
        if (!TextUtils.isEmpty(followReadTitle)) adapter.setFollowReadTitle(followReadTitle);
        commentList.setAdapter(adapter);

        loadComments();

        commentList.setOnItemClickListener(new CommentItemClickListener(this));

        findViewById(R.id.totargetBtn).setOnClickListener(
                new CommentTargetClickListener(this));

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        refreshImage = (ImageView) findViewById(R.id.refreshDrawable);
        refreshImage.setBackgroundResource(R.drawable.refreshdrawable);
        loadingAnimation = (AnimationDrawable) refreshImage.getBackground();
        loadingAnimation.start();

        progressDialog = new ProgressDialog(this);
        replyView = (PublishReplyView) findViewById(R.id.comment_view);
        replyView.setReplyListener(this);
        replyView.setImageSelectorActionListener(this);
        // One cache file per activity instance. It is reused as the camera output and as the crop
        // target for every image the user attaches.
        tempImageFile = new File(PublishFileUtil.getCacheDir(this), PublishFileUtil.newFileName());

        loadingAnimation.stop();

        RecognitionDataMan.getDataMan();
    }

    private String voiceUrl;

    public void loadComments() {
        CommentDataMan.getInstance().queryComments(targetId, source,
                new CommentLoadListener(this));
    }

    public void submitComment(Comment comment) {
        //评论发布中...
        if (pendingFileCount > 0) {
            ToastUtil.show("请稍后再评论");
        } else {
            // pendingFileCount is already zero at this point, and from here it doubles as the next
            // free slot in files. With both an image and audio it ends at 2; with audio only it
            // ends at 1.
            pendingFileCount = 0;
            // Room for exactly two entries: at most one image path and one audio path.
            File files[] = new File[2];

            if (!TextUtils.isEmpty(comment.getImgUrl())) {
                files[pendingFileCount++] = new File(comment.getImgUrl());
            }

            if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
                files[pendingFileCount++] = new File(comment.getSpeakUrl());
            }


            // Attachments are uploaded on a new thread by CommentActivityUploadTask, and the
            // user's id is the only request parameter.
            if (pendingFileCount > 0) {
                try {

                    Map<String, String> reqParams = new HashMap<String, String>();
                    reqParams.put("userId", comment.getFromId());

                    new Thread(
                            new CommentActivityUploadTask(this, reqParams, files, comment)
                    ).start();

                } catch (Exception e) {

                    e.printStackTrace();

                    dismissProgress();

                }
            } else {
                // With no attachment, the comment is sent at once.
                sendComment(comment);
            }

        }
    }

    /**
     * Posts an InsertCommentRunnable to uiHandler, carrying a CommentInsertListener bound to this
     * comment. The insert therefore starts from that handler's queue rather than inside the
     * caller.
     */
    void sendComment(Comment comment) {
        UserManager.getInstance().getUser();
        CommentInsertListener listener = new CommentInsertListener(this, comment);

        uiHandler.post(new InsertCommentRunnable(this, comment, listener));
    }

    /**
     * Builds a top-level comment with toTargetId "0", contentType 1 and a creation time in
     * milliseconds since the epoch, taken from the device clock. Audio and image come from the
     * fields doReply filled, as absolute local paths that submitComment later uploads.
     */
    private void submitNewComment() {
        User user = UserManager.getInstance().getUser();
        if (null == user) {
            ToastUtil.show("请先登录，再发表评论");
            return;
        }

        String fromHeadImgUrl = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setSource(source);
        comment.setContent(replyContent);
        comment.setTranslateText(replyView.getTranslateText());
        comment.setTargetId(String.valueOf(targetId));
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        comment.setCreateTime(new Date().getTime());
        comment.setContentType(1);
        comment.setToTargetId("0");
        comment.setFromImgUrl(fromHeadImgUrl);

        if (null != audioFile) {
            comment.setSpeakTime(audioLength);
            comment.setSpeakUrl(audioFile.getAbsolutePath());
        }

        if (null != imageFile) {
            comment.setImgUrl(imageFile.getAbsolutePath());
        }

        submitComment(comment);
    }

    /**
     * Differs from submitNewComment in two ways: toTargetId points at the id of
     * comments[selectedIndex], and replyCount starts at 1. For example, replying to the comment
     * with id 57 sends toTargetId "57".
     */
    private void submitReply() {
        User user = UserManager.getInstance().getUser();
        if (null == user) {
            ToastUtil.show("请先登录，再发表评论");
            return;
        }

        String fromHeadImgUrl = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setContent(replyContent);
        comment.setSource(source);
        comment.setTranslateText(replyView.getTranslateText());
        comment.setTargetId(String.valueOf(targetId));
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());

        // An out-of-range selectedIndex throws IndexOutOfBoundsException here, before anything is
        // submitted.
        String toTargetId = String.valueOf(comments.get(selectedIndex).getId());

        comment.setContentType(1);
        comment.addReplyCount();
        comment.setCreateTime(new Date().getTime());
        comment.setToTargetId(toTargetId);
        comment.setFromImgUrl(fromHeadImgUrl);

        if (null != audioFile) {
            comment.setSpeakTime(audioLength);
            comment.setSpeakUrl(audioFile.getAbsolutePath());
        }

        if (null != imageFile) {
            comment.setImgUrl(imageFile.getAbsolutePath());
        }

        submitComment(comment);
    }

    /**
     * Only a url starting with "http" is played (it is kept as voiceUrl). An empty or other value
     * does nothing.
     */
    public synchronized void playVoice(String url) {
        voiceUrl = url;
        if (TextUtils.isEmpty(voiceUrl)) {
            return;
        }


        if (voiceUrl.startsWith("http")) {

            ToastUtil.show("正在发音");

            // Playback is handed to AudioMgr with a CommentAudioListener bound to this activity.
            // The toast appears before playback starts.
            AudioMgr.startPlayVoice(voiceUrl, new CommentAudioListener(this));
            return;
        }
    }

    public String buildHtmlStyle() {
        return "body {"
                + "font-family:'palatino';"
                + "line-height:36px;"
                + "font-size:18px;"
                + "padding:12px;"
                + "}\n"
                + "@font-face {"
                + "font-family: 'palatino';"
                + "font-style: normal;"
                + "font-weight: normal;"
                + "src: url('file:///android_asset/palatino.ttf') ;}\n";
    }

    @Override
    public void loginBack(View view) {
        finish();
    }





    /**
     * Reads scripts/catchword.js from assets and runs it by loading it as a javascript: URL. It
     * therefore runs in whatever page the WebView holds at that moment.
     */
    public void injectScript(WebView webView) {
        try {

            InputStream is = webView.getContext().getAssets().open("scripts/catchword.js");
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            is.close();
            webView.loadUrl("javascript:" + new String(bytes, "utf-8"));
        } catch (Exception ex) {
            // Any failure, including a missing asset, is reported only as a short toast that
            // includes the exception message.
            Toast.makeText(webView.getContext(), "add tranJs error: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While the reply panel is open, any key only closes the panel and returns false. Otherwise
     * the key goes to the default handling, so Back then leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean wasBack;

        if (replyView.isReplyShowing()) {
            replyView.hideReply();
            wasBack = false;
        } else {
            wasBack = super.onKeyDown(keyCode, event);
        }

        return wasBack;
    }

    private File tempImageFile;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    // Activity Result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not OK, such as a cancelled camera or crop, are dropped here.
        if (resultCode != RESULT_OK){
            return;
        }

        switch(requestCode) {
            case REQUEST_TAKE_PHOTO:
                PublishFileUtil.cropImage(this, tempImageFile.getAbsolutePath(),
                        tempImageFile.getAbsolutePath(), REQUEST_IMAGE_RESULT);
                break;

            case REQUEST_PICK_IMAGE:
                // A gallery result without a data Uri does nothing.
                if (null != data.getData()) {
                    PublishFileUtil.cropImage(this, data.getData(), tempImageFile.getAbsolutePath(),
                            REQUEST_IMAGE_RESULT);
                }
                break;

            case REQUEST_IMAGE_RESULT:
                replyView.setImage(tempImageFile);
                break;
        }

    }

    @Override
    public void onPhotoTake() {
        // The camera writes straight into tempImageFile, which onActivityResult then crops in
        // place.
        PublishFileUtil.takePhoto(this, Uri.fromFile(tempImageFile), REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onImageSelect() {
        PublishFileUtil.pickImage(this, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onImageCancel() {
        replyView.setImage(null);
    }

    @Override
    public void doReply() {
        // Login is checked before any input is read, so a tap while logged out leaves the typed
        // text untouched.
        User user = UserManager.getInstance().getUser();
        if (null == user) {
            ToastUtil.show("请先登录，再发表评论，谢谢！");
            return;
        }

        replyContent = replyView.getComment();
        imageFile = replyView.getImage();
        audioFile = replyView.getAudio();
        audioLength = replyView.getAudioLength();

        // Empty text with neither an image nor audio is refused. Any one of the three is enough to
        // continue.
        if (TextUtils.isEmpty(replyContent) && imageFile == null
                && audioFile == null) {
            ToastUtil.show("评论为空");
            return;
        }

        // Input is cleared here, before submitComment decides whether to send, so a refused submit
        // does not keep the input.
        replyView.clearInput();

        // isReplying is cleared after a single reply, so the next submission is a new comment
        // unless the flag is set again.
        if (isReplying) {
            successMessage = "回复成功";
            failureMessage = "回复失败";
            submitReply();
            isReplying = false;
        } else {
            successMessage = "发布成功";
            failureMessage = "发布失败";
            submitNewComment();
        }
    }

    @Override
    public void onDisplayStatusChanged(int status) {
    }

    @Override
    public void onRefresh() {
        loadComments();
    }
}
