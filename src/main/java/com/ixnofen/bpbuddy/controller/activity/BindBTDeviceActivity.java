/*
 * Binds a paired Bluetooth blood pressure device whose name starts with "AND BP". On creation it
 * asks to enable Bluetooth if needed, then picks a matching paired device and shows either its
 * name or a bind button. Binding requests discoverability for 300 seconds and starts
 * ANDMedicalBTService with actionHandler. It also starts a background thread that polls the paired
 * list every 300 ms for up to five minutes, and that thread reports success or failure to
 * actionHandler, which redraws the view. The chosen name lives in cachedDeviceName and is
 * persisted through ANDMedicalBTStateModel, whose stored values are deleted when no match exists.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.model.ANDMedicalBTStateModel;
import com.ixnofen.bpbuddy.service.ANDMedicalBTService;

import java.util.Set;

public class BindBTDeviceActivity extends Activity {
	public static final String TAG = "bpbuddy-BindBTDeviceActivity";
	
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int INTENT_REQUEST_ENABLE_BT = 1;
	private static final int INTENT_DISCOVERABLE_BT = 2;
		
	/**
	 * Values of the "action" int carried by messages that sendActionMessage posts to
	 * actionHandler.
	 */
	private static final int ACTION_WAITING_BIND_SUCCESS = 1;
	private static final int ACTION_WAITING_BIND_FAILED = 2;
	
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * Volatile because the polling thread writes it through chooseBondedDevice while the UI thread
	 * reads it.
	 */
	private volatile String cachedDeviceName;
	
	private ImageView backButton;
	private TextView nameText;
	private Button bindButton;
	
	private ProgressBar waitingProgressBar;
	private TextView waitingProgressText;
	
	/**
	 * Checked by the polling thread on each pass; setting it true makes the thread exit after its
	 * current sleep.
	 */
	private volatile boolean cachedWaitingBindThreadStopFlag;
	private Thread cachedWaitingBindThread;
	
	private OnClickListener onBackButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private OnClickListener onBindButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doBindDevice();
		}
	};
	
	/**
	 * Created on the activity's thread, so the polling thread's results reach the views only
	 * through here; both outcomes simply redraw from cachedDeviceName.
	 */
	private final Handler actionHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			switch(msg.getData().getInt("action")) {
			case ACTION_WAITING_BIND_SUCCESS:
				setContentInfo();
				break;
			case ACTION_WAITING_BIND_FAILED:
				setContentInfo();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(((this.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_LARGE) 
				&& (this.getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		this.setContentView( R.layout.bind_bt_device );
		initCachedValue();
		initTitleView();
		initContentView();
		
		// Null when the device has no Bluetooth, in which case openBluetooth does nothing.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		openBluetooth();
	}
	
	@Override
	protected void onDestroy() {
		// Polling stops first. The service is cancelled only while running, the same state
		// doBindDevice checks before starting it.
		stopWaitingBindThread();
		if(ANDMedicalBTService.getInstance().getState() == ANDMedicalBTService.STATE_RUNNING) {
			ANDMedicalBTService.getInstance().cancel();
		}
		
		super.onDestroy();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the enable request closes the activity, while cancelling discoverability
        // stops polling and restores the normal view.
        switch(resultCode) {
        case Activity.RESULT_CANCELED:
        	switch (requestCode) {
            case INTENT_REQUEST_ENABLE_BT:
            	doBack();
            	break;
            case INTENT_DISCOVERABLE_BT:
            	stopWaitingBindThread();
            	setContentInfo();
            	break;
        	}
        }
        
        // Only the enable request is handled on success: a device is selected now that Bluetooth
        // is on.
        switch (requestCode) {
        case INTENT_REQUEST_ENABLE_BT:
        	if (resultCode == Activity.RESULT_OK) {
        		chooseBondedDevice();
        		setContentInfo();
        	}
        break;
        }
	}
	
	private void initCachedValue() {
		cachedDeviceName = ANDMedicalBTStateModel.getBondedDeviceName(this);
	}
	
	private void initTitleView() {
		backButton = ( ImageView )findViewById( R.id.bind_bt_device_back_image );
		backButton.setOnClickListener( onBackButtonClickListener );
	}
	
	
	private void initContentView() {
		nameText = ( TextView )findViewById( R.id.bind_bt_device_name );
		bindButton = ( Button )findViewById( R.id.bind_bt_device_bind_button );
		
		waitingProgressBar = ( ProgressBar )findViewById(R.id.bind_bt_device_progress_bar);
		waitingProgressText = ( TextView )findViewById(R.id.bind_bt_device_progress_note);
		
		bindButton.setOnClickListener( onBindButtonClickListener );

	}
	
	private void setContentInfo() {
		if(cachedDeviceName!=null) {
			nameText.setText( cachedDeviceName );
			bindButton.setVisibility(View.GONE);
		} else {
			nameText.setText( getResources().getString(R.string.no_device) );
			bindButton.setVisibility(View.VISIBLE);
		}
		waitingProgressBar.setVisibility(View.GONE);
		waitingProgressText.setVisibility(View.GONE);
	}
	
	private void showWaitingProcess() {
		bindButton.setVisibility(View.GONE);
		waitingProgressBar.setVisibility(View.VISIBLE);
		waitingProgressText.setVisibility(View.VISIBLE);
	}
	
	private void doBack() {
		finish();
	}
	
	private void doBindDevice() {
		
		Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// 300 seconds of discoverability, the same span as the polling thread's five-minute limit.
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		startActivityForResult(discoverableIntent, INTENT_DISCOVERABLE_BT);
		
		// Polling starts at once, without waiting for the discoverability dialog to return.
		startWaitingBindThread();
		
		// The service is started only when not already running, so repeated taps do not restart
		// it.
		if(ANDMedicalBTService.getInstance().getState() != ANDMedicalBTService.STATE_RUNNING) {
			ANDMedicalBTService.getInstance().start(this, mBluetoothAdapter, actionHandler);
		}
		showWaitingProcess();
	}
	

	
	private void startWaitingBindThread() {
		// At most one polling thread runs at a time.
		if(cachedWaitingBindThread!=null && cachedWaitingBindThread.isAlive()) {
			return;
		}
		
		// Reset before creating the thread, or an earlier stop would end the new thread right
		// away.
		cachedWaitingBindThreadStopFlag = false;
		cachedWaitingBindThread = new Thread(new Runnable(){
			@Override
			public void run() {
				long startTick = System.currentTimeMillis();
				while(cachedWaitingBindThreadStopFlag == false) {
					try {
						// An interrupt only prints its trace; the loop goes on and rechecks the
						// stop flag.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(cachedWaitingBindThreadStopFlag) {
						break;
					}
					

					// Runs off the UI thread; the method is synchronized so it does not overlap
					// with calls from the UI thread.
					chooseBondedDevice();
					if(cachedDeviceName!=null) {
						sendActionMessage(ACTION_WAITING_BIND_SUCCESS, new Bundle());
						break;
					}

					// stop waiting after five minutes
					if(System.currentTimeMillis() - startTick >= 5*60*1000) {
						break;
					}
				}
				
				// Failure is sent after a timeout or an explicit stop when no device was found; on
				// success the loop has already sent its message.
				if(cachedDeviceName==null) {
					sendActionMessage(ACTION_WAITING_BIND_FAILED, new Bundle());
				}				
			}
		});
		cachedWaitingBindThread.start();
		
	}

	private void stopWaitingBindThread() {
		cachedWaitingBindThreadStopFlag = true;
		// Drops the reference without waiting, so a later startWaitingBindThread creates a new
		// thread even if the old one is still finishing its sleep.
		cachedWaitingBindThread = null;
	}
	
	private void openBluetooth() {
		if(mBluetoothAdapter != null) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableIntent, INTENT_REQUEST_ENABLE_BT);
			} else {
				chooseBondedDevice();
				setContentInfo();
			}
		}
	}
	
	
	/**
	 * When several "AND BP" devices are paired, the previously saved name wins, otherwise the
	 * first match in iteration order; e.g. paired "AND BP-1" and "AND BP-2" with cached "AND BP-2"
	 * picks "AND BP-2".
	 */
	private synchronized void chooseBondedDevice() {
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		// If there are paired devices
		String bondedDeviceName = null;
		
		if (pairedDevices.size() > 0) {
		    // Loop through paired devices
		    for (BluetoothDevice device : pairedDevices) {
		    	//如果存在多台“AND BP”，优先选择上次已绑定的设备或第一个AND BP设备
		    	if( device.getName() != null && device.getName().startsWith("AND BP") ){
		    		if( cachedDeviceName != null && cachedDeviceName.equals(device.getName()) ){//上次绑定的设备
		    			bondedDeviceName = device.getName();
		    			break;
		    		}
		    		else
		    		if( bondedDeviceName == null ){//第一个AND设备
		    			bondedDeviceName = device.getName();
		    		}
		    	}
		    }
		}
		
		// A match is saved; no match clears the cached name and deletes all three stored
		// connection values.
		if(bondedDeviceName!=null) {
			cachedDeviceName = bondedDeviceName;
			ANDMedicalBTStateModel.setBondedDeviceName(this, cachedDeviceName);
		} else {
			cachedDeviceName = null;
			ANDMedicalBTStateModel.deleteIsFirstConnection(this);
			ANDMedicalBTStateModel.deleteLastConnectionPort(this);
			ANDMedicalBTStateModel.deleteBondedDeviceName(this);
		}
	}
	
	private void sendActionMessage(int action, Bundle data) {
		// obtainMessage takes a pooled Message, and the action code rides in the bundle under
		// "action", which handleMessage reads.
		Message message = actionHandler.obtainMessage();
		data.putInt("action", action);
		message.setData(data);
		actionHandler.sendMessage(message);
	}
}
