/*
 * Bottom-anchored reading settings dialog for brightness, the system-brightness toggle, font size
 * and one of five backgrounds. onCreate builds the views and loads each current value from the
 * ReadSettings singleton. After that, every change is written back to ReadSettings and then
 * reported to the optional SettingDialogListener. The views and bookSettings exist only once
 * onCreate has run, so the public setters that use them need the dialog created first. Brightness
 * is passed around as a fraction and held on the seek bar as that fraction times 100.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.ReadSettings;
import com.tormevex.tbook.local.util.DisplayUtils;

public class SettingDialog extends Dialog implements View.OnClickListener {
    SeekBar brightnessBar;
    TextView systemBrightView;
    TextView brightView;
    TextView darkThemeView;
    TextView decreaseView;
    TextView sizeView;
    TextView increaseView;
    CircleImageView defaultBgView;
    CircleImageView bgView1;
    TextView defaultSizeView;
    CircleImageView bgView2;
    CircleImageView bgView3;
    CircleImageView bgView4;
    private com.tormevex.tbook.local.book.ReadSettings bookSettings;
    /**
     * Local copy of the system-brightness flag. onClick flips it, and the seek bar's stop handler
     * reapplies it.
     */
    private Boolean systemBright;
    /**
     * Pixel size taken from getDimension and truncated to int. The plus and minus buttons keep it
     * between minFontSize and maxFontSize, but the loaded value and the reset value are not
     * compared against those bounds.
     */
    private int currentFontSize;
    private int maxFontSize;
    private int minFontSize;
    private SettingDialogListener listener;

    private SettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SettingDialog(Context context) {
        this(context, R.style.setting_dialog);
    }

    public SettingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be called after setContentView, because findViewById searches the content view.
     */
    private void initViews() {
        darkThemeView = (TextView) findViewById(R.id.tv_dark);
        brightnessBar = (SeekBar) findViewById(R.id.sb_brightness);
        brightView = (TextView) findViewById(R.id.tv_bright);
        systemBrightView = (TextView) findViewById(R.id.tv_xitong);
        decreaseView = (TextView) findViewById(R.id.tv_subtract);
        sizeView = (TextView) findViewById(R.id.tv_size);
        increaseView = (TextView) findViewById(R.id.tv_add);
        defaultBgView = (CircleImageView) findViewById(R.id.iv_bg_default);
        bgView1 = (CircleImageView) findViewById(R.id.iv_bg_1);
        bgView2 = (CircleImageView) findViewById(R.id.iv_bg_2);
        bgView3 = (CircleImageView) findViewById(R.id.iv_bg_3);
        bgView4 = (CircleImageView) findViewById(R.id.iv_bg_4);
        defaultSizeView = (TextView) findViewById(R.id.tv_size_default);

        darkThemeView.setOnClickListener(this);
        // Every view sends its clicks to onClick, but only the system-brightness, size and
        // background ids have branches there.
        brightnessBar.setOnClickListener(this);
        brightView.setOnClickListener(this);
        systemBrightView.setOnClickListener(this);
        decreaseView.setOnClickListener(this);
        sizeView.setOnClickListener(this);
        increaseView.setOnClickListener(this);
        defaultBgView.setOnClickListener(this);
        bgView1.setOnClickListener(this);
        bgView2.setOnClickListener(this);
        bgView3.setOnClickListener(this);
        bgView4.setOnClickListener(this);
        defaultSizeView.setOnClickListener(this);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.txt_dialog_setting);
        initViews();
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Only the width is changed, set to the full display width.
        p.width = display.getWidth();    //宽度设置为屏幕  
        this.getWindow().setAttributes(p); //设置生效

        // getDimension returns pixels as a float, and the cast truncates: 23.7 becomes 23.
        minFontSize = (int) getContext().getResources().getDimension(R.dimen.reading_min_text_size);
        maxFontSize = (int) getContext().getResources().getDimension(R.dimen.reading_max_text_size);

        bookSettings = ReadSettings.getInstance();
        systemBright = bookSettings.isSystemBright();
        // The toggle is styled and the seek bar filled before the change listener is attached
        // below, so this first setProgress does not pass through that listener.
        styleButton(systemBrightView, systemBright);
        setBrightness(bookSettings.getBrightness());

        currentFontSize = bookSettings.getFontSize();
        sizeView.setText(currentFontSize + "");

        updateBgBorder(bookSettings.getBgIndex());

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving waits until the drag ends. ReadSettings and the listener get one update
                // per gesture, using the current systemBright flag.
                setSystemBright(systemBright, seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // This only feeds the value back to the bar: progress 40 becomes 0.4, and
                // setBrightness rounds it back to 40. Nothing is saved here.
                setBrightness(progress / 100.0f);
            }
        });

    }

    private void updateBgBorder(int currentIndex) {
        // Gives the chosen background a 2dp border and the other four none. An index outside 0 to
        // 4 matches no case, so every border stays as it was.
        switch (currentIndex) {
            case 0:
                defaultBgView.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 2.0f));
                bgView1.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView2.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView3.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView4.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                break;
            case 1:
                defaultBgView.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView1.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 2.0f));
                bgView2.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView3.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView4.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                break;
            case 2:
                defaultBgView.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView1.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView2.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 2.0f));
                bgView3.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView4.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                break;
            case 3:
                defaultBgView.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView1.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView2.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView3.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 2.0f));
                bgView4.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                break;
            case 4:
                defaultBgView.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView1.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView2.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView3.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 0.0f));
                bgView4.setBorderWidth(DisplayUtils.dipToPx(this.getContext(), 2.0f));
                break;
        }
    }

    /**
     * Saves the index and notifies the listener. onClick moves the border highlight separately.
     */
    public void setBookBg(int index) {
        bookSettings.setBgIndex(index);
        if (listener != null) {
            listener.changeBookBg(index);
        }
    }

    public void setBrightness(float percent) {
        // Example: 0.375 gives Math.round(37.5), which is 38.
        brightnessBar.setProgress(Math.round(100 * percent));
    }

    private void styleButton(TextView button, Boolean status) {
        // status is unboxed here, so it must not be null. The selected state uses the select
        // background and color; otherwise the plain background is used with white text.
        if (status) {
            button.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.txt_button_select_bg));
            button.setTextColor(this.getContext().getResources().getColor(R.color.read_dialog_button_select));
        } else {
            button.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.txt_button_bg));
            button.setTextColor(this.getContext().getResources().getColor(R.color.white));
        }
    }

    private void applyFullScreen() {
        // The fullscreen flag is applied only from KITKAT onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Boolean isDialogShowing() {
        return isShowing();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_xitong) {
            // The toggle saves the flipped flag together with the bar's current percentage, so the
            // brightness value is rewritten even when it has not changed.
            systemBright = !systemBright;
            setSystemBright(systemBright, brightnessBar.getProgress());
        } else if (v.getId() == R.id.tv_subtract) {
            decreaseFontSize();
        } else if (v.getId() == R.id.tv_add) {
            increaseFontSize();
        } else if (v.getId() == R.id.tv_size_default) {
            resetFontSize();
        } else if (v.getId() == R.id.iv_bg_default) {
            // Each background view saves its index first and then moves the border highlight to
            // itself.
            setBookBg(0);
            updateBgBorder(0);
        } else if (v.getId() == R.id.iv_bg_1) {
            setBookBg(1);
            updateBgBorder(1);
        } else if (v.getId() == R.id.iv_bg_2) {
            setBookBg(2);
            updateBgBorder(2);
        } else if (v.getId() == R.id.iv_bg_3) {
            setBookBg(3);
            updateBgBorder(3);
        } else if (v.getId() == R.id.iv_bg_4) {
            setBookBg(4);
            updateBgBorder(4);
        }
    }

    private void increaseFontSize() {
        // Steps up by one only while the size is below the maximum; at or above it nothing
        // changes. The text, ReadSettings and the listener are updated together.
        if (currentFontSize < maxFontSize) {
            currentFontSize++;
            sizeView.setText(currentFontSize + "");
            bookSettings.setFontSize(currentFontSize);
            if (listener != null) {
                listener.changeFontSize(currentFontSize);
            }
        }
    }

    private void resetFontSize() {
        // Reset skips the min/max check and uses the default dimension, truncated to int.
        currentFontSize = (int) getContext().getResources().
                getDimension(R.dimen.reading_default_text_size);
        sizeView.setText(currentFontSize + "");
        bookSettings.setFontSize(currentFontSize);
        if (listener != null) {
            listener.changeFontSize(currentFontSize);
        }
    }

    private void decreaseFontSize() {
        // Same as increaseFontSize, but for the lower bound.
        if (currentFontSize > minFontSize) {
            currentFontSize--;
            sizeView.setText(currentFontSize + "");
            bookSettings.setFontSize(currentFontSize);
            if (listener != null) {
                listener.changeFontSize(currentFontSize);
            }
        }
    }

    public void setSystemBright(Boolean status, int progress) {
        // Example: progress 65 gives 0.65.
        float percent = (float) (progress / 100.0);
        // The order is style, then both stored values, then the listener, so the listener runs
        // after ReadSettings is already updated.
        styleButton(systemBrightView, status);
        bookSettings.setSystemBright(status);
        bookSettings.setBrightness(percent);
        if (listener != null) {
            listener.changeSystemBright(status, percent);
        }
    }

    public void setListener(SettingDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback is made after the matching value has been written to ReadSettings.
     */
    public static interface SettingDialogListener {

        public void changeBookBg(int index);

        public void changeSystemBright(Boolean status, float percent);

        public void changeFontSize(int size);

    }

}
