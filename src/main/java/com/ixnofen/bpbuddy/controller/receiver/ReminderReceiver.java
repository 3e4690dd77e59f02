/*
 * Receives reminder broadcasts and branches on the intent's action: one action restarts the
 * reminder reset service and the other posts a notification. Any other action is ignored.
 */
package com.ixnofen.bpbuddy.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnofen.bpbuddy.controller.service.ReminderResetService;
import com.ixnofen.bpbuddy.utils.NotificationController;

public class ReminderReceiver extends BroadcastReceiver {
    private static final String TAG = "bpbuddy-ReminderReceiver";//$NON-NLS-1$
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	// "reset" starts ReminderResetService; "remind" posts the reminder's title as a notification.
    	if (intent.getAction().equals( "reset" )){//$NON-NLS-1$
    		context.startService(new Intent( context, ReminderResetService.class ));
    	}
    	else if (intent.getAction().equals( "remind" )){//$NON-NLS-1$
    		// getStringExtra yields null when the sender put no "title" extra, and that null is
    		// passed on unchanged.
    		NotificationController.notify(context, intent.getStringExtra("title"));
    	}
    }

}
