/*
 * Lets the user enter or edit one blood-pressure reading (systolic, diastolic, heart rate, note
 * and the moment it was taken) and posts it as JSON to a remote service. onCreate reads the "id"
 * and "sceneCode" extras: with an id the screen loads that record through setShow and
 * refreshBpInfo, and the save button sends an update; without one the button adds a new record,
 * or, when a sceneCode is present, only reports a guide step. The cached date and time fields hold
 * the chosen moment and are shared by the pickers, the record loader and checkDataFunction.
 * checkDataFunction validates the input and converts kPa to mmHg before any request is sent.
 * onResume fetches the user profile so that judgeUserInfo can decide, after a successful save,
 * whether to send the user to complete their profile.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.businessutils.BusinessUtils;
import com.ixnofen.bpbuddy.businessutils.ToastUtil;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.jsonParse.method.BpJsonPrase;
import com.ixnofen.bpbuddy.jsonParse.mode.JpShowBpList;
import com.ixnofen.bpbuddy.po.AccountItem;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.UnitUtils;

import id.gits.baso.BasoProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import ixnofen.com.kiwicommon.businessutils.UserGuideBziUtils;
import ixnofen.com.utils.ButtonUtils;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import ixnofen.com.utils.SystemUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the MaterialIntroListener for intros started by showIntro.
 */
public class AddActivity extends Activity implements MaterialIntroListener {

    private TextView titleText;
    private Button   dateButton;
    private Button   timeButton;
    private EditText systolicEdit; // 收缩压
    private EditText diastolicEdit;// 舒张压
    private EditText heartEdit;	   // 心跳
    private EditText noteEdit;	   // 请在此记下当时情境
    private ImageView backButton;
    private Button saveButton;
    private TextView sysUnitText;
    private TextView diaUnitText;

    private Button addNoteButton;

    /**
     * Holds the activity itself; it is used for dialogs, toasts, intents and preference lookups.
     */
    private Context context;
    private String  userId;
    /**
     * Record id from the launching intent; a non-empty value switches the screen into edit mode,
     * which changes the save listener, the button text and the initial loading.
     */
    private String  bpInfoId;
    /**
     * When non-empty, the save button goes through doSaveGuideFunction instead of posting a
     * reading.
     */
    private String  sceneCode;
    /**
     * The chosen record moment. The month is zero-based as in Calendar, so March is 2, and the
     * hour is 0 to 23. The pickers, refreshBpInfo and the update listener write these fields;
     * checkDataFunction reads them.
     */
    private int     cachedYear;
    private int     cachedMonthOfYear;
    private int     cachedDayOfMonth;
    private int     cachedHourOfDay;
    private int     cachedMinute;

    public static final int    ACTION_SET_WEATHER     = 1;
    /**
     * Returned as the result code by doSaveGuideFunction, not as a request code.
     */
    public static final int    ACTION_ADD_DATA_FROM_BT= 2;

    public static final String TAG = "bpbuddy-AddActivity";
    private static final int INTENT_REQUEST_ENABLE_BT = 2;

