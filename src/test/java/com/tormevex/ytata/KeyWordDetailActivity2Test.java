/*
 * Opens the keyword detail screen with a phrase in the keyWord extra and checks what the stub
 * server's answer fills in. The first test waits for the synonyms, checks the phrase container and
 * the search history entry, and opens then closes the third of four expandable sections. It then
 * registers the audio URL with Robolectric's media player shadow, taps the play icon and waits
 * until a player starts on that URL. The second test waits for the not-found toast for an unknown
 * phrase. Search history is cleared before each test, so the history check sees only this visit.
 */
package com.tormevex.ytata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.keyword.KeyWordDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class KeyWordDetailActivity2Test {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        KeyWordDataMan.getKeyWordDataMan().clearSearchHistory();
    }

    private static KeyWordDetailActivity2 open(String phrase) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeyWordDetailActivity2.class);
        intent.putExtra("keyWord", phrase);
        // Building with the intent passes the keyWord extra to the activity, as a real launch
        // would.
        return Robolectric.buildActivity(KeyWordDetailActivity2.class, intent).setup().get();
    }

    @Test
    public void showsThePhraseItsSectionsToggleAndItsAudioPlays() throws Exception {
        final KeyWordDetailActivity2 activity = open("画蛇添足");
        final TextView synonyms = (TextView) activity.findViewById(R.id.sysWordText);
        // The synonyms arrive only with the reply, so the looper runs until the text is non-empty.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return synonyms.getText().length() > 0;
            }
        });
        assertEquals("多此一举", synonyms.getText().toString());
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.phraseContainer)).getChildCount());
        assertTrue(KeyWordDataMan.getKeyWordDataMan().getSearchHistory().contains("画蛇添足"));

        // the four sections open and close; a section shows its text
        ExpandableListView sections = (ExpandableListView) activity.findViewById(R.id.exlistview);
        // Layout gives the ExpandableListView its group rows, so the clicks below act on laid-out
        // views.
        sections.measure(0, 0);
        sections.layout(0, 0, 720, 1000);
        assertEquals(4, sections.getExpandableListAdapter().getGroupCount());
        // With every group closed, flat position 2 is the third group, and a second click on it
        // collapses it again.
        sections.performItemClick(null, 2, 0);
        assertTrue(sections.isGroupExpanded(2));
        // The first child of that group holds the section's text.
        assertEquals("gild the lily", sections.getExpandableListAdapter().getChild(2, 0));
        sections.performItemClick(null, 2, 0);
        assertFalse(sections.isGroupExpanded(2));

        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // The listener records every player the activity creates, so the test can require exactly
        // one and read its state.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        String url = KeyWordDataMan.getKeyWordDataMan().getSpeakURL("画蛇添足");
        // The registered media info gives the shadow player data for this source: a 500 ms length
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon_playVoice).getVisibility());
        activity.findViewById(R.id.icon_playVoice).performClick();
        // Playback begins only after preparation, so the looper runs until the single player
        // reaches STARTED.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return players.size() == 1 && players.get(0).getState() == ShadowMediaPlayer.State.STARTED;
            }
        });
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
    }

    @Test
    public void aPhraseNotFoundShowsItsMessage() throws Exception {
        open("没有这个词");
        // Idle.until throws unless the latest toast becomes the not-found message, so this wait is
        // the test's assertion.
        Idle.until(new Callable<Boolean>() {
            public Boolean call() {
                return "未找到相关内容".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
