/*
 * Base model for a book on the device, serialized to JSON by Gson so it can be stored in a
 * database content column. The Expose-marked fields carry the persisted metadata and chapter list.
 * Subclasses override loadFile and the page and content methods, which here return empty or null
 * defaults. getFormat derives a format label purely from the local path's extension.
 */
package com.tormevex.tbook.local.book;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalBook implements Serializable {

    @Expose
    private List<Chapter> chapters = new ArrayList<>();

    @Expose
    private String title;

    @Expose
    private String sourceUrl;

    @Expose
    private String localPath;

    @Expose
    private String mainImage;

    @Expose
    private String author;

    @Expose
    private String description;

    @Expose
    private String shareId;

    /**
     * Not marked Expose, unlike the metadata fields above, and starts as "book".
     */
    private String kind = "book";

    /**
     * True only when kind equals "add", ignoring case. A null kind gives false because the literal
     * is the receiver of the comparison.
     */
    public boolean isAddType() {
        return "add".equalsIgnoreCase(kind);
    }

    /**
     * Base loading only records the path; subclasses call this first and then build their own
     * chapters.
     */
    public void loadFile(String path) {
        setLocalPath(path);
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return "";
    }

    /**
     * Bounds-checked lookup: out-of-range positions, including negatives, return null instead of
     * throwing.
     */
    public Chapter getChapter(int pos) {
        if (pos < 0 || pos >= chapters.size()) {
            return null;
        }
        return chapters.get(pos);
    }

    /**
     * Returns the live list, so callers such as HtmlBook.loadFile change the book's chapters
     * directly through it.
     */
    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Hex MD5 of the local path from Md5Util, a fixed 32-character key. A null path makes md5Hex
     * fail inside its try block and return null.
     */
    public String getLocalPathHash() {
        return Md5Util.md5Hex(localPath);
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }


    public String getBaseDir() {
        try {
            if (mainImage != null && mainImage.toLowerCase().startsWith("http")) {
                return "";
            } else {
                File file = new File(mainImage);
                String path = file.getParentFile().getAbsolutePath();
                if (!path.startsWith("file:")) {
                    path = "file://" + path + "/";
                }
                return path;
            }
        } catch (Exception ex) {

        }
        return "";
    }


    public boolean isPageLocked(int pos) {
        return false;
    }


    public boolean isPageMarked(int pos) {
        return false;
    }


    public String getPageImage(int pos) {
        return "";
    }


    public String getPageDescription(int pos) {
        return "";
    }


    /**
     * Uses the position exactly as given, so pos 0 is labelled as page 0.
     */
    public String getPageLabel(int pos) {
        return "第" + pos + "页";
    }

    public String getPagePath(int pos) {
        return getLocalPath();
    }


    public String getPageContent(int pos) {
        return null;
    }


    public String getChapterTitle(int pageNum) {
        return "";
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Matches the lowercased path suffix, so book.PDF gives PDF. Both .htm and .html give HTML,
     * and any other suffix or a null path gives an empty string.
     */
    public String getFormat() {
        if (getLocalPath() == null) {
            return "";
        }
        if (getLocalPath().toLowerCase().endsWith(".epub")) {
            return "EPUB";
        } else if (getLocalPath().toLowerCase().endsWith(".pdf")) {
            return "PDF";
        } else if (getLocalPath().toLowerCase().endsWith(".txt")) {
            return "TXT";
        } else if (getLocalPath().toLowerCase().endsWith(".html") || getLocalPath().toLowerCase().endsWith(".htm")) {
            return "HTML";
        } else {
            return "";
        }
    }


    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
