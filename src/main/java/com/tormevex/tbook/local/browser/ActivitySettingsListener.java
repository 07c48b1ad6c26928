/*
 * Applies choices from the setting dialog to the activity: brightness goes through BrightnessUtil,
 * while font size and background theme go to the activity's book controller.
 */
package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.SettingDialog;
import com.tormevex.tbook.local.util.BrightnessUtil;

class ActivitySettingsListener implements SettingDialog.SettingDialogListener {


    ActivitySettingsListener(TxtLocalBookBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void changeSystemBright(Boolean state, float brightness) {
        // A false state applies the given brightness to the activity; true ignores that value and
        // reapplies the current system brightness.
        if (!state) {
            BrightnessUtil.setBrightness(activity, brightness);
        } else {
            BrightnessUtil.setSystemBrightness(activity, BrightnessUtil.getSystemBrightness(activity));
        }
    }

    @Override
    public void changeFontSize(int fontSize) {
        activity.bookController.setTextSize(fontSize);

    }

    @Override
    public void changeBookBg(int type) {
        activity.bookController.applyTheme(type);
    }

    final TxtLocalBookBrowserActivity activity;
}
