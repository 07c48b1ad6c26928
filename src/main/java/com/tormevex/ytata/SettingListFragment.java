/*
 * Fragment listing rows that each lead elsewhere: two book lists, feedback, the app market, about,
 * sharing, settings and an update check. onCreateView wires these rows, starts a fetch of the
 * latest AppUpdate into latestUpdate, registers comment click handlers keyed by target class with
 * CommentDataMan, and loads a rotation animation. Unlike SettingActivity, the fetch only stores
 * its result, and the update dialog appears only when the check-update row is tapped. Confirming
 * that dialog starts a download through DownloadRunner unless one is already running.
 * showNewTipMark and hideNewTipMark switch a count badge on newTipText on and off.
 */
package com.tormevex.ytata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.download.core.task.DownloadRunner;
import com.download.core.task.DownloadTask;
import com.tormevex.tbook.online.yuwen.YuwenBookForwardHelper;
import com.tormevex.ytata.share.ShareDialog;
import com.tormevex.ytool.market.MarketHelper;
import com.tormevex.ytool.book.BookDetailActivity;
import com.tormevex.ytool.book.BookForwardHelper;
import com.tormevex.ytool.comment.Comment;
import com.tormevex.ytool.comment.CommentClickListener;
import com.tormevex.ytool.comment.CommentDataMan;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.read.ReadBrowserActivity;
import com.tormevex.ytool.settings.AppUpdate;
import com.tormevex.ytool.settings.AppUpdateDataMan;
import com.tormevex.ytool.settings.SettingsForwardHelper;
import com.tormevex.ytool.util.AppUtil;
import com.tormevex.ytool.util.ConfirmDialog;
import com.tormevex.ytool.util.ToastUtil;

public class SettingListFragment extends YTataFragment {

