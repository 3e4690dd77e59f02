// Stand-in for the Umeng social SDK: signs in as the WeChat user that the settings standin.wechat.* name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

	/** The action code the SDK reports for a profile request. */
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		String uid = System.getProperty("standin.wechat.uid", "wx-standin-user");
		final Map<String, String> data = new HashMap<String, String>();
		data.put("uid", uid);
		data.put("openid", uid);
		data.put("unionid", uid);
		data.put("access_token", UUID.randomUUID().toString());
		data.put("refresh_token", UUID.randomUUID().toString());
		data.put("expires_in", "7200");
		data.put("name", System.getProperty("standin.wechat.name", "WeChat User"));
		data.put("gender", "");
		data.put("iconurl", "");
		handler.post(() -> {
			listener.onStart(platform);
			listener.onComplete(platform, ACTION_GET_PROFILE, data);
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No sign-in screen is opened, so no result comes back to pass on.
	}
}
