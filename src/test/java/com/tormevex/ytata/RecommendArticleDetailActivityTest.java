/*
 * Builds a KeyWord from JSON with Gson, forwards it through ForwardHelper and opens the captured
 * intent in the recommended article screen. It checks the phrase, the spell without its square
 * brackets, the meaning, and that the story HTML reached the WebView. It also checks that the back
 * icon finishes the activity.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytool.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendArticleDetailActivityTest {

	@Test
	public void showsThePhrasePassedByForwardHelper() {
		KeyWord keyWord = GsonHolder.getInstance().getGson().fromJson(
				"{\"phrase\":\"画蛇添足\",\"spell\":\"[huà shé tiān zú]\",\"means\":\"比喻做了多余的事\",\"story\":\"<p>楚国有人祭祀</p>\"}",
				KeyWord.class);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// The KeyWord travels inside the intent ForwardHelper builds, so the test covers how the
		// word is packed and read back.
		ForwardHelper.toRecommendArticleDetailActivity(from, keyWord);
		Intent intent = shadowOf(from).getNextStartedActivity();
		RecommendArticleDetailActivity activity = Robolectric.buildActivity(RecommendArticleDetailActivity.class, intent).setup().get();

		assertEquals("画蛇添足", ((TextView) activity.findViewById(R.id.phraseText)).getText().toString());
		// The stored spell is "[huà shé tiān zú]", and the screen shows it with the brackets
		// dropped.
		assertEquals("huà shé tiān zú", ((TextView) activity.findViewById(R.id.spellText)).getText().toString());
		assertEquals("比喻做了多余的事", ((TextView) activity.findViewById(R.id.meanText)).getText().toString());
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("楚国有人祭祀"));

		activity.findViewById(R.id.icon_back).performClick();
		// finish marks the activity as finishing at once, so no looper idling is needed before
		// this check.
		assertTrue(activity.isFinishing());
	}
}
