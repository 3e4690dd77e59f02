// Stand-in for QMUI's wrap-content scroll view: a vertical scroll view as tall as its content, up to what its parent allows.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QMUIWrapContentScrollView extends ScrollView {

	public QMUIWrapContentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
