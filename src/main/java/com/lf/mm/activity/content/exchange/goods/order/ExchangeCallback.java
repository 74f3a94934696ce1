/*
 * Receives the outcome of an exchange request for the order screen. On failure it hides the wait
 * dialog and shows the error text. On success it records an analytics event with the goods id and
 * the chosen option id, then opens the success screen and closes the order screen.
 */
package com.lf.mm.activity.content.exchange.goods.order;

import android.content.Intent;
import android.widget.Toast;

import com.lf.mm.activity.content.exchange.ExchangeSuccessActivity;
import com.lf.mm.control.callback.RequestCallback;
import com.umeng.analytics.MobclickAgent;

final class ExchangeCallback implements RequestCallback {
	private GoodsOrderActivity activity;
	private final String goodsId;

	ExchangeCallback(GoodsOrderActivity activity, String goodsId) {
		this.activity = activity;
		this.goodsId = goodsId;
	}

	@Override
	public final void onError(int code, String message) {
		// Skips all UI work once the screen's onDestroy has run.
		if (!this.activity.destroyed) {
			this.activity.loadingDialog.dismiss();
			Toast.makeText(this.activity, "兑换失败:"+message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onSuccess(Object result) {
		if (!this.activity.destroyed) {
			MobclickAgent.onEvent(activity, "convert_croduct_accomplish", "type 3"+"_id "+goodsId+"_id "+activity.selectedElement.getId());
			this.activity.loadingDialog.dismiss();
			Intent intent = new Intent(this.activity,
					ExchangeSuccessActivity.class);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
