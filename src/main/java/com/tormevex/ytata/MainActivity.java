/*
 * Splash screen: it opens a statistics session, tags it with the current user when one is logged
 * in, shows a full-screen layout and starts a server fetch of ad configuration. One second later a
 * posted task forwards to the main screen and finishes this activity. onDestroy removes that
 * pending task, clears the static instance if it still points here and drops the fullscreen flag.
 */
package com.tormevex.ytata;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.ytool.user.User;
import com.tormevex.ytool.user.UserManager;

public class MainActivity extends YTataActivity {

    /**
     * Assigned at the end of onCreate, so it refers to the most recently created instance; that one
     * clears it in onDestroy.
     */
    static MainActivity instance;

    TextView copyrightText;
    private Handler handler = new Handler();
    int maxAlpha = 0xff;
    int minAlpha = 0x0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	StatGraph.openSession();
	User user = UserManager.getInstance().getCurrentUser();
	if (user != null) {
	    StatGraph.setUser(user.getOpenId(), user.getLoginType(),
		    user.getNickname());
	}

	getWindow()
	.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	// The window flag and the no-title feature are set before super.onCreate and setContentView,
	// because a window feature has to be requested before content is added.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);
	loadAdConfigs();

	copyrightText = (TextView) findViewById(R.id.start_welcome_copyright);

	handler.postDelayed(new Runnable() {
	    @Override
	    public void run() {
		loginFoward();
	    }

	}, 1000);

	instance = this;
    }

    private void loadAdConfigs() {
	// Both callbacks are empty, so the result of the fetch is not used here.
	AdMgr.getAdMgr().loadAdConfigsFromServer(new HttpModuleHandleListener() {
	    @Override
	    public void onFail(Object tag, String msg) {
	    }

	    @Override
	    public void onComplete(Object tag, Object data) {
	    }
	});
    }

    public void loginFoward() {
	ForwardHelper.toMain(this);
	finish();

    }

    @Override
    protected void onDestroy() {
	// Left before the second passed: the main screen is not opened.
	handler.removeCallbacksAndMessages(null);
	if (instance == this)
	    instance = null;
	getWindow().clearFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	super.onDestroy();
    }

}
