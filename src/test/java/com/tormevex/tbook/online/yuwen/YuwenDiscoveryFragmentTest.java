/*
 * Checks the discovery list and the book-top screen against StubServer, which serves categories
 * and books from JSON fixtures. setUp starts the server and also parses the same fixtures into
 * lists of maps, so expected rows and their order come from the data and not from fixed values.
 * title() reads a row as a Book's title when the item is a Book, and otherwise as the item's
 * string form, as for category rows.
 */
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

import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YuwenDiscoveryFragmentTest {

    private List<Map<String, Object>> categories;
    private List<Map<String, Object>> books;

    @Before
    public void setUp() throws Exception {
        TbookTests.reset();
        StubServer.start();
        // The anonymous TypeToken subclass keeps the generic type List<Map<String, Object>> at
        // runtime, so Gson can parse each fixture into it.
        Type type = new TypeToken<List<Map<String, Object>>>() {
        }.getType();
        categories = StubServer.data("book_categories.json", type);
        books = StubServer.data("books.json", type);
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
        // The fragment is hosted in a plain FragmentActivity. executePendingTransactions creates
        // its view at once, and settle then lets the network load post its rows.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        TbookTests.settle(1500);

        // each category of the data, followed by its books
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_books);
        int row = 0;
        // Expected layout: each category's title row, then in fixture order each book whose
        // "category" equals that category's "type". The final count check rules out extra rows.
        for (Map<String, Object> category : categories) {
            assertEquals(category.get("title"), title(list, row++));
            for (Map<String, Object> book : books) {
                if (category.get("type").equals(book.get("category"))) assertEquals(book.get("title"), title(list, row++));
            }
        }
        assertEquals(row, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);
        // The row click must start BookDetailActivity with a Serializable "book" extra of the
        // ytool Book type, titled as row 2.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tormevex.ytool.book.BookDetailActivity", detail.getComponent().getClassName());
        assertEquals(title(list, 2), ((Book) detail.getSerializableExtra("book")).getTitle());

        fragment.searchEdit.setText("吴承恩");
        fragment.getView().findViewById(R.id.btn_search).performClick();
        TbookTests.settle(1000);
        // Searching by an author name leaves two rows, with 西游记 at position 1.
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
        // The book-top screen's fragments are told apart by type: BookCategoryFragment's root view
        // is the category list, and the first other fragment with a view supplies the list held in
        // boys. Null fragments and fragments without a view are skipped.
        ListView boys = null, list = null;
        for (Fragment f : top.getSupportFragmentManager().getFragments()) {
            if (f == null || f.getView() == null) continue;
            if (f instanceof com.tormevex.tbook.online.BookCategoryFragment) list = (ListView) f.getView();
            else if (boys == null) boys = (ListView) f.getView();
        }
        assertEquals("三国演义", title(boys, 0));
        // The category list has one row per fixture category, in fixture order.
        assertEquals(categories.size(), list.getAdapter().getCount());
        assertEquals(categories.get(1).get("title"), title(list, 1));

        // Clicking a category replaces the list's content with that category's books and loads
        // them from the server, hence the settle.
        list.performItemClick(null, 1, 1);
        TbookTests.settle(1000);
        String firstOfSecond = null;
        for (Map<String, Object> book : books) {
            // The expected title is the first book, in fixture order, whose category matches the
            // second category's type.
            if (firstOfSecond == null && categories.get(1).get("type").equals(book.get("category"))) firstOfSecond = (String) book.get("title");
        }
        assertEquals(firstOfSecond, title(list, 1));
        // Row 1 is now a book, so the same click opens the detail screen.
        list.performItemClick(null, 1, 1);
        assertTrue(shadowOf(top).getNextStartedActivity().getComponent().getClassName().endsWith("BookDetailActivity"));

        // the search button opens the book search
        top.findViewById(R.id.bookmallsearch).performClick();
        assertEquals("com.tormevex.ytool.book.QueryBookActivity",
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }
}
