/*
 * Value holder for one page: its lines, the chapter-relative character range [startOffset,
 * endOffset), the chapter's total text length and its chapter index. It derives first-page and
 * last-page checks and reading progress from these.
 */
package com.tormevex.tbook.local.browser;

import java.util.List;

/**
 * One laid-out page of a chapter: its lines and the [start, end) character range they cover.
 */
public class Page {
    private List<String> lines;
    private int startOffset;
    private int endOffset;
    private int textLength;
    private int chapterIndex;

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    /**
     * Returns the chapter text length set by setTextLength, not this page's own length.
     */
    public int getTotalLength() {
        return textLength;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * A start of 0 or below counts as the chapter's first page, and an end at or beyond textLength
     * counts as its last.
     */
    public boolean isFirstOfChapter() {
        return startOffset <= 0;
    }

    public boolean isLastOfChapter() {
        return endOffset >= textLength;
    }

    public long getBegin() {
        return startOffset;
    }

    /**
     * How far into the chapter this page ends, 0..1.
     */
    public float getProgress() {
        // A zero-length chapter gives 0 instead of dividing by zero. For example, end 500 of 2000
        // gives 0.25.
        return textLength > 0 ? (float) endOffset / textLength : 0f;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        if (lines != null) {
            for (String line : lines) {
                sb.append(line);
            }
        }
        // Lines are joined with no separator and the result is trimmed. Null lines give an empty
        // string.
        return sb.toString().trim();
    }
}
