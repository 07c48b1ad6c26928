/*
 * Settings screen that wires buttons for a cache toast, the app update check, logout, feedback and
 * the app market. On each resume it asks AppUpdateDataMan for the latest update asynchronously,
 * and the success callback stores it in latestUpdate, refreshes the version label and immediately
 * runs updateApp. updateApp either opens a confirm dialog or shows a toast, and confirming the
 * dialog starts a DownloadTask through DownloadRunner unless the previous task is still running.
 * The update button reads latestUpdate, so it does nothing until a fetch has succeeded.
 */
package com.tormevex.ytata;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.download.core.task.DownloadRunner;
import com.download.core.task.DownloadTask;
import com.tormevex.ytool.YToolActivity;
import com.tormevex.ytool.market.MarketHelper;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.settings.AppUpdate;
import com.tormevex.ytool.settings.AppUpdateDataMan;
import com.tormevex.ytool.settings.SettingsForwardHelper;
import com.tormevex.ytool.user.UserManager;
import com.tormevex.ytool.util.AppUtil;
import com.tormevex.ytool.util.ConfirmDialog;
import com.tormevex.ytool.util.ToastUtil;

public class SettingActivity extends YToolActivity {

	private View updateAppButton;

	private View clearCacheButton;
	/**
	 * Shared by the fetch callback, the update button and downloadApp; null until the first
	 * successful fetch, which is why the button checks it.
	 */
	AppUpdate latestUpdate;

	private TextView updateInfoText;

	/**
	 * Remembered so that a second confirm while the download is still running shows a toast
	 * instead of starting a parallel download.
	 */
	private DownloadTask downloadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		updateAppButton = this.findViewById(R.id.updateAppBtn);
		updateInfoText = (TextView) this.findViewById(R.id.updateInfo);

		clearCacheButton = this.findViewById(R.id.clearCacheBtn);
		clearCacheButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show(SettingActivity.this, "已清除");
			}
		});

		updateAppButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (latestUpdate != null)
					updateApp(latestUpdate);
			}
		});

		View exitBtn = findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UserManager.getInstance().logout();
				ToastUtil.show("退出成功！");
				finish();
			}
		});

		// The exit button is only shown to a logged-in user
		if (UserManager.getInstance().getCurrentUser() != null) {
			exitBtn.setVisibility(View.VISIBLE);
		}

		findViewById(R.id.feedbackBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingsForwardHelper.toFeedToMeActivity(SettingActivity.this);
			}
		});

		findViewById(R.id.marketBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MarketHelper.openMarket(SettingActivity.this);
			}
		});

	}

	public void updateAppVersion() {
		AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(
				new HttpModuleHandleListener() {
					@Override
					public void onFail(Object target, String msg) {
					}

					@Override
					public void onComplete(Object target, Object parseTarget) {
						// The cast assumes listAppUpdate delivers an AppUpdate as the parse
						// target. Because updateApp follows, each successful fetch prompts the
						// user with either the dialog or the toast.
						latestUpdate = (AppUpdate) parseTarget;
						setUpdateVersionLabel();
						updateApp(latestUpdate);

					}
				});
	}

	public void setUpdateVersionLabel() {
		if (latestUpdate != null) {
			int newVerCode = latestUpdate.getVerCode();
			String ver = latestUpdate.getVer();
			// isNewVersion compares the fetched version code with the installed app's, so the
			// label shows either the new version name or the up-to-date text.
			if (AppUtil.isNewVersion(newVerCode, SettingActivity.this)) {
				updateInfoText.setText("发现新版本" + ver);
			} else {
				updateInfoText.setText("已是最新版本");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate makes every return to the screen re-check for
		// updates.
		updateAppVersion();
	}

	public void updateApp(AppUpdate update) {
		if (AppUtil.isNewVersion(update.getVerCode(), SettingActivity.this)) {
			Log.d("sp", "isUpdate:");
			showUpdateDialog(update);
		} else {
			ToastUtil.show("当前已是最新版本");
		}
	}

	private void showUpdateDialog(final AppUpdate update) {
		String msg = update.getRemark();
		// The title joins the update title and its numeric version code, e.g. title "X" with code
		// 12 yields the prefix followed by "X 12".
		String dialogTitle = "发现新版本：" + update.getTitle() + " "
				+ update.getVerCode();
		ConfirmDialog.show(dialogTitle, msg, "升级", "取消", this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String fileName = update.getTitle() + " "
								+ update.getVerCode();
						downloadApp(fileName);
					}

				});
	}

	public void downloadApp(String fileName) {
		// A new task is made when none exists yet or the last one has finished; only a
		// still-running task blocks it.
		if (downloadTask == null || !downloadTask.isRunning()) {
			// The URL comes from latestUpdate rather than from the dialog's AppUpdate; through
			// updateApp(latestUpdate) they are the same object.
			downloadTask = new DownloadTask(latestUpdate.getUrl(), "书香课堂");
			new DownloadRunner(this, downloadTask).start();
		} else {
			ToastUtil.show(this, "已在下载了，请稍后!");
		}
	}

}
