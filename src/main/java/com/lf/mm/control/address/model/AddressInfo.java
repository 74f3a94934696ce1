/*
 * Holds one delivery address and converts it to and from the JSON used by the address requests,
 * with the same keys in both directions. A few getters are second names for the same field.
 */
package com.lf.mm.control.address.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class AddressInfo {
	private String id;
	private String province;
	private String city;
	private String area;
	private String regionCode;
	private String detail;
	/** 收货人 */
	private String name;
	private String phone;
	private String zipcode;

	public static AddressInfo fromJson(JSONObject json) {
		AddressInfo info = new AddressInfo();
		// Only id defaults to null when missing; the other fields get empty strings, so a new
		// address is the one with a null id.
		info.id = json.optString("id", null);
		info.province = json.optString("province");
		info.city = json.optString("city");
		info.area = json.optString("area");
		info.regionCode = json.optString("regionCode");
		info.detail = json.optString("detail");
		info.name = json.optString("name");
		info.phone = json.optString("phone");
		info.zipcode = json.optString("zipcode");
		return info;
	}

	/** 保存到服务器的地址，键同 fromJson；新地址没有 id */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// org.json drops a key whose value is null, so unset fields, such as the id of a new
			// address, are absent from the JSON rather than sent as null.
			json.put("id", id);
			json.put("province", province);
			json.put("city", city);
			json.put("area", area);
			json.put("regionCode", regionCode);
			json.put("detail", detail);
			json.put("name", name);
			json.put("phone", phone);
			json.put("zipcode", zipcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getId() {
		return id;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getDistrict() {
		// Same field as getArea.
		return area;
	}

	public void setRegion(String province, String city, String area) {
		// Sets the three region names together; regionCode is set separately.
		this.province = province;
		this.city = city;
		this.area = area;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getName() {
		return name;
	}

	public String getReceiverName() {
		// Same field as getName.
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
}