	private ImageView newTipImage;
	private TextView newTipText;
	private TextView secondaryText;
	private TextView footerText;
	/**
	 * Loaded in onCreateView with a linear interpolator, so each turn runs at constant speed
	 * instead of easing in and out.
	 */
	Animation rotateAnimation;
	private View headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; attaching here would add it twice.
		View root = inflater.inflate(R.layout.wo, container, false);
		newTipText = (TextView) root.findViewById(R.id.newTipText);
		root.findViewById(R.id.myBookRL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BookForwardHelper.toMyBookActivity(getActivity());
			}
		});

		root.findViewById(R.id.myBookRL2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YuwenBookForwardHelper.toMyBookActivity(getActivity());
			}
		});


		root.findViewById(R.id.userCallBackRL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingsForwardHelper.toFeedToMeActivity(getActivity());
			}
		});

		root.findViewById(R.id.yingyongMarketRL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MarketHelper.openMarket(getActivity());
			}
		});

		root.findViewById(R.id.checkUpdateRL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The tap is ignored until the fetch started below succeeds; since onFail does
				// nothing, a failed fetch leaves the row inert.
				if (latestUpdate != null) {
					updateApp(latestUpdate);
				}
			}
		});

		root.findViewById(R.id.aboutRL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SettingsForwardHelper.toFeedActivity(getActivity());
			}
		});

		final View shareRow = root.findViewById(R.id.shareRL);
		shareRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				new ShareDialog(getActivity(), "书香课堂", "", "http://share.example/download.html")
						.show(shareRow, 0, 0, 0);
			}
		});

		root.findViewById(R.id.settingRL).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				toSetting(view);
			}
		});

		// the "check update" row needs the latest update at hand
		updateAppVersion();
		registerCommentHandlers();

		rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.play_rotate);
		rotateAnimation.setInterpolator(new LinearInterpolator());


		return root;
	}

	private void registerCommentHandlers() {

		// Book comments carry their target id as a string, which is parsed to a long; a
		// non-numeric id throws NumberFormatException, which is caught, so the tap simply does
		// nothing.
		CommentDataMan.getInstance().registerListener("book", new CommentClickListener() {
			@Override
			public void handleClick(Comment comment) {
				try {
					BookDetailActivity.openBookDetail(
							Long.parseLong(comment.getTargetId()),
							getActivity());
				} catch (NumberFormatException e) {
				}
			}

			@Override
			public void handleClick(String targetClass, Long targetId) {
				try {
					BookDetailActivity.openBookDetail(targetId, getActivity());
				} catch (NumberFormatException e) {
				}
			}
		});

		// Registered with empty bodies, so clicks on audio-targeted comments lead nowhere from
		// here.
		CommentDataMan.getInstance().registerListener("audio", new CommentClickListener() {
			@Override
			public void handleClick(Comment comment) {
			}

			@Override
			public void handleClick(String targetClass, Long targetId) {
			}
		});

		CommentDataMan.getInstance().registerListener("read", new CommentClickListener() {
			@Override
			public void handleClick(Comment comment) {
				// This handler catches any Exception, wider than the book handler, so a bad id or
				// a failure while opening the reader is silently dropped.
				try {
					ReadBrowserActivity.open(
							Long.parseLong(comment.getTargetId()),
							getActivity());
				} catch (Exception e) {
				}
			}

			@Override
			public void handleClick(String targetClass, Long targetId) {
				try {
					ReadBrowserActivity.open(targetId, getActivity());
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Written only by the fetch callback and read by the check-update row and downloadApp; null
	 * until the first successful fetch.
	 */
	AppUpdate latestUpdate;

	public void playAnimate() {
	}

	public void toSetting(View view) {
		ForwardHelper.toSettingActivity(getActivity());
	}

	public void toMarket(View view) {
		MarketHelper.openMarket(getActivity());
	}

	public void toFeedBack(View view) {
		SettingsForwardHelper.toFeedToMeActivity(getActivity());
	}

	public void updateApp(AppUpdate update) {
		if (AppUtil.isNewVersion(update.getVerCode(), getActivity())) {
			showUpdateDialog(update);
		} else {
			ToastUtil.show(getActivity(), "当前已是最新版本");
		}
	}

	private void showUpdateDialog(final AppUpdate update) {
		String msg = update.getRemark();
		String dialogTitle = "发现新版本：" + update.getTitle() + " "
				+ update.getVerCode();
		ConfirmDialog.show(dialogTitle, msg, "升级", "取消",
				getActivity(), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String fileName = update.getTitle() + " "
								+ update.getVerCode();
						downloadApp(fileName);
					}

				});
	}

	/**
	 * Kept between confirms so this fragment runs at most one update download at a time; a
	 * finished task is replaced on the next confirm.
	 */
	private DownloadTask downloadTask;

	public void downloadApp(String fileName) {
		// A new task is started when none exists or the previous one is no longer running;
		// otherwise the user gets a wait toast.
		if (downloadTask == null || !downloadTask.isRunning()) {
			downloadTask = new DownloadTask(latestUpdate.getUrl(), "书香课堂");
			new DownloadRunner(getActivity(), downloadTask).start();
		} else {
			ToastUtil.show(getActivity(), "已在下载了，请稍后!");
		}
	}

	public void updateAppVersion() {
		AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new HttpModuleHandleListener() {
			@Override
			public void onFail(Object target, String msg) {
			}

			@Override
			public void onComplete(Object target, Object parseTarget) {
				// This callback only stores the result and shows no dialog, so opening the
				// fragment never prompts the user by itself.
				latestUpdate = (AppUpdate) parseTarget;
			}
		});
	}

	public void showNewTipMark(int num) {
		// nums stays null for num below 1, and in that case the badge is left exactly as it was.
		String nums = null;

		// For example, num 5 shows "5", 99 shows "99", and 150 shows "99+", which keeps the badge
		// short.
		if (num >= 1) {
			nums = String.valueOf(num);
			// Counts above 99 are shown as "99+"
			if (num > 99) {
				nums = "99+";
			}
			// The reminder background is set together with the text, so the badge only looks
			// active while it holds a count.
			newTipText.setBackgroundResource(R.drawable.talkmsg_remind);
			newTipText.setText(nums);
		}
	}

	public void hideNewTipMark() {
		// Clearing the text and restoring the plain background undoes showNewTipMark; a count of 0
		// alone does not clear the badge, so callers use this method.
		newTipText.setText("");
		newTipText.setBackgroundResource(R.drawable.talkmsg);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
