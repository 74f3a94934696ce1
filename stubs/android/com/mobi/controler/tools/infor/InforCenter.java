// Stand-in for the maker's message centre (com.mobi.controler): init has nothing to set up here.
package com.mobi.controler.tools.infor;

import android.content.Context;

public class InforCenter {

	public static void init(Context context) {
	}
}
