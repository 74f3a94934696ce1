/*
 * Screen for adding a new delivery address or editing an existing one, chosen by whether the
 * intent carries address_id_key. It first needs two things: the address, which is an empty
 * AddressInfo for a new one or the matching entry once AddressManager reports its address list,
 * and the region maps from loadCityLists. refreshSelection runs after each of these and shows the
 * form only once both are present. Region picking goes province, city, then area through three
 * lists and a clickable breadcrumb, and ends in the detail form. Saving validates the fields,
 * calls saveAddress and waits for the update broadcast, which on success returns the caller's
 * result code and closes.
 */
package com.lf.mm.activity.content.address.edit;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lf.mm.control.address.AddressManager;
import com.lf.mm.control.address.CityListsLoadListener;
import com.lf.mm.control.user.UserManager;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.view.tools.DataRefreshListener;
import com.lf.mm.view.tools.RequestFailView;
import com.lf.mm.view.tools.WaitDialog;
import com.mobi.tool.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @说明: 地址编辑活动界面
 * 
 */
public class AddressEditActivity extends Activity implements CityListsLoadListener, DataRefreshListener {

	/**
	 * 正常值布局
	 */
	private View valueLayout;

	/**
	 * 请求失败布局
	 */
	RequestFailView failView;

	/**
	 * 等待对话框
	 */
	WaitDialog loadingDialog;

	/**
	 * 地址信息对象
	 */
	AddressInfo address;

	/**
	 * 当前省份
	 */
	String province = "";

	/**
	 * 当前市级
	 */
	String city = "";

	/**
	 * 当前区县
	 */
	String area = "";

	/**
	 * 地区编码
	 */
	String regionCode;

	/**
	 * 地址选择布局
	 */
	private View selectLayout;

	/**
	 * 地址详情布局
	 */
	private View detailLayout;

	/**
	 * 所有省份名称集合
	 */
	private HashMap cityMap;

	/**
	 * 某一省份下的所有市区集合
	 */
	HashMap areaMap;

	/**
	 * 省份列表
	 */
	ListView provinceList;

	/**
	 * 当前选择项（省份>市>区县）描述框
	 */
	TextView selectedText;

	/**
	 * 市级列表
	 */
	ListView cityList;

	/**
	 * 区县列表
	 */
	ListView areaList;

	private AdapterView.OnItemClickListener provinceClickListener = new ProvinceItemClickListener(
			this);

	private AdapterView.OnItemClickListener cityClickListener = new CityItemClickListener(
			this);

	private AdapterView.OnItemClickListener areaClickListener = new AreaItemClickListener(
			this);

	/**
	 * Spans placed on the province and city parts of selectedText; tapping them reopens the
	 * province list or the city list.
	 */
	ClickableSpan provinceSpan = new ProvinceSpan(this);

	ClickableSpan citySpan = new CitySpan(this);

