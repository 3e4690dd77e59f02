package com.prilavo.kiwi_core.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prilavo.kiwi_common.base.BaseApplication;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.entity.PushMessage;
import com.prilavo.kiwi_common.util.DeviceUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/** The push channels: registering the phone for the user's pushes and reading a tapped push. */
public class ChannelPushUtil {

	/** Tells the server this phone's push device id, so the user's pushes of the app type come here. */
	public static void pushRegister(BaseApplication application, String appType) {
		Map<String, String> request = new HashMap<>();
		request.put("userId", LocalStorage.get("userId", ""));
		request.put("deviceId", PushServiceFactory.getCloudPushService().getDeviceId());
		request.put("deviceIdType", appType);
		OkGo.<String>post("https://www.service.example/user/refreshDeviceId").tag(application)
				.upJson(new Gson().toJson(request)).execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Logger.d("push registered: " + response.body());
					}
				});
	}

	/** What the push that opened the screen points at (extras messageType and contentId); null for none. */
	public static PushMessage receivePushMessage(Intent intent) {
		if (intent == null || intent.getExtras() == null) {
			return null;
		}
		PushMessage message = new PushMessage();
		message.setMessageType(intent.getStringExtra("messageType"));
		message.setContentId(intent.getStringExtra("contentId"));
		return message;
	}

	/**
	 * Starts Huawei's push agent on Huawei phones. The Huawei push service is not part of this
	 * build, so there it starts nothing; other phones need no agent.
	 */
	public static void startHuaweiAgent(Activity activity) {
		if (DeviceUtil.isHuawei()) {
			Logger.i("Huawei push agent: no Huawei push service in this build");
		}
	}
}
