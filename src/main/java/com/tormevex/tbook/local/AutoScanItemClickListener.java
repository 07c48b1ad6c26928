/*
 * Toggles the selection of one scanned file when its row is tapped. It rebuilds the full path from
 * the adapter item and rejects files larger than the fragment's maxFileSize with a toast.
 * Otherwise it flips the stored path entry, the row checkbox, selectedCount and selectedPaths
 * together, then reports the new selection back to the fragment.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.book.LocalBookManager;

import java.io.File;

class AutoScanItemClickListener implements AdapterView.OnItemClickListener {

    final AutoScanLocalBookFragment fragment;

    AutoScanItemClickListener(final AutoScanLocalBookFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(final AdapterView<?> adapterView, final View view,
                            final int i, final long l) {
        final LocalFileAdapter.FileItemHolder holder = (LocalFileAdapter.FileItemHolder) view
                .getTag();
        final String item = (String) fragment.fileAdapter.getItem(i);
        // item format: name#directory
        final String[] parts = item.split("#");
        final String name = parts[0];

        // The two parts are joined without a separator, so the directory part must end with one.
        // Example: "a.txt#/sdcard/books/" gives "/sdcard/books/a.txt".
        final String path = parts[1] + name;
        // File.length() returns 0 for a missing file, so such a path passes this size check.
        if (new File(path).length() > fragment.maxFileSize) {
            ToastUtils.show("\u6682\u4e0d\u652f\u6301\u6253\u5f00\u5927\u4e8e5M\u7684txt\u6587\u4ef6");
        } else {
            // The fragment's own selection decides the direction (the stored path list also keeps
            // paths selected earlier and never imported). selectedCount and selectedPaths move
            // together with the stored path.
            final boolean selected = fragment.selectedPaths.contains(path);
            LocalBookManager.getInstance().toggleLocalBookPath(path);
            if (!selected) {
                ++fragment.selectedCount;
                holder.saveBox.setChecked(true);
                fragment.selectedPaths.add(path);
            } else {
                --fragment.selectedCount;
                holder.saveBox.setChecked(false);
                fragment.selectedPaths.remove(path);
            }
            // This runs on both branches, so the fragment sees the updated count and list after
            // every toggle.
            fragment.onSelectionChanged(fragment.selectedCount, fragment.selectedPaths);
        }
    }

}
