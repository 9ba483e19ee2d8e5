package com.ralmevia.sdalarm;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.sdalarm.activity.DeviceActivity;
import com.ralmevia.sdalarm.activity.DeviceTabActivity;
import com.ralmevia.sdalarm.network.ClientSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;

/** The Remote tab against the box's stand-in: states, switching, time, connection life. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest extends AppTest {
    private DeviceTabActivity tabs;
    private DeviceActivity remote;

    @Before
    public void open() throws Exception {
        startBox();
        saveNetwork("AlarmNet", "12345678");
    }

    private void openRemote() throws Exception {
        tabs = openTabs();
        remote = tabs.deviceActivity;
        waitFor(() -> boxSaid("status request"));
    }

    private String status(int idDevice) {
        LinearLayout rows = remote.findViewById(R.id.layoutDevice);
        return ((TextView) rows.getChildAt(idDevice).findViewById(R.id.txtStatus)).getText().toString();
    }

    @Test
    public void remoteJoinsTheSavedNetworkAndShowsTheBoxStates() throws Exception {
        // Talks to the box directly on port 150 before the app connects: it writes a three-byte
        // command and reads the three-byte reply. The box's state therefore already differs when
        // the app first asks, and the asserts show it leaves row 1 On and row 0 Off.
        try (Socket socket = new Socket("127.0.0.1", 150)) {
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{(byte) 0xA1, (byte) 129, (byte) 133});
            socket.getInputStream().read(new byte[3]);
        }
        openRemote();
        waitFor(() -> status(1).equals("On"));
        assertEquals("Off", status(0));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Robolectric's WifiManager keeps the added configuration, so its SSID shows the quotes
        // restartConnect wraps around the saved name.
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"AlarmNet\"", joined.SSID);
    }

    @Test
    public void tappingAStateButtonSwitchesTheDeviceOnTheBoxOnce() throws Exception {
        openRemote();
        LinearLayout rows = remote.findViewById(R.id.layoutDevice);
        // The first tap sends a switch command and clears allowRequest, and it stays clear until
        // the box's answer is handled on the main looper.
        rows.getChildAt(0).findViewById(R.id.btnState).performClick();
        // The box's answer has not been handled yet, so this second tap sends nothing.
        rows.getChildAt(0).findViewById(R.id.btnState).performClick();
        waitFor(() -> status(0).equals("On"));
        assertTrue(boxSaid("switch device 1 ON"));
        assertEquals("Off", status(1));
        // Counting every "switch device" line catches a second command even if it asked for the
        // same state.
        assertEquals(1, boxLinesWith("switch device"));
    }

    @Test
    public void enteringTheScheduleTabSendsTheTime() throws Exception {
        openRemote();
        // Opening tab 1 makes the app send the phone's time. The box logs the date as dd/MM/yyyy,
        // which is matched against today's date formatted the same way.
        tab(tabs, 1);
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        waitFor(() -> boxSaid("set time " + today));
    }

    @Test
    public void reconnectsOnALaterResumeAndDisconnectsWhenDestroyed() throws Exception {
        openRemote();
        ClientSocket first = remote.clientSocket;
        // Pausing and resuming the host makes the Remote tab build a new ClientSocket, and the old
        // one must then report that it is not connected.
        tabsController.pause().resume();
        assertNotSame(first, remote.clientSocket);
        assertFalse(first.getIsConnected());
        waitFor(() -> remote.clientSocket.getIsConnected());
        ClientSocket second = remote.clientSocket;
        // Destroying the host must close the current socket. tabsController is cleared so that
        // stopBox does not tear down the same host a second time.
        tabsController.pause().stop().destroy();
        tabsController = null;
        assertFalse(second.getIsConnected());
    }

    @Test
    public void hexStringGivesOneByteForEachTwoDigits() {
        // Each pair of hex digits becomes one byte, in either letter case: "1f" gives 0x1F, and
        // "8B" gives 0x8B, which is negative as a Java byte.
        assertArrayEquals(new byte[]{0x0A, 0x1F, (byte) 0x8B}, ClientSocket.hexStringToByteArray("0A1f8B"));
    }

    @Test
    public void aBurstLongerThanOneReadArrivesWhole() throws Exception {
        AtomicInteger received = new AtomicInteger();
        try (ServerSocket box = new ServerSocket(0)) {
            // The callback adds up each chunk's length, so however the 1500 bytes are split across
            // reads, the total must come to 1500.
            ClientSocket client = new ClientSocket(null, "127.0.0.1", box.getLocalPort(),
                    bytes -> received.addAndGet(bytes.length));
            client.start();
            try (Socket phone = box.accept()) {
                // Closing the accepted socket after the write ends the stream the client reads.
                // join then waits at most five seconds for the client thread.
                phone.getOutputStream().write(new byte[1500]);
            }
            client.join(5000);
        }
        assertEquals(1500, received.get());
    }
}
