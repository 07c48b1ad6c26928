/*
 * Shows local file entries in a list, choosing one of two row layouts per entry: entries ending in
 * "/" are directory rows and the rest are file rows. Each entry is a "#"-separated string, and
 * getView joins its second part in front of its first to get the path it shows. A file row shows
 * name, size, modified time and a checkbox whose state comes from LocalBookManager, read one way
 * in select mode and another way otherwise. As a SectionIndexer the adapter offers "#" and A–Z and
 * maps a letter to the first entry starting with it.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.LocalBookManager;
import com.tormevex.tbook.online.AbstractListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示本地文件列表
 */
public class LocalFileAdapter<T>  extends AbstractListAdapter<String>
        implements View.OnClickListener, SectionIndexer {
    //保存多个文件信息
    private List<String> items;
    //保存成功加入的本地文件个数
    private int selectedCount = 0;
    //已经加载完的
    private boolean loaded;
    private boolean refreshing;
    //是否是选择模式
    private boolean selectMode = false;
    private int maxTxtSize;
    private FileSelectListener listener;

    public LocalFileAdapter(Context context, List<String> items, FileSelectListener listener) {
        super(context, items);
        maxTxtSize = 5 * 1024 * 1024;
        this.items = new ArrayList<String>();
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is for raw entries ending in "/" and type 1 for all others, the same split
        // createRow uses. With getViewTypeCount this keeps recycled views of the two layouts
        // apart.
        return getItem(position).endsWith("/") ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View createRow(int position, ViewGroup parent) {
        String item = getItem(position);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (item.endsWith("/")) {
            return inflater.inflate(R.layout.rbook_local_filename_row, parent, false);
        } else {
            return inflater.inflate(R.layout.tbook_local_filepath_row, parent, false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new view is inflated and gets a holder, while a recycled convertView already
        // carries its holder as its tag.
        if (convertView == null) {
            convertView = createRow(position, parent);

            FileItemHolder viewHolder = new FileItemHolder();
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

        // Each entry must have text after a '#', or parts[1] throws. Example:
        // "book.txt#/sdcard/books/" splits to ["book.txt", "/sdcard/books/"] and joins to
        // "/sdcard/books/book.txt"; any parts after the second are ignored.
        String[] parts = getItem(position).split("#");
        String filePath = parts[1] + parts[0];
        File file = new File(filePath);
        if (convertView != null) {
            FileItemHolder viewHolder = (FileItemHolder) convertView.getTag();
            if (filePath.endsWith("/")) {
                // Shows the directory as a breadcrumb, so "/sdcard/books/" becomes " > sdcard >
                // books > ". It also clears any click listener a recycled row still had.
                String path = filePath.replace("/", " > ");
                viewHolder.filePath.setText(path);
                convertView.setOnClickListener(null);
            } else {
                //设置文件类型图标
                String lowerPath = filePath.toLowerCase();
                // Only .txt, .html and .htm set an icon here; other extensions keep the icon the
                // view already had.
                if (lowerPath.endsWith(".txt")) {
                    viewHolder.fileTypeIcon.setImageResource(R.drawable.rbook_ic_txt);
                } else if (lowerPath.endsWith(".html") || lowerPath.endsWith(".htm")) {
                    viewHolder.fileTypeIcon.setImageResource(R.drawable.rbook_ic_html);
                }

                //设置文件信息
                int index = filePath.lastIndexOf("/");
                viewHolder.fileName.setText(filePath.substring(index + 1));
                // For a path that does not exist, File.length() and lastModified() both return 0.
                viewHolder.fileSize.setText("大小:  " + FileSizeFormatter.format(file.length()));
                viewHolder.fileTime.setText("创建时间:  " + TimeUtil.getDate(file.lastModified()));

                if(selectMode) {
                    // When the result is false, the box is unchecked and the label hidden, which
                    // also resets both views on a recycled row.
                    boolean exist = LocalBookManager.getInstance().removeIfMissing(filePath);
                    if (exist) {
                        //书架已经存在，该书不用加载
                        viewHolder.saveBox.setVisibility(View.GONE);
                        viewHolder.loadedText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.saveBox.setChecked(false);
                        viewHolder.saveBox.setVisibility(View.VISIBLE);
                        viewHolder.loadedText.setVisibility(View.GONE);
                    }
                } else {
                    // Outside select mode only the checked state follows isLocalBookPath, and the
                    // visibility of the box and the label stays as it was.
                    boolean isLocalPath = LocalBookManager.getInstance().isLocalBookPath(filePath);
                    //设置本地文件是否已经加入书架
                    if (isLocalPath) {
                        viewHolder.saveBox.setChecked(true);
                    } else {
                        viewHolder.saveBox.setChecked(false);
                    }
                }
            }
        }
        return convertView;
    }

    class FileItemHolder {
        TextView fileName;
        TextView filePath;
        TextView fileTime;
        TextView fileSize;
        ImageView fileTypeIcon;
        CheckBox saveBox;
        TextView loadedText;
    }

    public int getSelectedCount() {
        return selectedCount;
    }



    /**
     * Rebinds the visible rows, so getView rereads LocalBookManager and the current select mode.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        // Takes effect only for rows bound afterwards, for example after refresh().
        this.selectMode = selectMode;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 下面为实现a-z快速索引功能，点右边字母，列表定位到该字母开头的数据上
     */
    private String sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    public Object[] getSections() {

        // Returns 27 one-character strings: index 0 is "#", 1 is "A", and so on up to 26 for "Z".
        Object[] letter = new String[sections.length()];
        for (int i = 0; i < sections.length(); i++) {
            letter[i] = String.valueOf(sections.charAt(i));
        }

        return letter;
    }

    @Override
    public int getPositionForSection(int section) {

        // Walks from the requested section down to 0 and returns the first entry that matches that
        // section's letter, so a letter with no entries falls back to an earlier one. For example,
        // asking for "C" with no C entries but some B entries gives the first B entry. Section 0
        // tries the digits 0–9 for each entry instead. Entries must be non-empty for charAt(0),
        // and the result is 0 when nothing matches.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                //特判 比较到最后一个的时候
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (SectionLetterMatcher.matches(String.valueOf(getItem(j).charAt(0)),
                                String.valueOf(k))) {  //为啥是9呢 按ascll码   0-9在a-z的前面
                            return j;
                        }
                    }
                } else {
                    if (SectionLetterMatcher.matches(String.valueOf(getItem(j).charAt(0)),
                            String.valueOf(sections.charAt(i)))) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    public interface FileSelectListener {
        void onPathSelected(int mode, List<String> selectedBooks);
    }
}
