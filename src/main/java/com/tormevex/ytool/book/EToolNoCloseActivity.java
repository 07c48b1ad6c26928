/*
 * Base activity for the book screens, adding a single spinner overlay, MobclickAgent page and
 * session tracking keyed by class name, and a finish hook. onResume and onPause bracket each
 * visible period with matching start and end calls under the same identity. finish also notifies
 * BookForwardHelper, while superFinish closes the screen without that step.
 */
package com.tormevex.ytool.book;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("deprecation")
public class EToolNoCloseActivity extends Activity {

	SpinningProgressView progressView = null;

	protected void onCreate(Bundle saveInsanceState) {
		super.onCreate(saveInsanceState);
	}

	public void showSpiningProgressView(Context context, View view) {
		// At most one spinner exists; a second show while one is attached is ignored.
		if (progressView == null) {
			progressView = new SpinningProgressView(context);
			progressView.attachTo(view);
		}
	}

	public void removeSpinningProgressView() {
		// The field is cleared even when nothing was attached, so the next show creates a fresh
		// spinner.
		if (progressView != null)
			progressView.detach();
		progressView = null;
	}

	@Override  
	protected void onResume() {
		super.onResume();
		try {
			// Exceptions from the tracking calls are swallowed so the lifecycle continues.
			MobclickAgent.onPageStart(getIdentity());
			MobclickAgent.onResume(this);
		} catch (Exception e) {}
	}  

	@Override  
	protected void onPause() {  
		super.onPause();
		try {
			MobclickAgent.onPageEnd(getIdentity());
			MobclickAgent.onPause(this);
		} catch (Exception e) {}
	}  

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after the activity is already marked as finishing.
		BookForwardHelper.finish(this);
	}

	public void superFinish(){
		super.finish();
	}


	/**
	 * Its signature suits an android:onClick handler, so a layout button can close the screen
	 * through the finish hook.
	 */
	public void loginBack(View v) {
		finish();
	}
	
	public String getIdentity() {
		// Screens are reported under their full class name unless a subclass overrides this.
		return this.getClass().getName();
	}
	
}
