/*
 * Builds a blood-pressure report screen with two states: a list of week report items, and a long
 * scrollable analysis made of charts and statistic tables. onCreate finds the views, shows the
 * list state, then fills the analysis layout once from reading lists fetched through DataModel for
 * a day, a week, a month, three months, six months and a year. The options menu switches states
 * through setReportState, which records the state in cachedReportState so that
 * onPrepareOptionsMenu can offer only the other state. Chart helpers turn each reading list into
 * arrays or bin counts and hand them to AChartEngine. Form helpers inflate a table layout and fill
 * its text views with figures computed by BMPAnalysisUtils, or with a dash when there are too few
 * readings.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.model.AccountModel;
import com.ixnofen.bpbuddy.model.DataModel;
import com.ixnofen.bpbuddy.model.ReportModel;
import com.ixnofen.bpbuddy.po.DataItem4;
import com.ixnofen.bpbuddy.po.ReportItem2;
import com.ixnofen.bpbuddy.po.ReportListItem;
import com.ixnofen.bpbuddy.utils.BMPAnalysisUtils;
import com.ixnofen.bpbuddy.view.ReportListView;
import com.ixnofen.bpbuddy.view.ReportListView.OnItemClickListener;

import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Holds both report states. Every view is found once in onCreate and kept in the fields below, so
 * any helper that touches them must run after setContentView.
 */
public class ReportActivity extends Activity
{
	private static final String TAG = "bpbuddy-ReportActivity";

	/**
	 * Menu item ids. onOptionsItemSelected maps MENU_SIMPLE to the list state and MENU_COMPLEX to
	 * the analysis state.
	 */
	private static final int MENU_SIMPLE = 1;
	private static final int MENU_COMPLEX = 2;

	/**
	 * The only two values setReportState writes into cachedReportState. initCachedValue uses -1
	 * before either has been chosen.
	 */
	private static final int REPORT_STATE_SIMPLE = 1;
	private static final int REPORT_STATE_COMPLEX = 2;

	/**
	 * The current display state, read by onPrepareOptionsMenu each time the menu is shown. It
	 * holds -1 only between initCachedValue and the setReportState call made inside
	 * initContentView.
	 */
	private int cachedReportState;

	private ImageView backButton;
	/**
	 * setReportState shows or hides the analysis views (the scroll view and its inner layout) and
	 * the list views (the title text and the list) as pairs.
	 */
	private LinearLayout detailedContentLayout;
	private ScrollView detailedScroll;
	private ReportListView reportList;
	private TextView reportListTitleText;

	/**
	 * Window features must be requested before any content is set, so the large-landscape check
	 * runs before super.onCreate and setContentView. The init calls come after setContentView
	 * because they call findViewById. initCachedValue runs before initContentView, which then
	 * overwrites the state with the real starting value.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		
		//	hide the title bar on large screens in landscape orientation
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE 
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Removes the title bar, and the fullscreen flag below hides the status bar as well.
			// Portrait, and any screen size other than large, keep both bars.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.report);

		initCachedValue();

		initTitleView();
		initContentView();
	}

	/**
	 * Adds both switch items each time the menu is created. onPrepareOptionsMenu then decides
	 * which of the two is visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		AccountModel.get(this);
		// The menu titles reuse the reports tab label for the list state and the analysis title
		// string for the analysis state.
		menu.add(Menu.NONE, MENU_SIMPLE, Menu.NONE, R.string.tab_reports);
		menu.add(Menu.NONE, MENU_COMPLEX, Menu.NONE, R.string.title_analysis);
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs before each menu display, so visibility always follows the latest cachedReportState. In
	 * the list state only the analysis item shows; in any other state only the list item shows.
	 * The -1 start value would land in the else branch, but initContentView replaces it during
	 * onCreate.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		AccountModel.get(this);
		
		//	cached report state
		if (this.cachedReportState == REPORT_STATE_SIMPLE) {
			menu.findItem(MENU_SIMPLE).setVisible(false);
			menu.findItem(MENU_COMPLEX).setVisible(true);
		} else {
			menu.findItem(MENU_SIMPLE).setVisible(true);
			menu.findItem(MENU_COMPLEX).setVisible(false);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Switches state for the two known ids. Any other id falls through with no state change, and
	 * every selection returns the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
		case MENU_SIMPLE:
			setReportState(REPORT_STATE_SIMPLE);
			break;
		case MENU_COMPLEX:
			setReportState(REPORT_STATE_COMPLEX);
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Attaches the back listener to the back image. A click reaches doBack, which finishes the
	 * activity.
	 */
	private void initTitleView()
	{
		this.backButton = (ImageView) findViewById(R.id.report_back_image);
		this.backButton.setOnClickListener(this.onBackButtonClickListener);
	}

	/**
	 * The order here matters. The views must be found before setReportState changes their
	 * visibility. The list needs its click listener before it is refreshed. The analysis content
	 * is built last, into a layout the list state has already hidden.
	 */
	private void initContentView()
	{
		this.reportListTitleText = 
				(TextView) findViewById(R.id.report_list_title_text);

		this.reportList = (ReportListView) findViewById(R.id.report_list);
		this.detailedScroll = 
				(ScrollView) findViewById(R.id.report_detailed_scroll);
		this.detailedContentLayout = 
				(LinearLayout) findViewById(R.id.report_detailed_content_layout);

		// The list gets the listener defined below, whose item click only asks the list to redraw.
		this.reportList.init(this.onReportListItemClickListener);
		this.setReportState(REPORT_STATE_SIMPLE);
		this.refreshListView();
		// The whole analysis section is built eagerly during onCreate, even though only the list
		// is visible at first. Switching to the analysis state later therefore just changes
		// visibility and loads nothing.
		this.initDetailedAnalysisContentView();
	}

	/**
	 * Gives the state a defined start value that matches neither report state until the first
	 * setReportState call.
	 */
	private void initCachedValue()
	{
		this.cachedReportState = -1;
	}

	/**
	 * Any value other than REPORT_STATE_SIMPLE is treated as the analysis state. Both the scroll
	 * view and its inner layout are toggled, so analysis content never shows while the list is
	 * visible, and the list never shows in the analysis state.
	 */
	private void setReportState(final int reportState)
	{
		if (reportState == REPORT_STATE_SIMPLE) {
			this.cachedReportState = REPORT_STATE_SIMPLE;
			this.reportListTitleText.setVisibility(View.VISIBLE);
			this.reportList.setVisibility(View.VISIBLE);
			this.detailedScroll.setVisibility(View.GONE);
			this.detailedContentLayout.setVisibility(View.GONE);
		} else {
			this.cachedReportState = REPORT_STATE_COMPLEX;
			this.reportListTitleText.setVisibility(View.GONE);
			this.reportList.setVisibility(View.GONE);
			this.detailedScroll.setVisibility(View.VISIBLE);
			this.detailedContentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Field initialisers run before onCreate, so this listener already exists when initTitleView
	 * attaches it.
	 */
	private OnClickListener onBackButtonClickListener = new OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			doBack();
		}
	};

	private void doBack() {
		finish();
	}

	/**
	 * The listener passed to reportList.init. An item click only asks the list to redraw its rows.
	 */
	private OnItemClickListener onReportListItemClickListener = 
			new OnItemClickListener()
	{
		@Override
		public void onItemClick()
		{
			reportList.notifyDataSetChanged();
		}

		@Override
		public void onDetailButtonClick(ReportListItem reportData) {
		}
	};

	/**
	 * Clears the list first, so a repeated call starts from an empty list. It then queries
	 * ReportModel for the week and asks the list to redraw.
	 */
	private void refreshListView()
	{
		this.reportList.clear();

		List<ReportItem2> res = ReportModel.queryWeek(this);

		for (ReportItem2 reportItem : res)
		{
		}

		this.reportList.notifyDataSetChanged();
	}

