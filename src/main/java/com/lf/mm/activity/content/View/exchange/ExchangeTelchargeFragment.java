/*
 * Lets the user pick a phone top-up product from a grid, enter a number and submit. The host
 * activity, which must implement DataRequestListener, supplies products through showGoods or
 * reports failure through showFailure. refreshSubmitState compares the selected product's price
 * with the account balance and sets canSubmit and the button's look. chargeType, selectedProduct,
 * canSubmit, loadingDialog, messageToast and destroyed are package-visible state for the listener
 * objects built with this fragment. The views are created in onCreateView, so showGoods,
 * showFailure and onBalanceChanged need it to have run first.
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

import com.lf.mm.activity.login.editText.ExchangePhoneCheckEditText;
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

public final class ExchangeTelchargeFragment extends Fragment
{
  String chargeType;
  ChargeAdapter chargeAdapter;
  ExchangePhoneCheckEditText phoneInput;
  Button submitButton;
  RequestFailView failView;
  DataRequestListener host;
  ToastHelper messageToast;
  WaitDialog loadingDialog;
  boolean destroyed;
  ExchangeProduct selectedProduct;
  private GridView gridView;
  /**
   * Stays false until refreshSubmitState finds the balance sufficient.
   */
  boolean canSubmit = false;
  private AdapterView.OnItemClickListener itemClickListener = new TelchargeItemClickListener(this);
  private View.OnClickListener submitListener = new ExchangeConfirmListener(this);
  private DataRefreshListener refreshListener = new PhoneRefreshListener(this);

  // Enables the submit button only when the balance covers the selected product.
  final void refreshSubmitState()
  {
    // Before showGoods there is no adapter, so an early onBalanceChanged does nothing.
    if (this.chargeAdapter == null)
      return;
    int selectedPosition = this.chargeAdapter.getSelectedPosition();
    String balance = MoneyManager.getInstance(getActivity()).getAccount().getBalance();
    this.selectedProduct = ((ExchangeProduct)this.chargeAdapter.getItem(selectedPosition));
    // Both strings are parsed as floats, and a non-numeric value throws NumberFormatException. For
    // example, price "10" against balance "9.5" disables submit, while an equal price and balance
    // allows it.
    if (Float.valueOf(this.selectedProduct.getPrice()).floatValue() > Float.valueOf(balance).floatValue())
    {
      this.submitButton.setText(getResources().getString(ResourceUtil.getStringId(getActivity(), "ssmm_exchange_notsufficientfunds")));
      this.submitButton.setBackgroundColor(getResources().getColor(ResourceUtil.getColorId(getActivity(), "ssmm_color_text_21")));
      this.canSubmit = false;
      return;
    }
    this.submitButton.setText(getResources().getString(ResourceUtil.getStringId(getActivity(), "ssmm_exchange_sure")));
    this.submitButton.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(), "ssmm_welcome_btn_bg")));
    this.canSubmit = true;
  }

  public final void showFailure()
  {
    // The grid, phone input and button are hidden so only the fail view with its retry shows.
    this.gridView.setVisibility(View.GONE);
    this.phoneInput.setVisibility(View.GONE);
    this.submitButton.setVisibility(View.GONE);
    this.failView.setVisibility(View.VISIBLE);
  }

  public final void showGoods(String type, GoodsInfo goodsInfo)
  {
    // The type is kept for later use by the listeners.
    this.chargeType = type;
    List products = goodsInfo.getProducts();
    // Collections.sort reorders the list returned by goodsInfo in place.
    Collections.sort(products, new PhoneChargeComparator(this));
    this.chargeAdapter = new ChargeAdapter(getActivity(), products);
    this.gridView.setAdapter(this.chargeAdapter);
    // The button state is set before the controls are shown, so the first frame already reflects
    // the balance.
    refreshSubmitState();
    this.gridView.setVisibility(View.VISIBLE);
    this.phoneInput.setVisibility(View.VISIBLE);
    this.submitButton.setVisibility(View.VISIBLE);
  }

  public final void onBalanceChanged()
  {
    refreshSubmitState();
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onAttach(Activity activity)
  {
    this.host = ((DataRequestListener)activity);
    super.onAttach(activity);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.destroyed = false;
    // The dialog is kept in a field for the listener classes and is not shown here.
    this.loadingDialog = new WaitDialog(getActivity(), getActivity().getString(ResourceUtil.getStringId(getActivity(), "exchange_mian_wait_message")), true, false);
    View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "ssmm_layout_exchange_telcharge"), null);
    this.gridView = ((GridView)view.findViewById(ResourceUtil.getId(getActivity(), "exchange_telcharge_grid")));
    // A transparent selector removes the grid's default press highlight.
    this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    this.gridView.setOnItemClickListener(this.itemClickListener);
    this.phoneInput = (ExchangePhoneCheckEditText)view.findViewById(ResourceUtil.getId(getActivity(), "exchange_telcharge_phone"));
    this.phoneInput.setHint(ResourceUtil.getStringId(getActivity(), "ssmm_exchange_typephonenumber"));
    this.phoneInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    this.phoneInput.setTextSize(16.0F);
    this.submitButton = (Button)view.findViewById(ResourceUtil.getId(getActivity(), "lexchange_telcharge_sure"));
    this.submitButton.setOnClickListener(this.submitListener);
    this.failView = ((RequestFailView)view.findViewById(ResourceUtil.getId(getActivity(), "exchange_telcharge_fail")));
    this.failView.setVisibility(View.GONE);
    this.failView.setRefreshListener(this.refreshListener);
    this.messageToast = new ToastHelper();
    return view;
  }

  @Override
  public final void onDestroyView()
  {
    // destroyed marks the view as torn down, and onCreateView sets it back to false.
    this.destroyed = true;
    super.onDestroyView();
  }
}
