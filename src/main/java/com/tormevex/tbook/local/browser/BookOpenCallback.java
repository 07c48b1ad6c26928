/*
 * Receives the result of BookFiles.load for the controller. On success it moves the controller to
 * the requested chapter and offset, redraws and prefetches the neighbouring chapters; on failure
 * it paints the failure message and shows a toast.
 */
package com.tormevex.tbook.local.browser;

import android.widget.Toast;

import com.tormevex.tbook.local.book.LocalBook;

class BookOpenCallback implements BookFiles.LoadListener {
    final TxtBookController owner;
    private final int chapterIndex;
    private final int offset;

    BookOpenCallback(TxtBookController controller, int chapterIndex, int offset) {
        super();
        this.owner = controller;
        this.chapterIndex = chapterIndex;
        this.offset = offset;
    }

    @Override
    public void onLoaded(LocalBook info) {
        TxtBookController.openState = TxtBookController.OpenState.FINISH;
        // findPageAt runs before currentChapter is set, and when it returns null no redraw or
        // prefetch follows.
        owner.currentPage = owner.pageManager.findPageAt(owner.textPaint, this.chapterIndex, this.offset);
        owner.currentChapter = info.getChapters().get(this.chapterIndex);
        if (owner.currentPage != null) {
            owner.pageManager.setCurrentPage(owner.currentPage);
            if (owner.pageWidget != null)
                owner.redraw(true);
            owner.updateBookmarkIcon();
            owner.pageManager.prefetchChapter(this.chapterIndex + 1);
            //请求页面管理器缓存上一章数据
            owner.pageManager.prefetchChapter(this.chapterIndex - 1);
        }
    }

    @Override
    public void onError(String msg) {
        // Set first, because drawStatusMessage picks its text from openState.
        TxtBookController.openState = TxtBookController.OpenState.FAIL;
        owner.drawStatusMessage(owner.pageWidget.getCurPage());
        owner.drawStatusMessage(owner.pageWidget.getNextPage());
        Toast.makeText(owner.appContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
    }

}
