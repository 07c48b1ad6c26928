/*
 * Shows a novel's detail page: a header with title, author, size, chapter count, a collapsible
 * description and a shelf toggle, above an expandable list of sections and their articles. The
 * Book arrives as the serialized "book" extra, and onResume dereferences it. On the first resume
 * only, initData renders a cached detail from preferences and then renders again from the network
 * result, rebuilding the section lists and the book's chapter list each time. Tapping an article
 * records its flattened position and opens the reader at that chapter.
 */
package com.tormevex.ytool.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.ytata.BookDetailExpandableListAdapter;
import com.tormevex.ytata.R;
import com.tormevex.ytata.keyword.KeyWordDataMan;
import com.tormevex.ytool.GsonHolder;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.book.data.Book;
import com.tormevex.ytool.book.data.BookChapter;
import com.tormevex.ytool.book.data.BookDataMan;
import com.tormevex.ytool.book.data.NovelActicle;
import com.tormevex.ytool.book.data.NovelSection;
import com.tormevex.ytool.book.data.NovelsList;
import com.tormevex.ytool.book.db.BookHSQLDataMan;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelDetailActivity extends YToolActivity {
    private SystemBarTintManager statusBarTint;

    private TextView titleText;

    private TextView sizeText;

    private TextView chapterText;

    TextView descContent;

    private ImageView headerImage;

    ImageView expandIcon;
    private TextView readButton;

    private View footerView;
    private View subContainer;

    Book book;
    private TextView bgTitle;
    private TextView bgAuthor;
    /**
     * The header is inflated against the list only for layout params (attachToRoot false), because
     * ExpandableListView takes it through addHeaderView.
     */
    private View inflateHeader(ViewGroup container) {
        return LayoutInflater.from(this).inflate(R.layout.novel_detail_header, container, false);
    }

    private BookDetailExpandableListAdapter detailAdapter;
    private boolean firstResume = true;

    private List<String> sectionTitles = new ArrayList<>();
    List<List<NovelActicle>> sectionArticles = new ArrayList<>();

    TextView saveButton;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_detail);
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

        Intent intent = getIntent();
        // The book is read once here. All later handlers use this field, and initData rewrites its
        // chapter list.
        book = (Book) intent.getSerializableExtra("book");

        initViews();
    }

    private ExpandableListView chapterList;
    private TextView spareText;

    private TextView spareLabel;

    private void initViews() {
        chapterList = (ExpandableListView) findViewById(R.id.xListView);
        View header = inflateHeader(chapterList);
        // Older platforms require header views to be added before setAdapter. initData sets the
        // adapter later, so this order holds.
        chapterList.addHeaderView(header);

        bgTitle = (TextView) header.findViewById(R.id.bg_title);
        expandIcon = (ImageView) header.findViewById(R.id.parentIV);
        subContainer = header.findViewById(R.id.subContainer);
        bgAuthor = (TextView) header.findViewById(R.id.bg_author);
        titleText = (TextView) header.findViewById(R.id.titleText);
        sizeText = (TextView) header.findViewById(R.id.sizeText);
        chapterText = (TextView) header.findViewById(R.id.chapterText);
        descContent = (TextView) header.findViewById(R.id.descContent);
        saveButton = (TextView) header.findViewById(R.id.saveBtn);
        readButton = (TextView) header.findViewById(R.id.readBtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles shelf membership by id against the database and restyles the button to
                // match the new state. These styles mirror the ones initData applies, so both
                // places must change together.
                if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
                    BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                    saveButton.setBackgroundResource(R.drawable.btn_round_border_btn);
                    saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
                    ToastUtil.show("已从书架中移除");
                    saveButton.setText("加入书架");
                } else {
                    // The saved object is this same Book, so the type change also stays on the
                    // in-memory book.
                    book.setType("book");
                    BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book);
                    saveButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
                    saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
                    ToastUtil.show("已添加到书架");
                    saveButton.setText("从书架移除");
                }
            }
        });

        chapterList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        chapterList.setGroupIndicator(null);

        chapterList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // getIndex maps the article id to its position in book.getChapters(). Because
                // initData built that list by flattening the sections in order, sections of 3 and
                // 2 articles give the second article of the second section index 4.
                int index = getIndex(sectionArticles.get(groupPosition).get(childPosition).getId());
                // Records the tapped chapter index as the book's position, keyed by the id string,
                // before the reader opens.
                BookDataMan.getBookDataMan().markBookPosition(String.valueOf(book.getId()), index, 0.0, 1);
                // Both callbacks are empty, so this screen does not handle the outcome of opening
                // the reader.
                BookBrowserActivity.openByBookChapterId(book, sectionArticles.get(groupPosition).get(childPosition).toChapter(), NovelDetailActivity.this, new BookBrowserActivity.WaitListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail() {
                    }
                });
                return false;
            }
        });

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookBrowserActivity.open(book, NovelDetailActivity.this, new BookBrowserActivity.WaitListener() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    /**
     * Scans linearly, comparing the id with each chapter's getChapter value. A null id never
     * matches and falls through to the same 0.
     */
    public int getIndex(Long chapterId) {
        int index = 0;
        for (BookChapter chapter : book.getChapters()) {
            if (chapterId != null && chapterId.equals(chapter.getChapter())) {
                return index;
            }
            index++;
        }
        // not found: start from the first chapter
        return 0;
    }

    NovelsList novels;
    private int chapterCount = 0;

    /**
     * Renders one NovelsList and reads only the first entry of getDatas. A null or empty list
     * returns before anything is cleared, so the previous render stays. It is called once from the
     * cache and once from the network, so it must reset its own state.
     */
    public void initData(NovelsList novels) {
        if (novels.getDatas() == null || novels.getDatas().size() < 1) {
            return;
        }
        // Clearing first keeps the second call from appending another copy of the sections after
        // the cached ones.
        sectionTitles.clear();
        sectionArticles.clear();
        chapterCount = 0;
        // Sections are read twice, once for titles and once for article lists, which keeps both
        // lists index-aligned for the adapter. A section with a null article list is still added,
        // as null.
        int size = novels.getDatas().get(0).getSections().size();
        for (int i = 0; i < size; i++) {
            sectionTitles.add(novels.getDatas().get(0).getSections().get(i).getTitle());
        }
        for (int i = 0; i < size; i++) {
            List<NovelActicle> acticles = novels.getDatas().get(0).getSections().get(i).getDatas();
            sectionArticles.add(acticles);
            // Sums the articles of all sections. Sections of 10 and 5 articles show "总共15章节";
            // a section without an article list counts none.
            chapterCount += acticles == null ? 0 : acticles.size();
        }

        // The book's chapters are rebuilt from the sections, once each.
        book.getChapters().clear();
        for (NovelSection section : novels.getDatas().get(0).getSections()) {
            List<NovelActicle> acticles = section.getDatas();
            if (acticles != null) {
                for (NovelActicle acticle : acticles) {
                    BookChapter chapter = new BookChapter();
                    chapter.setName(acticle.getTitle());
                    // Every rebuilt chapter gets the fixed size 100, and its chapter id is the
                    // article id, which is the value getIndex matches against.
                    chapter.setSize(100);
                    chapter.setChapter(acticle.getId());
                    book.getChapters().add(chapter);
                }
            }
        }

        detailAdapter = new BookDetailExpandableListAdapter(this, sectionTitles, sectionArticles);
        chapterList.setAdapter(detailAdapter);

        bgTitle.setText(book.getTitle());
        bgAuthor.setText(book.getAuthor());
        titleText.setText(book.getTitle());
        sizeText.setText(book.toBookSizeStr());
        // chapterCount counts articles rather than book.getChapters(), but the two come out equal
        // because null sections add nothing to either.
        chapterText.setText("总共" + chapterCount + "章节");

        //是否已添加到书架
        if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
            saveButton.setBackgroundResource(R.drawable.btn_round_bg_tushu);
            saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.white));
            saveButton.setText("从书架移除");
        } else {
            saveButton.setBackgroundResource(R.drawable.btn_round_border_btn);
            saveButton.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            saveButton.setText("加入书架");
        }

        // Without a subtitle, the whole description block is hidden. With one, the arrow toggles
        // the text between VISIBLE and GONE, pointing up while the text shows.
        if (!TextUtils.isEmpty(novels.getDatas().get(0).getSubtitle())) {
            descContent.setText(novels.getDatas().get(0).getSubtitle());
            expandIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (descContent.getVisibility() == View.GONE) {
                        expandIcon.setImageResource(R.drawable.icon_up);
                        descContent.setVisibility(View.VISIBLE);
                    } else {
                        expandIcon.setImageResource(R.drawable.icon_down);
                        descContent.setVisibility(View.GONE);
                    }
                }
            });
            expandIcon.setImageResource(R.drawable.icon_up);
            subContainer.setVisibility(View.VISIBLE);
        } else {
            subContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstResume limits loading to the first resume, so returning from the reader does not
        // refetch.
        if (firstResume) {
            firstResume = false;
            // The cache gives an immediate render; the network result re-renders over it when it
            // arrives.
            loadCachedDetail();
            pullRemoteDetail();
        }

    }

    private void loadCachedDetail() {
        // The cached detail is JSON stored under "detailnovel_" plus the book id. The null check
        // skips rendering when parsing yields nothing.
        String detail = KeyWordDataMan.getPref("detailnovel_" + book.getId(), "");
        NovelsList novels = GsonHolder.getInstance().getGson().fromJson(detail, NovelsList.class);
        if (novels != null) {
            initData(novels);
        }
    }

    private void pullRemoteDetail() {
        BookDataMan.getBookDataMan().pullNovelById(book.getId(), new HttpModuleHandleListener() {

            @Override
            public void onFail(Object tag, String error) {
                ToastUtil.show("加载文章失败");
            }

            @Override
            public void onComplete(Object tag, Object result) {
                // A null result is ignored silently, unlike onFail, which shows a toast.
                if (result != null) {
                    novels = (NovelsList) result;
                    initData(novels);

                    // The book goes into BookDataMan's cache only if no entry exists for its id,
                    // so an existing cached copy is not replaced.
                    if (BookDataMan.getBookDataMan().getCacheBook(book.getId()) == null) {
                        BookDataMan.getBookDataMan().putCacheBook(book);
                    }
                }
            }
        });
    }

    @Override
    public Map<String, Object> getStatMap() {
        return new HashMap<String, Object>();
    }

    @Override
    public String getStatType() {
        return "ytata_novel_detail";
    }

    /**
     * For example, id 42 and title T give "42-T", and a missing book gives an empty value.
     */
    @Override
    public String getStatValue() {
        return book == null ? "" : book.getId() + "-" + book.getTitle();
    }

}
