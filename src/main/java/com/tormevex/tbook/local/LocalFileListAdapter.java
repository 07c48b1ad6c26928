/*
 * Lists path strings taken from a caller-supplied list in two row kinds. Entries starting with the
 * 9-character marker "#1#2#3##a" are directory headers that show the rest of the string, and all
 * other entries are file paths shown with name, size, date and a checkbox. Each file row gets a
 * LocalFileRowClickListener, which toggles the path in selectedPaths, plus a
 * FileCheckedChangeListener for its position. selectedPaths is the caller's own list, so
 * selections made through the rows are seen by the caller.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示文件列表
 */
public class LocalFileListAdapter extends ArrayAdapter implements View.OnClickListener {

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; LocalFileRowClickListener compares .txt file sizes
     * against this value.
     */
    int maxTxtSize = 5 * 1024 * 1024;

    private List<String> paths = new ArrayList<String>();

    /**
     * The constructor replaces this with its argument, so the adapter and the caller share one
     * list object.
     */
    List<String> selectedPaths = new ArrayList<>();

    /**
     * Holds the positions whose box is shown checked; only whether a key is present counts, not
     * the Boolean stored for it.
     */
    Map<Integer, Boolean> checkedPositions = null;

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    public LocalFileListAdapter(Context context, List<String> paths, List<String> selectedPaths) {
        // The base ArrayAdapter gets layout 0 and no data, and getCount, getItem and getView are
        // overridden to read paths instead.
        super(context, 0);
        this.paths = paths;
        this.selectedPaths = selectedPaths;
        checkedPositions = new HashMap<Integer, Boolean>();
    }

    public int getCount() {
        return paths.size();
    }

    /**
     * Returns null for any position outside 0..size-1.
     */
    public String getPath(int position) {
        if (position >= 0 && position < getCount()) {
            return paths.get(position);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: "#1#2#3##a/sdcard/books" is a directory header (type 0) and displays
        // "/sdcard/books".
        return getPath(position).startsWith("#1#2#3##a") ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View createRow(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (paths.get(position).startsWith("#1#2#3##a")) {
            return inflater.inflate(R.layout.tbook_local_filepath_row, parent, false);
        } else {
            return inflater.inflate(R.layout.tbook_local_filename_row, parent, false);
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createRow(position, parent);

            FileRowHolder viewHolder = new FileRowHolder();
            if (convertView != null) {
                viewHolder.fileName = (TextView) convertView.findViewById(R.id.fileName);
                viewHolder.filePath = (TextView) convertView.findViewById(R.id.filePath);
                viewHolder.fileSize = (TextView) convertView.findViewById(R.id.fileSize);
                viewHolder.fileTime = (TextView) convertView.findViewById(R.id.fileTime);
                viewHolder.fileTypeIcon = (ImageView) convertView.findViewById(R.id.fileTypeIV);
                viewHolder.saveBox = (CheckBox) convertView.findViewById(R.id.saveIV);
                viewHolder.loadedText = (TextView) convertView.findViewById(R.id.loadedText);
                convertView.setTag(viewHolder);
            }
        }

        String filePath = getPath(position);
        if (convertView != null) {
            FileRowHolder viewHolder = (FileRowHolder) convertView.getTag();

            // 目录行：去掉 9 个字符的目录前缀后显示路径
            if (filePath.startsWith("#1#2#3##a")) {
                if (viewHolder.filePath != null) {
                    // Drops the 9-character marker. The null check covers a layout that has no
                    // view with this id.
                    viewHolder.filePath.setText(filePath.substring(9));
                }
            } else {
                //设置文件类型图标
                String lowerPath = filePath.toLowerCase();
                // Only .txt sets an icon; any other file keeps the icon the view already had.
                if (lowerPath.endsWith(".txt")) {
                    viewHolder.fileTypeIcon.setImageResource(R.drawable.tbook_ic_txt);
                }

                File file = new File(filePath);
                //设置文件信息
                viewHolder.fileName.setText(fileName(file));
                viewHolder.fileSize.setText(formatSize(file));
                viewHolder.fileTime.setText(formatDate(file));


                // A new listener is made on each bind and set on both the box and the whole row,
                // so a tap on either toggles the same path.
                LocalFileRowClickListener fileListener = new LocalFileRowClickListener(this, filePath, viewHolder);

                viewHolder.saveBox.setOnClickListener(fileListener);
                convertView.setOnClickListener(fileListener);

                //设置选中个数监听
                viewHolder.saveBox.setOnCheckedChangeListener(new FileCheckedChangeListener(this, position));

                if (checkedPositions != null&&checkedPositions.containsKey(position)) {
                    viewHolder.saveBox.setChecked(true);
                } else {
                    viewHolder.saveBox.setChecked(false);
                }

            }
        }
        return convertView;
    }

    private String formatDate(File file) {
        return "  " + TimeUtil.getDate(file.lastModified());
    }

    private String formatSize(File file) {
        return "  " + FileSizeFormatter.format(file.length());
    }

    private String fileName(File file) {
        // Example: File.getName() gives "book.txt" for "/sdcard/books/book.txt".
        return file.getName();
    }

    class FileRowHolder {
        TextView fileName;
        TextView filePath;
        TextView fileTime;
        TextView fileSize;
        ImageView fileTypeIcon;
        CheckBox saveBox;
        TextView loadedText;
    }


    public void refresh() {
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

    }
}
