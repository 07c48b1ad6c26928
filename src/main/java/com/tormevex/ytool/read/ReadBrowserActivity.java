/*
 * Shows one article passed in the intent, together with its comments and a reply box. The article
 * HTML goes into a WebView that is the first header of the comment ListView. A second header shows
 * the comment count and opens the full list, and the latest comments fill the rows below. Every
 * onResume queries the latest comments and the count again. Tapping a row sets replyPosition, so
 * the next doReply answers that comment, and the built Comment is handed to postComments of the
 * superclass. The static listeners are set by the host before opening and decide whether sharing
 * is offered and what runs after finish.
 */
package com.tormevex.ytool.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.publish.util.PublishHelper;
import com.tormevex.publish.view.ImageSelectListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.publish.view.ReplyListener;
import com.tormevex.ytata.R;
import com.tormevex.ytool.ProfileLauncher;
import com.tormevex.ytool.ShareListener;
import com.tormevex.ytool.comment.Comment;
import com.tormevex.ytool.comment.CommentAdapter;
import com.tormevex.ytool.comment.CommentDataMan;
import com.tormevex.ytool.comment.SuperCommentActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;
import com.tormevex.ytool.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one article: its text, the latest comments (the header row opens them all), a reply box,
 * favourite and share buttons.
 */
public class ReadBrowserActivity extends SuperCommentActivity implements ReplyListener, ImageSelectListener {

    /**
     * Only these three request codes are handled in onActivityResult. Camera and gallery results
     * both go on to a crop request, and only the crop result attaches the image to the reply box.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Static, so one listener serves every instance. finish() calls it after super.finish(), and
     * only when it is not null.
     */
    private static ReadFinishListener finishListener;
    /**
     * Read once in onCreate: when it is null there, the share button is hidden. Setting it later
     * does not show the button on a screen already created.
     */
    private static ShareListener shareListener;

    ReadActicle acticle;
    final List<Comment> list = new ArrayList<Comment>();
    CommentAdapter adapter;
    ListView commentList;
    TextView commentText;
    ImageView favorBtn;
    /**
     * Index into list of the comment being answered; -1 means a new top-level comment. doReply
     * checks it against the list again and resets it to -1 after each call.
     */
    int replyPosition = -1;
    /**
     * One fixed file serves the whole image flow: the camera writes into it, the crop reads and
     * overwrites it, and the crop result attaches it.
     */
    private File image;

    public interface ReadFinishListener {
        void finish(Context context);
    }

    public static void setFinishListener(ReadFinishListener listener) {
        finishListener = listener;
    }

    public static void setShareListener(ShareListener listener) {
        shareListener = listener;
    }

