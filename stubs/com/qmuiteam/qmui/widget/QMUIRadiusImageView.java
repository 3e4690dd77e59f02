// Stand-in for QMUI's radius image view: an image view whose picture is cut to a round shape.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class QMUIRadiusImageView extends AppCompatImageView {

	public QMUIRadiusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
		setClipToOutline(true);
	}
}
