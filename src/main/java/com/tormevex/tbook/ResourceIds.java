package com.tormevex.tbook;

/**
 * The resource ids of the tbook screens under the names their code uses; each hands on to R.
 */
public final class ResourceIds {

    public static final class LayoutRes {
        public static final int novelreader_bookmalltab = R.layout.novelreader_bookmalltab;
        public static final int rbook_local_filename_row = R.layout.rbook_local_filename_row;
        public static final int tbook_local_filename_row = R.layout.tbook_local_filename_row;
        public static final int tbook_local_filepath_row = R.layout.tbook_local_filepath_row;
        public static final int txt_dialog_pagemode = R.layout.txt_dialog_pagemode;
    }

    public static final class layout {
        public static final int rbook_book_navigation_item = R.layout.rbook_book_navigation_item;
        public static final int rbook_navigation_item = R.layout.rbook_navigation_item;
        public static final int txt_dialog_read_setting = R.layout.txt_dialog_read_setting;
        public static final int txt_dialog_read_setting_top = R.layout.txt_dialog_read_setting_top;
        public static final int txt_dialog_setting = R.layout.txt_dialog_setting;
    }

    public static final class IdRes {
        public static final int bookmallpager = R.id.bookmallpager;
        public static final int bookmallsearch = R.id.bookmallsearch;
        public static final int bookmalltabs = R.id.bookmalltabs;
        public static final int fileName = R.id.fileName;
        public static final int filePath = R.id.filePath;
        public static final int fileSize = R.id.fileSize;
        public static final int fileTime = R.id.fileTime;
        public static final int fileTypeIV = R.id.fileTypeIV;
        public static final int loadedText = R.id.loadedText;
        public static final int localBookText = R.id.localBookText;
        public static final int localTab = R.id.localTab;
        public static final int saveIV = R.id.saveIV;
        public static final int tab3 = R.id.tab3;
        public static final int tab3Text = R.id.tab3Text;
        public static final int tv_cover = R.id.tv_cover;
        public static final int tv_none = R.id.tv_none;
        public static final int tv_simulation = R.id.tv_simulation;
        public static final int tv_slide = R.id.tv_slide;
        public static final int webHeadText = R.id.webHeadText;
        public static final int webTab = R.id.webTab;
    }

    public static final class id {
        public static final int btn_light = R.id.btn_light;
        public static final int btn_listener_book = R.id.btn_listener_book;
        public static final int btn_return = R.id.btn_return;
        public static final int iv_bg_1 = R.id.iv_bg_1;
        public static final int iv_bg_2 = R.id.iv_bg_2;
        public static final int iv_bg_3 = R.id.iv_bg_3;
        public static final int iv_bg_4 = R.id.iv_bg_4;
        public static final int iv_bg_default = R.id.iv_bg_default;
        public static final int rl_progress = R.id.rl_progress;
        public static final int sb_brightness = R.id.sb_brightness;
        public static final int sb_progress = R.id.sb_progress;
        public static final int title = R.id.title;
        public static final int tv_add = R.id.tv_add;
        public static final int tv_bright = R.id.tv_bright;
        public static final int tv_dark = R.id.tv_dark;
        public static final int tv_dayornight = R.id.tv_dayornight;
        public static final int tv_directory = R.id.tv_directory;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_pre = R.id.tv_pre;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_setting = R.id.tv_setting;
        public static final int tv_size = R.id.tv_size;
        public static final int tv_size_default = R.id.tv_size_default;
        public static final int tv_subtract = R.id.tv_subtract;
        public static final int tv_xitong = R.id.tv_xitong;
    }

    public static final class ColorRes {
        public static final int black = android.R.color.black;
        public static final int common_list_divider = R.color.common_list_divider;
        public static final int read_dialog_button_select = R.color.read_dialog_button_select;
        public static final int red = R.color.holo_red_dark;
        public static final int white = R.color.white;
    }

    public static final class color {
        public static final int read_dialog_button_select = R.color.read_dialog_button_select;
        public static final int white = R.color.white;
    }

    public static final class DrawableRes {
        public static final int rbook_ic_html = R.drawable.rbook_ic_html;
        public static final int rbook_ic_txt = R.drawable.rbook_ic_txt;
        public static final int tbook_ic_txt = R.drawable.tbook_ic_txt;
        public static final int txt_button_bg = R.drawable.txt_button_bg;
        public static final int txt_button_select_bg = R.drawable.txt_button_select_bg;
    }

    public static final class drawable {
        public static final int txt_button_bg = R.drawable.txt_button_bg;
        public static final int txt_button_select_bg = R.drawable.txt_button_select_bg;
    }

    public static final class StyleRes {
        public static final int default_dialog_show = R.style.default_dialog_show;
    }

    public static final class style {
        public static final int setting_dialog = R.style.setting_dialog;
    }

    public static final class string {
        public static final int read_setting_day = R.string.read_setting_day;
        public static final int read_setting_night = R.string.read_setting_night;
    }

    public static final class dimen {
        public static final int reading_default_text_size = R.dimen.reading_default_text_size;
        public static final int reading_max_text_size = R.dimen.reading_max_text_size;
        public static final int reading_min_text_size = R.dimen.reading_min_text_size;
    }
}
