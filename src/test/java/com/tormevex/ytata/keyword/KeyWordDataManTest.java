/*
 * Checks KeyWordDataMan against the StubServer: a keyword search hands the parsed list to the
 * listener on the main thread, a history entry without a phrase does not stop a later save, and a
 * request to a closed port ends in onFail, also on the main thread. Outcome records which callback
 * ran, what it carried and on which looper. Its await polls while idling the paused main looper,
 * so callbacks that workers post to the main thread get to run.
 */
package com.tormevex.ytata.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyWordDataManTest {

    /** What reached the listener: "complete" or "fail", the result, and whether on the main thread. */
    static class Outcome implements HttpModuleHandleListener {
        /**
         * Stays null until a callback runs, and await stops polling once it is set.
         */
        String how;
        Object result;
        boolean onMain;

        @Override
        public void onComplete(Object tag, Object result) {
            end("complete", result);
        }

        @Override
        public void onFail(Object tag, String errorMsg) {
            end("fail", errorMsg);
        }

        private void end(String how, Object result) {
            this.how = how;
            this.result = result;
            // Taken inside the callback, so it shows which thread delivered the result, not which
            // thread called await.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        /** Waits for the worker, running the paused main looper until the listener was called. */
        Outcome await() throws InterruptedException {
            // 500 rounds of 20 ms caps the wait at about ten seconds. It returns even if nothing
            // arrived, and the test's assertion on how then fails.
            for (int i = 0; i < 500 && how == null; i++) {
                Thread.sleep(20);
                // Under Robolectric the main looper is paused, so messages posted to it run only
                // when it is idled here.
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Runs before each test; the closed-port test calls it again in its finally block.
        StubServer.start();
    }

    @Test
    public void keywordSearchReachesTheListenerOnTheMainThread() throws Exception {
        Outcome outcome = new Outcome();
        KeyWordDataMan.getKeyWordDataMan().pullSearchKeyWord(outcome, "兔");

        outcome.await();
        assertEquals("complete", outcome.how);
        assertTrue(outcome.onMain);
        KeyWordList list = (KeyWordList) outcome.result;
        assertEquals(1, list.getDatas().size());
        assertEquals("守株待兔", list.getDatas().get(0).getPhrase());
    }

    @Test
    public void aHistoryEntryWithoutAPhraseDoesNotStopLaterSaves() {
        KeyWordDataMan dataMan = KeyWordDataMan.getKeyWordDataMan();
        // Cleared first so entries from earlier tests cannot make the contains check pass.
        dataMan.clearSearchHistory();
        // A KeyWord with no phrase set, saved before the real one.
        dataMan.saveSearchHistory(new KeyWord());
        KeyWord keyWord = new KeyWord();
        keyWord.setPhrase("守株待兔");
        dataMan.saveSearchHistory(keyWord);
        assertTrue(dataMan.getSearchHistory().contains("守株待兔"));
    }

    @Test
    public void unreachableServerReachesOnFail() throws Exception {
        // Binding to port 0 makes the system pick a free port. Closing it right away leaves a port
        // number with nothing listening on it.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        // Points the http.proxyPort system property at that closed port, so a request that uses
        // this proxy setting cannot connect.
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        try {
            Outcome outcome = new Outcome();
            KeyWordDataMan.getKeyWordDataMan().pullRecommendArtical(outcome);

            outcome.await();
            assertEquals("fail", outcome.how);
            assertTrue(outcome.onMain);
        } finally {
            // Runs StubServer.start again even when an assertion fails, so the server is set up
            // again for later tests after the proxy port change.
            StubServer.start();
        }
    }
}
