package com.ralmevia.sdalarm;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmevia.sdalarm.activity.DeviceTabActivity;
import com.ralmevia.sdalarm.activity.SDAlarmActivity;
import com.ralmevia.sdalarm.store.StoreLocal;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: starts and stops the box's stand-in (stubs/AlarmDevice.java, reached through
 * sdalarm.ip, which the build sets to 127.0.0.1), opens the app's tab host, and waits for the
 * box's answers, which reach the UI thread through its main looper.
 */
public abstract class AppTest {
    /**
     * Null until startBox runs, so stopBox skips the process part for tests that never start the
     * box.
     */
    private Process box;
    /**
     * Written by the reader thread and read by the test thread, so every access locks on the list
     * itself.
     */
    protected final List<String> boxLines = new ArrayList<>();
    protected ActivityController<DeviceTabActivity> tabsController;

    protected void startBox() throws Exception {
        File java = new File(System.getProperty("java.home"), "bin/java");
        // The java launcher compiles and runs the single source file, and redirectErrorStream
        // merges its error output into the same lines the reader collects.
        box = new ProcessBuilder(java.getPath(), "stubs/AlarmDevice.java").redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(box.getInputStream()));
        // The loop ends when readLine returns null, which happens once stopBox destroys the
        // process; an exception from the read also ends the thread without failing the test.
        Thread thread = new Thread(() -> {
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    synchronized (boxLines) {
                        boxLines.add(line);
                    }
                }
            } catch (Exception e) {
            }
        });
        // Daemon, so a reader still blocked in readLine cannot keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();
        waitFor(() -> boxSaid("listening"));
    }

    @After
    public void stopBox() throws Exception {
        // The tab host is paused, stopped and destroyed before the box process is killed, so its
        // activities end while the box is still there.
        if (tabsController != null) {
            tabsController.pause().stop().destroy();
        }
        if (box != null) {
            box.destroy();
            // Waits for the process to exit, so it is gone before the next test starts its own.
            box.waitFor();
        }
    }

    protected boolean boxSaid(String text) {
        return boxLinesWith(text) > 0;
    }

    /**
     * Counts matching lines rather than just finding one, so a test can check that a command
     * reached the box exactly once.
     */
    protected long boxLinesWith(String text) {
        synchronized (boxLines) {
            return boxLines.stream().filter(line -> line.contains(text)).count();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the main looper, so answers the socket thread posted to DeviceActivity's
        // Handler are handled before the condition is checked. With 20 ms sleeps there are at most
        // about 500 passes before the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void saveNetwork(String ssid, String password) {
        Context context = RuntimeEnvironment.getApplication();
        // Saved under the same keys restartConnect reads, so a tab host opened afterwards finds a
        // saved network and joins it.
        StoreLocal.save(context, SDAlarmActivity.KEY_LOCAL_SSID, SDAlarmActivity.KEY_SSID, ssid);
        StoreLocal.save(context, SDAlarmActivity.KEY_LOCAL_PASSWORD, SDAlarmActivity.KEY_PASSWORD, password);
    }

    protected DeviceTabActivity openTabs() {
        // setup() runs create, start, postCreate, resume and visible, so the tabs and their
        // activities exist when this returns.
        tabsController = Robolectric.buildActivity(DeviceTabActivity.class).setup();
        return tabsController.get();
    }

    /** Clicks the view under root whose text is the given one, as a user taps a labelled button. */
    protected static boolean click(View root, String text) {
        // The search is depth-first in child order. A match whose performClick returns false
        // counts as a miss, and the search goes on with that view's siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Switches the tab host to the tab and gives that tab's activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tab(DeviceTabActivity tabs, int index) {
        // Idling lets the tab host start or resume the tab's activity before it is read back from
        // the LocalActivityManager.
        tabs.getTabHost().setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) tabs.getLocalActivityManager().getCurrentActivity();
    }
}
