/*
 * Shows the user's saved delivery addresses in a list and lets one be picked as the selected
 * address. onCreate registers a receiver for the address load broadcasts, then asks AddressManager
 * to load the user's addresses. The receiver fills the list on success or shows the failure view,
 * and that view's refresh callback reloads. Tapping a row stores that address as selected and
 * closes the screen. The add button opens AddressEditActivity, and when it returns result 19 the
 * list is rebuilt and scrolled to its end.
 */
package com.lf.mm.activity.content.address;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lf.mm.activity.content.address.edit.AddressEditActivity;
import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.view.tools.DataRefreshListener;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;

import java.util.List;

/**
 * @说明: 地址库
 * @路径: com.lf.mm.activity.content.address.AddressActivity.java
 * 
 */
public class AddressActivity extends Activity implements OnItemClickListener,
		DataRefreshListener {

	/**
	 * 正常值布局
	 */
	View valueLayout;

	/**
	 * 请求失败布局
	 */
	RequestFailView failView;

	/**
	 * 读取中
	 */
	WaitDialog loadingDialog;

	/**
	 * Receives the outcome of loadAddresses. On success it binds the list and adds a pre-draw
	 * listener that reruns adjustListHeight before every draw, so the list is shrunk once its real
	 * height is known. Each success broadcast adds one more such listener.
	 */
	private BroadcastReceiver addressReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("load_user_address_over".equals(intent.getAction())) {
				valueLayout.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
				ListView listView = (ListView) findViewById(ResourceUtil.getId(
						context, "goods_address_listview"));
				bindAddressList(listView);
				listView.setOnItemClickListener(AddressActivity.this);
				ViewTreeObserver vto = listView.getViewTreeObserver();
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						adjustListHeight();
						return true;
					}
				});
			} else if ("load_user_address_fail".equals(intent.getAction())) {
				failView.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
			}
		}
	};

	/**
	 * Shows the wait dialog and hides the failure view, then starts the load; the result arrives
	 * only through addressReceiver.
	 */
	private void loadAddresses() {
		loadingDialog.show();
		failView.setVisibility(View.GONE);
		AddressManager.getInstance(this).loadAddresses(
				UserManager.getInstance(this).getUser().getUserId());
	}

	/**
	 * Marks the row whose id equals the selected address id; with no match the adapter keeps its
	 * default first-row selection. getSelectedAddress must return an address here, since its id is
	 * read directly.
	 */
	final void bindAddressList(ListView listView) {
		// 加载地址选择列表
		List<AddressInfo> data = AddressManager.getInstance(this).getAddresses();
		AddressListAdapter adapter = new AddressListAdapter(this, true, data);
		String selectedId = AddressManager.getInstance(this).getSelectedAddress().getId();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getId().equals(selectedId)) {
				adapter.setSelectedPosition(i);
				break;
			}
		}
		listView.setAdapter(adapter);
	}

	final void adjustListHeight() {
		// 最外层地址布局
		View mainLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_layout"));

		// 上方列表布局
		View topLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_layout_top"));

		// 中间列表部分
		ListView listView = (ListView) findViewById(ResourceUtil.getId(this,
				"goods_address_listview"));

		// 添加按钮布局
		View addLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_layout_add"));

		int distance1 = ConfigUtil.dipToPx(this, 30.0F);
		int distance2 = ConfigUtil.dipToPx(this, 30.0F);

		// Caps the list so the header, list, add button and the two 30dp gaps fit inside the outer
		// layout. Example: outer 1000 px, top 100, list 900, add button 120 and gaps of 60 px each
		// sum to 1240, so the list height becomes 1000 - 100 - 120 - 60 - 60 = 660.
		if (mainLayout.getHeight() < topLayout.getHeight()
				+ listView.getHeight() + distance1 + distance2
				+ addLayout.getHeight()) {

			// 此时列表太长了，应修改其高度
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
					.getLayoutParams();
			params.height = mainLayout.getHeight() - topLayout.getHeight()
					- addLayout.getHeight() - distance1 - distance2;
			listView.setLayoutParams(params);
		}
	}

	public void addAddressTap(View view) {
		// 添加点击响应事件
		Intent intent = new Intent(this, AddressEditActivity.class);
		// The edit screen hands this value back through setResult after a successful save, which
		// onActivityResult matches as 19.
		intent.putExtra("address_result_key", 19);
		startActivityForResult(intent, 11);
	}

	public void backAction(View view) {
		// Returns whatever result code the caller put under address_result_key, or 0 when it is
		// absent.
		setResult(getIntent().getIntExtra("address_result_key", 0));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 当从添加地址页返回时，需要刷新一下地址列表
		switch (resultCode) {
		// Only a successful save comes back with 19; the list is rebuilt from AddressManager,
		// scrolled to its last row, then its height is capped again.
		case 19:
			ListView listView = (ListView) findViewById(ResourceUtil.getId(this,
					"goods_address_listview"));
			bindAddressList(listView);
			listView.setSelection(listView.getCount() - 1);
			adjustListHeight();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 对于用户按下手机返回键，跟界面上的返回按钮效果是一样的
		setResult(getIntent().getIntExtra("address_result_key", 0));
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,
				"activity_goods_address"));

		// 加载标题，头栏布局
		TextView title = (TextView) findViewById(ResourceUtil.getId(
				this, "goods_title_text_head_title"));
		title.setText(getString(ResourceUtil.getStringId(this,
				"goods_address_2")));

		loadingDialog = new WaitDialog(this, getString(ResourceUtil.getStringId(
				this, "exchange_mian_wait_message")), true, false);

		failView = (RequestFailView) findViewById(ResourceUtil.getId(this,
				"goods_address_layout_fail"));
		failView.setRefreshListener(this);

		valueLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_layout_value"));
		valueLayout.setVisibility(View.GONE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("load_user_address_fail");
		filter.addAction("load_user_address_over");

		// Registered before loadAddresses so no load broadcast is missed; onDestroy unregisters
		// it.
		registerReceiver(addressReceiver, filter);

		loadAddresses();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(addressReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 给地址的点击事件
		ListView listView = (ListView) findViewById(ResourceUtil.getId(this,
				"goods_address_listview"));
		// 刷新列表的选中状态
		AddressListAdapter adapter = (AddressListAdapter) listView.getAdapter();
		adapter.setSelectedPosition(position);

		// 修改当前选择地址
		AddressInfo addr = (AddressInfo) parent.getItemAtPosition(position);
		// The choice is stored in AddressManager before onBackPressed closes the screen with the
		// caller's result code.
		AddressManager.getInstance(this).setSelectedAddress(addr);
		// 回到另一个页面去
		onBackPressed();
	}

	@Override
	public void refreshDatas() {
		loadAddresses();
	}
}
