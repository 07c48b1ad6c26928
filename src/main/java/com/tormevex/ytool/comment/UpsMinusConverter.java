/*
 * Discards the unlike response and returns "ok"; UnlikeSuccessListener does not read the result.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.IHttpJsonConvert;

class UpsMinusConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public UpsMinusConverter(CommentDataMan manager){
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        return "ok";
    }

}
