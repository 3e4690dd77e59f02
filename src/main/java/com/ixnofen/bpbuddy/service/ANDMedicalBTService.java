/*
 * Runs a Bluetooth RFCOMM server that waits for a blood pressure monitor to connect, reads its
 * fixed-length frames and passes each reading to a Handler. start() stores the adapter and
 * handler, then launches an accept thread. Each accepted socket goes through
 * manageConnectedSocket(), which replaces any earlier connection thread. The connection thread
 * answers configure requests with the current time and acknowledges readings. After the first
 * accepted connection the listening channel is saved through ANDMedicalBTStateModel so that later
 * runs listen on the same channel, and cancel() closes both sockets so that the blocking loops in
 * both threads end.
 */
package com.ixnofen.bpbuddy.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixnofen.bpbuddy.model.ANDMedicalBTStateModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.UUID;

public class ANDMedicalBTService {
	
	private static final String NAME = "PWAccessP";
	
	public static final String TAG = "bpbuddy-ANDMedicalBTService";
	
	private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	public static final int STATE_INIT = 1;
	public static final int STATE_RUNNING = 2;
	public static final int STATE_STOP = 3;
	
	private BluetoothAdapter btAdapter;
	private Handler msgHandler;
	
	private AcceptThread acceptThread;
	private ConnectedThread connectedThread;
	
	/**
	 * One of STATE_INIT, STATE_RUNNING or STATE_STOP; after construction only start() and cancel()
	 * write it, both under the instance lock, while getState() reads it without locking.
	 */
	private int state;
	
	/**
	 * Eagerly created single instance, so every caller shares the same threads, adapter and
	 * handler.
	 */
	private static ANDMedicalBTService instance = new ANDMedicalBTService();
	public static ANDMedicalBTService getInstance() {
		return instance;
	}
	
	private ANDMedicalBTService() {
		state = ANDMedicalBTService.STATE_INIT;
	}
	
	public int getState() {
		return state;
	}
	
	/**
	 * A null adapter leaves the service stopped; otherwise it reaches STATE_RUNNING only if a
	 * server socket could be opened or an accept thread already exists.
	 */
	public synchronized void start(Context context, BluetoothAdapter adapter, Handler handler) {
		if (adapter == null) {
			state = ANDMedicalBTService.STATE_STOP;
		} else {
			// The adapter must be stored before the AcceptThread is built, because its constructor
			// opens the server socket through btAdapter.
			btAdapter = adapter;
			msgHandler = handler;
			// When a thread is already accepting, a repeated call only swaps the adapter and
			// handler; a live connection uses the new handler for its next reading because it
			// reads msgHandler each time.
			if (acceptThread == null) {
				acceptThread = new AcceptThread(context);
				// A null server socket means every listen attempt in the constructor failed.
				if (acceptThread.mmServerSocket == null) {
					acceptThread = null;
					state = ANDMedicalBTService.STATE_STOP;
					return;
				}
				acceptThread.start();
			}
			state = ANDMedicalBTService.STATE_RUNNING;
		}
	}
	
	public synchronized void cancel() {
		if (acceptThread != null) {
			// Closing the server socket makes the blocking accept() throw, which ends
			// AcceptThread.run().
			acceptThread.cancel();
		}
		acceptThread = null;
		if (connectedThread != null) {
			connectedThread.cancel();
		}
		connectedThread = null;
		state = ANDMedicalBTService.STATE_STOP;
	}
	
