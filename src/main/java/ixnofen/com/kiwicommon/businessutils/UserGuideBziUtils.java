package ixnofen.com.kiwicommon.businessutils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;
import okhttp3.Call;

/**
 * Tells the server how far the user got in a guide scene.
 */
public class UserGuideBziUtils {

	private static final String GUIDE_URL = "https://www.app-server.example/ehealth/guide/";

	/** The step (e.g. "view" or "save") of the scene is done. */
	public static void stepDone(String userId, String sceneCode, String step) {
		post("stepDone", userId, sceneCode, "stepCode", step);
	}

	/** Starts the scene of the app type over. */
	public static void resetScene(Context context, String userId, String sceneType, String sceneCode) {
		post("resetScene", userId, sceneCode, "sceneType", sceneType);
	}

	private static void post(String path, String userId, String sceneCode, String key, String value) {
		JSONObject body = new JSONObject();
		try {
			body.put("userId", userId);
			body.put("sceneCode", sceneCode);
			body.put(key, value);
		} catch (JSONException e) {
			return;
		}
		OkhttpUtil.okHttpPostJson(GUIDE_URL + path, body.toString(), new CallBackUtil.CallBackString() {
			@Override
			public void onFailure(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
			}
		});
	}
}
