/*
 * Drives the comment screens in Robolectric against StubServer, signed in as a reader from each
 * test's start until AreaTests.signOut after it. Tests open CommentActivity by an intent naming a
 * target id and source, wait for the server's comments, then post, like, reply, attach an image or
 * delete. Each change is confirmed in the screen's list and again after a reload, with open, find
 * and reloadUntil doing the waiting so a step starts only once the list holds what it needs.
 */
package com.tormevex.ytool.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.stubs.StubServer;
import com.tormevex.ytata.R;
import com.tormevex.ytool.AreaTests;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    @Before
    public void start() throws Exception {
        // Stopping first gives each test a fresh start of the server, which registers its handlers
        // anew whatever an earlier test left.
        StubServer.stop();
        StubServer.start();
        AreaTests.signIn("reader1");
    }

    @After
    public void signOut() {
        AreaTests.signOut();
    }

    /**
     * Returns only once the list holds a comment, so it suits targets the server already has
     * comments for.
     */
    private CommentActivity open(long targetId, String source) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("targetId", targetId).putExtra("source", source).putExtra("title", "t");
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return !activity.comments.isEmpty();
            }
        });
        return activity;
    }

    /**
     * First listed comment with this exact content and a positive id, or null; an entry whose id
     * is 0 or less never matches.
     */
    private static Comment find(CommentActivity activity, String content) {
        for (Comment c : activity.comments) {
            if (content.equals(c.getContent()) && c.getId() > 0) {
                return c;
            }
        }
        return null;
    }

    /** Waits for the posted comment to be added, then reloads the list from the server until it holds it. */
    private static Comment reloadUntil(final CommentActivity activity, final String content) throws Exception {
        // Reading the last entry is safe because open left the list non-empty; this wait only
        // shows the post was appended, and the reload and second wait then look for a copy with a
        // positive id.
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.comments.get(activity.comments.size() - 1).getContent().equals(content);
            }
        });
        activity.loadComments();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return find(activity, content) != null;
            }
        });
        return find(activity, content);
    }

    @Test
    public void postedCommentIsListedLikedThenOpenedAndDeletedFromMyComments() throws Exception {
        final CommentActivity activity = open(1, "baike");
        activity.replyView.setText("好诗");
        activity.doReply();
        Comment posted = reloadUntil(activity, "好诗");
        // A post made without tapping a row must carry the signed-in user as author and toTargetId
        // "0"; the reply test expects "2" instead.
        assertEquals("reader1", posted.getFromId());
        assertEquals("0", posted.getToTargetId());

        ListView list = activity.commentList;
        View row = list.getAdapter().getView(activity.comments.indexOf(posted), null, list);
        row.findViewById(R.id.zanimage).performClick();
        // The count reads "1" with no wait, so the tap updates the row itself from the new
        // comment's zero likes; the reload below must show one up, so the like also reached the
        // server.
        assertEquals("1", ((TextView) row.findViewById(R.id.zanText)).getText().toString());
        final String id = String.valueOf(posted.getId());
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return CommentDataMan.getInstance().isLiked(id);
            }
        });
        assertEquals(1, reloadUntil(activity, "好诗").getUps());

        // With no userId extra, unlike the avatar test, the screen is expected to list the
        // signed-in reader's own comments: just the one posted.
        final MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return mine.comments.size() == 1;
            }
        });
        assertEquals("好诗", mine.comments.get(0).getContent());
        ListView myList = (ListView) mine.findViewById(R.id.commentList);
        final Long[] opened = new Long[1];
        // Registered under the source "baike"; a tap on the row is expected to call the
        // two-argument handleClick with the commented target, id 1, which the one-element array
        // carries back.
        CommentDataMan.getInstance().registerListener("baike", new CommentClickListener() {
            public void handleClick(Comment comment) {
            }

            public void handleClick(String targetClass, Long targetId) {
                opened[0] = targetId;
            }
        });
        myList.performItemClick(null, 0, 0);
        assertEquals(Long.valueOf(1), opened[0]);
        myList.getOnItemLongClickListener().onItemLongClick(myList, null, 0, 0);
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return mine.comments.isEmpty();
            }
        });
        activity.loadComments();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.comments.size() == 1;
            }
        });
    }

    @Test
    public void replyToATappedCommentReachesItsAuthor() throws Exception {
        CommentActivity activity = open(11, "read");
        // Tapping row 0 of target 11 arms reply mode; the looper is idled so that work the tap
        // posted there has run before the checks.
        activity.commentList.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isReplying);
        // The box is prefilled with a reply prefix naming row 0's author label, and the typed text
        // goes after it, so the posted content is prefix plus text.
        assertEquals("回复小明 : ", activity.replyView.getComment());
        activity.replyView.setText(activity.replyView.getComment() + "是的");
        activity.doReply();
        Comment reply = reloadUntil(activity, "回复小明 : 是的");
        assertEquals("2", reply.getToTargetId());
        assertFalse(activity.isReplying);

        // Signed in as that author, with no sign-out in between, the to-me screen must list just
        // this reply, sent by the first reader.
        AreaTests.signIn("xiaoming");
        final ToMyCommentActivity toMe = Robolectric.buildActivity(ToMyCommentActivity.class).setup().get();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return toMe.myComments.size() == 1;
            }
        });
        assertEquals("reader1", toMe.myComments.get(0).getFromId());
    }

    @Test
    public void anAuthorsAvatarOpensTheirComments() throws Exception {
        CommentActivity activity = open(1, "baike");
        ListView list = activity.commentList;
        // Row 0 of target 1 is expected to be another user's comment; its avatar starts
        // MyCommentActivity with that user's id, and that same intent then lists the user's one
        // comment.
        list.getAdapter().getView(0, null, list).findViewById(R.id.commentItemImg).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("teacher", intent.getStringExtra("userId"));
        final MyCommentActivity his = Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
        AreaTests.until(new Callable<Boolean>() {
            public Boolean call() {
                return his.comments.size() == 1;
            }
        });
        assertEquals("读的时候注意停顿。", his.comments.get(0).getContent());
    }

    @Test
    public void imageIsUploadedFirstAndServedBack() throws Exception {
        CommentActivity activity = open(1, "baike");
        // A 4-byte temporary file is attached; the post must carry back a file-server URL, and
        // reading it into an 8-byte buffer must give 4 bytes, the length written.
        File image = File.createTempFile("pic", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[] {1, 2, 3, 4});
        out.close();
        activity.replyView.setImage(image);
        activity.replyView.setText("看图");
        activity.doReply();
        Comment posted = reloadUntil(activity, "看图");
        assertTrue(posted.getImgUrl(), posted.getImgUrl().startsWith("http://file-server.example/filesystem/files/"));
        InputStream in = new URL(posted.getImgUrl()).openStream();
        byte[] back = new byte[8];
        assertEquals(4, in.read(back));
        in.close();
    }

    @Test
    public void followReadRowsShowOnlyARecordingsTranslationAndItPlays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("targetId", 1L).putExtra("source", "baike").putExtra("followread", "1");
        // Built without open, so nothing waits for the server; two comments are added by hand and
        // only the adapter's binding of them is checked.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Comment spoken = new Comment();
        spoken.setSpeakUrl("http://file-server.example/filesystem/files/1_a.amr");
        spoken.setTranslateText("Pause as you read.");
        Comment written = new Comment();
        written.setContent("好诗");
        written.setTranslateText("A fine poem.");
        activity.comments.add(spoken);
        activity.comments.add(written);
        ListView list = activity.commentList;
        View row = list.getAdapter().getView(activity.comments.indexOf(spoken), null, list);
        TextView translation = (TextView) row.findViewById(R.id.translateText);
        assertEquals("Pause as you read.", translation.getText().toString());
        assertEquals(View.VISIBLE, translation.getVisibility());
        // Binding the written comment into the same row hides the translation again, so a reused
        // row does not keep the recording's.
        list.getAdapter().getView(activity.comments.indexOf(written), row, list);
        assertEquals(View.GONE, translation.getVisibility());
        activity.playVoice(spoken.getSpeakUrl());
        assertEquals("正在发音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutPostingAsksToSignIn() throws Exception {
        CommentActivity activity = open(1, "baike");
        // Signing out after loading leaves doReply with text but no user, which must give the
        // sign-in prompt toast.
        AreaTests.signOut();
        activity.replyView.setText("好诗");
        activity.doReply();
        assertEquals("请先登录，再发表评论，谢谢！", ShadowToast.getTextOfLatestToast());
    }
}
