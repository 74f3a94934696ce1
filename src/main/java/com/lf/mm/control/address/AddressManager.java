/*
 * Caches the user's addresses and the selected one, fetched and saved through ServerRequest, and
 * reports results by broadcast rather than by callback. loadAddresses replaces the whole list,
 * saveAddress updates it in place, and both settle which address is selected. loadCityLists builds
 * region lists for a listener in one pass over the server's province tree. One instance serves the
 * app; it is rebuilt with an empty cache when a different application context is given.
 */
package com.lf.mm.control.address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

import com.lf.mm.control.ServerRequest;
import com.lf.mm.control.address.model.AddressInfo;
import com.lf.mm.control.callback.RequestCallback;

/**
 * 用户的收货地址和选中的地址，以及省、市、区县的列表。
 * 取地址的结果发 "load_user_address_over" / "load_user_address_fail"（"err"），
 * 保存的结果发 "update_user_address_success" / "update_user_address_fail"（"err"）。
 */
public class AddressManager {

	public static final String ACTION_LOAD_OVER = "load_user_address_over";
	public static final String ACTION_LOAD_FAIL = "load_user_address_fail";
	public static final String ACTION_UPDATE_SUCCESS = "update_user_address_success";
	public static final String ACTION_UPDATE_FAIL = "update_user_address_fail";
	public static final String EXTRA_ERR = "err";

	private static AddressManager instance;

	private final Context context;
	private List<AddressInfo> addresses = new ArrayList<AddressInfo>();
	private AddressInfo selected;

	public static synchronized AddressManager getInstance(Context context) {
		// Falls back to the given context when it has no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new AddressManager(app);
		}
		return instance;
	}

	private AddressManager(Context context) {
		this.context = context;
	}

	/** 取用户的地址；选中的地址仍在其中则保持，否则选第一个 */
	public void loadAddresses(String userId) {
		JSONObject params = new JSONObject();
		put(params, "userId", userId);
		ServerRequest.post(context, "address/list", params, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				// A reply that is not an array is routed to onError, so listeners get the fail
				// broadcast with a message.
				if (!(result instanceof JSONArray)) {
					onError(ServerRequest.CODE_FAIL, "地址数据不对");
					return;
				}
				JSONArray array = (JSONArray) result;
				List<AddressInfo> list = new ArrayList<AddressInfo>();
				for (int i = 0; i < array.length(); i++) {
					list.add(AddressInfo.fromJson(array.optJSONObject(i)));
				}
				addresses = list;
				// The old selection is matched by id, so the fresh object from the new list
				// replaces it; when nothing matches, including an address without an id, the first
				// entry is chosen, or null for an empty list.
				AddressInfo kept = selected == null ? null : find(selected.getId());
				selected = kept != null ? kept : (list.isEmpty() ? null : list.get(0));
				context.sendBroadcast(new Intent(ACTION_LOAD_OVER));
			}

			@Override
			public void onError(int code, String message) {
				context.sendBroadcast(new Intent(ACTION_LOAD_FAIL).putExtra(EXTRA_ERR, message));
			}
		});
	}

	public void loadAddress(String userId) {
		loadAddresses(userId);
	}

	public List<AddressInfo> getAddresses() {
		// Returns the list itself, not a copy: saveAddress changes it in place, but loadAddresses
		// swaps in a new list, so a held reference goes stale after a reload.
		return addresses;
	}

	/** 选中的地址，没有地址时为 null */
	public AddressInfo getSelectedAddress() {
		return selected;
	}

	public AddressInfo getAddress() {
		return getSelectedAddress();
	}

	public void setSelectedAddress(AddressInfo address) {
		// Not checked against the list; any address, or null, is accepted.
		this.selected = address;
	}

	/** 保存新地址（没有 id）或修改一个；保存后它就是选中的地址 */
	public void saveAddress(String userId, AddressInfo address) {
		// A new address has a null id, which toJson leaves out of the request.
		JSONObject params = address.toJson();
		put(params, "userId", userId);
		ServerRequest.post(context, "address/save", params, new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (!(result instanceof JSONObject)) {
					onError(ServerRequest.CODE_FAIL, "地址数据不对");
					return;
				}
				AddressInfo saved = AddressInfo.fromJson((JSONObject) result);
				// Replaced in place when the server returns an id already in the list, otherwise
				// appended; either way the saved object becomes the selection.
				AddressInfo old = find(saved.getId());
				if (old != null) {
					addresses.set(addresses.indexOf(old), saved);
				} else {
					addresses.add(saved);
				}
				selected = saved;
				context.sendBroadcast(new Intent(ACTION_UPDATE_SUCCESS));
			}

			@Override
			public void onError(int code, String message) {
				context.sendBroadcast(new Intent(ACTION_UPDATE_FAIL).putExtra(EXTRA_ERR, message));
			}
		});
	}

	/**
	 * 省、市、区县：cityMap 为 省 -> 市名列表，areaMap 为 省+市 -> "区县名+编码" 列表（没有区县的市不在其中）。
	 * 取不到时不回答。
	 */
	public void loadCityLists(final CityListsLoadListener listener) {
		ServerRequest.post(context, "address/regions", new JSONObject(), new RequestCallback() {
			@Override
			public void onSuccess(Object result) {
				if (!(result instanceof JSONArray)) {
					return;
				}
				JSONArray provinces = (JSONArray) result;
				// Raw maps: both hold ArrayList<String> values, city names in cityMap and area
				// entries in areaMap.
				HashMap cityMap = new HashMap();
				HashMap areaMap = new HashMap();
				for (int i = 0; i < provinces.length(); i++) {
					JSONObject province = provinces.optJSONObject(i);
					String provinceName = province.optString("name");
					ArrayList<String> cityNames = new ArrayList<String>();
					JSONArray cities = province.optJSONArray("cities");
					for (int j = 0; cities != null && j < cities.length(); j++) {
						JSONObject city = cities.optJSONObject(j);
						cityNames.add(city.optString("name"));
						JSONArray areas = city.optJSONArray("areas");
						ArrayList<String> areaNames = new ArrayList<String>();
						for (int k = 0; areas != null && k < areas.length(); k++) {
							JSONObject area = areas.optJSONObject(k);
							// Example: an area named X with code 01 is stored as "X+01".
							areaNames.add(area.optString("name") + "+" + area.optString("code"));
						}
						if (!areaNames.isEmpty()) {
							// The key joins province and city names with no separator: province P
							// with city C gives "PC".
							areaMap.put(provinceName + city.optString("name"), areaNames);
						}
					}
					// Every province gets an entry, with an empty list when it has no cities.
					cityMap.put(provinceName, cityNames);
				}
				listener.loadCityListsOver(cityMap, areaMap);
			}

			@Override
			public void onError(int code, String message) {
				// the edit screen's fail view (its retry loads the regions again) listens for this
				context.sendBroadcast(new Intent(ACTION_LOAD_FAIL).putExtra(EXTRA_ERR, message));
			}
		});
	}

	private AddressInfo find(String id) {
		for (AddressInfo a : addresses) {
			// Addresses without an id are skipped, so find(null) always returns null.
			if (a.getId() != null && a.getId().equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static void put(JSONObject params, String key, Object value) {
		try {
			// The error is only logged; the key is left out and the request still goes out.
			params.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
