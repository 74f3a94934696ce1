package com.lf.mm.activity.content;

import android.os.Handler;
import android.os.Message;

/**
 * MainActivity's handler, shared with the home tab: message 2 (a tap on the home tab's avatar)
 * shows the "me" tab.
 */
final class MainActivityHandler extends Handler {
    private MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            activity.viewPager.setCurrentItem(2, true);
        }
    }
}
