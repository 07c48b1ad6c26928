/*
 * Runs the app's main screen: a four-page HomeViewPager with a bottom row of four tabs. Tapping a
 * tab moves the pager. The pager's page-change callback then greys every tab and highlights the
 * selected one. onCreate stores the activity in the static instance field and registers static
 * finish and share callbacks on the reader, book and baike screens; the finish callbacks read that
 * field back. The first onResume starts an update check, which can lead to a confirm dialog and an
 * APK DownloadTask, and hides the loading overlay after 400 ms. Back must be pressed twice within
 * two seconds to leave.
 */
package com.tormevex.ytata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.download.core.task.DownloadRunner;
import com.download.core.task.DownloadTask;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.ytata.share.ShareDialog;
import com.tormevex.ytool.ShareListener;
import com.tormevex.ytool.baike.BaikeActicle;
import com.tormevex.ytool.baike.BaikeDetailActivity;
import com.tormevex.ytool.book.BookBrowserActivity;
import com.tormevex.ytool.common.dta.HttpModuleHandleListener;
import com.tormevex.ytool.common.dta.SuperDataMan;
import com.tormevex.ytool.market.MarketHelper;
import com.tormevex.ytool.read.ReadActicle;
import com.tormevex.ytool.read.ReadBrowserActivity;
import com.tormevex.ytool.settings.AppUpdate;
import com.tormevex.ytool.settings.AppUpdateDataMan;
import com.tormevex.ytool.util.ConfirmDialog;
import com.tormevex.ytool.util.NetworkUtil;
import com.tormevex.ytool.util.ToastUtil;

public class Tabhome extends ETNoBackFragmentActivity {

	private HomeViewPager homePager;
	
	private TextView indexTab1Text,indexTab2Text,indexTab3Text,indexTab4Text;
	
	private ImageView indexTab1Icon, indexTab2Icon, indexTab3Icon,
			indexTab4Icon;
	
	/**
	 * lastOffset, currentPage and the width fields hold layout and position state; currentPage is
	 * refreshed on every page selection.
	 */
	private int lastOffset=0;
	private int currentPage=0;
	private int screenQuarterWidth;
	private int tabsWidth;

	/**
	 * Starts at 0, so the first back press always satisfies now - 0 > 2000 and only shows the
	 * hint.
	 */
	private long lastBackPressTime = 0l;
	private View indexTab1, indexTab2, indexTab3, indexTab4;
	
	/**
	 * Makes the update check and the overlay removal in onResume run once per activity instance,
	 * not on every return to the screen.
	 */
	private boolean firstResume=true;
	Handler handler=new Handler();
	
