// Stand-in for MPAndroidChart's chart description (a caption in a corner); kept as set, the pie here draws none.
package com.github.mikephil.charting.components;

public class Description {

	boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
