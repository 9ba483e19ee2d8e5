/*
 * Every lifecycle override calls the TabActivity implementation first and only then writes a
 * warning-level log line, so each line appears after the platform step has returned without
 * throwing. The tag comes from the runtime class, so the tab host logs under its own name.
 */
package com.ralmevia.sdalarm.activity;

import android.app.TabActivity;
import android.os.Bundle;
import android.util.Log;

import com.ralmevia.sdalarm.SDAlarmAplication;

/**
 * Base for the tab host: logs each lifecycle step under the subclass name, as SDAlarmActivity
 * does for the screens, and gives the application object.
 */
public class SDAlarmTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() is the concrete subclass, so for the app's tab host the tag is
        // DeviceTabActivity, not SDAlarmTabActivity.
        Log.w(this.getClass().getSimpleName(), "onCreate()...");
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
     * The cast throws ClassCastException if the running Application object is not an
     * SDAlarmAplication.
     */
    public SDAlarmAplication getSDAlarmAplication() {
        return (SDAlarmAplication) this.getApplication();
    }
}
