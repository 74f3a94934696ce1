/*
 * Lists SubTask items in runs of equal type. The first item of each run shows a title and a
 * numbered index with a cycling background, and later items show only value, income and a
 * completion mark. getView decides whether a row starts a run by comparing its type with the
 * previous item's. createView inflates a task layout for types "10" and "5", or one of two sign
 * layouts for every other type. A recycled row is reused only when whether its holder has a title
 * matches the run-start flag.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.control.task.model.SubTask;
import com.mobi.tool.ResourceUtil;

import java.util.Calendar;
import java.util.List;

public final class TaskSideAdapter extends ArrayAdapter {
	/**
	 * The six index backgrounds, unboxed to int ids once in the constructor and picked by position
	 * modulo their count.
	 */
	private int[] backgroundIds;

	/**
	 * 构造一
	 * 
	 * @param context
	 * @param layoutResourceId
	 * @param objects
	 */
	@SuppressWarnings("static-access")
	public TaskSideAdapter(final Context context, int layoutResourceId,
			final List objects) {
		super(context, 0, objects);
		Integer[] backgroundIds = {
				ResourceUtil.getDrawableId(context, "ssmm_image_icon_task_bg_01"),
				ResourceUtil.getDrawableId(context, "ssmm_image_icon_task_bg_02"),
				ResourceUtil.getDrawableId(context, "ssmm_image_icon_task_bg_03"),
				ResourceUtil.getDrawableId(context, "ssmm_image_icon_task_bg_04"),
				ResourceUtil.getDrawableId(context, "ssmm_image_icon_task_bg_05"),
				ResourceUtil.getDrawableId(context, "ssmm_image_icon_task_bg_06") };
		this.backgroundIds = new int[backgroundIds.length];
		for (int i = 0; i < this.backgroundIds.length; i++) {
			this.backgroundIds[i] = backgroundIds[i].intValue();
		}
		Calendar today = Calendar.getInstance();
		String on = context
				.getString(ResourceUtil.getStringId(context,
						"ssmm_task_award_step2_switcher_off"));
		String fake = context
				.getString(ResourceUtil.getStringId(context,
						"ssmm_task_award_step2_switcher_undone"));
		String done = context
				.getString(ResourceUtil.getStringId(context,
						"ssmm_task_award_step2_switcher_done"));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// "10" and "5" share view type 0; every other type, a null one included, is type 1.
		if ("10".equals(((SubTask) getItem(position)).getType()) || "5".equals(((SubTask) getItem(position)).getType())) {
			return 0;
		}
		// 签到
		return 1;
	}

	/**
	 * pos acts only as a flag: 0 asks for the run-start sign layout and any other value for the
	 * other sign layout, while task types "10" and "5" ignore it and always bind index and title.
	 */
	private View createView(SubTask sub,TaskSideHolder holder,int pos) {
		View convertView;
		if ("10".equals(sub.getType()) || "5".equals(sub.getType())) {
				 convertView = LayoutInflater.from(
				 getContext()).inflate( ResourceUtil.getLayoutId(getContext(),"ssmm_layout_task_side") , null);
			holder.index = (TextView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_text_index") );
			holder.title = (TextView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_title") );
			holder.status = (ImageView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_image_status") );
			holder.current = (ImageView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_image_cur") );
			holder.value = (TextView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_text_value") );
			holder.income = (TextView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_text_income") );
			holder.income.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));
			holder.current.setVisibility(View.GONE);
		} else {

			String layoutName = "ssmm_layout_task_side_sign";
			// 如果不是第一个
			if (pos != 0) {
				layoutName = "ssmm_layout_task_side_sign_other";
			}
			convertView = LayoutInflater.from(
					getContext()).inflate( ResourceUtil.getLayoutId(getContext(),layoutName) , null);
			// Only a run-start sign row binds index and title; the other sign layout leaves them
			// null, which is how getView's title check recognises such a row when it comes back
			// recycled.
			if (pos == 0) {
				holder.index = (TextView) convertView.findViewById( ResourceUtil.getId(
						getContext(), "ssmm_task_side_sign_text_index"));
				holder.title = (TextView) convertView.findViewById( ResourceUtil.getId(
						getContext(), "ssmm_task_side_sign_text_title"));
			}
			holder.current = (ImageView) convertView.findViewById( ResourceUtil.getId(getContext(),"ssmm_task_side_image_cur") );
			holder.status = (ImageView) convertView.findViewById( ResourceUtil.getId(
					getContext(), "ssmm_task_side_sign_image_status"));
			holder.value = (TextView) convertView.findViewById( ResourceUtil.getId(
					getContext(), "ssmm_task_side_sign_text_value"));
			holder.income = (TextView) convertView.findViewById( ResourceUtil.getId(
					getContext(), "ssmm_task_side_text_income"));
			holder.income.setTextColor(getContext().getResources().getColor(ResourceUtil.getColorId(getContext(), "ssmm_color_text_4")));

			holder.current.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 重构getView()方法，实现ViewHolder模式
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubTask sub = (SubTask) getItem(position);
		TaskSideHolder holder;
		boolean drawdiv = true;
		// Types "10", "10", S, S, "5", with S a sign type, give run starts at positions 0, 2 and
		// 4, because "10" and "5" count as different runs here even though they share a view type.
		if (position > 0) {
			if (sub.getType().equals(((SubTask) getItem(position - 1)).getType())) {
				drawdiv = false;
			}
		}
		// A recycled row is reused only when it was built for the same start of a run: a row
		// without the index and title cannot start one.
		if (convertView == null || drawdiv != (((TaskSideHolder) convertView.getTag()).title != null)) {
			holder = new TaskSideHolder(this);
			if (drawdiv) {
				convertView = createView(sub, holder, 0);
			} else {
				convertView = createView(sub, holder, 1);
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);
		} else {
			holder = (TaskSideHolder) convertView.getTag();
		}
		// The index shows the 1-based list position, not a count of runs, so a run starting at
		// position 4 shows "5".
		if (drawdiv) {
			holder.title.setText(sub.getTitle());
			holder.index.setText((position + 1) + "");
		}

		holder.value.setText(String.valueOf(sub.getValue()));
		// An income string ending in "-1" shows "无上限"; any other value gets the yen sign and a
		// space in front, so "0.5" shows "¥ 0.5".
		if (sub.getIncome().endsWith("-1")) {
			holder.income.setText("无上限");
		} else {
			holder.income
					.setText("\u00a5 " + sub.getIncome());
		}
		if (position != 0 && !((SubTask) getItem(position - 1)).isCompleted()) {
			// 暂不处理
		}

		// Visibility is set both ways because a recycled row may still carry the previous item's
		// state.
		if (sub.isCompleted()) {
			holder.status.setVisibility(View.VISIBLE);
		} else {
			holder.status.setVisibility(View.GONE);
		}

		if (drawdiv) {
			// Position 7 with six backgrounds takes index 1, the second image.
			int background = this.backgroundIds[position
					% this.backgroundIds.length];
			holder.index.setBackgroundResource(background);
		}

		return convertView;
	}

}
