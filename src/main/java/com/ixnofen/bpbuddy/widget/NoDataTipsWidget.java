package com.ixnofen.bpbuddy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The tip a list shows when it has no data.
 */
public class NoDataTipsWidget extends TextView {

	public NoDataTipsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
