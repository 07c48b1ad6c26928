package com.tormevex.tbook.local.browser;

import com.tormevex.tbook.local.SettingDialog;
import com.tormevex.tbook.local.util.BrightnessUtil;

class ActivitySettingsListener implements SettingDialog.SettingDialogListener {


    ActivitySettingsListener(TxtLocalBookBrowserActivity activity1) {
        activity = activity1;
    }

    @Override
    public void changeSystemBright(Boolean state, float brightness) {
        if (!state) {
            BrightnessUtil.setBrightness(activity, brightness);
        } else {
            int bh =  BrightnessUtil.getSystemBrightness(activity);
            BrightnessUtil.setSystemBrightness(activity, bh);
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
