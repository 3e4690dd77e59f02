/*
 * Runs a worker thread that loops every 300 ms while the service lives. onCreate builds the thread
 * and the first onStart starts it. onDestroy sets the exit state and closes the shared
 * MainDBAdapter. When the loop sees the exit state, the thread calls stopSelf and ends. Each ready
 * pass calls doReady, whose body is empty.
 */
package com.ixnofen.bpbuddy.controller.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixnofen.bpbuddy.db.adapter.MainDBAdapter;

public class MakeWeekReportService extends Service {

    private final static String TAG = "bpbuddy-MakeWeekReportService";// $NON-NLS-1$

    private MakeWeekReportThread makeWeekReportThread;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        initThread();
    }

    @Override
    public void onDestroy() {
        // The loop reads the volatile state on its next pass, so the thread leaves within about
        // one 300 ms sleep.
        makeWeekReportThread.setState(MakeWeekReportThread.STATE_EXIT);
        MainDBAdapter.close();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A Thread may be started only once; its state leaves NEW as soon as start() returns.
        if (makeWeekReportThread.getState() == Thread.State.NEW) {
            makeWeekReportThread.start();
        }
    }

    private void initThread() {
        makeWeekReportThread = new MakeWeekReportThread(this);
    }

    private class MakeWeekReportThread extends Thread {

        /**
         * Set to true when run begins and not reset when the loop ends.
         */
        private boolean isRunning;

        private volatile int state;

        private static final int STATE_READY = 1;
        private static final int STATE_EXIT = 2;

        private Context context;
        private Service service;

        public MakeWeekReportThread(Context aContext) {
            context = aContext;
            // The cast needs the context to be a Service; initThread passes the enclosing service
            // itself.
            service = (Service) context;

            state = STATE_READY;
            isRunning = false;
        }

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        public void run() {
            isRunning = true;
            while (true) {
                switch (state) {
                case STATE_READY:
                    doReady();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case STATE_EXIT:
                    doExit();
                    return;
                // Any state other than ready or exit also stops the service and ends the thread.
                default:
                    doUnknown();
                    return;
                }
            }
        }

        private void setState(int aNewState) {
            state = aNewState;
        }

        private void doReady() {

        }

        private void doExit() {
            service.stopSelf();
        }

        private void doUnknown() {
            service.stopSelf();
        }
    }

}
