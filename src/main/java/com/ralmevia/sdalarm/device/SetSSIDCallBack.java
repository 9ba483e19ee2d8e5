/*
 * Reports through a single boolean whether an operation succeeded.
 */
package com.ralmevia.sdalarm.device;

public interface SetSSIDCallBack {
	public void onResult(boolean isSuccess);
}
