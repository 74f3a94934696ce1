// Stand-in for the maker's app initializer (com.lf.controler): there is nothing to initialise here.
package com.lf.controler.tools;

import android.content.Context;

public class AppInitializer {

	public AppInitializer(Context context) {
	}
}
