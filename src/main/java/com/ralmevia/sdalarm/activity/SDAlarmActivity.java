/*
 * Base activity for the app's screens: it holds the string keys that subclasses pass in pairs to
 * StoreLocal, logs each lifecycle callback at warn level under the running subclass's simple name,
 * maps a device type number to a drawable, and hands out the Application cast to
 * SDAlarmAplication.
 */
package com.ralmevia.sdalarm.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.SDAlarmAplication;

public class SDAlarmActivity extends AppCompatActivity {
    /* store */
    public static final String KEY_LOCAL_SSID = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_SSID";
    public static final String KEY_LOCAL_PASSWORD = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_PASSWORD";

    public static final String KEY_LOCAL_ID_DEVICE1= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_ID_DEVICE1";
    public static final String KEY_LOCAL_ID_DEVICE2= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_ID_DEVICE2";
    public static final String KEY_ID_DEVICE1= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_ID_DEVICE1";
    public static final String KEY_ID_DEVICE2= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_ID_DEVICE2";

    public static final String KEY_LOCAL_NAME_DEVICE1= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_NAME_DEVICE1";
    public static final String KEY_LOCAL_NAME_DEVICE2= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_NAME_DEVICE2";
    public static final String KEY_NAME_DEVICE1= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_NAME_DEVICE1";
    public static final String KEY_NAME_DEVICE2= "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_NAME_DEVICE2";

    public static final String KEY_LOCAL_SCHEDULER = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_SCHEDULER";
    public static final String KEY_SET_SCHEDULER = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_SET_SCHEDULER";
    public static final String KEY_LOCAL_SET_TIME = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_LOCAL_SET_TIME";
    public static final String KEY_SET_TIME = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_SET_TIME";

    /* password */
    public static final String KEY_SSID = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_SSID";
    public static final String KEY_PASSWORD = "net.dvweb.rotationtracker.localstore.UserSharedPreferences.KEY_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() returns the runtime subclass, so the tag reads for example SettingActivity
        // rather than SDAlarmActivity; every lifecycle override below logs the same way.
        Log.w(this.getClass().getSimpleName(), "onCreate()...");
    }

    /**
     * Maps a device type to its drawable: 1 gives R.drawable.fan, 2 gives R.drawable.tivi, and any
     * other value, including 0 or negatives, falls through to R.drawable.lamp, so a resource id is
     * always returned.
     */
    public int getImage(int deviceType){
        int value;
        switch (deviceType){
            case 1:
                value = R.drawable.fan;
                break;
            case 2:
                value = R.drawable.tivi;
                break;
            default:
                value = R.drawable.lamp;
        }
        return value;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.w(this.getClass().getSimpleName(), "onStart()...");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.w(this.getClass().getSimpleName(), "onResume()...");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.w(this.getClass().getSimpleName(), "onPause()...");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.w(this.getClass().getSimpleName(), "onStop()...");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w(this.getClass().getSimpleName(), "onDestroy()...");
    }

    /**
     * Casts the Application from getApplication() to SDAlarmAplication so subclasses can reach its
     * members without repeating the cast.
     */
    public SDAlarmAplication getAplication(){
        return (SDAlarmAplication)this.getApplication();
    }
}
