/*
 * Writes a raw byte array to a socket and, when an application object is given, clears its
 * allowRequest flag once the write returns without an exception.
 */
package com.ralmevia.sdalarm.network;

import com.ralmevia.sdalarm.SDAlarmAplication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class ClientSendData {
	public static void sendBytes(SDAlarmAplication app, Socket client, byte[] bytes) {
		// A null socket makes the call do nothing.
		if (client != null) {
			try {
				OutputStream output = client.getOutputStream();
				DataOutputStream d = new DataOutputStream(output);
				d.write(bytes, 0, bytes.length);
				if (app != null) {
					app.allowRequest = false;
				}
			} catch (IOException e) {
			}
		}
	}
}
