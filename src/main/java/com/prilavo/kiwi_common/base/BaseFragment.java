package com.prilavo.kiwi_common.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;

import com.ixnofen.bpbuddy.model.AppVersion;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.prilavo.kiwi_common.R;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * A screen of a BaseFragmentActivity: it opens other screens on the activity's stack, holds the
 * notification of the app-update download (it is that download's listener; a subclass reports the
 * progress) and receives the answers to its permission requests.
 */
public abstract class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks, DownloadListener {

	/** Where published versions of the app are downloaded from. */
	public static final String APP_SERVER = "https://api.bp-service.example/";

	protected NotificationCompat.Builder notificationBuilder;
	protected NotificationManager notificationManager;

	/** The tab the screen belongs to (0 home, 1 analysis, ...), -1 for none. */
	public abstract int index();

	/** Whether the screen is one of the main (tab) screens, from which back leaves. */
	public abstract boolean isMain();

	public abstract void onFragmentVisible();

	public abstract void onFragmentInVisible();

	@Override
	public void onResume() {
		super.onResume();
		onFragmentVisible();
	}

	@Override
	public void onPause() {
		super.onPause();
		onFragmentInVisible();
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public BaseApplication getBaseApplication() {
		return getBaseActivity().getBaseApplication();
	}

	public void startFragment(BaseFragment fragment, boolean keepCurrent) {
		((BaseFragmentActivity) getActivity()).startFragment(fragment, keepCurrent);
	}

	public void popBackStack() {
		((BaseFragmentActivity) getActivity()).popBackStack();
	}

	/** Shows the fragment in a container of this screen. */
	public void newFragment(@IdRes int containerViewId, BaseFragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(containerViewId, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(fragment.getClass().getSimpleName());
		}
		transaction.commit();
	}

	/** Fetches a page ahead, so a web screen opening it shows it at once. */
	public void preloadSonic(String url) {
		BaseWebFragment.preload(url);
	}

	/** The drawable at the size given in dp, for setCompoundDrawables; null when it is missing. */
	public Drawable compoundDrawableBounds(Context context, @DrawableRes int drawableRes, int widthDip, int heightDip) {
		Drawable drawable = null;
		try {
			drawable = context.getResources().getDrawable(drawableRes);
			drawable.setBounds(0, 0, QMUIDisplayHelper.dp2px(context, widthDip), QMUIDisplayHelper.dp2px(context, heightDip));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/** Makes the notification that shows the download of a new version. */
	public void buildNotification() {
		Context context = getBaseActivity();
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel("download",
					getString(R.string.tip_downloading), NotificationManager.IMPORTANCE_LOW));
		}
		notificationBuilder = new NotificationCompat.Builder(context, "download").setSmallIcon(R.drawable.ic_launcher);
	}

	/**
	 * Offers the new version: confirm downloads it (this fragment hears the download), cancel leaves
	 * it for next time, and the app asks no more.
	 */
	public void alertVersionUpdate(final AppVersion version) {
		ConfirmDialog.show(getBaseActivity(), getString(R.string.tip_version_update_title, version.getVersionName()),
				getString(R.string.tip_version_update_content), new Runnable() {
					@Override
					public void run() {
						String path = version.getAppPath();
						File folder = PhoneUtils.makeFloder("kiwi_buddy/download");
						new DownloadTask.Builder(APP_SERVER + path, folder)
								.setFilename(new File(path).getName())
								.setMinIntervalMillisCallbackProcess(500)
								.setPassIfAlreadyCompleted(false)
								.build()
								.enqueue(BaseFragment.this);
					}
				}, new Runnable() {
					@Override
					public void run() {
						LocalStorage.put("nextTimeUpdte", true);
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
	}

	// ---- the download's steps; a subclass reports those it shows ----

	@Override
	public void taskStart(@NonNull DownloadTask task) {
	}

	@Override
	public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {
	}

	@Override
	public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
	}

	@Override
	public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {
	}

	@Override
	public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {
	}

	@Override
	public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
	}

	@Override
	public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
	}

	@Override
	public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {
	}

	@Override
	public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
	}

	@Override
	public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {
	}

	@Override
	public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
	}
}
