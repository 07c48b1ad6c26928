/*
 * Callback that receives the outcome of opening a local book file.
 */
package com.tormevex.tbook.local.book;

public interface BookOpenCallback {
    public void onBookOpened(OpenResult or, LocalBook book);
}
