/*
 * Shows the exchange feedback screen, whose only wired control is a back image that runs the
 * normal back behaviour.
 */
package com.lf.mm.activity.content.exchange;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mobi.tool.QuickActivity;
import com.mobi.tool.ResourceUtil;

public class ExchangeFeedbackActivity extends QuickActivity implements View.OnClickListener{
	private ImageView backButton;

	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so other views never reach this method.
		if(v == backButton) onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(getApplicationContext(), "ssmm_activity_exchange_feedback"));
		
		backButton = (ImageView)findViewById(ResourceUtil.getViewId(ExchangeFeedbackActivity.this, "exchange_feedback_image_back"));
		backButton.setOnClickListener(this);
	}
}
