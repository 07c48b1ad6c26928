/*
 * Local book for HTML files. Loading records the path and replaces the chapter list with one
 * chapter titled by the file name. Every page request returns the text read from that path.
 */
package com.tormevex.tbook.local.book;

import java.io.File;

public class HtmlBook extends LocalBook {

    @Override
    public void loadFile(String path) {
        super.loadFile(path);
        // Clearing first keeps exactly one chapter even if loadFile runs twice, which
        // getChapterTitle depends on by always reading index 0.
        getChapters().clear();
        Chapter c = new Chapter();
        c.setId(0l);
        File file = new File(path);
        c.setTitle(file.getName());
        getChapters().add(c);

    }


    @Override
    public String getContent() {
        return getPageContent(0);
    }


    public int getPageCount() {
        return 0;
    }


    /**
     * Ignores pos and reads from the local path again on every call.
     */
    @Override
    public String getPageContent(int pos) {
        return TextFileReader.read(getLocalPath());
    }

    @Override
    public String getChapterTitle(int pageNum) {
        return getChapters().get(0).getTitle();
    }
}
