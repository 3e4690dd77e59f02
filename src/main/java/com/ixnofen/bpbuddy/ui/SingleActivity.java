/*
 * Runs the app's main screen as a single activity: a content frame swaps fragments, and a bottom
 * bar offers four tabs plus add-data buttons. Tab clicks and the base class's show and pop
 * callbacks keep the bar's visibility and its one selected tab matched to the fragment in the
 * container. On creation it shows the home fragment, posts a login log and routes any push payload
 * in the launch intent. Later intents arrive through onNewIntent and take the same route. Each
 * resume syncs calendar reminders from the server once permissions are held. Language changes
 * refresh the request header and the tab labels.
 */
package com.ixnofen.bpbuddy.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.ContentFrameLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.ixnofen.bpbuddy.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.base.BaseFragmentActivity;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_common.entity.AlarmNotification;
import com.prilavo.kiwi_common.entity.BaseResponse;
import com.prilavo.kiwi_common.entity.LocalLanguage;
import com.prilavo.kiwi_common.entity.PushMessage;
import com.prilavo.kiwi_common.entity.request.AlarmListRequest;
import com.prilavo.kiwi_common.entity.request.LoginLogRequest;
import com.prilavo.kiwi_common.entity.response.AlarmListResponse;
import com.prilavo.kiwi_common.service.PlayMusicService;
import com.prilavo.kiwi_common.util.ApkUtil;
import com.prilavo.kiwi_common.util.DeviceUtil;
import com.prilavo.kiwi_common.util.LanguageUtil;
import com.prilavo.kiwi_core.receiver.HuaweiPushReceiver;
import com.prilavo.kiwi_core.ui.account.AccountFragment;
import com.prilavo.kiwi_core.ui.account.AddAlarmFragment;
import com.prilavo.kiwi_core.ui.knowledge.KnowledgeDetailFragment;
import com.prilavo.kiwi_core.ui.knowledge.KnowledgeFragment;
import com.prilavo.kiwi_core.ui.main.MessageDetailFragment;
import com.prilavo.kiwi_core.ui.main.ReportDetailFragment;
import com.prilavo.kiwi_core.util.ChannelPushUtil;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registered under this route path so the router can open the screen by its path.
 */
@Route(path = "/main/single")
public class SingleActivity extends BaseFragmentActivity implements HuaweiPushReceiver.IPushCallback {
    @BindView(R.id.content_loading_progress_bar)
    ContentLoadingProgressBar contentLoadingProgressBar;
    @BindView(R.id.single_account)
    QMUIAlphaTextView singleAccount;
    @BindView(R.id.single_add_data)
    QMUIRadiusImageView singleAddData;
    @BindView(R.id.single_analysis)
    QMUIAlphaTextView singleAnalysis;
    @BindView(R.id.single_bottom_horizontal)
    ConstraintLayout singleBottomHorizontal;
    /**
     * Visible only while one of the four tab fragments fills the container, and gone for detail
     * and add-data screens.
     */
    @BindView(R.id.single_bottom_tab)
    ConstraintLayout singleBottomTab;
    /**
     * Its id is what containerViewId returns, so fragment lookups in onPopFragment and
     * onViewClicked read this frame.
     */
    @BindView(R.id.single_content)
    ContentFrameLayout singleContent;
    @BindView(R.id.single_home)
    QMUIAlphaTextView singleHome;
    @BindView(R.id.single_knowledge)
    QMUIAlphaTextView singleKnowledge;
    /**
     * Clicking this opens the add-data screen, the same as single_add_data.
     */
    @BindView(R.id.single_placeholder)
    ConstraintLayout singlePlaceholder;

    private AccountFragment accountFragment;
    private AnalysisFragment analysisFragment;
    private HomeFragment homeFragment;
    private KnowledgeFragment knowledgeFragment;

    /**
     * Request code passed to EasyPermissions in queryAlarm; grant results come back to
     * onPermissionsGranted with this code.
     */
    public static final int REQUEST_PERMISSION_CALENDAR = 10001;

