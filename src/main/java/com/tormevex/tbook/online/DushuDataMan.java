package com.tormevex.tbook.online;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.online.data.BookDataMan;

/**
 * The book mall's categories; they come from the dushu API's category (hot word) list.
 */
public class DushuDataMan {
    private static DushuDataMan dataMan;

    public static synchronized DushuDataMan getDataMan() {
        if (dataMan == null)
            dataMan = new DushuDataMan();
        return dataMan;
    }

    /**
     * The listener gets a List of BookCategoryItem.
     */
    public void listMallCategorys(HttpModuleHandleListener listener) {
        BookDataMan.getBookDataMan().listHotwords(listener);
    }
}
