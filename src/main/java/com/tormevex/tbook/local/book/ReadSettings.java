/*
 * Singleton over string preferences. Each setting is stored as a decimal string under a txt_ key
 * and parsed back. Each setting has its own default, used when the key is absent or the stored
 * value does not parse.
 */
package com.tormevex.tbook.local.book;

import com.tormevex.base.ETApplication;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.R;

/**
 * The TXT reader's settings, kept in preferences. The font size is also the text size the
 * controller starts from, and the background index is also its theme.
 */
public class ReadSettings {
    private static ReadSettings instance;

    public static synchronized ReadSettings getInstance() {
        if (instance == null)
            instance = new ReadSettings();
        return instance;
    }

    /**
     * A stored value that is not an int falls back to def, so a corrupted preference reads as the
     * default instead of throwing.
     */
    private static int getInt(String key, int def) {
        try {
            return Integer.parseInt(SuperDataMan.getPref(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void setInt(String key, int value) {
        SuperDataMan.savePref(key, String.valueOf(value));
    }

    public int getPageMode() {
        return getInt("txt_page_mode", 0);
    }

    public void setPageMode(int pageMode) {
        setInt("txt_page_mode", pageMode);
    }

    public boolean isSystemBright() {
        // An absent key counts as 1, so following the system brightness is the default. Any stored
        // value other than 1 means the reader's own brightness.
        return getInt("txt_system_bright", 1) == 1;
    }

    public void setSystemBright(Boolean systemBright) {
        setInt("txt_system_bright", systemBright ? 1 : 0);
    }

    /**
     * 0..1.
     */
    public float getBrightness() {
        // Stored as a percent, so the default 50 gives 0.5. setBrightness rounds, so 0.333 is kept
        // as 33 and reads back as 0.33.
        return getInt("txt_brightness", 50) / 100f;
    }

    public void setBrightness(float brightness) {
        setInt("txt_brightness", Math.round(brightness * 100));
    }

    /**
     * In px; the default is reading_default_text_size.
     */
    public int getFontSize() {
        // The dimension is truncated to whole pixels, so 18.6 becomes 18.
        int def = (int) ETApplication.getInstance().getResources().getDimension(R.dimen.reading_default_text_size);
        return getInt("txt_font_size", def);
    }

    public void setFontSize(int fontSize) {
        setInt("txt_font_size", fontSize);
    }

    public float getTextSize() {
        return getFontSize();
    }

    public int getBgIndex() {
        return getInt("txt_bg_index", 0);
    }

    public void setBgIndex(int bgIndex) {
        setInt("txt_bg_index", bgIndex);
    }

    public int getTheme() {
        return getBgIndex();
    }
}
