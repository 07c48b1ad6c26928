/*
 * Tests the phrase-of-the-day fragment hosted in a bare FragmentActivity. Once the stub server's
 * reply fills in the phrase, the test reads the same phrase from the recommend_artical preference
 * and checks the phrase and its bracket-free spell. It taps the phrase and waits until a media
 * player starts on the phrase's speak URL. It checks that two views open the keyword search screen
 * and the history day screen. A second fragment shown with the server stopped must show the kept
 * phrase at once.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.keyword.KeyWordDataMan;
import com.tormevex.ytata.keyword.KeyWordList;
import com.tormevex.ytool.GsonHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private static FragmentActivity show(SearchFragment fragment) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    @Test
    public void showsThePhraseOfTheDayPlaysItKeepsItForTheNextStartAndOpensSearchAndHistory() throws Exception {
        StubServer.start();
        final SearchFragment fragment = new SearchFragment();
        FragmentActivity host = show(fragment);
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.phraseText.getText().length() > 0;
            }
        });
        // The preference holds the day's list as JSON, so the expected phrase is read from what
        // the fragment saved rather than written into the test.
        KeyWordList today = GsonHolder.getInstance().getGson()
                .fromJson(KeyWordDataMan.getPref("recommend_artical", ""), KeyWordList.class);
        String phrase = today.getDatas().get(0).getPhrase();
        assertEquals(phrase, fragment.phraseText.getText().toString());
        // The shown spell drops the square brackets of the stored one, so "[a]" is expected as
        // "a".
        assertEquals(today.getDatas().get(0).getSpell().replace("[", "").replace("]", ""),
                ((TextView) fragment.getView().findViewById(R.id.spellText)).getText().toString());

        // a tap on the phrase plays its audio
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every player created from here on is recorded, so its data source and state can be
        // checked.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        final DataSource audio = DataSource.toDataSource(KeyWordDataMan.getKeyWordDataMan().getSpeakURL(phrase));
        // Registering the source gives the shadow player a 500 ms length and no preparation delay,
        // so it can start.
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(500, 0));
        fragment.phraseText.performClick();
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED;
            }
        });
        assertEquals(audio, players.get(0).getDataSource());

        // queryRL opens search and testText opens the history day list, and each started screen is
        // read right after its click.
        fragment.getView().findViewById(R.id.queryRL).performClick();
        assertEquals(SearchKeyWordActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        fragment.getView().findViewById(R.id.testText).performClick();
        assertEquals(HistoryDayArticalActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the next start shows the kept phrase at once, before (and without) the server's reply
        StubServer.stop();
        try {
            SearchFragment next = new SearchFragment();
            show(next);
            // No looper idling happens before this check, so the phrase must come from the stored
            // preference while the view is created.
            assertEquals(phrase, next.phraseText.getText().toString());
        } finally {
            StubServer.start();
        }
    }
}
