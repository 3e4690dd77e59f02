package com.prilavo.kiwi_common.common;

import android.view.View;

/** Told of taps on the rows of a list; adapterViewId names the list. */
public interface OnItemClickListener {

	void onItemViewClick(int adapterViewId, View view, int position);

	void onItemViewLongClick(int adapterViewId, View view, int position);
}
