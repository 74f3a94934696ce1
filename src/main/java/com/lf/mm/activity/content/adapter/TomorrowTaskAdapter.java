/*
 * Shows tomorrow's Task list as fixed-height rows, each with an icon downloaded through
 * ImageLoader, a formatted income and, for tasks of type 1099, a label image. A click on a row
 * only shows a toast. Tasks are read from tomorrowTasks by position, because getItem does not
 * return them.
 */
package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.mm.control.task.model.Task;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import java.util.List;

@SuppressWarnings("rawtypes")
public final class TomorrowTaskAdapter extends BaseAdapter {
	Context context;

	@SuppressWarnings("unchecked")
	public TomorrowTaskAdapter(Context context, List tomorrowTasks) {
		super();
		this.context = context;
		// The caller's list itself is kept, so getCount and getView follow that list's current
		// contents.
		this.tomorrowTasks = tomorrowTasks;
	}

	private List tomorrowTasks;

	@Override
	public int getCount() {
		return tomorrowTasks.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Task, so read tasks from tomorrowTasks instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Task task = (Task) tomorrowTasks.get(position);
		View view = View.inflate(context,
				ResourceUtil.getLayoutId(context,"ssmm_item_tomorry_task"), null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Each row's height is a third of the display width, so a 1080-pixel-wide screen gives
		// 360-pixel rows.
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, wm.getDefaultDisplay().getWidth() / 3));
		final ImageView iconImage = (ImageView) view
				.findViewById( ResourceUtil.getId(context,"image_task_icon") );
		final ImageView labelImage = (ImageView) view
				.findViewById( ResourceUtil.getId(context,"image_task_sign") );
		if (task.getType() == 1099) {
			labelImage.setVisibility(View.VISIBLE);
		} else {
			labelImage.setVisibility(View.GONE);
		}
		TextView incomeText = (TextView) view
				.findViewById( ResourceUtil.getId(context,"layout_text_task_income") );
		// "%.2f" rounds to two decimals in the default locale, so an income of 1.5 shows "¥ 1.50".
		incomeText.setText("¥ " + String.format("%.2f", task.getIncome()));
		ImageLoader loader = ImageLoader.getInstance(context);
		String iconPath = new CacheDirProvider(context).getTaskIconPath(task);
		// The icon is cached under the task's icon path and tagged with its id, and
		// TaskIconCallback sets it directly on this row's ImageView.
		loader.load(task.getIconUrl(), iconPath).setTag(task.getId())
				.start(new TaskIconCallback(this, iconImage));  

		view.setOnClickListener(new TomorrowTaskClickListener(this, task));

		return view;
	}

}
