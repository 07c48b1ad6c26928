package com.tormevex.ytool.book.data;

import android.media.MediaPlayer;

import com.tormevex.ytool.common.dta.SuperDataMan;

/**
 * Reader settings kept in preferences: day (0) or night (1) mode and the font size level 0..3
 * (small, medium, big, bigger), and the media player that reading aloud shares.
 */
public class SystemDataMan extends SuperDataMan {
    private static SystemDataMan systemDataMan;
    /**
     * CSS font sizes of the four levels.
     */
    private static final String[] FONT_SIZES = {"16px", "19px", "22px", "26px"};

    public static boolean isReadChange = false;

    private MediaPlayer mediaPlayer;

    private SystemDataMan() {
    }

    public static synchronized SystemDataMan getSystemDataMan() {
        if (systemDataMan == null) {
            systemDataMan = new SystemDataMan();
        }
        return systemDataMan;
    }

    public int getDayNight() {
        return getPref("config_book_daynight", 0);
    }

    public void setDayNight(int mode) {
        savePref("config_book_daynight", mode);
    }

    public int getBookFontSize() {
        return getPref("config_book_fontsize", 1);
    }

    public void setBookFontSize(int level) {
        savePref("config_book_fontsize", level);
    }

    /**
     * The CSS size of the chosen level first. For example level 2 gives {"22px"}.
     */
    public String[] getBookFontSizeStr() {
        return new String[]{FONT_SIZES[getBookFontSize()]};
    }

    public synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
}
