// Stand-in for the maker's base activity (com.mobi.tool): a support-v4 FragmentActivity whose $(name) finds a view by its id name.
package com.mobi.tool;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class QuickActivity extends FragmentActivity {

	public View $(String name) {
		return findViewById(ResourceUtil.getViewId(this, name));
	}
}
