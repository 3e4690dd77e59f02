// Stand-in for QMUI's alpha linear layout: a linear layout that turns half transparent while pressed or disabled.
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QMUIAlphaLinearLayout extends LinearLayout {

	public QMUIAlphaLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		setAlpha(pressed || !isEnabled() ? 0.5f : 1f);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(isPressed() || !enabled ? 0.5f : 1f);
	}
}
