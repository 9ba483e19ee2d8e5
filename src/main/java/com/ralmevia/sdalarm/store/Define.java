/*
 * Network constants; BYTE_REQUEST is the byte ClientSocket sends after connecting, and the box
 * answers it with BYTE_REQUEST and the two device states. A number n goes to the box as n + 128.
 */
package com.ralmevia.sdalarm.store;

public class Define {
	public static final String IP = "192.168.4.1";
	public static final int PORT = 150;
	public static final String SSID = "AlarmNet";

	public static final int BYTE_REQUEST = 0x8B;
	// BYTE_SWITCH, 128 + device id, the wanted state; the box answers with its status.
	public static final int BYTE_SWITCH = 0xA1;
	// BYTE_SET_TIME, day, month (1-12), year - 2000, hour, minute; the box answers with its status.
	public static final int BYTE_SET_TIME = 0xA2;
	// BYTE_SET_SSID, SSID length, SSID, password length, password; the box answers BYTE_SET_SSID
	// and 1 when it takes them, or 0.
	public static final int BYTE_SET_SSID = 0xA4;
	public static final int STATE_ON = 133;
	public static final int STATE_OFF = 132;
}
