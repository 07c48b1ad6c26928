/*
 * Discards the like response and returns "ok"; LikeSuccessListener does not read the result.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.IHttpJsonConvert;

class UpsAddConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public UpsAddConverter(CommentDataMan manager){
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        return "ok";
    }

}
