/*
 * Searches articles by keyword and shows either the saved history of opened results or the latest
 * results. Both lists share one click handler, so a tap in either goes through openArticle.
 * openArticle saves the article to the history through ArticleDataMan and then opens the book
 * detail for type "book", or the article detail by title. The history is re-read from its stored
 * JSON on every onResume and after clearing, so an article opened from the results is in the
 * history on return.
 */
package com.tormevex.ytata;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.tormevex.ytata.article.Article;
import com.tormevex.ytata.article.ArticleDataMan;
import com.tormevex.ytata.article.ArticleList;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.BookForwardHelper;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Article search. Before a search the history of opened results shows; a result or a history row
 * is kept in the history and opens the article detail, or the book detail for a book.
 */
public class SearchArticleActivity extends YToolActivity {
	private EditText queryText;
	private ListView resultList;
	private View historyPanel;
	/**
	 * Both lists are final and are refilled in place; each change is followed by
	 * notifyDataSetChanged on its adapter.
	 */
	private final List<Article> results = new ArrayList<Article>();
	private final List<Article> history = new ArrayList<Article>();
	private HistoryArticleAdapter<Article> resultAdapter;
	private HistoryArticleAdapter<Article> historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_article);

		queryText = (EditText) findViewById(R.id.queryText);
		resultList = (ListView) findViewById(R.id.xListView);
		historyPanel = findViewById(R.id.hotwordpanel);
		resultAdapter = new HistoryArticleAdapter<Article>(this, results);
		resultList.setAdapter(resultAdapter);
		ListView historyList = (ListView) findViewById(R.id.historyList);
		historyAdapter = new HistoryArticleAdapter<Article>(this, history);
		historyList.setAdapter(historyAdapter);

		// One listener serves both lists. It reads the item from the tapped list's own adapter, so
		// the position counts within that list, and a null item is skipped.
		AdapterView.OnItemClickListener open = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Article article = (Article) parent.getAdapter().getItem(position);
				if (article != null) {
					openArticle(article);
				}
			}
		};
		resultList.setOnItemClickListener(open);
		historyList.setOnItemClickListener(open);

		findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		queryText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_UP of Enter searches, so one key press starts one request rather
				// than two. Returning false leaves the key to the EditText as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					search();
				}
				return false;
			}
		});
		findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is reloaded after clearing so that the shown history empties at once.
				ArticleDataMan.getArticleDataMan().clearSearchHistory();
				loadHistory();
			}
		});
		findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up an article that openArticle saved before the user left this
		// screen.
		loadHistory();
	}

	private void loadHistory() {
		history.clear();
		String json = ArticleDataMan.getArticleDataMan().getSearchHistory();
		// With no saved history (null) the list stays empty; otherwise the JSON is parsed by Gson
		// as a list of Article.
		if (json != null) {
			List<Article> saved = GsonHolder.getInstance().getGson().fromJson(json, new TypeToken<List<Article>>() {
			}.getType());
			history.addAll(saved);
		}
		historyAdapter.notifyDataSetChanged();
	}

	void search() {
		// The key is trimmed, so input of only spaces counts as empty, shows a toast and sends no
		// request.
		String key = queryText.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtil.show("请输入搜索关键值");
			return;
		}
		ArticleDataMan.getArticleDataMan().pullSearchArticle(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object tag, String msg) {
				ToastUtil.show("搜索无结果");
			}

			@Override
			public void onComplete(Object tag, Object value) {
				// Old results are cleared before the reply is checked, so a search with no hits
				// also empties the previous results.
				results.clear();
				ArticleList list = (ArticleList) value;
				if (list == null || list.getDatas() == null || list.getDatas().isEmpty()) {
					ToastUtil.show("搜索无结果");
				} else {
					results.addAll(list.getDatas());
					// Only a search with hits swaps the history panel for the result list.
					historyPanel.setVisibility(View.GONE);
					resultList.setVisibility(View.VISIBLE);
				}
				resultAdapter.notifyDataSetChanged();
			}
		}, key);
	}

	void openArticle(Article article) {
		// The history is saved first, for books and articles alike.
		ArticleDataMan.getArticleDataMan().saveSearchHistory(article);
		// The type check ignores case, so "Book" also counts. A book opens the novel detail with a
		// Book built from the article's id, title and author; any other type opens the article
		// detail by title alone.
		if ("book".equalsIgnoreCase(article.getType())) {
			Book book = new Book();
			book.setId(article.getId());
			book.setTitle(article.getTitle());
			book.setAuthor(article.getAuthor());
			book.setType("book");
			BookForwardHelper.toNovelDetailActivity(this, book);
		} else {
			ForwardHelper.toArticleDetailActivity(this, article.getTitle());
		}
	}
}
