package com.lf.mm.activity.content.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobi.tool.ResourceUtil;

/**
 * Says that an exchange went through, with a button that shares it. Started with no extras by the
 * goods order and by the wallet's exchanges.
 */
public class ExchangeSuccessActivity extends Activity implements View.OnClickListener {
	private View backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ssmm_activity_exchange_success"));
		((TextView) findViewById(ResourceUtil.getViewId(this, "text_head_title")))
				.setText(getString(ResourceUtil.getStringId(this, "exchange_success_title")));
		backButton = findViewById(ResourceUtil.getViewId(this, "image_head_back"));
		backButton.setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "exchange_success_button_share"))
				.setOnClickListener(new ShareClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		}
	}
}
