package com.lf.mm.activity.content.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WalletMoneyReceiver extends BroadcastReceiver {
    private WalletPage page;

    WalletMoneyReceiver(WalletPage page) {
        this.page = page;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        page.refresh();
    }
}
