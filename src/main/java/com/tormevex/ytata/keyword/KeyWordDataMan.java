/*
 * Fetches word lookups, word details and article lists from the server and keeps a search history
 * stored under the key searchHistory. getKeyWordDataMan creates the single instance on its first
 * call and loads the saved history JSON into a static list. saveSearchHistory and
 * clearSearchHistory change that list and write it back whole. Each pull hands the base class a
 * URL, its parameters and a converter that parses the reply text with Gson, yielding null when
 * parsing throws.
 */
package com.tormevex.ytata.keyword;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KeyWordDataMan extends SuperDataMan {

	private static KeyWordDataMan keyWordDataMan;

	public static synchronized KeyWordDataMan getKeyWordDataMan() {
		if (keyWordDataMan == null) {
			keyWordDataMan = new KeyWordDataMan();
			// The "[]" default makes a first run parse to an empty list, which replaces the list
			// set up by the field initializer.
			String history = KeyWordDataMan.getPref("searchHistory", "[]");
			searchHistoryList = GsonHolder.getInstance().getGson()
					.fromJson(history, new TypeToken<List<KeyWord>>() {
					}.getType());
		}
		return keyWordDataMan;
	}

	/**
	 * This static list is the in-memory copy that is rewritten to searchHistory, while
	 * getSearchHistory reads the stored text instead.
	 */
	private static List<KeyWord> searchHistoryList = new ArrayList<KeyWord>();

	/**
	 * 查询汉字
	 * 
	 * @param handleListener
	 * @param keyword
	 */
	public void pullSearchKeyWord(HttpModuleHandleListener handleListener,
			String keyword) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		try {
			// The keyword is URL-encoded here, so "a b" is sent as "a+b". A null keyword throws a
			// NullPointerException, which this catch does not handle.
			parameters.add(new BasicNameValuePair("k", URLEncoder.encode(
					keyword, "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}

		handle("http://yuwenserver.example/appapi/api.s?h=YuWenQueryKeywordHandler",
				parameters, handleListener, new IHttpJsonConvert() {
					@Override
					public Object convert(String text) {
						KeyWordList data = null;
						try {
							data = GsonHolder.getInstance().getGson()
									.fromJson(text, KeyWordList.class);
						} catch (Exception e) {
						}

						return data;
					}
				});

	}

	/**
	 * 查询词语详情
	 * 
	 * @param handleListener
	 */
	public void pullKeyWordDetail(HttpModuleHandleListener handleListener,
			String phrase) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		try {
			// phrase follows the same rule as the keyword in pullSearchKeyWord: it is URL-encoded
			// and must not be null.
			parameters.add(new BasicNameValuePair("phrase", URLEncoder.encode(
					phrase, "utf-8")));
		} catch (UnsupportedEncodingException e) {
		}
		handle("http://yuwenserver.example/appapi/api.s?h=YuwenDetailPhraseHandler",
				parameters, handleListener, new IHttpJsonConvert() {
					@Override
					public Object convert(String text) {
						KeyWordData data = null;
						try {
							Log.d("sp", text);
							data = GsonHolder.getInstance().getGson()
									.fromJson(text, KeyWordData.class);
						} catch (Exception e) {
						}

						return data;
					}
				});
	}

	/**
	 * 推荐文章
	 * 
	 * @param handleListener
	 */
	public void pullRecommendArtical(HttpModuleHandleListener handleListener) {

		// Any non-empty reply is cached under recommend_artical before it is parsed, so text that
		// fails to parse is still cached.
		handle("http://yuwenserver.example/appapi/api.s?h=YuWenQueryTodayHandler",
				"", handleListener, new IHttpJsonConvert() {
					@Override
					@SuppressLint("NewApi")
					public Object convert(String text) {
						KeyWordList data = null;
						try {
							if (!TextUtils.isEmpty(text))
								KeyWordDataMan.savePref("recommend_artical",
										text);
							data = GsonHolder.getInstance().getGson()
									.fromJson(text, KeyWordList.class);
						} catch (Exception e) {
						}
						return data;
					}
				});

	}

	/**
	 * 历史文章
	 * 
	 * @param handleListener
	 */
	public void pullHistoryArtical(HttpModuleHandleListener handleListener) {

		handle("http://yuwenserver.example/appapi/api.s?h=YuWenQueryHistoryHandler",
				"", handleListener, new IHttpJsonConvert() {
					@Override
					@SuppressLint("NewApi")
					public Object convert(String text) {
						KeyWordList data = null;
						try {
							// The raw text is cached only once it parses, so an empty or
							// malformed reply keeps the cached history.
							data = GsonHolder.getInstance().getGson()
									.fromJson(text, KeyWordList.class);
							if (data != null)
								KeyWordDataMan.savePref("history_articles", text);
						} catch (Exception e) {
						}

						return data;
					}
				});

	}

	/**
	 * 获取发音链接
	 * 
	 * @param audio
	 */
	public String getSpeakURL(String audio) {
		// A null audio gives an empty string. Otherwise audio is appended as given, without
		// encoding, followed by fixed type and le parameters.
		if (audio != null)
			return "http://dict.youdao.com/dictvoice?audio=" + audio
					+ "&type=2&le=chn";
		else
			return "";
	}

	/**
	 * 保存搜索记录
	 * 
	 * @param keyWord
	 */
	public void saveSearchHistory(KeyWord keyWord) {
		// A null list, which Gson returns for empty input, is replaced by a new list holding
		// keyWord. Otherwise keyWord is added only when no saved entry has the same phrase, and
		// TextUtils.equals counts two null phrases as equal. Either way the whole list is then
		// saved as JSON.
		if (searchHistoryList != null) {
			boolean contains = false;
			for (KeyWord saved : searchHistoryList) {
				if (TextUtils.equals(saved.getPhrase(), keyWord.getPhrase())) {
					contains = true;
					break;
				}
			}
			if (!contains) {
				searchHistoryList.add(keyWord);
			}
		} else {
			searchHistoryList = new ArrayList<KeyWord>();
			searchHistoryList.add(keyWord);
		}
		savePref(
				"searchHistory",
				GsonHolder.getInstance().getGson()
						.toJson(searchHistoryList));
	}

	/**
	 * 获取搜索记录
	 */
	public String getSearchHistory() {
		// Returns the stored JSON text rather than the list. An empty value maps to null, while a
		// cleared history reads back as "[]".
		String history = getPref("searchHistory", "");
		Log.d("sp", "getSearchHistory:" + history);
		if (history.length() == 0 || history == null) {
			return null;
		}
		return history;
	}

	/**
	 * 清除搜索历史
	 */
	public void clearSearchHistory() {
		// Empties the shared list in place and stores "[]", so later saves start from an empty
		// history.
		searchHistoryList.clear();
		savePref(
				"searchHistory",
				GsonHolder.getInstance().getGson()
						.toJson(searchHistoryList));
	}

}
