package com.lf.mm.activity.content.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lf.mm.activity.content.NewTaskListHandler;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.user.model.UserInfo;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.ImageCacheCallback;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import java.util.List;

/**
 * Today's tasks, one row each: icon, title, introduction and reward. A tap sends the handler what
 * the row starts: START_TASK with the task, or for the rows made from the main task (types 21, 22,
 * 23) LOGIN / BIND_PHONE (by whether the user has an id), FIND_MASTER, INVITE.
 */
public final class TaskListAdapter extends ArrayAdapter<Task> implements View.OnClickListener {
	private Handler handler;
	private UserInfo userInfo;

	public TaskListAdapter(Context context, int resource, List<Task> tasks, Handler handler, UserInfo userInfo) {
		super(context, resource, tasks);
		this.handler = handler;
		this.userInfo = userInfo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		View row = convertView;
		if (row == null) {
			row = View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_task_list"), null);
			row.setOnClickListener(this);
		}
		Task task = getItem(position);
		row.setTag(task);
		((TextView) row.findViewById(ResourceUtil.getViewId(context, "item_task_title"))).setText(task.getTitle());
		String content = task.getIntroduce();
		((TextView) row.findViewById(ResourceUtil.getViewId(context, "item_task_content"))).setText(content == null ? "" : content);
		// a negative reward has no upper limit, as the task's card says
		((TextView) row.findViewById(ResourceUtil.getViewId(context, "item_task_reward"))).setText(
				task.getReward() < 0 ? "无上限" : "+" + String.format("%.2f", task.getReward()) + "元");
		final ImageView icon = (ImageView) row.findViewById(ResourceUtil.getViewId(context, "item_task_icon"));
		icon.setImageDrawable(null);
		icon.setTag(task.getId());
		if (task.getIconUrl() != null && task.getIconUrl().length() > 0) {
			final String id = task.getId();
			ImageLoader.getInstance(context).load(task.getIconUrl(), new CacheDirProvider(context).getTaskIconDir(task))
					.setKey(task.getIconKey()).start(new ImageCacheCallback() {
						@Override
						public void onResult(Bitmap bitmap, Object tag) {
							// the row may show another task by now
							if (bitmap != null && id.equals(icon.getTag())) {
								icon.setImageBitmap(bitmap);
							}
						}
					});
		}
		return row;
	}

	@Override
	public void onClick(View row) {
		Task task = (Task) row.getTag();
		switch (task.getType()) {
		case 21:
			String id = userInfo == null ? null : userInfo.getUserId();
			handler.sendEmptyMessage(id == null || id.equals("") ? NewTaskListHandler.LOGIN : NewTaskListHandler.BIND_PHONE);
			break;
		case 22:
			handler.sendEmptyMessage(NewTaskListHandler.FIND_MASTER);
			break;
		case 23:
			handler.sendEmptyMessage(NewTaskListHandler.INVITE);
			break;
		default:
			handler.sendMessage(handler.obtainMessage(NewTaskListHandler.START_TASK, task));
		}
	}
}
