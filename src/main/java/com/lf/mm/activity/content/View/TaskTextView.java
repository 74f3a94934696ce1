/*
 * Renders one task entry in two forms, each inflating a fresh layout into rootView.
 * showExpandedView shows the subtask list, a wall hint and a bottom action label;
 * showCollapsedView shows a compact card. Both format the earn line the same way and start an icon
 * load through TaskTextIconCallback. Clicking the bottom bar hands currentTask, which only
 * showExpandedView sets, to TaskManager with a new TaskActionCallback and starts it. recycleIcon
 * frees the icon bitmap only after the callback has tagged iconImage.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lf.mm.activity.content.adapter.TaskSideAdapter;
import com.lf.mm.control.TaskManager;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.mm.control.task.TaskDianruWall;
import com.lf.mm.control.task.TaskDuoMengWall;
import com.lf.mm.control.task.TaskWapsWall;
import com.lf.mm.control.task.model.SubTask;
import com.lf.mm.control.task.model.Task;
import com.lf.mm.util.cache.CacheDirProvider;
import com.lf.view.tools.imagecache.ImageLoader;
import com.mobi.tool.ResourceUtil;

import lf.view.tools.ToastHelper;

import java.util.List;

public final class TaskTextView extends BaseItemView implements View.OnClickListener {
    /**
     * Package-visible so TaskActionCallback can show its toast with it.
     */
    Context context;
    private View rootView;
    private TextView titleText;
    private TextView earnText;

    /**
     * Replaced by every bindViews call; TaskTextIconCallback writes into and tags whichever view
     * is current when the load finishes.
     */
    ImageView iconImage;
    private ListView taskList;
    private RelativeLayout bottomLayout;
    private TextView installText;
    /**
     * The first unfinished subtask found by showExpandedView; it stays null until then and keeps
     * its old value if all subtasks are finished.
     */
    private SubTask currentTask;
    private Task taskInfo;

    ToastHelper toastHelper;

    public TaskTextView(Context context, Task taskInfo) {
        this.context = context;
        this.taskInfo = taskInfo;
        toastHelper = new ToastHelper();
    }

    /**
     * Views are looked up by resource-name id in whichever layout was just inflated. bottomLayout
     * must exist in both layouts, because a listener is set on it at once.
     */
    private void bindViews(View root) {
        bottomLayout = (RelativeLayout) root.findViewById(ResourceUtil.getId(context, "ssmm_task_layout_bottom"));
        bottomLayout.setOnClickListener(this);
        earnText = (TextView) root.findViewById(ResourceUtil.getId(context, "ssmm_task_text_earn"));
        titleText = (TextView) root.findViewById(ResourceUtil.getId(context, "ssmm_task_text_title"));
        iconImage = (ImageView) root.findViewById(ResourceUtil.getId(context, "ssmm_task_image_icon"));
        taskList = (ListView) root.findViewById(ResourceUtil.getId(context, "ssmm_task_list"));
        installText = (TextView) root.findViewById(ResourceUtil.getId(context, "ssmm_task_text_bottom_install"));
    }

    /**
     * The icon is decoded at 50 dp square and cached in the task's own icon directory under its
     * icon key; the result goes to a TaskTextIconCallback with the given target, which may be
     * null.
     */
    private void loadIcon(Task taskInfo, ImageView target) {
        CacheDirProvider cacheDirProvider = new CacheDirProvider(context);
        String cacheDir = cacheDirProvider.getTaskIconDir(taskInfo);
        ImageLoader.getInstance(context)
                .load(taskInfo.getIconUrl(), cacheDir)
                .setSize(ConfigUtil.dipToPx(context, 50.0F), ConfigUtil.dipToPx(context, 50.0F))
                .setKey(taskInfo.getIconKey())
                .start(new TaskTextIconCallback(this, target));
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showExpandedView() {
        rootView = (RelativeLayout) View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_expand_task_info"), null);

        // Type 5 tasks show the reminder only when their first subtask is a DuoMeng wall task,
        // which assumes at least one subtask.
        if (taskInfo.getType() == 5) {
            if (TaskDuoMengWall.isWallTask(taskInfo.getSubTasks().get(0))) {
                rootView.findViewById(ResourceUtil.getId(context, "remind_duomeng"))
                        .setVisibility(View.VISIBLE);
            }
        }

        bindViews(rootView);

        titleText.setText(taskInfo.getTitle());

        String earnStr = context.getResources().getString(ResourceUtil.getStringId(context, "ssmm_task_earn"));

        SpannableStringBuilder style = null;
        // A negative earn shows a fixed red 17 dp "no upper limit" label. Otherwise "$" in
        // ssmm_task_earn is replaced by the amount, and the text between "益" and "元" is made red
        // at 20 dp. Both markers must be in the string, or indexOf returns -1 and setSpan throws.
        if (taskInfo.getEarn() < 0) {
            style = new SpannableStringBuilder("收益无上限");
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, "收益无上限".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(ConfigUtil.dipToPx(context, 17.0F)), 0, "收益无上限".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            earnStr = earnStr.replace("$", taskInfo.getEarn() + "");

            style = new SpannableStringBuilder(earnStr);
            style.setSpan(new ForegroundColorSpan(Color.RED), earnStr.indexOf("益") + 1, earnStr.indexOf("元"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(ConfigUtil.dipToPx(context, 20.0F)), earnStr.indexOf("益") + 1, earnStr.indexOf("元"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        earnText.setText(null);
        earnText.append(style);

        // A null target makes the callback write into iconImage and tag it, which is what lets
        // recycleIcon free this bitmap later.
        loadIcon(taskInfo, null);

        List<SubTask> list = taskInfo.getSubTasks();
        // Only the first unfinished subtask is used, and its type picks the bottom label: "40"
        // share, "50" one of three wall names, "60" web reading. Any other type, or a "50" that
        // matches no wall, keeps the layout's default text.
        for (int i = 0; i < list.size(); i++) {
            SubTask subTask = list.get(i);
            if (!subTask.isFinished()) {
                currentTask = subTask;

                if ("40".equals(subTask.getType())) {
                    // 底部:立即分享
                    installText.setText("立即分享");
                } else if ("50".equals(subTask.getType())) {
                    if (TaskDuoMengWall.isWallTask(subTask)) {
                        // 多盟
                        installText.setText("打开多盟");
                    } else if (TaskWapsWall.isWallTask(subTask)) {
                        // 万普
                        installText.setText("打开万普");
                    } else if (TaskDianruWall.isWallTask(subTask)) {
                        // 点入
                        installText.setText("打开点入");
                    }
                } else if ("60".equals(subTask.getType())) {
                    // 底部:网页阅读
                    installText.setText("网页阅读");
                }
                break;
            }
        }

        taskList.setAdapter(new TaskSideAdapter(context, 0, taskInfo.getSubTasks()));
    }

    @Override
    public void showCollapsedView() {
        rootView = (RelativeLayout) View.inflate(context, ResourceUtil.getLayoutId(context, "ssmm_item_task_info"), null);

        bindViews(rootView);

        // These locals shadow the fields that bindViews just set; both look up the same ids in the
        // same root, so they point at the same views.
        TextView titleText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_text_title"));
        TextView earnText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_text_earn"));
        ListView taskList = (ListView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_list"));
        ImageView iconImage = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "ssmm_task_image_icon"));

        titleText.setText(taskInfo.getTitle());

        String earnStr = context.getResources().getString(ResourceUtil.getStringId(context, "ssmm_task_earn"));

        SpannableStringBuilder style = null;
        if (taskInfo.getEarn() < 0) {
            style = new SpannableStringBuilder("收益无上限");
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, "收益无上限".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(ConfigUtil.dipToPx(context, 17.0F)), 0, "收益无上限".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            earnStr = earnStr.replace("$", taskInfo.getEarn() + "");

            style = new SpannableStringBuilder(earnStr);
            style.setSpan(new ForegroundColorSpan(Color.RED), earnStr.indexOf("益") + 1, earnStr.indexOf("元"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(ConfigUtil.dipToPx(context, 20.0F)), earnStr.indexOf("益") + 1, earnStr.indexOf("元"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        earnText.setText(null);
        earnText.append(style);

        // With a non-null target the callback never tags iconImage, so recycleIcon leaves this
        // bitmap alone.
        loadIcon(taskInfo, iconImage);

        taskList.setAdapter(new TaskSideAdapter(context, 0, taskInfo.getSubTasks()));
    }


    @Override
    public void recycleIcon() {
        // Recycles only when the tag's text reads "true", ignoring case, as set by
        // TaskTextIconCallback; any other tag is ignored.
        if (iconImage.getTag() == null) {
            return;
        }
        Object object = iconImage.getTag();
        if (object != null) {
            boolean flag = Boolean.valueOf(object.toString()).booleanValue();
            if (flag) {
                Drawable drawable = iconImage.getDrawable();
                if (drawable != null) {
                    // The icon drawable must be a BitmapDrawable, or this cast throws.
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap b = bd.getBitmap();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                        // The drawable is cleared so the view does not go on to draw the recycled
                        // bitmap.
                        iconImage.setImageDrawable(null);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bottomLayout) {
            // The subtask and listener must be set before startCurrentTask. Each click registers a
            // new TaskActionCallback for this view.
            TaskManager.getInstance(context).setCurrentTask(currentTask);
            TaskManager.getInstance(context).setTaskListener(new TaskActionCallback(this));
            TaskManager.getInstance(context).startCurrentTask();
        }
    }
}
