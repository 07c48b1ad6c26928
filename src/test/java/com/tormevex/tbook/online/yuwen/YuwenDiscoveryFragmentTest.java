package com.tormevex.tbook.online.yuwen;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.tormevex.stubs.StubServer;
import com.tormevex.tbook.R;
import com.tormevex.tbook.TbookTests;
import com.tormevex.tbook.online.novelreader.NovelReaderBookTopActivity;
import com.tormevex.ytool.book.data.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuwenDiscoveryFragmentTest {

    @Before
    public void setUp() throws Exception {
        TbookTests.reset();
        StubServer.start();
    }

    private String title(ListView list, int position) {
        Object item = list.getAdapter().getItem(position);
        return item instanceof com.tormevex.tbook.online.data.Book
                ? ((com.tormevex.tbook.online.data.Book) item).getTitle() : String.valueOf(item);
    }

    @Test
    public void listsBySectionSearchesAndOpensDetailAndTop() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YuwenDiscoveryFragment fragment = new YuwenDiscoveryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        TbookTests.settle(1500);

        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_books);
        assertEquals("经典名著", title(list, 0));
        assertEquals("西游记", title(list, 1));
        assertEquals("三国演义", title(list, 2));
        assertEquals("寓言故事", title(list, 3));
        assertEquals(5, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tormevex.ytool.book.BookDetailActivity", detail.getComponent().getClassName());
        assertEquals(Long.valueOf(102), ((Book) detail.getSerializableExtra("book")).getId());

        fragment.searchEdit.setText("吴承恩");
        fragment.getView().findViewById(R.id.btn_search).performClick();
        TbookTests.settle(1000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("西游记", title(list, 1));

        fragment.getView().findViewById(R.id.btn_book_top).performClick();
        assertEquals(NovelReaderBookTopActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookTopListsEachTypeAndTheCategories() throws Exception {
        NovelReaderBookTopActivity top = Robolectric.buildActivity(NovelReaderBookTopActivity.class).setup().get();
        TbookTests.settle(1500);
        ListView boys = null, categories = null;
        for (Fragment f : top.getSupportFragmentManager().getFragments()) {
            if (f == null || f.getView() == null) continue;
            ListView list = (ListView) f.getView();
            if (f instanceof com.tormevex.tbook.online.BookCategoryFragment) categories = list;
            else if (boys == null) boys = list;
        }
        assertEquals("三国演义", title(boys, 0));
        assertEquals("经典名著", title(categories, 0));
        assertEquals("寓言故事", title(categories, 1));

        categories.performItemClick(null, 1, 1);
        TbookTests.settle(1000);
        assertEquals("守株待兔", title(categories, 1));
        categories.performItemClick(null, 1, 1);
        assertTrue(shadowOf(top).getNextStartedActivity().getComponent().getClassName().endsWith("BookDetailActivity"));
    }
}
