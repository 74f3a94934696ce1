/*
 * Lists exchange records, each row showing the user's head, name or id, the MM-dd exchange date,
 * the goods name and an order picture. Head icons go through the ImageListAdapter base:
 * getImageKey keys them by user id, and loadImage fetches the head URL into the head cache folder.
 * Order pictures are kept here in a map by record. A picture is loaded the first time its row is
 * drawn and shown once setBitmap stores it. release recycles every stored picture.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.control.rank.bean.ExchangeRecord;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lf.view.tools.ImageListAdapter;

/**
 * List adapter for the recent exchanges. Each row shows the head icon, name, exchange date, the
 * goods and the order picture; the icon goes through the "icon" slot and the picture through the
 * "exchange" slot of setBitmap.
 */
public final class UserRankAdapter extends ImageListAdapter {
	Context context;
	List items;
	/** Order pictures by record; a record mapped to null is being loaded. */
	private HashMap<ExchangeRecord, Bitmap> pictures = new HashMap<ExchangeRecord, Bitmap>();

	/** offset and source are ignored; the rows come from setItems. */
	public UserRankAdapter(Context context, int offset, List source) {
		// The base gets no source list; getCount, getItem and getView read only items, so the list
		// stays empty until setItems, which does not itself refresh the list.
		super(context, 0, null);
		// The application context is kept, so the adapter holds no reference to an activity.
		this.context = context.getApplicationContext();
	}

	public final void setItems(List list) {
		this.items = list;
	}

	@Override
	protected final String getImageKey(Object item) {
		return ((ExchangeRecord) item).getUserId();
	}

	@Override
	protected final void loadImage(Object item, String key) {
		ExchangeRecord record = (ExchangeRecord) item;
		ImageLoader.getInstance(context).load(record.getHeadUrl(), new CacheDirProvider(context).getHeadCacheDir())
				.into(new UserIconCallback(this, record));
	}

	/** slot "icon": the user's head; slot "exchange": the order picture. */
	final void setBitmap(ExchangeRecord record, String slot, Bitmap bitmap) {
		// Any slot other than "icon" counts as an order picture. Storing it, even as null, leaves
		// the record's key in the map, so getView will not start another load for it.
		if ("icon".equals(slot)) {
			setImage(record, bitmap);
		} else {
			pictures.put(record, bitmap);
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_rankinglist_exchange"), null);
		}
		ExchangeRecord record = (ExchangeRecord) items.get(position);
		bindImage((ImageView) convertView.findViewById(ResourceUtil.getId(context, "user_icon")),
				context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ssmm_image_user_head")), record);
		// A null, empty or whitespace-only name falls back to the user id.
		String name = record.getName();
		((TextView) convertView.findViewById(ResourceUtil.getId(context, "user_name")))
				.setText(name == null || name.trim().length() == 0 ? record.getUserId() : name);
		((TextView) convertView.findViewById(ResourceUtil.getId(context, "user_time")))
				.setText(new SimpleDateFormat("MM-dd").format(new Date(record.getExchangeTime())) + " 兑换");
		((TextView) convertView.findViewById(ResourceUtil.getId(context, "msg_info"))).setText(record.getGoodsName());
		ImageView picture = (ImageView) convertView.findViewById(ResourceUtil.getId(context, "exchange_image"));
		Bitmap bitmap = pictures.get(record);
		// There are three cases. A stored bitmap is shown. A record mapped to null is still
		// loading and shows the default picture. An absent record also shows the default and
		// starts a load, putting null first so later getView calls for it do not start another.
		if (bitmap != null) {
			picture.setImageBitmap(bitmap);
		} else {
			picture.setImageResource(ResourceUtil.getDrawableId(context, "ssmm_image_exchange_default"));
			if (!pictures.containsKey(record)) {
				pictures.put(record, null);
				ImageLoader.getInstance(context).load(record.getImageUrl(), new CacheDirProvider(context).getImageCacheDir())
						.into(new ExchangeIconCallback(this, record));
			}
		}
		return convertView;
	}

	@Override
	public final void release() {
		super.release();
		// Every stored order picture is recycled and the map is emptied, so rows drawn after
		// release start their loads again.
		for (Bitmap bitmap : pictures.values()) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		pictures.clear();
	}
}
