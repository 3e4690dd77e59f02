// Stand-in for QMUI's alpha text view: a text view that turns half transparent while pressed or disabled.
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class QMUIAlphaTextView extends AppCompatTextView {

	public QMUIAlphaTextView(Context context, AttributeSet attrs) {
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
