/*
 * Shows the start layout for one second, then opens MainActivity if a user id is stored locally or
 * ToLoginActivity if not, and finishes itself. onCreate sets up the window and reads the package
 * version info. onStart reads the stored id, copies it into the application object and posts a
 * delayed runnable on the shared handler. onStop removes that runnable, so leaving the screen
 * within the second cancels the redirect, and the next onStart posts a fresh one.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import com.ixnofen.bpbuddy.utils.PackageUtils;

public class StartActivity extends Activity{

    private String userId = null;
    private Context context;
    private MyApplication myApplication;
    private Handler handler = new Handler();
    private Runnable startRunnable;

    //版本名
    private String versionName ;
    //版本号
    private String versionCode;

    public void onCreate(Bundle savedInstanceState) {

        //大屏设备横屏时，去掉标题栏并全屏显示
        boolean isPad = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        // Window features must be requested before content is set, so this check runs before
        // super.onCreate and setView.
        if (isPad && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        context = this;
        myApplication = (MyApplication)this.getApplication();
        setView();

        Map<String,Object> packetInfo = PackageUtils.getPacketInfo(context);
        // Both casts assume getPacketInfo stores these values as Strings; any other type would
        // throw ClassCastException here.
        versionCode = (String)packetInfo.get("versionCode");
        versionName = (String)packetInfo.get("versionName");
    }

    //设置页面
    private void setView() {
        setContentView(R.layout.start);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // startRunnable stays null until the first onStart, so an onStop before that has nothing
        // to cancel.
        if (startRunnable != null) {
            handler.removeCallbacks(startRunnable);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        //根据userId，从本地存储中检查用户是否已登录过，决定下一步的活动
        userId = MySharedPreferences.getUserId(context);
        // The id is pushed to the application object even when it is null or empty, so that object
        // also reflects the signed-out case.
        myApplication.setUserId(userId);
        Log.i("bpbuddy-StartActivity","onStart userId="+userId);
        final Intent intent = new Intent();
        if(ObjectUtils.isNotEmpty(userId))
        {
            //友盟统计用户登录了
            MobclickAgent.onProfileSignIn(userId);
            intent.setClass(context,MainActivity.class);
        }else
        {
            intent.setClass(context,ToLoginActivity.class);
        }

        startRunnable = new Runnable() {
            @Override
            public void run() {
                StartActivity.this.startActivity(intent);
                StartActivity.this.finish();
            }
        };
        // Each onStart builds a new runnable and overwrites startRunnable, so onStop always
        // cancels the most recently posted redirect.
        handler.postDelayed(startRunnable,1000);


    }
}
