/*
 * Parses the reply exactly as CommentListConverter.toList does. The returned list is what the
 * listener gets as its result after the worker thread finishes.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.IHttpJsonConvert;

/**
 * Reads its comment list reply as CommentListConverter does.
 */
class MyCommentListConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public MyCommentListConverter(CommentDataMan manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        return CommentListConverter.toList(jsonResult);
    }
}
