/*
 * Shows one ListView whose rows switch between category names and one category's books, through a
 * single rows list shared with the adapter. Categories load once, when the view is created.
 * Tapping a name queries that category's books and replaces the rows with a back entry plus the
 * books. Tapping the back entry restores the names. A failed request leaves the list as it was.
 */
package com.tormevex.tbook.online;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.yuwen.YuwenBookForwardHelper;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * The book mall's categories; a category shows its books, and a book opens its detail.
 */
public class BookCategoryFragment extends Fragment {
    /**
     * Holds Strings for the names and the back entry, and Book objects for books. The adapter
     * renders this same list, so each change is followed by notifyDataSetChanged.
     */
    final List<Object> rows = new ArrayList<Object>();
    private final List<BookCategoryItem> categories = new ArrayList<BookCategoryItem>();
    BookListAdapter adapter;
    private boolean showingBooks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.tbook_book_list, container, false);
        adapter = new BookListAdapter(getActivity(), rows) {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rows directly. While names are shown, rows and categories
                // have the same order, so the same position picks the category.
                Object item = rows.get(position);
                if (item instanceof Book) {
                    YuwenBookForwardHelper.toBookDetail(getActivity(), (Book) item);
                } else if (!showingBooks) {
                    showBooks(categories.get(position));
                } else {
                    // While books are shown, the only row that is not a Book is the back entry at
                    // position 0.
                    showCategories();
                }
            }
        });
        DushuDataMan.getDataMan().listMallCategorys(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String error) {
            }

            @Override
            public void onComplete(Object input, Object result) {
                categories.clear();
                // Unchecked cast, so the result must be a List of BookCategoryItem.
                categories.addAll((List<BookCategoryItem>) result);
                showCategories();
            }
        });
        return listView;
    }

    private void showCategories() {
        showingBooks = false;
        rows.clear();
        for (BookCategoryItem item : categories) {
            rows.add(item.getName());
        }
        adapter.notifyDataSetChanged();
    }

    private void showBooks(BookCategoryItem category) {
        // The list switches only when the response arrives. Until then the names stay, and another
        // tap sends another query.
        BookDataMan.getBookDataMan().queryIndexBooksByCategory(category.getCode(), 1, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String error) {
            }

            @Override
            public void onComplete(Object input, Object result) {
                List<Book> books = ((BooksList) result).getDatas();
                showingBooks = true;
                rows.clear();
                rows.add("« 返回分类");
                // A null data list still shows the back entry, so the user can get back to the
                // categories.
                if (books != null) rows.addAll(books);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
