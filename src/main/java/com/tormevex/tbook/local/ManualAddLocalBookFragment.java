/*
 * Lets the user walk the storage folder by folder, starting from the external storage root, and
 * tick .txt files to import. showFiles rebuilds two parallel lists, fileList of Files and rows of
 * adapter strings, and re-ticks rows whose text is in selectedPath. The up button first pops
 * pathHistory, then climbs parent folders from current. Importing goes through a confirmation
 * dialog whose listener creates each book and closes the activity.
 */
package com.tormevex.tbook.local;

import android.os.Bundle;
import android.os.Environment;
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
import java.util.Arrays;
import java.util.List;

/**
 * Browses the storage folder by folder, from the external storage; "上一级" goes back the way
 * that was taken, then on to the parent folders. .txt files are ticked and added.
 */
public class ManualAddLocalBookFragment extends Fragment {
    /** The rows: folders first, then .txt files. */
    final List<File> fileList = new ArrayList<File>();
    /** The folders that were left for a subfolder, the last one on top. */
    final List<String> pathHistory = new ArrayList<String>();
    /**
     * Shared with the adapter; rows are matched against it by their full text, which for a file
     * row is its absolute path.
     */
    final List<String> selectedPath = new ArrayList<String>();
    /**
     * Parallel to fileList: index i in both lists is the same entry.
     */
    private final List<String> rows = new ArrayList<String>();
    private LocalFileListAdapter adapter;
    private TextView pathText;
    /**
     * The folder on screen; showFiles sets it from the listed entries' parent, so it keeps its
     * previous value when a folder is empty or unreadable.
     */
    private File current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.local_book_manual, container, false);
        pathText = (TextView) root.findViewById(R.id.tv_current_path);
        ListView listView = (ListView) root.findViewById(R.id.lv_files);
        adapter = new LocalFileListAdapter(getActivity(), rows, selectedPath);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ManualAddItemClickListener(this));
        root.findViewById(R.id.btn_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping history first retraces the steps taken, and only with no history left
                // does it climb parents; a popped folder that is empty or unreadable leaves
                // current unchanged.
                if (!pathHistory.isEmpty()) {
                    showFiles(new File(pathHistory.remove(pathHistory.size() - 1)).listFiles());
                } else if (current != null && current.getParentFile() != null) {
                    current = current.getParentFile();
                    showFiles(current.listFiles());
                }
            }
        });
        root.findViewById(R.id.btn_import).setOnClickListener(new ManualAddSubmitClickListener(this));
        current = Environment.getExternalStorageDirectory();
        showFiles(current.listFiles());
        return root;
    }

    /**
     * Lists the folders and .txt files among files (the content of one folder; null shows an
     * empty folder).
     */
    void showFiles(File[] files) {
        fileList.clear();
        rows.clear();
        List<File> txts = new ArrayList<File>();
        if (files != null) {
            // File ordering compares paths, so entries come in path order, case-sensitive on
            // Unix-like systems.
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().startsWith(".")) {
                    continue;
                }
                if (f.isDirectory()) {
                    fileList.add(f);
                    // Folder rows are fixed text, the name and a slash, rather than a path.
                    rows.add("#1#2#3##a" + f.getName() + "/");
                } else if (f.getName().toLowerCase().endsWith(".txt")) {
                    // Files are held back so that every folder row comes before every file row.
                    txts.add(f);
                }
            }
            if (files.length > 0) {
                // The first entry's parent names the folder shown; hidden entries count too,
                // because files is the unfiltered array.
                current = files[0].getParentFile();
            }
        }
        for (File f : txts) {
            fileList.add(f);
            rows.add(f.getAbsolutePath());
        }
        // Ticks are rebuilt for the new rows, since each position now means another entry.
        adapter.checkedPositions.clear();
        for (int i = 0; i < rows.size(); i++) {
            // e.g. a file whose absolute path is in selectedPath from an earlier visit is ticked
            // again at its new position.
            if (selectedPath.contains(rows.get(i))) {
                adapter.checkedPositions.put(i, true);
            }
        }
        pathText.setText(current != null ? current.getAbsolutePath() : "");
        adapter.refresh();
    }

    void addSelectedBooks(List<String> paths) {
        // The confirmation shows the count; the import itself runs only when the dialog's listener
        // handles it.
        new SwDialog(getActivity(), "确定导入选中的" + paths.size() + "个文件吗？",
                new ManualAddImportListener(this, paths)).show();
    }
}
