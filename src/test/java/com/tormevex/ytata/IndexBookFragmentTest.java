/*
 * Adds the book passage fragment to a bare activity and inspects the HTML last handed to its
 * WebView through loadDataWithBaseURL. The page must reference the font file in the app assets and
 * must end with the passage's closing paragraph, so nothing follows the text.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexBookFragmentTest {

	@Test
	public void showsThePassageWithItsFont() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		IndexBookFragment fragment = new IndexBookFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();

		WebView webView = (WebView) fragment.getView().findViewById(R.id.webview);
		// Robolectric's WebView shadow records the data string instead of rendering it.
		String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("file:///android_asset/palatino.ttf"));
		assertTrue(page.endsWith("只不过是形式上、口头上喜欢罢了。</p>"));
	}
}
