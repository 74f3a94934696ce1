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
        // The bar replaces both buttons before the download starts, so neither button can start it
        // again.
        this.dialog.processLayout.setVisibility(View.VISIBLE);
        this.updateButton.setVisibility(View.GONE);
        this.cancelButton.setVisibility(View.GONE);
        this.dialog.startDownload();
    }
}
