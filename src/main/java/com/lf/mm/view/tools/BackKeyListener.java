package com.lf.mm.view.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private final Context context;

    /**
     * @param waitDialog
     * @param context 对话框所属的Activity
     */
    BackKeyListener(WaitDialog waitDialog, Context context) {
        this.context = context;
    }

    /**
     * 首次按下返回键时结束所属的Activity
     * @param dialogInterface  对话框
     * @param keyCode 键盘的键码值
     * @param event  KeyEvent代表了键盘操作事件
     * @return 始终返回false，不拦截按键
     */
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key finishes the Activity only once. context must be an
        // Activity, or the cast fails.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ((Activity) this.context).finish();
        }
        return false;
    }
}
