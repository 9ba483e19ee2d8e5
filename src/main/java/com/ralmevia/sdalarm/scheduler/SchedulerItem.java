/*
 * Shows one schedule entry as a list row. The constructor stores the SchedulerModel, inflates the
 * row layout, wires its buttons and fills the text through changeState(). Tapping the row asks the
 * hosting SchedulerActivity for the detail screen. The delete button opens a confirmation dialog
 * whose OK button asks the activity to delete this row. Both actions do nothing unless the context
 * is a SchedulerActivity. setSchedulerModel() does not redraw, so callers replace the model and
 * then call changeState().
 */
package com.ralmevia.sdalarm.scheduler;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEventSource;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmevia.sdalarm.R;
import com.ralmevia.sdalarm.activity.SchedulerActivity;

public class SchedulerItem extends LinearLayout implements
		AccessibilityEventSource {
	private SchedulerModel schedulerModel;
	private View view = null;
	private LayoutInflater layoutInflater = null;

	public SchedulerItem(Context context, SchedulerModel _schedulerModel) {
		super(context);
		layoutInflater = LayoutInflater.from(getContext());
		// The model must be set before initLayout(), because initLayout() ends by calling
		// changeState(), which reads it.
		setSchedulerModel(_schedulerModel);
		initLayout();
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}

	public SchedulerModel getSchedulerModel() {
		return schedulerModel;
	}

	public void setSchedulerModel(SchedulerModel _schedulerModel) {
		schedulerModel = _schedulerModel;
	}

	private void initLayout() {
		setOrientation(VERTICAL);
		if (getLayoutInflater() != null) {
			// The layout is inflated without a parent, then attached to this vertical LinearLayout
			// by addView at the end.
			view = getLayoutInflater().inflate(R.layout.scheduler_item, null);
			view.findViewById(R.id.btnDelete).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The OK button below casts the context to SchedulerActivity, so this
							// check covers that cast.
							if (getContext() instanceof SchedulerActivity) {
								// A new dialog is built on each tap, with no title bar and the
								// popup background.
								final Dialog dialog = new Dialog(getContext());
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.getWindow().setBackgroundDrawableResource(
										R.drawable.background_popup_call);

								View view = LayoutInflater.from(getContext())
										.inflate(R.layout.popup_confirm,
												null);
								TextView txtTitle = (TextView) view
										.findViewById(R.id.txtTitle);
								txtTitle.setText(getContext().getString(
										R.string.title_delete));
								TextView txtDesc = (TextView) view
										.findViewById(R.id.txtDesc);
								txtDesc.setText(getContext().getString(
										R.string.desc_delete));

								view.findViewById(R.id.btnOk)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														// The activity receives this row itself, and the
														// dialog closes only after delete returns.
														SchedulerActivity schedulerActivity = (SchedulerActivity) getContext();
														schedulerActivity
																.delete(SchedulerItem.this);
														dialog.dismiss();
													}
												});
								view.findViewById(R.id.btnCancel)
										.setOnClickListener(
												new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														dialog.dismiss();
													}
												});

								dialog.setContentView(view);
								dialog.show();
								// Resize the dialog
								dialog.getWindow().setLayout(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
							}
						}
					});
			// Tapping anywhere on the row's main layout opens the detail screen for this row.
			view.findViewById(R.id.layoutScheduler).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (getContext() instanceof SchedulerActivity) {
								SchedulerActivity schedulerActivity = (SchedulerActivity) getContext();
								schedulerActivity.schedulerDetail(SchedulerItem.this);
							}
						}
					});
			addView(view);
			changeState();
		}
	}

	/**
	 * Redraws the row from the current model, and does nothing until both the model and the
	 * inflated view exist.
	 */
	public void changeState() {
		if (getSchedulerModel() != null && view != null) {
			TextView txtStateDevice1 = (TextView) view
					.findViewById(R.id.txtStateDevice1);
			TextView txtStateDevice2 = (TextView) view
					.findViewById(R.id.txtStateDevice2);
			Log.d("Message", "v=" + schedulerModel.isStateDevice1());
			// Each device shows ON in the accent colour or OFF in black.
			if (getSchedulerModel().isStateDevice1()) {
				txtStateDevice1.setTextColor(Color.parseColor("#e99523"));
				txtStateDevice1.setText("ON");
			} else {
				txtStateDevice1.setText("OFF");
				txtStateDevice1.setTextColor(Color.parseColor("#000000"));
			}

			if (getSchedulerModel().isStateDevice2()) {
				txtStateDevice2.setTextColor(Color.parseColor("#e99523"));
				txtStateDevice2.setText("ON");
			} else {
				txtStateDevice2.setText("OFF");
				txtStateDevice2.setTextColor(Color.parseColor("#000000"));
			}

			TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
			TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
			String nameTime = "";
			// A value of -1 in the hour or the minute marks an unset time, which is shown as None.
			if (getSchedulerModel().getBeginHour() != -1
					&& getSchedulerModel().getBeginMinute() != -1) {
				String h = "" + getSchedulerModel().getBeginHour();
				String m = "" + getSchedulerModel().getBeginMinute();
				// Single digits get a leading zero: a begin of 7:5 and an end of 18:30 give
				// 07:05-18:30, and an unset begin gives None-18:30.
				if (getSchedulerModel().getBeginHour() < 10) {
					h = "0" + getSchedulerModel().getBeginHour();
				}
				if (getSchedulerModel().getBeginMinute() < 10) {
					m = "0" + getSchedulerModel().getBeginMinute();
				}
				nameTime = h + ":" + m;
			} else {
				nameTime = "None";
			}

			// The end part is always appended after a dash, so the text has the form begin-end.
			if (getSchedulerModel().getEndHour() != -1
					&& getSchedulerModel().getEndMinute() != -1) {
				String h = "" + getSchedulerModel().getEndHour();
				String m = "" + getSchedulerModel().getEndMinute();
				if (getSchedulerModel().getEndHour() < 10) {
					h = "0" + getSchedulerModel().getEndHour();
				}
				if (getSchedulerModel().getEndMinute() < 10) {
					m = "0" + getSchedulerModel().getEndMinute();
				}
				nameTime += "-" + h + ":" + m;
			} else {
				nameTime += "-None";
			}
			txtTime.setText(nameTime);

			String nameDate = "";
			// The start date needs day, month and year all set; any -1 among them shows None.
			if (getSchedulerModel().getBeginDay() != -1
					&& getSchedulerModel().getBeginMonth() != -1
					&& getSchedulerModel().getBeginYear() != -1) {
				// Months are zero-based
				String m = "" + (getSchedulerModel().getBeginMonth() + 1);
				String d = "" + getSchedulerModel().getBeginDay();
				if (getSchedulerModel().getBeginMonth() + 1 < 10) {
					m = "0" + (getSchedulerModel().getBeginMonth() + 1);
				}
				if (getSchedulerModel().getBeginDay() < 10) {
					d = "0" + getSchedulerModel().getBeginDay();
				}
				// Day 3 of month 0 formats as 03/01 followed by the year.
				nameDate = d + "/" + m
						+ "/" + getSchedulerModel().getBeginYear();
			} else {
				nameDate = "None";
			}

			if (getSchedulerModel().getEndDay() != -1
					&& getSchedulerModel().getEndMonth() != -1
					&& getSchedulerModel().getEndYear() != -1) {
				String m = "" + (getSchedulerModel().getEndMonth() + 1);
				String d = "" + getSchedulerModel().getEndDay();
				if (getSchedulerModel().getEndMonth() + 1 < 10) {
					m = "0" + (getSchedulerModel().getEndMonth() + 1);
				}
				if (getSchedulerModel().getEndDay() < 10) {
					d = "0" + getSchedulerModel().getEndDay();
				}
				// EveryDay replaces the end date only when an end date is set; with no end date
				// the suffix is -None whatever the flag says.
				if (getSchedulerModel().isEveryDay()) {
					nameDate += "-EveryDay";
				} else {
					nameDate += "-" + d + "/" + m
							+ "/" + getSchedulerModel().getEndYear();
				}
			} else {
				nameDate += "-None";
			}
			txtDate.setText(nameDate);
		}
	}
}
