// Stand-in for Tencent's XG push SDK: no push service runs here, so there is nobody to tell that a screen stopped.
package com.tencent.android.tpush;

import android.app.Activity;

public class XGPushManager {

	public static void onActivityStoped(Activity activity) {
	}
}
