/*
 * Gives data managers static helpers that read and write string and long values in the
 * application's shared preferences, plus a path for posting a bean to the server. handle passes
 * the bean to handleRequest, which turns its fields into form pairs, adds the device's aid and
 * imei, sends a utf-8 form POST through HttpExecutor and returns the reply as JSON. handle then
 * maps that JSON onto a new instance of the bean's own class. No network, a failed request setup
 * and an empty reply are all reported through the listener's onFail.
 */
package com.tormevex.ytata.dta;

import android.content.SharedPreferences;

import com.tormevex.ytata.YTataApplication;
import com.tormevex.ytool.common.DeviceInfo;
import com.tormevex.ytool.common.PrefUtil;
import com.tormevex.ytool.common.RequestTask;
import com.tormevex.ytool.common.ResponseData;
import com.tormevex.ytool.common.http.HttpExecutor;
import com.tormevex.ytool.util.LogUtil;
import com.tormevex.ytool.util.MapBeanConverter;
import com.tormevex.ytool.util.NetworkUtil;
import com.tormevex.ytool.util.ResponseParser;
import com.tormevex.ytool.util.ToastUtil;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SuperDataMan {

	/**
	 * commit writes synchronously, so the value is stored before the call returns; the Long
	 * overload follows the same editor pattern.
	 */
	public static void savePref(String key, String value) {
		SharedPreferences.Editor editor = PrefUtil.getPrefs(
				YTataApplication.getInstance()).edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getPref(String key, String defValue) {
		return PrefUtil.getPrefs(YTataApplication.getInstance()).getString(key,
				defValue);
	}
	
	public static void savePref(String key, Long value) {
		SharedPreferences.Editor editor = PrefUtil.getPrefs(
				YTataApplication.getInstance()).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * defValue is unboxed to a primitive long, so it must not be null.
	 */
	public static Long getPref(String key, Long defValue) {
		return PrefUtil.getPrefs(YTataApplication.getInstance()).getLong(key,
				defValue);
	}

	/**
	 * Builds the device query string with each value URL-encoded and each pair followed by '&';
	 * aid "a b" and imei "123" give "aid=a+b&imei=123&". If encoding throws, as for a null aid,
	 * the pairs appended so far are returned, down to an empty string.
	 */
	public String fullRequestParams() {
		DeviceInfo info = DeviceInfo.getInstance(YTataApplication.getInstance());
		String imei = info.getImei();
		String aid = info.getAid();
		StringBuilder buf = new StringBuilder("");
		try {
			buf.append("aid=").append(URLEncoder.encode(aid, "utf-8"))
					.append("&");
			buf.append("imei=").append(URLEncoder.encode(imei, "utf-8"))
					.append("&");
		} catch (Exception e) {

		}
		return buf.toString();
	}

	/**
	 * The device pairs go after the pairs already in the list, aid first and then imei. They stay
	 * plain here: the form entity encodes them.
	 */
	public void fullRequestParams(List<NameValuePair> parameters) {
		DeviceInfo info = DeviceInfo.getInstance(YTataApplication.getInstance());
		String imei = info.getImei();
		String aid = info.getAid();
		parameters.add(new BasicNameValuePair("aid", aid));
		parameters.add(new BasicNameValuePair("imei", imei));
	}

	/**
	 * obj is used twice: its fields become the form pairs, and its runtime class is the type the
	 * reply JSON is mapped onto. The listener gets back the original obj with the new bean.
	 */
	protected void handle(final String requestUrl, final Object obj,
			final HttpModuleHandleListener handleListener) {
		handleRequest(requestUrl, obj, new HttpHandleListener() {

			@Override
			public void onComplete(String url, ResponseData responseData,
					JSONObject json) {

				handleListener.onComplete(obj, MapBeanConverter.toBean(obj
						.getClass(), json));

			}

			@Override
			public void onFail(String url, String errorHint) {
				handleListener.onFail(obj, errorHint);

			}

		});
	}
	
	/**
	 * Same as the URL variant, except that module and viewid choose the endpoint.
	 */
	protected void handle(final String module, final String viewid, final Object obj,
			final HttpModuleHandleListener handleListener) {
		handleRequest(module,viewid, obj, new HttpHandleListener() {

			@Override
			public void onComplete(String url, ResponseData responseData,
					JSONObject json) {

				handleListener.onComplete(obj, MapBeanConverter.toBean(obj
						.getClass(), json));

			}

			@Override
			public void onFail(String url, String errorHint) {
				handleListener.onFail(obj, errorHint);

			}

		});
	}
	
	
	/**
	 * 处理请求
	 * 
	 * @param requestUrl
	 * @param obj
	 * @param handleListener
	 */
	public void handleRequest(final String requestUrl, final Object obj,
			final HttpHandleListener handleListener) {
		// 发起请求
		if (NetworkUtil.isConnected(YTataApplication.getInstance())) {

			// String.valueOf turns a null requestUrl into the text "null" instead of throwing, and
			// the trailing '&' is added after whatever query the URL already has.
			final StringBuilder url = new StringBuilder(String.valueOf(requestUrl));
			url.append("&");

			LogUtil.d("request url:" + url.toString());

			// This conversion sits outside the try, so an exception here reaches the caller rather
			// than onFail.
			List<NameValuePair> parameters = MapBeanConverter
					.toNameValuePairs(obj);
			// 添加公共参数
			fullRequestParams(parameters);
			HttpUriRequest request;
			try {
				request = new HttpPost(url.toString());
				request.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				((HttpPost) request)
						.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
				// The reply comes back in the RequestTask callback: a null response becomes onFail
				// with "data is null", and any other response is parsed by ResponseParser before
				// onComplete.
				HttpExecutor.execute(new RequestTask(new RequestTask.Callback() {

					@Override
					public void onComplete(String url, ResponseData responseData) {
						if (responseData == null) {
							handleListener.onFail(url, "data is null");
							return;
						}

						handleListener.onComplete(url, responseData,
								ResponseParser.toJson(responseData));
					}

				}), request);
			} catch (Exception e) {
				LogUtil.d("fail to fetch data: ", e);
				// Any exception while building or submitting the POST is reported with the full
				// URL and the exception's message.
				handleListener.onFail(url.toString(), e.getMessage());

			}

		} else {
			// When offline the user sees a toast, and the listener still gets onFail, with an
			// empty url and hint.
			ToastUtil.show(YTataApplication.getInstance(), "连不上网络咯!");
			handleListener.onFail("", "");
		}
	}
	
	protected void handleRequest(final String module, final String viewid, final Object obj,
			final HttpHandleListener handleListener) {
		// 发起请求
		if (NetworkUtil.isConnected(YTataApplication.getInstance())) {

			// module and viewid go into the query as given, and the query ends with '&': module
			// "m" and viewid "v" give "module=m&viewid=v&".
			final StringBuilder url = new StringBuilder("http://eserver.example/appapi/api.s?module="+module+"&viewid="+viewid+"&");

			LogUtil.d("request url:" + url.toString());

			List<NameValuePair> parameters = MapBeanConverter
					.toNameValuePairs(obj);
			// 添加公共参数
			fullRequestParams(parameters);
			HttpUriRequest request;
			try {
				request = new HttpPost(url.toString());
				request.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				((HttpPost) request)
						.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
				HttpExecutor.execute(new RequestTask(new RequestTask.Callback() {

					@Override
					public void onComplete(String url, ResponseData responseData) {
						if (responseData == null) {
							handleListener.onFail(url, "data is null");
							return;
						}

						handleListener.onComplete(url, responseData,
								ResponseParser.toJson(responseData));
					}

				}), request);
			} catch (Exception e) {
				LogUtil.d("fail to fetch data: ", e);
				handleListener.onFail(url.toString(), e.getMessage());

			}

		} else {
			ToastUtil.show(YTataApplication.getInstance(), "连不上网络咯!");
			handleListener.onFail("", "");
		}
	}

}
