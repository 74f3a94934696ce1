// Stand-in for the maker's entry model (com.mobi.controler): a launch target that holds an Intent.
package com.mobi.controler.tools.entry.model;

import android.content.Intent;

public class Entry {

	private Intent intent;

	public Entry(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
