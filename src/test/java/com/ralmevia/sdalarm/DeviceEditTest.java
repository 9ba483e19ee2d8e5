/*
 * Each test builds a fresh tab host through row() and reads the device rows from the Remote tab's
 * layoutDevice by index. It then checks the row's name text, the drawable resource its icon was
 * created from, and the values in StoreLocal. The first test restarts the host to show a choice
 * survives, the second drives DeviceDetailActivity through its static hand-off field, and the
 * third seeds storage before opening.
 */
package com.ralmevia.sdalarm;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.sdalarm.activity.DeviceDetailActivity;
import com.ralmevia.sdalarm.activity.SDAlarmActivity;
import com.ralmevia.sdalarm.device.DeviceItem;
import com.ralmevia.sdalarm.store.StoreLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A device row's icon and name: the row's popup, the detail screen and what is stored. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEditTest extends AppTest {
    /**
     * Every call opens a new tab host and replaces tabsController, so only the host from the
     * latest call is torn down in stopBox.
     */
    private DeviceItem row(int idDevice) {
        LinearLayout rows = openTabs().deviceActivity.findViewById(R.id.layoutDevice);
        return (DeviceItem) rows.getChildAt(idDevice);
    }

    private static String name(DeviceItem row) {
        return ((TextView) row.findViewById(R.id.txtDeviceName)).getText().toString();
    }

    private static int icon(DeviceItem row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the icon can
        // be compared with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.iconDevice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rowPopupSavesTheIconAndNameOnOkKeepsThemAfterARestartAndCancelChangesNothing() {
        // With nothing stored, row 1 shows the default name "Lamp".
        DeviceItem row = row(1);
        assertEquals("Lamp", name(row));
        row.findViewById(R.id.btnDevice).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Picking image3 overwrites the name field with "Television" before the user's own text
        // replaces it.
        popup.findViewById(R.id.image3).performClick();
        EditText deviceName = popup.findViewById(R.id.deviceName);
        assertEquals("Television", deviceName.getText().toString());
        deviceName.setText("Living room TV");
        // OK closes the popup and applies both the typed name and the image3 icon, which is the
        // tivi drawable.
        popup.findViewById(R.id.btnOk).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Living room TV", name(row));
        assertEquals(R.drawable.tivi, icon(row));

        row.findViewById(R.id.btnDevice).performClick();
        popup = ShadowDialog.getLatestDialog();
        // Picking image1 and then pressing Cancel must leave the name (and, after the restart, the
        // icon) as saved by OK.
        popup.findViewById(R.id.image1).performClick();
        popup.findViewById(R.id.btnCancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Living room TV", name(row));

        // Destroying the host and opening a new one reloads the rows from storage. Row 0 still
        // showing "Lamp" shows that the save touched slot 1 only.
        tabsController.pause().stop().destroy();
        DeviceItem restarted = row(1);
        assertEquals("Living room TV", name(restarted));
        assertEquals(R.drawable.tivi, icon(restarted));
        assertEquals("Lamp", name(row(0)));
    }

    @Test
    public void detailScreenPicksAnIconForTheRowHandedToItAndSavesIt() {
        DeviceItem row = row(1);
        // The row is handed over through this static field, and the detail screen clears it during
        // creation, as the next assert checks.
        DeviceDetailActivity._deviceItem = row;
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class).setup().get();
        assertNull(DeviceDetailActivity._deviceItem);
        EditText deviceName = detail.findViewById(R.id.deviceName);
        assertEquals("Lamp", deviceName.getText().toString());
        // A row that has not been switched on shows "OFF" in the detail screen's state label.
        assertEquals("OFF", ((TextView) detail.findViewById(R.id.txtState)).getText().toString());

        int[] images = {R.id.image1, R.id.image2, R.id.image3};
        String[] names = {"Fan", "Lamp", "Television"};
        // Each image pick overwrites the name field, so the loop leaves "Television" there before
        // image1 is picked again and the name is replaced by hand.
        for (int i = 0; i < images.length; i++) {
            detail.findViewById(images[i]).performClick();
            assertEquals(names[i], deviceName.getText().toString());
        }
        detail.findViewById(R.id.image1).performClick();
        deviceName.setText("Desk fan");
        // Save is found by its label text. It finishes the screen and updates the row it was
        // handed, both on screen and in storage.
        assertTrue(click(detail.getWindow().getDecorView(), "Save"));
        assertTrue(detail.isFinishing());
        assertEquals("Desk fan", name(row));
        assertEquals(R.drawable.fan, icon(row));
        // Row index 1 is stored under the DEVICE2 keys.
        assertEquals("Desk fan", StoreLocal.getStringValue(detail, SDAlarmActivity.KEY_LOCAL_NAME_DEVICE2,
                SDAlarmActivity.KEY_NAME_DEVICE2));
    }

    @Test
    public void eachSlotLoadsItsStoredIconAndNameOrTheIconsDefaultName() {
        Context context = RuntimeEnvironment.getApplication();
        // As the asserts below show, a stored icon id of 1 yields the fan drawable and an id of 2
        // yields the tivi drawable.
        StoreLocal.save(context, SDAlarmActivity.KEY_LOCAL_ID_DEVICE1, SDAlarmActivity.KEY_ID_DEVICE1, 1);
        StoreLocal.save(context, SDAlarmActivity.KEY_LOCAL_NAME_DEVICE1, SDAlarmActivity.KEY_NAME_DEVICE1, "Heater");
        // Slot 2 gets an icon id but no name, so its name falls back to that icon's default,
        // "Tivi", while slot 1's stored "Heater" wins over its icon's default.
        StoreLocal.save(context, SDAlarmActivity.KEY_LOCAL_ID_DEVICE2, SDAlarmActivity.KEY_ID_DEVICE2, 2);
        DeviceItem first = row(0);
        assertEquals("Heater", name(first));
        assertEquals(R.drawable.fan, icon(first));
        // Slot 2 is read from the same host as slot 1, because calling row() again would open a
        // second host.
        LinearLayout rows = (LinearLayout) first.getParent();
        DeviceItem second = (DeviceItem) rows.getChildAt(1);
        assertEquals("Tivi", name(second));
        assertEquals(R.drawable.tivi, icon(second));
    }
}
