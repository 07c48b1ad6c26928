/*
 * Shows the user's shelf as a grid in a full activity with a colored status bar, filling one
 * adapter from two sources. onCreate binds the layout and the grid to a BooIndexAdapter built over
 * the books list. onResume and toTop both run loadBooks, which hands the cached last index list,
 * when present, and then the database favorites to adapter.addBooks. Taps do nothing while the
 * adapter is editable; otherwise a non-book entry opens an article detail by its title and a book
 * opens the novel detail.
 */
package com.tormevex.ytool.book;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.ytata.ForwardHelper;
import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.BooksList;
import com.tormevex.ytool.book.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookActivity extends YToolActivity {

    private ArrayList<Book> books = new ArrayList<Book>();
    BooIndexAdapter<Book> adapter;

    private GridView bookGrid;
    private View headBar;
    private TextView editTitle;

    private boolean autoRefresh = true;

    private SystemBarTintManager statusBarTint;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_favorite_index);
        // Lollipop and later color the status bar directly. KitKat only offers a translucent
        // status bar, so a SystemBarTintManager draws the same color behind it. Below KitKat the
        // default bar is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4及以上设置沉浸式状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//android5.0及以上
                getWindow().setStatusBarColor(Color.parseColor("#5F0E12"));//这里是状态栏的颜色
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBarTint = new SystemBarTintManager(this);
                statusBarTint.setTintColor(Color.parseColor("#5F0E12"));//这里是状态栏的颜色
                statusBarTint.setStatusBarTintEnabled(true);
            }
        }

        headBar = findViewById(R.id.headBar);
        bookGrid = (GridView) findViewById(R.id.topicList);
        // The grid shows this text view whenever the adapter reports no items.
        bookGrid.setEmptyView(findViewById(R.id.TextView_empty));
        editTitle = (TextView) findViewById(R.id.editTitle);

        setOverScrollMode();
        adapter = new BooIndexAdapter<Book>(this, books);

        adapter.setEditTitle(editTitle);
        bookGrid.setAdapter(adapter);
        bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!adapter.isEditable()) {
                    Book book = adapter.getItem(position);
                    if (book != null) {
                        if (!book.isBook()) {
                            ForwardHelper.toArticleDetailActivity(MyBookActivity.this, book.getTitle());
                        } else {
                            BookForwardHelper.toNovelDetailActivity(MyBookActivity.this, book);
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        bookGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBooks();
    }

    /**
     * The null check is needed because bookGrid is only set in onCreate.
     */
    public void toTop() {
        if (bookGrid != null) {
            bookGrid.setSelection(0);
            loadBooks();
        }
    }

    /**
     * There are two addBooks calls per load, in a fixed order: cache first, then database
     * favorites. The database call runs even when the cache is missing, and its result reaches
     * addBooks without a null check.
     */
    private void loadBooks() {
        BooksList booksList = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        if (booksList != null && booksList.getDatas() != null) {
            refreshData(booksList.getDatas());
        }

        List<Book> favoriteBooks = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
        refreshData(favoriteBooks);
    }

    public void refreshData(List<Book> favoriteBooks) {
        adapter.addBooks(favoriteBooks);
    }

    public interface DeleteBookListener {
        void deleteBook();
    }

}
