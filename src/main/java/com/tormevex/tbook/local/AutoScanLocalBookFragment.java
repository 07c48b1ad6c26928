/*
 * Lists the .txt files found under the external storage. onCreateView wires the list and the
 * import button, then starts a background thread that walks the folders into found. On the main
 * thread, refresh copies the matching entries of found into items, which the adapter shows. A
 * subclass can supply a TimerTask through refreshTask, scheduled every 500 ms while the scan runs,
 * and an order through sort. Here neither is supplied, so the list fills once, when the scan
 * thread posts refresh at its end.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.view.SwDialog;
import com.tormevex.tbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Scans the storage for .txt files and lists them ("name#dir/" items) to be selected and imported.
 * The letter and time tabs are the same list in another order.
 */
public class AutoScanLocalBookFragment extends Fragment {
    /**
     * Folders deeper than this are not entered: a folder six levels below the root still has its
     * .txt files listed, but its subfolders are skipped.
     */
    static final int MAX_DEPTH = 6;

    final long maxFileSize = 5 * 1024 * 1024;
    final List<String> selectedPaths = new ArrayList<String>();
    int selectedCount;
    /**
     * Created along with the fragment on the main thread, so onScanFinished can post refresh back
     * to that thread from the scan thread.
     */
    final Handler handler = new Handler();
    LocalFileAdapter fileAdapter;
    /** What the list shows. */
    final List<String> items = new ArrayList<String>();
    /** What the scan has found so far. */
    final List<String> found = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the scan thread sets it and refresh reads it on the main thread; refresh
     * cancels the timer only once it is true.
     */
    volatile boolean scanDone;
    /**
     * search keeps this trimmed; an empty query means no filter.
     */
    String query = "";
    private TextView selectedText;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.local_book_list, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_files);
        fileAdapter = new LocalFileAdapter(getActivity(), items, new LocalFileAdapter.FileSelectListener() {
            @Override
            public void onPathSelected(int mode, List<String> selectedBooks) {
            }
        });
        fileAdapter.setSelectMode(true);
        listView.setAdapter(fileAdapter);
        listView.setOnItemClickListener(new AutoScanItemClickListener(this));
        selectedText = (TextView) root.findViewById(R.id.tv_selected);
        root.findViewById(R.id.btn_import).setOnClickListener(new AutoScanImportClickListener(this));
        startScan();
        // A repeating refresh is scheduled only when refreshTask returns one, first after 500 ms
        // and then every 500 ms; refresh cancels it once the scan is done.
        TimerTask refreshTask = refreshTask();
        if (refreshTask != null) {
            timer = new Timer();
            timer.schedule(refreshTask, 500, 500);
        }
        return root;
    }

    /** The letter and time tabs refresh by it while the scan runs. */
    TimerTask refreshTask() {
        return null;
    }

    void startScan() {
        // The whole walk runs off the main thread; scanDone is set before onScanFinished, so the
        // refresh it posts sees the scan as finished and stops the timer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(Environment.getExternalStorageDirectory(), 0);
                scanDone = true;
                onScanFinished();
            }
        }).start();
    }

    private void scan(File dir, int depth) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder or a path that is not a folder, and that
        // branch is then left out.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Entries whose names start with a dot are skipped, folders included, so nothing
            // inside them is scanned.
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH) scan(f, depth + 1);
            } else if (f.getName().toLowerCase().endsWith(".txt")) {
                // The item is name#parent/, e.g. /sdcard/books/A.TXT gives A.TXT#/sdcard/books/;
                // the suffix test ignores case, and adding goes through the synchronized list
                // because refresh reads it on another thread.
                found.add(f.getName() + "#" + f.getParent() + "/");
            }
        }
    }

    /**
     * Called on the scan's thread.
     */
    void onScanFinished() {
        // refresh touches the adapter and views, so it has to run on the main thread, not the scan
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Shows what has been found, matching the search, in this tab's order.
     */
    void refresh() {
        items.clear();
        // Iterating a synchronized list needs its lock held; without it the scan thread could add
        // during the loop and throw ConcurrentModificationException.
        synchronized (found) {
            for (String item : found) {
                // Only the text before the first # (the file name) is matched, ignoring case; e.g.
                // query "ab" matches "Abc.txt#/x/" but not "z.txt#/ab/".
                if (query.length() == 0 || item.split("#")[0].toLowerCase().contains(query.toLowerCase())) {
                    items.add(item);
                }
            }
        }
        // sort does nothing here, so this tab keeps the scan's order; subclasses reorder.
        sort(items);
        if (fileAdapter != null) {
            fileAdapter.refresh();
        }
        // With the scan finished, no further periodic refresh is needed, so the timer is stopped
        // and dropped.
        if (scanDone && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void sort(List<String> items) {
    }

    public void search(String query) {
        // Trimmed so that a query of spaces alone counts as no filter.
        this.query = query.trim();
        refresh();
    }

    void onSelectionChanged(int count, List<String> paths) {
        // Shows only the count, e.g. 3 gives 已选择3个文件.
        selectedText.setText("已选择" + count + "个文件");
    }

    void importBooks(List<String> paths) {
        // The dialog asks to confirm importing paths.size() files; the listener from
        // createImportListener, which subclasses replace, does the import.
        new SwDialog(getActivity(), "确定导入选中的" + paths.size() + "个文件吗？", createImportListener(paths)).show();
    }

    SwDialog.DialogListener createImportListener(List<String> paths) {
        return new AutoScanImportListener(this, paths);
    }

    @Override
    public void onDestroyView() {
        // Stops a timer still running when the view goes; the scan thread itself keeps going and
        // may still post a refresh afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }
}
