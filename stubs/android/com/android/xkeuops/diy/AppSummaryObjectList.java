// Stand-in for the offer-wall SDK com.android.xkeuops: a list of offers.
package com.android.xkeuops.diy;

import java.util.ArrayList;

public class AppSummaryObjectList extends ArrayList<AppSummaryObject> {
}
