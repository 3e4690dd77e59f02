/*
 * Callback through which a finished task hands back its result.
 */
package com.ixnofen.bpbuddy.asynctask;

public interface OnTaskFinishedListener {

	void onNotifyResult(Object result);
}
