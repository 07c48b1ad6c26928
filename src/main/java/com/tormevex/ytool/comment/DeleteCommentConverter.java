/*
 * Ignores the delete response body and returns "ok", so the listener gets "ok" whatever the body
 * was.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.IHttpJsonConvert;

class DeleteCommentConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public DeleteCommentConverter(CommentDataMan manager){
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        return "ok";
    }

}
