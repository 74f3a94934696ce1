// Stand-in for the maker's app data helper (com.lf.dbutil): init has no data store to open here.
package com.lf.dbutil.tool.app;

import android.content.Context;

public class AppDataHelper {

	public static void init(Context context) {
	}
}
