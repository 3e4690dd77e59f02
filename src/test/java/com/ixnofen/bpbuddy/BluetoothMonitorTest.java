/*
 * Drives the classic-Bluetooth monitor flow through Robolectric's Bluetooth shadows. The bind test
 * adds a bonded "AND BP5123" device after binding starts and checks BindBTDeviceActivity shows and
 * stores it. The other tests start ANDMedicalBTService with a handler that collects posted
 * bundles, take its server socket by reflection, connect a shadow device, and act as the monitor.
 * Bytes written to monitorOut reach the app, and its replies are read from monitorIn. The service
 * is a singleton, so it is cancelled after every test.
 */
package com.ixnofen.bpbuddy;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ixnofen.bpbuddy.controller.activity.BindBTDeviceActivity;
import com.ixnofen.bpbuddy.model.ANDMedicalBTStateModel;
import com.ixnofen.bpbuddy.service.ANDMedicalBTService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classic-Bluetooth A&D monitor: Robolectric's Bluetooth shadows are the adapter and the monitor's
 * connection. Binding finds a bonded "AND BP" device; the service parses the 70-byte reading and answers
 * the configure exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMonitorTest {

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Data bundles of the messages the service posts to the handler set up in connect, in arrival
     * order.
     */
    private final List<Bundle> readings = new ArrayList<>();
    /**
     * The app's end of the socket; the test reads nothing from it and only watches its available
     * count to see when the app has taken a frame.
     */
    private InputStream appIn;
    /**
     * Feeds appIn: whatever is written here is what the app reads from the monitor.
     */
    private OutputStream monitorOut;
    /**
     * Receives what the app writes to the socket, such as acknowledgements and the configure
     * vector.
     */
    private InputStream monitorIn;

    @After
    public void stopService() {
        // Cancelling the shared service instance keeps one test's connection and state from
        // reaching the next.
        ANDMedicalBTService.getInstance().cancel();
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }

    @Test
    public void bindFindsTheNewlyBondedAndBpMonitorAndStoresIt() {
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice headset = device("00:11:22:33:44:01", "Headset");
        // Only a headset is bonded at first, so the screen starts with "No device bound".
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(headset)));
        ActivityController<BindBTDeviceActivity> controller = Robolectric.buildActivity(BindBTDeviceActivity.class).setup();
        Activity bind = controller.get();
        TextView name = bind.findViewById(R.id.bind_bt_device_name);
        assertEquals("No device bound", name.getText().toString());

        bind.findViewById(R.id.bind_bt_device_bind_button).performClick();
        // Pressing bind asks for discoverability and puts the service into its running state.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(bind).getNextStartedActivity().getAction());
        assertEquals(ANDMedicalBTService.STATE_RUNNING, ANDMedicalBTService.getInstance().getState());

        // The monitor becomes bonded only after binding started; the screen must notice it by
        // itself and pick it over the headset.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(headset, device("00:11:22:33:44:02", "AND BP5123"))));
        TestSupport.waitUntil("the monitor's name", () -> name.getText().toString().equals("AND BP5123"));
        assertEquals("AND BP5123", ANDMedicalBTStateModel.getBondedDeviceName(bind));
        // Destroying the screen is expected to stop the service.
        controller.destroy();
        assertEquals(ANDMedicalBTService.STATE_STOP, ANDMedicalBTService.getInstance().getState());
    }

    /** Starts the service with a handler that keeps the posted readings, and connects a monitor. */
    private void connect() throws IOException {
        shadowOf(adapter).setEnabled(true);
        // The callback returns List.add's result, which is true, so every message counts as
        // handled.
        ANDMedicalBTService.getInstance().start(RuntimeEnvironment.getApplication(), adapter,
                new Handler(Looper.getMainLooper(), msg -> readings.add(msg.getData())));
        // The accept thread and its server socket are private fields read by reflection; the field
        // names must match the service's fields or the test fails here.
        Object acceptThread = ReflectionHelpers.getField(ANDMedicalBTService.getInstance(), "acceptThread");
        BluetoothServerSocket server = ReflectionHelpers.getField(acceptThread, "mmServerSocket");
        // deviceConnected makes the shadow server socket accept a connection from this device,
        // returning the socket both ends share.
        BluetoothSocket socket = shadowOf(server).deviceConnected(device("00:11:22:33:44:02", "AND BP5123"));
        appIn = socket.getInputStream();
        monitorOut = shadowOf(socket).getInputStreamFeeder();
        monitorIn = shadowOf(socket).getOutputStreamSink();
    }

    /** Sends one frame and waits until the app has read it, so that frames are not read together. */
    private void send(byte[] frame) throws IOException {
        monitorOut.write(frame);
        monitorOut.flush();
        // An available count of zero on the app's stream shows the app's read has taken this whole
        // frame.
        TestSupport.waitUntil("the frame to be read", () -> available(appIn) == 0);
    }

    private byte[] reply(int length) throws IOException {
        // Waiting until all bytes are buffered lets one read fill the array; the assertion checks
        // that it did.
        TestSupport.waitUntil("the app's reply", () -> available(monitorIn) >= length);
        byte[] b = new byte[length];
        assertEquals(length, monitorIn.read(b));
        return b;
    }

    /**
     * Turns IOException into AssertionError so the stream can be checked inside the waitUntil
     * conditions without a checked exception.
     */
    private static int available(InputStream in) {
        try {
            return in.available();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A 70-byte reading: time at 9-15 (year little-endian), serial at 35-44, then hex ASCII item, sys-dia, dia, pulse. */
    private static byte[] reading(String item, String sysMinusDia, String dia, String pulse) {
        // Worked bytes: 2024 is 0x07E8, so v[9] is 0xE8 and v[10] is 0x07; v[11..15] are month 3,
        // day 15, hour 7, minute 45, second 30. All other bytes outside 35-44 and 60-67 stay zero.
        byte[] v = new byte[70];
        v[9] = (byte) (2024 & 0xff);
        v[10] = (byte) (2024 >> 8);
        byte[] time = {3, 15, 7, 45, 30};
        System.arraycopy(time, 0, v, 11, 5);
        System.arraycopy("5123000042".getBytes(StandardCharsets.US_ASCII), 0, v, 35, 10);
        // The four two-character fields fill bytes 60-67; the last two bytes stay zero.
        System.arraycopy((item + sysMinusDia + dia + pulse).getBytes(StandardCharsets.US_ASCII), 0, v, 60, 8);
        return v;
    }

    @Test
    public void readingIsParsedAndAcknowledged() throws Exception {
        connect();
        send(reading("80", "32", "50", "4a"));
        // PWA2 is the acknowledgement while no PWC1 has been received.
        assertEquals("PWA2", new String(reply(4), StandardCharsets.US_ASCII));
        TestSupport.waitUntil("the reading", () -> readings.size() == 1);
        Bundle r = readings.get(0);
        Calendar when = Calendar.getInstance();
        when.setTimeInMillis(r.getLong("time"));
        // Worked: sys-dia 0x32 = 50 and dia 0x50 = 80 give systolic 130, pulse 0x4a = 74, and the
        // name is "AND BP" followed by the frame's serial 5123000042.
        assertEquals("AND BP5123000042 130/80 74 2024-03-15 07:45:30", String.format("%s %d/%d %d %tF %<tT",
                r.getString("device_name"), r.getInt("systolic"), r.getInt("diastolic"), r.getInt("heart"), when));
    }

    @Test
    public void otherItemsAreDroppedUnacknowledged() throws Exception {
        connect();
        // An item 0x81 frame must get neither a reply nor a bundle; the next frame, item 0x80,
        // gives systolic 0x28 + 0x46 = 40 + 70 = 110.
        send(reading("81", "32", "50", "48"));
        send(reading("80", "28", "46", "40"));
        assertEquals("PWA2", new String(reply(4), StandardCharsets.US_ASCII));
        TestSupport.waitUntil("the reading", () -> !readings.isEmpty());
        // Nothing follows the one 4-byte PWA2, so the 0x81 frame went unacknowledged.
        assertEquals(0, available(monitorIn));
        assertEquals(1, readings.size());
        assertEquals(110, readings.get(0).getInt("systolic"));
    }

    /** PWRQCF gets the 90-byte configure vector (user 1, the phone's date); after PWC1 readings get PWA1. */
    @Test
    public void configureExchangeSetsTheClockAndChangesTheAcknowledgement() throws Exception {
        connect();
        send("PWRQCF".getBytes(StandardCharsets.US_ASCII));
        // Layout checked below: v[62] is the user, v[63..64] the year little-endian, v[65] the
        // month counted from 1, v[66] the day.
        byte[] v = reply(90);
        Calendar now = Calendar.getInstance();
        assertEquals(1, v[62]);
        assertEquals(now.get(Calendar.YEAR), (v[63] & 0xff) | (v[64] & 0xff) << 8);
        assertEquals(now.get(Calendar.MONTH) + 1, v[65]);
        assertEquals(now.get(Calendar.DATE), v[66]);
        // Bytes 0-61 and 70-89 are gathered into one 82-byte array and must all be zero; bytes
        // 67-69 are not checked.
        byte[] rest = new byte[62 + 20];
        System.arraycopy(v, 0, rest, 0, 62);
        System.arraycopy(v, 70, rest, 62, 20);
        assertTrue(Arrays.equals(new byte[82], rest));

        // After PWC1 the acknowledgement of a reading changes from PWA2 to PWA1.
        send("PWC1".getBytes(StandardCharsets.US_ASCII));
        send(reading("80", "32", "50", "48"));
        assertEquals("PWA1", new String(reply(4), StandardCharsets.US_ASCII));
    }
}
