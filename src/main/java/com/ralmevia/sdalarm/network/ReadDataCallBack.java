/*
 * Receives each chunk ClientSocket reads, sized to the bytes actually received.
 */
package com.ralmevia.sdalarm.network;

public interface ReadDataCallBack {
	public void onResultData(byte []value);
}
