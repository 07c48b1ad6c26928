package com.tormevex.ytool.comment;

import java.util.List;

/**
 * The user's comments, shown with the rows of CommentAdapter.
 */
class MyCommentAdapter extends CommentAdapter {

    MyCommentAdapter(MyCommentActivity activity, List<Comment> comments) {
        super(activity, comments, null);
    }
}
