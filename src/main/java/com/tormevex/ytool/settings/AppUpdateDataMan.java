/*
 * Fetches app update details from a fixed server endpoint with a form-encoded POST, turns the JSON
 * reply into an AppUpdate, and reports the result or any failure through the caller's listener. A
 * date string kept in preferences through the inherited getPref and savePref records whether the
 * update notice was marked for the current day. A single shared instance is handed out by the
 * synchronized getter.
 */
package com.tormevex.ytool.settings;

import com.tormevex.ytata.YTataApplication;
import com.tormevex.ytata.dta.SuperDataMan;
import com.tormevex.ytool.common.HttpResult;
import com.tormevex.ytool.common.RequestTask;
import com.tormevex.ytool.common.task.HttpExecutor;
import com.tormevex.ytool.util.DateUtils;
import com.tormevex.ytool.util.JsonUtil;
import com.tormevex.ytool.util.LogUtil;
import com.tormevex.ytool.util.NetworkUtil;
import com.tormevex.ytool.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class AppUpdateDataMan extends SuperDataMan {

    private static AppUpdateDataMan appUpdateDataMan;

    private AppUpdateDataMan() {

    }

    /**
     * Synchronized, so threads that call this at the same time during first use all get the same
     * instance.
     */
    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (appUpdateDataMan == null) {
            appUpdateDataMan = new AppUpdateDataMan();
        }

        return appUpdateDataMan;
    }

    public void listAppUpdate(final com.tormevex.ytool.common.dta.HttpModuleHandleListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Without a network, this shows a toast and fails with an empty url and message. No
        // request is sent.
        if (!NetworkUtil.isNetworkAvailable(YTataApplication.getInstance())) {
            ToastUtil.show(YTataApplication.getInstance(), "连不上网络咯!");
            listener.onFail("", "");
            return;
        }
        String url = "http://server.example/api/api.s?h=ListenAppUpdateHandler";
        LogUtil.log("request url:" + url);
        List<NameValuePair> formParams = new ArrayList<NameValuePair>();
        // The form body holds only the fields that fullRequestParams adds.
        fullRequestParams(formParams);


        try {
            HttpPost request = new HttpPost(url);
            String encoding = "utf-8";
            request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(formParams);
            request.setEntity(formEntity);

            // HttpExecutor runs the request as a RequestTask. Its callback gets the url and the
            // raw HttpResult, and a null result is reported as data is null.
            HttpExecutor.execute(new RequestTask(new RequestTask.Callback() {

                @Override
                public void onComplete(String url, HttpResult r) {
                    if (r == null) {
                        listener.onFail(url, "data is null");
                    } else {
                        // A null object from JsonUtil gives the same json parse error message as a
                        // missing key, so the listener cannot tell the two cases apart.
                        JSONObject json = JsonUtil.toJsonObject(r);
                        if (json != null) {
                            try {
                                // Every key is required. A missing key or a non-integer verCode
                                // throws and is reported as json parse error.
                                AppUpdate update = new AppUpdate();
                                update.setTitle(json.getString("title"));
                                update.setUrl(json.getString("url"));
                                update.setRemark(json.getString("remark"));
                                update.setVer(json.getString("ver"));
                                update.setVerCode(json.getInt("verCode"));

                                // The listener's onComplete runs inside the try block, so an
                                // exception thrown by the listener itself is caught and followed
                                // by an onFail call for the same request.
                                listener.onComplete(url, update);
                            } catch (Exception e) {
                                listener.onFail(url, "json parse error");
                            }
                        } else {
                            listener.onFail(url, "json parse error");
                        }
                    }
                }

            }), new HttpUriRequest[] { request });
        } catch (Exception e) {
            // Errors while building or submitting the request are reported with the exception
            // message.
            LogUtil.log("fail to fetch data: ", e);
            // The exception message can be null, and it is then passed to onFail as it is.
            listener.onFail(url, e.getMessage());
        }
    }

    /**
     * Returns true only when setShowUpdateToday has already stored today's date as formatted by
     * DateUtils.
     */
    public boolean isShowUpdateToday() {
        boolean isShow = true;
        String key = "config_update_today";
        String today = DateUtils.format(System.currentTimeMillis());
        String noticeToday = getPref(key, "");
        // Compares formatted strings, so how long the mark lasts depends on what DateUtils.format
        // includes. A value saved on an earlier day no longer matches today's string.
        if (noticeToday.equals(today)) {
            isShow = true;
        } else {
            isShow = false;
        }

        return isShow;
    }

    /**
     * Marks today, so isShowUpdateToday returns true until the date changes.
     */
    public void setShowUpdateToday() {
        // Uses the same key as isShowUpdateToday, so the two keys must change together or the
        // check will never see the saved date.
        String key = "config_update_today";
        String today = DateUtils.format(System.currentTimeMillis());
        savePref(key, today);
    }
}
