/*
 * Shows the Alipay exchange page. The host activity supplies products through showCharges or
 * signals a failed load through showFailure. updateConfirmButton compares the selected product's
 * price with the user's available money and sets confirmEnabled. submitExchange checks that flag,
 * the account and name fields, the pay id and the network before opening AlipayExchangeDialog,
 * which reads this fragment's package-visible fields. onAttach needs the activity to be a
 * DataRequestListener, and onCreateView must run before showCharges or showFailure because they
 * use the views it finds.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.activity.content.exchange.AlipayOrderDialog;
import com.lf.mm.activity.content.exchange.AlipayOrderInfo;
import com.lf.mm.activity.login.editText.ExchangePayIdCheckEditText;
import com.lf.mm.control.exchange.bean.ExchangeProduct;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.view.tools.DataRefreshListener;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;

import lf.view.tools.ToastHelper;

import java.util.Collections;
import java.util.List;

public final class AlipayExchangeFragment extends Fragment {
	private GridView gridView;
	/**
	 * Set by showCharges; it is sent with the exchange request and written into the analytics
	 * label.
	 */
	String payChannel;
	EditText nameInput;
	ExchangePayIdCheckEditText accountInput;
	Button confirmButton;
	WaitDialog waitDialog;
	RequestFailView failView;
	/**
	 * Written by updateConfirmButton; the button itself stays clickable, and submitExchange does
	 * nothing while this is false.
	 */
	boolean confirmEnabled = false;
	ToastHelper messageToast;
	/**
	 * True from onDestroyView until the next onCreateView; the request callbacks check it before
	 * touching the UI.
	 */
	boolean destroyed;
	/**
	 * Null until showCharges runs, so updateConfirmButton does nothing before then.
	 */
	ChargeAdapter adapter;
	/**
	 * The attached activity, cast in onAttach; AlipayRefreshListener asks it to reload data.
	 */
	DataRequestListener host;
	/**
	 * The product at the adapter's selected position, refreshed on each updateConfirmButton call
	 * and read by the dialog and callback.
	 */
	ExchangeProduct selectedItem;

	/**
	 * 兑换项点击事件监听器
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AlipayItemClickListener(this);
	/**
	 * 兑换按钮点击事件监听器
	 */
	private View.OnClickListener clickListener = new AlipayConfirmListener(this);
	/**
	 * 点击重新加载
	 */
	private DataRefreshListener refreshListener = new AlipayRefreshListener(this);

	/**
	 * 根据当前选中的子并与可用话费比较，小于可用话费的则可兑换
	 */
	final void updateConfirmButton() {
		if (this.adapter != null) {
			// The index comes from the adapter, so the adapter's selection must be updated before
			// this runs for the button to match the highlighted cell.
			int idx = this.adapter.getSelectedPosition();
			String availableMoney = MoneyManager.getInstance(getActivity()).getMoneyInfo().getAvailableMoney();
			this.selectedItem = ((ExchangeProduct) adapter.getItem(idx));
			// Price and balance are compared as floats: price "10" with balance "9.5" disables
			// submitting, while equal values pass; a non-numeric string throws
			// NumberFormatException.
			if (Float.valueOf(selectedItem.getPrice())> Float.valueOf(availableMoney)) {
				confirmButton.setText(getResources().getString(ResourceUtil.getStringId(getActivity(),
						"ssmm_exchange_notsufficientfunds")));
				confirmButton.setBackgroundColor(getResources().getColor(
						ResourceUtil.getColorId(getActivity(), "ssmm_color_text_21")));
				confirmEnabled = false;

			} else {
				confirmButton.setText(getResources().getString(ResourceUtil.getStringId(getActivity(),
						"ssmm_exchange_sure")));
				confirmButton.setBackgroundDrawable(getResources().getDrawable(
						ResourceUtil.getDrawableId(getActivity(), "ssmm_welcome_btn_bg")));
				confirmEnabled = true;
			}
		}
	}

	/**
	 * 校验账号与姓名，通过后弹出兑换确认对话框
	 */
	static void submitExchange(AlipayExchangeFragment fragment) {
		// Checks run in this order: affordable product, non-empty account, non-empty name, valid
		// pay id, network. The first failed check ends the method.
		if (fragment.confirmEnabled) {
			if (fragment.accountInput.getText() != null && !fragment.accountInput.getText().toString().equals("")) {
				if (fragment.nameInput.getText() != null && !fragment.nameInput.getText().toString().equals("")) {
					// When the pay id is invalid, this method shows no message of its own.
					if (fragment.accountInput.isValidPayId()) {
						if (!NetWorkManager.getInstance(fragment.getActivity()).isConnected()) {
							fragment.messageToast.showToast(fragment.getActivity(),
									fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "web_disconnect")), Toast.LENGTH_SHORT);
						} else {
							// The order info is filled for display; the dialog reads the inputs
							// again when confirmed.
							AlipayOrderDialog dialog = new AlipayExchangeDialog(fragment, fragment.getActivity());
							AlipayOrderInfo orderInfo = new AlipayOrderInfo();
							orderInfo.setAmountLabel("兑换金额：");
							orderInfo.setAmount(fragment.selectedItem.getAmount());
							orderInfo.setAccountLabel("支付宝账号：");
							orderInfo.setAccount(fragment.accountInput.getText().toString());
							orderInfo.setName(fragment.nameInput.getText().toString());
							// 手续费 = 所需金额 - 兑换金额
							double fee = Double.parseDouble(fragment.selectedItem.getPrice())
									- Double.parseDouble(fragment.selectedItem.getAmount());
							// The fee line appears only when price exceeds amount; for example,
							// price "10.5" and amount "10" give a fee of 0.5, which replaces the x
							// in the note as "0.5".
							if (fee > 0.0) {
								orderInfo.setFee(String.valueOf(fee));
								orderInfo.setFeeNote("说明：小额兑换需收取x元手续费，大额兑换无需收取"
										.replace("x", String.valueOf(fee)));
							}
							dialog.setOrderInfo(orderInfo);
							dialog.show();
						}
					}
				} else {
					fragment.messageToast.showToast(fragment.getActivity(),
							fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "ssmm_exchange_alipay_name_null")), Toast.LENGTH_SHORT);
				}
			} else {
				fragment.messageToast.showToast(fragment.getActivity(),
						fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "ssmm_exchange_alipay_account_null")), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 页面回显刷新界面
	 */
	public final void refresh() {
		updateConfirmButton();
	}
	/**
	 * 显示兑换项
	 */
	public final void showCharges(String payChannel, GoodsInfo charges) {
		this.payChannel = payChannel;
		List charge = charges.getProducts();
		// Sorts the list returned by getProducts in place, smallest amount first.
		Collections.sort(charge, new AlipayChargeComparator(this));
		// A new adapter starts at position 0, so the smallest amount is selected by default; an
		// empty list makes getItem(0) in updateConfirmButton throw IndexOutOfBoundsException.
		adapter = new ChargeAdapter(getActivity(), charge);
		gridView.setAdapter(adapter);
		// Must come after the adapter is set, because it reads the selection from the adapter.
		updateConfirmButton();

		// failView is not hidden here; AlipayRefreshListener hides it before asking for a reload.
		gridView.setVisibility(View.VISIBLE);
		accountInput.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
		nameInput.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示失败页面
	 */
	public final void showFailure() {
		gridView.setVisibility(View.GONE);
		accountInput.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
		nameInput.setVisibility(View.GONE);
		failView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onAttach(Activity activity) {
		// Throws ClassCastException if the activity does not implement DataRequestListener.
		host = (DataRequestListener) activity;
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Reset so that callbacks arriving for a recreated view update the UI again.
		destroyed = false;
		waitDialog = new WaitDialog(getActivity(), getActivity().getString(
				ResourceUtil.getStringId(getActivity(), "exchange_mian_wait_message")),
				true, false);
		View view = inflater.inflate(ResourceUtil.getLayoutId(
				getActivity(), "ssmm_layout_exchange_alipay"), null);
		gridView = ((GridView) view.findViewById(ResourceUtil.getViewId(getActivity(),
				"exchange_alipay_grid")));
		// A transparent selector leaves ChargeAdapter's backgrounds as the only mark of the
		// selected cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(itemClickListener);
		accountInput = (ExchangePayIdCheckEditText) view
				.findViewById(ResourceUtil.getViewId(getActivity(), "exchange_alipay_phone"));
		nameInput = (EditText) view.findViewById(ResourceUtil.getViewId(getActivity(), "exchange_alipay_name"));
		accountInput.setHint(ResourceUtil.getStringId(getActivity(),
				"ssmm_exchange_typealipayaccount"));
		accountInput.setTextSize(16);
		accountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameInput.setHint(ResourceUtil.getStringId(getActivity(),
				"ssmm_exchange_alipayname"));
		nameInput.setTextSize(16);
		nameInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameInput.setTextColor(getActivity().getResources().getColor(ResourceUtil.getColorId(getActivity(), "color_text_5")));
		nameInput.setHintTextColor(getActivity().getResources()
		          .getColor(ResourceUtil.getColorId(getActivity(), "color_text_3")));
		nameInput.setEllipsize(TextUtils.TruncateAt.END);
		confirmButton = ((Button) view.findViewById(ResourceUtil.getViewId(getActivity(),
				"lexchange_alipay_sure")));
		confirmButton.setOnClickListener(clickListener);

		failView = ((RequestFailView) view.findViewById(ResourceUtil.getViewId(getActivity(),
				"exchange_telcharge_fail")));
		// Hidden until showFailure shows it; its refresh listener hides it again and asks the host
		// to reload.
		failView.setVisibility(View.GONE);
		failView.setRefreshListener(refreshListener);
		messageToast = new ToastHelper();
		return view;
	}

	@Override
	public final void onDestroyView() {
		// Pending request callbacks see this and return without touching views or dialogs.
		destroyed = true;
		super.onDestroyView();
	}
}
