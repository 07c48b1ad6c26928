/*
 * Bottom-anchored, screen-wide dialog offering four page-turn modes numbered 0 to 3: simulation,
 * cover, slide and none. onCreate inflates the layout, attaches a click listener to each button,
 * reads the stored mode from ReadSettings and highlights its button. onModeClick maps a view id to
 * a mode, restyles the buttons and calls setMode, which saves the mode and then tells the optional
 * PageModeChangeListener. settings is only assigned in onCreate, so setMode must not run before
 * the dialog has been created.
 */
package com.tormevex.tbook.local;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.ReadSettings;

public class PageModeDialog extends Dialog {
    private PageModeChangeListener modeListener;
    private ReadSettings settings;

    TextView simulationButton;
    TextView coverButton;
    TextView slideButton;
    TextView noneButton;

    private PageModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PageModeDialog(Context context) {
        // Uses the default_dialog_show theme.
        this(context, R.style.default_dialog_show);
    }

    public PageModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins the window to the bottom edge of the screen.
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setContentView(R.layout.txt_dialog_pagemode);

        simulationButton = (TextView)this.findViewById(R.id.tv_simulation);
        coverButton = (TextView)this.findViewById(R.id.tv_cover);
        slideButton = (TextView)this.findViewById(R.id.tv_slide);
        noneButton = (TextView)this.findViewById(R.id.tv_none);

        simulationButton.setOnClickListener(new SimulationModeClickListener(this));
        coverButton.setOnClickListener(new CoverModeClickListener(this));
        slideButton.setOnClickListener(new SlideModeClickListener(this));
        noneButton.setOnClickListener(new NoneModeClickListener(this));

        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // The width becomes the display width in pixels, and the height is left as the theme and
        // layout set it.
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);

        this.settings = ReadSettings.getInstance();
        // A stored mode outside 0–3 leaves every button unhighlighted.
        updateButtons(settings.getPageMode());
    }

    /**
     * A view id other than the four buttons changes nothing.
     */
    public void onModeClick(View view) {
        if(view.getId() == R.id.tv_simulation){
            updateButtons(0);
            setMode(0);

        }else if (view.getId() == R.id.tv_cover) {
            updateButtons(1);
            setMode(1);

        }else if(view.getId() == R.id.tv_slide){
            updateButtons(2);
            setMode(2);
        }else if(view.getId() == R.id.tv_none){
            updateButtons(3);
            setMode(3);
        }
    }

    public void setMode(int mode) {
        // The mode is saved before the listener runs, so a listener that reads ReadSettings
        // already sees the new value.
        settings.setPageMode(mode);
        if(modeListener != null){
            modeListener.changePageMode(mode);
        }
    }

    private void updateButtons(int mode) {
        // For modes 0–3 exactly one button is highlighted, and any other value leaves all styles
        // as they were.
        if(mode == 0){
            styleButton(simulationButton, true);
            styleButton(coverButton, false);
            styleButton(slideButton, false);
            styleButton(noneButton, false);
        }else if(mode == 1){
            styleButton(simulationButton, false);
            styleButton(coverButton, true);
            styleButton(slideButton, false);
            styleButton(noneButton, false);
        }else if(mode == 2){
            styleButton(simulationButton, false);
            styleButton(coverButton, false);
            styleButton(slideButton, true);
            styleButton(noneButton, false);
        }else if(mode == 3){
            styleButton(simulationButton, false);
            styleButton(coverButton, false);
            styleButton(slideButton, false);
            styleButton(noneButton, true);
        }
    }


    private void styleButton(TextView view, Boolean selected) {
        // A selected button gets the select background and the select text color, and an
        // unselected one gets the plain background and white text.
        if (selected){
            view.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.txt_button_select_bg));
            view.setTextColor(this.getContext().getResources().getColor(R.color.read_dialog_button_select));
        }else{
            view.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.txt_button_bg));
            view.setTextColor(this.getContext().getResources().getColor(R.color.white));
        }
    }


    public void setOnPageModeChangeListener(PageModeDialog.PageModeChangeListener listener) {
        // Passing null removes the listener, and setMode checks for null before calling it.
        this.modeListener = listener;
    }

    public static interface PageModeChangeListener {
        public void changePageMode(int pageMode);
    }
}
