/*
 * A dialog whose content is inflated anew at each show from the ExchangeInfo set before. OK and
 * cancel both close it, and OK then calls the subclass's onConfirm. A subclass can call exchange
 * to send the request. It first asks for the products of the type, then requests the exchange of
 * the product whose amount equals the value. One shared callback dismisses the wait dialog and
 * then either opens the success screen or toasts the error.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.exchange.bean.ExchangeProduct;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the amount and account of an exchange; OK sends it through onConfirm, cancel closes.
 */
public abstract class ExchangeConfirmDialog extends Dialog implements View.OnClickListener {
	private ExchangeInfo exchangeInfo;
	private View okButton;

	public ExchangeConfirmDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		// A window feature must be requested before any content is set, so it is done here in the
		// constructor rather than in show.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public final void setExchangeInfo(ExchangeInfo exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}

	/** Sends the exchange shown. */
	abstract void onConfirm();

	@Override
	public void show() {
		// setExchangeInfo must be called before show, since every text is read from exchangeInfo
		// here.
		Context context = getContext();
		View view = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_view_dialog_exchange_confirm"), null);
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "txt_value_label"))).setText(exchangeInfo.getValueLabel());
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "txt_value_text"))).setText(exchangeInfo.getValueText());
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "txt_account_label"))).setText(exchangeInfo.getAccountLabel());
		((TextView) view.findViewById(ResourceUtil.getViewId(context, "txt_account_text"))).setText(exchangeInfo.getAccountText());
		// okButton is kept so onClick can tell OK from cancel, as both buttons share this dialog
		// as their listener.
		okButton = view.findViewById(ResourceUtil.getViewId(context, "btn_ok"));
		okButton.setOnClickListener(this);
		view.findViewById(ResourceUtil.getViewId(context, "btn_cal")).setOnClickListener(this);
		setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		super.show();
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == okButton) {
			onConfirm();
		}
	}

	/**
	 * Exchanges the product of the page type whose amount is the value, to the account shown; on
	 * success the success screen replaces the activity.
	 */
	final void exchange(final Activity activity, final String type, final int value) {
		final String account = exchangeInfo.getAccountText();
		final String userId = UserManager.getInstance(activity).getUser().getUserId();
		final WaitDialog waitDialog = new WaitDialog(activity, "正在兑换...", false, false);
		waitDialog.show();
		// This one callback ends both steps. Errors from the product lookup, a missing amount and
		// the exchange result all reach it, so each of them dismisses the wait dialog.
		final RequestCallback sent = new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				waitDialog.dismiss();
				MobclickAgent.onEvent(activity, "convert_croduct_accomplish", "type " + type + "_value " + value);
				activity.startActivity(new Intent(activity, ExchangeSuccessActivity.class));
				activity.finish();
			}

			@Override
			public void onError(int code, String message) {
				waitDialog.dismiss();
				Toast.makeText(activity, "兑换失败:" + message, Toast.LENGTH_SHORT).show();
			}
		};
		ExchangeRequestManager.getInstance(activity).requestProducts(type, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				for (ExchangeProduct product : ((GoodsInfo) result).getProducts()) {
					try {
						// Amounts are strings parsed as floats and compared with the int value, so
						// "50" and "50.0" both match 50. Only the first match is exchanged, with a
						// count of 1.
						if (Float.parseFloat(product.getAmount()) == value) {
							ExchangeRequestManager.getInstance(activity).requestExchange(userId, type,
									product.getProductId(), account, 1, sent);
							return;
						}
					} catch (NumberFormatException e) {
						// an amount that is no number matches no value
					}
				}
				// Reached only when no product matched, and reported with code -1 through the same
				// callback.
				sent.onError(-1, "没有" + value + "元的兑换项");
			}

			@Override
			public void onError(int code, String message) {
				sent.onError(code, message);
			}
		});
	}
}
