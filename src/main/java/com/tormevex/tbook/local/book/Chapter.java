/*
 * Serializable chapter record with an id, a title and start and end positions. Those four fields
 * are marked Expose for Gson, alongside a separate selection flag.
 */
package com.tormevex.tbook.local.book;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Chapter implements Serializable {
    @Expose
    private Long id;

    @Expose
    private String title;

    @Expose
    private Long startPosition;

    @Expose
    private Long endPosition;

    /**
     * Not marked Expose, unlike the four fields above, so it is kept apart from the persisted
     * chapter data.
     */
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(Long startPosition) {
        this.startPosition = startPosition;
    }

    public Long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(Long endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * Compares ids by value. A null id on this chapter never matches, even another chapter whose
     * id is also null. A null argument paired with a non-null id throws NullPointerException.
     */
    public boolean hasSameId(Chapter chapter) {
        if (this.id != null) {
            return this.id.equals(chapter.getId());
        } else {
            return false;
        }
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
