/*
 * Provides a three-tab analysis screen in which each tab selection replaces the content container
 * with a data list, a web chart or a report fragment. Views are bound in onCreateView and released
 * in onDestroyView. init, run from onActivityCreated, builds the tabs, registers this fragment as
 * their listener and selects the saved position, and onResume selects it again. The chart URL is
 * built from the app type and stored user settings; init preloads it and the chart tab passes it
 * to its fragment.
 */
package com.ixnofen.bpbuddy.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ContentFrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.base.BaseFragment;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.ui.main.AnalysisDataChartFragment;
import com.prilavo.kiwi_core.ui.main.AnalysisDataReportFragment;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.vondear.rxtool.view.RxToast;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string.
 */
@Route(path = "/main/analysis")
public class AnalysisFragment extends BaseFragment implements QMUITabSegment.OnTabSelectedListener {

    @BindView(R.id.analysis_tab)
    TabLayout analysisTab;
    @BindView(R.id.analysis_tabs)
    QMUITabSegment analysisTabs;
    @BindView(R.id.analysis_tabs_bottom_border)
    QMUIAlphaTextView analysisTabsBottomBorder;
    @BindView(R.id.analysis_content)
    ContentFrameLayout analysisContent;
    /**
     * Returned by ButterKnife.bind and kept for onDestroyView; once it has been unbound, the bound
     * view fields are null.
     */
    Unbinder unbinder;

    /**
     * Index of the last selected tab, starting at the data tab. It is not written to a Bundle, so
     * only this fragment instance remembers it.
     */
    private int currentTabPosition = 0;

    /**
     * These are final ints with constant initializers, which makes them constant variables that
     * Java accepts as switch case labels. They must match the order in which init adds the tabs:
     * data, chart, report.
     */
    private final int TAB_POSITION_ANALYSIS_DATA = 0;
    private final int TAB_POSITION_ANALYSIS_CHART = 1;
    private final int TAB_POSITION_ANALYSIS_REPORT = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis, container, false);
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
    public void onResume() {
        super.onResume();
        // Runs after init on the first resume and again on every later resume, restoring the tab
        // held in currentTabPosition.
        analysisTabs.selectTab(currentTabPosition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views when the view is torn down; the Unbinder throws if it is called
        // twice for the same binding.
        unbinder.unbind();
    }


    @Override
    public void onTabSelected(int index) {
        currentTabPosition = index;
        Logger.d("currentTabPosition_" + currentTabPosition);

        if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
            RxToast.normal(getString(R.string.tip_network_lost));
        }

        switch (currentTabPosition) {
            case TAB_POSITION_ANALYSIS_DATA:
                newFragment(R.id.analysis_content, new AnalysisDataListFragment(), false);
                break;
            case TAB_POSITION_ANALYSIS_CHART:
                // A new chart fragment is built on every selection. clickTime carries the current
                // milliseconds, so repeated selections normally hand over different arguments even
                // when the URL is the same.
                AnalysisDataChartFragment analysisDataChartFragment = new AnalysisDataChartFragment();
                Bundle toAnalysisDataChartFragmentBundle = new Bundle();
                toAnalysisDataChartFragmentBundle.putString("param_url", rateChartUrl());
                toAnalysisDataChartFragmentBundle.putLong("clickTime", System.currentTimeMillis());
                analysisDataChartFragment.setArguments(toAnalysisDataChartFragmentBundle);
                newFragment(R.id.analysis_content, analysisDataChartFragment, false);
                break;
            case TAB_POSITION_ANALYSIS_REPORT:
                newFragment(R.id.analysis_content, new AnalysisDataReportFragment(), false);
                break;
        }
    }

    @Override
    public void onTabUnselected(int index) {

    }

    @Override
    public void onTabReselected(int index) {
        // Reselecting the current tab only repeats the connectivity toast; the content fragment is
        // not replaced.
        if (!QMUIDisplayHelper.hasInternet(getBaseActivity())) {
            RxToast.normal(getString(R.string.tip_network_lost));
        }
    }

    @Override
    public void onDoubleTap(int index) {

    }

    @Override
    public int index() {
        return 1;
    }

    @Override
    public boolean isMain() {
        return true;
    }

    @Override
    public void onFragmentInVisible() {

    }

    @Override
    public void onFragmentVisible() {

    }

    private void init() {
        analysisTabs.setDefaultNormalColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
        analysisTabs.setDefaultSelectedColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
        analysisTabs.setIndicatorWidthAdjustContent(true);
        QMUITabSegment.Tab tabAnalysisData = new QMUITabSegment.Tab(getString(R.string.analysis_data));
        QMUITabSegment.Tab tabAnalysisChart = new QMUITabSegment.Tab(getString(R.string.analysis_chart));
        QMUITabSegment.Tab tabAnalysisReport = new QMUITabSegment.Tab(getString(R.string.analysis_report));
        // Tabs are added in data, chart, report order, which is the order the TAB_POSITION
        // constants assume. notifyDataChanged comes after all three are added.
        analysisTabs.addTab(tabAnalysisData)
                .addTab(tabAnalysisChart)
                .addTab(tabAnalysisReport).notifyDataChanged();
        analysisTabs.addOnTabSelectedListener(this);
        // Selecting only after the listener is registered lets onTabSelected fill the content
        // container for the initial tab.
        analysisTabs.selectTab(currentTabPosition);

        // Passes the same URL that the chart tab later sends to its fragment, so both uses depend
        // on rateChartUrl building it the same way.
        preloadSonic(rateChartUrl());
    }

    /**
     * For app type "bp" the query carries userId, a fixed week period and the stored pressure
     * unit, which defaults to the mmHg string resource. "bg" gets userId and period only. Any
     * other app type returns url unchanged from its empty start value.
     */
    private String rateChartUrl() {
        String url = "";

        switch (getBaseApplication().getAppType()) {
            case "bp":
                url = "https://www.vitals-app.example/bp/chart/rate" +
                    "?userId=" + LocalStorage.get("userId", "") +
                    "&period=week" +
                        "&pressureUnit=" + LocalStorage.get("unitBp", getString(R.string.unit_bp_mmhg));
                break;
            case "bg":
                url = "https://www.vitals-app.example/bg/chart/rate" +
                        "?userId=" + LocalStorage.get("userId", "") +
                        "&period=week";
                break;
        }

        return url;
    }
}
