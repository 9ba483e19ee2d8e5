/*
 * Network constants; BYTE_REQUEST is the byte ClientSocket sends after connecting.
 */
package com.ralmevia.sdalarm.store;

public class Define {
	public static final String IP = "192.168.4.1";
	public static final int PORT = 150;
	public static final String SSID = "AlarmNet";

	public static final int BYTE_REQUEST = 0x8B;
}
