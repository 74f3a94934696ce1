/*
 * Shows the detail screen for one goods item. On create it shows a wait dialog and hides both the
 * scroll content and the failure view. It then requests the item by the "good_key" intent extra,
 * and GoodsDetailCallback fills the screen and sets the goods field. Retrying from the failure
 * view calls refreshDatas, which shows the dialog again and repeats the request. The exchange
 * action opens the order screen with the same key only when the user's money covers the price, and
 * shows a toast otherwise.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lf.mm.activity.content.exchange.goods.order.GoodsOrderActivity;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.view.tools.DataRefreshListener;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.scrollable.ScrollableLayout;
import com.mobi.tool.ResourceUtil;

public class GoodsDetailActivity extends Activity implements DataRefreshListener{

	/**
	 * Null until GoodsDetailCallback.onSuccess stores the loaded item.
	 */
	GoodsInfo goods;
	/**
	 * These view fields are package-private, and GoodsDetailCallback reads and writes them
	 * directly.
	 */
	WaitDialog loadingDialog;
	RequestFailView failView;
	GoodsImagesView imagesView;
	View exchangeButton;
	public void backAction(View view){
		finish();
	}
	public void exchangeAction(View view){
		// A null or empty price counts as 0, so it passes any balance check; "12.5" parses to
		// 12.5f.
		float price = 0;
		if(goods.getPrice()!=null&&!goods.getPrice().equals("")){
			price = Float.valueOf(goods.getPrice());
		}
		if(MoneyManager.getInstance(this).hasEnoughMoney(price)){
			Intent intent = new Intent(this,GoodsOrderActivity.class);
			// Uses the same extra name that loadGoods reads, so the order screen gets the key this
			// screen was opened with.
			intent.putExtra("good_key", goods.getKey());
			startActivity(intent);
		}else{
			Toast.makeText(this, getString(ResourceUtil.getStringId(this, "goods_money_no_enough")), Toast.LENGTH_SHORT).show();
		}
	}
	private void loadGoods(){
		String id = getIntent().getStringExtra("good_key");
		// Each load gets a fresh callback bound to this activity.
		GoodsDetailCallback callback = new GoodsDetailCallback(GoodsDetailActivity.this);
		ExchangeRequestManager.getInstance(this).requestGoodsDetail(id, callback);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_goods_detail"));
		loadingDialog = new WaitDialog(GoodsDetailActivity.this, 
				getString(ResourceUtil.getStringId(this, "exchange_mian_wait_message")),
				true,false);
		loadingDialog.show();
		ScrollableLayout layout = (ScrollableLayout) findViewById(ResourceUtil.getId(this, "goods_detail_layout_scroll"));
		// Stays hidden until a successful load makes it visible.
		layout.setVisibility(View.GONE);
		failView = (RequestFailView) findViewById(ResourceUtil.getId(this, "goods_detail_layout_fail"));
		// The failure view's retry calls back into refreshDatas.
		failView.setRefreshListener(this);
		failView.setVisibility(View.GONE);
		imagesView = (GoodsImagesView) findViewById(ResourceUtil.getId(this, "goods_detail_layout_images"));
		loadGoods();
	}
	@Override
	public void refreshDatas() {
		loadingDialog.show();
		failView.setVisibility(View.GONE);
		loadGoods();
	}
}
