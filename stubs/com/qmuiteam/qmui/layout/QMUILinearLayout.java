// Stand-in for QMUI's linear layout (one with optional rounded corners, borders and shadow): here a plain linear layout.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QMUILinearLayout extends LinearLayout {

	public QMUILinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