	AppUpdate appUpdate;
	View loadingView;
	/**
	 * Kept between calls so downloadApp can see whether an earlier download is still running.
	 */
	private DownloadTask downloadTask;
	private SystemBarTintManager statusBarTint;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Above KITKAT_WATCH the window colors the status bar itself. On KitKat the bars are made
		// translucent and the SystemBarTintManager is given the color instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				getWindow().setStatusBarColor(Color.parseColor("#5F0E12"));
			} else {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				statusBarTint = new SystemBarTintManager(this);
				statusBarTint.setTintColor(Color.parseColor("#5F0E12"));
				statusBarTint.setStatusBarTintEnabled(true);
			}
		}
		
		setContentView(R.layout.tabhome);
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must be set before the finish callbacks below can fire, because they look the activity
		// up through getInstance().
		instance=this;
		
		loadingView=findViewById(R.id.prevLoading);
		
		homePager=(HomeViewPager) findViewById(R.id.tabhomepager);
		
		homePager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		indexTab1Icon = (ImageView) findViewById(R.id.index_tab1_img);
		indexTab2Icon = (ImageView) findViewById(R.id.index_tab2_img);
		indexTab3Icon = (ImageView) findViewById(R.id.index_tab3_img);
		indexTab4Icon = (ImageView) findViewById(R.id.index_tab4_img);
		
		indexTab1 = findViewById(R.id.index_tab1);
		indexTab2 = findViewById(R.id.index_tab2);
		indexTab3 = findViewById(R.id.index_tab3);
		indexTab4 = findViewById(R.id.index_tab4);
		
		// Each listener's index matches a pager position (0 to 3), so a tab tap selects the page
		// drawn under it.
		indexTab1.setOnClickListener(new MyOnClickListener(0));
		indexTab2.setOnClickListener(new MyOnClickListener(1));
		indexTab3.setOnClickListener(new MyOnClickListener(2));
		indexTab4.setOnClickListener(new MyOnClickListener(3));
		
		
		indexTab1Text = (TextView) findViewById(R.id.index_tab1_text);
		indexTab2Text = (TextView) findViewById(R.id.index_tab2_text);
		indexTab3Text = (TextView) findViewById(R.id.index_tab3_text);
		indexTab4Text = (TextView) findViewById(R.id.index_tab4_text);
	
		// Integer division drops the remainder, so tabsWidth can fall short of the display width
		// by up to 3 px; for example, a width of 1081 gives 270 and 1080.
		screenQuarterWidth=getWindowManager().getDefaultDisplay().getWidth()/4;
		tabsWidth=screenQuarterWidth*4;
		
		homePager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
		// With four pages there are at most three others, so a limit of 4 keeps every page's
		// fragment alive while switching tabs.
		homePager.setOffscreenPageLimit(4);
		
		// These callbacks are static on the other activities and outlive this one. When one of
		// those screens finishes with no live Tabhome, it opens the main screen itself. The
		// context it passes is cast to Activity, so it must be one.
		BookBrowserActivity.setFinishListener(new BookBrowserActivity.BookFinishListener(){

			@Override
			public void finish(Context context) {
				
				Tabhome tabhome = Tabhome.getInstance();
				if(tabhome == null || tabhome.isFinishing()){
					ForwardHelper.toMain((Activity) context);
				}
				
			}
			
		});
		
		ReadBrowserActivity.setFinishListener(new ReadBrowserActivity.ReadFinishListener(){

			@Override
			public void finish(Context context) {
				
				Tabhome tabhome = Tabhome.getInstance();
				if(tabhome == null || tabhome.isFinishing()){
					ForwardHelper.toMain((Activity) context);
				}
				
			}
			
		});
		
		BaikeDetailActivity.setFinishListener(new BaikeDetailActivity.BaikeFinishListener(){

			@Override
			public void finish(Context context) {
				
				Tabhome tabhome = Tabhome.getInstance();
				if(tabhome == null || tabhome.isFinishing()){
					ForwardHelper.toMain((Activity) context);
				}
				
			}
			
		});
		
		setShareListeners();
	}
	
	/**
	 * Share URLs carry the article id, a type tag and the Uri-encoded title, so spaces or '&' in a
	 * title cannot break the query. Objects of another type get an empty title and the bare base
	 * URL.
	 */
	private void setShareListeners() {

		BaikeDetailActivity.setShareListener(new ShareListener() {

			@Override
			public void show(Object obj, Activity activity,
					View parent) {
				String title = "";
				String paper_url = "http://share.example";
				if (obj instanceof BaikeActicle) {
					BaikeActicle acticle = (BaikeActicle) obj;
					title = acticle.getTitle();
					paper_url = "http://share.example/ttshare.html?id="
							+ acticle.getId() + "&type=baike&title=" + Uri.encode(title);
				}
				new ShareDialog(activity, title, "baike", paper_url).show(
						parent, 0, 0, 0);
			}

		});
		
		ReadBrowserActivity.setShareListener(new ShareListener() {

			@Override
			public void show(Object obj, Activity activity,
					View parent) {
				String title = "";
				String paper_url = "http://share.example";
				if (obj instanceof ReadActicle) {
					ReadActicle acticle = (ReadActicle) obj;
					title = acticle.getTitle();
					paper_url = "http://share.example/ttshare.html?id="
							+ acticle.getId() + "&type=read&title=" + Uri.encode(title);
				}
				new ShareDialog(activity, title, "read", paper_url).show(
						parent, 0, 0, 0);
			}

		});
	}

	@Override
	public void onPause(){
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(firstResume){
			firstResume=false;
			
			updateAppVersion();
			
			// The 400 ms delay runs whether or not the update check has answered; it clears
			// fullscreen and removes the overlay so the tab UI shows.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					loadingView.setVisibility(View.GONE);
				}
				
			}, 400);
		}
		
	}
	
	
	
	/**
	 * Only onPageSelected does anything. It fires for tab taps and swipes alike, so it is the
	 * single place where tab styling is set.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		public MyOnPageChangeListener(){
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1,
				int arg2) {
			
		}
		@Override
		public void onPageSelected(int curPage) {
			
			// Every tab is first reset to its blurred icon and disabled colour, so exactly one tab
			// stays highlighted; a page index outside 0 to 3 would leave all four greyed.
			indexTab1Icon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye_blur));
			indexTab2Icon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei_blur));
			indexTab3Icon.setImageDrawable(getResources().getDrawable(R.drawable.faxian_blur));
			indexTab4Icon.setImageDrawable(getResources().getDrawable(R.drawable.wo_blur));
			
			indexTab1Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
			indexTab2Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
			indexTab3Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
			indexTab4Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
			
			switch(curPage){
			case 0:
				indexTab1Icon.setImageDrawable(getResources().getDrawable(R.drawable.zhuye));
				indexTab1Text.setTextColor(getResources().getColor(R.color.main_color));
				break;
			case 1:
				indexTab2Icon.setImageDrawable(getResources().getDrawable(R.drawable.fenlei));
				indexTab2Text.setTextColor(getResources().getColor(R.color.main_color));
				break;
			case 2:
				indexTab3Icon.setImageDrawable(getResources().getDrawable(R.drawable.faxian));
				indexTab3Text.setTextColor(getResources().getColor(R.color.main_color));
				break;
			case 3:
				indexTab4Icon.setImageDrawable(getResources().getDrawable(R.drawable.wo));
				indexTab4Text.setTextColor(getResources().getColor(R.color.main_color));
				break;
			}
			
			currentPage=curPage;
		}
		
	}
	
	/**
	 * Only moves the pager; the highlight is left to onPageSelected.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int position = 0;

		public MyOnClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			homePager.setCurrentItem(position);
		}
	};
	
	/**
	 * Switches to page 0, then sets tab 1's icon to the liebiao drawable and its text to the main
	 * colour directly.
	 */
	public void toIndex(){
		homePager.setCurrentItem(0);
		indexTab1Icon.setImageDrawable(getResources().getDrawable(R.drawable.liebiao));
		indexTab1Text.setTextColor(getResources().getColor(R.color.main_color));
	}

	/**
	 * Only USER_TYPE_LOGIN_CODE is acted on, and it returns to the first page whatever resultCode
	 * is; other request codes are only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("TAG", requestCode +" ： "+ resultCode);
		
		switch(requestCode){
		
		case Consts.USER_TYPE_LOGIN_CODE:
			toIndex();
			break;
		}
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Example: back pressed at t=10000 and t=11500. The first press gives 10000 > 2000, so the
	 * hint shows and 10000 is stored. The second gives 1500, so it falls through to super, which
	 * handles back normally. Keys other than back always reach super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// first back press within 2 seconds only shows a hint
			if (now - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", 1000).show();
				lastBackPressTime = now;

				return false;
			}

		}
		SuperDataMan.getPref(
				SuperDataMan.SETTING_PLAY_BACKGROUND, false);

		return super.onKeyDown(keyCode, event);
	}
	
	public void downloadApp(final String title){
		// While the current downloadTask reports isRunning() as true, no second download starts. appUpdate
		// is the object whose dialog led here, so it is already set.
		if (downloadTask != null && downloadTask.isRunning()) {
			ToastUtil.show(this, "已在下载了，请稍后!");
		} else {
			// appUpdate must already be set by updateAppVersion's callback; the runner gets the
			// application context, not this activity.
			downloadTask = new DownloadTask(appUpdate.getUrl(), "阅读助手");
			new DownloadRunner(getApplicationContext(), downloadTask).start();
		}
	}
	
	/**
	 * On success the result is stored in appUpdate, which downloadApp later reads, and then passed
	 * to updateApp. On failure the flow goes straight to MarketHelper.afterUpdateCheck.
	 */
	public void updateAppVersion() {
		AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(
				new HttpModuleHandleListener() {

					@Override
					public void onComplete(Object responder, Object obj) {
						
						appUpdate = (AppUpdate) obj;
						updateApp(appUpdate);
					}

					@Override
					public void onFail(Object responder, String error) {
						MarketHelper.afterUpdateCheck(Tabhome.this);
					}
				});
	}
	
	/**
	 * A null update ends here without calling afterUpdateCheck. A newer version shows the dialog
	 * at most once per day, because the flag is set right after showing it. If the version is not
	 * newer, or the dialog was already shown today, MarketHelper.afterUpdateCheck runs instead.
	 */
	public void updateApp(AppUpdate update){
		if(update!=null){
			if(NetworkUtil.isNewVersion(update.getVerCode(),this)){
				if(!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()){
					showUpdateDialog(update);
					AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
				}else{
					MarketHelper.afterUpdateCheck(this);
				}
			}else{
				MarketHelper.afterUpdateCheck(this);
			}
		}
	}
	
	/**
	 * Only the confirm button has a handler here; it starts the download through downloadApp.
	 */
	private void showUpdateDialog(final AppUpdate update) {

		ConfirmDialog.show("发现新版本：" + update.getTitle() + " "
				+ update.getVerCode(), update.getRemark(), "升级",
				"取消", this, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						downloadApp(update.getTitle() + " " + update.getVerCode());
					}
				});

	}

	/**
	 * Set in onCreate and not reset in this class, so it can point at an activity that is
	 * finishing; the finish callbacks check isFinishing() for that case.
	 */
	public static Tabhome instance=null;
	
	public static Tabhome getInstance(){
		
		return instance;
	}
	
}
