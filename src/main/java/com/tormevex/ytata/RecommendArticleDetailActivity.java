package com.tormevex.ytata;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytool.YToolActivity;

/**
 * Shows a recommended article: the phrase that ForwardHelper.toRecommendArticleDetailActivity
 * passes under "keyWord", with its spelling, meaning and story (HTML).
 */
public class RecommendArticleDetailActivity extends YToolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_article_detail);
		findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		KeyWord keyWord = (KeyWord) getIntent().getSerializableExtra("keyWord");
		((TextView) findViewById(R.id.phraseText)).setText(keyWord.getPhrase());
		String spell = keyWord.getSpell();
		if (!TextUtils.isEmpty(spell)) {
			// "[abc]" is shown as "abc", as on the home page
			((TextView) findViewById(R.id.spellText)).setText(spell.replace("[", "").replace("]", ""));
		}
		((TextView) findViewById(R.id.meanText)).setText(keyWord.getMeans());
		if (!TextUtils.isEmpty(keyWord.getStory())) {
			((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, keyWord.getStory(), "text/html", "utf-8", null);
		}
	}
}
