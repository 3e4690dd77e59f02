/*
 * Shows this app and one companion app with their installed and latest server versions, each with
 * an update path. Each time the activity resumes, or when retry is tapped, setShow checks the
 * network. If there is no network it shows the retry panel. Otherwise it starts an asynchronous
 * POST, and the response is turned by setBpData into list items that go to a new
 * BpSeriesListViewAdapter. The package name read in onCreate is handed to every adapter, and a
 * failed request falls back to the same retry panel as having no network.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.controller.adapter.BpSeriesListViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.ixnofen.bpbuddy.jsonParse.method.CommonJsonPrase;
import com.ixnofen.bpbuddy.businessutils.ReceiveRequestOp;
import com.ixnofen.bpbuddy.po.AppListItem;
import com.ixnofen.bpbuddy.model.AppVersion;
import com.ixnofen.bpbuddy.utils.NetworkUtil;
import com.ixnofen.bpbuddy.utils.ObjectUtils;
import com.ixnofen.bpbuddy.utils.PackageUtils;
import ixnofen.com.utils.SystemUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class BpSeriesActivity extends Activity {

  public static final String TAG = "bp-SeriesActivity";
  private ImageView backButton;
  private Button btRetry;
  private BpSeriesListViewAdapter listAdapter;
  private ListView listView;
  private LinearLayout llMainContent;
  private LinearLayout llRetry;
  private Context context;
  private String packageName;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    //if screen of android is large and orientation of it is landscape hide notification and title
    if (((getResources().getConfiguration().screenLayout &
        Configuration.SCREENLAYOUT_SIZE_MASK)
        == Configuration.SCREENLAYOUT_SIZE_LARGE) && getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
      // Window features must be requested before setContentView, which is why this runs ahead of
      // super.onCreate and setView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow()
          .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    super.onCreate(savedInstanceState);
    context = this;
    // Read once here and passed unchanged to every adapter built in onResponse.
    packageName = SystemUtils.getPackageNme(context);

    // Only inflates views and wires listeners; no data is loaded until onResume calls setShow.
    this.setView();

  }

  private void setView() {

    setContentView(R.layout.bp_series);
    backButton = (ImageView) findViewById(R.id.series_back_image);
    backButton.setOnClickListener(new OnBackButtonClickListener());
    listView = (ListView) findViewById(R.id.series_list);

    //grab the retry and main content elements
    btRetry = (Button) findViewById(R.id.bt_retry);
    llMainContent = (LinearLayout) findViewById(R.id.ll_main_content);
    llRetry = (LinearLayout) findViewById(R.id.ll_retry);
    btRetry.setOnClickListener(new OnBtRetryClickListener());

  }

  private void setShow() {

    // When the network is available the main content is made visible at once, before the response
    // arrives, so the list keeps its previous adapter, if any, until onResponse replaces it.
    if (NetworkUtil.isNetworkAvailable(context)) {
      refreshListView();
      llMainContent.setVisibility(View.VISIBLE);
      llRetry.setVisibility(View.GONE);
    } else {
      llMainContent.setVisibility(View.GONE);
      llRetry.setVisibility(View.VISIBLE);
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Running setShow here rather than in onCreate refetches versions whenever the activity
    // returns to the foreground, for example after an update was installed elsewhere.
    setShow();
  }

  /**
   * get dataList from server
   */
  private void refreshListView() {

    // The request body is always the empty JSON object "{}".
    JSONObject jo = new JSONObject();
    String queryBpListUrl = "https://www.bpserver.example/ehealth/app/getLastVersion";
    Log.i(TAG, "queryBpListUrl: " + queryBpListUrl);
    Log.i(TAG, "jo.toString() " + jo.toString());
    OkhttpUtil.okHttpPostJson(queryBpListUrl, jo.toString(),
        new CallBackUtil.CallBackString() {
          @Override
          public void onFailure(Call call, Exception e) {
            Log.e(TAG, "getLastVersion request failed", e);
            // A failed request leaves the screen in the same state as having no network, so the
            // retry button can start the whole check again.
            llMainContent.setVisibility(View.GONE);
            llRetry.setVisibility(View.VISIBLE);
          }

          @Override
          public void onResponse(String response) {
            Log.d(TAG, response);
            Map<String, String> resultMap = ReceiveRequestOp.commonQueryData(response, null, null);
            // The list is rebuilt only for a "success" result that carries businessData; any other
            // response leaves the current adapter in place.
            if (resultMap.get("result").equals("success") && resultMap.containsKey("businessData")) {

              List<AppVersion> versionList = CommonJsonPrase
                  .praseAppVersionList(resultMap.get("businessData"));
              List<AppListItem> listData = null;

              String installedPackageNme = SystemUtils.getPackageNme(context);
              String currentVersionName = (String) PackageUtils.getPacketInfo(context).get("versionName");
              // If the version list is empty, or the running package name is not the fixed one,
              // listData stays null and the adapter is given null.
              if (ObjectUtils.isNotEmpty(versionList)
                  && installedPackageNme.equals("com.ixnofen.bpbuddy")) {
                listData = setBpData(currentVersionName, versionList);
              }
              listAdapter = new BpSeriesListViewAdapter(context, listData, packageName);
              listView.setAdapter(listAdapter);

            }

          }

          @Override
          public void onProgress(float progress, long total, long id) {

          }

        });
  }

  /**
   * Builds one item per server version, then returns the "bp" item first and the other items after
   * it in server order. A "bp" item compares this app's versionName with the server's: for
   * example, 1.2 against 1.3 shows "1.2->1.3" with update true, and 1.3 against 1.3 shows "1.3"
   * with update false. Every other type is compared with the installed version of the fixed
   * glucose package. If several "bp" entries arrive, only the last is kept.
   */
  private List<AppListItem> setBpData(String currentVersionName,
                                      List<AppVersion> versionList) {
    AppListItem selfItem = new AppListItem();
    List<AppListItem> companionList = new ArrayList<AppListItem>();
    List<AppListItem> dataList = new ArrayList<AppListItem>();
    for (AppVersion appVersion : versionList) {
      AppListItem childItem = new AppListItem();
      String webVersionName = appVersion.getVersionName();
      String appType = appVersion.getAppType();
      if (appVersion.getAppType().equals("bp")) {
        childItem.setSelf(true);
        if (currentVersionName.equals(webVersionName)) {
          childItem.setShowVserionInfo(currentVersionName);
          // versionName is set only when the versions match; in the update case only
          // webVersionName is filled.
          childItem.setVersionName(currentVersionName);
          childItem.setUpdate(false);
        } else {
          childItem.setShowVserionInfo(currentVersionName + "->" + webVersionName);
          childItem.setUpdate(true);
        }
        childItem.setWebVersionName(webVersionName);
        childItem.setAppName(getResources().getString(R.string.app_blood_pressure_buddy_name));
        childItem.setAppDescription(getResources().getString(R.string.app_blood_pressure_buddy_intro));
        childItem.setIconId(R.drawable.kiwi_blood_pressure_buddy_icon);

      } else {

        String installedVersionName = SystemUtils.getVersionNameByPackageName(context,
            "com.ixnofen.glubuddy");
        // When the companion package is not installed, only the server version is shown, installed
        // is false and the update flag is not set here.
        if (ObjectUtils.isNotEmpty(installedVersionName)) {
          if (installedVersionName.equals(webVersionName)) {
            childItem.setVersionName(installedVersionName);
            childItem.setShowVserionInfo(installedVersionName);
            childItem.setUpdate(false);
          } else {
            childItem.setShowVserionInfo(installedVersionName + "->" + webVersionName);

            childItem.setUpdate(true);
          }
          childItem.setInstalled(true);
        } else {
          childItem.setShowVserionInfo(webVersionName);
          childItem.setInstalled(false);

        }
        childItem.setWebVersionName(webVersionName);
        childItem.setAppName(getResources().getString(R.string.app_blood_glucose_buddy_name));
        childItem.setAppDescription(getResources().getString(R.string.app_blood_glucose_buddy_intro));
        childItem.setIconId(R.drawable.kiwi_blood_glucose_buddy_icon);
      }
      String relativeAppPath = appVersion.getAppPath();
      String appUpdatePath = appVersion.getAppMainPath();
      if (!com.ixnofen.bpbuddy.utils.ObjectUtils.isNotEmpty(appUpdatePath)) {
        appUpdatePath = "https://www.bpserver.example/" + relativeAppPath;
      }

      childItem.setAppUpdatePath(appUpdatePath);
      childItem.setId(appVersion.getId());
      childItem.setAppType(appType);
      if (childItem.isSelf()) {
        selfItem = childItem;
      } else {
        companionList.add(childItem);
      }
    }
    // selfItem starts as a fresh placeholder, so it is added only when the loop assigned a "bp"
    // item to it.
    if (selfItem.isSelf()) {
      dataList.add(selfItem);
    }
    dataList.addAll(companionList);
    return dataList;

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Returns false for a null or empty name. Otherwise it returns true when the package manager
   * resolves the name; with GET_UNINSTALLED_PACKAGES this also covers packages that were
   * uninstalled but kept their data.
   */
  public boolean checkApkExist(String packageName) {
    if (packageName == null || "".equals(packageName)) {
      return false;
    }
    try {
      getPackageManager().getApplicationInfo(packageName,
          PackageManager.GET_UNINSTALLED_PACKAGES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  class OnBackButtonClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {
      BpSeriesActivity.this.finish();

    }

  }

  //btRetry Button's click response
  class OnBtRetryClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View v) {

      // Retry repeats the same network check and request that onResume performs.
      setShow();
    }

  }

}
