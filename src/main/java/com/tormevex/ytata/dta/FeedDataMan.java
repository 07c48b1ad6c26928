/*
 * Single shared instance that wraps text in a Feed and sends it through the inherited handle with
 * feed and feed_main_insert, reporting to the listener.
 */
package com.tormevex.ytata.dta;

public class FeedDataMan extends SuperDataMan {

	private static FeedDataMan feedDataMan;

	private FeedDataMan() {

	}

	public static synchronized FeedDataMan getFeedDataMan() {

		if (feedDataMan == null) {
			feedDataMan = new FeedDataMan();
		}

		return feedDataMan;
	}

	public void addFeed(String content, HttpModuleHandleListener listener) {
		Feed feed = new Feed();
		feed.setContent(content);

		this.handle("feed", "feed_main_insert", feed, listener);
	}

}
