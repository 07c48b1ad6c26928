/*
 * Opens the list of phrases from previous days against the stub server and waits for five rows. It
 * lays out the list so real row views exist and checks that the first row shows its meaning
 * without paragraph tags. It then reuses that row view, through a fresh adapter, for a phrase with
 * no spell or meaning. It checks that a row click passes the phrase to the keyword detail screen.
 * Last, it reopens the screen with the server stopped and expects the same five rows.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.keyword.KeyWord;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HistoryDayArticalActivityTest {

    @Test
    public void showsTheDaysBeforeAndOpensARowAndKeepsThemForTheNextVisit() throws Exception {
        StubServer.start();
        HistoryDayArticalActivity activity = Robolectric.setupActivity(HistoryDayArticalActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.historyArticleList);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 5;
            }
        });
        // Measuring and laying out at 720 by 1280 makes the ListView create child views, so
        // getChildAt(0) below is not null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        KeyWord first = (KeyWord) list.getItemAtPosition(0);
        TextView mean = (TextView) list.getChildAt(0).findViewById(R.id.article_content);
        // The screen shows the meaning with its p tags removed, so the expected text strips the
        // same two tags from the stored means.
        assertEquals(first.getMeans().replace("<p>", "").replace("</p>", ""), mean.getText().toString());

        // that row used again for a day with no spell and no meaning shows neither
        KeyWord bare = new KeyWord();
        bare.setPhrase("一字千金");
        // Passing the first row's view as convertView checks that the adapter blanks spell and
        // meaning for an item that has neither, instead of leaving the previous row's text.
        new HistoryDayArticalAdapter<KeyWord>(activity, Arrays.asList(first, bare)).getView(1, list.getChildAt(0), list);
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.article_spell)).getText().toString());
        assertEquals("", mean.getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyWordDetailActivity2.class.getName(), next.getComponent().getClassName());
        // The phrase travels to the detail screen in the keyWord extra.
        assertEquals(first.getPhrase(), next.getStringExtra("keyWord"));

        // the next visit shows the kept list at once, even with the server gone
        StubServer.stop();
        try {
            ActivityController<HistoryDayArticalActivity> again = Robolectric.buildActivity(HistoryDayArticalActivity.class).setup();
            ListView kept = (ListView) again.get().findViewById(R.id.historyArticleList);
            // With the server stopped, these five rows can only come from what the first visit
            // kept.
            assertEquals(5, kept.getCount());
            assertEquals(first.getPhrase(), ((KeyWord) kept.getItemAtPosition(0)).getPhrase());
        } finally {
            StubServer.start();
        }
    }
}
