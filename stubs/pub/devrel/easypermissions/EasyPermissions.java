// Stand-in for EasyPermissions as the support-library app calls it (the served 3.0.0 takes AndroidX types only): checks, asks for and reports runtime permissions.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

	/** Told which of the permissions asked for were granted and which denied. */
	public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks the system for the permissions, first explaining why when the system says to; the answer comes to onRequestPermissionsResult. */
	public static void requestPermissions(final Activity host, String rationale, final int requestCode, final String... perms) {
		boolean explain = false;
		for (String perm : perms) {
			explain |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
		}
		ask(host, host, rationale, requestCode, perms, explain, new Runnable() {
			@Override
			public void run() {
				ActivityCompat.requestPermissions(host, perms, requestCode);
			}
		});
	}

	/** The same for a fragment: the system's answer comes to the fragment. */
	public static void requestPermissions(final Fragment host, String rationale, final int requestCode, final String... perms) {
		boolean explain = false;
		for (String perm : perms) {
			explain |= host.shouldShowRequestPermissionRationale(perm);
		}
		ask(host, host.getActivity(), rationale, requestCode, perms, explain, new Runnable() {
			@Override
			public void run() {
				host.requestPermissions(perms, requestCode);
			}
		});
	}

	/** Hands the system's answer to each receiver that is a PermissionCallbacks. */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		for (int i = 0; i < permissions.length; i++) {
			(grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
		}
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
		}
	}

	private static void ask(final Object host, Context context, String rationale, final int requestCode, final String[] perms,
			boolean explain, final Runnable request) {
		if (hasPermissions(context, perms)) {
			int[] results = new int[perms.length];
			Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			onRequestPermissionsResult(requestCode, perms, results, host);
		} else if (!explain) {
			request.run();
		} else {
			new AlertDialog.Builder(context)
					.setMessage(rationale)
					.setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							request.run();
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (host instanceof PermissionCallbacks) {
								((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
							}
						}
					})
					.show();
		}
	}
}
