/*
 * Shows the about screen with the app's version name read from PackageManager for this package;
 * the back icon finishes the screen.
 */
package com.tormevex.ytool.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.ytata.R;
import com.tormevex.ytool.YToolActivity;

/**
 * About: the app's name and version.
 */
public class FeedActivity extends YToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the lookup throws NameNotFoundException, the version label keeps whatever text the
        // layout gives it.
        try {
            String ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.aboutVersion)).setText("版本 " + ver);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
