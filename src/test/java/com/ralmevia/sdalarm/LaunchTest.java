/*
 * Checks the launch path with Robolectric alone and no box. It covers the splash screen's timed
 * hand-off to DeviceTabActivity, the tab the host opens on with and without a saved network, how
 * the highlighted title follows the current tab, and the About screen's name. The fake-bold checks
 * depend on AppShadows.BoldPaint keeping the flag.
 */
package com.ralmevia.sdalarm;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralmevia.sdalarm.activity.AboutActivity;
import com.ralmevia.sdalarm.activity.DeviceTabActivity;
import com.ralmevia.sdalarm.activity.SplatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch, the tab host and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {
    @Test
    public void splashShowsTheBoldNameThenOpensTheTabsAfter800Ms() {
        SplatActivity splat = Robolectric.buildActivity(SplatActivity.class).setup().get();
        assertTrue(((TextView) splat.findViewById(R.id.txtName)).getPaint().isFakeBoldText());
        // 750 ms and then 50 ms bracket the 800 ms delay: nothing has started after 750 ms, and
        // the tab host has been started by 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        assertNull(shadowOf(splat).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(DeviceTabActivity.class.getName(),
                shadowOf(splat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splat.isFinishing());
    }

    private static TextView title(TabWidget widget, int index) {
        return widget.getChildTabViewAt(index).findViewById(R.id.txtTitle);
    }

    @Test
    public void tabsOpenOnSettingWithoutANetworkAndRestyleOnEachChange() {
        DeviceTabActivity tabs = openTabs();
        TabWidget widget = tabs.getTabWidget();
        // With no saved network the host opens on tab 2 and colours that title #3576dc, while tab
        // 0's title stays white.
        assertEquals(4, widget.getTabCount());
        assertEquals("Remote", title(widget, 0).getText().toString());
        assertEquals("About", title(widget, 3).getText().toString());
        assertEquals(2, tabs.getTabHost().getCurrentTab());
        assertEquals(Color.parseColor("#3576dc"), title(widget, 2).getCurrentTextColor());
        assertEquals(Color.WHITE, title(widget, 0).getCurrentTextColor());

        // Moving to About moves the #3576dc colour to tab 3's title and turns tab 2's title back
        // to white.
        assertTrue(tab(tabs, 3) instanceof AboutActivity);
        assertEquals(Color.parseColor("#3576dc"), title(widget, 3).getCurrentTextColor());
        assertEquals(Color.WHITE, title(widget, 2).getCurrentTextColor());
    }

    @Test
    public void tabsOpenOnRemoteWithASavedNetwork() {
        // A saved SSID and password make the host open on tab 0.
        saveNetwork("AlarmNet", "12345678");
        DeviceTabActivity tabs = openTabs();
        assertEquals(0, tabs.getTabHost().getCurrentTab());
        // assertSame shows that the activity tab 0 is running is the one DeviceActivity's onCreate
        // registered on its parent.
        assertSame(tabs.deviceActivity, tabs.getLocalActivityManager().getCurrentActivity());
    }

    @Test
    public void aboutShowsTheBoldName() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView name = about.findViewById(R.id.txtName);
        assertEquals("SD Alarm", name.getText().toString());
        // isFakeBoldText reads the flag that the BoldPaint shadow keeps.
        assertTrue(name.getPaint().isFakeBoldText());
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
