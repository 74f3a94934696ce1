/*
 * Builds the rows of an exchange-history list from ExchangeRecord items and picks one of two row
 * layouts by the record's type string. Types "5", "6", "电子券" and "7" use the card layout, which
 * has phone and tip fields. Type "3" uses the goods layout, which has a specification line, and
 * any other type becomes a blank row. getItemViewType, the inflate branch and the bind branch in
 * getView each test the same type strings, so a type added or moved in one place must change in
 * all three, or a recycled holder will lack the fields the bind step writes. The status string
 * then picks the status text, colours, tip and content, and whether the shared share listener is
 * bound.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.control.exchange.model.ExchangeRecord;
import com.mobi.tool.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import lf.view.tools.ImageListAdapter;

/**
 * 兑换历史
 *
 */
public final class ExchangeHistoryAdapter extends ImageListAdapter {
	/**
	 * Created lazily by bindShareListener and then shared by every row: it is built with the first
	 * share view that needs it, and that same instance is set on every later success row.
	 */
	private View.OnClickListener shareListener;

	/**
	 * 构造一
	 * 
	 * @param context
	 * @param layoutResourceId
	 * @param objects
	 */
	public ExchangeHistoryAdapter(final Context context, int layoutResourceId,
			final List objects) {
		// The base class gets 0 as its layout id because getView inflates its own layouts by name
		// through ResourceUtil.
		super(context, 0, objects);
	}

	@Override
	protected final String getImageKey(Object t) {
		// The record id serves as the image key; loadImage below is empty because getView sets
		// each icon from a fixed drawable.
		return ((ExchangeRecord) t).getId();
	}

	@Override
	protected final void loadImage(Object t, String realPhoto){}

	@Override
	public int getViewTypeCount() {
		// Two recyclable layouts: view type 0 for card records and 1 for goods records.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ExchangeRecord record = (ExchangeRecord) getItem(position);
		// Type "7" gives 0 and type "3" gives 1; a null or unknown type gives -1, which Android
		// treats as AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list does not recycle such rows.
		if ("5".equals(record.getType())
				|| "6".equals(record.getType())
				|| "电子券".equals(record.getType())
				|| "7".equals(record.getType())) {
			return 0;
		} else if ("3".equals(record.getType())) {
			// 实物
			return 1;
		}
		return -1;
	}

