/*
 * Handles the goods detail response for GoodsDetailActivity by writing straight into its fields
 * and views. On error it dismisses the wait dialog, shows the retry view and toasts the message.
 * On success it stores the GoodsInfo and reveals the scroll layout. It then fills the title, image
 * pager and both prices, and picks the exchange button background by whether the balance covers
 * the price. Finally it hands the view returned by ScrollableView.showGoodsInfo to the scroll
 * layout's helper.
 */
package com.lf.mm.activity.content.exchange.goods.detail;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.money.MoneyManager;
import com.lf.view.tools.scrollable.ScrollableLayout;
import com.mobi.tool.ResourceUtil;

final class GoodsDetailCallback implements RequestCallback{

	private GoodsDetailActivity activity;
	GoodsDetailCallback(GoodsDetailActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onError(int code, String message) {
		activity.loadingDialog.dismiss();
		activity.failView.setVisibility(View.VISIBLE);
		Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
	}
	@Override
	public final void onSuccess(Object result) {
		// Casts without checking, so the request must deliver a GoodsInfo; goods must be set first
		// because the lines below read it.
		activity.goods = (GoodsInfo) result;
		activity.loadingDialog.dismiss();
		ScrollableLayout layout = (ScrollableLayout) activity.findViewById(ResourceUtil.getId(activity, "goods_detail_layout_scroll"));
		layout.setVisibility(View.VISIBLE);
		TextView headText = (TextView) activity.findViewById(ResourceUtil.getId(activity, "goods_title_text_head_title"));
		headText.setText(activity.goods.getName());
		activity.imagesView.setImages(activity.goods.getImages());
		TextView text = (TextView) activity.findViewById(ResourceUtil.getId(activity, "goods_detail_text_orginal_value"));
		text.setText("¥"+activity.goods.getOriginalPrice());
		// original price is shown struck through
		text.getPaint().setFlags(text.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		text = (TextView) activity.findViewById(ResourceUtil.getId(activity, "goods_detail_text_price"));
		text.setText("¥"+activity.goods.getPrice());
		activity.exchangeButton = activity.findViewById(ResourceUtil.getId(activity, "goods_detail_button_exchange"));
		// Parses the price the same way exchangeAction does, so a null or empty price is 0.
		float price = 0;
		if(activity.goods.getPrice()!=null&&!activity.goods.getPrice().equals("")){
			price = Float.valueOf(activity.goods.getPrice());
		}
		// This sets only the background; exchangeAction checks the balance again when it runs.
		if(MoneyManager.getInstance(activity).hasEnoughMoney(price)){
			activity.exchangeButton.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ssmm_button_2_bg"));
		}else{
			activity.exchangeButton.setBackgroundResource(ResourceUtil.getDrawableId(activity, "goods_button_1_bg"));
		}
		ScrollableView scrollView = (ScrollableView) activity.findViewById(ResourceUtil.getId(activity, "goods_detail_layout_scrollableview"));
		// Returns the TextImageView when the item has detail text, otherwise the ScrollView.
		View targetView = scrollView.showGoodsInfo(activity.goods);
		// The helper is given whichever view scrolls inside the ScrollableLayout.
		layout.getHelper().setScrollableView(targetView);
	}
}
