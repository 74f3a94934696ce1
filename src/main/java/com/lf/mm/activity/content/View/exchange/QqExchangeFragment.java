/*
 * Shows the QQ exchange page. The host activity supplies products through showCharges or signals a
 * failed load through showFailure. updateConfirmButton compares the selected product's price with
 * the available money and sets confirmEnabled. submitExchange checks that flag, the QQ account and
 * the network before opening QqExchangeDialog, which reads this fragment's package-visible fields.
 * onAttach needs the activity to be a DataRequestListener, and onCreateView must run before
 * showCharges or showFailure.
 */
package com.lf.mm.activity.content.View.exchange;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.activity.content.exchange.OrderConfirmDialog;
import com.lf.mm.activity.content.exchange.OrderInfo;
import com.lf.mm.activity.login.editText.QQCheckEditText;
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

public final class QqExchangeFragment extends Fragment {
	private GridView gridView;
	/**
	 * Set by showCharges; it is sent with the request and written into the analytics label.
	 */
	String payChannel;
	QQCheckEditText accountInput;
	Button confirmButton;
	WaitDialog waitDialog;
	RequestFailView failView;
	/**
	 * Written by updateConfirmButton; the button stays clickable, and submitExchange does nothing
	 * while this is false.
	 */
	boolean confirmEnabled = false;
	ToastHelper messageToast;
	/**
	 * True from onDestroyView until the next onCreateView; QqExchangeCallback checks it before any
	 * UI work.
	 */
	boolean destroyed;
	/**
	 * Null until showCharges, so updateConfirmButton does nothing before then.
	 */
	ChargeAdapter adapter;
	DataRequestListener host;
	/**
	 * The product at the adapter's selected position, refreshed on each updateConfirmButton call.
	 */
	ExchangeProduct selectedItem;

	/**
	 * 兑换项点击事件监听器
	 */
	private AdapterView.OnItemClickListener itemClickListener = new QqItemClickListener(this);
	/**
	 * 兑换按钮点击事件监听器
	 */
	private View.OnClickListener clickListener = new QqConfirmListener(this);
	/**
	 * 点击重新加载
	 */
	private DataRefreshListener refreshListener = new QqRefreshListener(this);

	/**
	 * 根据当前选中的子并与可用话费比较，小于可用话费的则可兑换
	 */
	final void updateConfirmButton() {
		if (this.adapter != null) {
			int idx = this.adapter.getSelectedPosition();
			String availableMoney = MoneyManager.getInstance(getActivity()).getMoneyInfo().getAvailableMoney();
			this.selectedItem = ((ExchangeProduct) adapter.getItem(idx));
			// Compared as floats: price "10" with balance "9.5" disables submitting, while equal
			// values pass; non-numeric strings throw NumberFormatException.
			if (Float.valueOf(selectedItem.getPrice())> Float.valueOf(availableMoney)) {
				confirmButton.setText(getResources().getString(ResourceUtil.getStringId(getActivity(),"ssmm_exchange_notsufficientfunds")));
				confirmButton.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ssmm_color_text_21")));
				confirmEnabled = false;
			} else {
				confirmButton.setText(getResources().getString(ResourceUtil.getStringId(getActivity(), "ssmm_exchange_sure")));
				confirmButton.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ssmm_welcome_btn_bg")));
				confirmEnabled = true;
			}
		}
	}

	/**
	 * 校验QQ账号，通过后弹出兑换确认对话框
	 */
	static void submitExchange(QqExchangeFragment fragment) {
		// Checks run in this order: affordable product, non-empty account, valid QQ number,
		// network. The first failed check ends the method.
		if (fragment.confirmEnabled) {
			if (fragment.accountInput.getText() != null && !fragment.accountInput.getText().toString().equals("")) {
				// An account that fails isValidQq gets no message from this method.
				if (fragment.accountInput.isValidQq()) {
					if (!NetWorkManager.getInstance(fragment.getActivity()).isConnected()) {
						fragment.messageToast.showToast(fragment.getActivity(), fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "web_disconnect")), Toast.LENGTH_SHORT);
					} else {
						// The order info is for display only; QqExchangeDialog reads the account
						// again when confirmed.
						OrderConfirmDialog dialog = new QqExchangeDialog(fragment, fragment.getActivity());
						OrderInfo orderInfo = new OrderInfo();
						orderInfo.setAmountLabel("兑换金额：");
						orderInfo.setAmount(fragment.selectedItem.getAmount());
						orderInfo.setAccountLabel("QQ账号：");
						orderInfo.setAccount(fragment.accountInput.getText().toString());
						dialog.setOrderInfo(orderInfo);
						dialog.show();
					}
				}
			} else {
				fragment.messageToast.showToast(fragment.getActivity(), fragment.getString(ResourceUtil.getStringId(fragment.getActivity(), "login_payid_empty")), Toast.LENGTH_SHORT);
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
		// ExchangeItemComparator sets the order in place, and whatever lands at position 0 becomes
		// the default selection.
		Collections.sort(charge, new ExchangeItemComparator(this));
		// An empty product list makes getItem(0) in updateConfirmButton throw
		// IndexOutOfBoundsException.
		adapter = new ChargeAdapter(getActivity(), charge);
		gridView.setAdapter(adapter);
		updateConfirmButton();
		gridView.setVisibility(View.VISIBLE);
		accountInput.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示失败页面
	 */
	public final void showFailure() {
		gridView.setVisibility(View.GONE);
		accountInput.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);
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
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset so that callbacks update the UI again for a recreated view.
		destroyed = false;
		waitDialog = new WaitDialog(getActivity(),getActivity().getString(ResourceUtil.getStringId(getActivity(), "exchange_mian_wait_message")),true, false);
		View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ssmm_layout_exchange_qq"), null);
		gridView = ((GridView) view.findViewById(ResourceUtil.getViewId(getActivity(), "exchange_qq_grid")));
		// A transparent selector leaves ChargeAdapter's backgrounds as the only mark of the
		// selected cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(itemClickListener);
		accountInput = ((QQCheckEditText) view.findViewById(ResourceUtil.getViewId(getActivity(),"exchange_qq_phone")));
		accountInput.setHint(ResourceUtil.getStringId(getActivity(),"ssmm_exchange_typeqqaccount"));
		accountInput.setTextSize(16);
		accountInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		confirmButton = ((Button) view.findViewById(ResourceUtil.getViewId(getActivity(),"lexchange_qq_sure")));
		confirmButton.setOnClickListener(clickListener);
		failView = ((RequestFailView) view.findViewById(ResourceUtil.getViewId(getActivity(),"exchange_telcharge_fail")));
		// Stays hidden until showFailure; its refresh listener hides it again before asking the
		// host to reload.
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
