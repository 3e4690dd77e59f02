// Stand-in for BluetoothKit's client: searches for Bluetooth LE devices with the system's scanner and reports what it finds.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class BluetoothClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothLeScanner scanner;
	private ScanCallback scan;
	private SearchResponse response;
	private Runnable next;

	public BluetoothClient(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Runs the request's scans one after another; each device seen goes to onDeviceFounded, and
	 * onSearchStopped follows the last scan. A new search cancels the one running. With Bluetooth
	 * off or missing the search is cancelled at once.
	 */
	public void search(SearchRequest request, final SearchResponse response) {
		stopSearch();
		this.response = response;
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
		if (scanner == null) {
			this.response = null;
			response.onSearchCanceled();
			return;
		}
		scan = new ScanCallback() {
			@Override
			public void onScanResult(int callbackType, final ScanResult result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response == BluetoothClient.this.response) {
							response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi()));
						}
					}
				});
			}
		};
		response.onSearchStarted();
		scanRound(request.getDuration(), request.getTimes());
	}

	private void scanRound(final int duration, final int roundsLeft) {
		scanner.startScan(scan);
		next = new Runnable() {
			@Override
			public void run() {
				scanner.stopScan(scan);
				if (roundsLeft > 1) {
					scanRound(duration, roundsLeft - 1);
				} else {
					SearchResponse done = response;
					clear();
					done.onSearchStopped();
				}
			}
		};
		handler.postDelayed(next, duration);
	}

	/** Stops the search running, if any, and tells its listener it was cancelled. */
	public void stopSearch() {
		if (response == null) {
			return;
		}
		handler.removeCallbacks(next);
		scanner.stopScan(scan);
		SearchResponse cancelled = response;
		clear();
		cancelled.onSearchCanceled();
	}

	private void clear() {
		response = null;
		next = null;
	}
}
