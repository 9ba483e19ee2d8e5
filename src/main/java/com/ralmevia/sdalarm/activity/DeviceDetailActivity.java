/*
 * Edits one device's display name and icon. The caller puts a DeviceItem in the static _deviceItem
 * before the screen starts, and onCreate takes it over, clears the static slot, then fills in the
 * name field, the icon and an ON/OFF label. Tapping one of three preset images sets idIcon and a
 * default name. save writes both values to StoreLocal under the device-1 or device-2 keys, has the
 * item reload its icon, and closes.
 */
package com.ralmevia.sdalarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.device.DeviceItem;
import com.ralmevia.sdalarm.store.StoreLocal;

public class DeviceDetailActivity extends SDAlarmActivity {

    /**
     * Hand-off slot read once in onCreate. If it is still null there, the screen keeps its layout
     * defaults and save stores nothing.
     */
    public static DeviceItem _deviceItem = null;
    private DeviceItem deviceItem;
    private int idIcon;

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);

        // The static is cleared right after copying so a later launch cannot pick up this stale
        // item.
        setDeviceItem(_deviceItem);
        _deviceItem = null;

        if(getDeviceItem()!=null)
        {
            EditText deviceName = (EditText)findViewById(R.id.deviceName);
            deviceName.setText(getDeviceItem().nameDevice);

            ImageView image = (ImageView)findViewById(R.id.imageDetail);
            image.setImageResource(getImage(getDeviceItem().idIcon));
            // Keeps the current icon so save writes it back unchanged when no preset image is
            // tapped.
            idIcon = getDeviceItem().idIcon;

            TextView txtState = (TextView)findViewById(R.id.txtState);
            if(getDeviceItem().isOn())
            {
                txtState.setText("ON");
            }
            else
            {
                txtState.setText("OFF");
            }
        }
    }

    public void save(View v)
    {
        EditText deviceName = (EditText)findViewById(R.id.deviceName);
        if(getDeviceItem()!=null)
        {

            // idDevice 0 maps to the device-1 keys and any other value to the device-2 keys. Icon
            // id and name are stored as two separate entries.
            if(getDeviceItem().idDevice==0) {
                StoreLocal.save(this,KEY_LOCAL_ID_DEVICE1,KEY_ID_DEVICE1,idIcon);
                StoreLocal.save(this,KEY_LOCAL_NAME_DEVICE1,KEY_NAME_DEVICE1,deviceName.getText().toString());
            } else {
                StoreLocal.save(this,KEY_LOCAL_ID_DEVICE2,KEY_ID_DEVICE2,idIcon);
                StoreLocal.save(this,KEY_LOCAL_NAME_DEVICE2,KEY_NAME_DEVICE2,deviceName.getText().toString());
            }
        }
        if(getDeviceItem()!=null)
        {
            // Asks the item to reload its icon once the new values are stored, before the screen
            // closes.
            getDeviceItem().loadIconDevice();
        }


        finish();
    }

    public void imageClick(View v)
    {
        changeImage(v);
    }

    public void changeImage(View v)
    {
        ImageView image = (ImageView)findViewById(R.id.imageDetail);
        EditText deviceName = (EditText)findViewById(R.id.deviceName);

        // Matches the tapped view by identity against the three preset images, e.g. image2 gives
        // idIcon 0 and the name Lamp. Any other view changes nothing.
        if(v==findViewById(R.id.image1))
        {
            idIcon = 1;
            image.setImageResource(getImage(idIcon));
            deviceName.setText("Fan");
        }
        else  if(v==findViewById(R.id.image2))
        {
            idIcon = 0;
            image.setImageResource(getImage(idIcon));
            deviceName.setText("Lamp");
        }
        else  if(v==findViewById(R.id.image3))
        {
            idIcon = 2;
            image.setImageResource(getImage(idIcon));
            deviceName.setText("Television");

        }
    }

}
