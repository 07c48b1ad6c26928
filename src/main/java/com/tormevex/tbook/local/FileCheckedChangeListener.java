/*
 * One listener per row position: checking stores the position as true in the adapter's
 * checkedPositions, and unchecking removes that key, so only checked rows are present.
 */
package com.tormevex.tbook.local;

import android.widget.CompoundButton;

/**
 * Keeps the adapter's checked positions in step with a row's checkbox.
 */
class FileCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LocalFileListAdapter adapter;
    private final int position;

    FileCheckedChangeListener(LocalFileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.checkedPositions.put(position, true);
        } else {
            adapter.checkedPositions.remove(position);
        }
    }
}
