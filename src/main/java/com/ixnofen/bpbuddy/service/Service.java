/*
 * Groups the shared status callback interface used by service classes.
 */
package com.ixnofen.bpbuddy.service;

public class Service {

	public interface IStatus {
		public void onComplete(int action, Object obj);
		public void onProgress(int action, Object obj);
		public void onError(int action, Object obj);
	}
}
