package com.ralmevia.sdalarm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.device.DeviceEventCallBack;
import com.ralmevia.sdalarm.device.DeviceItem;
import com.ralmevia.sdalarm.device.SetSSIDCallBack;
import com.ralmevia.sdalarm.network.ClientSendData;
import com.ralmevia.sdalarm.network.ClientSocket;
import com.ralmevia.sdalarm.network.ReadDataCallBack;
import com.ralmevia.sdalarm.store.Define;
import com.ralmevia.sdalarm.store.StoreLocal;

import java.util.Calendar;

/**
 * Remote tab: the two device rows, and the connection to the box that the other tabs send
 * through. A command goes out only while the application's allowRequest is true; sending clears
 * it and any answer from the box sets it back.
 */
public class DeviceActivity extends SDAlarmActivity implements DeviceEventCallBack {
    public ClientSocket clientSocket = null;
    private DeviceItem deviceItems[] = new DeviceItem[2];
    private SetSSIDCallBack setSSIDCallBack = null;
    private ProgressDialog progressDialog = null;

    // Created on the UI thread, so the answers that the socket's thread reads are handled there.
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            readData((byte[]) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device);
        LinearLayout layoutDevice = (LinearLayout) findViewById(R.id.layoutDevice);
        for (int i = 0; i < deviceItems.length; i++) {
            deviceItems[i] = new DeviceItem(this, this, i);
            layoutDevice.addView(deviceItems[i]);
        }
        if (getParent() instanceof DeviceTabActivity) {
            ((DeviceTabActivity) getParent()).deviceActivity = this;
        }
        restartConnect();
    }

    /**
     * Closes an open connection, joins the saved network and connects to the box again, at
     * Define.IP unless the system property sdalarm.ip names another address.
     */
    public void restartConnect() {
        disconnect();
        String ssid = StoreLocal.getStringValue(this, KEY_LOCAL_SSID, KEY_SSID);
        String password = StoreLocal.getStringValue(this, KEY_LOCAL_PASSWORD, KEY_PASSWORD);
        if (ssid != null && password != null) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            config.preSharedKey = "\"" + password + "\"";
            wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
        }
        // No answer is owed on a new connection.
        getAplication().allowRequest = true;
        clientSocket = new ClientSocket(getAplication(), System.getProperty("sdalarm.ip", Define.IP),
                Define.PORT, new ReadDataCallBack() {
            @Override
            public void onResultData(byte[] value) {
                mHandler.obtainMessage(0, value).sendToTarget();
            }
        });
        clientSocket.start();
    }

    public void disconnect() {
        if (clientSocket != null) {
            clientSocket.closeSocket();
            clientSocket = null;
        }
    }

    /**
     * Reads the box's answers, several of which may come in one chunk: a status (BYTE_REQUEST and
     * the two states) sets the rows and closes the schedule wait dialog; an SSID answer goes to
     * the pending SetSSIDCallBack.
     */
    private void readData(byte[] value) {
        getAplication().allowRequest = true;
        for (int i = 0; i < value.length; i++) {
            int command = value[i] & 0xFF;
            if (command == Define.BYTE_REQUEST && i + deviceItems.length < value.length) {
                for (int id = 0; id < deviceItems.length; id++) {
                    deviceItems[id].setIsOn((value[++i] & 0xFF) == Define.STATE_ON);
                    deviceItems[id].changeState();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } else if (command == Define.BYTE_SET_SSID && i + 1 < value.length) {
                boolean isSuccess = value[++i] == 1;
                if (setSSIDCallBack != null) {
                    setSSIDCallBack.onResult(isSuccess);
                    setSSIDCallBack = null;
                }
            }
        }
    }

    private void send(byte[] bytes) {
        if (clientSocket != null && getAplication().allowRequest) {
            ClientSendData.sendBytes(getAplication(), clientSocket.getClient(), bytes);
        }
    }

    /**
     * A tap on a row's state button asks the box for the other state; the row changes when the
     * box answers.
     */
    @Override
    public void onClick(DeviceItem device) {
        send(new byte[]{(byte) Define.BYTE_SWITCH, (byte) (device.idDevice + 128),
                (byte) (device.isOn() ? Define.STATE_OFF : Define.STATE_ON)});
    }

    public void setTime() {
        Calendar c = Calendar.getInstance();
        send(new byte[]{(byte) Define.BYTE_SET_TIME, (byte) (c.get(Calendar.DAY_OF_MONTH) + 128),
                (byte) (c.get(Calendar.MONTH) + 1 + 128), (byte) (c.get(Calendar.YEAR) - 2000 + 128),
                (byte) (c.get(Calendar.HOUR_OF_DAY) + 128), (byte) (c.get(Calendar.MINUTE) + 128)});
    }

    public void setSSID(String ssid, String password, SetSSIDCallBack callBack) {
        byte[] s = ssid.getBytes();
        byte[] p = password.getBytes();
        byte[] data = new byte[3 + s.length + p.length];
        data[0] = (byte) Define.BYTE_SET_SSID;
        data[1] = (byte) s.length;
        System.arraycopy(s, 0, data, 2, s.length);
        data[2 + s.length] = (byte) p.length;
        System.arraycopy(p, 0, data, 3 + s.length, p.length);
        setSSIDCallBack = callBack;
        send(data);
    }

    /**
     * Shows a wait dialog while the schedules go to the box; its status answer closes it.
     */
    public void showDialogScheduler() {
        progressDialog = ProgressDialog.show(this, "", "Sending the schedules...", true);
    }
}