	/**
	 * Handles four broadcasts. The load pair is registered only when editing an existing address,
	 * and the update pair answers saveAddress. On load success the address whose id equals
	 * address_id_key is copied into the form and region fields; if none matches, a fresh
	 * AddressInfo is used instead.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if ("load_user_address_over".equals(intent.getAction())) {
				String addressId = getIntent().getStringExtra("address_id_key");
				// 找到这个地址
				AddressManager addrM = AddressManager.getInstance(context);
				Iterator iterator = ((List) addrM.getAddresses()).iterator();
				AddressInfo address = null;
				// Walks the list until an id matches; when the iterator runs out first, address
				// ends as null. addressId is non-null here because the load actions are only
				// registered when the extra is present.
				do {
					if (!iterator.hasNext()) {
						// 没有找到对应的地址
						address = null;
						break;
					}
					address = (AddressInfo) iterator.next();
				} while (!addressId.equals(address.getId()));

				// 刷新此地址
				if (address == null) {
					// An unmatched id falls back to a fresh AddressInfo, and the form is filled
					// from that object's values.
					address = new AddressInfo();
					AddressEditActivity.this.address = address;
					((TextView) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_title_text_head_title")))
							.setText(AddressEditActivity.this.getString(ResourceUtil
									.getStringId(AddressEditActivity.this,
											"goods_address")));
					province = address.getProvince();
					city = address.getCity();
					area = address.getArea();
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_detail")))
							.setText(address.getDetail());
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_name")))
							.setText(address.getName());
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_phone")))
							.setText(address.getPhone());
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_zipcode"))).setText(address
							.getZipcode());
					// refreshSelection shows the form only if the region maps are already loaded;
					// otherwise loadCityListsOver does it later.
					refreshSelection();
				} else {
					AddressEditActivity.this.address = address;
					((TextView) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_title_text_head_title")))
							.setText(AddressEditActivity.this.getString(ResourceUtil
									.getStringId(AddressEditActivity.this,
											"goods_address")));
					province = address.getProvince();
					city = address.getCity();
					area = address.getArea();
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_detail")))
							.setText(address.getDetail());
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_name")))
							.setText(address.getName());
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_phone")))
							.setText(address.getPhone());
					((EditText) findViewById(ResourceUtil.getId(
							AddressEditActivity.this,
							"goods_address_edit_zipcode"))).setText(address
							.getZipcode());
					refreshSelection();
				}
			} else if ("load_user_address_fail".equals(intent.getAction())) {
				// The failure view's refresh callback reruns loadRegions.
				failView.setVisibility(View.VISIBLE);
				loadingDialog.dismiss();
			} else if ("update_user_address_success".equals(intent.getAction())) {
				// 保存成功界修改地址成功
				AddressEditActivity.this.setResult(getIntent().getIntExtra(
						"address_result_key", 0));
				// AddressActivity passes 19 here, which makes it rebuild its list.
				finish();
			} else if ("update_user_address_fail".equals(intent.getAction())) {
				loadingDialog.dismiss();
				// The text is the err extra of the broadcast.
				Toast.makeText(
						context,
						intent.getStringExtra("err"),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Requests only what is still missing: the address list when no address is known yet, and the
	 * region maps when cityMap is null or empty. Each answer arrives asynchronously, through the
	 * receiver or through loadCityListsOver.
	 */
	private void loadRegions() {

		if (address == null) {
			AddressManager addrM = AddressManager.getInstance(this);
			addrM.loadAddresses(UserManager.getInstance(this).getUser().getUserId());
		}

		if (cityMap == null || cityMap.size() == 0) {
			AddressManager addrM = AddressManager.getInstance(this);
			addrM.loadCityLists(this);
		}
	}

