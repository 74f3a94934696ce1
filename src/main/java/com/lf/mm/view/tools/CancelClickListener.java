/*
 * Closes the owning ProgressUpdateDialog when its cancel button is tapped; dismiss does nothing
 * unless the dialog is showing.
 */
package com.lf.mm.view.tools;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private ProgressUpdateDialog dialog;

    CancelClickListener(ProgressUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        this.dialog.dismiss();
    }
}
