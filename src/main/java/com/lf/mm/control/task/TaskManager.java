/*
 * Queues offer-wall subtasks that wait for a reward and settles them through MoneyManager.
 * pushTask keeps one entry per package name, replacing an older one, and snapshots the points
 * balance and each extra task's done flag. pollTask takes the most recently pushed entry.
 * confirmPendingTask exchanges type "10" tasks directly; for type "20" it compares the snapshot
 * with the current extra task states to pick which subtask is paid. After setPendingTask,
 * checkPendingTask starts a background award with a wait dialog when the queued task matches the
 * current task.
 */
package com.lf.mm.control.task;

import android.app.Activity;
import android.content.Context;

import com.android.xkeuops.OWManager;
import com.android.xkeuops.diy.AppExtraTaskObjectList;
import com.android.xkeuops.diy.AppSummaryObject;
import com.lf.mm.control.callback.RequestCallback;
import com.lf.mm.control.money.MoneyManager;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.control.task.tool.ThirdUTaskProvider;
import com.lf.mm.view.tools.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TaskManager {
    /**
     * Created on the first getInstance call and kept afterwards; contexts passed to later calls
     * are ignored.
     */
    private static TaskManager instance;
    /**
     * Points balance captured by the latest pushTask.
     */
    int queriedPoints;
    /**
     * Cleared by each pushTask.
     */
    boolean pointsChanged;
    Context context;
    /**
     * Maps a package name to a list of Booleans, one per extra task, true where the status was 2
     * at push time; confirmPendingTask removes the entry it uses.
     */
    Map extraTasks;
    /**
     * Set by setPendingTask and cleared by checkPendingTask once it proceeds, so a set task leads
     * to at most one check.
     */
    private SubTask pendingTask;
    /**
     * Raw list guarded by synchronizing on itself and used as a stack, with the newest entry at
     * the end.
     */
    private List taskQueue;

    private TaskManager(Context context) {
        this.context = context;
        this.taskQueue = new ArrayList();
        this.extraTasks = new HashMap();
        // The balance listener is registered once, when the singleton is built.
        OWManager.getInstance(this.context).registerPointsChangeListener(new PointBalanceListener(this));
    }

    /**
     * Removes and returns the last queued entry, or null when the queue is empty; it locks the
     * same list as pushTask, so a push and a poll cannot interleave.
     */
    final TaskListenerWrapper pollTask() {
        TaskListenerWrapper task = null;
        synchronized (this.taskQueue) {
            if (this.taskQueue.size() > 0) {
                task = (TaskListenerWrapper) this.taskQueue.remove(this.taskQueue.size() - 1);
            }
        }
        return task;
    }

    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    /**
     * Pays the newest queued task. Type "10" is exchanged with the flag true and reports through
     * ForwardingTaskCallback. Type "20" pays the subtask after the first extra task whose done
     * flag changed since the push, or the queued task itself when nothing changed or no following
     * subtask exists. The entry is consumed by the poll even for other types.
     */
    static void confirmPendingTask(TaskManager manager) {
        TaskListenerWrapper waitTask = manager.pollTask();
        MoneyManager moneyManager = MoneyManager.getInstance(manager.context);
        if (waitTask != null) {
            SubTask task = waitTask.record;
            TaskListener listener = waitTask.listener;
            if (task.getType().equals("10")) {
                moneyManager.exchange(task, task.getAmount(), true, task.getTask().getPlatform(), new ForwardingTaskCallback(manager, listener, task));
            } else if (task.getType().equals("20")) {
                // The snapshot is removed from the map, so each push's snapshot is compared once.
                List previousStatus = (List) manager.extraTasks.remove(task.getPackageName());
                List currentStatus = new ArrayList();
                AppExtraTaskObjectList extraTaskList = ((AppSummaryObject) task.getData()).getExtraTaskList();
                if (extraTaskList != null) {
                    int count = extraTaskList.size();
                    for (int index = 0; index < count; index++) {
                        if (2 == extraTaskList.get(index).getStatus()) {
                            currentStatus.add(true);
                        } else {
                            currentStatus.add(false);
                        }
                    }
                }
                // the sub task after the first extra task whose status changed gets the reward
                SubTask target = null;
                // Example: snapshot [false, false, true] and current [false, true, true] first
                // differ at index 1, so subtask 2 is paid. The loop runs over the snapshot's
                // length and indexes the current list with it, so both lists must be the same
                // length.
                for (int index = 0; index < previousStatus.size(); index++) {
                    if (((Boolean) previousStatus.get(index)).booleanValue() != ((Boolean) currentStatus.get(index)).booleanValue()) {
                        int next = index + 1;
                        List subTasks = task.getTask().getSubTasks();
                        if (next < subTasks.size()) {
                            target = (SubTask) subTasks.get(next);
                        }
                        break;
                    }
                }
                if (target == null) {
                    target = task;
                }
                // SignCompleteCallback receives both the queued task and the paid target, which
                // differ when a later subtask was chosen.
                moneyManager.exchange(target, target.getAmount(), false, target.getTask().getPlatform(), new SignCompleteCallback(manager, task, listener, target));
            }
        }
    }

    /**
     * Does nothing unless ThirdUTaskProvider reports it is installed and a pending task was set.
     * The queue is polled before the match test, so a queued entry is consumed even when it does
     * not belong to the current task.
     */
    public final void checkPendingTask(Activity activity) {
        if (ThirdUTaskProvider.isInstalled()) {
            if (this.pendingTask != null) {
                this.pendingTask = null;
                // This is the TaskManager in com.lf.mm.control, not this class.
                Task current = com.lf.mm.control.TaskManager.getInstance(this.context).getCurrentTask();
                TaskListenerWrapper waitTask = pollTask();
                if (current != null && waitTask != null) {
                    Task task = waitTask.record.getTask();
                    if (current.getId().equals(task.getId()) && ThirdUTaskProvider.isAdTaskPending(task)) {
                        // The dialog is shown on the caller's thread before PointsAwardRunnable,
                        // which receives it, starts on a new thread.
                        WaitDialog waitDialog = new WaitDialog(activity, "确认收益中，请稍候", true, false);
                        waitDialog.show();
                        new Thread(new PointsAwardRunnable(this, waitDialog)).start();
                    }
                }
            }
        }
    }

    public final void setPendingTask(SubTask task) {
        this.pendingTask = task;
    }

    /**
     * Exchanges a subtask directly, without the queue. Type "10" passes true with
     * ExpEventCallback, and type "20" passes false with SignLogCallback. Any other type makes no
     * request and never calls the callback.
     */
    public final void completeTask(SubTask task, RequestCallback callback) {
        MoneyManager moneyManager = MoneyManager.getInstance(this.context);
        if (task.getType().equals("10")) {
            moneyManager.exchange(task, task.getAmount(), true, task.getTask().getPlatform(), new ExpEventCallback(this, callback, task));
        } else if (task.getType().equals("20")) {
            moneyManager.exchange(task, task.getAmount(), false, task.getTask().getPlatform(), new SignLogCallback(this, callback, task));
        }
    }

    public final void pushTask(TaskListenerWrapper request) {
        synchronized (this.taskQueue) {
            this.pointsChanged = false;
            // Clears pointsChanged and keeps the points balance as of this push.
            this.queriedPoints = OWManager.getInstance(this.context).queryPoints();
            // Finds an entry with the same package name. Removing it before adding keeps one entry
            // per package and moves that package to the top of the stack.
            Iterator iterator = this.taskQueue.iterator();
            TaskListenerWrapper existing = null;
            while (iterator.hasNext()) {
                TaskListenerWrapper candidate = (TaskListenerWrapper) iterator.next();
                if (candidate.record.getPackageName().equals(request.record.getPackageName())) {
                    existing = candidate;
                    break;
                }
            }
            if (existing != null) {
                this.taskQueue.remove(existing);
            }
            this.taskQueue.add(request);
            List subTaskStatus = new ArrayList();
            // getData() must hold an AppSummaryObject or the cast throws; a null extra task list
            // stores an empty snapshot.
            AppExtraTaskObjectList extraTaskList = ((AppSummaryObject) request.record.getData()).getExtraTaskList();
            if (extraTaskList != null) {
                int count = extraTaskList.size();
                for (int index = 0; index < count; index++) {
                    // Status 2 is recorded as true and any other status as false, the same test
                    // confirmPendingTask applies later.
                    if (2 == extraTaskList.get(index).getStatus()) {
                        subTaskStatus.add(true);
                    } else {
                        subTaskStatus.add(false);
                    }
                }
            }
            this.extraTasks.put(request.record.getPackageName(), subTaskStatus);
        }
    }
}
