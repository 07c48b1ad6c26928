package com.tormevex.ytool.ytata;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The daily lists of TataActicle entries (all of them, or those of one category code), each kept
 * in the preferences as JSON, and the view count of an article.
 */
public class TataDataMan extends SuperDataMan {

	private static final String DAILY_URL = "http://api-server.example/appapi/api.s?h=QueryTataDailyActicleHandler";
	private static final String CATEGORY_URL = "http://api-server.example/appapi/api.s?h=QueryTataDailyActicleByCategoryHandler";
	private static final String STAT_URL = "http://api-server.example/appapi/api.s?h=TataTransferStatHandler";

	private static final String DAILY_CACHE = "tata_daily";

	private static TataDataMan dataMan;

	public static synchronized TataDataMan getDataMan() {
		if (dataMan == null) {
			dataMan = new TataDataMan();
		}
		return dataMan;
	}

	/** The daily list that the last listDailyActicle got, or null. */
	public List<TataActicle> loadDailyCache() {
		return load(DAILY_CACHE);
	}

	/** The daily list; the listener gets a List<TataActicle> (null if the reply is no list), which is cached. */
	public void listDailyActicle(HttpModuleHandleListener listener) {
		handle(DAILY_URL, "", listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				List<TataActicle> list = parse(json);
				save(DAILY_CACHE, list);
				return list;
			}
		});
	}

	public List<TataActicle> loadDailyCacheByCategory(String code) {
		return load(DAILY_CACHE + "_" + code);
	}

	/** The list of one category code; the listener gets a List<TataActicle>, or null. */
	public void listDailyActicleByCategory(String code, HttpModuleHandleListener listener) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("code", code));
		handle(CATEGORY_URL, params, listener, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				return parse(json);
			}
		});
	}

	public void saveDailyCacheByCategory(String code, List<TataActicle> list) {
		save(DAILY_CACHE + "_" + code, list);
	}

	/** Counts one view of the article id of the area source ("baike", ...); the reply is not used. */
	public void transferStat(String id, String source) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("source", source));
		handle(STAT_URL, params, new HttpModuleHandleListener() {
			@Override
			public void onComplete(Object tag, Object result) {
			}

			@Override
			public void onFail(Object tag, String msg) {
			}
		}, new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				return json;
			}
		});
	}

	/** The "datas" list of a reply {"datas": [...]}, or null. */
	private static List<TataActicle> parse(String json) {
		try {
			JsonObject obj = GsonHolder.getInstance().getGson().fromJson(json, JsonObject.class);
			return GsonHolder.getInstance().getGson().fromJson(obj.get("datas"), new TypeToken<ArrayList<TataActicle>>() {
			}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	private static List<TataActicle> load(String key) {
		try {
			return GsonHolder.getInstance().getGson().fromJson(getPref(key, ""), new TypeToken<ArrayList<TataActicle>>() {
			}.getType());
		} catch (Exception e) {
			return null;
		}
	}

	private static void save(String key, List<TataActicle> list) {
		if (list != null) {
			savePref(key, GsonHolder.getInstance().getGson().toJson(list));
		}
	}
}
