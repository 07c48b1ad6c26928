/*
 * Tests the keyword search screen. Typed text triggers a request whose results take the place of
 * the history list, and a tapped result opens the detail screen and is added to the history. One
 * test makes the stub server's keyword handler return a null list. It waits on a StatGraph log
 * line rather than on the views to know when each reply was handled, including a reply that
 * arrives after the field was emptied. Other tests check the empty-query toast, the history order,
 * row reuse and clearing.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.keyword.KeyWord;
import com.tormevex.ytata.keyword.KeyWordDataMan;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchKeyWordActivityTest {

    SearchKeyWordActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Clearing the history first keeps phrases saved by earlier tests out of the history list
        // and the contains checks.
        KeyWordDataMan.getKeyWordDataMan().clearSearchHistory();
    }

    private static KeyWord word(String phrase) {
        KeyWord k = new KeyWord();
        k.setPhrase(phrase);
        // The spell is set to an empty string rather than left unset.
        k.setSpell("");
        return k;
    }

    @Test
    public void typingSearchesAndATappedResultIsKeptAndOpened() throws Exception {
        activity = Robolectric.setupActivity(SearchKeyWordActivity.class);
        final ListView results = (ListView) activity.findViewById(R.id.relativeSearchListView);

        // Setting the text is enough to start the search; no button is pressed.
        activity.queryEdit.setText("学");
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return results.getVisibility() == View.VISIBLE && results.getCount() == 2;
            }
        });
        // While results are shown, the history list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.historySearchListView).getVisibility());
        assertEquals("学而不厌", ((KeyWord) results.getItemAtPosition(1)).getPhrase());

        // Position 1 and id 1 select the second result, whose phrase goes to the detail screen and
        // into the history.
        results.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KeyWordDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("学而不厌", next.getStringExtra("keyWord"));
        assertTrue(KeyWordDataMan.getKeyWordDataMan().getSearchHistory().contains("学而不厌"));
    }

    /**
     * Waits until the screen logs, under the StatGraph tag, that this exact query got an empty
     * reply, which marks when that reply was handled.
     */
    private static void awaitEmptyStat(final String query) throws Exception {
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatGraph")) {
                    // The message is matched exactly, so the log line for "学" does not satisfy a
                    // wait for "学而".
                    if (item.msg.equals("query_word_keyword_empty " + query)) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void aReplyWithNoListShowsNoRowsAndALateReplyIsNotShown() throws Exception {
        // The replacement handler answers every keyword query with a datas field of null.
        StubServer.on("YuWenQueryKeywordHandler", new StubServer.Handler() {
            public Object handle(StubServer.Request r) {
                return "{\"datas\":null}";
            }
        });
        try {
            activity = Robolectric.setupActivity(SearchKeyWordActivity.class);
            View results = activity.findViewById(R.id.relativeSearchListView);
            activity.queryEdit.setText("学");
            // A null list shows as a visible result list with no rows.
            awaitEmptyStat("学");
            assertEquals(View.VISIBLE, results.getVisibility());
            assertEquals(0, ((ListView) results).getCount());

            // the field is emptied before the reply comes: the history stays
            activity.queryEdit.setText("学而");
            // The field is emptied before the reply for "学而" arrives, and the wait makes sure that
            // late reply was handled before the views are checked.
            activity.queryEdit.setText("");
            awaitEmptyStat("学而");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.historySearchListView).getVisibility());
            assertEquals(View.GONE, results.getVisibility());
        } finally {
            // The server is stopped and started again even when an assertion fails, so later tests
            // find it running.
            StubServer.stop();
            StubServer.start();
        }
    }

    @Test
    public void anEmptyQueryShowsItsMessage() {
        activity = Robolectric.setupActivity(SearchKeyWordActivity.class);
        activity.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyIsShownNewestFirstAndCleared() {
        // 守株待兔 is saved once with a spell and again later without one, yet rows 1 and 2 below are
        // 画蛇添足 then 守株待兔, so the repeat adds no row and does not move it.
        KeyWord spelled = word("守株待兔");
        spelled.setSpell("shǒu zhū dài tù");
        KeyWordDataMan.getKeyWordDataMan().saveSearchHistory(spelled);
        KeyWordDataMan.getKeyWordDataMan().saveSearchHistory(word("画蛇添足"));
        KeyWordDataMan.getKeyWordDataMan().saveSearchHistory(word("守株待兔"));
        activity = Robolectric.setupActivity(SearchKeyWordActivity.class);

        // header, two rows, footer; a row tap opens the word of that row
        ListView history = (ListView) activity.findViewById(R.id.historySearchListView);
        // The count of four includes the header and the footer around the two rows, and adapter
        // index 0 sits at list position 1.
        assertEquals(4, history.getCount());
        assertEquals("画蛇添足", ((KeyWord) history.getItemAtPosition(1)).getPhrase());
        assertEquals("守株待兔", ((KeyWord) history.getItemAtPosition(2)).getPhrase());
        // the row of 守株待兔 used again for 画蛇添足, which has no spell
        View row = activity.historyAdapter.getView(1, null, history);
        // Rebinding that view for 画蛇添足 must clear the spell the earlier binding set.
        activity.historyAdapter.getView(0, row, history);
        assertEquals("", ((TextView) row.findViewById(R.id.keyWord_spell)).getText().toString());
        // List position 1 is history row 0, which sits just behind the header.
        history.performItemClick(null, 1, 0);
        assertEquals("画蛇添足", shadowOf(activity).getNextStartedActivity().getStringExtra("keyWord"));

        activity.findViewById(R.id.btn_clear_history).performClick();
        // After clearing, only the header and footer remain, and the stored history is an empty
        // JSON array.
        assertEquals(2, history.getCount());
        assertEquals("[]", KeyWordDataMan.getKeyWordDataMan().getSearchHistory());
    }
}
