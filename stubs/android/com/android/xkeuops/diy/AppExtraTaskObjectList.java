// Stand-in for the offer-wall SDK com.android.xkeuops: the follow-up steps of one offer.
package com.android.xkeuops.diy;

import java.util.ArrayList;

public class AppExtraTaskObjectList extends ArrayList<AppExtraTaskObject> {
}
