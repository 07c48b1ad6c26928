/*
 * Keeps one rows list that mixes section title strings with Books, and fills it either with the
 * mall lists or with the results of one search. loadMall and search both clear rows inside their
 * reply callbacks and then notify the adapter, so the list shows whichever reply arrived last.
 * Failures are ignored and leave the rows unchanged. BookListAdapter draws the strings as disabled
 * headers and the Books as clickable rows.
 */
package com.tormevex.tbook.online.yuwen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.BookListAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.novelreader.NovelReaderForwardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home tab "discovery": the book mall's lists by section, a search, and the way to the book
 * top; a book opens its detail.
 */
public class YuwenDiscoveryFragment extends Fragment {
    /**
     * The mall type sent to pullBookMall on every load.
     */
    public static final String MALL_TYPE = "yuwen";

    final List<Object> rows = new ArrayList<Object>();
    BookListAdapter adapter;
    EditText searchEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.yuwen_discovery, container, false);
        searchEdit = (EditText) root.findViewById(R.id.et_search);
        root.findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns an all-blank entry into an empty keyword, which reloads the mall.
                search(searchEdit.getText().toString().trim());
            }
        });
        root.findViewById(R.id.btn_book_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NovelReaderForwardHelper.toNovelReaderBookTopActivity(getActivity());
            }
        });
        ListView listView = (ListView) root.findViewById(R.id.lv_books);
        adapter = new BookListAdapter(getActivity(), rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = rows.get(position);
                // Header strings are skipped, so only Book rows open a detail.
                if (item instanceof Book) {
                    YuwenBookForwardHelper.toBookDetail(getActivity(), (Book) item);
                }
            }
        });
        loadMall();
        return root;
    }

    void loadMall() {
        BookDataMan.getBookDataMan().pullBookMall(MALL_TYPE, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String error) {
            }

            @Override
            public void onComplete(Object input, Object result) {
                rows.clear();
                // Each section adds its key as a header and then its books, in the map's iteration
                // order. For example, {A:[b1,b2], B:[b3]} gives the rows A, b1, b2, B, b3.
                for (Map.Entry<String, List<Book>> section : ((Map<String, List<Book>>) result).entrySet()) {
                    rows.add(section.getKey());
                    rows.addAll(section.getValue());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An empty keyword shows the lists again.
     */
    void search(final String keyword) {
        // An empty keyword, including one that was all spaces before trimming, never reaches
        // queryBook.
        if (keyword.length() == 0) {
            loadMall();
            return;
        }
        // Only page 1 of the results is requested.
        BookDataMan.getBookDataMan().queryBook(keyword, 1, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String error) {
            }

            @Override
            public void onComplete(Object input, Object result) {
                List<Book> books = ((BooksList) result).getDatas();
                rows.clear();
                // The header quotes the keyword: "x" gives “x”的搜索结果. It is the first row even when
                // no books came back.
                rows.add("“" + keyword + "”的搜索结果");
                if (books != null) rows.addAll(books);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
