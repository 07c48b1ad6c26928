/*
 * After a successful unlike request, resets the comment's flag in CommentDataMan to 0 so it reads
 * as not liked. A failed request keeps it liked locally.
 */
package com.tormevex.ytool.comment;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

class UnlikeSuccessListener implements HttpModuleHandleListener {

    final CommentDataMan manager;

    private final String cid;

    public UnlikeSuccessListener(CommentDataMan manager, String cid){
        this.manager = manager;
        this.cid = cid;
    }

    @Override
    public void onFail(Object oper,String msg) {

    }

    @Override
    public void onComplete(Object oper,Object obj) {
        CommentDataMan.getInstance().clearLiked(cid);
    }

}
