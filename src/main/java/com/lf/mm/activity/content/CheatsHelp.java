/*
 * Shows the help items from ConfigUtil.getHelpList in a list and opens a tapped item's URL in
 * WebActivity under the item's title. The same list object feeds the adapter and the click lookup,
 * so a row position indexes straight into it. Pause and resume are also reported to MobclickAgent.
 */
package com.lf.mm.activity.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.mm.activity.content.help.HelpItem;
import com.lf.mm.activity.content.help.HelpListAdapter;
import com.lf.mm.control.money.ConfigUtil;
import com.lf.view.tools.activity.WebActivity;
import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 赚钱攻略: the help list of the online config; a row opens its page.
 */
public class CheatsHelp extends QuickActivity implements AdapterView.OnItemClickListener {

	/**
	 * Kept so onItemClick finds the item at the tapped position; it has to be the very list given
	 * to the adapter, or positions would not match.
	 */
	private List<HelpItem> helpList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_cheats_help"));
		((TextView) $("text_head_title")).setText("赚钱攻略");
		$("image_head_back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		helpList = ConfigUtil.getHelpList(this);
		ListView listView = (ListView) $("cheats_help_listview");
		listView.setAdapter(new HelpListAdapter(this, 0, helpList));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HelpItem item = helpList.get(position);
		Intent intent = new Intent(this, WebActivity.class);
		// The title and the URL go under the keys "title" and "showUri"; these names are the
		// hand-off to WebActivity.
		intent.putExtra("title", item.getTitle());
		intent.putExtra("showUri", item.getUrl());
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
