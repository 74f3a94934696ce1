// Stand-in for the offer-wall SDK com.android.xkeuops: answers an offer-list load.
package com.android.xkeuops.diy;

import android.content.Context;

public interface AppSummaryDataInterface {
	void onLoadAppSumDataSuccess(Context context, AppSummaryObjectList objects);

	void onLoadAppSumDataFailed();

	void onLoadAppSumDataFailedWithErrorCode(int code);
}
