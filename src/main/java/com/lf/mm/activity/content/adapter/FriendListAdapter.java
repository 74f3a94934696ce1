/*
 * Shows a ranked friend list from FriendRecord items, plus one special entry whose id is
 * "id_income_rule" that gets its own layout and click listener. The first row uses a large layout
 * and the rest a small one, and each shows its 1-based rank, name, income and an icon. Icons are
 * fetched by loadImage through ImageLoader into the head-icon cache, and FriendIconCallback masks
 * each result with mask before returning it through setImage.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.control.user.bean.FriendRecord;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lf.view.tools.ImageListAdapter;

public final class FriendListAdapter extends ImageListAdapter {
	Context context;
	/**
	 * Decoded once in the constructor and read by FriendIconCallback; it stays null if the raw
	 * resource cannot be decoded, because BitmapFactory.decodeStream returns null in that case.
	 */
	Bitmap mask;

	/**
	 * 构造一
	 * 
	 * @param context
	 * @param layoutResourceId
	 * @param objects
	 */
	public FriendListAdapter(final Context context, int layoutResourceId,
			final List objects) {
		super(context, 0, objects);
		this.context = context;
		// try-with-resources closes the raw stream once decoding is done.
		try (InputStream maskStream = this.context.getResources()
				.openRawResource(ResourceUtil.getDrawableId(this.context, "ssmm_image_screenshot_mask"))) {
			mask = BitmapFactory.decodeStream(maskStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final String getImageKey(Object item) {
		return ((FriendRecord) item).getId();
	}

	@Override
	protected final void loadImage(Object item, String key) {
		FriendRecord value = (FriendRecord) item;
		ImageLoader loader = ImageLoader.getInstance(context);
		final String iconPath = new CacheDirProvider(context).getHeadIconPath();
		loader.load(value.getIconUrl(), iconPath).setTag(value.getId())
				.start(new FriendIconCallback(this, value));  
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FriendRecord value = (FriendRecord) getItem(position);

		// The income-rule entry is matched by id and gets a plain row with no holder or tag; getId
		// must be non-null, since equals is called on it.
		if (value.getId().equals("id_income_rule")) {
			// 收益规则
			convertView = LayoutInflater
					.from(getContext())
					.inflate(
							ResourceUtil.getLayoutId(getContext(),"ssmm_item_friend_income_rule"),
							null);
			convertView.setOnClickListener(new IncomeRuleClickListener(this));
		} else {
			FriendHolder holder;
			// Each call inflates a new row, so choosing the big layout for position 0 needs no
			// view types or recycling checks.
			if (position == 0) {
				// 第一排大图
				holder = new FriendHolder(this);
				convertView = LayoutInflater
						.from(getContext())
						.inflate(
								ResourceUtil
										.getLayoutId(getContext(),"ssmm_item_friend_list_big"),
								null);
			} else {
				// 小图
				holder = new FriendHolder(this);
				convertView = LayoutInflater
						.from(getContext())
						.inflate(
								ResourceUtil.getLayoutId(getContext(),"ssmm_item_friend_list_small"),
								null);
			}
			holder.icon = (ImageView) convertView
					.findViewById(ResourceUtil.getId(getContext(), "image_friend_icon"));
			holder.number = (TextView) convertView
					.findViewById(ResourceUtil.getId(getContext(), "text_num"));
			holder.name = (TextView) convertView
					.findViewById(ResourceUtil.getId(getContext(), "text_friend_name"));
			holder.income = (TextView) convertView
					.findViewById(ResourceUtil.getId(getContext(), "text_friend_income"));
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);

			Drawable drawable = getContext().getResources().getDrawable(
					ResourceUtil.getDrawableId(getContext(),"ssmm_image_user_head"));
			bindImage(holder.icon, drawable, value);

			// position + 1 is summed as an int before the string join, so position 4 gives "5  "
			// with two trailing spaces and position 9 gives "10".
			if (position + 1 < 10) {
				holder.number.setText(position + 1 + "  ");
			} else {
				holder.number.setText(position + 1 + "");
			}
			holder.name.setText(value.getName());
			holder.income.setText(value.getIncome() + "");
		}
		return convertView;
	}
}
