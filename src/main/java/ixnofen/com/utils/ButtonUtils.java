package ixnofen.com.utils;

/**
 * Guards a button against a second tap within half a second.
 */
public class ButtonUtils {

	private static final long INTERVAL = 500;
	private static long lastClickTime;
	private static int lastViewId = -1;

	public static boolean isFastDoubleClick(int viewId) {
		long now = System.currentTimeMillis();
		boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
		lastClickTime = now;
		lastViewId = viewId;
		return fast;
	}
}
