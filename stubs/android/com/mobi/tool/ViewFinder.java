// Stand-in for the maker's view finder (com.mobi.tool): finds views by id name under the root it is given.
package com.mobi.tool;

import android.content.Context;
import android.view.View;

public class ViewFinder {

	private View root;
	private Context context;

	public void setRoot(View root, Context context) {
		this.root = root;
		this.context = context;
	}

	public View findView(String name) {
		return root.findViewById(ResourceUtil.getViewId(context, name));
	}
}
