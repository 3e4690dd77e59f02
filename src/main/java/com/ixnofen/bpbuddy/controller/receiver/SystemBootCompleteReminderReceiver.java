/*
 * Starts ReminderResetService for every broadcast it receives, without looking at the intent's
 * action or extras.
 */
package com.ixnofen.bpbuddy.controller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnofen.bpbuddy.controller.service.ReminderResetService;

public class SystemBootCompleteReminderReceiver  extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
           context.startService(new Intent( context, ReminderResetService.class ));
    }

}
