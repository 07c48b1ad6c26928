/*
 * Lists the comments of the logged-in user for one source in a pull-to-refresh list backed by
 * MyCommentAdapter, optionally narrowed by a userId from the Intent. loadComments calls
 * CommentDataMan.queryMyComments with the user's openId and login type and hands the result to
 * LoadMyCommentsListener. The same call runs once at start and again on each swipe refresh. Item
 * taps and long presses go to their own listener classes. deleteComment sends a delete by comment
 * id through CommentDataMan, with DeleteCommentListener receiving the outcome.
 */
package com.tormevex.ytool.comment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 *
 */
public class MyCommentActivity extends YToolActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * List passed to MyCommentAdapter in onCreate.
     */
    List<Comment> comments = new ArrayList<Comment>();

    String source;
    String userId;
    private ListView commentList;
    MyCommentAdapter adapter;

    SwipeRefreshLayout swipeContainer;
    ImageView refreshImage;
    private AnimationDrawable loadingAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up front so that leaving through Back or loginBack still reports RESULT_OK.
        setResult(RESULT_OK);

        // requestFeature must come before setContentView. If requesting the progress feature
        // throws, the failure is ignored.
        try {
            this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                    Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception ex) {

        }

        setContentView(R.layout.my_comment_list);

        source = getIntent().getStringExtra("source");
        // Null when the Intent has no "userId" extra. It is passed to queryMyComments as it is.
        userId = getIntent().getStringExtra("userId");

        commentList = (ListView) findViewById(R.id.commentList);

        adapter = new MyCommentAdapter(this, comments);
        commentList.setAdapter(adapter);

        // Runs before swipeContainer is assigned, so on this first call with no logged-in user,
        // the null check skips stopping the spinner.
        loadComments();

        commentList.setOnItemClickListener(new MyCommentItemClickListener(this));
        commentList.setOnItemLongClickListener(new MyCommentLongClickListener(this));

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

        loadingAnimation.stop();

    }

    /**
     * The id is sent as its decimal string, so 1024 becomes "1024". The local list is not changed
     * here.
     */
    public void deleteComment(Comment comment) {
        CommentDataMan.getInstance().deleteComment(String.valueOf(comment.getId()),
                new DeleteCommentListener(this));
    }

    public void loadComments() {
        User user = UserManager.getInstance().getUser();

        // Without a logged-in user nothing is queried. A refresh then leaves the list unchanged
        // and stops its spinner.
        if (null != user) {
            CommentDataMan.getInstance().queryMyComments(user.getOpenId(), user.getLoginType(), source,
                    new LoadMyCommentsListener(this), userId);
        } else if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
    }

    @Override
    public void loginBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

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

    @Override
    public void onRefresh() {
        loadComments();
    }
}