    /**
     * From an Activity the new screen opens with the custom open animation. Any other context has
     * to add FLAG_ACTIVITY_NEW_TASK, because Android requires a new task for startActivity from
     * outside an Activity.
     */
    public static void open(ReadActicle acticle, Context context) {
        Intent intent = new Intent(context, ReadBrowserActivity.class);
        intent.putExtra("acticle", acticle);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Fetches the article by id asynchronously before opening. A failure shows a toast. A null
     * value, which ReadDataMan gives for an unreadable reply, opens nothing and shows no message.
     */
    public static void open(Long id, final Context context) {
        ReadDataMan.getReadDataMan().getActicle(id, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
                ToastUtil.show("加载数据错误");
            }

            @Override
            public void onComplete(Object tag, Object value) {
                if (value != null) {
                    open((ReadActicle) value, context);
                }
            }
        });
    }

    /** Opens the article read last; nothing when none was read yet. */
    public static void openLast(Context context) {
        ReadActicle last = ReadDataMan.getReadDataMan().getLastActicle();
        if (last != null) {
            open(last, context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so the caller receives RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK);
        setContentView(R.layout.read_browser);
        // The article arrives as the serializable extra "acticle", which open(ReadActicle,
        // Context) puts there. The steps below dereference it without a null check, so the intent
        // must carry it.
        acticle = (ReadActicle) getIntent().getSerializableExtra("acticle");
        // Stored as the last article read; this is what openLast reopens later.
        ReadDataMan.getReadDataMan().saveLastActicle(acticle);

        ((TextView) findViewById(R.id.titleText)).setText(acticle.getTitle());
        favorBtn = (ImageView) findViewById(R.id.favorBtn);
        // The icon is drawn from the stored favourites before any tap. Each tap toggles the stored
        // state and then redraws the icon from storage.
        refreshFavor();
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadDataMan.getReadDataMan().toggleFavorite(acticle);
                refreshFavor();
            }
        });
        final View shareBtn = findViewById(R.id.shareBtn);
        // The button is only hidden, and its click listener is still set. A hidden (GONE) view
        // cannot be tapped, so the listener never runs with a null shareListener.
        if (shareListener == null) {
            shareBtn.setVisibility(View.GONE);
        }
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareListener.show(acticle, ReadBrowserActivity.this, shareBtn);
            }
        });

        commentList = (ListView) findViewById(R.id.commentList);
        WebView webView = new WebView(this);
        // The raw URL is the base, so relative links and images in the content resolve against the
        // article's own address. The title is HTML-escaped, but the content is inserted as given.
        // The viewport meta fits the page to the screen width.
        webView.loadDataWithBaseURL(acticle.getRawUrl(), "<meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<h3>" + TextUtils.htmlEncode(acticle.getTitle()) + "</h3>" + acticle.getContent(), "text/html", "utf-8", null);
        // Added with isSelectable false, so taps on the article text never reach the item click
        // listener below.
        commentList.addHeaderView(webView, null, false);
        View commentHead = getLayoutInflater().inflate(R.layout.comment_head, commentList, false);
        commentText = (TextView) commentHead.findViewById(R.id.title);
        // A second, selectable header; after the header count is subtracted it sits at position
        // -1.
        commentList.addHeaderView(commentHead);
        adapter = new CommentAdapter(this, list, null);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with the two headers: adapter position 1 (the count row) becomes -1 and
                // opens the full comment list, and position 2 becomes 0, the first comment. The
                // range check drops anything else.
                position -= commentList.getHeaderViewsCount();
                if (position == -1) {
                    ProfileLauncher.openCommentList(ReadBrowserActivity.this, acticle.getId(), acticle.getTitle(), "read");
                } else if (position >= 0 && position < list.size()) {
                    replyPosition = position;
                    // Prefills the reply box with a reply prefix naming the comment's author, then
                    // opens the input.
                    publishView.setText("回复" + list.get(position).getFromLabel() + " : ");
                    publishView.openInput();
                }
            }
        });

        publishView = (PublishReplyView) findViewById(R.id.comment_view);
        publishView.setReplyListener(this);
        publishView.setImageSelectorActionListener(this);
        // The image path is fixed once per screen and reused for every photo taken or picked.
        image = new File(PublishHelper.getImageDir(this), PublishHelper.getImageFileName());
    }

    private void refreshFavor() {
        favorBtn.setImageResource(ReadDataMan.getReadDataMan().isFavorite(acticle.getId())
                ? R.drawable.listenfavored : R.drawable.listenfavor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so comments posted from the full comment list show up on return.
        refreshComments();
    }

    /**
     * Sends two independent queries, for the latest comments and for the count. A failure of
     * either is ignored, and the rows or count already shown stay as they were.
     */
    void refreshComments() {
        CommentDataMan.getInstance().queryLatestComments(acticle.getId(), "read", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
            }

            @Override
            public void onComplete(Object tag, Object value) {
                // list is final and is the instance given to the adapter, so its contents are
                // replaced in place rather than the field being reassigned. A null result leaves
                // the rows unchanged.
                List<Comment> comments = (List<Comment>) value;
                if (comments != null) {
                    list.clear();
                    list.addAll(comments);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        CommentDataMan.getInstance().queryCommentSummary(acticle.getId(), "read", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String error) {
            }

            @Override
            public void onComplete(Object tag, Object value) {
                // The summary value is joined into the label with string concatenation, so
                // whatever object arrives is shown through its toString().
                commentText.setText("查看全部评论（" + value + "）");
            }
        });
    }

    @Override
    public void doReply() {
        // Posting requires a logged-in user; without one a toast is shown and nothing is sent.
        User user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            ToastUtil.show("请先登录，在发表评论");
            return;
        }
        String text = publishView.getComment();
        File img = publishView.getImage();
        File audio = publishView.getAudio();
        // A comment needs at least one of text, image or audio; text alone may be empty when an
        // image or recording is attached.
        if (TextUtils.isEmpty(text) && img == null && audio == null) {
            ToastUtil.show("评论为空");
            return;
        }
        Comment cm = new Comment();
        cm.setSource("read");
        cm.setContent(text);
        cm.setTranslateText(publishView.getTranslateText());
        cm.setTargetId(String.valueOf(acticle.getId()));
        cm.setFromId(user.getOpenId());
        cm.setFromLabel(user.getNickname());
        cm.setFromImgUrl(user.getHeadImgUrl());
        cm.setCreateTime(System.currentTimeMillis());
        cm.setContentType(1);
        // The index is checked again because the list may have been refreshed since the tap. When
        // it is out of range the comment goes out as top-level, with toTargetId "0".
        if (replyPosition >= 0 && replyPosition < list.size()) {
            cm.setToTargetId(String.valueOf(list.get(replyPosition).getId()));
            cm.addReplyCount();
            setTips("回复成功", "回复失败");
        } else {
            cm.setToTargetId("0");
            setTips("发布成功", "发布失败");
        }
        // Reset before sending, so the next comment is top-level unless another row is tapped.
        replyPosition = -1;
        if (audio != null) {
            cm.setSpeakTime(publishView.getAudioLength());
            // The local file path of the recording is put in the comment as its speak URL; the
            // image below is handled the same way.
            cm.setSpeakUrl(audio.getAbsolutePath());
        }
        if (img != null) {
            cm.setImgUrl(img.getAbsolutePath());
        }
        publishView.startSending();
        postComments(cm);
    }

    @Override
    protected void onCommentPosted(Comment comment) {
        // The posted comment is appended locally instead of querying the server again; the next
        // onResume replaces the list with the server's version.
        list.add(comment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDisplayStatusChanged(int status) {
    }

    @Override
    public void onPhotoTake() {
        PublishHelper.takePhoto(this, Uri.fromFile(image), REQUEST_CAMERA);
    }

    @Override
    public void onImageSelect() {
        PublishHelper.pickImage(this, REQUEST_GALLERY);
    }

    @Override
    public void onImageCancel() {
        publishView.setImage(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the image already attached stays.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The crop reads the photo and writes its result to the same path.
            PublishHelper.cropImageFile(this, image.getAbsolutePath(), image.getAbsolutePath(), REQUEST_CROP);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // Gallery results need a content URI in the intent; without one nothing happens.
            PublishHelper.cropImageUri(this, data.getData(), image.getAbsolutePath(), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // Only the finished crop attaches the file, so an uncropped photo is never shown in
            // the reply box.
            publishView.setImage(image);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the input is open, any key, not only back, closes it. super is not called in that
        // case, so back does not close the screen.
        if (publishView.isInputOpen()) {
            publishView.closeInput();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The listener runs after super.finish() and receives this activity as its context.
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }
}