    public static String TAG = "SingleActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);
        // Binding must follow setContentView so the @BindView fields resolve to views in this
        // layout; init depends on them.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to UMShareAPI so share flows started here receive their
        // outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int containerViewId() {
        return singleContent.getId();
    }

    @Override
    public void onShowFragment(BaseFragment fragment) {
        super.onShowFragment(fragment);
        // The bar shows only for the four top-level fragments. For example, showing a
        // MessageDetailFragment hides it and leaves the tab selection as it was, because no branch
        // below matches.
        singleBottomTab.setVisibility(fragment instanceof HomeFragment || fragment instanceof AnalysisFragment
                || fragment instanceof KnowledgeFragment ||
                fragment instanceof AccountFragment ? View.VISIBLE : View.GONE);
        // Exactly one tab is marked selected, so its selector drawable and text take the active
        // state.
        if (fragment instanceof HomeFragment) {
            singleHome.setSelected(true);
            singleAnalysis.setSelected(false);
            singleKnowledge.setSelected(false);
            singleAccount.setSelected(false);
        } else if (fragment instanceof AnalysisFragment) {
            singleHome.setSelected(false);
            singleAnalysis.setSelected(true);
            singleKnowledge.setSelected(false);
            singleAccount.setSelected(false);
        } else if (fragment instanceof KnowledgeFragment) {
            singleHome.setSelected(false);
            singleAnalysis.setSelected(false);
            singleKnowledge.setSelected(true);
            singleAccount.setSelected(false);
        } else if (fragment instanceof AccountFragment) {
            singleHome.setSelected(false);
            singleAnalysis.setSelected(false);
            singleKnowledge.setSelected(false);
            singleAccount.setSelected(true);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see the new push payload
        // rather than the launch one.
        setIntent(intent);
        Logger.d(intent.toString());
        // Notification taps that arrive while the activity exists land here and are routed like
        // the launch intent in init.
        handleMessage(intent);
    }

    @Override
    public void onPopFragment() {
        super.onPopFragment();
        // After the pop, the fragment now in the container decides tab visibility and selection,
        // mirroring onShowFragment. The cast expects every fragment in the container to be a
        // BaseFragment.
        BaseFragment currentFrg = ((BaseFragment) getSupportFragmentManager().findFragmentById(containerViewId()));

        Logger.d("Current Fragment: " + currentFrg.getClass().getSimpleName());

        singleBottomTab.setVisibility(currentFrg instanceof HomeFragment || currentFrg instanceof AnalysisFragment
                || currentFrg instanceof KnowledgeFragment ||
                currentFrg instanceof AccountFragment ? View.VISIBLE : View.GONE);
        if (currentFrg instanceof HomeFragment) {
            singleHome.setSelected(true);
            singleAnalysis.setSelected(false);
            singleKnowledge.setSelected(false);
            singleAccount.setSelected(false);
        } else if (currentFrg instanceof AnalysisFragment) {
            singleHome.setSelected(false);
            singleAnalysis.setSelected(true);
            singleKnowledge.setSelected(false);
            singleAccount.setSelected(false);
        } else if (currentFrg instanceof KnowledgeFragment) {
            singleHome.setSelected(false);
            singleAnalysis.setSelected(false);
            singleKnowledge.setSelected(true);
            singleAccount.setSelected(false);
        } else if (currentFrg instanceof AccountFragment) {
            singleHome.setSelected(false);
            singleAnalysis.setSelected(false);
            singleKnowledge.setSelected(false);
            singleAccount.setSelected(true);
        }
    }

    @Override
    public void onProgressBarVisible() {
        // Only logs; the bound contentLoadingProgressBar is neither shown nor hidden here.
        Logger.i("onProgressBarVisible");
    }

    @Override
    public void onProgressBarInVisible() {
        Logger.i("onProgressBarInVisible");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so LocalLanguage events posted while the
        // activity is stopped do not reach onLocalLanguage.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // XGPushManager is told the activity stopped only when DeviceUtil.isNeedAlive returns
        // true.
        if (DeviceUtil.isNeedAlive())
            XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DeviceUtil.isNeedAlive()) {
            Intent mIntent = new Intent(getApplicationContext(), PlayMusicService.class);
            int sdkInt = Build.VERSION.SDK_INT;
        }
        // Both calls run on every resume, so each return to the screen repeats them. queryAlarm's
        // flag keeps the permission prompt from repeating.
        checkNotificationStatus();
        queryAlarm();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the language header and the tab labels after a configuration change such as a
        // locale switch.
        updateConfiguration();
    }

    /**
     * Delivered on the main thread because updateNavigation changes TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalLanguage(LocalLanguage localLanguage) {
        Logger.d(localLanguage);
        updateConfiguration();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only defers to the base class. A granted calendar request does not call queryAlarm here,
        // so the sync waits for the next resume.
        super.onPermissionsGranted(requestCode, list);
    }

    public void updateConfiguration() {
        // The Accept-Language value comes from the current locale and is added to OkGo's common
        // headers, so requests made through OkGo afterwards carry it.
        HttpHeaders headers = new HttpHeaders();
        headers.put("Accept-Language", LanguageUtil.getInstance().getSystemLanguage(LanguageUtil.getInstance().getLanguageLocale()));
        OkGo.getInstance().addCommonHeaders(headers);

        // Labels are read again from resources so they follow the new language.
        updateNavigation();
        Logger.d(OkGo.getInstance().getCommonHeaders());
    }

    private void init() {
        // Each selector drawable changes image with its tab's selected state. Bounds must be set
        // by hand because setCompoundDrawables draws with the given bounds, here 30dp square, not
        // the intrinsic size.
        Drawable mineDrawable = getResources().getDrawable(R.drawable.selector_drawable_home);
        Drawable messageDrawable = getResources().getDrawable(R.drawable.selector_drawable_analysis);
        Drawable infoDrawable = getResources().getDrawable(R.drawable.selector_drawable_knowledge);
        Drawable securityDrawable = getResources().getDrawable(R.drawable.selector_drawable_account);
        mineDrawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(this, 30), QMUIDisplayHelper.dp2px(this, 30));
        messageDrawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(this, 30), QMUIDisplayHelper.dp2px(this, 30));
        infoDrawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(this, 30), QMUIDisplayHelper.dp2px(this, 30));
        securityDrawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(this, 30), QMUIDisplayHelper.dp2px(this, 30));
        // Each icon goes in the top slot, above the tab text.
        singleHome.setCompoundDrawables(null, mineDrawable, null, null);
        singleAnalysis.setCompoundDrawables(null, messageDrawable, null, null);
        singleKnowledge.setCompoundDrawables(null, infoDrawable, null, null);
        singleAccount.setCompoundDrawables(null, securityDrawable, null, null);
        singleHome.setSelected(true);
        // Home is the first screen on every creation, and init marks its tab selected.
        startFragment(new HomeFragment(), true);

        // The server's reply decides whether push registration runs or the stored session is
        // cleared.
        uploadLoginLog();

        ChannelPushUtil.startHuaweiAgent(this);

        // onReceive gets push callbacks only on devices that DeviceUtil reports as Huawei.
        // onDestroy unregisters on every device.
        if (DeviceUtil.isHuawei()) {
            HuaweiPushReceiver.registerPushCallback(SingleActivity.this);
        }

        // Handles a push payload carried by the launch intent, for example when a notification tap
        // starts the app.
        handleMessage(getIntent());
    }

    @OnClick({R.id.single_home, R.id.single_analysis,R.id.single_placeholder, R.id.single_knowledge, R.id.single_account,R.id.single_add_data})
    public void onViewClicked(View view) {
        // Selection is reset across every sibling under the clicked view's parent, so only the
        // clicked child stays selected. This clears the other tabs only when they share that
        // parent.
        ViewGroup mineNavGroup = (ViewGroup) view.getParent();
        for (int i = 0; i < mineNavGroup.getChildCount(); i++) {
            View child = mineNavGroup.getChildAt(i);
            if (view.getId() == child.getId()) {
                if (!child.isSelected()) {
                    child.setSelected(true);
                }
            } else {
                child.setSelected(false);
            }
        }

        // The current fragment is read before switching so that tapping the active tab does
        // nothing.
        BaseFragment currentFrg = ((BaseFragment) getSupportFragmentManager().findFragmentById(containerViewId()));

        switch (view.getId()) {
            case R.id.single_home:
                // Returning early on the active tab avoids stacking a second copy of the same
                // fragment.
                if (currentFrg instanceof HomeFragment) return;
                startFragment(new HomeFragment(), true);
                break;

            case R.id.single_analysis:
                if (currentFrg instanceof AnalysisFragment) return;
                startFragment(new AnalysisFragment(), true);
                break;

            case R.id.single_add_data:
                // Add-data always pushes a new AddDataFragment, but only with a connection.
                // Without one a toast appears and nothing opens, though the selection loop above
                // has already run.
                if(!QMUIDisplayHelper.hasInternet(SingleActivity.this)){
                    RxToast.normal(getString(R.string.tip_network_lost));
                    return;
                }
                startFragment(new AddDataFragment(), true);
                break;

            case R.id.single_placeholder:
                if(!QMUIDisplayHelper.hasInternet(SingleActivity.this)){
                    RxToast.normal(getString(R.string.tip_network_lost));
                    return;
                }
                startFragment(new AddDataFragment(), true);
                break;

            case R.id.single_knowledge:
                if (currentFrg instanceof KnowledgeFragment) return;
                startFragment(new KnowledgeFragment(), true);
                break;

            case R.id.single_account:
                if (currentFrg instanceof AccountFragment) return;
                startFragment(new AccountFragment(), true);
                break;
        }
    }


    private void uploadLoginLog() {
        LoginLogRequest mRequest = new LoginLogRequest();
        // When no userId is stored, an empty string is sent.
        mRequest.setUserId(LocalStorage.get("userId", ""));
        mRequest.setAppType("bp");
        // The version code is sent as a string, so version 12 goes out as "12".
        mRequest.setAppVersionCode(String.valueOf(ApkUtil.versionCode(SingleActivity.this, getPackageName())));
        mRequest.setAppVersionName(ApkUtil.versionName(SingleActivity.this, getPackageName()));

        Logger.json(new Gson().toJson(mRequest));

        // Tagged with the activity so the request can be matched or cancelled by that tag.
        PostRequest<String> mPostRequest = OkGo.<String>post("https://www.service.example/user/login_log")
                .tag(this);

        mPostRequest.upJson(new Gson().toJson(mRequest));

        mPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only an HTTP-successful reply whose body parses to a BaseResponse leads to any
                // action.
                if (response.isSuccessful()) {
                    Logger.d(response.body());
                    BaseResponse mResponse = new Gson().fromJson(response.body(), BaseResponse.class);
                    if (mResponse == null) return;

                    // Code 200 in the body counts as accepted, and push registration runs for this
                    // app type.
                    if (mResponse.getCode() == 200) {
                        ChannelPushUtil.pushRegister(getBaseApplication(), getBaseApplication().getAppType());
                    } else {
                        // Any other code ends the session. The mobile number is read first and
                        // written back after LocalStorage.clear, so it alone survives, and the
                        // analytics profile is signed off.
                        String currentMobileNumber = LocalStorage.get("mobileNumber","");
                        LocalStorage.clear();
                        LocalStorage.put("mobileNumber",currentMobileNumber);

                        MobclickAgent.onProfileSignOff();
                    }
                }
            }
        });


    }

    private void updateNavigation() {
        // Each label is read again from resources, so calling this after a language change shows
        // the new text.
        singleHome.setText(getString(R.string.single_home));
        singleAnalysis.setText(getString(R.string.single_analysis));
        singleKnowledge.setText(getString(R.string.single_knowledge));
        singleAccount.setText(getString(R.string.single_account));
    }


    private void notifyDetail(Intent intent) {

        // Returns quietly when the intent has no payload or when the type or content id is empty,
        // so a plain launch intent opens nothing.
        PushMessage pushMessage = ChannelPushUtil.receivePushMessage(intent);
        if (pushMessage == null) return;
        Logger.d("Recieved Notification Clicked:" + new Gson().toJson(pushMessage));

        if (TextUtils.isEmpty(pushMessage.getMessageType())) return;

        if (TextUtils.isEmpty(pushMessage.getContentId())) return;

        Bundle bundle = new Bundle();
        // The type picks the detail screen and the content id goes into its arguments. For
        // example, type messageDetail with content id 42 opens MessageDetailFragment with
        // messageId "42"; an unmatched type opens nothing.
        switch (pushMessage.getMessageType()) {
            case "messageDetail":
                MessageDetailFragment messageDetailFragment = new MessageDetailFragment();
                bundle.putString("messageId", pushMessage.getContentId());
                messageDetailFragment.setArguments(bundle);
                startFragment(messageDetailFragment, true);
                break;

            case "reportDetail":
                // The URL is the service path for the app type. For bp it adds the stored pressure
                // and weight units; for bg it adds the glucose and weight units, with resource
                // defaults when none is stored; other types get no query string.
                String reportUrl = "https://www.service.example/" + getBaseApplication().getAppType() + "/report/view";
                if ("bp".equals(getBaseApplication().getAppType())) {
                    reportUrl += "?id=" + pushMessage.getContentId() + "&pressureUnit=" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg)) + "&weightUnit=" + LocalStorage.get("unitWeight", getString(R.string.unit_weight_kg));
                } else if ("bg".equals(getBaseApplication().getAppType())) {
                    reportUrl += "?id=" + pushMessage.getContentId() + "&bloodGlucoseUnit=" + LocalStorage.get("unitGlu", getString(R.string.unit_glu_mmol)) + "&weightUnit=" + LocalStorage.get("unitWeight", getString(R.string.unit_weight_kg));
                }

                ReportDetailFragment reportDetailFragment = new ReportDetailFragment();

                bundle.putString("reportId", pushMessage.getContentId());
                bundle.putString("param_url", reportUrl);
                // clickTime records when the notification was opened, in epoch milliseconds.
                bundle.putLong("clickTime", System.currentTimeMillis());

                reportDetailFragment.setArguments(bundle);
                startFragment(reportDetailFragment, true);

                break;

            case "articleDetail":
                KnowledgeDetailFragment knowledgeDetailFragment = new KnowledgeDetailFragment();
                bundle.putString("knowledgeId", pushMessage.getContentId());
                bundle.putString("param_url", knowledgeDetailUrl(pushMessage.getContentId()));
                bundle.putLong("clickTime", System.currentTimeMillis());
                knowledgeDetailFragment.setArguments(bundle);
                startFragment(knowledgeDetailFragment, true);
                break;

            // versionUpdate and other are recognised types that open no screen.
            case "versionUpdate":

                break;

            case "measurementAlarm":
                AddAlarmFragment mAddAlarmFragment = new AddAlarmFragment();
                bundle.putString("alarmId", pushMessage.getContentId());
                mAddAlarmFragment.setArguments(bundle);
                startFragment(mAddAlarmFragment, true);
                break;


            case "other":

                break;
        }
    }

    /**
     * Shared entry point for both the launch intent from init and intents from onNewIntent.
     */
    private void handleMessage(Intent intent) {
        notifyDetail(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy leaves the receiver holding no callback to this
        // activity once it is destroyed.
        HuaweiPushReceiver.unregisterPushCallback(this);
        super.onDestroy();
    }


    @Override
    public void onReceive(Intent intent) {
        // Only the message and log string extras are logged.
        if (intent != null) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            String message = intent.getStringExtra("message");
            String log = intent.getStringExtra("log");

            Logger.d("messaeg :" + message + "\nlog : " + log);

        }
    }

    /**
     * Held in a field so the ringtone started in addAlarm stays referenced after the method
     * returns.
     */
    private Ringtone ringtone;
    private Vibrator vibrator;
    /**
     * A per-instance flag that is not saved, so a new activity instance, such as one after
     * recreation, asks again.
     */
    private boolean calendarPermissionRequested;

    private void addAlarm() {
        // All seven weekdays are listed, so the requested alarm repeats every day.
        ArrayList<Integer> days = new ArrayList<>();
        days.add(Calendar.MONDAY);
        days.add(Calendar.TUESDAY);
        days.add(Calendar.WEDNESDAY);
        days.add(Calendar.THURSDAY);
        days.add(Calendar.FRIDAY);
        days.add(Calendar.SATURDAY);
        days.add(Calendar.SUNDAY);

        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // The default ringtone plays at once only when the device has one set.
        if (alert != null) {
            ringtone = RingtoneManager.getRingtone(SingleActivity.this, alert);
            ringtone.play();
        }

        DateTime dateTime = DateTime.now();


        String ourPackage = getApplication().getPackageName();
        Uri currentSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        // Asks a clock app to set an alarm one minute past the current hour and minute, vibrating
        // with a silent ringtone on the listed days and skipping its UI. For example, at 08:15 it
        // requests 08:16.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, dateTime.getHourOfDay())
                .putExtra(AlarmClock.EXTRA_MINUTES, dateTime.getMinuteOfHour() + 1)
                .putExtra(AlarmClock.EXTRA_MESSAGE, "哈哈哈哈")
                .putExtra(AlarmClock.EXTRA_VIBRATE, true)
                .putExtra(AlarmClock.EXTRA_RINGTONE, "silent")
                .putExtra(AlarmClock.EXTRA_DAYS, days)
                .putExtra(AlarmClock.EXTRA_DAYS, days)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);


        // Check if there is an application that can handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Started only when some activity resolves the intent, which avoids
            // ActivityNotFoundException.
            startActivity(intent);
        }
    }

    /**
     * Calendar reminders are synced only when all seven permissions are held. If any is missing,
     * all are requested once per activity instance and the method returns without a request. The fetch happens on a later
     * call, such as the next resume.
     */
    private void queryAlarm() {
        Logger.i("queryAlarm");
        if (!EasyPermissions.hasPermissions(SingleActivity.this,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE)) {
            // The flag is set before the request, so later resumes, including the one after the
            // dialog closes, skip asking even if the user denied.
            if (calendarPermissionRequested) return;
            calendarPermissionRequested = true;
            EasyPermissions.requestPermissions(SingleActivity.this, getString(R.string.tip_calendar_permission), REQUEST_PERMISSION_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE);
        } else {//获取日历读写权限成功
            AlarmListRequest mRequest = new AlarmListRequest();
            // The server filters the list by this user id and by the app type, such as bp or bg.
            mRequest.setUserId(LocalStorage.get("userId", ""));
            mRequest.setType(getBaseApplication().getAppType());

            PostRequest<String> mPostRequest = OkGo.<String>post("https://www.service.example/notice/list")
                    .tag(SingleActivity.this);

            mPostRequest.upJson(new Gson().toJson(mRequest));

            mPostRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.isSuccessful()) {
                        Logger.json(response.body());

                        AlarmListResponse mAlarmListResponse = new Gson().fromJson(response.body(), AlarmListResponse.class);

                        // A body that parses to null or has no data ends quietly.
                        if (mAlarmListResponse == null || mAlarmListResponse.getData() == null) {
                            Logger.d("response = null");
                            return;
                        }
                        List<AlarmNotification> alarmNotifications = mAlarmListResponse.getData();

                        // An empty list also returns, so any reminders already in the calendar
                        // stay as they are.
                        if (alarmNotifications.isEmpty()) {
                            Logger.d("alarmNotifications isEmpty");
                            return;
                        }
                        // WorkUtil writes the server's alarm list into the calendar for this app
                        // type.
                        WorkUtil.updateCalendarReminder(SingleActivity.this, alarmNotifications, getBaseApplication().getAppType());
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Logger.d(response.getRawResponse());
                }
            });
        }
    }
}
