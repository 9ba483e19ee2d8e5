/*
 * Splash screen that shows its layout with the name text in fake bold, then after 800 ms opens
 * DeviceTabActivity.
 */
package com.ralmevia.sdalarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;

public class SplatActivity extends SDAlarmActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splat);
        TextView txtName = (TextView) findViewById(R.id.txtName);
        txtName.getPaint().setFakeBoldText(true);

        final Handler hdl = new Handler();
        hdl.postDelayed(new SplashHandler(), 800);
    }

    class SplashHandler implements Runnable {
        public void run() {
            Intent i = new Intent(getApplication(), DeviceTabActivity.class);
            startActivity(i);
            // Finishing the splash removes it from the back stack, so Back from DeviceTabActivity
            // does not return here.
            SplatActivity.this.finish();
        }
    }
}
