/*
 * Runs the goods order page: it loads the goods detail and the user's address, lets the user pick
 * an option and a quantity, shows the price against the user's balance, and submits the exchange.
 * Goods arrive through GoodsLoadCallback, and the address outcome arrives through broadcasts
 * caught by the receiver. Both paths share the package-visible fields below and lay out the page
 * only once goodsInfo is set and addressLoaded is true. Changes to the selection, the quantity or
 * the balance all go through refreshPriceView, and ExchangeCallback handles the submit result.
 */
package com.lf.mm.activity.content.exchange.goods.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.controler.tools.NetWorkManager;
import com.lf.mm.activity.content.address.AddressActivity;
import com.lf.mm.activity.content.address.edit.AddressEditActivity;
import com.lf.mm.control.action.ActionConstants;
import com.lf.mm.control.exchange.ExchangeRequestManager;
import com.lf.mm.control.exchange.bean.ExchangeProduct;
import com.lf.mm.control.exchange.bean.GoodsInfo;
import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.view.tools.DataRefreshListener;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import lf.view.tools.ToastHelper;

public class GoodsOrderActivity extends Activity implements
		AdapterView.OnItemClickListener, DataRefreshListener, ImageCacheCallback {
	public static final String TAG = "GoodsOrderActivity";

	/**
	 * Set only by the address-loaded broadcast; together with goodsInfo it gates the first layout
	 * and tells loadGoods what still needs fetching.
	 */
	boolean addressLoaded;
	/**
	 * Set in onDestroy and read by ExchangeCallback, so late results do not touch a finished
	 * screen.
	 */
	boolean destroyed;
	GoodsInfo goodsInfo;
	/**
	 * Order count, kept at 1 or more by reduceOrderAction.
	 */
	int quantity = 1;
	WaitDialog loadingDialog;
	RequestFailView failView;
	ExchangeProduct selectedElement = null;
	ElementAdapter elementAdapter;
	private ToastHelper toastHelper;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A balance change only re-evaluates the price text and the button state; nothing is
			// reloaded.
			if (intent.getAction().equals(ActionConstants.ACTION_MONEY_CHANGED)) {
				GoodsOrderActivity.this.refreshPriceView();
			} else {
				if ("load_user_address_over".equals(intent.getAction())) {
					// Marked as loaded even when the stored address is null, in which case the
					// page shows the add-address panel.
					addressLoaded = true;
					// the content is shown once both the goods and the address are loaded
					if (goodsInfo != null && addressLoaded){
						loadingDialog.dismiss();
						findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_main")).setVisibility(View.VISIBLE);
						((TextView) findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_title_text_head_title"))).setText(goodsInfo.getName());
						((TextView) findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_text_number"))).setText(String.valueOf(quantity));
						((TextView) findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_text_price"))).setText("¥"+ computePrice());
						((TextView)findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_text_freight"))).setText(getString(ResourceUtil.getStringId(GoodsOrderActivity.this, "goods_order_freight_free")));
						// Same layout steps as GoodsLoadCallback.onSuccess; keep the two in step
						// when changing either.
						elementAdapter = new ElementAdapter(GoodsOrderActivity.this,0,goodsInfo.getElements());
						GridView gridView=(GridView)findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_gridview_element"));
						gridView.setOnItemClickListener(GoodsOrderActivity.this);
						gridView.setAdapter(elementAdapter);
						if(goodsInfo.getElements().size() > 0){
							selectElement(0, (ExchangeProduct) elementAdapter.getItem(0));
						}
						AddressInfo addressInfo=AddressManager.getInstance(GoodsOrderActivity.this).getAddress();
						if(addressInfo==null){
							findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_address_add")).setVisibility(View.VISIBLE);
							findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_address_exist")).setVisibility(View.GONE);
						}else{
							findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_address_add")).setVisibility(View.GONE);
							findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_address_exist")).setVisibility(View.VISIBLE);
							String addressValue=addressInfo.getProvince()+addressInfo.getCity()+addressInfo.getDistrict()+addressInfo.getDetail()+"\n"+addressInfo.getReceiverName()+" "+addressInfo.getPhone();
							((TextView) findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_text_address_exist_value"))).setText(addressValue);
						}
					}
				} else if ("load_user_address_fail".equals(intent.getAction())) {
					String err = intent.getStringExtra("err");
					Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
					// If both loads already succeeded, the page stays visible and only the toast
					// appears; otherwise the retry view replaces the loading dialog.
					if(!addressLoaded || goodsInfo == null){
						failView.setVisibility(View.VISIBLE);
						loadingDialog.dismiss();
					}
				}
			}
		}
	};

	/**
	 * Does nothing until an option is selected. The button's look and text depend on whether the
	 * balance covers the price, but it stays clickable, and startExchangeTap repeats the balance
	 * check.
	 */
	final void refreshPriceView() {
		if (this.selectedElement != null) {
			float price=this.computePrice();
			TextView priceTextView=(TextView) findViewById(ResourceUtil.getViewId(this, "goods_order_text_price"));
			priceTextView.setText("¥"+ price);
			Button exchangeButton=(Button) findViewById(ResourceUtil.getViewId(this, "goods_order_button_exchange"));
			if (MoneyManager.getInstance(this).isEnough(price)) {
				exchangeButton.setBackgroundResource(ResourceUtil.getDrawableId(this, "ssmm_button_1_bg"));
				exchangeButton.setText(getString(ResourceUtil.getStringId(this, "goods_button_exchange")));
			} else {
				exchangeButton.setBackgroundResource(ResourceUtil.getDrawableId(this, "goods_button_1_bg"));
				exchangeButton.setText(getString(ResourceUtil.getStringId(this, "goods_money_no_enough")));
			}
		}
	}
	final void selectElement(int position, ExchangeProduct element) {
		// Compares by id, so tapping the option already selected, or another object with the same
		// id, does nothing.
		if ((this.selectedElement == null)|| (!this.selectedElement.getId().equals(element.getId()))) {
			this.selectedElement = element;
			this.elementAdapter.setSelectedIndex(position);
			// The redraw moves the highlight to the new position.
			this.elementAdapter.notifyDataSetChanged();
			this.refreshPriceView();
			CacheDirProvider cacheDirProvider = new CacheDirProvider(this);
			// The icon is cached under a path derived from the option id; the bitmap comes back
			// through onResult.
			ImageLoader.getInstance(this).request(this.selectedElement.getIconUrl(), cacheDirProvider.getImagePath(this.selectedElement.getId())).load(this);
		}
	}

	final float computePrice() {
		float f;
		// Example: a price string of "2.5" with quantity 3 gives 7.5, shown as ¥7.5.
		if (this.selectedElement != null)
			f = Float.valueOf(this.selectedElement.getPrice()).floatValue()
					* this.quantity;
		else
			f = 0.0F;
		return f;
	}

	private void loadGoods() {
		// Each part is requested only if it has not already arrived, so a retry after a partial
		// failure fetches just the missing part.
		if (goodsInfo == null) {
			String goodsKey = getIntent().getStringExtra("good_key");
			GoodsLoadCallback callback = new GoodsLoadCallback(this);
			ExchangeRequestManager.getInstance(this).loadGoods(goodsKey, callback);
		}
		if (!addressLoaded) {
			String userId = UserManager.getInstance(this).getUser().getUserId();
			AddressManager.getInstance(this).loadAddress(userId);
		}
	}

	public void addAddressTap(View view) {
		Intent intent = new Intent(this, AddressEditActivity.class);
		intent.putExtra("address_result_key", 18);
		// Request codes 10 and 12 differ, but onActivityResult looks only at the result code.
		this.startActivityForResult(intent, 10);
	}

	public void addOrderAction(View view) {
		this.quantity += 1;
		TextView numberTextView=(TextView) findViewById(ResourceUtil.getViewId(this, "goods_order_text_number"));
		numberTextView.setText(String.valueOf(quantity));
		this.refreshPriceView();
	}

	public void backAction(View view) {
		this.finish();
	}

	public void editAddressAction(View view) {
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("address_result_key", 18);
		this.startActivityForResult(intent, 12);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, so returning with 18 from either the add screen or the edit
		// screen re-reads the stored address. A null address leaves the panels as they were.
		switch (resultCode) {
		// 18 is the result code passed to the address screens as "address_result_key"
		case 18:
			AddressInfo addressInfo= AddressManager.getInstance(GoodsOrderActivity.this).getAddress();
			if(addressInfo!=null){
				findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_address_add")).setVisibility(View.GONE);
				findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_layout_address_exist")).setVisibility(View.VISIBLE);
				String addressValue=addressInfo.getProvince()+addressInfo.getCity()+addressInfo.getDistrict()+addressInfo.getDetail()+"\n"+addressInfo.getReceiverName()+" "+addressInfo.getPhone();
				((TextView) findViewById(ResourceUtil.getViewId(GoodsOrderActivity.this, "goods_order_text_address_exist_value"))).setText(addressValue);
			}
			break;

		default:
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceUtil.getLayoutId(this, "activity_goods_order"));
		this.loadingDialog = new WaitDialog(this,getString(ResourceUtil.getStringId(GoodsOrderActivity.this,"exchange_mian_wait_message")), true, false);
		this.toastHelper = new ToastHelper();
		this.failView = (RequestFailView) findViewById(ResourceUtil.getViewId(this, "goods_order_layout_fail"));
		this.failView.setRefreshListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionConstants.ACTION_MONEY_CHANGED);
		intentFilter.addAction("load_user_address_over");
		intentFilter.addAction("load_user_address_fail");
		// Registered before loadGoods starts the address load, so the receiver is in place for its
		// outcome broadcast.
		this.registerReceiver(this.receiver, intentFilter);
		this.loadGoods();
	}

	protected void onDestroy() {
		// Marks the screen as gone for pending callbacks; unregistering pairs with the
		// registration in onCreate.
		this.destroyed = true;
		this.unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		this.selectElement(position,
				(ExchangeProduct) parent.getItemAtPosition(position));
	}

	/**
	 * Receives the bitmap requested in selectElement; the tag is not used.
	 */
	public void onResult(Bitmap bitmap, Object tag) {
		((ImageView) findViewById(ResourceUtil.getViewId(this,
				"goods_order_image_icon"))).setImageBitmap(bitmap);
	}

	public void reduceOrderAction(View view) {
		if (this.quantity > 1) {
			this.quantity -= 1;
			TextView numberTextView=(TextView) findViewById(ResourceUtil.getViewId(this, "goods_order_text_number"));
			numberTextView.setText(String.valueOf(quantity));
			this.refreshPriceView();
		}
	}

	@Override
	public void refreshDatas() {
		this.failView.setVisibility(View.GONE);
		// The load callbacks and the receiver dismiss this dialog, either when the page is shown
		// or on failure.
		this.loadingDialog.show();
		this.loadGoods();
	}

	public void startExchangeTap(View view) {
		// Checks run in order: address, option index, selected option, balance, then network. A
		// balance shortfall ends the tap with no message.
		AddressInfo addressInfo=AddressManager.getInstance(this).getAddress();
		if (addressInfo==null) {
			Toast.makeText(this, getString(ResourceUtil.getStringId(this, "goods_order_warn_addreess")), Toast.LENGTH_SHORT).show();
		} else if (this.elementAdapter.getSelectedIndex() < 0) {
			Toast.makeText(this, getString(ResourceUtil.getStringId(this, "goods_order_warn_element")), Toast.LENGTH_SHORT).show();
		} else if (selectedElement == null) {
		} else if (MoneyManager.getInstance(this).isEnough(this.computePrice())) {
			if (!NetWorkManager.getInstance(this).isConnected()) {
				this.toastHelper.show(this,getString(ResourceUtil.getStringId(this, "web_disconnect")), Toast.LENGTH_SHORT);
			} else {
				// The wait dialog stays up until ExchangeCallback dismisses it.
				this.loadingDialog.show();
				String userId = UserManager.getInstance(this).getUser().getUserId();
				// The goods id sent is the same good_key extra used to load the goods.
				String goodsId = getIntent().getStringExtra("good_key");
				ExchangeCallback callback = new ExchangeCallback(this,goodsId);
				AddressInfo finalAddressInfo = AddressManager.getInstance(this).getAddress();
				ExchangeRequestManager.getInstance(this).exchange(userId,
						goodsId, this.selectedElement.getId(),
						finalAddressInfo.getId(), this.quantity, callback);
			}
		} 
	}
}
