/*
 * Runs one client connection on its own thread: run() opens the socket, sends the single request
 * byte, then loops reading chunks and handing each to the ReadDataCallBack. The loop lasts while
 * connected is true. closeSocket() clears that flag and is called on a connect failure or on any
 * read error. getClient() exposes the socket, which ClientSendData can write to.
 */
package com.ralmevia.sdalarm.network;

import com.ralmevia.sdalarm.SDAlarmAplication;
import com.ralmevia.sdalarm.store.Define;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class ClientSocket extends Thread {
	private Socket socket = null;
	private String ip;
	private int port;
	private ReadDataCallBack callBack = null;
	private BufferedReader input = null;
	private boolean connected;
	private SDAlarmAplication sdAlarmAplication;

	public ClientSocket(SDAlarmAplication sdAlarmAplication,
			String dstAddress, int dstPort, ReadDataCallBack callBack) {
		this.sdAlarmAplication = sdAlarmAplication;
		this.ip = dstAddress;
		this.port = dstPort;
		this.callBack = callBack;
	}

	/**
	 * Wraps a socket opened elsewhere; no address or callback is kept.
	 */
	public ClientSocket(SDAlarmAplication sdAlarmAplication, Socket socket,
			boolean connected) {
		this.sdAlarmAplication = sdAlarmAplication;
		this.socket = socket;
		this.connected = connected;
	}

	public Socket getClient() {
		return socket;
	}

	public boolean getIsConnected() {
		return connected;
	}

	public void run() {
		DataInputStream input = null;
		try {
			socket = new Socket(ip, port);
			connected = true;
			// One buffered stream for the whole connection, so bytes read ahead are kept.
			input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));

			// Send the request byte once connected
			byte[] buffers = new byte[] { (byte) Define.BYTE_REQUEST };

			// The null application leaves allowRequest untouched for this first byte.
			ClientSendData.sendBytes(null, socket,buffers);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			closeSocket();
		} catch (IOException e) {
			closeSocket();
		}
		// After a failed connect, connected is already false, so the loop is skipped.
		while (connected) {
			try {
				if (input != null) {
					byte[] buffer = new byte[1024];
					// At end of stream read returns -1, the array allocation below throws, and the
					// catch closes the socket, which ends the loop.
					int length = input.read(buffer, 0, buffer.length);
					byte[] bytes = new byte[length];
					for (int i = 0; i < length; i++) {
						bytes[i] = buffer[i];
					}
					if (callBack != null) {
						callBack.onResultData(bytes);
					}
				}
			} catch (Exception e) {
				closeSocket();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Two hex digits make each byte, so the length must be even: "0A1F" gives {0x0A, 0x1F}.
	 */
	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
		connected = false;
	}
}
