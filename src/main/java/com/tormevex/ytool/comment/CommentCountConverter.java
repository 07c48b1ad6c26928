/*
 * Turns a comment-summary response into the count as a string. For example {"count":7} gives "7",
 * while missing or unparsable input gives "0".
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.IHttpJsonConvert;

import org.json.JSONObject;

class CommentCountConverter implements IHttpJsonConvert {

    final CommentDataMan manager;

    public CommentCountConverter(CommentDataMan manager){
        this.manager = manager;
    }

    @Override
    public Object convert(String jsonResult) {
        String count = "0";
        try {
            count = new JSONObject(jsonResult).getInt("count") + "";
        } catch (Exception e) {
        }
        return count;
    }

}
