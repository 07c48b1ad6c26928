/*
 * Static helpers that start the app's screens from a given Activity. They pass any arguments as
 * Intent extras and set transition animations. overridePendingTransition follows each
 * startActivity call, so the animation applies to that transition.
 */
package com.tormevex.ytata;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.ytata.keyword.KeyWord;

public class ForwardHelper {
	/**
	 * Only sets the exit animation, with no enter animation (0); it does not end the activity
	 * itself.
	 */
	public static void finish(Activity act) {
		act.overridePendingTransition(0, R.anim.activity_close_out_anim);
	}

	/**
	 * The keys "code" and "category" must match the ones CategoryActicleActivity.onCreate reads.
	 */
	public static void toCategoryActicleActivity(Activity act, String code, String category) {
		Intent it = new Intent(act, CategoryActicleActivity.class);
		it.putExtra("code", code);
		it.putExtra("category", category);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}

	public static void toMain(Activity act) {
		Intent it = new Intent(act, Tabhome.class);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toSettingActivity(Activity act) {
		Intent it = new Intent(act, SettingActivity.class);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	/**
	 * Uses ACTION_VIEW on the parsed URL with no chooser; if no installed app handles it,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void toExternBrowser(Activity act, String url) {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_VIEW);
		it.setData(Uri.parse(url));
		act.startActivity(it);
	}

	public static void toHistoryDayArticleActivity(Activity act) {
		Intent it = new Intent(act, HistoryDayArticalActivity.class);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toSearchKeyWordActivity(Activity act) {
		Intent it = new Intent(act, SearchKeyWordActivity.class);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toSearchArticleActivity(Activity act) {
		Intent it = new Intent(act, SearchArticleActivity.class);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	/**
	 * Starts the same activity with the same "keyWord" extra as toKeyWordDetailActivity2, so the
	 * two methods behave the same.
	 */
	public static void toKeyWordDetailActivity(Activity act, String keyWord) {
		Intent it = new Intent(act, KeyWordDetailActivity2.class);
		it.putExtra("keyWord", keyWord);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toKeyWordDetailActivity2(Activity act, String keyWord) {
		Intent it = new Intent(act, KeyWordDetailActivity2.class);
		it.putExtra("keyWord", keyWord);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toArticleDetailActivity(Activity act, String articleTitle) {
		Intent it = new Intent(act, ArticleDetailActivity.class);
		it.putExtra("articleTitle", articleTitle);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

	public static void toRecommendArticleDetailActivity(Activity act, KeyWord keyWord) {
		Intent it = new Intent(act, RecommendArticleDetailActivity.class);
		// This putExtra overload compiles only because KeyWord is Serializable or Parcelable, so
		// the object travels by value inside the Intent.
		it.putExtra("keyWord", keyWord);
		act.startActivity(it);
		act.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}

}
