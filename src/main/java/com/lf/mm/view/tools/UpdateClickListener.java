package com.lf.mm.view.tools;

import android.view.View;
import android.widget.Button;

final class UpdateClickListener implements View.OnClickListener {
    private ProgressUpdateDialog dialog;
    private final Button updateButton;
    private final Button cancelButton;

    /**
     * 更新按钮点击监听
     * @param dialog
     * @param updateButton  更新按钮
     * @param cancelButton  取消按钮
     */
    UpdateClickListener(ProgressUpdateDialog dialog, Button updateButton, Button cancelButton){
        this.dialog = dialog;
        this.updateButton = updateButton;
        this.cancelButton = cancelButton;
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public final void onClick(View view){
        // 0 is VISIBLE and 8 is GONE. The bar replaces both buttons before the download starts, so
        // neither button can start it again.
        this.dialog.processLayout.setVisibility(0);
        this.updateButton.setVisibility(8);
        this.cancelButton.setVisibility(8);
        this.dialog.startDownload();
    }
}
