/*
 * Queries a phrase endpoint through the base class's handle, which passes the reply JSON to the
 * converter given here. The converter reads a KeyWord and builds a field map of the word, its
 * meanings, its spelling and a speak URL made from the spelling. It then turns the map into a
 * WordQuery and wraps that in a map. The single instance is created lazily under the class lock.
 */
package com.tormevex.ytool.book.data;

import com.tormevex.ytata.article.ArticleDataMan;
import com.tormevex.ytata.dta.WordQuery;
import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytata.keyword.KeyWordData;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.IHttpJsonConvert;
import com.tormevex.ytool.common.dta.SuperDataMan;
import com.tormevex.ytool.util.MapBeanConverter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks a word up in the phrase dictionary: its meaning, spelling and the URL that speaks it.
 */
public class SpeakDataMan extends SuperDataMan {
    private static SpeakDataMan speakDataMan;

    private SpeakDataMan() {
    }

    public static synchronized SpeakDataMan getSpeakDataMan() {
        if (speakDataMan == null) {
            speakDataMan = new SpeakDataMan();
        }
        return speakDataMan;
    }

    /**
     * The result is a map holding the WordQuery under "wordResult"; a word that is not found, or a
     * reply that won't parse, makes the converter throw, which handle reports as a failure.
     */
    public void query(final String word, HttpModuleHandleListener listener) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        try {
            // The word is sent URL-encoded as UTF-8; Java always supports UTF-8, so the empty
            // catch only meets the checked exception.
            parameters.add(new BasicNameValuePair("phrase", URLEncoder.encode(word, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        handle("http://yuwenserver.example/appapi/api.s?h=YuwenDetailPhraseHandler", parameters, listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        KeyWordData data = GsonHolder.getInstance().getGson().fromJson(json, KeyWordData.class);
                        // A reply Gson reads as null and a reply without data both end in the same
                        // exception below.
                        KeyWord keyWord = data == null ? null : data.getData();
                        if (keyWord == null) {
                            throw new IllegalStateException("未找到相关内容");
                        }
                        Map<String, Object> fields = new HashMap<String, Object>();
                        // The word is stored as the caller passed it, not as the server returned
                        // it.
                        fields.put("word", word);
                        fields.put("mean", keyWord.getMeans());
                        fields.put("spell", keyWord.getSpell());
                        // The speak URL is derived from the spelling, not from the word.
                        fields.put("speakResourceUrl", ArticleDataMan.getArticleDataMan().getSpeakURL(keyWord.getSpell()));
                        Map<String, WordQuery> result = new HashMap<String, WordQuery>();
                        result.put("wordResult", MapBeanConverter.toBean(WordQuery.class, fields));
                        return result;
                    }
                });
    }
}
