/*
 * Checks comment rules without the stub server or a sign-in: how replies are parsed, which handler
 * message arms reply mode, and how a like tap moves the count up and back down.
 */
package com.tormevex.ytool.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentRulesTest {

    @Test
    public void listRepliesBecomeCommentsAndBadRepliesNothing() {
        // An empty "datas" array gives an empty list, while a reply without "datas" gives null, as
        // does non-JSON text for the latest-comment converter; the count converter gives "0" for
        // such text.
        List<Comment> list = CommentListConverter.toList(
                "{\"datas\":[{\"id\":7,\"content\":\"好\",\"ups\":2,\"createTime\":5,\"toTargetId\":\"3\"}]}");
        assertEquals(1, list.size());
        assertEquals(7, list.get(0).getId());
        assertEquals(2, list.get(0).getUps());
        assertEquals("3", list.get(0).getToTargetId());
        assertEquals(0, CommentListConverter.toList("{\"datas\":[]}").size());
        assertNull(CommentListConverter.toList("{\"code\":500}"));
        assertNull(new LatestCommentConverter(null).convert("not json"));
        assertEquals("4", new CommentCountConverter(null).convert("{\"count\":4}"));
        assertEquals("0", new CommentCountConverter(null).convert("<html>"));
    }

    @Test
    public void onlyARowInTheListArmsReplyMode() {
        // Only create() runs, and one comment is added by hand; message 10 carries the row index
        // as its object, so index 1 is past the single row and leaves reply mode off, while index
        // 0 selects it.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).create().get();
        Comment c = new Comment();
        c.setFromLabel("小明");
        activity.comments.add(c);
        CommentUiHandler handler = new CommentUiHandler(activity);
        handler.handleMessage(handler.obtainMessage(10, 1));
        assertFalse(activity.isReplying);
        handler.handleMessage(handler.obtainMessage(10, 0));
        assertTrue(activity.isReplying);
        assertEquals(0, activity.selectedIndex);
        assertEquals("回复小明 : ", activity.replyView.getComment());
    }

    @Test
    public void likeTapCountsUpThenBackDown() {
        Comment c = new Comment();
        c.setId(99);
        c.setUps(4);
        ImageView zan = new ImageView(RuntimeEnvironment.getApplication());
        TextView count = new TextView(RuntimeEnvironment.getApplication());
        // The first tap counts 4 up to 5; after id "99" is marked liked in the shared
        // CommentDataMan, the next tap counts back down to 4.
        ZanClickListener listener = new ZanClickListener(null, c, zan, count);
        listener.onClick(zan);
        assertEquals(5, c.getUps());
        assertEquals("5", count.getText().toString());
        CommentDataMan.getInstance().setLiked("99");
        listener.onClick(zan);
        assertEquals(4, c.getUps());
        assertEquals("4", count.getText().toString());
    }
}
