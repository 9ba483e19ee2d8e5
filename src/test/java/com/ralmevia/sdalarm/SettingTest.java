/*
 * Drives the Setting tab, index 2 of the device tabs. It checks that the saved network fills the
 * fields, and that Save stores both fields but switches to the first tab with a new connection
 * only when neither is empty. It also checks that the Change SSID popup validates its fields
 * before sending them to the box. A pair is saved and shown only after the box accepts it. Errors
 * come as a popup whose description is read and then dismissed.
 */
package com.ralmevia.sdalarm;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmevia.sdalarm.activity.DeviceTabActivity;
import com.ralmevia.sdalarm.activity.SDAlarmActivity;
import com.ralmevia.sdalarm.activity.SettingActivity;
import com.ralmevia.sdalarm.network.ClientSocket;
import com.ralmevia.sdalarm.store.StoreLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** The Setting tab: the saved network, Save, and Change SSID against the box's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {
    private DeviceTabActivity tabs;
    private SettingActivity setting;

    private void openSetting() {
        tabs = openTabs();
        setting = tab(tabs, 2);
    }

    /**
     * Fills the popup's three fields and presses OK, so each call is one submission; the same
     * popup is reused across calls.
     */
    private static void type(Dialog popup, String ssid, String password, String verify) {
        ((EditText) popup.findViewById(R.id.txtSSID)).setText(ssid);
        ((EditText) popup.findViewById(R.id.txtPassword)).setText(password);
        ((EditText) popup.findViewById(R.id.txtVerifyPassword)).setText(verify);
        popup.findViewById(R.id.btnOk).performClick();
    }

    private String field(int id) {
        return ((EditText) setting.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the key was never written.
     */
    private String saved(String keyLocal, String key) {
        return StoreLocal.getStringValue(setting, keyLocal, key);
    }

    /** Opens Setting connected to the box's stand-in, then the Change SSID popup. */
    private Dialog changeSsidPopup() throws Exception {
        // Waiting for the box's status request makes sure the connection is up before the popup
        // sends anything.
        startBox();
        openSetting();
        waitFor(() -> boxSaid("status request"));
        click(setting.getWindow().getDecorView(), "Change SSID");
        return ShadowDialog.getLatestDialog();
    }

    /** The error popup's text, after which it is closed. */
    private static String error() {
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        String text = ((TextView) error.findViewById(R.id.txtDesc)).getText().toString();
        error.findViewById(R.id.btnOk).performClick();
        return text;
    }

    @Test
    public void settingShowsTheSavedNetworkAndSaveStoresItThenSwitchesToRemoteAndReconnects() throws Exception {
        startBox();
        saveNetwork("AlarmNet", "12345678");
        openSetting();
        assertEquals("AlarmNet", field(R.id.txtSSID));
        assertEquals("12345678", field(R.id.txtPassword));
        waitFor(() -> boxSaid("status request"));
        // Kept to check that Save replaces the connection object.
        ClientSocket before = tabs.deviceActivity.clientSocket;

        ((EditText) setting.findViewById(R.id.txtSSID)).setText("HomeBox");
        ((EditText) setting.findViewById(R.id.txtPassword)).setText("abcdefgh");
        click(setting.getWindow().getDecorView(), "Save");
        assertEquals("HomeBox", saved(SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID));
        assertEquals("abcdefgh", saved(SDAlarmActivity.KEY_LOCAL_PASSWORD, SDAlarmActivity.KEY_PASSWORD));
        // A full Save returns to the first tab and opens a new ClientSocket, and the box then logs
        // a second status request.
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        assertNotSame(before, tabs.deviceActivity.clientSocket);
        waitFor(() -> boxLinesWith("status request") == 2);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Android stores configured SSIDs wrapped in double quotes.
        assertTrue(wifi.getConfiguredNetworks().stream().anyMatch(network -> network.SSID.equals("\"HomeBox\"")));
    }

    @Test
    public void saveWithAnEmptyFieldStoresItButStaysOnSetting() {
        openSetting();
        // With the password left empty, the SSID is still stored, but the tab and the connection
        // object stay as they were.
        ClientSocket before = tabs.deviceActivity.clientSocket;
        ((EditText) setting.findViewById(R.id.txtSSID)).setText("HomeBox");
        click(setting.getWindow().getDecorView(), "Save");
        assertEquals("HomeBox", saved(SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID));
        assertEquals("", saved(SDAlarmActivity.KEY_LOCAL_PASSWORD, SDAlarmActivity.KEY_PASSWORD));
        assertEquals(2, tabs.getTabHost().getCurrentTab());
        assertSame(before, tabs.deviceActivity.clientSocket);
    }

    @Test
    public void changeSsidSendsAValidPairAndSavesAndShowsItWhenTheBoxTakesIt() throws Exception {
        Dialog popup = changeSsidPopup();
        // A 6-character SSID and a matching 9-character password fit the box's 4–32 and 8–63
        // limits. The box answers accepted, and the field and storage update.
        type(popup, "NewBox", "password1", "password1");
        waitFor(() -> !popup.isShowing());
        assertTrue(boxSaid("set SSID \"NewBox\" with a password of 9 characters: accepted"));
        assertEquals("NewBox", field(R.id.txtSSID));
        assertEquals("NewBox", saved(SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID));
        assertEquals("password1", saved(SDAlarmActivity.KEY_LOCAL_PASSWORD, SDAlarmActivity.KEY_PASSWORD));
    }

    @Test
    public void changeSsidChecksEmptyFieldsThenLengthsThenTheConfirmationAndKeepsARefusedPairUnsaved() throws Exception {
        Dialog popup = changeSsidPopup();
        // Checks run in this order. The empty verify field is reported before the 7-character
        // password's length. The 3-character SSID with a valid password then fails the length
        // check, and a mismatch fails the confirmation.
        type(popup, "abc", "1234567", "");
        assertEquals(setting.getString(R.string.infomation_empty), error());
        type(popup, "abc", "12345678", "12345678");
        assertEquals(setting.getString(R.string.infomation_error), error());
        type(popup, "abcd", "12345678", "12345679");
        assertEquals(setting.getString(R.string.confirm_password), error());

        // 64 characters pass the popup's checks but exceed the box's 63, so the box refuses. The
        // popup stays open and nothing is saved.
        String tooLong = "p".repeat(64);
        type(popup, "abcd", tooLong, tooLong);
        SDAlarmAplication app = (SDAlarmAplication) setting.getApplication();
        waitFor(() -> boxSaid("refused") && app.allowRequest);
        assertTrue(popup.isShowing());
        assertNull(saved(SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID));
    }

    @Test
    public void changeSsidOnTheScreenAloneKeepsThePopupOpenAndSavesNothing() {
        // Built on its own rather than inside the tabs, the activity leaves the popup open after a
        // valid pair and stores nothing.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting.getWindow().getDecorView(), "Change SSID");
        Dialog popup = ShadowDialog.getLatestDialog();
        type(popup, "NewBox", "password1", "password1");
        assertTrue(popup.isShowing());
        assertNull(saved(SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID));
    }
}
