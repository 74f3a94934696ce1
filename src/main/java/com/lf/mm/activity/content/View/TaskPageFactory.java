/*
 * Hosts the main page inside a pull-to-refresh XListView. It inflates the item layout, passes
 * itself to the list's a(...), wraps a TaskListPage in a TaskListPageAdapter and calls the list's
 * b(). The b() callback on this object runs the page's refreshTeacherInfo. The page reports
 * completion through the RefreshListener built here, which uses the shared handler and xListView
 * fields.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lf.mm.activity.content.adapter.TaskListPageAdapter;
import com.mobi.tool.ResourceUtil;

import me.maxwin.view.XListView;
import me.maxwin.view.b;

public final class TaskPageFactory extends RelativeLayout implements b {

    private View rootView;
    private TaskListPage mainView;
    /**
     * Package-visible so RefreshListener and RefreshRunnable can post to this handler and reach
     * the list view.
     */
    Handler handler;
    XListView xListView;

    public TaskPageFactory(Context context, Handler handler) {
        super(context);
        this.handler = handler;

        rootView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getContext(), "ssmm_include_mainactivity_main_view_item"), null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        xListView = (XListView) rootView.findViewById(ResourceUtil.getId(getContext(), "plaza_community_listview"));
        xListView.a(this);

        // The page shares this factory's handler, so avatar clicks reach the same handler used for
        // delayed refresh work.
        mainView = new TaskListPage(getContext(), this.handler, new RefreshListener(this));

        xListView.setAdapter(new TaskListPageAdapter(mainView));

        xListView.b();
    }

    public TaskListPage getMainView() {
        return mainView;
    }

    @Override
    public void b() {
        mainView.refreshTeacherInfo();
    }
}
