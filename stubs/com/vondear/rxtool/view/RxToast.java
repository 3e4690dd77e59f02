// Stand-in for RxTool's toast: shows the text briefly in the running application.
package com.vondear.rxtool.view;

import android.app.ActivityThread;
import android.widget.Toast;

public class RxToast {

	public static void normal(String message) {
		// RxTool keeps the application from its init; the running one is asked for here.
		Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_SHORT).show();
	}
}
