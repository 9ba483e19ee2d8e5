/*
 * Keeps a list of timed schedules and sends it to a device over its client socket. Each schedule
 * has a begin date and time, an end date and time or an every-day flag, and an on or off state for
 * two devices. The list lives only as the SchedulerItem children of layoutDevice: onCreate
 * rebuilds it from a dollar-separated string in local storage, and saveScheduler writes it back
 * from the same children after every add, edit or delete. clickAdd and schedulerDetail open the
 * same popup editor, whose picker callbacks onDateSet and onTimeSet fill shared begin and end
 * fields that the OK handler validates and copies into a SchedulerModel. Those fields and
 * viewDialog belong to the one open editor, so every close path nulls viewDialog and calls
 * resetValue; transfer packs each item into 12 bytes after a header byte and sends them when a
 * parent DeviceTabActivity has a client socket.
 */
package com.ralmevia.sdalarm.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.codetroopers.betterpickers.timepicker.TimePickerDialogFragment;
import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.network.ClientSendData;
import com.ralmevia.sdalarm.scheduler.SchedulerItem;
import com.ralmevia.sdalarm.scheduler.SchedulerModel;
import com.ralmevia.sdalarm.store.Define;
import com.ralmevia.sdalarm.store.StoreLocal;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <h1>SchedulerActivity</h1>
 * <p/>
 * See all scheduler. Add or delete or change a scheduler.
 */
