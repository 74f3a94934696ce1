package com.lf.mm.activity.content.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lf.mm.activity.content.View.TaskListPage;

/**
 * The home tab's list: its one row is the task page, so the page scrolls and pulls to refresh.
 */
public final class TaskListPageAdapter extends BaseAdapter {
    private TaskListPage page;

    public TaskListPageAdapter(TaskListPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return page;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return page.getView();
    }
}
