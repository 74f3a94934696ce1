/*
 * Screen for withdrawing balance to an Alipay account. onCreate reads an optional fixed amount
 * from the intent extra "exchange_value_key"; if it is missing, the user picks an amount from a
 * grid dialog. The amount is compared with the MoneyManager balance to set balanceEnough, which is
 * the first gate on the confirm click. Confirm then needs a non-empty account that passes
 * isValidPayId and a live connection. Only then does it open a confirm dialog filled with an
 * ExchangeInfo built from the shown amount and the account text.
 */
package com.lf.mm.activity.content.exchange;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.activity.content.adapter.ExchangeValueAdapter;
import com.lf.mm.activity.login.editText.PayIdCheckEditText;
import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import lf.view.tools.ToastHelper;

/**
 * 提现支付宝页面.<br>
 */
public class ExchangePayActivity extends QuickActivity implements OnClickListener{
	/** 兑换金额的额度选择器. */
	private RelativeLayout layoutSelectValue;
	/** 输入支付宝账号的EDITTEXT.*/
	private PayIdCheckEditText accountEditText;
	/** 提示补丁. */
	private ToastHelper toastHelper;
	/** 选择兑换金额的DIALOG.*/
	Dialog exchangeDialog;
	/** 兑换按钮. */
	private Button confirmButton;
	/** 上下文.*/
	private Context context;
	/** 兑换金额.*/
	int exchangeValue;
	/** 判断余额是否足够. */
	boolean balanceEnough = false;
	/** 是否允许选择兑换金额(未传入固定金额).*/
	private boolean valueSelectable;

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_exchange_pay"));
		toastHelper = new ToastHelper();
		//初始化标题
		TextView titleTextView = (TextView) findViewById(ResourceUtil.getViewId(this, "text_head_title"));
		titleTextView.setText("提现支付宝");
		layoutSelectValue = (RelativeLayout) $("layout_selsect_value");
		confirmButton = (Button) $("login_btn_sure");
		accountEditText = (PayIdCheckEditText) $("login_edittext_phone");
		accountEditText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		layoutSelectValue.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		$("login_image_key_phone_delect").setOnClickListener(this);
		getIntent().getStringExtra("exchange_goods_key");
		String value = getIntent().getStringExtra("exchange_value_key");
		// A missing extra makes the amount selectable; in that case exchangeValue keeps its
		// default of 0 until a pick changes it.
		valueSelectable = (value == null);
		if(!valueSelectable){//兑换金额固定.
			// The extra must be a whole number: "50" parses, but "10.5" or an empty string throws
			// NumberFormatException.
			exchangeValue = Integer.parseInt(value);
			TextView textView = (TextView) $("text_exchange_value");
			textView.setText(value+"元");
			$("login_image_key_value_delect").setVisibility(View.GONE);
		}else {//兑换金额允许选择,初始化金额选择窗口.
			createValueDialog();
		}
		new WaitDialog(ExchangePayActivity.this, "数据加载中...", true, true);
		String amount = MoneyManager.getInstance(context).getBalance();
		// The balance string is parsed as a float. Example: a fixed value of 50 against a balance
		// of "30.5" gives 50 > 30.5, so the button turns grey and reads "余额不足  ￥30.5". With a
		// selectable amount, 0 is compared, so any non-negative balance passes.
		if(exchangeValue > Float.valueOf(amount)){//余额不足
			confirmButton.setBackgroundColor(0xff777777);
			confirmButton.setText("余额不足  ￥"+amount);
			balanceEnough = false;
		}else {//余额充足
			// balanceEnough is the only gate for the confirm click; a picked amount decides it again
			// in its value listener.
			balanceEnough = true;
		}
		//设置返回按钮
		findViewById(ResourceUtil.getViewId(this, "image_head_back")).setOnClickListener(new ExchangePayBackListener(this));
	}

	/**
	 * 创建兑换金额选择DIALOG.
	 * @return 兑换金额选择DIALOG.
	 */
	private Dialog createValueDialog(){
		// Each call builds a new dialog and adapter; onClick keeps the first one in exchangeDialog
		// so later taps reuse it.
		Dialog dialog = new Dialog(context, ResourceUtil.getStyleId(context, "style_ssmm_select_value_dialog"));
		View view = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_view_dialog_exchange_value"), null);
		GridView gridView = (GridView) view.findViewById(ResourceUtil.getViewId(context, "dialog_grideview"));
		gridView.setAdapter(new ExchangeValueAdapter(context, new ExchangeValueClickListener(this)));
		dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Taps on the selector do nothing when the amount came fixed from the intent.
		if(v == layoutSelectValue){//选择兑换金额
			if(valueSelectable){
				if(exchangeDialog == null){
					exchangeDialog = createValueDialog();
				}
				exchangeDialog.show();
			}
		}else if(v == confirmButton){//确认兑换
			// Returns before any input checks, so a short balance gives no toast from this method.
			if(!balanceEnough){//余额不足，不能提现..
				return;
			}
			if((accountEditText.getText() == null) || accountEditText.getText().toString().equals("")){
				toastHelper.showToast(context, getString(ResourceUtil.getStringId(context, "login_username_empty")), Toast.LENGTH_SHORT);
			}else {
				// An account that fails isValidPayId falls through with no message from this
				// method.
				if(accountEditText.isValidPayId()){
					if(NetWorkManager.getInstance(context).isConnected()){
						ExchangeConfirmDialog dialog = new ExchangePayConfirmDialog(this, this);
						ExchangeInfo exchange = new ExchangeInfo();
						exchange.setValueLabel("兑换金额：");
						// The amount shown in the confirm dialog is copied from the displayed
						// label, not from exchangeValue.
						exchange.setValueText(((TextView)$("text_exchange_value")).getText().toString());
						exchange.setAccountLabel("支 付 宝：");
						exchange.setAccountText(accountEditText.getText().toString());
						dialog.setExchangeInfo(exchange);
						dialog.show();
					}else {
						toastHelper.showToast(context, getString(ResourceUtil.getStringId(context, "web_disconnect")), Toast.LENGTH_SHORT);
					}
				}
			}
		}else if(v == $("login_image_key_phone_delect")){
			// Clears the account field for the delete icon next to it.
			accountEditText.setText("");
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking, paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Begins the analytics session that onPause ends.
		MobclickAgent.onResume(this);
	}

}
