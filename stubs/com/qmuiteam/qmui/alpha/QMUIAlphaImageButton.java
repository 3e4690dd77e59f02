// Stand-in for QMUI's alpha image button: an image button that turns half transparent while pressed or disabled.
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.widget.ImageButton;

public class QMUIAlphaImageButton extends ImageButton {

	public QMUIAlphaImageButton(Context context) {
		super(context);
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
