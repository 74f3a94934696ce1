package com.lf.mm.activity.content.View;

import com.lf.mm.control.callback.RequestCallback;

/** The answer to one wallet page's data: handed to the page, or its fail view shown. */
final class WalletLoadCallback implements RequestCallback {
    private WalletPage page;
    private String type;

    WalletLoadCallback(WalletPage page, String type) {
        this.page = page;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result) {
        if (!page.released) {
            page.showData(type, result);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!page.released) {
            page.showFailure(type);
        }
    }
}
