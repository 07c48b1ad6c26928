/*
 * A process-wide singleton that builds comment API requests and tracks which comments this device
 * has liked. Each request method appends handler and query parameters to ApiUrls.API_URL. It then
 * passes them to the inherited handle, together with a listener and a converter that shapes the
 * response. Like state is stored through getPref/savePref under "comment_ups_" plus the comment
 * id. LikeSuccessListener sets it to 1 and UnlikeSuccessListener sets it back to 0 once the server
 * call completes.
 */
package com.tormevex.ytool.comment;

import android.text.TextUtils;

import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.util.HashMap;
import java.util.Map;

public class CommentDataMan extends SuperDataMan {

    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still produce one
     * instance.
     */
    private static CommentDataMan instance;

    /**
     * Keyed by caller-chosen strings. Registering a key again replaces the earlier listener, and a
     * missing key yields null.
     */
    private Map<String,CommentClickListener> listeners = new HashMap<String, CommentClickListener>();

    public static synchronized CommentDataMan getInstance()
    {
        if(instance == null)
        {
            instance = new CommentDataMan();
        }

        return instance;
    }

    private CommentDataMan()
    {
    }

    public void registerListener(String key,CommentClickListener listener){
        listeners.put(key,listener);
    }

    public CommentClickListener getListener(String key){
        return listeners.get(key);
    }

    /**
     * E.g. cid "42" reads key "comment_ups_42". A never-written key falls back to the default 0,
     * so unknown comments count as not liked.
     */
    public boolean isLiked(String cid){
        return getPref("comment_ups_" + cid,0) == 1;
    }

    public void clearLiked(String cid){
        savePref("comment_ups_"+cid,0);
    }

    public void setLiked(String cid){
        savePref("comment_ups_"+cid,1);
    }

    /**
     * Unlike and like send only the id and type in the URL. The local flag changes only in the
     * success listener, so a failed call leaves it as it was.
     */
    public void removeUps(final String cid){
        String url = ApiUrls.API_URL + "h=UpsCommentHandler&id=" + cid + "&type=minus";
        handle(url, new HashMap(), new UnlikeSuccessListener(this,cid), new UpsMinusConverter(this));
    }

    public void addUps(final String cid){
        String url = ApiUrls.API_URL + "h=UpsCommentHandler&id=" + cid + "&type=add";
        handle(url, new HashMap(), new LikeSuccessListener(this,cid), new UpsAddConverter(this));
    }

    public void deleteComment(String cid,HttpModuleHandleListener listener){
        String url = ApiUrls.API_URL + "h=DeleteCommentHandler&id=" + cid;
        handle(url, new HashMap(), listener, new DeleteCommentConverter(this));
    }

    public void queryMyComments(String openId,String loginType,String source,HttpModuleHandleListener listener,String userId){
        // Results are capped at the first 100, and the string "null" is treated like a missing
        // user id.
        String url = ApiUrls.API_URL + "h=QueryMyCommentHandler&openId=" + openId + "&source=" + source
                + "&loginType=" + loginType + "&from=0&size=100";

        // with a user id, another user's comments are queried instead
        if(!TextUtils.isEmpty(userId) && !"null".equals(userId)){
            url = ApiUrls.API_URL + "h=QueryHisCommentHandler&userId=" + userId + "&source=" + source
                    + "&from=0&size=100";
        }

        handle(url, new HashMap(), listener, new MyCommentListConverter(this));

    }

    public void queryToMyComments(String openId,String loginType,String source,HttpModuleHandleListener listener){
        String url = ApiUrls.API_URL + "h=QueryToMyCommentHandler&openId=" + openId + "&source=" + source
                + "&loginType=" + loginType + "&from=0&size=100";

        handle(url, new HashMap(), listener, new ToMyCommentConverter(this));
    }

    public void queryComments(Long targetId, String source, HttpModuleHandleListener listener) {
        // Full lists fetch up to 200 comments; the latest query fetches only 5.
        String url = ApiUrls.API_URL + "h=QueryCommentHandler&targetId=" + targetId + "&source=" + source
                + "&from=0&size=200";

        handle(url, new HashMap(), listener, new CommentListConverter(this));
    }

    public void queryLatestComments(Long targetId, String source, HttpModuleHandleListener listener) {
        String url = ApiUrls.API_URL + "h=QueryLastestCommentHandler&targetId=" + targetId + "&source=" + source
                + "&from=0&size=5";

        handle(url, new HashMap(), listener, new LatestCommentConverter(this));
    }


    public void queryCommentSummary(Long targetId, String source, HttpModuleHandleListener listener) {
        String url = ApiUrls.API_URL + "h=QueryCommentSummaryHandler&targetId=" + targetId + "&source=" + source;

        handle(url, new HashMap(), listener, new CommentCountConverter(this));
    }

    public void insertComment(Comment comment, HttpModuleHandleListener listener) {
        String url = ApiUrls.API_URL + "h=InsertCommentHandler";

        // The Comment itself is passed as the request parameters, and the reply is turned into a
        // map by MapJsonConverter.
        handle(url, comment, listener, new MapJsonConverter(this));
    }
}
