/*
 * Signs a user in, either with a phone number plus SMS code or through WEIXIN authorization via
 * the Umeng share API, then stores the returned account and opens MainActivity. setView binds the
 * views and attaches three listeners. One requests an SMS code and starts a 60-second countdown
 * that locks its button. One posts phone, code and push device id to the login endpoint. One runs
 * authorization and posts the result to a second login endpoint. Both login paths turn the reply
 * into an AccountItem through ReceiveRequestOp and BpJsonPrase, save its id and phone in
 * MySharedPreferences and MyApplication, and finish this activity. onActivityResult forwards
 * results to UMShareAPI, and onDestroy cancels the countdown.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.po.AccountItem;
import com.ixnofen.bpbuddy.utils.MyStringUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import id.gits.baso.BasoProgressView;

import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import com.ixnofen.bpbuddy.utils.PackageUtils;
import ixnofen.com.utils.SystemUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ToLoginActivity extends Activity {

    private String userId = null;
    private Context context;
    private Button loginButton,btGetVerificationCode;
    private EditText etTelephone,etLoginSmsCode;
    private ImageView btWeixinLogin;

    //进度条View
    private BasoProgressView mBasoProgressView;
    //倒计时计时器
    private CountTimer countTimer;

    /**
     * Holds the application object that receives the logged-in user id, the same field
     * StartActivity fills from local storage.
     */
    private MyApplication myApplication;

    //版本名
    private String versionName ;
    //版本号
    private String versionCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        myApplication = (MyApplication)this.getApplication();
        setView();

        // Both values are sent with each login request as appVersionCode and appVersionName; the
        // casts assume getPacketInfo stores them as Strings.
        Map<String,Object> packetInfo = PackageUtils.getPacketInfo(context);
        versionCode = (String)packetInfo.get("versionCode");
        versionName = (String)packetInfo.get("versionName");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick/onFinish calls, which would otherwise keep changing the
        // button of a destroyed activity.
        if(countTimer != null)
        {
            countTimer.cancel();
        }
        super.onDestroy();
    }
    private void setView() {
        setContentView(R.layout.to_login);

        //找到各个组件
        btWeixinLogin = (ImageView) findViewById(R.id.bt_weixin_login_btn);
        btGetVerificationCode = (Button)findViewById(R.id.bt_get_verification_code);
        // The listener calls countTimer.start, and countTimer is created just below; both happen
        // inside onCreate, before any click can arrive.
        btGetVerificationCode.setOnClickListener(new GetVerificationCodeOnClickListener());
        //实例化倒计时计时器
        countTimer = new CountTimer(60*1000,1000);
        // countTimer is built with 60000 ms and a 1000 ms interval, so onTick runs about once a
        // second for one minute.
        loginButton = (Button)findViewById(R.id.bt_login_btn);
        etTelephone = (EditText)findViewById(R.id.et_telephone);
        etLoginSmsCode = (EditText)findViewById(R.id.login_input_smscode);
        btWeixinLogin.setOnClickListener(new WeiXinLoginClickListener());

        loginButton.setOnClickListener(new LoginClickListener(context));
        // The phone saved by an earlier successful login pre-fills the field; if none is saved,
        // the field keeps its layout default.
        String mobilePhone = MySharedPreferences.getMobilePhone(context);
        if(ObjectUtils.isNotEmpty(mobilePhone))
        {
            etTelephone.setText(mobilePhone);
        }

        //进度条
        mBasoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);
        // The progress view stays hidden until a WEIXIN login succeeds with a bound phone, when it
        // runs during the one-second delay before MainActivity opens.
        mBasoProgressView.stopAndGone();
    }

    /**
     * 第三方授权，授权成功后用授权信息登录自己的服务器
     */
    private void authorization(SHARE_MEDIA platform){
        // getPlatformInfo runs the authorization flow; its results reach this listener only
        // because onActivityResult forwards them to UMShareAPI.
        UMShareAPI.get(this).getPlatformInfo(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("bpbuddy-ToLoginActivity", "onStart" + " 授权开始") ;
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("bpbuddy-ToLoginActivity", "onComplete" + " " + getResources().getString(R.string.complete_authority));
                //阿里云推送获取deviceId
                String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
                Log.i("bpbuddy-ToLoginActivity","deviceId="+deviceId);
                //取出授权信息，到自己的服务器登录
                String uid = map.get("uid");
                String openId = map.get("openid");
                String unionId = map.get("unionid");
                String accessToken = map.get("access_token");
                String refreshToken = map.get("refresh_token");
                String expiration = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconUrl = map.get("iconurl");
                //向服务器发送请求
                JSONObject json = new JSONObject();
                try {
                    json.put("openId",openId);
                    json.put("userName",name);
                    json.put("deviceId",deviceId);
                    // The unionId field carries the map's uid value, not its unionid entry. Only
                    // openId, name and uid from the authorization map go into the request.
                    json.put("unionId",uid);
                    json.put("appType","bp");
                    json.put("appVersionCode",versionCode);
                    json.put("appVersionName",versionName);
                }catch (JSONException e)
                {
                    // With string values put does not normally throw; if it did, the request would
                    // still be sent with only the fields added so far.
                    e.printStackTrace();
                }

                //使用OkHttp网络框架发送http post请求
                String requestUrl = "https://www.bpserver.example/ehealth/user/wxLogin";

                Log.i("bpbuddy-ToLoginActivity","wxLogin="+requestUrl );
                Log.i("bpbuddy-ToLoginActivity","paras: " + json.toString());
                // The server reply drives the next screen: a bound phone leads to MainActivity and
                // a missing phone to RegisterAndFindPwdActivity. A network failure only shows the
                // login_failed toast.
                OkhttpUtil.okHttpPostJson(requestUrl, json.toString(), new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.login_failed),Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("bpbuddy-ToLoginActivity", response);
                        // commonQueryData turns the reply into a map whose result entry holds the
                        // status and whose businessData entry, when present, holds the account
                        // JSON.
                        Map<String,String> resultMap = ReceiveRequestOp.commonQueryData(response,null,null);
                        String resultCode = resultMap.get("result");
                        // Only the exact string success counts as success; any other result value
                        // shows login_failed.
                        if(resultCode.equals("success"))
                        {
                            if(resultMap.containsKey("businessData"))
                            {
                                String accountItemStr = resultMap.get("businessData");
                                final AccountItem accountItem = BpJsonPrase.praseAccountItem(accountItemStr);
                                if(ObjectUtils.isNotNull(accountItem)) {

                                    // A non-empty phone means the account is complete, so it is
                                    // saved and MainActivity opens. Without a phone the user is
                                    // sent to bind one first.
                                    if(ObjectUtils.isNotEmpty(accountItem.getMobilePhone()))
                                    {
                                        Log.i("bpbuddy-ToLoginActivity","保存手机号:"+accountItem.getMobilePhone());

                                        //保存用户Id和手机号到本地
                                        MySharedPreferences.saveUserId(context,accountItem.getId());
                                        MySharedPreferences.saveMobilePhone(context,accountItem.getMobilePhone());
                                        myApplication.setUserId(accountItem.getId());

                                        // The progress view runs for the one-second delay, and the
                                        // runnable stops it just before finishing.
                                        mBasoProgressView.startProgress();
                                        //延时处理，结束掉这个Activity
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                //发一个Intent给android系统，用于打开主Activity
                                                Intent intent = new Intent(ToLoginActivity.this,MainActivity.class);
                                                startActivity(intent);
                                                mBasoProgressView.stopAndGone();
                                                //结束掉该Activity，用于避免用户按了返回键后来到登录界面
                                                ToLoginActivity.this.finish();
                                            }
                                        }, 1000);
                                    }else{
                                        //跳转到注册页面进行绑定
                                        Intent intent = new Intent(ToLoginActivity.this,RegisterAndFindPwdActivity.class);
                                        // The server account id is passed as the userId extra so
                                        // the registration screen can bind a phone to that
                                        // account. Nothing is saved locally on this path.
                                        intent.putExtra("userId",accountItem.getId());
                                        ToLoginActivity.this.startActivity(intent);
                                        // Finishing removes the login screen from the back stack
                                        // while the user binds a phone.
                                        ToLoginActivity.this.finish();
                                    }

                                }
                            }
                        }else {
                            ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.login_failed),Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onProgress(float progress, long total, long id) {
                    }
                });

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("bpbuddy-ToLoginActivity", "onError" + " 授权失败") ;
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("bpbuddy-ToLoginActivity", "onCancel" + " 授权取消") ;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the authorization result handed to it here; without this line the
        // UMAuthListener in authorization would not be called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 通过第三方获取用户ip地址
    private void getIpAddress(){
        try {
            OkhttpUtil.okHttpGet("http://pv.sohu.com/cityjson?ie=utf-8", new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    Log.d("AppUtils", response);
                    ToastUtil.MakeTextAndShow(context,response,Toast.LENGTH_SHORT);
                }

                @Override
                public void onProgress(float progress, long total, long id) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录按钮点击事件
    class LoginClickListener implements View.OnClickListener{
        /**
         * This field shadows the outer context, and setView passes that same activity as its
         * value.
         */
        private Context context ;

        LoginClickListener(Context context){
            this.context = context ;
        }
        @Override
        public void onClick(View v) {

            //检查有无网络
            if(NetworkUtil.isNetworkAvailable(context))
            {
                // Both fields are read on each click, so edits made after an earlier failed
                // attempt are used.
                String telephone = etTelephone.getText().toString();
                String loginSmsCode = etLoginSmsCode.getText().toString();
                //阿里云推送获取deviceId
                String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
                Log.i("bpbuddy-ToLoginActivity","deviceId="+deviceId);
                // Checks run in this order: network, empty phone, phone format, empty code. The
                // first check that fails shows its toast and sends no request.
                if(ObjectUtils.isEmpty(telephone))
                {
                    ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_input_tel_no),Toast.LENGTH_SHORT);
                }else
                {
                    //验证手机号是否合法
                    if(telephone.equals("18888888888")|| MyStringUtils.isMobile(telephone))
                    {
                        // The SMS code is only checked for emptiness here; its correctness is
                        // decided by the server reply.
                        if(ObjectUtils.isEmpty(loginSmsCode))
                        {
                            ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_input_verification_code),Toast.LENGTH_SHORT);
                        }else{
                            //发送验证码至服务器
                            JSONObject json = new JSONObject();
                            try {
                                // The request carries phone, SMS code, push device id, a fixed
                                // appType of bp and the version values read in onCreate.
                                json.put("mobilePhone",telephone);
                                json.put("smsCode",loginSmsCode);
                                json.put("deviceId",deviceId);
                                json.put("appType","bp");
                                json.put("appVersionCode",versionCode);
                                json.put("appVersionName",versionName);
                            }catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            //使用OkHttp网络框架发送http post请求
                            String requestUrl = "https://www.bpserver.example/ehealth/user/login";
                            Log.i("bpbuddy-ToLoginActivity","loginUserInfo: " +requestUrl);
                            // The reply is handled like the WEIXIN one, except that any success
                            // with a parsable account opens MainActivity directly, without
                            // checking for a phone.
                            OkhttpUtil.okHttpPostJson(requestUrl, json.toString(), new CallBackUtil.CallBackString() {
                                @Override
                                public void onFailure(Call call, Exception e) {
                                    ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.login_failed),Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.d("bpbuddy-ToLoginActivity", response);
                                    // The result and businessData entries are read from this map
                                    // just as in the WEIXIN login path.
                                    Map<String,String> resultMap = ReceiveRequestOp.commonQueryData(response,null,null);
                                    String resultCode = resultMap.get("result");
                                    if(resultCode.equals("success"))
                                    {
                                        if(resultMap.containsKey("businessData"))
                                        {
                                            String accountItemStr = resultMap.get("businessData");
                                            final AccountItem accountItem = BpJsonPrase.praseAccountItem(accountItemStr);
                                            // After saving the id, the next launch finds it in
                                            // StartActivity.onStart and goes straight to
                                            // MainActivity.
                                            if(ObjectUtils.isNotNull(accountItem)) {
                                                //保存用户Id和手机号到本地
                                                MySharedPreferences.saveUserId(context,accountItem.getId());
                                                MySharedPreferences.saveMobilePhone(context,accountItem.getMobilePhone());
                                                myApplication.setUserId(accountItem.getId());
                                                Intent intent = new Intent(ToLoginActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                //结束掉该Activity，用于避免用户按了返回键后来到登录界面
                                                ToLoginActivity.this.finish();
                                            }else {
                                                // A null account, a missing businessData and a
                                                // non-success result all show the same
                                                // membercode_retype toast.
                                                ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.membercode_retype),Toast.LENGTH_SHORT);
                                            }
                                        }else {
                                            ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.membercode_retype),Toast.LENGTH_SHORT);
                                        }
                                    }else {
                                        ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.membercode_retype),Toast.LENGTH_SHORT);
                                    }

                                }

                                @Override
                                public void onProgress(float progress, long total, long id) {
                                }
                            });
                        }
                    }else {
                        //手机号格式不正确
                        ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_input_correct_no),Toast.LENGTH_SHORT);
                    }
                }
            }else {
                // With no network the click only shows a toast; no request is built.
                ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_check_network),Toast.LENGTH_SHORT);
            }

        }
    }
    //微信登录
    class WeiXinLoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            //检查有无网络
            if(NetworkUtil.isNetworkAvailable(context)) {
                // Authorization runs only when a network is available, and the WEIXIN platform is
                // the only one passed to authorization.
                authorization(SHARE_MEDIA.WEIXIN);
            }else {
                ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_check_network),Toast.LENGTH_SHORT);
            }
        }
    }
    //获取验证码
    class GetVerificationCodeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            //检查有无网络
            if(NetworkUtil.isNetworkAvailable(context))
            {
                //顺便获取焦点
                etLoginSmsCode.requestFocus();
                //验证手机号是否合法
                String telephone = etTelephone.getText().toString();
                // An empty field gets please_input_phone here, a different message from the login
                // button's please_input_tel_no for the same case.
                if(ObjectUtils.isEmpty(telephone))
                {
                    ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_input_phone),Toast.LENGTH_SHORT);
                }else
                {
                    // Unlike the login button, this check relies on MyStringUtils.isMobile alone.
                    boolean isMobile = MyStringUtils.isMobile(telephone);
                    if(isMobile)
                    {
                        //发送验证码至服务器
                        JSONObject json = new JSONObject();
                        try {
                            json.put("mobilePhone",telephone);
                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        //使用OkHttp网络框架发送http post请求
                        String requestUrl = "https://www.bpserver.example/ehealth/user/sendSmsCode";
                        Log.i("bpbuddy-ToLoginActivity","sendSmsCode="+requestUrl );
                        Log.i("bpbuddy-ToLoginActivity","paras: " + json.toString());
                        // countTimer.start below is called after this request is made, not from
                        // its callbacks, so the button is locked for a minute even when sending
                        // fails.
                        OkhttpUtil.okHttpPostJson(requestUrl, json.toString(), new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.verification_code_send_failed),Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.d("bpbuddy-ToLoginActivity", response);
                                // commonSubmitReturnMap gives a wildcard map, so the result entry
                                // is cast to String before it is compared.
                                Map<?,?> resultMap = ReceiveRequestOp.commonSubmitReturnMap(response,null,null);
                                String resultCode = (String)resultMap.get("result");
                                if(resultCode.equals("success"))
                                {
                                    ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.verification_code_send_success_message),Toast.LENGTH_SHORT);
                                }else {
                                    ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.verification_code_send_failed),Toast.LENGTH_SHORT);
                                }

                            }

                            @Override
                            public void onProgress(float progress, long total, long id) {
                            }
                        });

                        //设置获取验证码按钮为计时状态
                        countTimer.start();
                    }else {
                        // An invalid number shows please_input_correct_number and neither sends a
                        // request nor starts the countdown.
                        ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_input_correct_number),Toast.LENGTH_SHORT);
                    }
                }

            }else {
                ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.please_check_network),Toast.LENGTH_SHORT);
            }
        }
    }
    // 自定义倒计时类
    public class CountTimer extends CountDownTimer {

        /**
         * In this activity millisInFuture is 60000 and countDownInterval is 1000, which setView
         * passes.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // The label order depends on language. At millisUntilFinished 42500, the division
            // gives 42, so English shows the resend_later text followed by 42s, and other
            // languages show 42 before the text.
            if(PhoneUtils.isEn(context))
            {
                btGetVerificationCode.setText(getResources().getString(R.string.resend_later) + millisUntilFinished / 1000 + "s");
            }else
            {
                btGetVerificationCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.resend_later));
            }

            // 设置验证码按钮不可用并显示时间
            btGetVerificationCode.setBackgroundColor(Color.rgb(169, 169, 169));
            // Each tick makes the button grey and unclickable again, so it stays locked for the
            // whole countdown.
            btGetVerificationCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            // 重置验证码按钮
            btGetVerificationCode.setText(getResources().getString(R.string.get_code));
            // onFinish turns the button white, clickable and labelled get_code again; onDestroy's
            // cancel stops this from running after the activity is destroyed.
            btGetVerificationCode.setBackgroundColor(Color.rgb(255, 255, 255));
            btGetVerificationCode.setClickable(true);
        }
    }
}
