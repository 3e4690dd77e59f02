/*
 * Drives the app's Bluetooth LE monitor flow under Robolectric. The helpers switch the radio on,
 * make a fake monitor advertise, accept its GATT connection and push notifications into the app's
 * GATT callback. The tests then check the home title and tiles, the match and help screens, local
 * storage and the server's saved readings. A test must call advertise before connect, because
 * connect takes the first GATT the app opened for that device, and it must call connect before
 * notify, which needs that GATT and the returned characteristic. The last three tests call the
 * frame parser genBpInfoMode directly, with no radio involved.
 */
package com.ixnofen.bpbuddy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnofen.bpbuddy.BziUitils.BleDeviceConstants;
import com.ixnofen.bpbuddy.BziUitils.BleFunctionBzi;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.TestSupport;
import com.ixnofen.bpbuddy.mode.BleDeviceInfo;
import com.ixnofen.bpbuddy.mode.BpInfoMode;
import com.prilavo.kiwi_common.common.LocalStorage;
import com.prilavo.kiwi_core.ui.account.AddFeedbackFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bluetooth LE monitors from the home screen. Robolectric's Bluetooth shadows are the radio: a test
 * makes a monitor advertise, connect and notify as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeTest {

    /**
     * The home title shows this whenever no monitor is connected: after a scan that connects
     * nothing, at start with a matched but silent monitor, and after a disconnect.
     */
    private static final String NOT_CONNECTED = "Not connected: restart the monitor";
    /**
     * While a monitor is connected, the title shows the monitor's display name followed by this
     * suffix.
     */
    private static final String MEASURING = " (measuring, please stay on this page)";

    /**
     * The adapter is fetched through the BluetoothManager service, so the shadow being configured
     * is the same one the app gets.
     */
    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Both the LE system feature and an enabled adapter are set; buttonsOpenTheirScreens shows
     * that without the feature the title tap only toasts.
     */
    private static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter()).setEnabled(true);
    }

    private static BluetoothDevice monitor(String name, String address) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** A match the user made earlier. */
    private static void matched(String name, String address) {
        // Saves the pairing through the app's own storage call, so the home screen finds it at
        // start as if the user had chosen it earlier.
        BleDeviceInfo info = new BleDeviceInfo();
        info.setDeviceName(name);
        info.setDeviceMac(address);
        BleFunctionBzi.savaBleConnectInfo(info);
    }

    /** The monitor advertises; every listening scan hears it. */
    private static void advertise(BluetoothDevice device) {
        // Delivers the advertisement synchronously to each legacy LeScanCallback the app
        // registered, with RSSI -50 and an empty scan record; scans through BluetoothLeScanner are
        // fed with addScanResult instead.
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -50, new byte[0]);
        }
        // Runs the work the scan callbacks posted to the main looper, such as the app's connect
        // call, so a GATT exists before connect() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The monitor accepts the connection, offering its reading characteristic. */
    private static BluetoothGattCharacteristic connect(BluetoothDevice device, String service, String characteristic) {
        // Takes the first GATT the app opened on this device; this throws if the app never
        // connected after the advertisement.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic reading = new BluetoothGattCharacteristic(UUID.fromString(characteristic),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // This is the standard Client Characteristic Configuration descriptor; the app writes it
        // to turn notifications on, which takeAReading checks.
        reading.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(reading);
        shadowOf(gatt).addDiscoverableService(gattService);
        // Lets the shadow accept setCharacteristicNotification for this characteristic.
        shadowOf(gatt).allowCharacteristicNotification(reading);
        // A successful connection fires the app's connection callback; idling then runs whatever
        // that callback posted, for example discovery of the service added above.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        return reading;
    }

    /**
     * Parses space-separated hex pairs into bytes; for example "FF 01" gives {-1, 1}, because
     * casting 255 to byte wraps. A token that is not hex, such as "5G", throws
     * NumberFormatException.
     */
    private static byte[] bytes(String hex) {
        String[] tokens = hex.split(" ");
        byte[] value = new byte[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            value[i] = (byte) Integer.parseInt(tokens[i], 16);
        }
        return value;
    }

    /**
     * Row i of the supported-monitor list; clicking it chooses that kind of monitor.
     */
    private static TextView row(BluetoothMatchActivity match, int i) {
        return match.bluetoothMatchList.getChildAt(i).findViewById(R.id.item_bluetooth_device);
    }

    /** The title opens the list of supported monitors and its help; the scan stores the nearer monitor of the chosen kind. */
    @Test
    public void matchAMonitor() throws Exception {
        TestSupport.signIn("13910000001");
        bluetoothOn();
        SingleActivity activity = LaterHome.open();
        HomeFragment home = LaterHome.home(activity);
        assertEquals("Connect a monitor", home.bluetoothDeviceTitle.getText().toString());

        home.bluetoothDeviceTitle.performClick();
        // Home starts the match screen for a result; the same intent is later handed back with
        // receiveResult to complete the round trip.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        BluetoothMatchActivity match = Robolectric.buildActivity(BluetoothMatchActivity.class, pick).setup().get();
        // Four supported kinds are listed, and row 3 is the Omron U32K.
        assertEquals(4, match.bluetoothMatchList.getChildCount());
        assertEquals(BleDeviceConstants.omlBLESmartU32KShow, row(match, 3).getText().toString());

        match.topbar.findViewById(R.id.bluetooth_help).performClick();
        BluetoothHelpActivity help = Robolectric.buildActivity(BluetoothHelpActivity.class,
                shadowOf(match).getNextStartedActivity()).setup().get();
        assertEquals(3, help.bluetoothHelpList.getChildCount());
        assertEquals("Keep the monitor near", ((TextView) help.bluetoothHelpList.getChildAt(1)
                .findViewById(R.id.item_bluetooth_help_title)).getText().toString());

        // There are three advertisers: two BPM-188s at -80 and -60 dBm, and a Yuwell at -40. The
        // BPM-188 at -60 is the one stored, since -60 is stronger than -80; the even stronger
        // Yuwell is passed over because it is another kind.
        for (ScanResult seen : new ScanResult[] {
                new ScanResult(monitor("BPM-188", "AA:00:00:00:00:01"), null, -80, 0),
                new ScanResult(monitor("Yuwell BP-YE680A", "AA:00:00:00:00:02"), null, -40, 0),
                new ScanResult(monitor("BPM-188", "AA:00:00:00:00:03"), null, -60, 0)}) {
            shadowOf(adapter().getBluetoothLeScanner()).addScanResult(seen);
        }
        row(match, 1).performClick();
        // Returns the match screen's result to home, which starts the scan for the chosen kind and
        // sets the title to connecting.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(match).getResultIntent());
        assertEquals("Connecting…", home.bluetoothDeviceTitle.getText().toString());
        // Advances the main looper's clock by nine seconds so the delayed scan work runs and its
        // choice is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("BPM-188", LocalStorage.get("currentChooseDevice", ""));
        assertEquals("AA:00:00:00:00:03", LocalStorage.get(BleDeviceConstants.healForceB07TAddress, ""));
        // No GATT connection is simulated here, so the title falls back to the not-connected text.
        assertEquals(NOT_CONNECTED, home.bluetoothDeviceTitle.getText().toString());
    }

    /**
     * Bluetooth turned on after the start: the matched monitor connects when it advertises, its reading
     * shows on the tiles and, assessed, is saved on the server.
     */
    @Test
    public void takeAReading() throws Exception {
        String userId = TestSupport.signIn("13910000002");
        matched("Yuwell BP-YE680A", "BB:00:00:00:00:01");
        // Bluetooth is off at start, so home opens without it. The broadcast that follows mimics
        // the user switching it on, and that must start the search for the matched monitor.
        shadowOf(adapter()).setEnabled(false);
        SingleActivity activity = LaterHome.open();
        HomeFragment home = LaterHome.home(activity);
        bluetoothOn();
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothDevice monitor = monitor("Yuwell BP-YE680A", "BB:00:00:00:00:01");
        advertise(monitor);
        // 0x1810 and 0x2A35 are the standard Blood Pressure service and Blood Pressure Measurement
        // characteristic.
        BluetoothGattCharacteristic reading = connect(monitor, "00001810-0000-1000-8000-00805f9b34fb", "00002a35-0000-1000-8000-00805f9b34fb");
        BluetoothGatt gatt = shadowOf(monitor).getBluetoothGatts().get(0);
        // The last bytes written over this GATT are the enable-notification value, which shows the
        // app subscribed to the reading.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // flags (time stamp, pulse), systolic 150, diastolic 95, mean, time stamp, pulse 72, user, status
        notify(gatt, reading, "1E 96 00 5F 00 71 00 E8 07 05 14 08 1E 00 48 00 01 00 00");
        TestSupport.waitUntil("the assessment", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("150", home.homeBpSystolicValue.getText().toString());
        assertEquals("95", home.homeBpDiastolicValue.getText().toString());
        assertEquals("72", home.homeBpHeartRateValue.getText().toString());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("Mild hypertension", ((TextView) first.findViewById(R.id.dialog_title)).getText().toString());
        // Back dismisses the first assessment without confirming it, so this reading is not saved;
        // the server later holds only one record.
        first.onBackPressed();

        // the user measures again: 128/82, pulse 66
        notify(gatt, reading, "1E 80 00 52 00 68 00 E8 07 05 14 08 20 00 42 00 01 00 00");
        // Waits for a dialog other than the dismissed one, because getLatestDialog keeps returning
        // the first until a new dialog opens.
        TestSupport.waitUntil("the new assessment", () -> ShadowDialog.getLatestDialog() != first);
        Dialog assessment = ShadowDialog.getLatestDialog();
        assertEquals("High normal blood pressure", ((TextView) assessment.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) assessment.findViewById(R.id.add_data_remark)).setText("by the monitor");
        // Confirming saves the reading with its remark and leads to the analysis screen.
        assessment.findViewById(R.id.dialog_confirm).performClick();
        TestSupport.waitUntil("the analysis", () -> activity.getSupportFragmentManager()
                .findFragmentById(activity.containerViewId()) instanceof AnalysisFragment);
        // Reads the user's readings back from the server; the single record must be the confirmed
        // second reading.
        JSONArray saved = new JSONObject(TestSupport.post("bp/list", new JSONObject().put("userId", userId))).getJSONArray("data");
        assertEquals(1, saved.length());
        assertEquals(128, saved.getJSONObject(0).getInt("systolicPressure"));
        assertEquals(82, saved.getJSONObject(0).getInt("diastolicPressure"));
        assertEquals(66, saved.getJSONObject(0).getInt("heartRate"));
        assertEquals("by the monitor", saved.getJSONObject(0).getString("note"));
    }

    /** The monitor notifies a value, as the system hands it on. */
    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic reading, String hex) {
        byte[] value = bytes(hex);
        // The characteristic carries the value too, for code that reads it from the characteristic
        // rather than from the callback argument.
        reading.setValue(value);
        // Calls the three-argument callback directly on the test thread, the form in which the
        // platform hands on the value.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reading, value);
    }

    /** The title follows the connection; a switch is confirmed, and the newly matched monitor replaces the connected one. */
    @Test
    public void connectionStateAndSwitch() throws Exception {
        TestSupport.signIn("13910000003");
        matched("BPM-188", "CC:00:00:00:00:01");
        bluetoothOn();
        SingleActivity activity = LaterHome.open();
        HomeFragment home = LaterHome.home(activity);
        assertEquals(NOT_CONNECTED, home.bluetoothDeviceTitle.getText().toString());
        BluetoothDevice b07t = monitor("BPM-188", "CC:00:00:00:00:01");
        advertise(b07t);
        connect(b07t, "000018f0-0000-1000-8000-00805f9b34fb", "00002af0-0000-1000-8000-00805f9b34fb");
        // Once connected, the B07T's display name appears with the measuring suffix.
        assertEquals(BleDeviceConstants.healForceB07TShow + MEASURING, home.bluetoothDeviceTitle.getText().toString());

        home.bluetoothDeviceTitle.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        BluetoothMatchActivity match = Robolectric.buildActivity(BluetoothMatchActivity.class, pick).setup().get();
        assertEquals(BleDeviceConstants.healForceB07TShow, row(match, 1).getText().toString());
        // Choosing another kind while a monitor is connected opens a confirm dialog instead of
        // finishing the screen.
        row(match, 0).performClick();
        assertTrue(!match.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // After the confirmation, the result carries the chosen display name under
        // selectDeviceName.
        assertEquals(BleDeviceConstants.yuwellBpYe680AShow, shadowOf(match).getResultIntent().getStringExtra("selectDeviceName"));

        BluetoothDevice yuwell = monitor("Yuwell BP-YE680A", "CC:00:00:00:00:02");
        // The scan result is queued before the result is delivered, so the scan that the result
        // starts finds the Yuwell.
        shadowOf(adapter().getBluetoothLeScanner()).addScanResult(new ScanResult(yuwell, null, -50, 0));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(match).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("CC:00:00:00:00:02", LocalStorage.get(BleDeviceConstants.yuwellBpYe680AAddress, ""));
        advertise(yuwell);
        // By the time the new monitor has been heard, the B07T's GATT is closed.
        assertTrue(shadowOf(shadowOf(b07t).getBluetoothGatts().get(0)).isClosed());
        connect(yuwell, "00001810-0000-1000-8000-00805f9b34fb", "00002a35-0000-1000-8000-00805f9b34fb");
        assertEquals(BleDeviceConstants.yuwellBpYe680AShow + MEASURING, home.bluetoothDeviceTitle.getText().toString());

        // A reported disconnect of the connected monitor brings the title back to the
        // not-connected text.
        shadowOf(yuwell).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NOT_CONNECTED, home.bluetoothDeviceTitle.getText().toString());
    }

    /** A monitor that is not listed: the tip leads to the feedback screen. */
    @Test
    public void unlistedMonitorLeadsToFeedback() throws Exception {
        TestSupport.signIn("13910000004");
        bluetoothOn();
        SingleActivity activity = LaterHome.open();
        LaterHome.home(activity).bluetoothDeviceTitle.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        BluetoothMatchActivity match = Robolectric.buildActivity(BluetoothMatchActivity.class, pick).setup().get();
        // The tip sets a result that home turns into the feedback screen.
        match.bluetothMatchDeviceSupportTip.performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(match).getResultIntent());
        TestSupport.waitUntil("the feedback", () -> activity.getSupportFragmentManager()
                .findFragmentById(activity.containerViewId()) instanceof AddFeedbackFragment);
    }

    /**
     * Compares all three values as one string such as "125/82/65", so a failure shows every field
     * at once.
     */
    private static void assertReading(String sys, String dia, String hr, BpInfoMode reading) {
        assertEquals(sys + "/" + dia + "/" + hr, reading.getSystolic() + "/" + reading.getDiastolic() + "/" + reading.getHeartRate());
    }

    /** Yuwell and both Omron models send the Blood Pressure Measurement: systolic, diastolic and, after the time stamp, the pulse. */
    @Test
    public void bloodPressureMeasurementParsers() {
        // The same frame is parsed under three names, because the device name selects the parser.
        // An RBP-01 name gives null for it, and a frame with a non-hex token gives null rather
        // than an exception.
        String frame = "1E 7D 00 52 00 5F 00 E8 07 05 14 08 1E 00 41 00 01 00 00";
        for (String name : new String[] {"Yuwell BP-YE680A", "BLEsmart_00000335BE", "BLEsmart_0000033BE"}) {
            assertReading("125", "82", "65", BleFunctionBzi.genBpInfoMode(frame, name));
        }
        assertNull(BleFunctionBzi.genBpInfoMode(frame, "RBP-01"));
        assertNull(BleFunctionBzi.genBpInfoMode("1E 7D 00 5G", "Yuwell BP-YE680A"));
    }

    /** The HealForce B07T's frame, and its error frame (255 for a pressure), which gives no reading. */
    @Test
    public void healForceParser() {
        assertReading("118", "76", "70", BleFunctionBzi.genBpInfoMode("55 AA 0E 02 01 00 76 00 4C 00 5E 00 46 00 00 00 1B", "BPM-188"));
        // Replacing either pressure byte with FF (255) makes an error frame, and that yields null.
        assertNull(BleFunctionBzi.genBpInfoMode("55 AA 0E 02 01 00 FF 00 4C 00 5E 00 46 00 00 00 1B", "BPM-188"));
        assertNull(BleFunctionBzi.genBpInfoMode("55 AA 0E 02 01 00 76 00 FF 00 5E 00 46 00 00 00 1B", "BPM-188"));
    }

    /** The YearTown RBP's frame holds the reading from byte 14 on; a shorter frame gives none. */
    @Test
    public void yearTownParser() {
        String frame = "FD FD FC 18 05 14 08 1E 00 00 00 00 00 00 8C 00 5A 00 4B";
        assertReading("140", "90", "75", BleFunctionBzi.genBpInfoMode(frame, "RBP"));
        // 3 × 17 − 1 = 50 characters, since each byte takes two hex digits and a space. This keeps
        // the first 17 of the 19 bytes without a trailing space, so the end of the reading is cut
        // off.
        assertNull(BleFunctionBzi.genBpInfoMode(frame.substring(0, 3 * 17 - 1), "RBP"));
    }
}
