// Stand-in for QMUI's round button: a Button with a rounded, filled background.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill, radius and text colour are fixed, while QMUI's button reads them from its XML
        // attributes.
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF1E88E5);
        background.setCornerRadius(24 * context.getResources().getDisplayMetrics().density);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
    }
}
