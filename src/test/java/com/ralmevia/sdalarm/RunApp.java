/*
 * Resolves the launcher activity from the package manager instead of naming it, lets its 800 ms
 * timer fire, and opens the tab host from the intent it started. Then it prints each tab title,
 * marking the current one. It waits for the box's status request and half a second more so the
 * answer can reach the rows, prints each row's name and state, and finally dumps every line the
 * box wrote.
 */
package com.ralmevia.sdalarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralmevia.sdalarm.activity.DeviceTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, under Robolectric (its host here), with the box's stand-in:
 * the launcher, then what it opens, and prints what each screen shows. Not one of the tests:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp extends AppTest {
    @Test
    public void run() throws Exception {
        startBox();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the manifest's main launcher entry, and asSubclass
        // throws ClassCastException if that class is not an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("launcher " + launcher.getClass().getSimpleName() + " shows "
                + ((TextView) launcher.findViewById(R.id.txtName)).getText());
        // 800 ms is the splash delay that LaunchTest checks. Before it, no activity has been
        // started and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The tab host is built with the intent the launcher started, not with a new one.
        tabsController = Robolectric.buildActivity(DeviceTabActivity.class, next).setup();
        DeviceTabActivity tabs = tabsController.get();
        TabWidget widget = tabs.getTabWidget();
        for (int i = 0; i < widget.getTabCount(); i++) {
            System.out.println("tab " + ((TextView) widget.getChildTabViewAt(i).findViewById(R.id.txtTitle)).getText()
                    + (i == tabs.getTabHost().getCurrentTab() ? " (open)" : ""));
        }
        waitFor(() -> boxSaid("status request"));
        // The sleep lets the box's reply arrive on the socket thread, and the idle then runs the
        // Handler message that updates the rows.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout rows = tabs.deviceActivity.findViewById(R.id.layoutDevice);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("remote row " + ((TextView) rows.getChildAt(i).findViewById(R.id.txtDeviceName)).getText()
                    + ": " + ((TextView) rows.getChildAt(i).findViewById(R.id.txtStatus)).getText());
        }
        // Locked because the reader thread may still be appending lines while they are printed.
        synchronized (boxLines) {
            boxLines.forEach(line -> System.out.println("box: " + line));
        }
    }
}
