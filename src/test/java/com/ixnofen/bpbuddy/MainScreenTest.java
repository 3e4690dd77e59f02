/*
 * Robolectric tests of the main screen and its update path: the weather bar and city picking, the
 * six tiles, exiting with two back presses, and downloading, signature-checking and installing a
 * newer version. Before each test, setUp starts ServerStandIn and calls
 * TestSupport.forgetFileProviderRoots. Screens are then built with Robolectric.buildActivity, and
 * the test waits on their asynchronous loads with TestSupport.waitUntil. System properties set by
 * some tests steer the located city and the published version, and tearDown clears them.
 * SeriesScreensTest imports the static helpers at the end: runUntilDownloading, signArchive,
 * started, notificationText and text.
 */
package com.ixnofen.bpbuddy;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.AddActivity;
import com.ixnofen.bpbuddy.controller.activity.AnalysisReport;
import com.ixnofen.bpbuddy.controller.activity.BpSeriesActivity;
import com.ixnofen.bpbuddy.controller.activity.GraphsActivity;
import com.ixnofen.bpbuddy.controller.activity.MainActivity;
import com.ixnofen.bpbuddy.controller.activity.SettingsActivity;
import com.ixnofen.bpbuddy.controller.activity.WebKnowledgeActivity;
import com.ixnofen.bpbuddy.data.MyApplication;
import com.ixnofen.bpbuddy.data.MySharedPreferences;
import com.ixnofen.bpbuddy.utils.PhoneUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import ixnofen.com.kiwicommon.activity.CityPickerActivity;
import ixnofen.com.kiwicommon.mode.MyDownloadInfo;
import standin.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The MIME type that the installer intent must carry. SeriesScreensTest imports it as well.
     */
    static final String APK = "application/vnd.android.package-archive";

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        // System properties live for the whole JVM. A city or version left set here would change
        // what screens in later tests receive, so each test clears them.
        System.clearProperty("standin.location.city");
        System.clearProperty("standin.version.bp");
    }

    /** On a common phone the weather's words stay on one line under a long date, and "Installed" shows whole and "Open" white on their grey. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void weatherAndInstalledTextsAreWholeAndReadable() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView desc = main.findViewById(R.id.tv_temperature_desc);
        // The weather arrives after setup() returns. The test waits for a non-empty description
        // before replacing it with a long greeting and a short word.
        TestSupport.waitUntil("the weather", () -> desc.length() > 0);
        ((TextView) main.findViewById(R.id.tv_greeting)).setText("Wednesday, September 30, 2026");
        desc.setText("Sunny");
        // Idling the main looper runs the layout pass with the new texts before the line count and
        // bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, desc.getLineCount());
        // If the right edge of the description lies within its parent's width, the text is not
        // pushed off the side by the long date.
        assertTrue(desc.getRight() <= ((ViewGroup) desc.getParent()).getWidth());

        PackageInfo glucose = new PackageInfo();
        glucose.packageName = "com.ixnofen.glubuddy";
        glucose.versionName = "1.0";
        // Registering the companion package with the shadow package manager is what gives the
        // series list its second row, the one with the Open button.
        shadowOf(main.getPackageManager()).installPackage(glucose);
        ListView list = Robolectric.buildActivity(BpSeriesActivity.class).setup().get().findViewById(R.id.series_list);
        // The test needs at least two drawn children: the app's own row at index 0 and the
        // companion's row at index 1.
        TestSupport.waitUntil("the installed row", () -> list.getChildCount() > 1);
        TextView installed = list.getChildAt(0).findViewById(R.id.series_list_item_button);
        // Text, line count and colour are joined into one string so that a single assertEquals
        // shows all three on failure. Color.WHITE is -1 as an int, so the expected value reads
        // "<installed text>|1|-1".
        assertEquals(text(R.string.installed) + "|1|" + Color.WHITE, installed.getText() + "|" + installed.getLineCount() + "|" + installed.getCurrentTextColor());
        TextView open = list.getChildAt(1).findViewById(R.id.series_list_item_button);
        assertEquals(text(R.string.open) + "|" + Color.WHITE, open.getText() + "|" + open.getCurrentTextColor());
    }

    @Test
    public void weatherBarShowsTheLocatedCityAndThenThePickedOne() {
        // The property is set before the activity is built, so the first location lookup already
        // gets this city.
        System.setProperty("standin.location.city", "Shanghai");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView area = main.findViewById(R.id.tv_areaname);
        TestSupport.waitUntil("the located city's weather", () -> "Shanghai".contentEquals(area.getText()));
        // The range looks like "3℃~12℃" or "-5℃~2℃". Either bound may be negative.
        assertTrue(((TextView) main.findViewById(R.id.tv_temperature_range)).getText().toString().matches("-?\\d+℃~-?\\d+℃"));

        main.findViewById(R.id.weath_info).performClick();
        // Only the intent of the for-result start is kept. It is reused below to build the picker
        // and to hand back its result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("101020100", pick.getStringExtra("stationCode"));
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.city_picker_list);
        // Waiting for more than one entry makes sure the full list has loaded before filtering.
        // Without it, the later count of 1 would not prove that the search narrowed the list.
        TestSupport.waitUntil("every station", () -> list.getCount() > 1);
        ((EditText) picker.findViewById(R.id.city_picker_search_edit)).setText("Guang");
        TestSupport.waitUntil("the station found", () -> list.getCount() == 1);
        shadowOf(list).performItemClick(0);
        // The picker reports result code 1 after the item click. The same code is passed to main
        // below.
        assertEquals(1, shadowOf(picker).getResultCode());

        // Activities built separately by Robolectric do not pass results to each other, so
        // receiveResult gives main the picker's result intent under the original request.
        shadowOf(main).receiveResult(pick, 1, shadowOf(picker).getResultIntent());
        TestSupport.waitUntil("the picked station's weather", () -> "Guangzhou".contentEquals(area.getText()));
    }

    @Test
    public void tilesOpenTheirScreensTheAdShowsAndBackTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tiles[i] must open screens[i]. The two arrays are paired by position, so their order has
        // to match.
        int[] tiles = {R.id.main2_add_layout, R.id.main2_graphs_layout, R.id.analysis_report_layout,
                R.id.main2_knowledge_layout, R.id.main2_settings_layout, R.id.main2_series_layout};
        Class<?>[] screens = {AddActivity.class, GraphsActivity.class, AnalysisReport.class,
                WebKnowledgeActivity.class, SettingsActivity.class, BpSeriesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against the activity it started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The ad container's first child is expected to be a TextView that reads "Ad".
        assertEquals("Ad", ((TextView) ((ViewGroup) main.findViewById(R.id.main_ads_layout)).getChildAt(0)).getText().toString());

        // The first back press only shows the press-again toast. The activity is not finishing
        // yet.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app_press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the second press ends the process: System.exit is caught here
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only the exit call is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here unwinds out of onKeyDown. The catch block then sees that finish()
                // was called before the exit was attempted.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertTrue(main.isFinishing());
        } finally {
            // Removing the manager lets the rest of the process run without the exit block.
            System.setSecurityManager(null);
            // the first press's 2 s window closes: a later back press in this process warns again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() {
        // The download is still running when it is returned. signArchive must register the
        // archive's info before the app checks the finished file.
        MyDownloadInfo download = upgradeFromMain();
        signArchive(download, true);
        Intent[] install = new Intent[1];
        // The result is stored in a one-element array because lambdas capture only effectively
        // final locals. started removes each intent it reads, so the matching one has to be kept
        // when it is found.
        TestSupport.waitUntil("the installer", () -> (install[0] = started(Intent.ACTION_VIEW)) != null);
        assertEquals(APK, install[0].getType());
        assertTrue(new File(download.getDownloadInfo().getPath()).length() > 0);
        // The notification is looked up by the download's inid.
        assertEquals(text(R.string.download_success), notificationText(download.getInid()));
        // Once the installer has started, the "main" entry has been removed from the download map.
        assertFalse(MyApplication.getInstance().getDownLoadMap().containsKey("main"));
    }

    @Test
    public void aDownloadSignedByAnotherIsDeletedAndNotInstalled() {
        MyDownloadInfo download = upgradeFromMain();
        signArchive(download, false);
        // The test waits on the failure notice rather than on the installer, because no install is
        // expected. Only then are the deleted file and the missing ACTION_VIEW intent checked.
        TestSupport.waitUntil("the failure notice", () -> text(R.string.download_failed).equals(notificationText(download.getInid())));
        assertFalse(new File(download.getDownloadInfo().getPath()).exists());
        assertNull(started(Intent.ACTION_VIEW));
    }

    /** Equal names: no dialog; a changed installed version is told once; old and unreadable packages go. */
    @Test
    public void theSameVersionAsPublishedRecordsTheUpgradeAndCleansOldPackages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A stored "0.9" differs from the installed "1.0", so starting the main screen should tell
        // the upgrade once and store the new name.
        MySharedPreferences.saveVersionName(app, "0.9");
        File folder = PhoneUtils.makeFloder("kiwi/apkdownload");
        // The kept array below pairs with these names. The first file and broken.apk must be
        // removed, while the "setting" one and the one ending "_bg" must stay.
        String[] names = {"a_0.9_main_bp.apk", "b_1.0_setting_bp.apk", "c_0.9_main_bg.apk", "broken.apk"};
        for (String name : names) {
            assertTrue(new File(folder, name).createNewFile());
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        String told = text(R.string.version_upgrade) + "1.0";
        TestSupport.waitUntil("the upgrade notice", () -> told.equals(ShadowToast.getTextOfLatestToast()));
        // The published version equals the installed one here, so no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After the notice the stored name is "1.0". A later start therefore sees equal names and
        // does not show the notice again.
        assertEquals("1.0", MySharedPreferences.getVersionName(app));
        boolean[] kept = {false, true, true, false};
        for (int i = 0; i < names.length; i++) {
            // The file name is the assertion message, so a failure says which file was wrongly
            // kept or removed.
            assertEquals(names[i], kept[i], new File(folder, names[i]).exists());
        }
    }

    private MyDownloadInfo upgradeFromMain() {
        // The published version 1.1 is newer than the installed 1.0 (the version SeriesScreensTest
        // shows as "1.0->1.1"), so the main screen offers the update.
        System.setProperty("standin.version.bp", "1.1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.find_new_version_is_upgrade), shadowOf(dialog).getMessage());
        // The positive button starts the download. It is registered in the download map under
        // "main".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (MyDownloadInfo) runUntilDownloading("main");
    }

    /** Runs the main thread's tasks one by one until the download is under way (before it can end). */
    static Object runUntilDownloading(String key) {
        // Tasks are run one at a time, at most 10, instead of idling the looper, so the download
        // can be caught before it ends. If the key never appears, the method returns null.
        for (int i = 0; i < 10 && !MyApplication.getInstance().getDownLoadMap().containsKey(key); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return MyApplication.getInstance().getDownLoadMap().get(key);
    }

    /** What the host's package manager reads from the downloaded archive: this app, signed as installed or not. */
    static void signArchive(MyDownloadInfo download, boolean sameSigner) {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The installed app is given a signature so the app has something to compare the archive
        // against. The archive reuses the same string when sameSigner is true and a different one
        // otherwise.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {new Signature(sameSigner ? "0a0b" : "0c0d")};
        // Archive info is keyed by file path, so it must be the exact path the download writes to.
        shadowOf(pm).setPackageArchiveInfo(download.getDownloadInfo().getPath(), archive);
    }

    /** The next activity started with the action, passing over others (e.g. the permission request). */
    static Intent started(String action) {
        // Each intent that is read is removed from the queue, including the skipped ones. The loop
        // returns null once the queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    static String notificationText(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        // Returns null when no notification has that id. A notification without text gives the
        // string "null", because String.valueOf is applied to a null CharSequence.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
