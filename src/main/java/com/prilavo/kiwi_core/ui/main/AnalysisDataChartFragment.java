/*
 * Shows a web page in a Tencent X5 WebView and registers itself with the page's JavaScript as
 * "androidObj", so the page can call loadNative to open the add-data screen for a new or existing
 * reading. Views are bound in onCreateView and released in onDestroyView, and init runs from
 * onActivityCreated, after binding, so webBrowser is set when it is used. displayRateChart builds
 * a weekly rate chart URL for the "bp" and "bg" app types and loads it only while the fragment is
 * visible.
 */
package com.prilavo.kiwi_core.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.base.BaseWebFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.R;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.tencent.smtt.sdk.WebView;
import com.vondear.rxtool.view.RxToast;

public class AnalysisDataChartFragment extends BaseWebFragment {

  @BindView(R.id.web_browser)
  WebView webBrowser;
  @BindView(R.id.web_container)
  ConstraintLayout webContainer;

  /**
   * Held from onCreateView so onDestroyView can release the same bindings.
   */
  Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.layout_web, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }


  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    init();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound views, so any later code that touches webBrowser must check it for null.
    unbinder.unbind();
  }

  @Override
  public void onFragmentVisible() {
  }

  @Override
  public void onFragmentInVisible() {

  }

  private void init() {
    init(webBrowser);
    // The page's script has to use this exact name to reach loadNative.
    webBrowser.addJavascriptInterface(this, "androidObj");
  }

  @JavascriptInterface
  @Override
  public void loadNative(final String hybridCode, final String param) {
    Logger.d(hybridCode + "_" + param);
    // Without a network connection it shows a toast and returns before any screen is opened.
    if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
      RxToast.normal(getString(R.string.tip_network_lost));
      return;
    }
    // JavaScript interface calls arrive off the UI thread, so the fragment switch is posted to the
    // UI thread.
    getBaseActivity().runOnUiThread(() -> {
      // The fragment is built for every code, but only "AddData" and "ModifyData" start it. Other
      // codes do nothing, and "ModifyData" passes param as the dataId of the reading to edit.
      BaseFragment fragment = (BaseFragment) ARouter.getInstance().build("/main/add_data").navigation();
      switch (hybridCode) {
        case "AddData":
          startFragment(fragment, true);
          break;
        case "ModifyData":
          Bundle dataBundle = new Bundle();
          // The page's param becomes the "dataId" argument of the add-data fragment.
          dataBundle.putString("dataId", param);
          fragment.setArguments(dataBundle);
          startFragment(fragment, true);
          break;
      }
    });
  }

  @Override
  public boolean isMain() {
    return false;
  }

  @Override
  public int index() {
    return -1;
  }

  private void displayRateChart() {
    // Any app type other than "bp" or "bg" leaves the URL empty, so the check below skips loading.
    String url = "";
    switch (getBaseApplication().getAppType()) {
      case "bp":
        url = "https://api.health-records.example/"
            + "bp"
            + "/" + "chart/rate"
            + "?userId=" + LocalStorage.get("userId", "")
            + "&period=week"
            + "&pressureUnit=" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg));
        break;
      case "bg":
        url = "https://api.health-records.example/"
            + "bg"
            + "/" + "chart/rate"
            + "?userId=" + LocalStorage.get("userId", "")
            + "&period=week";
        break;
    }
    // Loads only while the fragment is visible and its views are still bound.
    if (isVisible() && webBrowser != null && !TextUtils.isEmpty(url))
      webBrowser.loadUrl(url);
  }
}
