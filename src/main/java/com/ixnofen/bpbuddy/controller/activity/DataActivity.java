/*
 * Shows stored readings of systolic, diastolic and heart rate for a chosen period (one week, one,
 * three or six months, or one year), and lets the user edit, soft-delete or export them. Each tab
 * click records the tab in cachedTabSelected and reposts a refresh. The refresh queries DataModel
 * for that period, refills the DataListView and redraws it. Every UI effect (progress dialog, list
 * redraw, toasts) goes through actionHandler as a message whose action code is stored in the
 * message Bundle, so the export callbacks and the refresh share one path. A long-click stores the
 * row id and opens a modify/delete dialog, and both choices lead back to a refresh.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.model.DataModel;
import com.ixnofen.bpbuddy.po.BpShowInfo;
import com.ixnofen.bpbuddy.po.DataItem4;
import com.ixnofen.bpbuddy.service.DataService;
import com.ixnofen.bpbuddy.service.Service;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.view.DataListView;

import java.util.List;

public class DataActivity extends Activity {

	private static final String TAG = "bpbuddy-DataActivity";
	
	// selectItem
	private static final int TAB_ONE_WEEK_SELECTED = 1;
	private static final int TAB_ONE_MONTH_SELECTED = 2;
	private static final int TAB_THREE_MONTH_SELECTED = 3;
	private static final int TAB_SIX_MONTH_SELECTED = 4;
	private static final int TAB_ONE_YEAR_SELECTED = 5;
	
	// cached variable
	private int cachedTabSelected;
	/**
	 * Row id from the last long-click. The modify/delete dialog reads it when an option is picked,
	 * not when the dialog is built.
	 */
	private int cachedLongClickDataListItemId;
	
	//dialog
	private static final int DIALOG_DATA_LIST_ITEM_LONG_CLICK = 1;
	
	//action
	private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
	/**
	 * Action codes travel in the message Bundle under the key "action". handleMessage ignores any
	 * value it does not match.
	 */
	private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
	private static final int ACTION_REFRESH_LIST_COMPLETE = 3;
	private static final int ACTION_EXPORT_CSV_SUCCESS = 4;
	private static final int ACTION_EXPORT_CSV_FAILED = 5;
	
	/**
	 * Request code for the edit screen. onActivityResult refreshes the list only when that screen
	 * returns RESULT_OK.
	 */
	private static final int INTENT_MODIFY_DATA = 1;
	private static final int MENU_EXPORT_CSV = 1;
	
	// widget
	// Title
	private ImageView backButton;
	private TextView oneWeekButton;
	private TextView oneMonthButton;
	private TextView threeMonthButton;
	private TextView sixMonthButton;
	private TextView oneYearButton;
	// Content
	private DataListView listView;
	
	//progress dialog
	private ProgressDialog progressDialog;
	
	// listener
	//Title
	private View.OnClickListener onOneWeedButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Each tab listener first records and marks the tab, then reposts the refresh, which
			// reads cachedTabSelected to pick the query.
			setTabSelected(TAB_ONE_WEEK_SELECTED);
			
			postToRefreshListView();
		}
	};
	
	private View.OnClickListener onOneMonthButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			setTabSelected(TAB_ONE_MONTH_SELECTED);
			
			postToRefreshListView();
		}
	};
	
	
	private View.OnClickListener onThreeMonthButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			setTabSelected(TAB_THREE_MONTH_SELECTED);
			
			postToRefreshListView();
		}
	};
	
	private View.OnClickListener onSixMonthButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			setTabSelected(TAB_SIX_MONTH_SELECTED);
			
			postToRefreshListView();
		}
	};
	
	private View.OnClickListener onOneYearButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			setTabSelected(TAB_ONE_YEAR_SELECTED);
			
			postToRefreshListView();
		}
	};
	
	private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			doBack();
		}
	};
	
	//Content
	//Content list
	private DataListView.OnItemClickListener onItemClickListener = new DataListView.OnItemClickListener() {
		
		public void onMoreClick() {
			
		}
		
		public void onItemLongClick(String id) {
			// The refresh builds ids with String.valueOf(get_id()), so parsing them here gives
			// back the same int.
			cachedLongClickDataListItemId = Integer.parseInt(id);
			// showDialog builds this dialog once through onCreateDialog and then reuses it, which
			// is why the id is kept in a field rather than captured in the dialog.
			showDialog(DIALOG_DATA_LIST_ITEM_LONG_CLICK);
		}
	};
	
	// action handler
	private final Handler actionHandler = new Handler() {
		
		// The action is read from the Bundle, not from msg.what, so every sender has to go through
		// sendActionMessage, which puts it there.
		@Override
		public void handleMessage(Message msg) {
			// 1. get action
			int action = msg.getData().getInt("action");
			
			// 2. do action
			switch (action) {
			
			case ACTION_REFRESH_LIST_COMPLETE:
				// Only redraws the list. Its contents were already replaced inside the refresh
				// Runnable.
				listView.notifyDataSetChanged();
				break;
			case ACTION_SHOW_PROGRESS_DIALOG:
				String content = msg.getData().getString("content");
				
				showProgressDialog(content);
				break;
				
			case ACTION_HIDE_PROGRESS_DIALOG:
				hideProgressDialog();
				break;
				
			case ACTION_EXPORT_CSV_SUCCESS:
				doExportToCSVSuccess();
				break;
				
			case ACTION_EXPORT_CSV_FAILED:
				Toast.makeText(DataActivity.this, DataActivity.this.getResources().getString(R.string.toast_export_failed), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		//full screen without title on large screens in landscape
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
				Configuration.SCREENLAYOUT_SIZE_LARGE &&
				getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			
		    // requestWindowFeature must run before setContentView, so this check comes ahead of
		    // super.onCreate and the layout.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data);
		
		// initCachedValue sets the tab to -1 before initContentView selects one week and posts the
		// first refresh.
		initCachedValue();
		initTitleView();
		initContentView();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled edit, or any other result code, leaves the list untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode) {
			case INTENT_MODIFY_DATA:
				//refresh list view

				postToRefreshListView();
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
		
		case DIALOG_DATA_LIST_ITEM_LONG_CLICK:
			dialog = getDataListItemLongClickDialog();
			
			break;
		}
		
		return dialog;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id MENU_EXPORT_CSV is the one matched in onOptionsItemSelected.
		menu.add(Menu.NONE, MENU_EXPORT_CSV, Menu.NONE, R.string.export_data_to_csv_and_email);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		
		case MENU_EXPORT_CSV:
			doExportToCSV();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void initCachedValue() {
		// -1 matches no tab. initContentView selects a real tab before the first query runs.
		cachedTabSelected = -1;
	}

	
	

	private void initTitleView() {
		backButton = (ImageView)this.findViewById(R.id.data_back_image);

		backButton.setOnClickListener(onBackButtonClickListener);
	}
	
	private void initContentView() {
		oneWeekButton = (TextView)this.findViewById(R.id.data_one_week_button);
		oneMonthButton = (TextView)this.findViewById(R.id.data_one_month_button);
		threeMonthButton = (TextView)this.findViewById(R.id.data_three_month_button);
		sixMonthButton = (TextView)this.findViewById(R.id.data_six_month_button);
		oneYearButton = (TextView)this.findViewById(R.id.data_one_year_button);
		
		listView = (DataListView)this.findViewById(R.id.data_list);
		
		
		oneWeekButton.setOnClickListener(onOneWeedButtonClickListener);
		oneMonthButton.setOnClickListener(onOneMonthButtonClickListener);
		threeMonthButton.setOnClickListener(onThreeMonthButtonClickListener);
		sixMonthButton.setOnClickListener(onSixMonthButtonClickListener);
		oneYearButton.setOnClickListener(onOneYearButtonClickListener);
		
		listView.init(onItemClickListener);
		
		// Starting on the one-week tab means the first refresh calls DataModel.queryOneWeek.
		setTabSelected(TAB_ONE_WEEK_SELECTED);
		
		postToRefreshListView();
	}
	
	private void postToRefreshListView() {
	
		// The messages are queued from inside the posted Runnable and handled in order after it
		// returns: the progress dialog is shown, the refilled list is redrawn, the dialog is dismissed.
		actionHandler.post(new Runnable() {
			
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putString("content", DataActivity.this.getResources().getString(R.string.waiting));
				
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
				
				listView.clear();
				// Each reading becomes a row of strings. For example, systolic 120 and heart rate
				// 72 become "120" and "72", the date is formatted as yyyy-MM-dd HH:mm, and the
				// fifth field is null.
				for (DataItem4 item : queryTab(cachedTabSelected)) {
					listView.add(new BpShowInfo(String.valueOf(item.get_id()), String.valueOf(item.getSystolic()),
							String.valueOf(item.getDiastolic()), String.valueOf(item.getHeartRate()), null, item.getNote(),
							DateUtils.getStringWithStyle("yyyy-MM-dd HH:mm", item.getDate())));
				}
				sendActionMessage(ACTION_REFRESH_LIST_COMPLETE, new Bundle());
				
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
			}
		});
	}
	
	/**
	 * Maps a tab code to its DataModel query. -1 or any unknown code falls through to the one-week
	 * query.
	 */
	private List<DataItem4> queryTab(int tab) {
		switch (tab) {
		case TAB_ONE_MONTH_SELECTED:
			return DataModel.queryOneMonth(this);
		case TAB_THREE_MONTH_SELECTED:
			return DataModel.queryThreeMonth(this);
		case TAB_SIX_MONTH_SELECTED:
			return DataModel.querySixMonth(this);
		case TAB_ONE_YEAR_SELECTED:
			return DataModel.queryOneYear(this);
		default:
			return DataModel.queryOneWeek(this);
		}
	}
	
	private void doExportToCSV() {
		// Exports whatever DataModel.query(this) returns, which does not depend on the selected
		// tab.
		DataService.exportToCSV(this, DataModel.query(this), new Service.IStatus() {
			
			// Each callback only posts messages, so dialog and toast work runs on actionHandler's
			// thread whichever thread DataService calls back on. Progress reuses the single dialog
			// and just swaps its message, so value is cast to String.
			public void onProgress(int status, Object value) {
				Bundle bundle = new Bundle();
				bundle.putString("content", (String)value);
				
				sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
			}
			
			public void onError(int errorId, Object value) {
				// Both end callbacks queue the hide before the result message, so the dialog is
				// dismissed before the toast is shown.
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				
				sendActionMessage(ACTION_EXPORT_CSV_FAILED, new Bundle());
			}
			
			public void onComplete(int status, Object value) {
				sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
				
				sendActionMessage(ACTION_EXPORT_CSV_SUCCESS, new Bundle());
			}
		});
		
	}
	
	
	/**
	 * Item 0 is modify and item 1 is delete, matching the order of the strings array passed to
	 * setItems.
	 */
	private Dialog getDataListItemLongClickDialog() {
		
		return new AlertDialog.Builder(this)
		.setTitle(R.string.select)
		.setItems(new String []{this.getResources().getString(R.string.modify), this.getResources().getString(R.string.delete)}, 
		new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Read at click time so that one dialog, reused across long-clicks, acts on the
				// most recently pressed row.
				int dataListItemId = cachedLongClickDataListItemId;
				
				switch(which) {
				
				case 0:
					modifyData(dataListItemId);
					break;
				case 1:
					deleteData(dataListItemId);
					break;	
				}
			}
		}).create();
	}
	
	/**
	 * Re-enables all five tabs, then disables and records only the chosen one. An unknown code
	 * leaves all five enabled and cachedTabSelected unchanged.
	 */
	private void setTabSelected(int tab) {
		oneWeekButton.setEnabled(true);
		oneMonthButton.setEnabled(true);
		threeMonthButton.setEnabled(true);
		sixMonthButton.setEnabled(true);
		oneYearButton.setEnabled(true);
		
		switch (tab) {
		
		case TAB_ONE_WEEK_SELECTED:
			cachedTabSelected = TAB_ONE_WEEK_SELECTED;
			//disable because this is selected
			oneWeekButton.setEnabled(false);
			break;
		case TAB_ONE_MONTH_SELECTED:
			cachedTabSelected = TAB_ONE_MONTH_SELECTED;
			//disable because this is selected
			oneMonthButton.setEnabled(false);
			break;
		case TAB_THREE_MONTH_SELECTED:
			cachedTabSelected = TAB_THREE_MONTH_SELECTED;
			//disable because this is selected
			threeMonthButton.setEnabled(false);
			break;
		case TAB_SIX_MONTH_SELECTED:
			cachedTabSelected = TAB_SIX_MONTH_SELECTED;
			//disable because this is selected
			sixMonthButton.setEnabled(false);
			break;
		case TAB_ONE_YEAR_SELECTED:
			cachedTabSelected = TAB_ONE_YEAR_SELECTED;
			//disable because this is selected
			oneYearButton.setEnabled(false);
			break;
		}
	}
	
	private void modifyData(int id) {
	
		// The row id goes to AddActivity as the "id" extra, and INTENT_MODIFY_DATA routes the
		// result back to onActivityResult.
		Intent intent = new Intent(this, AddActivity.class);
		intent.putExtra("id", id);
		
		startActivityForResult(intent, INTENT_MODIFY_DATA);
	}
	
	// the record is not removed, only marked as deleted
	private void deleteData(int id) {
		// If no item has this id, nothing is written, but the list is still refreshed below.
		DataItem4 dataItem = DataModel.get(this, id);
		
		if (null != dataItem) {					
			// Every field except the 0 argument and the last two (the current time and MODIFY_TYPE_DELETE) is
			// copied from the stored item, so only those values are written by this update.
			DataModel.update(this, id,
				DataModel.getContentValues(dataItem.getSid(), dataItem.getWeatherId(), dataItem.getLocationId(), 
						dataItem.getUserId(), dataItem.getSystolic(), dataItem.getDiastolic(), dataItem.getHeartRate(), dataItem.getWeight(), 
						dataItem.getNote(), dataItem.getType(), 0, dataItem.getDate(), dataItem.getUpdateTime(), 
						DateUtils.getLongNow(), DataItem4.MODIFY_TYPE_DELETE));
		}
		
		postToRefreshListView();
		
	}
	
	private void doExportToCSVSuccess() {
		Toast.makeText(this, this.getResources().getString(R.string.toast_export_success), Toast.LENGTH_LONG).show();
	}
	
	private void doBack() {
		this.finish();
	}
	
	private void showProgressDialog(String message) {
		
		// Created on first use and then reused. Because it is not cancelable, it stays up until a
		// hide action dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		
		// The message is replaced on every call, so successive progress messages overwrite one
		// another in the same dialog.
		progressDialog.setMessage(message);
		progressDialog.show();
	}
	
	private void hideProgressDialog() {
		// Does nothing when no progress dialog has been created yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	// posts an action to the UI thread handler
	private void sendActionMessage(int action, Bundle bundle) {
		
		// obtainMessage takes a pooled Message whose target is already actionHandler.
		Message message = actionHandler.obtainMessage();
		
		// The caller's Bundle is changed in place by adding the action code, so callers pass a
		// fresh Bundle each time.
		bundle.putInt("action", action);
		message.setData(bundle);
		
		actionHandler.sendMessage(message);
	}
}
