/*
 * Builds one list of NovelBook rows, with kept online books first and imported local books after
 * them. It refills that list from the databases whenever the page resumes or becomes visible. The
 * list is shared: the adapter draws it, the item click picks from it by position, and
 * BookLongClickListener reads it by position. All three agree only while onLoad keeps this order.
 * The header buttons and the ad request are wired once, in onCreateView.
 */
package com.tormevex.tbook.online.novelreader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.tbook.R;
import com.tormevex.tbook.local.BookOpener;
import com.tormevex.tbook.local.book.LocalBook;
import com.tormevex.tbook.local.book.LocalBookDao;
import com.tormevex.tbook.online.AbstractListAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;
import com.tormevex.tbook.online.yuwen.YuwenBookForwardHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * My books: the online books kept and the imported local books, with where reading stopped. A
 * local book opens in the TXT reader, an online one its detail; a long press deletes. The header
 * leads to the local import and to the book top, and has the ad slot.
 */
public class MyNovelReaderBookFragment extends Fragment {
    /**
     * onLoad refills this list in place rather than reassigning it. The adapter was built on this
     * instance, and BookLongClickListener reads it through this field.
     */
    final List<NovelBook> books = new ArrayList<NovelBook>();
    private NovelBookAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.novelreader_my_book, container, false);
        root.findViewById(R.id.btn_local_book).setOnClickListener(new LocalBookClickListener(this));
        root.findViewById(R.id.btn_book_top).setOnClickListener(new ToBookTopClickListener(this));
        ListView listView = (ListView) root.findViewById(R.id.lv_books);
        adapter = new NovelBookAdapter(getActivity(), books);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NovelBook book = books.get(position);
                // isOnline() chooses between the Book and the LocalBook that onLoad set on this
                // row: an online book opens the tools' detail, a local one opens the reader.
                if (book.isOnline()) {
                    YuwenBookForwardHelper.toBookDetail(getActivity(), book.getBook());
                } else {
                    BookOpener.read(getActivity(), book.getLocalBook());
                }
            }
        });
        listView.setOnItemLongClickListener(new BookLongClickListener(this));
        new TataNative(getActivity(), new NovelReaderNativeListener(this)).makeRequest();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets a book deleted or imported elsewhere show up on return.
        onLoad();
    }

    /** The other page of my books may have deleted a book. */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // ViewPager may set the hint before onCreateView has built the adapter. The null check
        // skips that early call, which would otherwise fail at onLoad's notifyDataSetChanged.
        if (visible && adapter != null) onLoad();
    }

    /**
     * Runs both database queries on the calling thread. For example, two kept books and one local
     * file give the rows [online, online, local] at positions 0 to 2.
     */
    void onLoad() {
        books.clear();
        for (Book book : BookHSQLDataMan.getDbDataManager().listFavoriteBooks()) {
            NovelBook novelBook = new NovelBook();
            novelBook.setBook(book);
            books.add(novelBook);
        }
        for (LocalBook localBook : LocalBookDao.getInstance().getLocalBooks()) {
            NovelBook novelBook = new NovelBook();
            novelBook.setLocalBook(localBook);
            books.add(novelBook);
        }
        adapter.notifyDataSetChanged();
    }

    static class NovelBookAdapter extends AbstractListAdapter<NovelBook> {

        NovelBookAdapter(Context context, List<NovelBook> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.tbook_book_row, parent, false);
            }
            // The info line joins the time, file type and chapter count strings from NovelBook
            // with nothing between them.
            NovelBook book = getItem(position);
            ((TextView) view.findViewById(R.id.tv_book_title)).setText(book.getTitle());
            ((TextView) view.findViewById(R.id.tv_book_info)).setText(
                    book.getTimeStr() + book.getFileType() + book.getChapterNumStr());
            return view;
        }
    }
}
