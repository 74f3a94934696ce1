/*
 * Wraps the guide-item layout in a LinearLayout that can be declared in XML. The two-argument
 * constructor inflates the layout, resolves five child views by resource name and adds the
 * inflated root so that it fills this view.
 */
package com.lf.mm.activity.content.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobi.tool.ResourceUtil;

public class SideTaskView extends LinearLayout {

	public SideTaskView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(getContext());

		// The layout is inflated with a null parent, so the root's own layout attributes are
		// dropped. The MATCH_PARENT params passed to addView below set its size instead.
		View root = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "ssmm_layout_guide_item"),
				null);

		View holder_task_side_text_value;
		View holder_task_side_text_title;
		View holder_task_side_text_value_index;
		View holder_task_layout_process;
		View holder_task_text_install;

		// ResourceUtil.getId resolves each id from its name string at runtime, so these names must
		// match the ids in the layout.
		holder_task_side_text_value = root.findViewById(ResourceUtil
				.getId(getContext(), "ssmm_task_side_text_value"));
		holder_task_side_text_title = root.findViewById(ResourceUtil
				.getId(getContext(), "ssmm_task_side_title"));
		holder_task_side_text_value_index = root.findViewById(ResourceUtil
				.getId(getContext(), "ssmm_task_side_text_index"));
		holder_task_layout_process = root.findViewById(ResourceUtil
				.getId(getContext(), "ssmm_task_layout_process"));
		holder_task_text_install = root.findViewById(ResourceUtil
				.getId(getContext(), "ssmm_task_text_install"));

		this.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

}
