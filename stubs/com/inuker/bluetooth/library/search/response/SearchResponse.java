// Stand-in for BluetoothKit's search listener: told on the main thread as a search starts, finds devices, ends or is cancelled.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {

	void onSearchStarted();

	void onDeviceFounded(SearchResult device);

	void onSearchStopped();

	void onSearchCanceled();
}
