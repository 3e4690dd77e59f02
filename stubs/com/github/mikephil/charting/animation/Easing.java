// Stand-in for MPAndroidChart's easing curves (v3.0.x, chosen by option).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

	public enum EasingOption {
		EaseInOutQuad
	}

	/** The curve of the option: ease-in-out-quad speeds up over the first half and slows down over the second. */
	public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
		return new TimeInterpolator() {
			@Override
			public float getInterpolation(float t) {
				return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
			}
		};
	}
}
