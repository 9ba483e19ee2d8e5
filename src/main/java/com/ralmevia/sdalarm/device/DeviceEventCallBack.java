/*
 * Callback that receives the DeviceItem whose state button was tapped.
 */
package com.ralmevia.sdalarm.device;

public interface DeviceEventCallBack {
 void onClick(DeviceItem device);
}
