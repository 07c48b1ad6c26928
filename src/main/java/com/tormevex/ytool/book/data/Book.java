package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An online book, or an article shown on the shelf by its title when its type is not "book".
 * The chapter list is never null, so a book from a reply without chapters can still be filled.
 */
public class Book implements Serializable {
    @Expose
    private Long id;

    @Expose
    private String title;

    @Expose
    private String author;

    @Expose
    private String type;

    @Expose
    private String mainImage;

    /**
     * Number of characters of the whole book, as the server counts them.
     */
    @Expose
    private int size;

    @Expose
    private List<BookChapter> chapters = new ArrayList<BookChapter>();

    public boolean isBook() {
        return "book".equals(type);
    }

    /**
     * For example 3500 gives "3500字" and 123456 gives "12.3万字".
     */
    public String toBookSizeStr() {
        if (size < 10000) {
            return size + "字";
        }
        return String.format("%.1f万字", size / 10000.0);
    }

    public BookChapter chapterByIndex(int index) {
        if (index < 0 || index >= getChapters().size()) {
            return null;
        }
        return chapters.get(index);
    }

    public BookChapter chapterByChapterId(Long chapterId) {
        for (BookChapter chapter : getChapters()) {
            if (chapterId != null && chapterId.equals(chapter.getChapter())) {
                return chapter;
            }
        }
        return null;
    }

    public String chapterTitle(int index) {
        BookChapter chapter = chapterByIndex(index);
        return chapter == null ? null : chapter.getName();
    }

    public String chaptorContentByIndex(int index) {
        BookChapter chapter = chapterByIndex(index);
        return chapter == null ? null : chapter.getContent();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<BookChapter> getChapters() {
        if (chapters == null) {
            chapters = new ArrayList<BookChapter>();
        }
        return chapters;
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }
}
