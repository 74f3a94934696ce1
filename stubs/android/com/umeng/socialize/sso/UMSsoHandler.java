// Stand-in for the umeng social SDK's SSO handler: nothing to finish from an activity result.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
