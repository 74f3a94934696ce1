/*
 * Supplies help list rows, each showing its HelpItem's title, and reuses row views through a
 * holder stored as the view's tag.
 */
package com.lf.mm.activity.content.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

import java.util.List;

public final class HelpListAdapter extends ArrayAdapter<HelpItem> {
    public HelpListAdapter(Context context, int resource, List<HelpItem> items) {
        // The resource argument is ignored and 0 is passed up; getView is overridden and inflates
        // its own layout, so the superclass never uses it.
        super(context, 0, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HelpViewHolder holder;
        // A row is inflated and its title view cached only when no recycled view is given. A
        // recycled view hands back its holder from the tag.
        if(convertView == null) {
            holder = new HelpViewHolder(this);
            convertView = LayoutInflater.from(this.getContext()).inflate(ResourceUtil.getLayoutId(this.getContext(), "ssmm_layout_help_listview"), null);
            holder.titleView = (TextView)convertView.findViewById(ResourceUtil.getViewId(this.getContext(), "ssmm_help_tetx_title"));
            convertView.setTag(holder);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            holder = (HelpViewHolder) convertView.getTag();
        }

        holder.titleView.setText(this.getItem(position).getTitle());
        return convertView;
    }
}
