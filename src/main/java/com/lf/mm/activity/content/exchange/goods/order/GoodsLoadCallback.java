/*
 * Handles the goods detail request started by the order screen. The result is stored on the
 * screen, but the page is laid out only when the address load has also finished. The screen's
 * broadcast receiver runs the same layout steps, so whichever of the two completes last shows the
 * page. Laying out fills in the name, quantity and price, builds the option grid, selects the
 * first option and shows either the add-address panel or the existing-address panel.
 */
package com.lf.mm.activity.content.exchange.goods.order;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.exchange.bean.ExchangeProduct;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.address.model.AddressInfo;
import com.mobi.tool.ResourceUtil;

final class GoodsLoadCallback implements RequestCallback {
	private GoodsOrderActivity activity;

	GoodsLoadCallback(GoodsOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int code, String message) {
		// The retry view's refresh listener calls loadGoods again, which re-requests only what is
		// still missing.
		this.activity.loadingDialog.dismiss();
		this.activity.failView.setVisibility(View.VISIBLE);
		Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(Object result) {
		GoodsInfo goodsInfo = (GoodsInfo) result;
		this.activity.goodsInfo= goodsInfo;
		// the content is shown once both the goods and the address are loaded
		if(this.activity.goodsInfo != null &&this.activity.addressLoaded){
			this.activity.loadingDialog.dismiss();
			this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_layout_main")).setVisibility(View.VISIBLE);
			((TextView) this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_title_text_head_title"))).setText(this.activity.goodsInfo.getName());
			((TextView) this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_text_number"))).setText(String.valueOf(this.activity.quantity));
			((TextView) this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_text_price"))).setText("¥"+ this.activity.computePrice());
			((TextView)this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_text_freight"))).setText(this.activity.getString(ResourceUtil.getStringId(this.activity, "goods_order_freight_free")));
			// A new adapter is built for each layout pass, and the grid uses the screen as its
			// click listener, which routes taps to selectElement.
			this.activity.elementAdapter = new ElementAdapter(this.activity,0,this.activity.goodsInfo.getElements());
			GridView gridView=(GridView)this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_gridview_element"));
			gridView.setOnItemClickListener(this.activity);
			gridView.setAdapter(this.activity.elementAdapter);
			// Selecting option 0 sets the price and starts the icon load; with no options nothing
			// is selected and the price stays at ¥0.0.
			if(this.activity.goodsInfo.getElements().size() > 0){
				this.activity.selectElement(0, (ExchangeProduct) this.activity.elementAdapter.getItem(0));
			}
			AddressInfo addressInfo=AddressManager.getInstance(this.activity).getAddress();
			if(addressInfo==null){
				this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_layout_address_add")).setVisibility(View.VISIBLE);
				this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_layout_address_exist")).setVisibility(View.GONE);
			}else{
				this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_layout_address_add")).setVisibility(View.GONE);
				this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_layout_address_exist")).setVisibility(View.VISIBLE);
				// Province, city, district and detail are joined with no separator, then the
				// receiver name and phone follow on a second line, separated by one space.
				String addressValue=addressInfo.getProvince()+addressInfo.getCity()+addressInfo.getDistrict()+addressInfo.getDetail()+"\n"+addressInfo.getReceiverName()+" "+addressInfo.getPhone();
				((TextView) this.activity.findViewById(ResourceUtil.getViewId(this.activity, "goods_order_text_address_exist_value"))).setText(addressValue);
			}
		}
	}
}