	private void bindShareListener(View shareView) {
		if (shareListener == null) {
			shareListener = new ShareOrderClickListener(this, shareView);
		}
		shareView.setOnClickListener(shareListener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExchangeRecord record = (ExchangeRecord) getItem(position);
		ExchangeHistoryHolder holder;
		// A record of a type this list does not know is left out as an empty row.
		if (getItemViewType(position) < 0) {
			return new View(getContext());
		}
		// With no convertView the layout is chosen by type; otherwise the list only passes back a
		// row of the same view type, so its holder from the tag already has the fields this type
		// needs.
		if (convertView == null) {
			holder = new ExchangeHistoryHolder(this);
			if ("5".equals(record.getType())
					|| "6".equals(record.getType())
					|| "电子券".equals(record.getType())
					|| "7".equals(record.getType())) {
				// 兑换卡
				convertView = LayoutInflater.from(getContext()).inflate(
						ResourceUtil.getLayoutId(getContext(),"ssmm_item_exchange_history"), null);

				holder.icon = (ImageView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_image_icon"));
				holder.title = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_text_title"));
				holder.time = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_text_time"));
				holder.phone = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_text_phone"));
				holder.status = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_text_status"));
				holder.tip = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_txt_tip"));
				holder.content = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_txt_content"));
				holder.shareOrder = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_recharge_shareorder"));
			} else if ("3".equals(record.getType())) {
				// 实物
				convertView = LayoutInflater
						.from(getContext())
						.inflate(
								ResourceUtil.getLayoutId(getContext(),"ssmm_item_exchange_history_store"),
								null);
				holder.icon = (ImageView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_image_icon"));
				holder.title = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_text_title"));
				holder.specification = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_text_specification"));
				holder.time = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_text_time"));
				holder.status = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_checkstatus"));
				holder.content = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_txt_content"));
				holder.shareOrder = (TextView) convertView
						.findViewById(ResourceUtil.getId(getContext(), "exchange_history_store_shareorder"));
			}
			// Inflating with a null parent drops the layout params of the XML root, so full width
			// and wrap-content height are set here before the list measures the row.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);
		} else {
			holder = (ExchangeHistoryHolder) convertView.getTag();
		}

		if ("5".equals(record.getType())
				|| "6".equals(record.getType())
				|| "电子券".equals(record.getType())
				|| "7".equals(record.getType())) {
			// Types "5" and "6" draw the phone number in text_3, while "电子券" and "7" fall to the
			// else branch and use text_4.
			if (record.getType().equals("5")) {
				holder.phone.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_3")));
			} else if (record.getType().equals("6")) {
				holder.phone.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_3")));
			} else {
				holder.phone.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
			}
			// Only a "兑换成功" status binds the share listener, and every other branch sets it to
			// null, because a row recycled from a success record would otherwise stay clickable.
			if ("兑换成功".equals(record.getStatus())) {
				holder.status.setText("兑换成功");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
				bindShareListener(holder.shareOrder);
				holder.tip.setText("到帐时间：");
				holder.tip.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				String rechargeinfo = record.getRechargeTime();
				String returnString = null;
				// The recharge time is read as "yyyy-MM-dd HH:mm:ss" and shown as "MM-dd HH:mm",
				// dropping year and seconds; a null or unparseable value leaves returnString null,
				// and the parse error is only printed.
				SimpleDateFormat recordFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SimpleDateFormat shownFormat = new SimpleDateFormat("MM-dd HH:mm");
				if (rechargeinfo != null)
					try {
						returnString = shownFormat.format(recordFormat.parse(rechargeinfo));
					} catch (Exception e) {
						e.printStackTrace();
					}
				// Without a time the content is only the arrival hint; with one it reads as that
				// time, then "充值，", then the same hint.
				if (returnString == null) {
					returnString = "10分钟左右到账。";
				} else {
					returnString = returnString + "充值，10分钟左右到账。";
				}
				holder.content.setText(returnString);
				holder.content.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
			} else if ("兑换失败".equals(record.getStatus())) {
				holder.status.setText("兑换失败");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.shareOrder.setOnClickListener(null);
				holder.tip.setText("失败原因：");
				holder.tip.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
				holder.content.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
				holder.content.setText(record.getFailReason());
			} else if ("审核中".equals(record.getStatus())) {
				holder.status.setText("审核中");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_22")));
				holder.shareOrder.setOnClickListener(null);
				holder.tip.setText("审核周期：");
				holder.tip.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.content.setText("2~3个工作日，周末不审核。");
				holder.content.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
			} else {
				// Any other status, null included, is shown as a failure together with the
				// record's fail reason.
				holder.status.setText("兑换失败");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.shareOrder.setOnClickListener(null);
				holder.tip.setText("失败原因：");
				holder.content.setText(record.getFailReason());
			}

			String exchangeText = getContext()
					.getResources()
					.getString(
							ResourceUtil.getStringId(getContext(), "ssmm_exchange"));
			// The title is the "ssmm_exchange" text plus the goods name with every occurrence of
			// that text removed, so if the text is X and the name is "XY", the title is "XY"
			// rather than "XXY".
			holder.title.setText(getContext().getResources()
					.getString(
							ResourceUtil.getStringId(getContext(), "ssmm_exchange"))
					+ record.getGoodsName().replace(exchangeText, ""));
			try {
				// Keeps only the part before the first space, so a "yyyy-MM-dd HH:mm:ss" time
				// shows as "yyyy-MM-dd"; with no space, indexOf gives -1, substring throws, and
				// the catch shows the whole time instead.
				holder.time.setText(record.getTime().substring(0,
						record.getTime().indexOf(" ")));
			} catch (Exception e) {
				holder.time.setText(record.getTime());
			}
			holder.icon
					.setImageDrawable(getContext()
							.getResources()
							.getDrawable(
									ResourceUtil.getDrawableId(getContext(),"ssmm_image_exchange_history_phone")));
			holder.phone.setText(record.getPhone());

		} else if ("3".equals(record.getType())) {
			// Goods rows show the record title here; the goods name goes into the specification
			// line below.
			holder.title.setText(record.getTitle());
			try {
				holder.time.setText(record.getTime().substring(0,
						record.getTime().indexOf(" ")));
			} catch (Exception e) {
				holder.time.setText(record.getTime());
			}
			if ("兑换成功".equals(record.getStatus())) {
				holder.status.setText("兑换成功");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
				bindShareListener(holder.shareOrder);
				holder.content.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.content.setText(record.getContent());
			} else if ("兑换失败".equals(record.getStatus())) {
				holder.status.setText("兑换失败");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.shareOrder.setOnClickListener(null);
				holder.content.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
				holder.content.setText(record.getContent());
			} else if ("审核中".equals(record.getStatus())) {
				holder.status.setText("审核中");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_22")));
				holder.shareOrder.setOnClickListener(null);
				holder.content.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.content.setText("2~3个工作日，周末不审核。");
			} else {
				holder.status.setText("兑换失败");
				holder.status.setTextColor(getContext().getResources().getColor(
						ResourceUtil.getColorId(getContext(), "ssmm_color_text_5")));
				holder.shareOrder.setOnClickListener(null);
				holder.content.setText(record.getContent());
			}
			// The line reads "¥ ", the price, a space, the goods name, a space, then "×count" when
			// count is positive. Price "9.9", name "T" and count "2" give "¥ 9.9 T ×2", and count
			// "0" gives "¥ 9.9 T ". String.valueOf turns a null price or name into "null".
			StringBuilder specification = new StringBuilder("¥ ");
			String priceText = record.getPrice();
			specification.append(String.valueOf(priceText) + " ");
			String goodsName = record.getGoodsName();
			specification.append(String.valueOf(goodsName) + " ");
			String count = record.getCount();
			// count must be an integer string: Integer.valueOf throws NumberFormatException
			// otherwise, and nothing in getView catches it.
			if (Integer.valueOf(count).intValue() > 0) {
				specification.append("×" + count);
			}
			holder.specification.setText(specification.toString());
			holder.icon.setImageDrawable(getContext().getResources().getDrawable(
					ResourceUtil.getDrawableId(getContext(),"ssmm_image_shopping_cart")));
		}
		// Every path that reaches here has set convertView, since types outside the two groups
		// already returned a blank View at the start.
		return convertView;
	}
}