	/**
	 * Synchronized with cancel(), so a socket accepted while cancel() runs is either closed here
	 * or handed over before cancel() closes it.
	 */
	private synchronized void manageConnectedSocket(BluetoothSocket socket){
		if (acceptThread != Thread.currentThread()) {
			// The service was cancelled while this connection was being accepted.
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		// Only one connection is kept: the previous socket is closed so that its read loop ends.
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectedThread = new ConnectedThread(socket);
		connectedThread.start();
	}
	
	private class AcceptThread extends Thread {
		private final BluetoothServerSocket mmServerSocket;
		private boolean isFirstConnection;
		private int lastConnectionPort;
		private Context context;
		
		public AcceptThread(Context content) {
			context = content;
			BluetoothServerSocket tmp = null;
			try {
				isFirstConnection = ANDMedicalBTStateModel.isFirstConnection(context);
				lastConnectionPort = ANDMedicalBTStateModel.getLastConnectionPort(context);
				// A fresh service record is registered on the first run, or when no usable channel
				// was saved.
				if (isFirstConnection == true || lastConnectionPort < 0) {
					tmp = btAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID);
					// Yields -1 if the reflective lookup fails; that value is still saved after
					// the first accept, so the next start() takes this branch again.
					lastConnectionPort = getBluetoothListeningPort(tmp);
				} else {
					// Listen again on the port remembered from the first connection.
					Method m;
					try {
						// Looked up by reflection because the method is not public API; on any
						// failure tmp stays null and start() reports STATE_STOP.
						m = btAdapter.getClass().getMethod("listenUsingRfcommOn", new Class[] {int.class});
						tmp = (BluetoothServerSocket) m.invoke(btAdapter, lastConnectionPort);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			mmServerSocket = tmp;
		}
		
		public void run() {
			BluetoothSocket socket = null;
			// The loop keeps accepting, so a new connection replaces the current one through
			// manageConnectedSocket().
			while(mmServerSocket != null) {
				try {
					Log.i(TAG, "waiting for accept a socket.");
					socket = mmServerSocket.accept();
					// The channel is saved only once the first client actually connects, so a
					// failed first run leaves the flag set.
					if(isFirstConnection) {
						ANDMedicalBTStateModel.setIsFirstConnection(context, false);
						ANDMedicalBTStateModel.setLastConnectionPort(context, lastConnectionPort);
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
				if (socket != null) {
					Log.i(TAG, "manage an accepted socket.");
					manageConnectedSocket(socket);
				}
			}
		}
		
		public void cancel() {
			if (mmServerSocket == null) {
				return;
			}
			try {
				mmServerSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		/**
		 * Number of bytes gathered so far into the 70-byte frame buffer in run().
		 */
		private int cachedLength;
		/**
		 * Set once the device confirms the configuration; it decides which acknowledgement follows
		 * a reading.
		 */
		private boolean configureSet;
		
		public ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			try {
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mmInStream = tmpIn;
			mmOutStream = tmpOut;
			cachedLength = 0;
			configureSet = false;
		}
		
		/**
		 * Reads are gathered into vec. The frame kind is chosen only by the total length so far:
		 * 70 bytes for a reading, 6 for a configure request, 4 for a configure reply. The buffer
		 * is reset after 70 bytes, after a matching 6- or 4-byte frame, or when a chunk would
		 * overrun it.
		 */
		public void run() {
			byte[] buffer = new byte[1024];
			byte[] vec = new byte[70];
			int bytes;
			while (true) {
				try {
					bytes = mmInStream.read(buffer);
					// A chunk that would overrun the frame buffer drops what was cached, e.g. 66
					// cached plus 8 new gives 74 > 70, so the 8 bytes land at offset 0.
					if (cachedLength + bytes > vec.length) {
						cachedLength = 0;
					}
					copyByteVector(buffer, bytes, vec, cachedLength);
					cachedLength += bytes;
					
					Log.w(TAG, TAG + " length: " + cachedLength);
					
					if (cachedLength == 70) {
						/*
						 * Data vector received.
						 * Send confirm message: PWA2 while the configuration
						 * is not yet set, PWA1 otherwise.
						 */
						if (dumpDataVector(vec)) {
							if (configureSet == false) {
								// PWA2 is sent until a PWC1 reply has been seen on this
								// connection.
								write("PWA2".getBytes());
							} else {
								write("PWA1".getBytes());
							}
						}
						// The buffer is reset after 70 bytes even when the item is not accepted,
						// in which case no acknowledgement is written.
						cachedLength = 0;
					} else if (cachedLength == 6){
						/*
						 * Configure mode request received. Send configure vector.
						 */
						if(dumpConfigureModeVector(vec)){
							write(getConfigureVector());
							cachedLength = 0;
						}
					} else if (cachedLength == 4){
						/*
						 * Get configure set information from device.
						 */
						if(dumpConfigureBackVector(vec)){
							configureSet = true;
							cachedLength = 0;
						}
					}
				} catch (IOException e) {
					break;
				}
			}
		}
		
		/**
		 * Builds a 90-byte reply that is zero except the user number at offset 62 and the local
		 * time at offsets 63 to 69, with a two-byte year.
		 */
		private byte[] getConfigureVector(){
			int i;
			byte[] vec = new byte[90];
			for(i=0; i<62; ++i){
				vec[i] = new Integer(0).byteValue();
			}
			/*
			 * User number.
			 */
			vec[62] = new Integer(1).byteValue();
			
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar months start at 0, so 1 is added to send month numbers 1 to 12.
			int mon = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int sec = calendar.get(Calendar.SECOND);

			setIntToLittleEndianByteVector(vec, 63, 2, year);
			setIntToLittleEndianByteVector(vec, 65, 1, mon);
			setIntToLittleEndianByteVector(vec, 66, 1, day);
			setIntToLittleEndianByteVector(vec, 67, 1, hour);
			setIntToLittleEndianByteVector(vec, 68, 1, min);
			setIntToLittleEndianByteVector(vec, 69, 1, sec);
			
			for(i=70; i<90; ++i){
				vec[i] = new Integer(0).byteValue();
			}
			return vec;
		}
		
		/**
		 * Writes the low byte at start, e.g. count 2 and value 515: vec[start+1] = 515/256 = 2,
		 * then vec[start] = 515%256 = 3.
		 */
		private void setIntToLittleEndianByteVector(byte[] vec, int start, int count, int value){
			int i;
			int exp = 1;
			for(i=0; i<count-1; ++i){
				exp *= 256;
			}
			for(i=0; i<count; ++i){
				vec[start+count-1-i] = new Integer(value / exp).byteValue();
				value = value % exp;
				exp = exp / 256;
			}
		}
		
		private void copyByteVector(byte[] src, int size, byte[] dest, int begin){
			int i;
			// Copies nothing when the source is shorter than size or the chunk would pass the end
			// of dest.
			if(src.length >= size && dest.length >= begin+size){
				for(i=0; i<size; ++i){
					dest[begin+i] = src[i];
				}
			}
		}
		
		/**
		 * Bytes are read as 0 to 255 and the first is the lowest, e.g. 0x03, 0x02 gives 3 + (2 <<
		 * 8) = 515.
		 */
		private int byteVectorToLittleEndianInt(byte[] vec, int begin, int count){
			int i;
			int value = vec[begin];
			if(value < 0){
				value += 0x100;
			}
			for(i=1; i<count; ++i){ //little endian
				int temp = vec[begin+i];
				if(temp < 0){
					temp += 0x100;
				}
				value += (temp << (i*8));
			}
			return value;
		}
		
		private String byteVectorToString(byte[] vec, int begin, int count){
			int i;
			char[] charVec = new char[count];
			for(i=0; i<count; ++i){
				charVec[i] = (char)(vec[begin+i]);
			}
			return String.copyValueOf(charVec);
		}
		
		/**
		 * Parses hexadecimal text, e.g. "7A" gives 7*16 + 10 = 122; a character that is not a hex
		 * digit adds 0 but still shifts by 16.
		 */
		private int asciiStringToInt(String string){
			int i, j;
			int value = 0;
			String ascii = string.toUpperCase();
			for(i=0; i<ascii.length(); ++i){
				value = value * 16;
				for(j=0; j<16; ++j){
					if(String.valueOf(ascii.charAt(i)).equals(ANDMedicalBTService.ASCII_VECTOR[j])){
						value += j;
						break;
					}
				}
			}
			return value;
		}
		
		private boolean dumpConfigureBackVector(byte[] vec){
			boolean result = false;
			int begin = 0;
			String str = byteVectorToString(vec, begin, 4);
			Log.w(TAG, TAG + " configureBack: " + str);
			// The device confirms the sent configuration with the 4-byte text PWC1.
			if(str.equals("PWC1")){
				result = true;
			}
			return result;
		}
		
		private boolean dumpConfigureModeVector(byte[] vec){
			boolean result = false;
			int begin = 0;
			String str = byteVectorToString(vec, begin, 6);
			Log.w(TAG, TAG + " configureMode: " + str);
			if(str.equals("PWRQCF")){
				result = true;
			}
			return result;
		}
		
		/**
		 * Reads time bytes at offsets 9 to 15, the serial text at 35 to 44 and four two-character
		 * hex fields at 60 to 67, then posts the reading only when the item field is "80".
		 */
		private boolean dumpDataVector(byte[] vec){
			boolean result = false;
			int begin = 0;
			int headerLow = byteVectorToLittleEndianInt(vec, begin, 2);
			begin += 2;
			int headerHigh = byteVectorToLittleEndianInt(vec, begin, 4);
			begin = 9;
			int year = byteVectorToLittleEndianInt(vec, begin, 2);
			begin += 2;
			int mon = byteVectorToLittleEndianInt(vec, begin, 1);
			begin += 1;
			int day = byteVectorToLittleEndianInt(vec, begin, 1);
			begin += 1;
			int hour = byteVectorToLittleEndianInt(vec, begin, 1);
			begin += 1;
			int min = byteVectorToLittleEndianInt(vec, begin, 1);
			begin += 1;
			int sec = byteVectorToLittleEndianInt(vec, begin, 1);
			
			begin = 35;
			String serialNumber = byteVectorToString(vec, begin, 10);
			
			begin = 60;
			String dataItemNumberStr = byteVectorToString(vec, begin, 2);
			begin += 2;
			String systolicPressureStr = byteVectorToString(vec, begin, 2);
			begin += 2;
			String diastolicPressureStr = byteVectorToString(vec, begin, 2);
			begin += 2;
			String pulseStr = byteVectorToString(vec, begin, 2);
			
			int diastolicPressure = asciiStringToInt(diastolicPressureStr);
			// The systolic field holds its difference from diastolic, e.g. "50" gives 80 and "28"
			// gives 40, so systolic is 120.
			int systolicPressure = asciiStringToInt(systolicPressureStr) + diastolicPressure;
			int pulse = asciiStringToInt(pulseStr);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			// The frame carries months 1 to 12, and Calendar wants 0 to 11.
			calendar.set(Calendar.MONTH, mon - 1);
			calendar.set(Calendar.DATE, day);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, min);
			calendar.set(Calendar.SECOND, sec);
			// Milliseconds are cleared so the posted time depends only on the frame.
			calendar.set(Calendar.MILLISECOND, 0);
			String deviceName = "AND BP" + serialNumber;
			
			if(dataItemNumberStr.equals("80")){
				Message msg = msgHandler.obtainMessage();
				Bundle bundle = new Bundle();
				// Action code 2 marks a new reading for the receiving handler.
				bundle.putInt("action", 2);
				bundle.putString("device_name", deviceName);
				bundle.putLong("time", calendar.getTimeInMillis());
				bundle.putInt("systolic", systolicPressure);
				bundle.putInt("diastolic", diastolicPressure);
				bundle.putInt("heart", pulse);
				msg.setData(bundle);
				msgHandler.sendMessage(msg);
				result = true;
			}
			return result;
		}
		
		public void write(byte[] buffer) {
			try {
				mmOutStream.write(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the private mSocket and mPort fields by reflection to find the channel a server socket
	 * listens on, returning -1 on any failure.
	 */
	private int getBluetoothListeningPort(BluetoothServerSocket serverSocket) {
		int port = -1;
		try {
			Field btSocketFiled = BluetoothServerSocket.class.getDeclaredField("mSocket");
	        btSocketFiled.setAccessible(true);
	        BluetoothSocket btSocket = (BluetoothSocket) btSocketFiled.get(serverSocket);
	        Field socketPort = BluetoothSocket.class.getDeclaredField("mPort");
	        socketPort.setAccessible(true);
	        port = (Integer) socketPort.get(btSocket);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return port;
	}
	
	/**
	 * Hex digits in value order, so a digit's index is its value in asciiStringToInt().
	 */
	private static final String[] ASCII_VECTOR = new String[]{"0",
																"1",
																"2",
																"3",
																"4",
																"5",
																"6",
																"7",
																"8",
																"9",
																"A",
																"B",
																"C",
																"D",
																"E",
																"F"};
}
