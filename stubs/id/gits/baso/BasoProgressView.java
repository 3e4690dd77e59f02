// Stand-in for the BasoProgressView library: a spinning progress circle that is shown or taken away.
package id.gits.baso;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class BasoProgressView extends ProgressBar {

	public BasoProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public void startProgress() {
		setVisibility(View.VISIBLE);
	}

	public void stopAndGone() {
		setVisibility(View.GONE);
	}
}
