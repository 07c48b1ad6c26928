/*
 * Lists comments addressed to the signed-in user for the source given in the intent. It loads once
 * on create and again on each swipe-down refresh. The query result goes to
 * ToMyCommentLoadListener, which holds this activity.
 */
package com.tormevex.ytool.comment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;
import com.tormevex.ytool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments written to the signed-in user; a row opens what it was written on.
 */
public class ToMyCommentActivity extends YToolActivity implements SwipeRefreshLayout.OnRefreshListener {

    List<Comment> myComments = new ArrayList<Comment>();
    CommentAdapter adapter;
    String source;
    SwipeRefreshLayout swipeContainer;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_comment_list);
        // source is null when the intent has no such extra, and it is passed to the query
        // unchanged.
        source = getIntent().getStringExtra("source");

        ListView commentList = (ListView) findViewById(R.id.commentList);
        adapter = new CommentAdapter(this, myComments, null);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(new ToMyCommentItemClickListener(this));

        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        loadingView = findViewById(R.id.refreshDrawable);
        loadComments();
    }

    void loadComments() {
        User user = UserManager.getInstance().getUser();
        // With no signed-in user, no request is made and no listener exists to stop the spinner,
        // so the spinner and the loading view are stopped here.
        if (user == null) {
            ToastUtil.show("请先登录");
            swipeContainer.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            return;
        }
        CommentDataMan.getInstance().queryToMyComments(user.getOpenId(), user.getLoginType(), source,
                new ToMyCommentLoadListener(this));
    }

    @Override
    public void onRefresh() {
        loadComments();
    }
}
