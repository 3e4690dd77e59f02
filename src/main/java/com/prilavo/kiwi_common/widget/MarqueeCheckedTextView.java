package com.prilavo.kiwi_common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/** A checkable one-line text that scrolls when it is too long to show, without needing the focus. */
public class MarqueeCheckedTextView extends AppCompatCheckedTextView {

	public MarqueeCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