	/**
	 * Builds the analysis section top to bottom in a fixed order. First come distribution pies and
	 * histograms for each period from a week to a year, then count tables with trend charts,
	 * relationship tables with scatter charts, HBI charts, and finally the index, load and
	 * variability tables. Each list is queried once and reused by every section. Chart builders
	 * return null when a list gives nothing to plot, and those charts are skipped. Tables are
	 * always added and show dashes instead.
	 */
	private void initDetailedAnalysisContentView()
	{
		// The day list feeds only the index and variability tables. The six-month list feeds every
		// section except those two tables.
		List<DataItem4> oneDayData = DataModel.queryOneDayR(this);
		List<DataItem4> oneWeekData = DataModel.queryOneWeekR(this);
		List<DataItem4> oneMonthData = DataModel.queryOneMonthR(this);
		List<DataItem4> threeMonthData = DataModel.queryThreeMonthR(this);
		List<DataItem4> sixMonthData = DataModel.querySixMonthR(this);
		List<DataItem4> oneYearData = DataModel.queryOneYearR(this);

		// Localised pieces joined into chart and table titles. For example, the week prefix, the
		// systolic name and the analysis suffix together make one pie title.
		String inOneWeek = getResources().getString(R.string.in_one_week);
		String inOneMonth = getResources().getString(R.string.in_one_month);
		String inThreeMonth = getResources().getString(R.string.in_three_month);
		String inSixMonth = getResources().getString(R.string.in_six_month);
		String inOneYear = getResources().getString(R.string.in_one_year);

		String systolicName = getResources().getString(R.string.systolic_blood_pressure);
		String diastolicName = getResources().getString(R.string.diastolic_blood_pressure);
		String heartName = getResources().getString(R.string.heart_rate);
		String dataAnalysis = getResources().getString(R.string.data_analysis);
		String dataRelationship = getResources().getString(R.string.data_relationship);
		String relationship = getResources().getString(R.string.relationship);
		String hbiAnalysis = getResources().getString(R.string.hbi_analysis);

		// Heights in pixels passed to each chart's LayoutParams. Distribution and HBI charts use
		// chartHeight; the count trend and relationship scatter charts use countChartHeight.
		final int chartHeight = 480;
		final int countChartHeight = 560;

		View chartView;
		String title;

		//	one week distribution
		title = inOneWeek + systolicName + dataAnalysis;
		// The systolic pie and histogram of a period share one title string. The diastolic pair
		// gets its own title, and heart rate gets only a histogram.
		chartView = getSystolicPieChartGraphView(title, oneWeekData, true);
		// A null view means the list was empty or produced no counts. Passing null to addView
		// would throw, so the chart is skipped.
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		// Histogram builders do not check for an empty list themselves. An empty list reaches
		// getHistogramsGraphView with all-zero counts and comes back as null.
		chartView = getSystolicHistogramsGraphView(title, oneWeekData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		title = inOneWeek + diastolicName + dataAnalysis;
		chartView = getDiastolicPieChartGraphView(title, oneWeekData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHistogramsGraphView(title, oneWeekData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getHeartHistogramsGraphView(inOneWeek + heartName + dataAnalysis,
				oneWeekData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}

		//	one month distribution
		title = inOneMonth + systolicName + dataAnalysis;
		// The month, three-month, six-month and year blocks repeat the week block with their own
		// lists and title prefixes. Each chart is again skipped when its builder returns null.
		chartView = getSystolicPieChartGraphView(title, oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHistogramsGraphView(title, oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		title = inOneMonth + diastolicName + dataAnalysis;
		chartView = getDiastolicPieChartGraphView(title, oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHistogramsGraphView(title, oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getHeartHistogramsGraphView(inOneMonth + heartName + dataAnalysis,
				oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}

		//	three month distribution
		title = inThreeMonth + systolicName + dataAnalysis;
		chartView = getSystolicPieChartGraphView(title, threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHistogramsGraphView(title, threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		title = inThreeMonth + diastolicName + dataAnalysis;
		chartView = getDiastolicPieChartGraphView(title, threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHistogramsGraphView(title, threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getHeartHistogramsGraphView(inThreeMonth + heartName + dataAnalysis,
				threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}

		//	six month distribution
		title = inSixMonth + systolicName + dataAnalysis;
		chartView = getSystolicPieChartGraphView(title, sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHistogramsGraphView(title, sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		title = inSixMonth + diastolicName + dataAnalysis;
		chartView = getDiastolicPieChartGraphView(title, sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHistogramsGraphView(title, sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getHeartHistogramsGraphView(inSixMonth + heartName + dataAnalysis,
				sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}

		//	one year distribution
		title = inOneYear + systolicName + dataAnalysis;
		chartView = getSystolicPieChartGraphView(title, oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHistogramsGraphView(title, oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		title = inOneYear + diastolicName + dataAnalysis;
		chartView = getDiastolicPieChartGraphView(title, oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHistogramsGraphView(title, oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getHeartHistogramsGraphView(inOneYear + heartName + dataAnalysis,
				oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}

		//	statistics and trend of each period
		this.detailedContentLayout.addView(getDataCountFormView(
				getResources().getString(R.string.bmp_count_in_one_week), oneWeekData));
		// The count table above is added with the layout's default params and is never null; with
		// fewer than two readings it shows dashes. The trend chart that follows it passes a null
		// name and is skipped for an empty list.
		chartView = getDataCountGraphView(null, oneWeekData);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		}
		this.detailedContentLayout.addView(getDataCountFormView(
				getResources().getString(R.string.bmp_count_in_one_month), oneMonthData));
		chartView = getDataCountGraphView(null, oneMonthData);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		}
		this.detailedContentLayout.addView(getDataCountFormView(
				getResources().getString(R.string.bmp_count_in_three_month), threeMonthData));
		chartView = getDataCountGraphView(null, threeMonthData);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		}
		this.detailedContentLayout.addView(getDataCountFormView(
				getResources().getString(R.string.bmp_count_in_six_month), sixMonthData));
		chartView = getDataCountGraphView(null, sixMonthData);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		}
		this.detailedContentLayout.addView(getDataCountFormView(
				getResources().getString(R.string.bmp_count_in_one_year), oneYearData));
		chartView = getDataCountGraphView(null, oneYearData);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		}

		//	relationships of each period
		this.detailedContentLayout.addView(getDataRelationshipFormView(
				inOneWeek + dataRelationship, oneWeekData));
		// Scatter charts are added without a null check because getDataRelationshipGraphView
		// always returns a view. The first plots systolic against diastolic and the second
		// systolic against heart rate, matching the two rows of the relationship table above them.
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inOneWeek + systolicName + "-" + diastolicName + relationship,
				systolicName, diastolicName, systolicName + "-" + diastolicName,
				getSystolicValues(oneWeekData), getDiastolicValues(oneWeekData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inOneWeek + systolicName + "-" + heartName + relationship,
				systolicName, heartName, systolicName + "-" + heartName,
				getSystolicValues(oneWeekData), getHeartValues(oneWeekData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));

		this.detailedContentLayout.addView(getDataRelationshipFormView(
				inOneMonth + dataRelationship, oneMonthData));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inOneMonth + systolicName + "-" + diastolicName + relationship,
				systolicName, diastolicName, systolicName + "-" + diastolicName,
				getSystolicValues(oneMonthData), getDiastolicValues(oneMonthData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inOneMonth + systolicName + "-" + heartName + relationship,
				systolicName, heartName, systolicName + "-" + heartName,
				getSystolicValues(oneMonthData), getHeartValues(oneMonthData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));

		this.detailedContentLayout.addView(getDataRelationshipFormView(
				inThreeMonth + dataRelationship, threeMonthData));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inThreeMonth + systolicName + "-" + diastolicName + relationship,
				systolicName, diastolicName, systolicName + "-" + diastolicName,
				getSystolicValues(threeMonthData), getDiastolicValues(threeMonthData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inThreeMonth + systolicName + "-" + heartName + relationship,
				systolicName, heartName, systolicName + "-" + heartName,
				getSystolicValues(threeMonthData), getHeartValues(threeMonthData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));

		this.detailedContentLayout.addView(getDataRelationshipFormView(
				inSixMonth + dataRelationship, sixMonthData));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inSixMonth + systolicName + "-" + diastolicName + relationship,
				systolicName, diastolicName, systolicName + "-" + diastolicName,
				getSystolicValues(sixMonthData), getDiastolicValues(sixMonthData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inSixMonth + systolicName + "-" + heartName + relationship,
				systolicName, heartName, systolicName + "-" + heartName,
				getSystolicValues(sixMonthData), getHeartValues(sixMonthData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));

		this.detailedContentLayout.addView(getDataRelationshipFormView(
				inOneYear + dataRelationship, oneYearData));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inOneYear + systolicName + "-" + diastolicName + relationship,
				systolicName, diastolicName, systolicName + "-" + diastolicName,
				getSystolicValues(oneYearData), getDiastolicValues(oneYearData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));
		this.detailedContentLayout.addView(getDataRelationshipGraphView(
				inOneYear + systolicName + "-" + heartName + relationship,
				systolicName, heartName, systolicName + "-" + heartName,
				getSystolicValues(oneYearData), getHeartValues(oneYearData)),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, countChartHeight));

		//	HBI of each period
		chartView = getSystolicHBIGraphView(inOneWeek + systolicName + hbiAnalysis,
				oneWeekData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		// Systolic and diastolic HBI charts alternate for each period, from a week up to a year.
		// Each one is skipped when its list is empty.
		chartView = getDiastolicHBIGraphView(inOneWeek + diastolicName + hbiAnalysis,
				oneWeekData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHBIGraphView(inOneMonth + systolicName + hbiAnalysis,
				oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHBIGraphView(inOneMonth + diastolicName + hbiAnalysis,
				oneMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHBIGraphView(inThreeMonth + systolicName + hbiAnalysis,
				threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHBIGraphView(inThreeMonth + diastolicName + hbiAnalysis,
				threeMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHBIGraphView(inSixMonth + systolicName + hbiAnalysis,
				sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHBIGraphView(inSixMonth + diastolicName + hbiAnalysis,
				sixMonthData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getSystolicHBIGraphView(inOneYear + systolicName + hbiAnalysis,
				oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}
		chartView = getDiastolicHBIGraphView(inOneYear + diastolicName + hbiAnalysis,
				oneYearData, true);
		if (null != chartView) {
			this.detailedContentLayout.addView(chartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, chartHeight));
		}

		//	indexes, load and variability
		this.detailedContentLayout.addView(getDataIndexFormView(oneDayData, oneWeekData));
		// The load table covers a week to a year, six months included. The variability table below
		// takes the day list in place of six months.
		this.detailedContentLayout.addView(getDataLoadFormView(
				getResources().getString(R.string.blood_pressure_load) + "(%)",
				oneWeekData, oneMonthData, threeMonthData, sixMonthData, oneYearData));
		this.detailedContentLayout.addView(getDataVariabilityFormView(
				getResources().getString(R.string.blood_pressure_variability),
				oneDayData, oneWeekData, oneMonthData, threeMonthData, oneYearData));
	}

	/**
	 * Copies one field per reading into an array in list order, so index i of every such array
	 * refers to the same reading. The scatter charts and the coefficient sums pair arrays by index
	 * on that basis. An empty list gives an empty array.
	 */
	private double[] getSystolicValues(List<DataItem4> data) {
		double[] res = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			res[i] = data.get(i).getSystolic();
		}
		
		return res;
	}
	
	/**
	 * Same ordering rule as getSystolicValues, applied to the diastolic field.
	 */
	private double[] getDiastolicValues(List<DataItem4> data) {
		double[] res = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			res[i] = data.get(i).getDiastolic();
		}
		
		return res;
	}

	/**
	 * Each entry is BMPAnalysisUtils.getMeanBP of that reading's systolic and diastolic values.
	 * The count chart plots these as its third series.
	 */
	private double[] getMeanValues(List<DataItem4> data) {
		double[] res = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			res[i] = BMPAnalysisUtils.getMeanBP(
					data.get(i).getSystolic(), data.get(i).getDiastolic());
		}
		
		return res;
	}

	/**
	 * Same ordering rule, applied to heart rate. The histograms and trend code use these values as
	 * plain doubles.
	 */
	private double[] getHeartValues(List<DataItem4> data) {
		double[] res = new double[data.size()];
		for (int i = 0; i < data.size(); i++) {
			res[i] = data.get(i).getHeartRate();
		}
		
		return res;
	}

	/**
	 * Turns five stage counts into percentages of their sum and draws a pie with one slice per
	 * non-zero stage. For counts 1, 0, 6, 2 and 1 the total is 10, and the slices read 10.0%,
	 * 60.0%, 20.0% and 10.0%, with no cyan slice. A zero total returns null, which avoids both an
	 * empty pie and a division by zero.
	 */
	private View getBPPieChartGraphView(final String name, final int lowCount,
			final int aLittleLowCount, final int normalCount, 
			final int aLittleHighCount, final int highCount, boolean isInScroll) {
		View chartView = null;
		int totalCount = lowCount + aLittleLowCount + normalCount +
				aLittleHighCount + highCount;
		
		if (totalCount == 0) {
			return null;
		}
		
		// Casting before dividing keeps the fraction. Integer division would give 0 for every
		// stage whose count is below the total.
		double lowRate = (double) lowCount / totalCount * 100.0;
		double aLittleLowRate = (double) aLittleLowCount / totalCount * 100.0;

		double normalRate = (double) normalCount / totalCount * 100.0;

		double aLittleHighRate = (double) aLittleHighCount / totalCount * 100.0;
		double highRate = (double) highCount / totalCount * 100.0;
		
		// Panning, zooming and clicks are turned off. The inScroll flag lets the chart sit inside
		// the analysis ScrollView.
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setInScroll(isInScroll);
		renderer.setChartTitle(name);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.DKGRAY);
		renderer.setLabelsTextSize(15f);
		renderer.setLegendTextSize(20f);
		renderer.setPanEnabled(false);
		renderer.setZoomButtonsVisible(false);
		renderer.setZoomEnabled(false);
		renderer.setClickEnabled(false);
		renderer.setChartTitleTextSize(24f);

		CategorySeries category = new CategorySeries("BP");
		// Zero counts get no slice, so labels such as 0.0% never appear. Each branch adds a
		// renderer and a value together, which keeps colours paired with stages: blue for low,
		// cyan for a little low, green for normal, magenta for a little high and red for high.
		if (lowCount != 0) {
			SimpleSeriesRenderer r1 = new SimpleSeriesRenderer();
			r1.setColor(Color.BLUE);
			renderer.addSeriesRenderer(r1);
			// Each label is the stage name, a space, and the rate to one decimal place. For
			// example, a normal rate of 62.5 shows the normal label followed by 62.5%.
			category.add(getResources().getString(R.string.low) + " " +
					String.format("%.1f", lowRate) + "%", lowRate);
		}
		
		if (aLittleLowCount != 0) {
			SimpleSeriesRenderer r2 = new SimpleSeriesRenderer();
			r2.setColor(Color.CYAN);
			renderer.addSeriesRenderer(r2);
			category.add(getResources().getString(R.string.a_little_low) + " " +
					String.format("%.1f", aLittleLowRate) + "%", aLittleLowRate);
		}

		if (normalCount != 0) {
			SimpleSeriesRenderer r3 = new SimpleSeriesRenderer();
			r3.setColor(Color.GREEN);
			renderer.addSeriesRenderer(r3);
			category.add(getResources().getString(R.string.normal) + " " +
					String.format("%.1f", normalRate) + "%", normalRate);
		}
		

		if (aLittleHighCount != 0) {
			SimpleSeriesRenderer r4 = new SimpleSeriesRenderer();
			r4.setColor(Color.MAGENTA);
			renderer.addSeriesRenderer(r4);
			category.add(getResources().getString(R.string.a_little_high) + " " +
					String.format("%.1f", aLittleHighRate) + "%", aLittleHighRate);
		}

		if (highCount != 0) {
			SimpleSeriesRenderer r5 = new SimpleSeriesRenderer();
			r5.setColor(Color.RED);
			renderer.addSeriesRenderer(r5);
			category.add(getResources().getString(R.string.high) + " " +
					String.format("%.1f", highRate) + "%", highRate);
		}

		chartView = ChartFactory.getPieChartView(this, category, renderer);
		
		return chartView;
	}
	/**
	 * Sorts each reading into one of five stages from BMPAnalysisUtils.getDiastolicBPStage, then
	 * hands the counts to getBPPieChartGraphView. A null or empty list returns null at once. A
	 * stage outside 1 to 5 is not counted, and if no reading is counted, the zero total also
	 * yields null.
	 */
	private View getDiastolicPieChartGraphView(final String name, final List<DataItem4> data, boolean isInScroll) {
		View chartView;
		if (null == data || 0 == data.size())
			return null;
		
		int lowCount = 0;
		int aLittleLowCount = 0;
		int normalCount = 0;
		int aLittleHighCount = 0;
		int highCount = 0;
		
		int stage;
		for (DataItem4 item : data) {
			stage = BMPAnalysisUtils.getDiastolicBPStage(item.getDiastolic());
			switch (stage) {
			case 1:
				++lowCount;
				break;
			case 2:
				++aLittleLowCount;
				break;
			case 3:
				++normalCount;
				break;
			case 4:
				++aLittleHighCount;
				break;
			case 5:
				++highCount;
				break;
			}
		}

		chartView = this.getBPPieChartGraphView(name, lowCount, aLittleLowCount,
				normalCount, aLittleHighCount, highCount, isInScroll);
		
		return chartView;
	}
	/**
	 * Same counting as the diastolic pie, using getSystolicBPStage on each reading's systolic
	 * value.
	 */
	private View getSystolicPieChartGraphView(final String name, final List<DataItem4> data, boolean isInScroll) {
		View chartView;
		if (null == data || 0 == data.size())
			return null;
		
		int lowCount = 0;
		int aLittleLowCount = 0;
		int normalCount = 0;
		int aLittleHighCount = 0;
		int highCount = 0;
		
		int stage;
		for (DataItem4 item : data) {
			stage = BMPAnalysisUtils.getSystolicBPStage(item.getSystolic());
			switch (stage) {
			case 1:
				++lowCount;
				break;
			case 2:
				++aLittleLowCount;
				break;
			case 3:
				++normalCount;
				break;
			case 4:
				++aLittleHighCount;
				break;
			case 5:
				++highCount;
				break;
			}
		}

		chartView = this.getBPPieChartGraphView(name, lowCount, aLittleLowCount,
				normalCount, aLittleHighCount, highCount, isInScroll);
		
		return chartView;
	}
		
	/**
	 * Draws a filled line of offsets from a datum over time. The values arrive already shifted by
	 * val0, so y = 0 is the datum. The min and max start at 0, which keeps the datum on the axis
	 * even when every reading lies on one side, and 15 is added beyond each. The x axis runs from
	 * 1 ms before the first date to 1 ms after the last, so list order sets the range. date must
	 * be non-empty and as long as values.
	 */
	private View getHBIGraphView(final String title, final String xName,
			final String yName, final String seriesName, final double val0, 
			final double[] values, final Date[] date, boolean isInScroll)
	{
		View chartView;
		
		double maxValue = 0.0;
		double minValue = 0.0;
		for (double value : values) {
			if (value > maxValue) {
				maxValue = value;
			}
			if (value < minValue) {
				minValue = value;
			}
		}
		
		double yAxisMax = maxValue + 15.0;
		double yAxisMin = minValue - 15.0;

		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.setInScroll(isInScroll);
		multipleRenderer.setAxisTitleTextSize(20f);
		multipleRenderer.setChartTitleTextSize(24f);
		multipleRenderer.setLabelsTextSize(18f);
		multipleRenderer.setLegendTextSize(20f);
		multipleRenderer.setPointSize(3f);
		multipleRenderer.setMargins(new int[] {20, 30, 42, 20});

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.CIRCLE);
		r.setFillPoints(true);
		r.setFillBelowLine(true);
		r.setFillBelowLineColor(getResources().getColor(R.color.blue));
		multipleRenderer.addSeriesRenderer(r);
		
		multipleRenderer.setChartTitle(title);
		multipleRenderer.setXTitle(xName);
		multipleRenderer.setYTitle(yName);
		multipleRenderer.setXAxisMin(date[0].getTime() - 1);
		multipleRenderer.setXAxisMax(date[date.length - 1].getTime() + 1);
		multipleRenderer.setYAxisMin(yAxisMin);
		multipleRenderer.setYAxisMax(yAxisMax);
		multipleRenderer.setAxesColor(Color.BLACK);
		multipleRenderer.setLabelsColor(Color.DKGRAY);
		multipleRenderer.setMarginsColor(
				getResources().getColor(R.color.back));
		multipleRenderer.setXLabels(5);
		// Numeric y labels are turned off and replaced by text labels every 10 units, each
		// printing val0 plus its offset. With a datum of 120 and offsets of 15 and -10, the axis
		// spans -25 to 30 and the labels are 110 at -10, 120 at 0 and 130 at 10. A label at 20 is
		// left out because 20 is not below 30 minus 10.
		multipleRenderer.setYLabels(0);
		//	y labels show absolute values around the datum
		multipleRenderer.addYTextLabel(0, String.format("%.0f", val0));
		for (double yLabel0 = 10.0; yLabel0 < yAxisMax - 10.0; yLabel0 += 10.0) {
			multipleRenderer.addYTextLabel(yLabel0, 
					String.format("%.0f", val0 + yLabel0));
		}
		for (double yLabel0 = -10.0; yLabel0 > yAxisMin + 10.0; yLabel0 -= 10.0) {
			multipleRenderer.addYTextLabel(yLabel0, 
					String.format("%.0f", val0 + yLabel0));
		}
		multipleRenderer.setShowGrid(true);
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setYLabelsAlign(Align.RIGHT);
		multipleRenderer.setPanEnabled(false, false);
		multipleRenderer.setZoomEnabled(false, false);
		multipleRenderer.setClickEnabled(false);
		
		XYMultipleSeriesDataset multipleDataset = new XYMultipleSeriesDataset();
		// Points are added in array order with their matching dates. The time chart formats x
		// labels as month and day only.
		TimeSeries day = new TimeSeries(seriesName);

		for (int i = 0; i < values.length; i++) {
			day.add(date[i], values[i]);
		}
		
		multipleDataset.addSeries(day);
		
		chartView = ChartFactory.getTimeChartView(this, 
				multipleDataset, multipleRenderer, "MM-dd");
		
		return chartView;
	}
	
	/**
	 * Shifts each systolic value by 120 so the chart shows distance from that datum; for example,
	 * 135 becomes 15 and 110 becomes -10. Each reading's date value becomes a Date for the x axis.
	 * A null or empty list returns null before any array is built.
	 */
	private View getSystolicHBIGraphView(final String name, final List<DataItem4> data,
			boolean isInScroll) {
		View chartView;

		if (null == data || 0 == data.size())
			return null;
			
		double[] values = new double[data.size()];
		Date[] date = new Date[data.size()];

		DataItem4 dataItem = null;
		for (int i = 0; i < data.size(); i++) {
			dataItem = data.get(i);
			values[i] = dataItem.getSystolic() - 120.0;
			date[i] = new Date(dataItem.getDate());
		}
		
		String title = name;
		String xTitle = getResources().getString(R.string.date_and_time);
		String yTitle = getResources().getString(R.string.systolic_blood_pressure)
				+ "(" + getResources().getString(R.string.systolic_blood_pressure_unit)
				+ ")";
		String seriesName = getResources().getString(R.string.systolic_blood_pressure)
				+ "(" + getResources().getString(R.string.systolic_blood_pressure_unit)
				+ ")";
		// Must equal the 120 subtracted in the loop, otherwise the y labels would no longer read
		// as the plotted values.
		double val0 = 120.0;
		
		chartView = this.getHBIGraphView(title, xTitle, yTitle, seriesName,
				val0, values, date, isInScroll);
		
		return chartView;
	}
		
	/**
	 * Same as the systolic HBI with a datum of 75. A diastolic of 80 is plotted at 5 and labelled
	 * from 75 upward.
	 */
	private View getDiastolicHBIGraphView(final String name, final List<DataItem4> data,
			boolean isInScroll) {
		View chartView;
		
		if (null == data || 0 == data.size())
			return null;
		
		double[] values = new double[data.size()];
		Date[] date = new Date[data.size()];
		
		DataItem4 dataItem = null;
		for (int i = 0; i < data.size(); i++) {
			dataItem = data.get(i);
			values[i] = dataItem.getDiastolic() - 75.0;
			date[i] = new Date(dataItem.getDate());
		}
		
		String title = name;
		String xTitle = getResources().getString(R.string.date_and_time);
		String yTitle = getResources().getString(R.string.diastolic_blood_pressure)
				+ "(" + getResources().getString(R.string.diastolic_blood_pressure_unit)
				+ ")";
		String seriesName = getResources().getString(R.string.diastolic_blood_pressure)
				+ "(" + getResources().getString(R.string.diastolic_blood_pressure_unit)
				+ ")";
		// Kept equal to the 75 subtracted in the loop, for the same labelling reason as in the
		// systolic version.
		double val0 = 75.0;
		
		chartView = this.getHBIGraphView(title, xTitle, yTitle, seriesName,
				val0, values, date, isInScroll);
		
		return chartView;
	}
	
	/**
	 * Shows the percentage of readings in a window of exactly numInterval consecutive 5-unit bins,
	 * chosen from 60. It sums the counts and returns null when all are zero. It then finds the
	 * occupied span, widens or narrows it to nine bins, and converts each shown bin into a share
	 * of all readings. Readings outside the window still count in the total, so the shown bars can
	 * add up to less than 100%.
	 */
	private View getHistogramsGraphView(final String title, final String xName,
			final String yName, final String seriesName, int[] count, 
			boolean isInScroll) {
		View chartView;
		
		int numInterval = 9;
		
		int totalCount = 0;
		for (int number : count) {
			totalCount += number;
		}
		
		if (totalCount == 0) {
			return null;
		}
		
		// The scan covers all 60 bins, so count must hold at least 60 entries. last ends at the
		// highest non-empty bin.
		int first = 0;
		int last = 0;
		for (int i = 0; i < 60; i++) {
			if (count[i] != 0 && first == 0) {
				first = i;
			}
			if (count[i] != 0) {
				last = i;
			}
		}
		
		//	widen or narrow the shown range to exactly numInterval bins
		int num = last - first + 1;
		// Widening alternates: one bin on the low side unless already at bin 0, then one on the
		// high side unless already at bin 59, with a check after each step. For readings only in
		// bins 24 to 26, the span grows to 23..27, then 22..28, then 21..29, which is nine bins.
		while (num < numInterval) {
			if (first > 0) {
				first -= 1;
			}
			num = last - first + 1;
			
			if (num == numInterval) {
				break;
			}
			
			if (last < 59) {
				last += 1;
			}
			num = last - first + 1;
		}
		
		// Narrowing alternates the same way, dropping a low bin first so the middle of the data
		// stays in view. A span of 20..35 shrinks to 24..32 after seven steps.
		while (num > numInterval) {
			first += 1;
			num = last - first + 1;
			
			if (num == numInterval) {
				break;
			}
			
			last -= 1;
			num = last - first + 1;
		}
		
		// Each rate is that bin's share of all readings, in percent. increment ends as the highest
		// rate, truncated to an integer, plus 10, and becomes the top of the y axis; a tallest bar
		// of 37.5% gives an axis top of 47.
		double[] rate = new double[num];
		int increment = 0;
		for (int i = 0; i < num; i++) {
			rate[i] = ((double) count[i + first]) / totalCount * 100.0;
			if (rate[i] > increment) {
				increment = (int) rate[i];
			}
		}
		increment += 10;
		
		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.setInScroll(isInScroll);
		multipleRenderer.setAxisTitleTextSize(20f);
		multipleRenderer.setChartTitleTextSize(24f);
		multipleRenderer.setLabelsTextSize(18f);
		multipleRenderer.setLegendTextSize(20f);
		multipleRenderer.setMargins(new int[] {20, 30, 42, 20});
		
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.BLUE);
		multipleRenderer.addSeriesRenderer(r);
		
		multipleRenderer.setChartTitle(title);
		multipleRenderer.setXTitle(xName);
		multipleRenderer.setYTitle(yName);
		// Bars sit at x = 1 to num, so the axis runs from 0.5 to num + 0.5 to leave half a slot on
		// each side.
		multipleRenderer.setXAxisMin(0.5);
		multipleRenderer.setXAxisMax(0.5 + num);
		multipleRenderer.setYAxisMin(0);
		multipleRenderer.setYAxisMax(increment);
		multipleRenderer.setAxesColor(Color.BLACK);
		multipleRenderer.setLabelsColor(Color.DKGRAY);
		multipleRenderer.setMarginsColor(getResources().getColor(R.color.back));
		multipleRenderer.getSeriesRendererAt(0).setDisplayChartValues(false);
		// Numeric x labels are replaced by four text labels placed in the gaps between bars. Bar k
		// starts at 5 times (first + k - 1), so the gap at 1.5 falls at 5 times (first + 1). With
		// first = 21, the labels read 110, 120, 130 and 140 at 1.5, 3.5, 5.5 and 7.5.
		multipleRenderer.setXLabels(0);
		int labelBase = first * 5;
		multipleRenderer.addXTextLabel(1.5, String.valueOf(labelBase + 5));
		multipleRenderer.addXTextLabel(3.5, String.valueOf(labelBase + 15));
		multipleRenderer.addXTextLabel(5.5, String.valueOf(labelBase + 25));
		multipleRenderer.addXTextLabel(7.5, String.valueOf(labelBase + 35));
		// The y axis keeps five numeric labels between 0 and the computed top.
		multipleRenderer.setYLabels(5);
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setYLabelsAlign(Align.RIGHT);
		multipleRenderer.setPanEnabled(false, false);
		multipleRenderer.setZoomEnabled(false, false);
		multipleRenderer.setClickEnabled(false);
		multipleRenderer.setBarSpacing(0.3f);
		
		XYMultipleSeriesDataset multipleDataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries(seriesName);
		
		for (double r0 : rate) {
			series.add(r0);
		}
		// The category series becomes an XY series with one bar per rate, in window order, drawn
		// as a single-series stacked bar chart.
		multipleDataset.addSeries(series.toXYSeries());
		chartView = ChartFactory.getBarChartView(this, multipleDataset, 
				multipleRenderer, BarChart.Type.STACKED);
		
		return chartView;
	}
	
	/**
	 * Counts readings into 60 bins of 5 units each, covering 0 up to below 300, and passes them to
	 * getHistogramsGraphView with systolic axis titles. The list is iterated directly, so it must
	 * not be null. An empty list leads to a null view through the zero-total check.
	 */
	private View getSystolicHistogramsGraphView(final String name, 
			final List<DataItem4> data, boolean isInScroll) {
		View chartView;

		//	count readings in bins of 5 units
		int[] count = new int[60];
		for (int i = 0; i < 60; i++) {
			count[i] = 0;
		}

		for (DataItem4 dataItem : data) {
			// The cast applies before the integer division. A systolic of 122.7 gives (int) 127.7
			// = 127, then 127 / 5 = 25, minus 1 is bin 24, the bin for 120 up to below 125.
			// Readings must lie from 0 up to below 300 to land inside the 60 bins.
			++count[(int) (dataItem.getSystolic() + 5.0) / 5 - 1];
		}

		String title = name;
		String xName = getResources().getString(R.string.systolic_blood_pressure)
				+ "(" + getResources().getString(R.string.systolic_blood_pressure_unit)
				+ ")";
		String yName = getResources().getString(R.string.distribution)
				+ "(%)";
		String seriesName = getResources().getString(R.string.systolic_blood_pressure)
				+ getResources().getString(R.string.distribution);

		chartView = getHistogramsGraphView(title, xName, yName, seriesName, count,
				isInScroll);
		
		return chartView;
	}
	
	/**
	 * Same binning as the systolic histogram, applied to the diastolic value.
	 */
	private View getDiastolicHistogramsGraphView(final String name, 
			final List<DataItem4> data, boolean isInScroll) {
		View chartView;
		
		//	count readings in bins of 5 units
		int[] count = new int[60];
		for (int i = 0; i < 60; i++) {
			count[i] = 0;
		}
		
		for (DataItem4 dataItem : data) {
			// A diastolic of 80 gives (int) 85 / 5 - 1 = 16, the bin for 80 up to below 85.
			++count[(int) (dataItem.getDiastolic() + 5.0) / 5 - 1];
		}

		String title = name;
		String xName = getResources().getString(R.string.diastolic_blood_pressure)
				+ "(" + getResources().getString(R.string.diastolic_blood_pressure_unit)
				+ ")";
		String yName = getResources().getString(R.string.distribution)
				+ "(%)";
		String seriesName = getResources().getString(R.string.diastolic_blood_pressure)
				+ getResources().getString(R.string.distribution);
		
		chartView = getHistogramsGraphView(title, xName, yName, seriesName, count,
				isInScroll);
		
		return chartView;
	}
	
	/**
	 * Heart rate uses the same 5-unit bins and the same 0 to 300 range as the blood-pressure
	 * histograms.
	 */
	private View getHeartHistogramsGraphView(final String name, 
			final List<DataItem4> data, boolean isInScroll) {
		View chartView;

		//	count readings in bins of 5 units
		int[] count = new int[60];
		for (int i = 0; i < 60; i++) {
			count[i] = 0;
		}
		
		for (DataItem4 dataItem : data) {
			++count[(int) (dataItem.getHeartRate() + 5.0) / 5 - 1];
		}
		
		String title = name;
		String xName = getResources().getString(R.string.heart_rate)
				+ "(" + getResources().getString(R.string.heart_rate_unit)
				+ ")";
		String yName = getResources().getString(R.string.distribution)
				+ "(%)";
		String seriesName = getResources().getString(R.string.heart_rate)
				+ getResources().getString(R.string.distribution);

		chartView = getHistogramsGraphView(title, xName, yName, seriesName, count,
				isInScroll);
		
		return chartView;
	}

	/**
	 * Fills a table with the standard deviation and its ratio to the average, for systolic and
	 * diastolic readings over five periods: day, week, month, three months and year. Each period
	 * needs at least two readings. With fewer, or with a null list, all four of its cells show a
	 * dash.
	 */
	private View getDataVariabilityFormView(String name,
			final List<DataItem4> oneDayData, final List<DataItem4> oneWeekData,
			final List<DataItem4> oneMonthData, final List<DataItem4> threeMonthData,
			final List<DataItem4> oneYearData) {
		View formView;
		
		LayoutInflater layoutInflater = 
				(LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formView = layoutInflater.inflate(
				R.layout.analysis_data_variability_form, null);
		
		// Cell ids combine s or d (systolic or diastolic), sd or v (deviation or ratio), then od,
		// ow, om, tm or oy for the day, week, month, three-month and year lists that fill them.
		TextView titleText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_title_text);
		TextView ssdodText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_ssdod_text);
		TextView ssdowText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_ssdow_text);
		TextView ssdomText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_ssdom_text);
		TextView ssdtmText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_ssdtm_text);
		TextView ssdoyText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_ssdoy_text);

		TextView dsdodText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dsdod_text);
		TextView dsdowText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dsdow_text);
		TextView dsdomText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dsdom_text);
		TextView dsdtmText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dsdtm_text);
		TextView dsdoyText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dsdoy_text);
		
		TextView svodText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_svod_text);
		TextView svowText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_svow_text);
		TextView svomText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_svom_text);
		TextView svtmText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_svtm_text);
		TextView svoyText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_svoy_text);

		TextView dvodText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dvod_text);
		TextView dvowText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dvow_text);
		TextView dvomText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dvom_text);
		TextView dvtmText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dvtm_text);
		TextView dvoyText = (TextView) 
				formView.findViewById(R.id.analysis_data_variability_form_dvoy_text);
		
		// A null name leaves the layout's own title text in place.
		if (null != name) {
			titleText.setText(name);
		}
		
		double[] systolic = null;
		double[] diastolic = null;
		double aveS;
		double aveD;
		double sd;
		double sdS;
		double sdD;
		
		// Two readings is the minimum for a spread. Below that, the period's cells show a dash and
		// no statistics are computed.
		if (null == oneDayData || oneDayData.size() < 2) {
			ssdodText.setText("-");
			dsdodText.setText("-");
			svodText.setText("-");
			dvodText.setText("-");
		} else {
			systolic = getSystolicValues(oneDayData);
			diastolic = getDiastolicValues(oneDayData);
			
			// Deviation is shown to one decimal place and the deviation-to-average ratio to two.
			// For example, an SD of 12 over an average of 120 shows 12.0 and 0.10. sd is reused as
			// a scratch value for each printed number.
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			sdS = BMPAnalysisUtils.getSD(systolic, aveS);
			sdD = BMPAnalysisUtils.getSD(diastolic, aveD);
			sd = sdS;
			ssdodText.setText(String.format("%.1f", sd));
			dsdodText.setText(String.format("%.1f", sdD));
			sd = sdS / aveS;
			svodText.setText(String.format("%.2f", sd));
			sd = sdD / aveD;
			dvodText.setText(String.format("%.2f", sd));
		}
		
		if (null == oneWeekData || oneWeekData.size() < 2) {
			ssdowText.setText("-");
			dsdowText.setText("-");
			svowText.setText("-");
			dvowText.setText("-");
		} else {
			systolic = getSystolicValues(oneWeekData);
			diastolic = getDiastolicValues(oneWeekData);
			
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			sdS = BMPAnalysisUtils.getSD(systolic, aveS);
			sdD = BMPAnalysisUtils.getSD(diastolic, aveD);
			sd = sdS;
			ssdowText.setText(String.format("%.1f", sd));
			dsdowText.setText(String.format("%.1f", sdD));
			sd = sdS / aveS;
			svowText.setText(String.format("%.2f", sd));
			sd = sdD / aveD;
			dvowText.setText(String.format("%.2f", sd));
		}
		
		if (null == oneMonthData || oneMonthData.size() < 2) {
			ssdomText.setText("-");
			dsdomText.setText("-");
			svomText.setText("-");
			dvomText.setText("-");
		} else {
			systolic = getSystolicValues(oneMonthData);
			diastolic = getDiastolicValues(oneMonthData);
			
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			sdS = BMPAnalysisUtils.getSD(systolic, aveS);
			sdD = BMPAnalysisUtils.getSD(diastolic, aveD);
			sd = sdS;
			ssdomText.setText(String.format("%.1f", sd));
			dsdomText.setText(String.format("%.1f", sdD));
			sd = sdS / aveS;
			svomText.setText(String.format("%.2f", sd));
			sd = sdD / aveD;
			dvomText.setText(String.format("%.2f", sd));
		}
		
		// The arrays and averages are overwritten for each period, so every block depends only on
		// its own list.
		if (null == threeMonthData || threeMonthData.size() < 2) {
			ssdtmText.setText("-");
			dsdtmText.setText("-");
			svtmText.setText("-");
			dvtmText.setText("-");
		} else {
			systolic = getSystolicValues(threeMonthData);
			diastolic = getDiastolicValues(threeMonthData);
			
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			sdS = BMPAnalysisUtils.getSD(systolic, aveS);
			sdD = BMPAnalysisUtils.getSD(diastolic, aveD);
			sd = sdS;
			ssdtmText.setText(String.format("%.1f", sd));
			dsdtmText.setText(String.format("%.1f", sdD));
			sd = sdS / aveS;
			svtmText.setText(String.format("%.2f", sd));
			sd = sdD / aveD;
			dvtmText.setText(String.format("%.2f", sd));
		}
		
		if (null == oneYearData || oneYearData.size() < 2) {
			ssdoyText.setText("-");
			dsdoyText.setText("-");
			svoyText.setText("-");
			dvoyText.setText("-");
		} else {
			systolic = getSystolicValues(oneYearData);
			diastolic = getDiastolicValues(oneYearData);
			
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			sdS = BMPAnalysisUtils.getSD(systolic, aveS);
			sdD = BMPAnalysisUtils.getSD(diastolic, aveD);
			sd = sdS;
			ssdoyText.setText(String.format("%.1f", sd));
			dsdoyText.setText(String.format("%.1f", sdD));
			sd = sdS / aveS;
			svoyText.setText(String.format("%.2f", sd));
			sd = sdD / aveD;
			dvoyText.setText(String.format("%.2f", sd));
		}
		
		return formView;
	}

	/**
	 * Shows, for each period from a week to a year, the percentage of readings above a limit that
	 * depends on the reading's time tag. Morning and afternoon readings count when systolic is
	 * above 140 or diastolic is above 90; readings with any other tag use 120 and 80. Systolic and
	 * diastolic are counted separately, so one reading can add to either count or both.
	 */
	private View getDataLoadFormView(String name,
			final List<DataItem4> oneWeekData,
			final List<DataItem4> oneMonthData, final List<DataItem4> threeMonthData,
			final List<DataItem4> sixMonthData, final List<DataItem4> oneYearData) {
		View formView;
		
		LayoutInflater layoutInflater = 
				(LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formView = layoutInflater.inflate(
				R.layout.analysis_data_load_form, null);
		
		// Cell ids pair s or d with ow, om, tm, sm or oy, filled from the week, month,
		// three-month, six-month and year lists.
		TextView titleText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_title_text);
		TextView sowText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_sow_text);
		TextView somText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_som_text);
		TextView stmText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_stm_text);
		TextView ssmText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_ssm_text);
		TextView soyText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_soy_text);

		TextView dowText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_dow_text);
		TextView domText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_dom_text);
		TextView dtmText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_dtm_text);
		TextView dsmText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_dsm_text);
		TextView doyText = (TextView) 
				formView.findViewById(R.id.analysis_data_load_form_doy_text);
		
		if (null != name) {
			titleText.setText(name);
		}
		
		int ssc = 0;
		int sdc = 0;
		
		double sr;
		double dr;
		
		// One reading is enough here, since the result is a plain ratio. Only a null or empty list
		// shows a dash, which also keeps the division below away from zero.
		if (null == oneWeekData || oneWeekData.size() < 1) {
			sowText.setText("-");
			dowText.setText("-");
		} else {
			// The counters are shared by all five blocks, so each block resets them before
			// counting.
			ssc = 0;
			sdc = 0;
			for (DataItem4 dataItem : oneWeekData) {
				// The limits are strict: a morning systolic of exactly 140 is not counted, while a
				// reading with another tag at 121 is.
				if (dataItem.getTimeTag() == DataItem4.TIME_TAG_MORNING || dataItem.getTimeTag() == DataItem4.TIME_TAG_AFTERNOON) {
					if (dataItem.getSystolic() > 140.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 90.0) {
						++sdc;
					}
				} else {
					if (dataItem.getSystolic() > 120.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 80.0) {
						++sdc;
					}
				}
			}
			
			// Ten readings with three systolic counts give 30.0. The cast to double keeps the
			// fraction before scaling to percent.
			sr = ((double) ssc) / oneWeekData.size() * 100.0;
			dr = ((double) sdc) / oneWeekData.size() * 100.0;

			sowText.setText(String.format("%.1f", sr));
			dowText.setText(String.format("%.1f", dr));
		}
		
		if (null == oneMonthData || oneMonthData.size() < 1) {
			somText.setText("-");
			domText.setText("-");
		} else {
			ssc = 0;
			sdc = 0;
			for (DataItem4 dataItem : oneMonthData) {
				if (dataItem.getTimeTag() == DataItem4.TIME_TAG_MORNING || dataItem.getTimeTag() == DataItem4.TIME_TAG_AFTERNOON) {
					if (dataItem.getSystolic() > 140.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 90.0) {
						++sdc;
					}
				} else {
					if (dataItem.getSystolic() > 120.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 80.0) {
						++sdc;
					}
				}
			}
			
			sr = ((double) ssc) / oneMonthData.size() * 100.0;
			dr = ((double) sdc) / oneMonthData.size() * 100.0;

			somText.setText(String.format("%.1f", sr));
			domText.setText(String.format("%.1f", dr));
		}
		
		if (null == threeMonthData || threeMonthData.size() < 1) {
			stmText.setText("-");
			dtmText.setText("-");
		} else {
			ssc = 0;
			sdc = 0;
			for (DataItem4 dataItem : threeMonthData) {
				if (dataItem.getTimeTag() == DataItem4.TIME_TAG_MORNING || dataItem.getTimeTag() == DataItem4.TIME_TAG_AFTERNOON) {
					if (dataItem.getSystolic() > 140.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 90.0) {
						++sdc;
					}
				} else {
					if (dataItem.getSystolic() > 120.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 80.0) {
						++sdc;
					}
				}
			}
			
			sr = ((double) ssc) / threeMonthData.size() * 100.0;
			dr = ((double) sdc) / threeMonthData.size() * 100.0;

			stmText.setText(String.format("%.1f", sr));
			dtmText.setText(String.format("%.1f", dr));
		}
		
		if (null == sixMonthData || sixMonthData.size() < 1) {
			ssmText.setText("-");
			dsmText.setText("-");
		} else {
			ssc = 0;
			sdc = 0;
			for (DataItem4 dataItem : sixMonthData) {
				if (dataItem.getTimeTag() == DataItem4.TIME_TAG_MORNING || dataItem.getTimeTag() == DataItem4.TIME_TAG_AFTERNOON) {
					if (dataItem.getSystolic() > 140.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 90.0) {
						++sdc;
					}
				} else {
					if (dataItem.getSystolic() > 120.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 80.0) {
						++sdc;
					}
				}
			}
			
			sr = ((double) ssc) / sixMonthData.size() * 100.0;
			dr = ((double) sdc) / sixMonthData.size() * 100.0;

			ssmText.setText(String.format("%.1f", sr));
			dsmText.setText(String.format("%.1f", dr));
		}
		
		if (null == oneYearData || oneYearData.size() < 1) {
			soyText.setText("-");
			doyText.setText("-");
		} else {
			ssc = 0;
			sdc = 0;
			for (DataItem4 dataItem : oneYearData) {
				if (dataItem.getTimeTag() == DataItem4.TIME_TAG_MORNING || dataItem.getTimeTag() == DataItem4.TIME_TAG_AFTERNOON) {
					if (dataItem.getSystolic() > 140.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 90.0) {
						++sdc;
					}
				} else {
					if (dataItem.getSystolic() > 120.0) {
						++ssc;
					}
					if (dataItem.getDiastolic() > 80.0) {
						++sdc;
					}
				}
			}
			
			sr = ((double) ssc) / oneYearData.size() * 100.0;
			dr = ((double) sdc) / oneYearData.size() * 100.0;

			soyText.setText(String.format("%.1f", sr));
			doyText.setText(String.format("%.1f", dr));
		}
		
		return formView;
	}
	
	/**
	 * Fills three index cells: two derived from the day's a, b and r coefficients, and one ratio
	 * from the week's averages. The day cells need at least two readings and the week cell at
	 * least one. A null list, or too few readings, shows a dash.
	 */
	private View getDataIndexFormView(final List<DataItem4> oneDayData,
			final List<DataItem4> oneWeekData) {
		View formView;
		
		LayoutInflater layoutInflater = 
				(LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formView = layoutInflater.inflate(
				R.layout.analysis_data_index_from, null);
		
		TextView aasiText = (TextView) 
				formView.findViewById(R.id.analysis_data_index_form_aasi_text);
		TextView saasiText = (TextView) 
				formView.findViewById(R.id.analysis_data_index_form_saasi_text);
		TextView bpiText = (TextView) 
				formView.findViewById(R.id.analysis_data_index_form_bpi_text);
		
		double[] systolic = null;
		double[] diastolic = null;
		
		double aveS;
		double aveD;
		
		double sxy;
		double sxx;
		double syy;
		
		double b;
		double a;
		
		double r;
		double re1;
		
		if (null == oneDayData || oneDayData.size() < 2) {
			aasiText.setText("-");
			saasiText.setText("-");
		} else {
			systolic = getSystolicValues(oneDayData);
			diastolic = getDiastolicValues(oneDayData);
			
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			
			// sxx and syy are the sums of squares of each array. syy feeds only r, while b uses
			// sxy and sxx together with both averages and the reading count.
			sxy = BMPAnalysisUtils.getSumXY(systolic, diastolic);
			sxx = BMPAnalysisUtils.getSumX2(systolic);
			syy = BMPAnalysisUtils.getSumX2(diastolic);
			
			b = BMPAnalysisUtils.getCoefficientsB(sxy, sxx, 
					aveS, aveD, oneDayData.size());
			a = BMPAnalysisUtils.getCoefficientsA(aveS, aveD, b);
			
			r = BMPAnalysisUtils.getCoefficientsR(sxy, sxx, 
					syy, aveS, aveD, oneDayData.size());

			// AASI is 1 - b, b the slope of diastolic on systolic for the day's readings. The sums
			// and averages are passed in the same order as in the relationship form.
			aasiText.setText(String.format("%.2f", 1.0 - b));

			// sAASI divides the slope by r. For example, b = 0.6 and r = 0.8 give 1 - 0.6 / 0.8 = 0.25.
			re1 = 1.0 - b / r;
			// If r is 0, b / r becomes infinite or NaN in double arithmetic, and the cell shows
			// that text instead of a number.
			saasiText.setText(String.format("%.2f", re1));
		}

		if (null == oneWeekData || oneWeekData.size() < 1) {
			bpiText.setText("-");
		} else {
			systolic = getSystolicValues(oneWeekData);
			diastolic = getDiastolicValues(oneWeekData);
			
			aveS = BMPAnalysisUtils.getAVE(systolic);
			aveD = BMPAnalysisUtils.getAVE(diastolic);
			// The ratio of average systolic to average diastolic; for example, 120 over 80 shows
			// 1.50.
			bpiText.setText(String.format("%.2f", aveS / aveD));
		}
		
		return formView;
	}
	
	/**
	 * Plots systolic, diastolic, mean and heart rate against time as four series in one chart.
	 * Returns null for a null or empty list. Unlike the other charts, it allows horizontal pan and
	 * zoom.
	 */
	private View getDataCountGraphView(final String name, final List<DataItem4> data) {
		View chartView;
		
		if (null == data || 0 == data.size()) {
			return null;
		}
		
		int length = data.size();
		double[] systolic = getSystolicValues(data);
		double[] diastolic = getDiastolicValues(data);
		double[] mean = getMeanValues(data);
		double[] heart = getHeartValues(data);
		Date[] dates = new Date[length];
		
		// One y range covers all four series: the lowest and highest value of any series, each
		// pushed out by 15. The max starts at 0 and the min at 300, so the first values seen
		// replace them; readings from 60 to 140 give an axis from 45 to 155.
		double maxValue = 0.0;
		double minValue = 300.0;
		
		for (int i = 0; i < length; i++) {
			dates[i] = new Date(data.get(i).getDate());
			if (systolic[i] >maxValue) {
				maxValue = systolic[i];
			}
			if (diastolic[i] >maxValue) {
				maxValue = diastolic[i];
			}
			if (mean[i] >maxValue) {
				maxValue = mean[i];
			}
			if (heart[i] >maxValue) {
				maxValue = heart[i];
			}
			
			if (systolic[i] < minValue) {
				minValue = systolic[i];
			}
			if (diastolic[i] < minValue) {
				minValue = diastolic[i];
			}
			if (mean[i] < minValue) {
				minValue = mean[i];
			}
			if (heart[i] < minValue) {
				minValue = heart[i];
			}
		}
		
		minValue -= 15.0;
		maxValue += 15.0;
		
		int[] colorSet = new int[] {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN};

		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.setInScroll(true);
		multipleRenderer.setAxisTitleTextSize(20f);
		multipleRenderer.setChartTitleTextSize(24f);
		multipleRenderer.setLabelsTextSize(18f);
		multipleRenderer.setLegendTextSize(20f);
		multipleRenderer.setPointSize(3f);
		multipleRenderer.setMargins(new int[] {20, 30, 42, 20});
		
		// One renderer per colour. Series are added to the dataset in the same order, so each
		// series takes its colour by index: red for systolic, green for diastolic, blue for mean
		// and cyan for heart rate.
		for (int i = 0; i < colorSet.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colorSet[i]);
			r.setPointStyle(PointStyle.CIRCLE);
			r.setFillPoints(true);
			multipleRenderer.addSeriesRenderer(r);
		}
		
		multipleRenderer.setXTitle(getResources().getString(R.string.date_and_time));
		// The x axis runs from the first to the last reading's time in list order, with no margin,
		// so the end points sit on the axis edges.
		multipleRenderer.setXAxisMin(dates[0].getTime());
		multipleRenderer.setXAxisMax(dates[dates.length - 1].getTime());
		multipleRenderer.setYAxisMin(minValue);
		multipleRenderer.setYAxisMax(maxValue);
		multipleRenderer.setAxesColor(Color.BLACK);
		multipleRenderer.setLabelsColor(Color.DKGRAY);
		multipleRenderer.setMarginsColor(getResources().getColor(R.color.back));
		multipleRenderer.setXLabels(5);
		multipleRenderer.setYLabels(10);
		multipleRenderer.setShowGrid(true);
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setYLabelsAlign(Align.RIGHT);
		// Zoom and pan act only along the x axis. The y range stays fixed at the computed bounds.
		multipleRenderer.setZoomRate(10f);
		multipleRenderer.setPanEnabled(true, false);
		multipleRenderer.setZoomEnabled(true, false);

		XYMultipleSeriesDataset multipleDataset = new XYMultipleSeriesDataset();
		TimeSeries one = new TimeSeries(getResources().getString(R.string.systolic_blood_pressure)
				+ "(" + getResources().getString(R.string.systolic_blood_pressure_unit)
				+ ")");
		TimeSeries two = new TimeSeries(getResources().getString(R.string.diastolic_blood_pressure)
				+ "(" + getResources().getString(R.string.diastolic_blood_pressure_unit)
				+ ")");
		TimeSeries three = new TimeSeries(getResources().getString(R.string.mean_arterial_blood_pressure)
				+ "(" + getResources().getString(R.string.mean_arterial_blood_pressure_unit)
				+ ")");
		TimeSeries four = new TimeSeries(getResources().getString(R.string.heart_rate)
				+ "(" + getResources().getString(R.string.heart_rate_unit) + ")");
		
		for (int i = 0; i < length; i++) {
			one.add(dates[i], systolic[i]);
			two.add(dates[i], diastolic[i]);
			three.add(dates[i], mean[i]);
			four.add(dates[i], heart[i]);
		}
		
		multipleDataset.addSeries(one);
		multipleDataset.addSeries(two);
		multipleDataset.addSeries(three);
		multipleDataset.addSeries(four);
		
		// Labels include hours and minutes, unlike the HBI charts, which show only month and day.
		chartView = ChartFactory.getTimeChartView(this, 
				multipleDataset, multipleRenderer, "MM-dd HH:mm");
		
		return chartView;
	}

	/**
	 * Draws a scatter of paired values, vx[i] against vy[i]. Both arrays must be the same length,
	 * in matching order. Each axis spans its own data range padded by 10. The view is never null,
	 * so callers add it without a check.
	 */
	private View getDataRelationshipGraphView(final String title, final String xName,
			final String yName, final String seriesName, double[] vx, double[] vy) {
		View chartView;
		
		// The min starts at 300 and the max at 0, so real readings replace them. Systolic values
		// from 110 to 150 give an x axis from 100 to 160.
		double maxValueX = 0.0;
		double minValueX = 300.0;
		for (double value : vx) {
			if (value > maxValueX) {
				maxValueX = value;
			}
			if (value < minValueX) {
				minValueX = value;
			}
		}

		double maxValueY = 0.0;
		double minValueY = 300.0;
		for (double value : vy) {
			if (value > maxValueY) {
				maxValueY = value;
			}
			if (value < minValueY) {
				minValueY = value;
			}
		}
		
		double xAxisMax = maxValueX + 10.0;
		double xAxisMin = minValueX - 10.0;
		
		double yAxisMax = maxValueY + 10.0;
		double yAxisMin = minValueY - 10.0;

		XYMultipleSeriesRenderer multipleRenderer = new XYMultipleSeriesRenderer();
		multipleRenderer.setInScroll(true);
		multipleRenderer.setAxisTitleTextSize(20f);
		multipleRenderer.setChartTitleTextSize(24f);
		multipleRenderer.setLabelsTextSize(18f);
		multipleRenderer.setLegendTextSize(20f);
		multipleRenderer.setPointSize(4f);
		multipleRenderer.setMargins(new int[] {20, 30, 42, 20});

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setFillPoints(true);
		r.setColor(Color.BLUE);
		r.setPointStyle(PointStyle.TRIANGLE);
		multipleRenderer.addSeriesRenderer(r);
		multipleRenderer.setChartTitle(title);
		multipleRenderer.setXTitle(xName);
		multipleRenderer.setYTitle(yName);
		multipleRenderer.setXAxisMin(xAxisMin);
		multipleRenderer.setXAxisMax(xAxisMax);
		multipleRenderer.setYAxisMin(yAxisMin);
		multipleRenderer.setYAxisMax(yAxisMax);
		multipleRenderer.setAxesColor(Color.DKGRAY);
		multipleRenderer.setLabelsColor(Color.BLACK);
		multipleRenderer.setMarginsColor(getResources().getColor(R.color.back));
		multipleRenderer.setXLabels(10);
		multipleRenderer.setYLabels(10);
		multipleRenderer.setShowGrid(true);
		multipleRenderer.setXLabelsAlign(Align.CENTER);
		multipleRenderer.setYLabelsAlign(Align.RIGHT);
		multipleRenderer.setPanEnabled(false, false);
		multipleRenderer.setZoomEnabled(false, false);
		multipleRenderer.setClickEnabled(false);

		XYMultipleSeriesDataset multipleDataset = new XYMultipleSeriesDataset();
		// A single series carries the combined name, such as the systolic and diastolic names
		// joined by a dash.
		XYSeries seriesOne = new XYSeries(seriesName);
		for (int i = 0; i < vx.length; i++) {
			seriesOne.add(vx[i], vy[i]);
		}
		multipleDataset.addSeries(seriesOne);
		chartView = ChartFactory.getScatterChartView(this, multipleDataset, 
				multipleRenderer);
		
		return chartView;
	}

	/**
	 * Fills a table relating diastolic and heart rate to systolic readings, giving the a, b and r
	 * values from BMPAnalysisUtils for each pair, with systolic always as x. The sd cells hold the
	 * diastolic pair and the sh cells the heart-rate pair. Fewer than two readings, or a null
	 * list, fills all six cells with a dash.
	 */
	private View getDataRelationshipFormView(final String name,
			final List<DataItem4> data) {
		View formView;
		
		LayoutInflater layoutInflater = 
				(LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formView = layoutInflater.inflate(
				R.layout.analysis_data_relationship_form, null);
		
		TextView titleText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_title_text);
		TextView sdrText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_sdr_text);
		TextView sdaText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_sda_text);
		TextView sdbText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_sdb_text);
		TextView shrText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_shr_text);
		TextView shaText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_sha_text);
		TextView shbText = (TextView) 
				formView.findViewById(R.id.analysis_data_relationship_form_shb_text);
		
		if (null != name) {
			titleText.setText(name);
		}
		
		if (null == data || data.size() < 2) {
			sdrText.setText("-");
			sdaText.setText("-");
			sdbText.setText("-");
			
			shrText.setText("-");
			shaText.setText("-");
			shbText.setText("-");
		} else {
			double[] systolic = new double[data.size()];
			double[] diastolic = new double[data.size()];
			double[] heart = new double[data.size()];

			DataItem4 dataItem = null;
			for (int i = 0; i < data.size(); i++) {
				dataItem = data.get(i);
				systolic[i] = dataItem.getSystolic();
				diastolic[i] = dataItem.getDiastolic();
				heart[i] = dataItem.getHeartRate();
			}

			double aveS = BMPAnalysisUtils.getAVE(systolic);
			double aveD = BMPAnalysisUtils.getAVE(diastolic);
			double aveH = BMPAnalysisUtils.getAVE(heart);
			
			// Both pairs share the systolic array, so a single x sum of squares is needed. sy2d
			// and sy2h are used only by the r values.
			double sxyd = BMPAnalysisUtils.getSumXY(systolic, diastolic);
			double sxyh = BMPAnalysisUtils.getSumXY(systolic, heart);
			
			double sx2 = BMPAnalysisUtils.getSumX2(systolic);
			double sy2d = BMPAnalysisUtils.getSumX2(diastolic);
			double sy2h = BMPAnalysisUtils.getSumX2(heart);
			
			// b is computed first because a takes it as an input along with the two averages.
			double bd = BMPAnalysisUtils.getCoefficientsB(sxyd, sx2, aveS, aveD, data.size());
			double bh = BMPAnalysisUtils.getCoefficientsB(sxyh, sx2, aveS, aveH, data.size());

			double ad = BMPAnalysisUtils.getCoefficientsA(aveS, aveD, bd);
			double ah = BMPAnalysisUtils.getCoefficientsA(aveS, aveH, bh);
			
			double rd = BMPAnalysisUtils.getCoefficientsR(
					sxyd, sx2, sy2d, aveS, aveD, data.size());
			double rh = BMPAnalysisUtils.getCoefficientsR(
					sxyh, sx2, sy2h, aveS, aveH, data.size());
			
			sdaText.setText(String.format("%.2f", ad));
			shaText.setText(String.format("%.2f", ah));

			sdbText.setText(String.format("%.2f", bd));
			shbText.setText(String.format("%.2f", bh));
			
			sdrText.setText(String.format("%.2f", rd));
			shrText.setText(String.format("%.2f", rh));
		}
		
		return formView;
	}

	/**
	 * Fills a table of averages, standard deviations and time-trend coefficients for systolic,
	 * diastolic and heart rate over one period. Fewer than two readings, or a null list, fills all
	 * fifteen cells with a dash. Time is the x value for every trend, scaled so that one unit is a
	 * tenth of the span between the first and last reading.
	 */
	private View getDataCountFormView(final String name, final List<DataItem4> data) {
		View formView;
		
		LayoutInflater layoutInflater = 
				(LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		formView = layoutInflater.inflate(
				R.layout.analysis_data_count_form, null);
		
		TextView titleText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_title_text);
		TextView sabText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_systolic_ave_text);
		TextView dabText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_diastolic_ave_text);
		TextView habText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_heart_ave_text);
		
		TextView sasdText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_systolic_sd_text);
		TextView dasdText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_diastolic_sd_text);
		TextView hasdText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_heart_sd_text);
		
		TextView saText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_systolic_a_text);
		TextView daText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_diastolic_a_text);
		TextView haText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_heart_a_text);

		TextView sbText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_systolic_b_text);
		TextView dbText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_diastolic_b_text);
		TextView hbText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_heart_b_text);
		
		TextView srText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_systolic_r_text);
		TextView drText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_diastolic_r_text);
		TextView hrText = (TextView) 
				formView.findViewById(R.id.analysis_data_count_form_heart_r_text);
		
		if (null != name) {
			titleText.setText(name);
		}
		
		if (null == data || data.size() < 2) {
			sabText.setText("-");
			dabText.setText("-");
			habText.setText("-");
			
			sasdText.setText("-");
			dasdText.setText("-");
			hasdText.setText("-");
			
			saText.setText("-");
			daText.setText("-");
			haText.setText("-");
			
			sbText.setText("-");
			dbText.setText("-");
			hbText.setText("-");
			
			srText.setText("-");
			drText.setText("-");
			hrText.setText("-");
		} else {
			double[] systolic = new double[data.size()];
			double[] diastolic = new double[data.size()];
			double[] heart = new double[data.size()];

			// The span runs from the first to the last reading in list order. If both share the
			// same date value, duration is 0, and the double division below gives NaN or infinity
			// instead of throwing.
			long duration = data.get(data.size() - 1).getDate() - data.get(0).getDate();
			double[] time = new double[data.size()];

			//	time is scaled to the range 0..10 over the whole period
			DataItem4 dataItem = null;
			for (int i = 0; i < data.size(); i++) {
				dataItem = data.get(i);
				systolic[i] = dataItem.getSystolic();
				diastolic[i] = dataItem.getDiastolic();
				heart[i] = dataItem.getHeartRate();
				// Readings at day 0, day 3 and day 6 of a six-day span map to 0, 5 and 10.
				time[i] = ((double) 
						(dataItem.getDate() - data.get(0).getDate())) / duration * 10.0;
			}
			
			double aveS = BMPAnalysisUtils.getAVE(systolic);
			double aveD = BMPAnalysisUtils.getAVE(diastolic);
			double aveH = BMPAnalysisUtils.getAVE(heart);
			
			double aveT = BMPAnalysisUtils.getAVE(time);
			
			double sdS = BMPAnalysisUtils.getSD(systolic, aveS);
			double sdD = BMPAnalysisUtils.getSD(diastolic, aveD);
			double sdH = BMPAnalysisUtils.getSD(heart, aveH);
			
			// Each sum pairs time with one measure, and the single time sum of squares, sx2,
			// serves all three trends.
			double sxys = BMPAnalysisUtils.getSumXY(time, systolic);
			double sxyd = BMPAnalysisUtils.getSumXY(time, diastolic);
			double sxyh = BMPAnalysisUtils.getSumXY(time, heart);
			
			double sx2 = BMPAnalysisUtils.getSumX2(time);
			double sy2s = BMPAnalysisUtils.getSumX2(systolic);
			double sy2d = BMPAnalysisUtils.getSumX2(diastolic);
			double sy2h = BMPAnalysisUtils.getSumX2(heart);
			
			double bs = BMPAnalysisUtils.getCoefficientsB(sxys, sx2, 
					aveT, aveS, data.size());
			double bd = BMPAnalysisUtils.getCoefficientsB(sxyd, sx2, 
					aveT, aveD, data.size());
			double bh = BMPAnalysisUtils.getCoefficientsB(sxyh, sx2, 
					aveT, aveH, data.size());
			
			double as = BMPAnalysisUtils.getCoefficientsA(aveT, aveS, bs);
			double ad = BMPAnalysisUtils.getCoefficientsA(aveT, aveD, bd);
			double ah = BMPAnalysisUtils.getCoefficientsA(aveT, aveH, bh);
			
			double rs = BMPAnalysisUtils.getCoefficientsR(
					sxys, sx2, sy2s, aveT, aveS, data.size());
			double rd = BMPAnalysisUtils.getCoefficientsR(
					sxyd, sx2, sy2d, aveT, aveD, data.size());
			double rh = BMPAnalysisUtils.getCoefficientsR(
					sxyh, sx2, sy2h, aveT, aveH, data.size());
			
			// Averages and deviations print as whole numbers; the trend coefficients print to two
			// decimal places.
			sabText.setText(String.format("%.0f", aveS));
			dabText.setText(String.format("%.0f", aveD));
			habText.setText(String.format("%.0f", aveH));
			
			sasdText.setText(String.format("%.0f", sdS));
			dasdText.setText(String.format("%.0f", sdD));
			hasdText.setText(String.format("%.0f", sdH));
			
			saText.setText(String.format("%.2f", as));
			daText.setText(String.format("%.2f", ad));
			haText.setText(String.format("%.2f", ah));

			sbText.setText(String.format("%.2f", bs));
			dbText.setText(String.format("%.2f", bd));
			hbText.setText(String.format("%.2f", bh));
			
			srText.setText(String.format("%.2f", rs));
			drText.setText(String.format("%.2f", rd));
			hrText.setText(String.format("%.2f", rh));
		}
		
		return formView;
	}
}
