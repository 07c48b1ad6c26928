/*
 * Handles a tap on a file row or on its checkbox by toggling the path in the adapter's
 * selectedPaths and setting the box to match. A .txt file larger than adapter.maxTxtSize is
 * refused with a toast and its box is unchecked.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

import java.io.File;

class LocalFileRowClickListener implements View.OnClickListener {
    final LocalFileListAdapter adapter;
    private final String path;
    private final LocalFileListAdapter.FileRowHolder holder;

    LocalFileRowClickListener(LocalFileListAdapter adapter, String path, LocalFileListAdapter.FileRowHolder holder) {
        super();
        this.adapter = adapter;
        this.path = path;
        this.holder = holder;
    }

    public void onClick(View v) {
        //选中添加文件
        if (this.path.toLowerCase().endsWith(".txt")) {
            File file = new File(this.path);
            // Example: a 6 MiB file is 6,291,456 bytes, which is above 5,242,880, so it is
            // refused. Files with other extensions skip this size check.
            if (file.length() > (long)this.adapter.maxTxtSize) {
                ToastUtils.show("文件太大，暂不收藏");
                // A tap on the checkbox itself has already checked it.
                this.holder.saveBox.setChecked(false);
                return;
            }
        }

        // A path already in the list is removed and any other is added, so this listener never
        // adds the same path twice.
        if (this.adapter.selectedPaths.contains(this.path)) {
            this.holder.saveBox.setChecked(false);
            this.holder.saveBox.setVisibility(View.VISIBLE);
            this.adapter.selectedPaths.remove(this.path);
        } else {
            this.holder.saveBox.setChecked(true);
            this.holder.saveBox.setVisibility(View.VISIBLE);
            this.adapter.selectedPaths.add(this.path);
        }

    }
}
