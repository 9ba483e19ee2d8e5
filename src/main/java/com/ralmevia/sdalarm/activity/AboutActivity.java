/*
 * Shows the about screen from its layout and draws the txtName text with a synthetic bold stroke
 * through its paint.
 */
package com.ralmevia.sdalarm.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;

public class AboutActivity extends SDAlarmActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);



        TextView txtName = (TextView)findViewById(R.id.txtName);
        txtName.getPaint().setFakeBoldText(true);
    }
}
