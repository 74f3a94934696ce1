// Stand-in for the lock-screen engine's guide to turning off the system lock (com.mobi.screensaver): shows its extras "message" and "miui" as text.
package com.mobi.screensaver.controler.tools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CloseSystemScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("message") + "\nmiui: " + getIntent().getBooleanExtra("miui", false));
		setContentView(text);
	}
}
