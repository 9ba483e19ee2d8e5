/*
 * Drives the Schedule tab of the device tabs under Robolectric: each test seeds the schedule
 * string in local storage, opens the tabs and works the list and its editor dialog through clicks,
 * the date and time pickers and the popups they raise. Schedules are stored as one string of
 * $-separated fields, thirteen per record, with -1 for an unset part and zero-based months. Two
 * tests check what reaches the box: one through the box's logged lines, the other by reading the
 * raw bytes Transfer writes to a local socket.
 */
package com.ralmevia.sdalarm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.ralmevia.sdalarm.activity.DeviceTabActivity;
import com.ralmevia.sdalarm.activity.SDAlarmActivity;
import com.ralmevia.sdalarm.activity.SchedulerActivity;
import com.ralmevia.sdalarm.network.ClientSocket;
import com.ralmevia.sdalarm.scheduler.SchedulerItem;
import com.ralmevia.sdalarm.store.StoreLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.*;

/** The Schedule tab: the list, its editor's checks, storage and what goes to the box. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTest {
    /**
     * An every-day schedule beginning 05/03/2026 08:30 (month field 2 shows as March) with no end
     * date, ending 17:00, device 1 on and device 2 off. Field order is the every-day flag, begin
     * day, month, year, hour, minute, the same five for the end, then the two device states.
     */
    private static final String EVERY_DAY = "true$5$2$2026$8$30$-1$-1$-1$17$0$true$false$";
    /**
     * Not every day, with no begin date or time, an end of 09/12/2026 07:05, device 1 off and
     * device 2 on.
     */
    private static final String NO_BEGIN = "false$-1$-1$-1$-1$-1$9$11$2026$7$5$false$true$";
    private DeviceTabActivity tabs;
    private SchedulerActivity schedule;

    /**
     * A non-null string replaces the stored schedules before the tabs open, so the tab loads it.
     * Null keeps whatever an earlier step saved, which is how the reopen in the first test sees
     * its edits.
     */
    private void openSchedule(String stored) {
        Context context = RuntimeEnvironment.getApplication();
        if (stored != null) {
            StoreLocal.save(context, SDAlarmActivity.KEY_LOCAL_SCHEDULER, SDAlarmActivity.KEY_SET_SCHEDULER, stored);
        }
        tabs = openTabs();
        schedule = tab(tabs, 1);
    }

    private String stored() {
        return StoreLocal.getStringValue(schedule, SDAlarmActivity.KEY_LOCAL_SCHEDULER, SDAlarmActivity.KEY_SET_SCHEDULER);
    }

    private String text(SchedulerItem item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /**
     * The editor is whichever dialog the action showed last.
     */
    private Dialog openEditor(Runnable open) {
        open.run();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The click only queues the picker fragment, so pending transactions run before the tag
     * lookup. The test then calls the activity's onDateSet itself, as the picker would, and
     * dismisses it. month is zero-based: 2026, 3, 1 shows as 01/04/2026.
     */
    private void pickDate(Dialog editor, int button, int year, int month, int day) {
        editor.findViewById(button).performClick();
        FragmentManager fm = schedule.getSupportFragmentManager();
        fm.executePendingTransactions();
        CalendarDatePickerDialogFragment picker = (CalendarDatePickerDialogFragment) fm.findFragmentByTag("fragment_date_picker_name");
        schedule.onDateSet(picker, year, month, day);
        picker.dismiss();
        fm.executePendingTransactions();
    }

    /**
     * Same flow as pickDate, for the radial time picker.
     */
    private void pickTime(Dialog editor, int button, int hour, int minute) {
        editor.findViewById(button).performClick();
        FragmentManager fm = schedule.getSupportFragmentManager();
        fm.executePendingTransactions();
        RadialTimePickerDialogFragment picker = (RadialTimePickerDialogFragment) fm.findFragmentByTag("timePickerDialogFragment");
        schedule.onTimeSet(picker, hour, minute);
        picker.dismiss();
        fm.executePendingTransactions();
    }

    /** Presses OK and tells whether the error popup came, closing it. */
    private boolean okRefused(Dialog editor) {
        editor.findViewById(R.id.btnOk).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        // No new dialog, or one without a description field, means OK was taken. An error popup
        // must leave the editor showing beneath it.
        if (latest == editor || latest.findViewById(R.id.txtDesc) == null) {
            return false;
        }
        assertTrue(latest.isShowing() && editor.isShowing());
        latest.findViewById(R.id.btnOk).performClick();
        return true;
    }

    @Test
    public void listLoadsFromStorageAndAnAddedAndAnEditedScheduleAreShownAndSaved() {
        openSchedule(EVERY_DAY);
        assertEquals(1, schedule.getSchedulerItemList().size());
        SchedulerItem first = schedule.getSchedulerItemList().get(0);
        assertEquals("05/03/2026-None", text(first, R.id.txtDate));
        assertEquals("08:30-17:00", text(first, R.id.txtTime));

        // Added schedules go to the end of the list, so the new one is index 1.
        Dialog editor = openEditor(() -> click(schedule.getWindow().getDecorView(), "Add"));
        pickDate(editor, R.id.btnBeginDate, 2026, 3, 1);
        pickDate(editor, R.id.btnEndDate, 2026, 3, 2);
        pickTime(editor, R.id.btnBeginTime, 9, 0);
        pickTime(editor, R.id.btnEndTime, 10, 15);
        editor.findViewById(R.id.switchDevice1).performClick();
        assertEquals("1.Device:ON", ((TextView) editor.findViewById(R.id.txtDevice1)).getText().toString());
        assertFalse(okRefused(editor));
        assertFalse(editor.isShowing());
        SchedulerItem added = schedule.getSchedulerItemList().get(1);
        assertEquals("01/04/2026-02/04/2026", text(added, R.id.txtDate));
        assertEquals("09:00-10:15", text(added, R.id.txtTime));
        assertEquals("ON", text(added, R.id.txtStateDevice1));
        // The new record is appended after the loaded one: not every day, 1/3/2026 9:00 to
        // 2/3/2026 10:15 in stored zero-based months, device 1 on.
        assertEquals(EVERY_DAY + "false$1$3$2026$9$0$2$3$2026$10$15$true$false$", stored());

        // Tapping a row opens the editor filled with that row's values; changing only the end time
        // keeps the rest.
        editor = openEditor(() -> first.findViewById(R.id.layoutScheduler).performClick());
        assertEquals("08:30", ((TextView) editor.findViewById(R.id.txtBeginTime)).getText().toString());
        pickTime(editor, R.id.btnEndTime, 18, 0);
        assertFalse(okRefused(editor));
        assertEquals("08:30-18:00", text(first, R.id.txtTime));

        // Destroying the tabs and reopening without seeding proves that the edits reached storage.
        tabsController.pause().stop().destroy();
        openSchedule(null);
        assertEquals("08:30-18:00", text(schedule.getSchedulerItemList().get(0), R.id.txtTime));
        assertEquals("01/04/2026-02/04/2026", text(schedule.getSchedulerItemList().get(1), R.id.txtDate));
    }

    @Test
    public void editorRefusesMissingPartsYearsBefore2000AndAnEndNotAfterTheBegin() {
        openSchedule(null);
        Dialog editor = openEditor(() -> click(schedule.getWindow().getDecorView(), "Add"));
        // An editor with nothing picked is refused outright.
        assertTrue(okRefused(editor));
        // A 1999 date raises the error popup as soon as it is picked, and the begin date stays
        // None.
        pickDate(editor, R.id.btnBeginDate, 1999, 0, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtDesc));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals("None", ((TextView) editor.findViewById(R.id.txtBeginDate)).getText().toString());

        pickDate(editor, R.id.btnBeginDate, 2026, 5, 10);
        pickDate(editor, R.id.btnEndDate, 2026, 5, 10);
        pickTime(editor, R.id.btnBeginTime, 12, 0);
        // On the same day, an end one minute before the begin, and then one equal to it, are both
        // refused.
        pickTime(editor, R.id.btnEndTime, 11, 59);
        assertTrue(okRefused(editor));
        pickTime(editor, R.id.btnEndTime, 12, 0);
        assertTrue(okRefused(editor));

        // Every day still compares the times: 12:00 to 12:00 fails and 12:01 passes. The saved
        // record drops the picked end date to -1.
        editor.findViewById(R.id.checkEveryday).performClick();
        assertTrue(okRefused(editor));
        pickTime(editor, R.id.btnEndTime, 12, 1);
        assertFalse(okRefused(editor));
        assertEquals("true$10$5$2026$12$0$-1$-1$-1$12$1$false$false$", stored());
    }

    @Test
    public void transferAndDeleteSendTheSchedulesWhileAWaitDialogShows() throws Exception {
        startBox();
        saveNetwork("AlarmNet", "12345678");
        openSchedule(EVERY_DAY);
        SDAlarmAplication app = (SDAlarmAplication) schedule.getApplication();
        // Transfer is pressed only after the box has logged the time the app sends and the app's
        // allowRequest flag is true.
        waitFor(() -> boxSaid("set time") && app.allowRequest);

        click(schedule.getWindow().getDecorView(), "Transfer");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // The progress dialog shows while Transfer runs and closes by itself. The box then logs
        // the record decoded, with its open end shown as every day.
        waitFor(() -> !wait.isShowing());
        assertTrue(boxSaid("schedule, 1 record(s): [05/03/2026 08:30 to every day 17:00, device 1 ON, device 2 OFF]"));

        // Delete asks for confirmation. Once it is confirmed with a single schedule, the list and
        // the stored string are empty, and the box gets one zeroed record, logged as empty.
        schedule.getSchedulerItemList().get(0).findViewById(R.id.btnDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) confirm.findViewById(R.id.txtTitle)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(schedule.getSchedulerItemList().isEmpty());
        assertEquals("", stored());
        waitFor(() -> boxSaid("schedule, 1 record(s): [empty]"));
    }

    @Test
    public void transferBytesCarryTheEveryDayBitZerosForUnsetPartsAndTheStates() throws Exception {
        openSchedule(EVERY_DAY + NO_BEGIN);
        // The box end comes from accept on a loopback server at a free port. The activity's socket
        // is swapped for a ClientSocket over the client end, so the test reads the exact bytes
        // Transfer writes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket box = server.accept()) {
            tabs.deviceActivity.clientSocket = new ClientSocket(null, client, true);
            // A ten-second read timeout makes a missing write fail the test instead of hanging it.
            box.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(box.getInputStream());

            schedule.clickTransfer(null);
            // One command byte plus twelve bytes per record: 1 + 2 × 12 = 25.
            byte[] sent = new byte[25];
            in.readFully(sent);
            // Values are n + 128. So 165 is day 5 + 128 + 32 for every day, 131 is month 3 (stored
            // as 2) and 154 is year 26. The open end date and the second record's unset begin are
            // zeros, and 133/132 are on/off.
            assertArrayEquals(bytes(0xA3, 165, 131, 154, 136, 158, 0, 0, 0, 145, 128, 133, 132,
                    0, 0, 0, 0, 0, 137, 140, 154, 135, 133, 132, 133), sent);

            // Deleting the last schedule sends one zeroed record.
            schedule.delete(schedule.getSchedulerItemList().get(0));
            // The first delete leaves one record, so its 13 bytes are read without being checked;
            // the second read holds the zeroed record.
            sent = new byte[13];
            in.readFully(sent);
            schedule.delete(schedule.getSchedulerItemList().get(0));
            in.readFully(sent);
            assertArrayEquals(bytes(0xA3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), sent);
        }
    }

    /**
     * Narrows each int to a byte, so values above 127 can be written in the box's encoding.
     */
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
