/*
 * Binds a view so that a tap opens MyCommentActivity with userId in the "userId" extra. An empty
 * or null id removes any earlier listener and makes the view unclickable. A view bound earlier
 * with an id therefore loses that tap.
 */
package com.tormevex.ytool.quanzi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tormevex.ytool.comment.MyCommentActivity;

/**
 * A user's avatar or name in a comment row opens that user's page of comments.
 */
public class QuanziUtils {

    public static void bindToQuanziIndex(View view, final Context context, final String userId) {
        if (TextUtils.isEmpty(userId)) {
            view.setOnClickListener(null);
            view.setClickable(false);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyCommentActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        });
    }
}
