package com.ixnofen.bpbuddy;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import ixnofen.com.utils.okhttp.OkhttpUtil;
import okhttp3.OkHttpClient;

/**
 * Before each test's application is set up, cancels the calls that the app's two HTTP clients still have from the
 * last test and waits until they have ended, so no answer to the last test's screens reaches this test's main
 * thread (Robolectric then drops what they posted).
 */
public class SettleRequests implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // the sandbox's first test: nothing has asked yet
        }
        try {
            java.lang.reflect.Field field = OkhttpUtil.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient[] clients = {(OkHttpClient) field.get(null), OkGo.getInstance().getOkHttpClient()};
            long end = System.currentTimeMillis() + 10000;
            for (OkHttpClient client : clients) {
                client.dispatcher().cancelAll();
                while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0
                        && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