public class SchedulerActivity extends SDAlarmActivity implements RadialTimePickerDialogFragment.OnTimeSetListener,
        CalendarDatePickerDialogFragment.OnDateSetListener,
        TimePickerDialogFragment.TimePickerDialogHandler {
    /**
     * Tag for the date picker fragment; the begin and end pickers share it and are told apart by
     * the "key" argument in their bundle, not by the tag.
     */
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    /**
     * Shared by the begin and end time pickers; the "key" argument (1 for begin, 2 for end) tells
     * onTimeSet which fields to fill.
     */
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";

    /**
     * Non-null only while an editor popup is open; onDateSet and onTimeSet do nothing when it is
     * null, so picks that arrive after the editor closed are dropped.
     */
    private View viewDialog = null; // See value for the dialog box scheduler.
    /**
     * The begin and end date and time fields are scratch values of the open editor, and -1 means
     * not chosen yet. Months are 0-based as the pickers and Calendar give them, so March is 2, and
     * they are raised by one only for display and transfer.
     */
    private int beginHour = -1;
    private int beginMinute = -1;
    private int endHour = -1;
    private int endMinute = -1;
    private int beginDay = -1;
    private int beginMonth = -1;
    private int beginYear = -1;
    private int endDay = -1;
    private int endMonth = -1;
    private int endYear = -1;

    private ProgressDialog progressDialog = null; // Show a dialog logging wait.
    /**
     * The item whose model schedulerDetail is editing; set when that popup opens and set back to
     * null on its OK or Cancel, and never set by the add popup.
     */
    private SchedulerItem schedulerItem = null; // Value item scheduler.

    /**
     * Interface definition for a callback to be invoked
     * when activity scheduler is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduler);
        // Reads the saved list under the same two keys that saveScheduler writes; a null result
        // leaves the list empty and only the status view is updated.
        String data = StoreLocal.getStringValue(this,
                KEY_LOCAL_SCHEDULER,
                KEY_SET_SCHEDULER);
        if (data != null) {
            int count = 0;
            // Each record is 13 fields, every field followed by "$"; split drops the trailing
            // empty string, so n records give exactly 13*n pieces.
            String dataList[] = data.split("\\$");
            // count points to field 0 of the current record and steps by 13. Integer division
            // ignores an incomplete tail, e.g. 27 pieces make two records and drop the last piece.
            for (int i = 0; i < dataList.length / 13; i++, count += 13) {
                SchedulerModel schedulerModel = new SchedulerModel(); // Scheduler model.
                // Field order: every-day flag, begin day, month, year, hour, minute, end day,
                // month, year, hour, minute, device 1 state, device 2 state. Booleans are set only
                // when the text is exactly "true", otherwise the setter is not called.
                if (dataList[(count)].equals("true")) {
                    schedulerModel.setIsEveryDay(true);
                }
                // Unset parts are stored as -1, which parseInt reads back as -1; a non-numeric
                // field throws NumberFormatException here and ends onCreate before checkStatus.
                schedulerModel.setBeginDay(Integer.parseInt(dataList[(count + 1)]));
                schedulerModel.setBeginMonth(Integer.parseInt(dataList[(count + 2)]));
                schedulerModel.setBeginYear(Integer.parseInt(dataList[(count + 3)]));
                schedulerModel.setBeginHour(Integer.parseInt(dataList[(count + 4)]));
                schedulerModel.setBeginMinute(Integer.parseInt(dataList[(count + 5)]));
                schedulerModel.setEndDay(Integer.parseInt(dataList[(count + 6)]));
                schedulerModel.setEndMonth(Integer.parseInt(dataList[(count + 7)]));
                schedulerModel.setEndYear(Integer.parseInt(dataList[(count + 8)]));
                schedulerModel.setEndHour(Integer.parseInt(dataList[(count + 9)]));
                schedulerModel.setEndMinute(Integer.parseInt(dataList[(count + 10)]));
                if (dataList[(count + 11)].equals("true")) {
                    schedulerModel.setStateDevice1(true);
                }
                if (dataList[(count + 12)].equals("true")) {
                    schedulerModel.setStateDevice2(true);
                }

                // Init the scheduler item and add it to the list.
                LinearLayout layoutDevice = (LinearLayout) findViewById(R.id.layoutDevice);
                // Items are appended in stored order, so on-screen order, saved order and the
                // order transfer sends all match.
                SchedulerItem schedulerItem = new SchedulerItem(this, schedulerModel);
                layoutDevice.addView(schedulerItem);
            }
        }
        // Shows or hides txtStatus from the child count of layoutDevice after all stored items are
        // added.
        checkStatus();
    }

    /**
     * This click event handler for listening
     * clicks on an item for scheduler. The events changed.
     *
     * @param schedulerItem It's value is item scheduler.
     */
    public void schedulerDetail(SchedulerItem schedulerItem) {
        // Kept so the OK handler can call changeState on this same item after its model is updated
        // in place.
        this.schedulerItem = schedulerItem;
        final SchedulerModel schedulerModel = schedulerItem.getSchedulerModel();
        // Copies the model into the shared fields so the pickers open at the stored values and OK
        // treats untouched parts as already chosen.
        beginHour = schedulerModel.getBeginHour();
        beginMinute = schedulerModel.getBeginMinute();
        endHour = schedulerModel.getEndHour();
        endMinute = schedulerModel.getEndMinute();
        beginDay = schedulerModel.getBeginDay();
        beginMonth = schedulerModel.getBeginMonth();
        beginYear = schedulerModel.getBeginYear();
        endDay = schedulerModel.getEndDay();
        endMonth = schedulerModel.getEndMonth();
        endYear = schedulerModel.getEndYear();
        // Taken once when the popup opens; a picker falls back to this moment only for parts still
        // at -1.
        final Calendar c = Calendar.getInstance();// Get current day and hour for default.

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        // Not cancelable, so the popup closes only through OK with valid input or through Cancel,
        // and both of those clear the shared state.
        dialog.setCancelable(false);
        // Window features must be requested before content is set, which happens at the end of
        // this method.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title windows
        dialog.getWindow().setBackgroundDrawableResource(R.color.scheduler_popup_color2);
        // Inflated without a parent and kept in viewDialog so the listeners below and the picker
        // callbacks can reach its labels.
        viewDialog = LayoutInflater.from(this).inflate(R.layout.scheduler_popup, null);
        final CheckBox checkEveryday = (CheckBox) viewDialog.findViewById(R.id.checkEveryday); // Check box every day.
        checkEveryday.setChecked(schedulerModel.isEveryDay());
        // Registered after setChecked, so loading the stored flag does not fire it. Ticking hides
        // the end date controls and clears the end date fields; unticking shows them again and
        // leaves the end date unset.
        checkEveryday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         final TextView txtEndDate = (TextView) viewDialog.findViewById(R.id.txtEndDate);
                                                         if (isChecked) {
                                                             viewDialog.findViewById(R.id.btnEndDate).setVisibility(View.GONE);
                                                             viewDialog.findViewById(R.id.txtEndDate).setVisibility(View.GONE);
                                                             txtEndDate.setText("None");
                                                             endDay = -1;
                                                             endMonth = -1;
                                                             endYear = -1;
                                                         } else {
                                                             viewDialog.findViewById(R.id.btnEndDate).setVisibility(View.VISIBLE);
                                                             viewDialog.findViewById(R.id.txtEndDate).setVisibility(View.VISIBLE);
                                                         }
                                                     }
                                                 }
        );
        // Applies the hidden end date state by hand because the listener did not fire for the
        // stored value; unlike the listener it leaves the end date fields as loaded.
        if (checkEveryday.isChecked()) {
            final TextView txtEndDate = (TextView) viewDialog.findViewById(R.id.txtEndDate);
            viewDialog.findViewById(R.id.btnEndDate).setVisibility(View.GONE);
            viewDialog.findViewById(R.id.txtEndDate).setVisibility(View.GONE);
            txtEndDate.setText("None");
        }

        final SwitchCompat switchDevice1 = (SwitchCompat) viewDialog.findViewById(R.id.switchDevice1);
        final SwitchCompat switchDevice2 = (SwitchCompat) viewDialog.findViewById(R.id.switchDevice2);
        // Listeners are set before setChecked below, so a stored true state switches the label to
        // ON; CompoundButton only calls the listener when the state changes, so a stored false
        // keeps the layout's own label.
        switchDevice1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         final TextView txtDevice1 = (TextView) viewDialog.findViewById(R.id.txtDevice1);
                                                         if (isChecked) {
                                                             txtDevice1.setText("1.Device:ON");
                                                         } else {
                                                             txtDevice1.setText("1.Device:OFF");
                                                         }
                                                     }
                                                 }
        );
        switchDevice2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         final TextView txtDevice2 = (TextView) viewDialog.findViewById(R.id.txtDevice2);
                                                         if (isChecked) {
                                                             txtDevice2.setText("2.Device:ON");
                                                         } else {
                                                             txtDevice2.setText("2.Device:OFF");
                                                         }
                                                     }
                                                 }
        );
        switchDevice1.setChecked(schedulerModel.isStateDevice1());
        switchDevice2.setChecked(schedulerModel.isStateDevice2());

        final TextView txtBeginDate = (TextView) viewDialog.findViewById(R.id.txtBeginDate);
        final TextView txtEndDate = (TextView) viewDialog.findViewById(R.id.txtEndDate);
        final TextView txtBeginTime = (TextView) viewDialog.findViewById(R.id.txtBeginTime);
        final TextView txtEndTime = (TextView) viewDialog.findViewById(R.id.txtEndTime);
        // Dates print as dd/MM/yyyy with the 0-based month raised by one, e.g. day 5, month 2,
        // year 2016 gives 05/03/2016; if any part is -1 the layout's own text stays.
        if (beginDay != -1 && beginMonth != -1 && beginYear != -1) {
            String m = "" + (beginMonth + 1);
            String d = "" + beginDay;
            if (beginMonth + 1 < 10) {
                m = "0" + (beginMonth + 1);
            }
            if (beginDay < 10) {
                d = "0" + beginDay;
            }
            txtBeginDate.setText(d + "/" + m + "/" + beginYear);
        }
        if (endDay != -1 && endMonth != -1 && endYear != -1) {
            String m = "" + (endMonth + 1);
            String d = "" + endDay;
            if (endMonth + 1 < 10) {
                m = "0" + (endMonth + 1);
            }
            if (endDay < 10) {
                d = "0" + endDay;
            }
            txtEndDate.setText(d + "/" + m + "/" + endYear);
        }
        // Times print as HH:mm with zero padding, e.g. hour 8 and minute 5 give 08:05; an unset
        // part leaves the layout text.
        if (beginHour != -1 && beginMinute != -1) {
            String h = "" + beginHour;
            String m = "" + beginMinute;
            if (beginHour < 10) {
                h = "0" + beginHour;
            }
            if (beginMinute < 10) {
                m = "0" + beginMinute;
            }
            txtBeginTime.setText(h + ":" + m);
        }
        if (endHour != -1 && endMinute != -1) {
            String h = "" + endHour;
            String m = "" + endMinute;
            if (endHour < 10) {
                h = "0" + endHour;
            }
            if (endMinute < 10) {
                m = "0" + endMinute;
            }
            txtEndTime.setText(h + ":" + m);
        }

        viewDialog.findViewById(R.id.btnBeginTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens at the stored begin time when both parts are set, otherwise at the time
                // the popup opened; 12 or 24 hour mode follows the system setting.
                int hourPicker = c.get(Calendar.HOUR_OF_DAY);
                int minutePicker = c.get(Calendar.MINUTE);
                if (beginHour != -1 && beginMinute != -1) {
                    hourPicker = beginHour;
                    minutePicker = beginMinute;
                }
                RadialTimePickerDialogFragment timePickerDialog = RadialTimePickerDialogFragment.newInstance(SchedulerActivity.this, hourPicker, minutePicker, DateFormat.is24HourFormat(SchedulerActivity.this));
                Bundle bundle = new Bundle();
                // key 1 marks this picker as the begin time picker for onTimeSet.
                bundle.putInt("key", 1);
                timePickerDialog.setArguments(bundle);
                timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
            }
        });

        viewDialog.findViewById(R.id.btnEndTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hourPicker = c.get(Calendar.HOUR_OF_DAY);
                int minutePicker = c.get(Calendar.MINUTE);
                // Falls back to the popup's opening time unless both end time parts are set.
                if (endHour != -1 && endMinute != -1) {
                    hourPicker = endHour;
                    minutePicker = endMinute;
                }
                RadialTimePickerDialogFragment timePickerDialog = RadialTimePickerDialogFragment.newInstance(SchedulerActivity.this, hourPicker, minutePicker, DateFormat.is24HourFormat(SchedulerActivity.this));
                Bundle bundle = new Bundle();
                // key 2 routes the result to the end time fields.
                bundle.putInt("key", 2);
                timePickerDialog.setArguments(bundle);
                timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
            }
        });

        viewDialog.findViewById(R.id.btnBeginDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                int yearPicker = c.get(Calendar.YEAR);
                int monthPicker = c.get(Calendar.MONTH);
                // By default offers the current day of month plus one in the current month and
                // year; a fully set begin date replaces all three parts.
                int dayPicher = (c.get(Calendar.DAY_OF_MONTH) + 1);
                if (beginYear != -1 && beginMonth != -1 && beginDay != -1) {
                    yearPicker = beginYear;
                    monthPicker = beginMonth;
                    dayPicher = beginDay;
                }
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment.newInstance(SchedulerActivity.this,
                        yearPicker, monthPicker, dayPicher);
                Bundle bundle = new Bundle();
                // key 1 makes onDateSet fill the begin date.
                bundle.putInt("key", 1);
                calendarDatePickerDialogFragment.setArguments(bundle);
                calendarDatePickerDialogFragment.show(fm, FRAG_TAG_DATE_PICKER);
            }
        });

        viewDialog.findViewById(R.id.btnEndDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                int yearPicker = c.get(Calendar.YEAR);
                int monthPicker = c.get(Calendar.MONTH);
                int dayPicher = (c.get(Calendar.DAY_OF_MONTH) + 1);
                // The stored end date replaces the default only when all three parts are set,
                // which is never the case after the every-day box cleared them.
                if (endYear != -1 && endMonth != -1 && endDay != -1) {
                    yearPicker = endYear;
                    monthPicker = endMonth;
                    dayPicher = endDay;
                }
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment.newInstance(SchedulerActivity.this,
                        yearPicker, monthPicker, dayPicher);
                Bundle bundle = new Bundle();
                // key 2 makes onDateSet fill the end date.
                bundle.putInt("key", 2);
                calendarDatePickerDialogFragment.setArguments(bundle);
                calendarDatePickerDialogFragment.show(fm, FRAG_TAG_DATE_PICKER);
            }
        });
        viewDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every-day mode needs a begin date and both times but no end date, and compares
                // only the times: begin must be strictly earlier, so 08:30 to 08:30 is rejected
                // and 08:30 to 08:31 passes.
                if (checkEveryday.isChecked()) {
                    if (beginDay != -1 && beginMonth != -1 && beginYear != -1 && beginHour != -1 && beginMinute != -1 && endHour != -1 && endMinute != -1) {
                        boolean isTime = true;
                        if (beginHour > endHour) {
                            isTime = false;
                        } else if (beginHour == endHour) {
                            if (beginMinute >= endMinute) {
                                isTime = false;
                            }
                        }
                        if (isTime) {
                            // Writes into the item's existing model, so the object the item
                            // already holds gets the new values and no new item is built.
                            schedulerModel.setIsEveryDay(checkEveryday.isChecked());
                            schedulerModel.setStateDevice1(switchDevice1.isChecked());
                            schedulerModel.setStateDevice2(switchDevice2.isChecked());
                            schedulerModel.setBeginDay(beginDay);
                            schedulerModel.setBeginMonth(beginMonth);
                            schedulerModel.setBeginYear(beginYear);
                            schedulerModel.setEndDay(endDay);
                            schedulerModel.setEndMonth(endMonth);
                            schedulerModel.setEndYear(endYear);
                            schedulerModel.setBeginHour(beginHour);
                            schedulerModel.setBeginMinute(beginMinute);
                            schedulerModel.setEndHour(endHour);
                            schedulerModel.setEndMinute(endMinute);
                            // All model fields are set before changeState and saveScheduler, so
                            // both the item and the stored string see the edited values.
                            SchedulerActivity.this.schedulerItem.changeState();
                            checkStatus();
                            saveScheduler();
                            dialog.dismiss();
                            // Clearing viewDialog and the edited item, then resetValue, makes
                            // later picker callbacks no-ops and lets the next editor start from
                            // -1.
                            viewDialog = null;
                            SchedulerActivity.this.schedulerItem = null;
                            resetValue();
                        } else {
                            // Invalid input shows the error popup over the editor, which stays
                            // open with all picked values kept so the user can correct them.
                            showPopupError();
                        }
                    } else {
                        showPopupError();
                    }
                } else {
                    // When every day is off, all ten date and time parts must be set.
                    if (beginDay != -1 && beginMonth != -1 && beginYear != -1 && beginHour != -1 && beginMinute != -1 && endHour != -1 &&
                            endMinute != -1 && endDay != -1 && endMonth != -1 && endYear != -1) {
                        // Compares year, then month, then day, then hour, then minute, moving on
                        // only when the higher part is equal; begin must be strictly before end.
                        // Example: 05/03/2016 17:00 to 05/03/2016 16:59 has equal date parts, then
                        // 17 <= 16 fails, so isTime stays false.
                        boolean isTime = false;
                        if (beginYear <= endYear) {
                            if (beginYear < endYear) {
                                isTime = true;
                            } else {
                                if (beginMonth <= endMonth) {
                                    if (beginMonth < endMonth) {
                                        isTime = true;
                                    } else {
                                        if (beginDay <= endDay) {
                                            if (beginDay < endDay) {
                                                isTime = true;
                                            } else {
                                                if (beginHour <= endHour) {
                                                    if (beginHour < endHour) {
                                                        isTime = true;
                                                    } else {
                                                        if (beginMinute < endMinute) {
                                                            isTime = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (isTime) {
                            schedulerModel.setIsEveryDay(checkEveryday.isChecked());
                            schedulerModel.setStateDevice1(switchDevice1.isChecked());
                            schedulerModel.setStateDevice2(switchDevice2.isChecked());
                            schedulerModel.setBeginDay(beginDay);
                            schedulerModel.setBeginMonth(beginMonth);
                            schedulerModel.setBeginYear(beginYear);
                            schedulerModel.setEndDay(endDay);
                            schedulerModel.setEndMonth(endMonth);
                            schedulerModel.setEndYear(endYear);
                            schedulerModel.setBeginHour(beginHour);
                            schedulerModel.setBeginMinute(beginMinute);
                            schedulerModel.setEndHour(endHour);
                            schedulerModel.setEndMinute(endMinute);
                            // Same order as in every-day mode: model first, then item, status view
                            // and storage, then the editor state is cleared.
                            SchedulerActivity.this.schedulerItem.changeState();
                            checkStatus();
                            saveScheduler();
                            dialog.dismiss();
                            viewDialog = null;
                            SchedulerActivity.this.schedulerItem = null;
                            resetValue();
                        } else {
                            showPopupError();
                        }
                    } else {
                        showPopupError();
                    }
                }
            }
        });
        // Cancel drops all changes: the model was never touched, so only the shared state needs
        // clearing.
        viewDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                viewDialog = null;
                SchedulerActivity.this.schedulerItem = null;
                resetValue();
            }
        });
        dialog.setContentView(viewDialog);
        dialog.show();
        // Sizes the popup after show from the screen size minus padding_pop_up twice across and
        // six times down, e.g. 1080 by 1920 pixels with a 40-pixel padding gives 1000 by 1680.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels - (getResources().getDimensionPixelSize(R.dimen.padding_pop_up) * 2);
        int height = displaymetrics.heightPixels - (getResources().getDimensionPixelSize(R.dimen.padding_pop_up) * 6);
        dialog.getWindow().setLayout(width, height);
    }

    /**
     * This click event handler for listening
     * clicks on an add for scheduler.
     *
     * @param v Listening click an add scheduler.
     */
    public void clickAdd(View v) {
        // Pickers in the add popup always open at this moment, not at a value already picked in
        // this popup.
        final Calendar c = Calendar.getInstance();// Get current day and hour for default.
        // Built like the edit popup in schedulerDetail but starts empty, relying on the shared
        // fields being -1 from resetValue or their initial values.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title windows
        dialog.getWindow().setBackgroundDrawableResource(R.color.scheduler_popup_color2);
        viewDialog = LayoutInflater.from(this).inflate(R.layout.scheduler_popup, null);
        final CheckBox checkEveryday = (CheckBox) viewDialog.findViewById(R.id.checkEveryday);
        // Ticking every day hides the end date controls and clears the end date fields; unticking
        // shows them again with the end date unset.
        checkEveryday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         final TextView txtEndDate = (TextView) viewDialog.findViewById(R.id.txtEndDate);
                                                         if (isChecked) {
                                                             viewDialog.findViewById(R.id.btnEndDate).setVisibility(View.GONE);
                                                             viewDialog.findViewById(R.id.txtEndDate).setVisibility(View.GONE);
                                                             txtEndDate.setText("None");
                                                             endDay = -1;
                                                             endMonth = -1;
                                                             endYear = -1;
                                                         } else {
                                                             viewDialog.findViewById(R.id.btnEndDate).setVisibility(View.VISIBLE);
                                                             viewDialog.findViewById(R.id.txtEndDate).setVisibility(View.VISIBLE);
                                                         }
                                                     }
                                                 }
        );
        final SwitchCompat switchDevice1 = (SwitchCompat) viewDialog.findViewById(R.id.switchDevice1);
        final SwitchCompat switchDevice2 = (SwitchCompat) viewDialog.findViewById(R.id.switchDevice2);
        // Labels follow each toggle between ON and OFF; the switches start in their layout state,
        // and whatever state they show on OK goes into the new model.
        switchDevice1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         final TextView txtDevice1 = (TextView) viewDialog.findViewById(R.id.txtDevice1);
                                                         if (isChecked) {
                                                             txtDevice1.setText("1.Device:ON");
                                                         } else {
                                                             txtDevice1.setText("1.Device:OFF");
                                                         }
                                                     }
                                                 }
        );
        switchDevice2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                     @Override
                                                     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                         final TextView txtDevice2 = (TextView) viewDialog.findViewById(R.id.txtDevice2);
                                                         if (isChecked) {
                                                             txtDevice2.setText("2.Device:ON");
                                                         } else {
                                                             txtDevice2.setText("2.Device:OFF");
                                                         }
                                                     }
                                                 }
        );

        // key 1 sends the result to the begin time fields.
        viewDialog.findViewById(R.id.btnBeginTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadialTimePickerDialogFragment timePickerDialog = RadialTimePickerDialogFragment.newInstance(SchedulerActivity.this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(SchedulerActivity.this));
                Bundle bundle = new Bundle();
                bundle.putInt("key", 1);
                timePickerDialog.setArguments(bundle);
                timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
            }
        });

        // key 2 sends the result to the end time fields.
        viewDialog.findViewById(R.id.btnEndTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadialTimePickerDialogFragment timePickerDialog = RadialTimePickerDialogFragment.newInstance(SchedulerActivity.this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), DateFormat.is24HourFormat(SchedulerActivity.this));
                Bundle bundle = new Bundle();
                bundle.putInt("key", 2);
                timePickerDialog.setArguments(bundle);
                timePickerDialog.show(getSupportFragmentManager(), FRAG_TAG_TIME_PICKER);
            }
        });

        // Opens on the current day of month plus one; key 1 makes onDateSet fill the begin date.
        viewDialog.findViewById(R.id.btnBeginDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment.newInstance(SchedulerActivity.this,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1);
                Bundle bundle = new Bundle();
                bundle.putInt("key", 1);
                calendarDatePickerDialogFragment.setArguments(bundle);
                calendarDatePickerDialogFragment.show(fm, FRAG_TAG_DATE_PICKER);
            }
        });

        // Same default day as the begin picker; key 2 makes onDateSet fill the end date.
        viewDialog.findViewById(R.id.btnEndDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                CalendarDatePickerDialogFragment calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment.newInstance(SchedulerActivity.this,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1);
                Bundle bundle = new Bundle();
                bundle.putInt("key", 2);
                calendarDatePickerDialogFragment.setArguments(bundle);
                calendarDatePickerDialogFragment.show(fm, FRAG_TAG_DATE_PICKER);
            }
        });
        viewDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up first so the new item can be appended once the input passes
                // validation.
                LinearLayout layoutDevice = (LinearLayout) findViewById(R.id.layoutDevice);
                // Same validation as the edit popup: every-day mode only checks that the begin
                // time is before the end time, other modes compare full begin and end date and
                // time.
                if (checkEveryday.isChecked()) {
                    if (beginDay != -1 && beginMonth != -1 && beginYear != -1 && beginHour != -1 && beginMinute != -1 && endHour != -1 && endMinute != -1) {
                        boolean isTime = true;
                        if (beginHour > endHour) {
                            isTime = false;
                        } else if (beginHour == endHour) {
                            if (beginMinute >= endMinute) {
                                isTime = false;
                            }
                        }
                        if (isTime) {
                            // A fresh model is built for the new item; in every-day mode the end
                            // day, month and year are copied as they stand, -1 when cleared by the
                            // checkbox.
                            SchedulerModel schedulerModel = new SchedulerModel();
                            schedulerModel.setIsEveryDay(checkEveryday.isChecked());
                            schedulerModel.setStateDevice1(switchDevice1.isChecked());
                            schedulerModel.setStateDevice2(switchDevice2.isChecked());
                            schedulerModel.setBeginDay(beginDay);
                            schedulerModel.setBeginMonth(beginMonth);
                            schedulerModel.setBeginYear(beginYear);
                            schedulerModel.setEndDay(endDay);
                            schedulerModel.setEndMonth(endMonth);
                            schedulerModel.setEndYear(endYear);
                            schedulerModel.setBeginHour(beginHour);
                            schedulerModel.setBeginMinute(beginMinute);
                            schedulerModel.setEndHour(endHour);
                            schedulerModel.setEndMinute(endMinute);
                            // Init the scheduler item and add it to the list.
                            SchedulerItem schedulerItem = new SchedulerItem(SchedulerActivity.this, schedulerModel);
                            // The item must be added before saveScheduler, because getData reads
                            // the list from the children of layoutDevice.
                            layoutDevice.addView(schedulerItem);
                            saveScheduler();
                            checkStatus();
                            dialog.dismiss();
                            // Nulling viewDialog and resetting the fields ends this editor's share
                            // of the state; no item field is touched since nothing was being
                            // edited.
                            viewDialog = null;
                            resetValue();
                        } else {
                            showPopupError();
                        }
                    } else {
                        showPopupError();
                    }
                } else {
                    if (beginDay != -1 && beginMonth != -1 && beginYear != -1 && beginHour != -1 && beginMinute != -1 && endHour != -1 &&
                            endMinute != -1 && endDay != -1 && endMonth != -1 && endYear != -1) {
                        // Same strict year, month, day, hour, minute comparison as in the edit
                        // popup; equal begin and end is rejected.
                        boolean isTime = false;
                        if (beginYear <= endYear) {
                            if (beginYear < endYear) {
                                isTime = true;
                            } else {
                                if (beginMonth <= endMonth) {
                                    if (beginMonth < endMonth) {
                                        isTime = true;
                                    } else {
                                        if (beginDay <= endDay) {
                                            if (beginDay < endDay) {
                                                isTime = true;
                                            } else {
                                                if (beginHour <= endHour) {
                                                    if (beginHour < endHour) {
                                                        isTime = true;
                                                    } else {
                                                        if (beginMinute < endMinute) {
                                                            isTime = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (isTime) {
                            // Same fields as the every-day branch, now with a full end date.
                            SchedulerModel schedulerModel = new SchedulerModel();
                            schedulerModel.setIsEveryDay(checkEveryday.isChecked());
                            schedulerModel.setStateDevice1(switchDevice1.isChecked());
                            schedulerModel.setStateDevice2(switchDevice2.isChecked());
                            schedulerModel.setBeginDay(beginDay);
                            schedulerModel.setBeginMonth(beginMonth);
                            schedulerModel.setBeginYear(beginYear);
                            schedulerModel.setEndDay(endDay);
                            schedulerModel.setEndMonth(endMonth);
                            schedulerModel.setEndYear(endYear);
                            schedulerModel.setBeginHour(beginHour);
                            schedulerModel.setBeginMinute(beginMinute);
                            schedulerModel.setEndHour(endHour);
                            schedulerModel.setEndMinute(endMinute);
                            // Init the scheduler item and add it to the list.
                            SchedulerItem schedulerItem = new SchedulerItem(SchedulerActivity.this, schedulerModel);
                            // Added before saving for the same reason as above, so the stored
                            // string includes the new item.
                            layoutDevice.addView(schedulerItem);
                            saveScheduler();
                            checkStatus();
                            dialog.dismiss();
                            viewDialog = null;
                            resetValue();
                        } else {
                            showPopupError();
                        }
                    } else {
                        showPopupError();
                    }
                }
            }
        });
        // Cancel discards the picked values; nothing was added to the layout, so only the editor
        // state is cleared.
        viewDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                viewDialog = null;
                resetValue();
            }
        });
        dialog.setContentView(viewDialog);
        dialog.show();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels - (getResources().getDimensionPixelSize(R.dimen.padding_pop_up) * 2);
        int height = displaymetrics.heightPixels - (getResources().getDimensionPixelSize(R.dimen.padding_pop_up) * 6);
        dialog.getWindow().setLayout(width, height);
    }

    /**
     * Save all scheduler to local save.
     */
    public void saveScheduler() {
        // getData returns an empty string for an empty list, and that string is stored; a later
        // onCreate splits it into one empty piece, 1/13 is 0, and no item is built.
        String data = getData();
        if (data.length() > 0) {
            StoreLocal.save(this, KEY_LOCAL_SCHEDULER,
                    KEY_SET_SCHEDULER, data);
        } else {
            StoreLocal.save(this, KEY_LOCAL_SCHEDULER,
                    KEY_SET_SCHEDULER, "");
        }
    }

    /**
     * Transfer scheduler to device alarm.
     */
    private void transfer() {
        ArrayList<SchedulerItem> schedulerItemList = getSchedulerItemList();
        // One header value plus 12 per item, e.g. two items give 25 entries.
        int[] data = new int[schedulerItemList.size() * 12 + 1];
        // The first byte is always 0x00A3.
        data[0] = 0x00A3;
        // With no items the array is swapped for the header followed by 12 zeros, so an empty list
        // still sends one zeroed record.
        if (schedulerItemList.size() == 0) {
            int[] dataInit = {0x00A3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            data = dataInit;
        }
        // count is the index of byte 0 of the current item and steps by 12 from 1.
        int count = 1;
        for (int i = 0; i < schedulerItemList.size(); i++, count += 12) {
            SchedulerModel schedulerModel = schedulerItemList.get(i).getSchedulerModel();
            // Bytes 0 to 2 are begin day, month and year, each with 128 added, and every day adds
            // a further 32 to the day byte. Example: day 5 every day gives 165, March (month 2)
            // gives 131, 2016 gives 144; any unset part zeroes all three.
            if (schedulerModel.getBeginDay() != -1 && schedulerModel.getBeginMonth() != -1 && schedulerModel.getBeginYear() != -1) {
                if (schedulerModel.isEveryDay()) {
                    data[(count)] = schedulerModel.getBeginDay() + 32 + 128; // Set bit to 1.
                } else {
                    data[(count)] = schedulerModel.getBeginDay() + 128;
                }
                data[(count + 1)] = (schedulerModel.getBeginMonth() + 1) + 128;
                // Years below 2000 write 0 rather than a negative offset; onDateSet already
                // refuses such years from the picker.
                if (schedulerModel.getBeginYear() >= 2000) {
                    data[(count + 2)] = (schedulerModel.getBeginYear() - 2000) + 128;
                } else {
                    data[(count + 2)] = 0;
                }
            } else {
                data[(count)] = 0;
                data[(count + 1)] = 0;
                data[(count + 2)] = 0;
            }

            // Bytes 3 and 4 are begin hour and minute plus 128, e.g. 08:30 gives 136 and 158, or 0
            // when either is unset.
            if (schedulerModel.getBeginHour() != -1 && schedulerModel.getBeginMinute() != -1) {
                data[(count + 3)] = schedulerModel.getBeginHour() + 128;
                data[(count + 4)] = schedulerModel.getBeginMinute() + 128;
            } else {
                data[(count + 3)] = 0;
                data[(count + 4)] = 0;
            }

            // Bytes 5 to 7 hold the end date like the begin date but without the extra 32; an
            // every-day item or an unset part writes three zeros.
            if (schedulerModel.getEndDay() != -1 && schedulerModel.getEndMonth() != -1 && schedulerModel.getEndYear() != -1) {
                if (!schedulerModel.isEveryDay()) {
                    data[(count + 5)] = schedulerModel.getEndDay() + 128;
                    data[(count + 6)] = (schedulerModel.getEndMonth() + 1) + 128;
                    if (schedulerModel.getEndYear() >= 2000) {
                        data[(count + 7)] = (schedulerModel.getEndYear() - 2000) + 128;
                    } else {
                        data[(count + 7)] = 0;
                    }
                } else {
                    data[(count + 5)] = 0;
                    data[(count + 6)] = 0;
                    data[(count + 7)] = 0;
                }
            } else {
                data[(count + 5)] = 0;
                data[(count + 6)] = 0;
                data[(count + 7)] = 0;
            }

            // Bytes 8 and 9 are end hour and minute plus 128, or 0 when either is unset.
            if (schedulerModel.getEndHour() != -1 && schedulerModel.getEndMinute() != -1) {
                data[(count + 8)] = schedulerModel.getEndHour() + 128;
                data[(count + 9)] = schedulerModel.getEndMinute() + 128;
            } else {
                data[(count + 8)] = 0;
                data[(count + 9)] = 0;
            }

            // Bytes 10 and 11 are the device states: 133 for on, 132 for off.
            if (schedulerModel.isStateDevice1()) {
                data[(count + 10)] = Define.STATE_ON;
            } else {
                data[(count + 10)] = Define.STATE_OFF;
            }
            if (schedulerModel.isStateDevice2()) {
                data[(count + 11)] = Define.STATE_ON;
            } else {
                data[(count + 11)] = Define.STATE_OFF;
            }
        }

        // The cast keeps the low 8 bits, so values of 128 and above become negative bytes, e.g.
        // 165 becomes -91 and 144 becomes -112.
        byte byteData[] = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            byteData[i] = (byte) data[i];
        }

        // Sends only when hosted in a DeviceTabActivity whose deviceActivity has a client socket;
        // otherwise the bytes are built and dropped with no message.
        if (getParent() != null && getParent() instanceof DeviceTabActivity) {
            DeviceTabActivity deviceTabActivity = (DeviceTabActivity) getParent();
            if (deviceTabActivity != null && deviceTabActivity.deviceActivity != null) {
                if (deviceTabActivity.deviceActivity.clientSocket != null && byteData.length > 1) {
                    // showDialogScheduler is called on the device activity before the bytes go out
                    // through ClientSendData.sendBytes.
                    deviceTabActivity.deviceActivity.showDialogScheduler();
                    ClientSendData.sendBytes(deviceTabActivity.getSDAlarmAplication(),
                            deviceTabActivity.deviceActivity.clientSocket.getClient(), byteData);
                }
            }
        }
    }

    /**
     * This click event handler for listening
     * clicks on an transfer for scheduler.
     *
     * @param view Listening click an transfer scheduler.
     */
    public void clickTransfer(View view) {
        // Sends whatever the list holds now; it does not save first, but every add, edit and
        // delete has already saved.
        transfer();
    }

    /**
     * Get all scheduler item.
     * This is List of name = ArrayList(SchedulerItem)
     * For example : ArrayList<SchedulerItem>
     *
     * @return ArrayList schedulerItem.
     */
    public ArrayList<SchedulerItem> getSchedulerItemList() {
        // Collects only SchedulerItem children, in on-screen order; any other child of
        // layoutDevice is skipped, so transfer and getData see schedules only.
        LinearLayout layoutDevice = (LinearLayout) findViewById(R.id.layoutDevice);
        ArrayList<SchedulerItem> schedulerItemList = new ArrayList<SchedulerItem>();
        for (int i = 0; i < layoutDevice.getChildCount(); i++) {
            if (layoutDevice.getChildAt(i) instanceof SchedulerItem) {
                schedulerItemList.add((SchedulerItem) layoutDevice.getChildAt(i));
            }
        }
        return schedulerItemList;
    }

    /**
     * Get data all scheduler item to transfer to save local.
     *
     * @return String All scheduler item.
     */
    private String getData() {
        // Builds the storage string in the 13-field order onCreate reads, each field followed by
        // "$". Example: an every-day item from 05/03/2016 08:30 to 17:00 with device 1 on gives
        // "true$5$2$2016$8$30$-1$-1$-1$17$0$true$false$", with the month stored 0-based.
        String data = "";
        ArrayList<SchedulerItem> schedulerItemList = getSchedulerItemList();
        if (schedulerItemList.size() > 0) {
            for (int i = 0; i < schedulerItemList.size(); i++) {
                SchedulerItem schedulerItem = schedulerItemList.get(i);
                if (data.length() == 0) {
                    // Booleans append as "true" or "false", which onCreate compares against
                    // "true".
                    data += schedulerItem.getSchedulerModel().isEveryDay();
                    data += "$";
                } else {
                    data += schedulerItem.getSchedulerModel().isEveryDay();
                    data += "$";
                }
                data += schedulerItem.getSchedulerModel().getBeginDay();
                data += "$";
                data += schedulerItem.getSchedulerModel().getBeginMonth();
                data += "$";
                data += schedulerItem.getSchedulerModel().getBeginYear();
                data += "$";

                data += schedulerItem.getSchedulerModel().getBeginHour();
                data += "$";
                data += schedulerItem.getSchedulerModel().getBeginMinute();
                data += "$";
                data += schedulerItem.getSchedulerModel().getEndDay();
                data += "$";
                data += schedulerItem.getSchedulerModel().getEndMonth();
                data += "$";

                data += schedulerItem.getSchedulerModel().getEndYear();
                data += "$";
                data += schedulerItem.getSchedulerModel().getEndHour();
                data += "$";
                data += schedulerItem.getSchedulerModel().getEndMinute();
                data += "$";

                data += schedulerItem.getSchedulerModel().isStateDevice1();
                data += "$";
                data += schedulerItem.getSchedulerModel().isStateDevice2();
                data += "$";
            }
        }
        return data;
    }

    /**
     * Check status scheduler.
     */
    private void checkStatus() {
        // txtStatus is visible while layoutDevice has at most one child and hidden once it has two
        // or more.
        LinearLayout layoutDevice = (LinearLayout) findViewById(R.id.layoutDevice);
        if (layoutDevice.getChildCount() > 1) {
            findViewById(R.id.txtStatus).setVisibility(View.GONE);
        } else {
            findViewById(R.id.txtStatus).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delete the scheduler item.
     *
     * @param schedulerItem It is item scheduler.
     */
    public void delete(SchedulerItem schedulerItem) {
        LinearLayout layoutDevice = (LinearLayout) findViewById(R.id.layoutDevice);
        // Removing the view is what deletes the schedule, since getData and transfer read only the
        // layout's children.
        layoutDevice.removeView(schedulerItem);
        checkStatus();
        // Saves first, then transfer sends the shortened list so the device drops the item too;
        // with no socket the send is skipped but the save stands.
        saveScheduler();
        // Auto transfer to device.
        transfer();
    }

    /**
     * Reset value begin hour, begin minutes, end hour, end minutes,
     * begin day, begin month, begin year, end day, end month, end year.
     * All value = -1.
     */
    public void resetValue() {
        // Puts every shared field back to -1, the unset value that the OK checks and picker
        // defaults test for; called after each editor closes.
        beginHour = -1;
        beginMinute = -1;
        endHour = -1;
        endMinute = -1;
        beginDay = -1;
        beginMonth = -1;
        beginYear = -1;
        endDay = -1;
        endMonth = -1;
        endYear = -1;
    }

    // Dialog Picker Date.
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // Ignores picks when no editor is open, since the labels live in viewDialog.
        if (viewDialog != null) {
            final TextView txtBeginDate = (TextView) viewDialog.findViewById(R.id.txtBeginDate);
            final TextView txtEndDate = (TextView) viewDialog.findViewById(R.id.txtEndDate);
            // Years before 2000 are refused with the error popup and leave the fields as they
            // were.
            if (year < 2000) {
                showPopupError();
            } else {
                // Builds the dd/MM/yyyy text with the month raised from 0-based, e.g. 2016, month
                // 0, day 9 gives 09/01/2016; the fields keep the raw picker values.
                String m = "" + (monthOfYear + 1);
                String d = "" + dayOfMonth;
                if (monthOfYear + 1 < 10) {
                    m = "0" + (monthOfYear + 1);
                }
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }
                // The key comes from the bundle set by the button: 1 writes the begin date, any
                // other value the end date.
                if (dialog.getArguments().getInt("key") == 1) {
                    beginDay = dayOfMonth;
                    beginMonth = monthOfYear;
                    beginYear = year;
                    txtBeginDate.setText(d + "/" + m + "/" + year);
                } else {
                    endDay = dayOfMonth;
                    endMonth = monthOfYear;
                    endYear = year;
                    txtEndDate.setText(d + "/" + m + "/" + year);
                }
            }
        }
    }

    /**
     * Show popup error setting value scheduler.
     */
    private void showPopupError() {
        // A separate small dialog over the editor, closed only by its own OK button; it changes no
        // scheduler state, so the editor below keeps its values.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title windows
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.background_popup_call);
        View view = getLayoutInflater().inflate(R.layout.popup_error, null);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDialogTimeSet(int reference, int hourOfDay, int minute) {
    }

    // Dialog Picker Time
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        // Ignores the result when no editor is open.
        if (viewDialog != null) {
            final TextView txtBeginTime = (TextView) viewDialog.findViewById(R.id.txtBeginTime);
            final TextView txtEndTime = (TextView) viewDialog.findViewById(R.id.txtEndTime);
            // Pads hour and minute to two digits for display, e.g. 7 and 5 give 07:05; the fields
            // keep plain ints.
            String h = "" + hourOfDay;
            String m = "" + minute;
            if (hourOfDay < 10) {
                h = "0" + hourOfDay;
            }
            if (minute < 10) {
                m = "0" + minute;
            }
            // key 1 stores the begin time, any other key the end time.
            if (dialog.getArguments().getInt("key") == 1) {
                beginHour = hourOfDay;
                beginMinute = minute;
                txtBeginTime.setText(h + ":" + m);
            } else {
                endHour = hourOfDay;
                endMinute = minute;
                txtEndTime.setText(h + ":" + m);
            }
        }
    }
}
