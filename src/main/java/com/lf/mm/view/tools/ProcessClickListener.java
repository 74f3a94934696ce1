/*
 * Restarts the download when the progress bar is tapped.
 */
package com.lf.mm.view.tools;

import android.view.View;

final class ProcessClickListener implements View.OnClickListener {
    private ProgressUpdateDialog dialog;

    ProcessClickListener(ProgressUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        // Taps mid-download (text such as "42%") are ignored; once progress 100 or -1 has replaced
        // the text, a tap calls startDownload.
        if (this.dialog.processText.getText() != null && !(this.dialog.processText.getText().toString().contains("%"))) {
            this.dialog.startDownload();
        }
    }
}