	/**
	 * Gate for leaving the loading state. It needs both an address and non-empty region maps, so
	 * it can be called after either one arrives and does nothing until the other is there. An
	 * address with no id starts at the region lists; one with an id goes straight to the detail
	 * form.
	 */
	final void refreshSelection() {
		if (address != null && cityMap != null && cityMap.size() > 0) {
			loadingDialog.dismiss();
			valueLayout.setVisibility(View.VISIBLE);
			if (address.getId() == null) {
				selectLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.GONE);
			} else {
				showDetailView();
			}
		}
	}

	final void showAreaList() {
		// 显示区县列表，没有区县时直接显示详细填写布局
		String key = province + city;
		// areaMap is keyed by province and city joined without a separator. With no entry or an
		// empty list, the area step is skipped and the detail form is shown.
		if (areaMap.get(key) != null
				&& ((ArrayList) areaMap.get(key)).size() != 0) {
			// The adapter is rebuilt only when the tag shows it was built for a different province
			// and city, so returning to the same list keeps the existing adapter.
			if (areaList.getAdapter() == null
					|| areaList.getTag() == null
					|| !areaList.getTag().equals(key)) {
				List<String> areaNames = new ArrayList<String>();
				for (String item : (List<String>) areaMap.get(key)) {
					// 只取“+”之前的名称部分
					areaNames.add(item.split("\\+")[0]);
				}
				RegionAdapter adapter = new RegionAdapter(this, 0, areaNames);
				areaList.setAdapter(adapter);
				areaList.setTag(key);
			}

			selectedText.setVisibility(View.VISIBLE);
			cityList.setVisibility(View.GONE);
			areaList.setVisibility(View.VISIBLE);
			provinceList.setVisibility(View.GONE);
			// 点击省份或市级返回对应列表
			selectedText.setMovementMethod(LinkMovementMethod.getInstance());
			String strSelected = province + "  >  " + city;
			SpannableString strSpannable = new SpannableString(strSelected);
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
					strSpannable);
			spannableStringBuilder.setSpan(provinceSpan, 0, province.length(), 0);
			// The city span position is counted back from the end, so it stays correct whatever
			// the separator length. Example: province AB and city CD give "AB  >  CD", 9
			// characters, so the city span covers 7 to 9.
			int cityStart = strSelected.length() - city.length();
			spannableStringBuilder.setSpan(citySpan, cityStart,
					city.length() + cityStart, 0);
			selectedText.setText(spannableStringBuilder,
					TextView.BufferType.NORMAL);
		} else {
			// Clearing the tag makes the next visit that has areas rebuild the adapter.
			areaList.setTag(null);
			showDetailView();
		}
	}

	/**
	 * Assumes cityMap has a list for the current province; the adapter is reused while the tag
	 * still equals province.
	 */
	final void showCityList() {
		// 显示市级列表
		if (cityList.getAdapter() == null
				|| cityList.getTag() == null
				|| !cityList.getTag().equals(province)) {
			RegionAdapter adapter = new RegionAdapter(this, 0,
					((List) cityMap.get(province)));
			cityList.setAdapter(adapter);
			cityList.setTag(province);
		}

		selectedText.setVisibility(View.VISIBLE);
		cityList.setVisibility(View.VISIBLE);
		areaList.setVisibility(View.GONE);
		provinceList.setVisibility(View.GONE);
		// 点击省份返回省份列表
		selectedText.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableString strSpannable = new SpannableString(province);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				strSpannable);
		// Here the breadcrumb holds only the province, as a single tappable span.
		spannableStringBuilder.setSpan(provinceSpan, 0, province.length(), 0);
		selectedText.setText(spannableStringBuilder,
				TextView.BufferType.SPANNABLE);
	}

	final void showDetailView() {
		// 显示地址详细填写布局
		selectLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.VISIBLE);

		TextView selection = (TextView) findViewById(ResourceUtil.getId(this,
				"goods_address_edit_input_select_text"));
		// The region summary is rebuilt from the current province, city and area fields on every
		// call.
		String strDetail = province + " > " + city + " > " + area;
		selection.setText(strDetail);
	}

	final void showProvinceList() {
		// 显示省份列表
		selectLayout.setVisibility(View.VISIBLE);
		detailLayout.setVisibility(View.GONE);

		selectedText.setVisibility(View.GONE);
		provinceList.setVisibility(View.VISIBLE);
		cityList.setVisibility(View.GONE);
		areaList.setVisibility(View.GONE);
	}

	/**
	 * Copies the region and every field onto address before validating, so the object holds the
	 * typed values even when a check fails. Checks run in order and only the first failure shows a
	 * toast; a save is started only when all pass.
	 */
	public void addAddressTap(View view) {

		if (address == null) {
			address = new AddressInfo();
		}
		address.setRegion(province, city, area);// 地址选择信息
		EditText address_detail = (EditText) findViewById(ResourceUtil.getId(
				this, "goods_address_edit_detail"));

		EditText address_name = (EditText) findViewById(ResourceUtil.getId(
				this, "goods_address_edit_name"));

		EditText address_phone = (EditText) findViewById(ResourceUtil.getId(
				this, "goods_address_edit_phone"));

		EditText address_zipcode = (EditText) findViewById(ResourceUtil.getId(
				this, "goods_address_edit_zipcode"));

		address.setRegionCode(regionCode);
		address.setDetail(address_detail.getText().toString());
		address.setName(address_name.getText().toString());
		address.setPhone(address_phone.getText().toString());
		address.setZipcode(address_zipcode.getText().toString());
		// 验证一下输入
		boolean valid = false;
		// 地址验证
		if ((address.getDetail() == null) || (address.getDetail().equals(""))) {
			valid = false;
			Toast.makeText(
					this,
					getString(ResourceUtil.getStringId(this,
							"goods_address_save_fail_1")), Toast.LENGTH_SHORT).show();
		} else if ((address.getName() == null) || (address.getName().equals(""))) {
			valid = false;
			Toast.makeText(
					this,
					getString(ResourceUtil.getStringId(this,
							"goods_address_save_fail_2")), Toast.LENGTH_SHORT).show();
		} else if ((address.getPhone() == null) || (address.getPhone().equals(""))) {
			valid = false;
			Toast.makeText(
					this,
					getString(ResourceUtil.getStringId(this,
							"goods_address_save_fail_3")), Toast.LENGTH_SHORT).show();
			// 手机验证
		} else if (address.getPhone().length() != 11) {
			valid = false;
			Toast.makeText(
					this,
					getString(ResourceUtil.getStringId(this,
							"goods_address_save_fail_4")), Toast.LENGTH_SHORT).show();
		} else {
			// The pattern needs a leading 1, then one of 3, 4, 5, 7 or 8, then nine digits,
			// 11 characters in all like the length check above.
			String regex = "^[1][34578][0-9]{9}$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(address.getPhone());

			if (!matcher.find()) {
				valid = false;
				Toast.makeText(
						AddressEditActivity.this,
						getString(ResourceUtil.getStringId(
								AddressEditActivity.this,
								"goods_address_save_fail_5")), Toast.LENGTH_SHORT).show();
			} else {
				valid = true;
			}
		}

		// The outcome arrives as update_user_address_success or update_user_address_fail through
		// the receiver.
		if (valid) {
			loadingDialog.setTitleText(getResources().getString(ResourceUtil.getStringId(this,
					"goods_address_edit_saving")));
			loadingDialog.show();
			AddressManager addrM = AddressManager.getInstance(this);
			addrM.saveAddress(UserManager.getInstance(this).getUser().getUserId(), address);
		}
	}

	public void backAction(View view) {
		// Back steps through the picker: from the area list to the city list, and from the city
		// list to the province list. With the detail form showing, or only the province list
		// visible, it closes without calling setResult.
		if (selectLayout.getVisibility() == View.GONE) {
			finish();
		} else {
			if (areaList.getVisibility() == View.VISIBLE) {
				cityList.setVisibility(View.VISIBLE);
				showCityList();
			} else if (cityList.getVisibility() == View.VISIBLE) {
				showProvinceList();
			} else {
				finish();
			}
		}
	}

	public void goBackSelectedProvice(View view) {
		showProvinceList();
	}

	@Override
	public void loadCityListsOver(HashMap cities,
			HashMap areas) {
		// cities is keyed by province name, so its key set becomes the province list, in the
		// HashMap's iteration order.
		cityMap = cities;
		areaMap = areas;
		ArrayList<String> provinces = new ArrayList<String>(cityMap
				.keySet());
		RegionAdapter adapter = new RegionAdapter(this, 0, provinces);
		provinceList.setAdapter(adapter);
		provinceList.setVisibility(View.VISIBLE);
		refreshSelection();
	}

	@Override
	public void onBackPressed() {
		// The system back key uses the same stepwise navigation as the on-screen back button.
		backAction(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,
				"acticity_goods_address_edit"));

		// Starting with empty maps makes loadRegions request the region lists.
		cityMap = new HashMap();
		areaMap = new HashMap();

		loadingDialog = new WaitDialog(this, getString(ResourceUtil.getStringId(
				this, "exchange_mian_wait_message")), true, false);
		// The dialog stays up until refreshSelection sees both the address and the region maps, or
		// until a load fails.
		loadingDialog.show();

		failView = (RequestFailView) findViewById(ResourceUtil.getId(this,
				"goods_address_edit_layout_fail"));
		failView.setRefreshListener(this);
		failView.setVisibility(View.GONE);

		valueLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_edit_layout_value"));
		valueLayout.setVisibility(View.GONE);

		// 加载标题，头栏布局
		TextView title = (TextView) findViewById(ResourceUtil.getId(
				this, "goods_title_text_head_title"));
		selectLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_layout_select"));
		detailLayout = findViewById(ResourceUtil.getId(this,
				"goods_address_layout_detail"));

		// 默认Select布局
		selectedText = (TextView) findViewById(ResourceUtil.getId(
				this, "goods_address_edit_select_text"));
		selectedText.setHighlightColor(Color.TRANSPARENT);

		provinceList = (ListView) findViewById(ResourceUtil.getId(this,
				"goods_address_edit_select_list_provice"));
		provinceList.setOnItemClickListener(provinceClickListener);

		cityList = (ListView) findViewById(ResourceUtil.getId(this,
				"goods_address_edit_select_list_city"));
		cityList.setOnItemClickListener(cityClickListener);

		areaList = (ListView) findViewById(ResourceUtil.getId(this,
				"goods_address_edit_select_list_area"));
		areaList.setOnItemClickListener(areaClickListener);

		selectedText.setVisibility(View.GONE);
		provinceList.setVisibility(View.GONE);
		cityList.setVisibility(View.GONE);
		areaList.setVisibility(View.GONE);

		IntentFilter filter = new IntentFilter();
		title.setText(getString(ResourceUtil.getStringId(this,
				"goods_address_add")));

		// Without address_id_key this is a new address: an empty AddressInfo is set now, so
		// loadRegions skips the address request and the load broadcasts are not listened for.
		if (getIntent().getStringExtra("address_id_key") == null) {
			address = new AddressInfo();
			refreshSelection();
		} else {
			filter.addAction("load_user_address_over");
			filter.addAction("load_user_address_fail");
		}
		filter.addAction("update_user_address_fail");
		filter.addAction("update_user_address_success");

		// Registered before loadRegions starts any request, and unregistered in onDestroy.
		registerReceiver(receiver, filter);

		loadRegions();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void refreshDatas() {
		loadingDialog.show();
		failView.setVisibility(View.GONE);
		loadRegions();
	}
}
