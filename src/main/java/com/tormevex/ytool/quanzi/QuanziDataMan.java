/*
 * Fetches messages, friend lists, index summaries and user profiles from the app API and keeps
 * small pieces of state in preferences. Each pull builds a URL and passes it to the inherited
 * handle() together with an empty parameter map, the caller's listener and a converter. The
 * converter turns the JSON reply into beans through Gson and MapBeanConverter, swallows parse
 * errors and returns an empty list or null. The message pulls read a stored last id before the
 * request, send it as lastId, and afterwards store the highest id received.
 */
package com.tormevex.ytool.quanzi;

import android.text.TextUtils;

import com.tormevex.etool.speech.ToastUtils;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.comment.Comment;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;
import com.tormevex.ytool.util.MapBeanConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuanziDataMan extends SuperDataMan {

    /**
     * Single shared instance, created lazily in getDataMan.
     */
    private static QuanziDataMan quanziDataMan;

    private QuanziDataMan(){

    }

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized QuanziDataMan getDataMan(){
        if(quanziDataMan == null){
            quanziDataMan = new QuanziDataMan();
        }
        return quanziDataMan;
    }

    /**
     * Global cursor used by pullQuanziMsg(listener); it reads 0 until something has been saved.
     */
    private Long getLastQuanziMsgId(){
        return getPref("quanzi_msg_last_pull_id",0L);
    }

    /**
     * The key joins userId and openId. For example, user 7 with openId abc reads
     * quanzi_msg_last_pull_id_7_abc, so each viewed user and logged-in account keeps a separate
     * cursor. A null userId appears as the text null in the key.
     */
    private Long getLastQuanziMsgId(String userId, String openId){
        return getPref("quanzi_msg_last_pull_id_"+userId+"_"+openId,0L);
    }



    final void saveLastQuanziMsgId(Long quanziMsgId, String userId, String openId){
        savePref("quanzi_msg_last_pull_id_"+userId+"_"+openId,quanziMsgId);
    }

    final void saveLastQuanziMsgId(Long quanziMsgId){
        savePref("quanzi_msg_last_pull_id",quanziMsgId);
    }


    /**
     * Converts each message's say map to a Comment, joins the comment ids into a comma list, and
     * asks QueryUpsCommentHandler for a count per id. Messages whose conversion throws or yields
     * null are skipped. A null or empty list returns at once without calling the listener.
     */
    public void pullQuanziMsgUps(List<QuanziMsg> quanziMsgList, HttpModuleHandleListener listener){
        if(quanziMsgList == null || quanziMsgList.size() < 1) return;
        StringBuilder ids = new StringBuilder("");
        boolean first = true;
        for(int index = 0; index<quanziMsgList.size(); index++) {
            QuanziMsg quanziMsg = quanziMsgList.get(index);
            try {
                Map<String, String> map = quanziMsg.getSay();
                Comment comment = MapBeanConverter.toBean(Comment.class, map);
                if (comment != null) {
                    // The first flag keeps the separator off the front, so ids 5 and 9 give 5,9.
                    if (first) {
                        first = false;
                        ids.append(comment.getId());
                    } else {
                        ids.append(",").append(comment.getId());
                    }
                }
            }catch (Exception e){

            }
        }


        handle("http://api-server.example/appapi/api.s?h=QueryUpsCommentHandler&ids="+ids.toString(), new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                // Each value's text is parsed as a double and then truncated to int, for example
                // 3.0 becomes 3, so this works whether the number arrives as Double or as a
                // string. On a failure, the map is returned with whatever entries were filled so
                // far.
                Map<String, Integer> res = new HashMap<>();
                try {
                    Map<String, Map<String, Object>> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    // Only the data object is read; other top-level keys are ignored.
                    Map<String, Object> maps = data.get("data");
                    if(maps!=null){
                        for(Map.Entry<String,Object> entry:maps.entrySet()){
                            res.put(entry.getKey(), (int)Double.parseDouble(String.valueOf(entry.getValue())));
                        }
                    }
                } catch (Exception e) {
                }
                return res;
            }
        });
    }


    public void saveHotestQuanziMsg(List<QuanziMsg> quanziMsgs){
        // Stores the list as JSON under quanzimsg_hotest_list.
        savePref("quanzimsg_hotest_list",GsonHolder.getInstance().getGson().toJson(quanziMsgs));
    }

    public List<QuanziMsg> getHotestQuanziMsg(){
        return  new ArrayList<>();
    }

    public void pullHotestQuanziMsg(HttpModuleHandleListener listener) {
        // The converter passes the whole reply map to toBeanList; a parse failure yields an empty
        // list.
        handle("http://api-server.example/appapi/api.s?h=QueryTataQuanziHotestMsgHandler", new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<QuanziMsg> resultList = new ArrayList<>();
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    resultList = MapBeanConverter.toBeanList(QuanziMsg.class,data);
                } catch (Exception e) {
                }
                return resultList;
            }
        });
    }


    public void pullMyFriends(String userId, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/appapi/api.s?h=QueryMyFriendHandler";
        // userId is added only when it is non-empty, so a null or empty value sends the request
        // without it.
        if(!TextUtils.isEmpty(userId))
            url += "&userId="+userId;
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Friend> resultList = new ArrayList<>();
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    resultList = MapBeanConverter.toBeanList(Friend.class,data);
                } catch (Exception e) {
                }
                return resultList;
            }
        });
    }

    public void addFriend(String userId, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/appapi/api.s?h=AddRemoveFriendHandler&method=add&toUserId="+userId;

        // The reply body is not parsed; the converter returns ok for any body it is given.
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return "ok";
            }
        });
    }

    public void deleteFriend(String userId, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/appapi/api.s?h=AddRemoveFriendHandler&method=delete&toUserId="+userId;

        // As with addFriend, the reply is not parsed and ok is returned.
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                return "ok";
            }
        });
    }




    public void pullHisFriends(String userId, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/appapi/api.s?h=QueryHisFriendHandler";
        // Same userId rule and list conversion as pullMyFriends, sent to a different handler.
        if(!TextUtils.isEmpty(userId))
            url += "&userId="+userId;
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Friend> resultList = new ArrayList<>();
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    resultList = MapBeanConverter.toBeanList(Friend.class,data);
                } catch (Exception e) {
                }
                return resultList;
            }
        });
    }

    public void pullMyIndex(String userId, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/appapi/api.s?h=QueryMyIndexHandler&source=audio,read,book,radio,person,baike,followread";
        if(!TextUtils.isEmpty(userId))
            url += "&userId="+userId;

        // Unlike the list pulls, the converter binds the whole reply map to a single IndexSummary,
        // and any failure yields null.
        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                IndexSummary res = null;
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    res = MapBeanConverter.toBean(IndexSummary.class,data);
                } catch (Exception e) {
                }
                return res;
            }
        });
    }

    /**
     * The key is user_profile_ plus openId, so a null openId is stored under user_profile_null.
     */
    public void saveUserProfile(UserProfile userProfile, String openId){
        String result = GsonHolder.getInstance().getGson().toJson(userProfile);
        savePref("user_profile_"+openId, result);
    }

    /**
     * Returns null when nothing is stored for this openId; a stored empty string counts as
     * nothing.
     */
    public UserProfile getUserProfile(String openId){
        String s = getPref("user_profile_"+openId, "");
        if(TextUtils.isEmpty(s)){
            return null;
        }else{
            return GsonHolder.getInstance().getGson().fromJson(s,UserProfile.class);
        }
    }

    /**
     * openId only selects the cache key; the request itself carries no user id.
     */
    public void pullProfile(final String openId, HttpModuleHandleListener listener) {
        String url = "http://api-server.example/appapi/api.s?h=QueryDetailUserCreditHandler&source=audio,read,book,radio,person,baike,followread";

        handle(url, new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                UserProfile res = null;
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    // Binds the reply's data entry. Any exception, for example from the cast,
                    // returns null, and only a non-null profile is cached.
                    res = MapBeanConverter.toBean(UserProfile.class,(Map<String, Object>)data.get("data"));
                    if(res != null){
                        saveUserProfile(res, openId);
                    }
                } catch (Exception e) {
                    res = null;
                }
                return res;
            }
        });
    }

    public void pullQuanziMsg(HttpModuleHandleListener listener) {
        // Read once before the request and captured, so the converter's maximum starts from the id
        // that was actually sent.
        final Long lastId = getLastQuanziMsgId();
        handle("http://api-server.example/appapi/api.s?h=QueryTataQuanziMsgHandler&lastId="+lastId,
                new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<QuanziMsg> resultList = new ArrayList<>();
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    resultList = MapBeanConverter.toBeanList(QuanziMsg.class,data);
                    // Starting from lastId keeps the stored id from moving backwards. For example,
                    // lastId 120 with ids 118 and 125 stores 125, and an empty result saves 120
                    // again.
                    long maxId = lastId;
                    if(resultList != null){
                        for(QuanziMsg quanziMsg: resultList){
                            maxId = Math.max(maxId, quanziMsg.getId());
                        }
                    }
                    // Saved inside the try block, so a parse failure leaves the stored id
                    // unchanged.
                    saveLastQuanziMsgId(maxId);
                } catch (Exception e) {
                }
                return resultList;
            }
        });
    }

    public void pullQuanziMsg(final String userId, HttpModuleHandleListener listener) {
        User user = UserManager.getInstance().getUser();
        // With no logged-in user, the listener's onFail runs with the userId and an empty message,
        // a toast is shown, and no request is made.
        if(user == null){
            listener.onFail(userId, "");
            ToastUtils.show("请先登录");
            return;
        }
        final String openId = user.getOpenId();
        final Long lastId = getLastQuanziMsgId(userId, openId);
        String url = "http://api-server.example/appapi/api.s?h=QueryTataQuanziMyMsgHandler&lastId="+lastId;
        // Leaves userId out of the URL when it is empty or the literal text null, in any case; the
        // cursor key still uses it as given.
        if(!TextUtils.isEmpty(userId)&&!"null".equalsIgnoreCase(userId)){
            url += "&userId="+userId;
        }
        handle(url,
                new HashMap<String, String>(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<QuanziMsg> resultList = new ArrayList<>();
                try {
                    Map<String, Object> data = GsonHolder.getInstance().getGson().fromJson(json, HashMap.class);
                    resultList = MapBeanConverter.toBeanList(QuanziMsg.class,data);
                    long maxId = lastId;
                    if(resultList != null){
                        for(QuanziMsg quanziMsg: resultList){
                            maxId = Math.max(maxId, quanziMsg.getId());
                        }
                    }
                    // Saved under the userId and openId key, so this cursor stays separate from
                    // the global one.
                    saveLastQuanziMsgId(maxId, userId, openId);
                } catch (Exception e) {
                }
                return resultList;
            }
        });
    }
}
