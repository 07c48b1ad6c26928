/*
 * Holds one online book as Gson reads it from the server and as it is cached; every field carries
 * @Expose. The same object is turned into the book tools' Book by a JSON round trip in
 * BookHSQLDataMan and YuwenBookForwardHelper. That round trip carries over only the fields whose
 * names both classes share.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An online book of the dushu server: id, title, cover, update time (ms) and chapters.
 */
public class Book implements Serializable {
    /**
     * Boxed, so a book without an id reads back as null.
     */
    @Expose
    private Long id;

    @Expose
    private String title;

    @Expose
    private String author;

    @Expose
    private String mainImage;

    /**
     * Boxed, so a book without an update time reads back as null rather than 0.
     */
    @Expose
    private Long updateTime;

    @Expose
    private int chapterNum;

    /** Words; only carried on to the book detail (YuwenBookForwardHelper.toBookDetail). */
    @Expose
    private int size;

    @Expose
    private List<BookChapter> chapters = new ArrayList<BookChapter>();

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

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    /**
     * Never returns null: a null left by setChapters(null) or by a JSON null is replaced here by a
     * new empty list, which is then kept.
     */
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
