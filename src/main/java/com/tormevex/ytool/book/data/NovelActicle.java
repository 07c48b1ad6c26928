package com.tormevex.ytool.book.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An article (chapter) of a novel section.
 */
public class NovelActicle implements Serializable {
    @Expose
    private Long id;

    @Expose
    private String title;

    /**
     * The chapter the reader opens for this article: its id and title.
     */
    public BookChapter toChapter() {
        BookChapter chapter = new BookChapter();
        chapter.setChapter(id);
        chapter.setName(title);
        return chapter;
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
}
