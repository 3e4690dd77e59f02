// Stand-in for MPAndroidChart's legend settings; kept as set, the pie here draws no legend.
package com.github.mikephil.charting.components;

public class Legend {

	/**
	 * Each enum holds one constant here; the library's also have CENTER, BOTTOM, LEFT and
	 * HORIZONTAL.
	 */
	public enum LegendVerticalAlignment {
		TOP
	}

	public enum LegendHorizontalAlignment {
		RIGHT
	}

	public enum LegendOrientation {
		VERTICAL
	}

	LegendVerticalAlignment verticalAlignment;
	LegendHorizontalAlignment horizontalAlignment;
	LegendOrientation orientation;
	boolean drawInside;
	boolean enabled = true;

	public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
	}

	public void setOrientation(LegendOrientation orientation) {
		this.orientation = orientation;
	}

	public void setDrawInside(boolean drawInside) {
		this.drawInside = drawInside;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
