/*
 * Hosts four tabs, DeviceActivity, SchedulerActivity, SettingActivity and AboutActivity, each
 * built by createTab with a custom indicator inflated from layout_tab and kept in viewTab1 to
 * viewTab4. onTabChanged restyles all four indicators so that only the chosen one shows its select
 * icon and blue title. Connection work goes through the deviceActivity reference: restartConnect
 * on resumes after the first, disconnect on destroy, and setTime when the schedule tab is chosen.
 * If no SSID or password is stored, start-up switches to the settings tab.
 */
package com.ralmevia.sdalarm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.store.StoreLocal;

public class DeviceTabActivity extends SDAlarmTabActivity implements  TabHost.OnTabChangeListener {
    /**
     * Tab tags. createTab and onTabChanged both branch on these strings, so they must stay
     * distinct.
     */
    private static final String TAB1 = "tab1";
    private static final String TAB2 = "tab2";
    private static final String TAB3 = "tab3";
    private static final String TAB4 = "tab4";

    /**
     * Indicator views filled in by createTab. onTabChanged does nothing until all four are set.
     */
    private View viewTab1 = null;
    private View viewTab2 = null;
    private View viewTab3 = null;
    private View viewTab4 = null;
    /**
     * Null until some other code assigns it. Each use here checks for null first.
     */
    public DeviceActivity deviceActivity = null;
    /**
     * True only until the first onResume, so the initial resume does not restart the connection.
     */
    public boolean isStart = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_tab);

        TabHost tabHost = getTabHost();
        // The listener is set before any tab is added, so it may fire while some indicator views
        // are still null. The guard in onTabChanged covers that case.
        tabHost.setOnTabChangedListener(this);




        // Adding order fixes the tab indices: 0 remote, 1 schedule, 2 settings, 3 about. changeTab
        // and the setCurrentTab(2) below rely on this order.
        tabHost.addTab(createTab(DeviceActivity.class, TAB1, "", 0));
        tabHost.addTab(createTab(SchedulerActivity.class, TAB2, "", 0));
        tabHost.addTab(createTab(SettingActivity.class, TAB3, "", 0));
        tabHost.addTab(createTab(AboutActivity.class, TAB4, "", 0));

        String ssid = StoreLocal.getStringValue(this, SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID);
        String password = StoreLocal.getStringValue(this, SDAlarmActivity.KEY_LOCAL_PASSWORD, SDAlarmActivity.KEY_PASSWORD);

        // If either stored value is missing, the host opens on index 2, the settings tab, instead
        // of the remote tab.
        if (ssid == null || password == null) {
            tabHost.setCurrentTab(2);
        }
    }

    /**
     * The index follows the addTab order in onCreate, e.g. 1 selects the schedule tab.
     */
    public void changeTab(int index) {
        TabHost tabHost = getTabHost();
        tabHost.setCurrentTab(index);
    }

    public void restartConnect() {
        if(deviceActivity!=null) {
            deviceActivity.restartConnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume after onCreate. Every later resume, such as returning from
        // another screen, restarts the connection through the device tab.
        if(!isStart)
        {
            if(deviceActivity!=null) {
                deviceActivity.restartConnect();
            }
        }
        isStart = false;
    }

    public void disconnect()
    {
        if(deviceActivity!=null) {
            deviceActivity.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        // Asks the device tab to disconnect before the superclass destroy step runs.
        disconnect();
        super.onDestroy();
    }

    @Override
    public void onTabChanged(String tab) {
        // Returns early while tabs are still being added, since styling needs all four indicators.
        if(viewTab1==null|| viewTab2==null||viewTab3==null||viewTab4==null)
        {
            return;
        }

        // Each branch sets every background to transparent (#00ffffff has alpha 0) and gives every
        // tab its plain icon and white title. The chosen tab instead gets its select icon and a
        // #3576dc title. A tag matching none of the four leaves the indicators as they are.
        if (tab.equals(TAB1)) {
            viewTab1.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab2.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab3.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab4.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));

            ImageView image1 = (ImageView)viewTab1.findViewById(R.id.imageTab);
            image1.setImageResource(R.drawable.remote_select_icon);
            TextView txtTitle1 = (TextView)viewTab1.findViewById(R.id.txtTitle);
            txtTitle1.setTextColor(Color.parseColor("#3576dc"));

            ImageView image2 = (ImageView)viewTab2.findViewById(R.id.imageTab);
            image2.setImageResource(R.drawable.scheduler);
            TextView txtTitle2 = (TextView)viewTab2.findViewById(R.id.txtTitle);
            txtTitle2.setTextColor(Color.parseColor("#ffffff"));

            ImageView image3 = (ImageView)viewTab3.findViewById(R.id.imageTab);
            image3.setImageResource(R.drawable.settings_icon);
            TextView txtTitle3= (TextView)viewTab3.findViewById(R.id.txtTitle);
            txtTitle3.setTextColor(Color.parseColor("#ffffff"));

            ImageView image4 = (ImageView)viewTab4.findViewById(R.id.imageTab);
            image4.setImageResource(R.drawable.about_icon);
            TextView txtTitle4 = (TextView)viewTab4.findViewById(R.id.txtTitle);
            txtTitle4.setTextColor(Color.parseColor("#ffffff"));
        }
        else if(tab.equals(TAB2))
        {

            viewTab1.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab2.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab3.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab4.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));

            ImageView image1 = (ImageView)viewTab1.findViewById(R.id.imageTab);
            image1.setImageResource(R.drawable.remote_icon);
            TextView txtTitle1 = (TextView)viewTab1.findViewById(R.id.txtTitle);
            txtTitle1.setTextColor(Color.parseColor("#ffffff"));

            ImageView image2 = (ImageView)viewTab2.findViewById(R.id.imageTab);
            image2.setImageResource(R.drawable.scheduler_select);
            TextView txtTitle2 = (TextView)viewTab2.findViewById(R.id.txtTitle);
            txtTitle2.setTextColor(Color.parseColor("#3576dc"));

            ImageView image3 = (ImageView)viewTab3.findViewById(R.id.imageTab);
            image3.setImageResource(R.drawable.settings_icon);
            TextView txtTitle3= (TextView)viewTab3.findViewById(R.id.txtTitle);
            txtTitle3.setTextColor(Color.parseColor("#ffffff"));

            ImageView image4 = (ImageView)viewTab4.findViewById(R.id.imageTab);
            image4.setImageResource(R.drawable.about_icon);
            TextView txtTitle4 = (TextView)viewTab4.findViewById(R.id.txtTitle);
            txtTitle4.setTextColor(Color.parseColor("#ffffff"));

            // Entering the schedule tab also has the device tab call setTime.
            if(deviceActivity!=null) {
                deviceActivity.setTime();
            }
        } else if(tab.equals(TAB3))
        {
            viewTab1.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab2.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab3.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab4.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));

            ImageView image1 = (ImageView)viewTab1.findViewById(R.id.imageTab);
            image1.setImageResource(R.drawable.remote_icon);
            TextView txtTitle1 = (TextView)viewTab1.findViewById(R.id.txtTitle);
            txtTitle1.setTextColor(Color.parseColor("#ffffff"));

            ImageView image2 = (ImageView)viewTab2.findViewById(R.id.imageTab);
            image2.setImageResource(R.drawable.scheduler);
            TextView txtTitle2 = (TextView)viewTab2.findViewById(R.id.txtTitle);
            txtTitle2.setTextColor(Color.parseColor("#ffffff"));

            ImageView image3 = (ImageView)viewTab3.findViewById(R.id.imageTab);
            image3.setImageResource(R.drawable.settings_select_icon);
            TextView txtTitle3= (TextView)viewTab3.findViewById(R.id.txtTitle);
            txtTitle3.setTextColor(Color.parseColor("#3576dc"));

            ImageView image4 = (ImageView)viewTab4.findViewById(R.id.imageTab);
            image4.setImageResource(R.drawable.about_icon);
            TextView txtTitle4 = (TextView)viewTab4.findViewById(R.id.txtTitle);
            txtTitle4.setTextColor(Color.parseColor("#ffffff"));
        } else if(tab.equals(TAB4))
        {
            viewTab1.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab2.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab3.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));
            viewTab4.findViewById(R.id.layoutTab).setBackgroundColor(Color.parseColor("#00ffffff"));

            ImageView image1 = (ImageView)viewTab1.findViewById(R.id.imageTab);
            image1.setImageResource(R.drawable.remote_icon);
            TextView txtTitle1 = (TextView)viewTab1.findViewById(R.id.txtTitle);
            txtTitle1.setTextColor(Color.parseColor("#ffffff"));

            ImageView image2 = (ImageView)viewTab2.findViewById(R.id.imageTab);
            image2.setImageResource(R.drawable.scheduler);
            TextView txtTitle2 = (TextView)viewTab2.findViewById(R.id.txtTitle);
            txtTitle2.setTextColor(Color.parseColor("#ffffff"));

            ImageView image3 = (ImageView)viewTab3.findViewById(R.id.imageTab);
            image3.setImageResource(R.drawable.settings_icon);
            TextView txtTitle3= (TextView)viewTab3.findViewById(R.id.txtTitle);
            txtTitle3.setTextColor(Color.parseColor("#ffffff"));

            ImageView image4 = (ImageView)viewTab4.findViewById(R.id.imageTab);
            image4.setImageResource(R.drawable.about_select_icon);
            TextView txtTitle4 = (TextView)viewTab4.findViewById(R.id.txtTitle);
            txtTitle4.setTextColor(Color.parseColor("#3576dc"));
        }
    }

    /**
     * Builds one tab whose content is an Intent for clTab and whose indicator is a freshly
     * inflated layout_tab view. The view is stored in the viewTab field matching the tag, and its
     * icon and title text are set here.
     */
    private TabHost.TabSpec createTab(Class<?> clTab, String tab, String label, int drawableId) {
        Intent intent = new Intent().setClass(this, clTab);
        // Inflated with no parent. setIndicator below hands the view to the tab host.
        View view = LayoutInflater.from(getTabHost().getContext()).inflate(R.layout.layout_tab, null);
        if(tab.equals(TAB1))
        {
            viewTab1= view;

            // TAB1 starts in its selected styling, the blue title and select icon, because the
            // guard in onTabChanged skips styling while tabs are still being added.
            TextView txtTitle1 = (TextView)viewTab1.findViewById(R.id.txtTitle);
            txtTitle1.setTextColor(Color.parseColor("#3576dc"));

            ImageView image = (ImageView)viewTab1.findViewById(R.id.imageTab);
            image.setImageResource(R.drawable.remote_select_icon);

            TextView txtTitle = (TextView)viewTab1.findViewById(R.id.txtTitle);
            txtTitle.setText("Remote");
        }
        else if(tab.equals(TAB2))
        {
            viewTab2= view;

            ImageView image = (ImageView)viewTab2.findViewById(R.id.imageTab);
            image.setImageResource(R.drawable.scheduler);

            TextView txtTitle = (TextView)viewTab2.findViewById(R.id.txtTitle);
            txtTitle.setText("Schedule");
        }
        else if(tab.equals(TAB3))
        {
            viewTab3 = view;

            ImageView image = (ImageView)viewTab3.findViewById(R.id.imageTab);
            image.setImageResource(R.drawable.settings_icon);

            TextView txtTitle = (TextView)viewTab3.findViewById(R.id.txtTitle);
            txtTitle.setText("Setting");
        } else if(tab.equals(TAB4))
        {
            viewTab4 = view;

            ImageView image = (ImageView)viewTab4.findViewById(R.id.imageTab);
            image.setImageResource(R.drawable.about_icon);

            TextView txtTitle = (TextView)viewTab4.findViewById(R.id.txtTitle);
            txtTitle.setText("About");
        }

		// Tag, indicator view and content intent together make the spec that onCreate adds to the
		// host.
		return getTabHost().newTabSpec(tab).setIndicator(view).setContent(intent);
	}
}
