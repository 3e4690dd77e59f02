// Stand-in for MaterialIntroView: a dimmed overlay with the info text, shown once per usage id and taken away by a tap.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;

/**
 * Unlike the library, which cuts a focus shape around the target, this overlay dims the whole
 * window and centres the text; the target only receives the passed-on click.
 */
public class MaterialIntroView extends FrameLayout {

	private static final String PREFERENCES = "material_intro_preferences";

	private MaterialIntroView(Context context) {
		super(context);
	}

	public static class Builder {

		private final Activity activity;
		private int delayMillis;
		private MaterialIntroListener listener;
		private boolean performClick;
		private String infoText;
		private View target;
		private String usageId;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		// This overlay draws no focus shape, dot or animation, so these choices change nothing.
		public Builder enableDotAnimation(boolean enable) {
			return this;
		}

		public Builder setFocusGravity(FocusGravity focusGravity) {
			return this;
		}

		public Builder setFocusType(Focus focus) {
			return this;
		}

		public Builder enableFadeAnimation(boolean enable) {
			return this;
		}

		public Builder setDelayMillis(int delayMillis) {
			this.delayMillis = delayMillis;
			return this;
		}

		public Builder setListener(MaterialIntroListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder performClick(boolean performClick) {
			this.performClick = performClick;
			return this;
		}

		public Builder setInfoText(String infoText) {
			this.infoText = infoText;
			return this;
		}

		public Builder setTarget(View target) {
			this.target = target;
			return this;
		}

		public Builder setUsageId(String usageId) {
			this.usageId = usageId;
			return this;
		}

		public void show() {
			final SharedPreferences shown = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			if (shown.getBoolean(usageId, false)) {
				return;
			}
			shown.edit().putBoolean(usageId, true).apply();

			final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
			final MaterialIntroView overlay = new MaterialIntroView(activity);
			overlay.setBackgroundColor(0xB0000000);
			TextView text = new TextView(activity);
			text.setText(infoText);
			text.setTextColor(Color.WHITE);
			text.setTextSize(18);
			overlay.addView(text, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			overlay.setOnClickListener(v -> {
				decor.removeView(overlay);
				if (performClick) {
					target.performClick();
				}
				// The listener is called without a null check, so setListener is needed here; the
				// library skips a listener that is not set.
				listener.onUserClicked(usageId);
			});
			decor.postDelayed(() -> decor.addView(overlay, new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)), delayMillis);
		}
	}
}