    /**
     * Request code for AddNoteActivity, matched again in onActivityResult.
     */
    private static final int INTENT_ADD_NOTE = 1;
    private BasoProgressView mBasoProgressView;
    private Button btRetry;
    private LinearLayout llMainContent;
    private LinearLayout llRetry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On large screens in landscape the title bar and status bar are hidden.
        // requestWindowFeature has to run before setContentView, which is why this happens before
        // setView.
        int scrsize = getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        if ( scrsize ==  Configuration.SCREENLAYOUT_SIZE_LARGE &&
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        // The user id goes into every request this screen sends.
        userId = ((MyApplication) this.getApplication()).getUserId_2();
        context    = this;

        Intent intent = getIntent();
        // Both extras may be absent; null is then treated as empty by the ObjectUtils checks
        // below.
        bpInfoId  = intent.getStringExtra("id");
        sceneCode = intent.getStringExtra("sceneCode");

        // setView has to come before dataInit, which writes to dateButton and timeButton, and
        // before setShow, which toggles the layouts. bpInfoId is already set here so that setView
        // can choose the right save listener.
        setView();
        dataInit();
        // In add mode nothing is fetched and the form starts with the current moment set by
        // dataInit.
        if(ObjectUtils.isNotEmpty(bpInfoId)){
            setShow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so after returning from ProfileActivity the profile fields are
        // fetched again before the next save is judged. With no network the fields keep their last
        // values, which are null on the first visit.
        if (NetworkUtil.isNetworkAvailable(context)) {
            refreshUserInfo();
        }
    }


    private void dataInit() {
        /**
         *
         * 确定日期和时间显示
         */
        Calendar calendar = Calendar.getInstance();
        // Both modes start from the current time. In edit mode these values stand until the
        // refreshBpInfo response overwrites them, so the pickers open at the current time if that
        // request fails.
        cachedYear        = calendar.get(Calendar.YEAR);
        cachedMonthOfYear = calendar.get(Calendar.MONTH);
        cachedDayOfMonth  = calendar.get(Calendar.DAY_OF_MONTH);
        cachedHourOfDay   = calendar.get(Calendar.HOUR_OF_DAY);
        cachedMinute      = calendar.get(Calendar.MINUTE);
        // Only add mode writes the button labels here; in edit mode the labels are filled once the
        // record has loaded.
        if(ObjectUtils.isEmpty(bpInfoId)){
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            cachedYear        = c.get(Calendar.YEAR);
            cachedMonthOfYear = c.get(Calendar.MONTH);
            cachedDayOfMonth  = c.get(Calendar.DAY_OF_MONTH);
            cachedHourOfDay   = c.get(Calendar.HOUR_OF_DAY);
            cachedMinute      = c.get(Calendar.MINUTE);
            dateButton.setText(DateUtils.getStringWithStyle3(cachedYear, cachedMonthOfYear, cachedDayOfMonth));
            timeButton.setText(
                    DateUtils.getStringWithStyle4(Integer.valueOf(cachedHourOfDay), Integer.valueOf(cachedMinute)));
        }
    }

    /**
     * Profile fields written by the refreshUserInfo callback and read by judgeUserInfo; they stay
     * null until a successful response arrives.
     */
    private Integer gender;
    private Double weight;
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    private String userName;
    private String mobilePhone;

    /**
     *
     * 判断用户信息是否完备
     * @return
     */
    private Boolean judgeUserInfo(){
        // The checks run in order and stop at the first gap: gender, then weight (which must also
        // be above zero, so 0.0 counts as missing), then userName, then birthDay. birthYear and
        // birthMonth are not consulted. If the profile request has not answered yet, gender is
        // null and the result is false.
        Boolean flag = true;
        if (ObjectUtils.isNull(gender)) {
            flag = false;
        }
        else if (ObjectUtils.isNull(weight) || weight <= 0) {
            flag = false;
        }
        else if (ObjectUtils.isEmpty(userName)) {
            flag = false;
        }
        else if (ObjectUtils.isNull(birthDay) ){
            flag = false;
        }
        return flag;
    }


    private void setView() {
        // Binds the views and wires their listeners. The save behaviour depends on bpInfoId, so
        // that field has to be set before this runs.
        setContentView(R.layout.add);
        backButton = (ImageView) findViewById(R.id.add_back_image);
        backButton.setOnClickListener(new OnBackButtonClickListener());
        titleText   = (TextView) findViewById(R.id.add_title_text);
        titleText.setText(R.string.main2_add);
        dateButton = (Button) findViewById(R.id.add_date_button);
        timeButton = (Button) findViewById(R.id.add_time_button);
        systolicEdit   = (EditText) findViewById(R.id.add_systolic_edit);	//收缩压
        diastolicEdit  = (EditText) findViewById(R.id.add_diastolic_edit);  //舒张压
        heartEdit      = (EditText) findViewById(R.id.add_heart_edit);
        noteEdit       = (EditText) findViewById(R.id.add_note_edit);
        saveButton     = (Button) findViewById(R.id.add_save_button);
        sysUnitText    = (TextView) findViewById(R.id.add_systolic_unit_text);
        diaUnitText    = (TextView) findViewById(R.id.add_diastolic_unit_text);
        dateButton.setOnClickListener(new OnDateButtonClickListener());
        timeButton.setOnClickListener(new OnTimeButtonClickListener());
        // Puts the cursor in the systolic field when the screen opens.
        systolicEdit.setFocusable(true);
        systolicEdit.setFocusableInTouchMode(true);
        systolicEdit.requestFocus();


        // Add mode saves a new record; edit mode relabels the button and sends an update for
        // bpInfoId.
        if (ObjectUtils.isEmpty(bpInfoId)) {
            saveButton.setOnClickListener(new OnSaveButtonClickListener());
        }
        else {
            saveButton.setOnClickListener(new OnUpdateButtonClickListener());
            saveButton.setText(getResources().getString(R.string.modify));
        }
        addNoteButton = (Button) findViewById(R.id.add_add_note_button);
        addNoteButton.setOnClickListener(new AddNoteButtonClickListener(context));


        /**
         * 明确血压单位
         */
        String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
        // Only the exact value "kPa" selects kPa labels; any other stored value shows mmHg.
        // checkDataFunction reads the same preference to decide whether to convert the input.
        if (bpUnit.equals("kPa")) {
            sysUnitText.setText(getResources().getString(R.string.blood_pressure_unit_kpa));
            diaUnitText.setText(getResources().getString(R.string.blood_pressure_unit_kpa));
        }
        else {
            sysUnitText.setText(getResources().getString(R.string.blood_pressure_unit_mmhg));
            diaUnitText.setText(getResources().getString(R.string.blood_pressure_unit_mmhg));
        }
        btRetry = (Button) findViewById(R.id.bt_retry);
        llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
        llRetry = (LinearLayout) findViewById(R.id.ll_retry);

        btRetry.setOnClickListener(new OnBtRetryClickListener());

        // The form starts visible with the retry panel hidden; setShow may swap them in edit mode.
        llMainContent.setVisibility(View.VISIBLE);
        llRetry.setVisibility(View.GONE);

        mBasoProgressView = (BasoProgressView) findViewById(R.id.baso_ProgressView);
        // The progress view is stopped and hidden at start and is not shown again by this class.
        mBasoProgressView.stopAndGone();

    }

    /**
     * The retry panel is shown only by setShow when there is no network, so pressing retry simply
     * runs setShow again.
     */
    class OnBtRetryClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            setShow();
        }
    }

    /**
     * Loads the record only when the network is up. Otherwise the form is replaced by the retry
     * panel, so the user never edits a form that was not filled from the server.
     */
    private void setShow(){
        if (NetworkUtil.isNetworkAvailable(context)) {
            refreshBpInfo();
            llMainContent.setVisibility(View.VISIBLE);
            llRetry.setVisibility(View.GONE);
        }else{
            llMainContent.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Fetches the record given by bpInfoId and fills the form. The request body is {"id":
     * bpInfoId, "userId": userId}.
     */
    private void refreshBpInfo(){
        String url = "https://www.bp-service.example/ehealth/bp/get";
        // Retitles the screen for editing before the request is sent, so the new title shows even
        // if loading fails.
        titleText.setText(R.string.modify);

        Log.i(TAG, "detailBpInfoUrl: " + url);

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id", bpInfoId);
            jsonObject.put("userId", userId);
        }catch (JSONException err) {
            err.printStackTrace();
        }

        OkhttpUtil.okHttpPostJson(url, jsonObject.toString(), new CallBackUtil.CallBackString() {

            @Override
            public void onProgress(float progress, long total, long id) {
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A failed request is only logged; the form keeps the current-time defaults from
                // dataInit.
                String errorMsg = SystemUtils.queryErrorStackIngfo(e);
                Log.d(TAG, errorMsg);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                Map<String, String> returnMap = ReceiveRequestOp.commonQueryData(response, null, null);
                // The form is filled only when the result is "success" and businessData is
                // present; any other reply leaves it unchanged.
                if (returnMap.get("result").equals("success")) {
                    if (returnMap.containsKey("businessData")) {
                        JpShowBpList getItem = BpJsonPrase.praseJpShowBp(returnMap.get("businessData"));
                        String recordDate = getItem.getRecordDate();
                        /**
                         * 日期为空时使用当前时间
                         */
                        Date date = new Date();
                        // ":00" is appended as seconds to the stored minute-precision date before
                        // DateUtils.convertToTime parses it. When no record date is present, the
                        // current time is used.
                        if (ObjectUtils.isNotEmpty(recordDate)) {
                            date = DateUtils.convertToTime(recordDate + ":00");
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(date.getTime());
                        // Rebuilds the cached fields from the parsed moment so that the pickers
                        // open at the record's time and a later save sends it back unless the user
                        // changes it.
                        cachedYear        = calendar.get(Calendar.YEAR);
                        cachedMonthOfYear = calendar.get(Calendar.MONTH);
                        cachedDayOfMonth  = calendar.get(Calendar.DAY_OF_MONTH);
                        cachedHourOfDay   = calendar.get(Calendar.HOUR_OF_DAY);
                        cachedMinute      = calendar.get(Calendar.MINUTE);
                        dateButton.setText(DateUtils.getStringWithStyle3(cachedYear, cachedMonthOfYear, cachedDayOfMonth));
                        timeButton.setText(
                                DateUtils.getStringWithStyle4(Integer.valueOf(cachedHourOfDay), Integer.valueOf(cachedMinute)));


                        // Stored pressures are mmHg, because checkDataFunction converts to mmHg
                        // before sending. In mmHg they are shown with no decimals ("120.0" becomes
                        // "120"); otherwise they are converted to kPa and shown with one decimal.
                        // The unit here comes from BusinessUtils, while setView reads the
                        // preference directly.
                        if (BusinessUtils.getBpAndWeightUnit(context).get("bpUnit").equals("mmHg")) {
                            systolicEdit.setText(String.format("%.0f", Double.valueOf(getItem.getSystolicPressure())));
                            diastolicEdit.setText(String.format("%.0f", Double.valueOf(getItem.getDiastolicPressure())));
                        }
                        else {
                            systolicEdit.setText(String.format("%.1f", UnitUtils.getUnitkPaFrommmHg(Double.valueOf(getItem.getSystolicPressure()))));
                            diastolicEdit.setText(String.format("%.1f", UnitUtils.getUnitkPaFrommmHg(Double.valueOf(getItem.getDiastolicPressure()))));
                        }
                        // The heart rate is shown exactly as the server sent it, without
                        // reformatting.
                        heartEdit.setText(getItem.getHeartRate());
                        // An empty note leaves the note field as it is.
                        if(ObjectUtils.isNotEmpty(getItem.getNote())){
                            noteEdit.setText(getItem.getNote());
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息，用于判断信息是否完备
     */
    private void refreshUserInfo(){
        // Fetches the profile used by judgeUserInfo; the request body is {"id": userId}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", userId);
        } catch (JSONException err) {
            err.printStackTrace();
        }
        Log.i(TAG, "paras: " + jsonObject.toString());

        OkhttpUtil.okHttpPostJson("https://www.bp-service.example/ehealth/user/get", jsonObject.toString(), new CallBackUtil.CallBackString() {

            @Override
            public void onProgress(float progress, long total, long id) {
            }

            // Failures are ignored, so the profile fields keep whatever they last held.
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                Map<String, String> returnMap = ReceiveRequestOp.commonQueryData(response, null, null);
                if (returnMap.get("result").equals("success")) {
                    if (returnMap.containsKey("businessData")) {
                        AccountItem accountItem = BpJsonPrase.praseAccountItem(returnMap.get("businessData"));
                        // Only a parsed, non-null account replaces the fields; otherwise the
                        // previous values, possibly null, remain.
                        if (ObjectUtils.isNotNull(accountItem)) {
                            gender     = accountItem.getGender();
                            weight     = accountItem.getWeight();
                            birthYear  = accountItem.getBirthYear();
                            birthMonth = accountItem.getBirthMonth();
                            birthDay   = accountItem.getBirthDay();
                            userName   = accountItem.getUserName();
                        }
                    }
                }
            }
        });
    }

    class OnBackButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Closes without setting a result, so the caller receives the default RESULT_CANCELED.
            finish();
        }
    }

    class OnDateButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens at the cached date. DatePicker reports a zero-based month, which is stored
            // unchanged to match Calendar.MONTH.
            DatePickerDialog dialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                    new OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker View, int year, int month, int day) {
                            View.clearFocus();
                            cachedYear        = year;
                            cachedMonthOfYear = month;
                            cachedDayOfMonth  = day;
                            dateButton.setText(DateUtils.getStringWithStyle3(cachedYear, cachedMonthOfYear, cachedDayOfMonth));
                        }
                    }, cachedYear, cachedMonthOfYear, cachedDayOfMonth);
            dialog.show();
        }
    }

    class OnTimeButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The last argument selects 24-hour mode, so the hour stored is 0 to 23.
            TimePickerDialog dialog = new TimePickerDialog(context, TimePickerDialog.THEME_HOLO_LIGHT,
                    new OnTimeSetListener() {

                        @Override
                        public void onTimeSet(TimePicker view, int hour,
                                              int minute) {
                            view.clearFocus();
                            // Hour and minute are read back from the picker view rather than from
                            // the callback arguments.
                            cachedHourOfDay = view.getCurrentHour();
                            cachedMinute    = view.getCurrentMinute();
                            timeButton.setText(DateUtils.getStringWithStyle4(Integer.valueOf(cachedHourOfDay),
                                    Integer.valueOf(cachedMinute)));
                        }
                    }, cachedHourOfDay, cachedMinute, true);
            dialog.show();
        }
    }

    /**
     *
     * 函数功能：检查数据
     *
     * @return
     */
    private Map<String, Object> checkDataFunction() {

        // Returns a map whose "result" is "success" or "failed". On success it also holds
        // recordDate, systolicPressure and diastolicPressure in mmHg, heartRate and note. Each
        // failure shows one toast, and the first failing check ends the method.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        returnMap.put("result", "success");

        String string_systolic  = systolicEdit.getText().toString().trim();
        String string_diastolic  = diastolicEdit.getText().toString().trim();
        String string_heart     = heartEdit.getText().toString().trim();
        String note = noteEdit.getText().toString().trim();


        double systolic;					// 收缩压
        double diastolic;					// 舒张压
        double heart;
        /**
         * Double值转换
         */
        try {
            // An empty field fails here, because Double.valueOf("") throws NumberFormatException,
            // so blank input gets the malformed toast. Text such as "abc" fails the same way.
            systolic   = Double.valueOf(string_systolic);
            diastolic  = Double.valueOf(string_diastolic);
            heart      = Double.valueOf(string_heart);
        }
        catch (NumberFormatException err) {
            err.printStackTrace();
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_data_is_malformed), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        /**
         * 血压单位转换
         */
        String bpUnit = MySharedPreferences.getDataByKey(context, "bpbuddy", "bpUnit");
        // kPa input is converted to mmHg first, so every pressure range below is in mmHg whatever
        // the display unit.
        if (bpUnit.equals("kPa")) {
            systolic  = UnitUtils.getUnitmmHgFromkPa(systolic);
            diastolic = UnitUtils.getUnitmmHgFromkPa(diastolic);
        }

        // Negative numbers such as "-5" parse without error and are rejected here, ahead of the
        // lower-limit checks.
        if (systolic < 0) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_systolic_blood_pressure_is_blank), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        // Bounds are inclusive: systolic 70 and 260 pass, while 69.9 and 260.5 fail.
        if (systolic < 70) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_systolic_blood_pressure_is_too_small), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        if (systolic > 260) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_systolic_blood_pressure_is_too_large), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        if (diastolic < 0) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_diastolic_blood_pressure_is_blank), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        // Diastolic must lie between 40 and 150 mmHg inclusive; for example 39 fails and 150
        // passes.
        if (diastolic < 40) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_diastolic_blood_pressure_is_too_small), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        if (diastolic > 150) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_diastolic_blood_pressure_is_too_large), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        if(heart < 0){
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_heart_rate_is_blank), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        // Heart rate must lie between 20 and 250 inclusive.
        if(heart < 20){
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_heart_rate_is_too_small), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        if(heart > 250) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_heart_rate_is_too_large), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }

        // The cached picker values are formatted into the string that is sent to the server, then
        // parsed back to milliseconds so they can be compared with now. A moment even one minute
        // in the future is rejected.
        String recordDate = DateUtils.getTimeByYMDHM(cachedYear, cachedMonthOfYear, cachedDayOfMonth, cachedHourOfDay, cachedMinute);
        long recordTime = DateUtils.convertToTime(recordDate).getTime();
        if (recordTime > DateUtils.getLongNow()) {
            ToastUtil.MakeTextAndShow(context,
                    getResources().getString(R.string.toast_date_is_later_than_this_moment), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }


        // The note is trimmed. An empty note becomes "", and more than 25 characters fails, so 25
        // passes and 26 is rejected.
        if(ObjectUtils.isEmpty(note)){
            note = "";
        }
        else if (note.length() > 25) {
            ToastUtil.MakeTextAndShow(context,getResources().getString(R.string.enter_text_up_to_maximum_length), Toast.LENGTH_SHORT);
            returnMap.put("result", "failed");
            return returnMap;
        }
        returnMap.put("note", note);


        returnMap.put("recordDate", recordDate);
        // Pressures and heart rate are stored as boxed Double values in mmHg, ready for
        // JSONObject.put.
        returnMap.put("diastolicPressure", diastolic);
        returnMap.put("systolicPressure", systolic);
        returnMap.put("heartRate", heart);
        returnMap.put("note", note);
        return returnMap;
    }

    class OnSaveButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // isFastDoubleClick, keyed on the save button id, filters out rapid repeat taps so
            // that one tap sends one request.
            if (!ButtonUtils.isFastDoubleClick(R.id.add_save_button)) {
                // With a sceneCode the reading is neither validated nor sent; only the guide step
                // is reported.
                if (ObjectUtils.isEmpty(sceneCode)) {
                    doAddInfoFunction();
                }
                else {
                    doSaveGuideFunction();
                }
            }
        }
    }

    /**
     *
     * 函数功能：添加数据
     *
     */
    private void doAddInfoFunction() {

        /**
         * 手机键盘隐藏
         */
        hintKeyboard();
        /**
         * 检查数据
         */
        Map<String, Object> checkMap = checkDataFunction();
        // Validation has already shown its toast, so this only stops.
        if (checkMap.get("result").equals("failed")) {
            return ;
        }

        // The add body holds userId plus the validated values from checkMap.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("recordDate", checkMap.get("recordDate"));
            jsonObject.put("diastolicPressure", checkMap.get("diastolicPressure"));
            jsonObject.put("systolicPressure", checkMap.get("systolicPressure"));
            jsonObject.put("heartRate", checkMap.get("heartRate"));
            jsonObject.put("note", checkMap.get("note"));

        }
        catch (JSONException err) {
            err.printStackTrace();
        }

        String addBpUrl = "https://www.bp-service.example/ehealth/bp/add";
        Log.i(TAG, "addBpUrl: " + addBpUrl);
        Log.i(TAG, "jo.toString(): " + jsonObject.toString());
        // The network check comes after validation, so bad input is reported even when offline.
        // Offline, only a toast is shown and the screen stays open.
        if(NetworkUtil.isNetworkAvailable(context)){
            OkhttpUtil.okHttpPostJson(addBpUrl, jsonObject.toString(), new CallBackUtil.CallBackString() {
                @Override
                public void onProgress(float progress, long total, long id) {
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    String errorMsg = SystemUtils.queryErrorStackIngfo(e);
                    Log.d(TAG, errorMsg);
                    ToastUtil.MakeTextAndShow(context,
                            getResources().getString(R.string.new_add_failed), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    // Both a non-"success" result and a transport failure show the same failed
                    // toast and leave the screen open for another try.
                    Map<?, ?> returnMap = ReceiveRequestOp.commonSubmitReturnMap(response, null, null);
                    if (returnMap.get("result").equals("success")) {
                        ToastUtil.MakeTextAndShow(context,
                                getResources().getString(R.string.new_add_success), Toast.LENGTH_SHORT);
                    }
                    else {
                        ToastUtil.MakeTextAndShow(context,
                                getResources().getString(R.string.new_add_failed), Toast.LENGTH_SHORT);
                        return;
                    }
                    //判断是否需要完善用户信息
                    Boolean completeInfoFlag = judgeUserInfo();
                    if (!completeInfoFlag) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(getResources().getString(R.string.complete_user_info_title));
                        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, ProfileActivity.class);
                                intent.putExtra("openType", "complete");
                                startActivity(intent);
                            }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                    else {
                        // RESULT_OK is set only when the profile is complete; the close path in
                        // the dialog leaves the default RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
        else {
            ToastUtil.MakeTextAndShow(context, getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
        }

    }

    class OnUpdateButtonClickListener implements OnClickListener {

        @Override
        public void onClick(final View v) {
            // Same double-tap guard as the add listener, sharing the save button id.
            if (!ButtonUtils.isFastDoubleClick(R.id.add_save_button)) {

                hintKeyboard();

                /**
                 * 检查数据
                 */
                Map<String, Object> checkMap = checkDataFunction();
                // recordDate is read before the result check; on failure it is null, but the
                // method returns before using it.
                String recordDate = (String) checkMap.get("recordDate");
                if (checkMap.get("result").equals("failed")) {
                    return ;
                }

                // Parses the validated date back and rewrites the cached fields and the button
                // labels, so the form shows exactly the moment being sent.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtils.convertToTime(recordDate).getTime());
                cachedYear        = calendar.get(Calendar.YEAR);
                cachedMonthOfYear = calendar.get(Calendar.MONTH);
                cachedDayOfMonth  = calendar.get(Calendar.DAY_OF_MONTH);
                cachedHourOfDay   = calendar.get(Calendar.HOUR_OF_DAY);
                cachedMinute      = calendar.get(Calendar.MINUTE);
                dateButton.setText(DateUtils.getStringWithStyle3(cachedYear, cachedMonthOfYear, cachedDayOfMonth));
                timeButton.setText(
                        DateUtils.getStringWithStyle4(Integer.valueOf(cachedHourOfDay), Integer.valueOf(cachedMinute)));

                JSONObject jsonObject = new JSONObject();

                try{
                    // The update body is the add body plus the record id bpInfoId.
                    jsonObject.put("id", bpInfoId);
                    jsonObject.put("userId", userId);
                    jsonObject.put("recordDate", recordDate);
                    jsonObject.put("diastolicPressure", checkMap.get("diastolicPressure"));
                    jsonObject.put("systolicPressure", checkMap.get("systolicPressure"));
                    jsonObject.put("heartRate", checkMap.get("heartRate"));
                    jsonObject.put("note", checkMap.get("note"));
                }
                catch (JSONException err){
                    err.printStackTrace();
                }

                String updateBpUrl = "https://www.bp-service.example/ehealth/bp/update";
                Log.i(TAG, "updateBpUrl: " + updateBpUrl);
                Log.i(TAG, "jo.toString(): " + jsonObject.toString());

                // When offline, only a toast is shown; the button labels have already been
                // refreshed.
                if(NetworkUtil.isNetworkAvailable(context)){
                    OkhttpUtil.okHttpPostJson(updateBpUrl, jsonObject.toString(), new CallBackUtil.CallBackString() {
                        @Override
                        public void onProgress(float progress, long total, long id) {

                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            ToastUtil.MakeTextAndShow(context,
                                    getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            // Any exception while handling the reply, including a missing "result"
                            // key, falls to the catch block and shows the modify-failed toast.
                            try{
                                Map<?, ?> returnMap = ReceiveRequestOp.commonSubmitReturnMap(response, null, null);
                                if(returnMap.get("result").equals("success")){
                                    ToastUtil.MakeTextAndShow(context,
                                            getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT);
                                }
                                else{
                                    ToastUtil.MakeTextAndShow(context,
                                            getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT);
                                    return;
                                }
                                //判断是否需要完善用户信息
                                Boolean completeInfoFlag = judgeUserInfo();
                                // After a successful update the same profile-completeness prompt
                                // as in adding decides between opening ProfileActivity and
                                // returning RESULT_OK.
                                if (!completeInfoFlag) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(getResources().getString(R.string.complete_user_info_title));
                                    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(context, ProfileActivity.class);
                                            intent.putExtra("openType", "complete");
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setNegativeButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                                    builder.show();
                                }
                                else {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.MakeTextAndShow(context,
                                        getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT);
                            }
                        }
                    });

                }
                else{
                    ToastUtil.MakeTextAndShow(context,
                            getResources().getString(R.string.please_check_network), Toast.LENGTH_SHORT);
                }

            }
        }
    }

    // 隐藏键盘
    private void hintKeyboard() {
        // 拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            // 拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                // 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; the screen holds nothing that needs releasing.
        super.onDestroy();
    }

    /**
     * Sends the current note to AddNoteActivity as a list of tags and waits for the edited list in
     * onActivityResult.
     */
    class AddNoteButtonClickListener implements OnClickListener {

        /**
         * The activity passed in at construction; it shadows the outer context field of the same
         * name.
         */
        private Context context;

        AddNoteButtonClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View arg0) {
            String[] favNoteList = null;
            String current = noteEdit.getText().toString().trim();
            // A blank note sends no "notes" extra at all rather than an empty array.
            if (current.length() == 0) {
                current = null;
            }
            if (current == null) {
                favNoteList = null;
            }
            else {
                // Splits on commas, trims each piece and drops empty ones, so "walk, , coffee "
                // becomes ["walk", "coffee"].
                String[] notes = current.split(",");
                List<String> noteList = new ArrayList<String>();
                for (String note : notes) {
                    String trimmed = note.trim();
                    if (trimmed.length() > 0) {
                        noteList.add(trimmed);
                    }
                }
                // Copies the list into the String[] that the intent extra carries.
                favNoteList = new String[noteList.size()];
                for (int i = 0; i < noteList.size(); i++) {
                    favNoteList[i] = noteList.get(i);
                }
            }

            Intent intent = new Intent(context, AddNoteActivity.class);
            if (favNoteList != null) {
                intent.putExtra("notes", favNoteList);
            }
            startActivityForResult(intent, INTENT_ADD_NOTE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the note as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case INTENT_ADD_NOTE:
                    // Joins the returned notes with commas and no spaces: ["walk", "coffee"]
                    // builds ",walk,coffee", and substring(1) removes the leading comma to give
                    // "walk,coffee". An empty array leaves the field unchanged, while a missing
                    // array clears it. The 25-character limit applies only when the reading is
                    // saved.
                    String[] notes = data.getStringArrayExtra("notes");
                    if (notes != null) {
                        int num = notes.length;
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < num; i++) {
                            sb.append(",");
                            sb.append(notes[i]);
                        }
                        if (sb.length() > 0) {
                            String nts = sb.substring(1);
                            noteEdit.setText(nts);
                        }
                    } else {
                        noteEdit.setText("");
                    }
                    break;
            }
        }
    }

    /**
     * Intro clicks need no handling here.
     */
    @Override
    public void onUserClicked(String infoToken) {

    }

    private static final String INTRO_FOCUS_ADD_COMMIT = "intro_focus_add_commit";


    /**
     * Spotlights the given view with contentToken as its text, centred focus, no dot animation and
     * a fade after a 200 ms delay. infoToken is passed as the usage id that the intro library keys
     * the intro on, and this activity receives its click callback.
     */
    public void showIntro(View view, String infoToken, String contentToken, Focus focusToken) {

        new MaterialIntroView.Builder(AddActivity.this)
                .enableDotAnimation(false)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(focusToken)
                .setDelayMillis(200)
                .enableFadeAnimation(true)
                .setListener(AddActivity.this)
                .performClick(true)
                .setInfoText(contentToken)
                .setTarget(view)
                .setUsageId(infoToken) //THIS SHOULD BE UNIQUE per CARD
                .show();
    }

    /**
     * Only with a network connection: marks the "save" step of sceneCode as done, returns
     * ACTION_ADD_DATA_FROM_BT with an empty intent and closes. When offline, the tap does nothing
     * and shows no message.
     */
    private void doSaveGuideFunction(){
        if(NetworkUtil.isNetworkAvailable(context)){
            UserGuideBziUtils.stepDone(userId, sceneCode, "save");
            setResult(ACTION_ADD_DATA_FROM_BT, new Intent());
            finish();
        }
    }
}
