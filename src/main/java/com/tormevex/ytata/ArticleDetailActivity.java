/*
 * Shows the title from the "articleTitle" extra at once, then asks ArticleDataMan for the article
 * by that title. The reply fills in the title, author and text. A failed request and a reply
 * without an article both end in the same toast and leave the first title in place.
 */
package com.tormevex.ytata;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.ytata.article.Article;
import com.tormevex.ytata.article.ArticleData;
import com.tormevex.ytata.article.ArticleDataMan;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ToastUtil;

/**
 * One article, fetched by the title in the "articleTitle" extra: title, author and text.
 */
public class ArticleDetailActivity extends YToolActivity {
	private TextView titleText;
	private TextView authorText;
	private TextView contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_detail);

		String title = getIntent().getStringExtra("articleTitle");
		((TextView) findViewById(R.id.bannerTitle)).setText(title);
		titleText = (TextView) findViewById(R.id.titleText);
		authorText = (TextView) findViewById(R.id.author);
		contentText = (TextView) findViewById(R.id.descContent);
		titleText.setText(title);
		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The callback writes to the three views looked up above, so they must be found before the
		// request is made.
		ArticleDataMan.getArticleDataMan().pullArticleDetail(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object tag, String msg) {
				ToastUtil.show("加载文章失败");
			}

			@Override
			public void onComplete(Object tag, Object value) {
				ArticleData data = (ArticleData) value;
				Article article = data == null ? null : data.getData();
				if (article == null) {
					ToastUtil.show("加载文章失败");
					return;
				}
				// The article's own title replaces the one taken from the extra.
				titleText.setText(article.getTitle());
				authorText.setText(article.getAuthor());
				contentText.setText(article.getContent());
			}
		}, title);
	}
}
