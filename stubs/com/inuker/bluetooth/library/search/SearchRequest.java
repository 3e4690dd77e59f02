// Stand-in for BluetoothKit's search request: how long one Bluetooth LE scan lasts and how many scans run in a row.
package com.inuker.bluetooth.library.search;

public class SearchRequest {

	private final int duration;
	private final int times;

	private SearchRequest(int duration, int times) {
		this.duration = duration;
		this.times = times;
	}

	/** Milliseconds of one scan. */
	public int getDuration() {
		return duration;
	}

	/** Scans in a row. */
	public int getTimes() {
		return times;
	}

	public static class Builder {

		private int duration;
		private int times;

		/** Scans for LE devices for duration milliseconds, times times over. */
		public Builder searchBluetoothLeDevice(int duration, int times) {
			this.duration = duration;
			this.times = times;
			return this;
		}

		public SearchRequest build() {
			return new SearchRequest(duration, times);
		}
	}
}
