/*
 * Adapter that renders each AddressInfo as a row with the joined region and detail, the name and
 * the phone. With showCheck on, rows use a layout with a check icon that is switched on only for
 * the row at selectedIndex; otherwise an arrow layout without the icon is used. Rows are recycled
 * through an AddressItemHolder kept in the view tag.
 */
package com.lf.mm.activity.content.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.control.address.model.AddressInfo;
import com.mobi.tool.ResourceUtil;

import java.util.List;

/**
 * @说明 : 收货地址适配器
 * @路径 : com.lf.mm.activity.content.address.AddressListAdapter.java
 * 
 */
public final class AddressListAdapter extends ArrayAdapter<AddressInfo> {
	// 当前选中的地址索引
	private int selectedIndex = 0;

	// 是不是显示最右边的选择图标
	private boolean showCheck = true;

	public AddressListAdapter(Context context, boolean showSelect,
			List<AddressInfo> objects) {
		// The resource id 0 is never used for inflating, because getView builds every row itself.
		super(context, 0, objects);
		showCheck = showSelect;
	}

	public final void setSelectedPosition(int position) {
		// 设置当前选中项位置，其值从0开始
		selectedIndex = position;
		// Redraws only when the check icon is shown, since the arrow layout ignores selectedIndex.
		if (showCheck)
			notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AddressItemHolder holder;
		// showCheck is fixed for the adapter's life, so a recycled view always has the layout this
		// branch would inflate.
		if (convertView == null) {
			holder = new AddressItemHolder(this);

			if (showCheck) {
				convertView = LayoutInflater.from(getContext()).inflate(
						ResourceUtil.getLayoutId(getContext(),
								"layout_goods_address_item_check"), null);

				holder.checkImage = ((ImageView) convertView
						.findViewById(ResourceUtil.getId(getContext(),
								"goods_address_item_image_check")));
			} else {
				convertView = LayoutInflater.from(getContext()).inflate(
						ResourceUtil.getLayoutId(getContext(),
								"layout_goods_address_item_arrow"), null);
			}

			holder.deliverText = ((TextView) convertView
					.findViewById(ResourceUtil
							.getId(getContext(),
									"goods_address_item_text_message_deliver")));

			holder.nameText = ((TextView) convertView.findViewById(ResourceUtil
					.getId(getContext(), "goods_address_item_text_message_name")));

			holder.phoneText = ((TextView) convertView
					.findViewById(ResourceUtil
							.getId(getContext(),
									"goods_address_item_text_message_phone")));

			convertView.setTag(holder);
			// Rows are inflated with no parent, so list layout params are set here: full width,
			// height of their content.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			holder = (AddressItemHolder) convertView.getTag();
		}
		// Joins province, city, area and detail with no separator; a null part shows as "null".
		String deliverAddress = getItem(position).getProvince()
				+ getItem(position).getCity()
				+ getItem(position).getArea()
				+ getItem(position).getDetail();
		holder.deliverText.setText(deliverAddress);
		holder.nameText.setText(getItem(position).getName());
		holder.phoneText.setText(getItem(position).getPhone());

		// checkImage is assigned only for the check layout, so arrow rows skip the icon update.
		if (holder.checkImage != null) {
			if (position == this.selectedIndex) {
				holder.checkImage.setImageResource(ResourceUtil.getDrawableId(
						getContext(), "ssmm_image_choose_on"));
			} else {
				holder.checkImage.setImageResource(ResourceUtil.getDrawableId(
						getContext(), "ssmm_image_choose_off"));
			}
		}
		return convertView;
	}
}
