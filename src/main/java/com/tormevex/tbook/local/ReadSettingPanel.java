/*
 * Reading-screen control panel made of two popups anchored to the page widget. The top bar holds
 * return, light and listen buttons. The bottom panel holds chapter navigation, a progress seek
 * bar, directory, day/night and settings. Clicks and user seek-bar moves are forwarded to one
 * ReadSettingListener and have no effect until setListener is called. The panel toggles the
 * day/night flag stored in SystemDataMan and keeps its own label in step with it.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.tbook.R;
import com.tormevex.tbook.local.book.ReadSettings;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;

public class ReadSettingPanel implements View.OnClickListener, ReadPanel {
	private Boolean dayNightState;
	private View settingPanelView;
	private View topPanelView;
	private BookPageWidget pageWidget;
	ImageButton backButton;
	ImageButton lightButton;
	ImageButton listenButton;
	TextView prevView;
	SeekBar progressBar;
	TextView nextView;
	TextView directoryView;
	TextView dayNightView;
	TextView settingView;
	TextView progressView;
	RelativeLayout progressLayout;
	private PopupWindow settingPopup;
	private PopupWindow topPopup;
	private com.tormevex.tbook.local.book.ReadSettings bookSettings;
	/**
	 * Receives every user action. While it is null, clicks and seek-bar changes are ignored.
	 */
	ReadSettingListener listener;

	private Context context;

	public ReadSettingPanel(BookPageWidget pageWidget) {
		this.pageWidget = pageWidget;
		context = pageWidget.getContext();
		LayoutInflater inflater = (LayoutInflater) pageWidget.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		settingPanelView = inflater.inflate(
				R.layout.txt_dialog_read_setting, null);
		topPanelView = inflater.inflate(
				R.layout.txt_dialog_read_setting_top, null);
		// This must run before the popups and listeners below are set up, because it fills in the
		// view fields they use, such as progressBar.
		initButton();
		settingPopup = new PopupWindow(settingPanelView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		topPopup = new PopupWindow(topPanelView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		settingPopup.setOutsideTouchable(true);
		// With a background drawable set and outside touch enabled, touching outside the popup
		// dismisses it.
		settingPopup.setBackgroundDrawable(new BitmapDrawable());
		settingPopup.setOutsideTouchable(true);
		settingPopup.setFocusable(true);
		settingPopup.update();

		topPopup.setOutsideTouchable(true);
		topPopup.setBackgroundDrawable(new BitmapDrawable());
		topPopup.setOutsideTouchable(true);
		topPopup.setFocusable(true);
		topPopup.update();

		// Touches that reach the bottom panel's root view, rather than one of its child controls,
		// close both popups when the finger lifts. Returning true consumes every such touch.
		settingPanelView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});

		bookSettings = ReadSettings.getInstance();

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags are forwarded, so calling setProgress from code never reaches
				// the listener. Example: progress 2534 becomes 0.2534 and is shown as "25.34%".
				if (fromUser && listener != null) {
					listener.onProgressChanged((float) (progress / 10000.0));
					setProgressText(progress / 10000.0f);
				}

			}
		});
		updateDayNightText();
	}

	private void initButton() {
		backButton = (ImageButton) topPanelView
				.findViewById(R.id.btn_return);
		lightButton = (ImageButton) topPanelView
				.findViewById(R.id.btn_light);
		listenButton = (ImageButton) topPanelView
				.findViewById(R.id.btn_listener_book);

		prevView = (TextView) settingPanelView.findViewById(R.id.tv_pre);
		progressBar = (SeekBar) settingPanelView
				.findViewById(R.id.sb_progress);
		nextView = (TextView) settingPanelView.findViewById(R.id.tv_next);
		directoryView = (TextView) settingPanelView
				.findViewById(R.id.tv_directory);
		dayNightView = (TextView) settingPanelView
				.findViewById(R.id.tv_dayornight);
		settingView = (TextView) settingPanelView.findViewById(R.id.tv_setting);
		progressView = (TextView) settingPanelView
				.findViewById(R.id.tv_progress);
		progressLayout = (RelativeLayout) settingPanelView
				.findViewById(R.id.rl_progress);

		// All controls share this object's onClick, which dispatches by view id. The seek bar,
		// progress text and progress layout have no matching branch there, so clicking them does
		// nothing.
		backButton.setOnClickListener(this);
		lightButton.setOnClickListener(this);
		listenButton.setOnClickListener(this);

		prevView.setOnClickListener(this);
		progressBar.setOnClickListener(this);
		nextView.setOnClickListener(this);
		directoryView.setOnClickListener(this);
		dayNightView.setOnClickListener(this);
		settingView.setOnClickListener(this);
		progressView.setOnClickListener(this);
		progressLayout.setOnClickListener(this);
	}

	public void updateDayNightText() {
		// Stored mode 0 shows read_setting_night; any other value shows read_setting_day.
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			dayNightView.setText(context.getResources().getString(
					R.string.read_setting_night));
		} else {
			dayNightView.setText(context.getResources().getString(
					R.string.read_setting_day));
		}
	}

	/**
	 * Flips the stored mode between 0 and 1, treating any nonzero value as 1, then refreshes the
	 * label. The listener receives true exactly when the old mode was 0.
	 */
	public void switchDayNight() {
		int oldDayNight = SystemDataMan.getSystemDataMan().getDayNight();
		if (oldDayNight == 0) {
			SystemDataMan.getSystemDataMan().saveDayNight(1);
		} else {
			SystemDataMan.getSystemDataMan().saveDayNight(0);
		}
		updateDayNightText();
		if (listener != null) {
			listener.onDayNightChanged(oldDayNight == 0);
		}
	}

	/**
	 * Makes the progress row visible and prints the given fraction. Each call to show() hides the
	 * row again.
	 */
	public void showProgress(float persentage) {
		if (progressLayout.getVisibility() != View.VISIBLE) {
			progressLayout.setVisibility(View.VISIBLE);
		}
		setProgressText(persentage);
	}

	public void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a listener, every click is ignored, including the day/night toggle.
		if (listener == null) {
			return;
		}
		if (id == R.id.btn_return) {
			listener.onReturn();
		} else if (id == R.id.btn_light || id == R.id.tv_setting) {
			listener.onShowSetting();
		} else if (id == R.id.btn_listener_book) {
			listener.onListenBook();
		} else if (id == R.id.tv_pre) {
			listener.onPreChapter();
		} else if (id == R.id.tv_next) {
			listener.onNextChapter();
		} else if (id == R.id.tv_directory) {
			listener.onShowDirectory();
		} else if (id == R.id.tv_dayornight) {
			switchDayNight();
		}
	}

	@Override
	public void show() {
		hideProgress();
		topPopup.showAtLocation(pageWidget, Gravity.TOP, 0, 0);
		settingPopup.showAtLocation(pageWidget, Gravity.BOTTOM, 0, 0);
	}

	private void setProgressText(float persentage) {

		// The pattern "00.00" keeps at least two integer digits and exactly two fraction digits.
		// For example, 0.05 prints as "05.00%" and 1.0 prints as "100.00%".
		DecimalFormat fmt = new DecimalFormat("00.00");
		progressView.setText(fmt.format(persentage * 100.0) + "%");
	}

	public void setProgress(float percent) {
		// Uses the same 10000 scale that onProgressChanged divides by, so 0.5 becomes 5000. The
		// cast truncates instead of rounding.
		progressBar.setProgress((int) (10000 * percent));
	}

	@Override
	public void dismiss() {
		topPopup.dismiss();
		settingPopup.dismiss();
	}

	@Override
	public Boolean isShowing() {
		// True while either popup is visible.
		if (settingPopup.isShowing() || topPopup.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	public void setListener(ReadSettingListener listener) {
		this.listener = listener;
	}

	public static interface ReadSettingListener {
		public void onShowDirectory();

		public void onReturn();

		public void onShowSetting();

		public void onPreChapter();

		public void onNextChapter();

		public void onListenBook();

		public void onProgressChanged(float percent);

		public void onDayNightChanged(Boolean statSwitchBg);
	}

}
