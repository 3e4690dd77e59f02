package com.prilavo.kiwi_common.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;

import com.prilavo.kiwi_common.R;

/**
 * A screen that shows its fragments one on top of the other in one container (containerViewId),
 * with the back stack as the history: startFragment puts one on top, popBackStack and the back key
 * take the top one off. onShowFragment and onPopFragment tell the subclass what is shown.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

	private boolean notificationTipShown;

	public abstract int containerViewId();

	/** Called when the fragment is put on top. */
	public void onShowFragment(BaseFragment fragment) {
	}

	/** Called after the top fragment was taken off; the one now shown is in the container. */
	public void onPopFragment() {
	}

	/** Called while a page of the screen loads, and when it has loaded. */
	public void onProgressBarVisible() {
	}

	public void onProgressBarInVisible() {
	}

	/**
	 * Shows the fragment on top. With keepCurrent false the fragment now on top is taken off first,
	 * so going back from the new one skips it.
	 */
	public void startFragment(BaseFragment fragment, boolean keepCurrent) {
		FragmentManager manager = getSupportFragmentManager();
		if (!keepCurrent && manager.getBackStackEntryCount() > 0) {
			manager.popBackStackImmediate();
		}
		String tag = fragment.getClass().getSimpleName();
		manager.beginTransaction().replace(containerViewId(), fragment, tag).addToBackStack(tag).commit();
		onShowFragment(fragment);
	}

	/** Takes the top fragment off; the last one closes the screen. */
	public void popBackStack() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() <= 1) {
			finish();
			return;
		}
		manager.popBackStackImmediate();
		onPopFragment();
	}

	/** Back from one of the main screens (the tabs) leaves; from any other it goes to the one below. */
	@Override
	public void onBackPressed() {
		BaseFragment current = (BaseFragment) getSupportFragmentManager().findFragmentById(containerViewId());
		if (current != null && current.isMain()) {
			finish();
		} else {
			popBackStack();
		}
	}

	/** When the app's notifications are turned off, offers once to open the settings to turn them on. */
	public void checkNotificationStatus() {
		if (notificationTipShown || NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			return;
		}
		notificationTipShown = true;
		ConfirmDialog.show(this, null, getString(R.string.tip_notification_disabled), new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", getPackageName(), null)));
			}
		}, null);
	}

	/** The page of an article of the knowledge base. */
	public String knowledgeDetailUrl(String id) {
		return "https://www.service.example/" + getBaseApplication().getAppType() + "/knowledge/view?id=" + id;
	}
}
