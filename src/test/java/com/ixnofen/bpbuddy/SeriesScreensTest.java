/*
 * Tests of the two series screens, which list the app itself and a glucose companion app. They
 * check the row button states against the installed and published versions, and the download of
 * the companion up to the installer intent. Published versions are set through system properties
 * before each screen is built and cleared in tearDown. The helpers APK, started and text come from
 * MainScreenTest. rows waits for the list's adapter and then builds every row itself, so rows that
 * are not on screen are checked too.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.BpSeriesActivity;
import com.ixnofen.bpbuddy.controller.activity.SeriesActivity;
import com.ixnofen.bpbuddy.data.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ServerStandIn;

import static com.ixnofen.bpbuddy.MainScreenTest.APK;
import static com.ixnofen.bpbuddy.MainScreenTest.started;
import static com.ixnofen.bpbuddy.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeriesScreensTest {

    private static final String GLUCOSE = "com.ixnofen.glubuddy";

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        TestSupport.forgetFileProviderRoots();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.version.bp");
        System.clearProperty("standin.version.bg");
    }

    /** The rows once the server's list has arrived, as the list draws them. */
    private static View[] rows(Activity screen) {
        ListView list = screen.findViewById(R.id.series_list);
        // The test waits for the adapter because the list is filled only after the server's list
        // arrives.
        TestSupport.waitUntil("the app list", () -> list.getAdapter() != null);
        View[] rows = new View[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
        }
        return rows;
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.series_list_item_button)).getText().toString();
    }

    /**
     * The package gets a main activity with a launcher filter, so the Open button can resolve a
     * launch intent into that package.
     */
    private static void installGlucoseApp(String version) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = GLUCOSE;
        info.versionName = version;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(GLUCOSE, GLUCOSE + ".MainActivity");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
    }

    /** Self row: update when the published version differs, else installed; companion: open when current, else update. */
    @Test
    public void rowStatesFollowTheInstalledAndPublishedVersions() throws Exception {
        installGlucoseApp("2.0");
        System.setProperty("standin.version.bp", "1.1");
        System.setProperty("standin.version.bg", "2.0");
        BpSeriesActivity series = Robolectric.buildActivity(BpSeriesActivity.class).setup().get();
        View[] rows = rows(series);
        // The version text reads installed->published when the two differ, as in "1.0->1.1".
        assertEquals("1.0->1.1", ((TextView) rows[0].findViewById(R.id.tv_version_info)).getText().toString());
        assertEquals(text(R.string.update), button(rows[0]));
        assertEquals("2.0", ((TextView) rows[1].findViewById(R.id.tv_version_info)).getText().toString());
        assertEquals(text(R.string.open), button(rows[1]));
        rows[1].findViewById(R.id.series_list_item_button).performClick();
        // Open starts an activity in the companion's package.
        assertEquals(GLUCOSE, shadowOf(series).getNextStartedActivity().getComponent().getPackageName());

        // New values take effect for a screen built afterwards, because each screen reads the
        // versions while it loads.
        System.setProperty("standin.version.bp", "1.0");
        System.setProperty("standin.version.bg", "2.1");
        rows = rows(Robolectric.buildActivity(BpSeriesActivity.class).setup().get());
        assertEquals(text(R.string.installed), button(rows[0]));
        // The Installed button is disabled, so the current app offers no action.
        assertFalse(rows[0].findViewById(R.id.series_list_item_button).isEnabled());
        assertEquals("2.0->2.1", ((TextView) rows[1].findViewById(R.id.tv_version_info)).getText().toString());
        assertEquals(text(R.string.update), button(rows[1]));
    }

    @Test
    public void aMissingCompanionAppIsDownloadedWithProgressAndHandedToTheInstaller() {
        BpSeriesActivity series = Robolectric.buildActivity(BpSeriesActivity.class).setup().get();
        // The companion is not installed in this test, so its row offers Install.
        View row = rows(series)[1];
        assertEquals(text(R.string.install), button(row));
        row.findViewById(R.id.series_list_item_button).performClick();
        // Choosing the dialog's first item starts the download, registered under the key "2".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(MyApplication.getInstance().getDownLoadMap().containsKey("2"));
        // While the download runs, the button shows its progress as a percentage such as "42%".
        TestSupport.waitUntil("the progress", () -> button(row).matches("\\d+%"));
        Intent[] install = new Intent[1];
        TestSupport.waitUntil("the installer", () -> (install[0] = started(Intent.ACTION_VIEW)) != null);
        assertEquals(APK, install[0].getType());
        assertEquals("com.ixnofen.bpbuddy.fileprovider", install[0].getData().getAuthority());
        // The "2" entry is gone from the download map once the installer has been started.
        assertFalse(MyApplication.getInstance().getDownLoadMap().containsKey("2"));
    }

    @Test
    public void theOlderSeriesScreenListsTheGlucoseAppAndInstallsIt() {
        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class).setup().get();
        View[] rows = rows(series);
        // The older screen lists only the glucose app.
        assertEquals(1, rows.length);
        assertEquals(text(R.string.app_blood_glucose_buddy_name),
                ((TextView) rows[0].findViewById(R.id.series_list_item_name_text)).getText().toString());
        Button button = rows[0].findViewById(R.id.series_list_item_button);
        button.performClick();
        Intent[] install = new Intent[1];
        TestSupport.waitUntil("the installer", () -> (install[0] = started(Intent.ACTION_VIEW)) != null);
        assertEquals(APK, install[0].getType());
        // After the download the button text ends with "100%".
        assertTrue(button.getText().toString().endsWith("100%"));
    }
}
