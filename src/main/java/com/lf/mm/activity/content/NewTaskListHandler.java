package com.lf.mm.activity.content;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lf.mm.control.TaskManager;
import com.lf.mm.control.task.model.Task;

/**
 * Starts what a row of today's tasks asks for: a task (obj) on the task screen, or the login, phone,
 * master and invite screens of the rows made from the main task.
 */
public final class NewTaskListHandler extends Handler {
	public static final int START_TASK = 1;
	public static final int LOGIN = 2;
	public static final int BIND_PHONE = 3;
	public static final int FIND_MASTER = 4;
	public static final int INVITE = 5;

	private NewTaskListActivity activity;

	NewTaskListHandler(NewTaskListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Class screen;
		switch (msg.what) {
		case START_TASK:
			TaskManager.getInstance(activity).setCurrentTask((Task) msg.obj);
			screen = TaskActivity.class;
			break;
		case LOGIN:
			screen = QQWXLoginActivity.class;
			break;
		case BIND_PHONE:
			screen = BindPhoneActivity.class;
			break;
		case FIND_MASTER:
			screen = BindInvitationCodeActivity.class;
			break;
		case INVITE:
			screen = InviteFriendActivity.class;
			break;
		default:
			return;
		}
		Intent intent = new Intent(activity, screen);
		if (msg.what == START_TASK) {
			intent.putExtra("from", "tasklist");
		}
		activity.startActivity(intent);
	}
}
