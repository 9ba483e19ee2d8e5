/*
 * Plain holder for one schedule, with a getter and setter for each private field and no checks, no
 * links between fields and no validation. A new instance has every date and time part at -1, the
 * every-day flag off and both device states false, and each stays that way until its setter is
 * called.
 */
package com.ralmevia.sdalarm.scheduler;

/**
 * One schedule: a begin date and time, an end date and time or the every-day flag, and the state
 * each of the two devices takes. Months are 0-based as Calendar gives them; -1 marks a part that
 * is not set.
 */
public class SchedulerModel {
	private boolean isEveryDay = false;
	private int beginDay = -1;
	/**
	 * Holds the Calendar.MONTH value, so a December begin is stored as 11, not 12.
	 */
	private int beginMonth = -1;
	/**
	 * Stored as given, with no offset applied here. This is unlike DeviceActivity.setTime, which
	 * sends the year minus 2000.
	 */
	private int beginYear = -1;
	/**
	 * The setters do no range checks, so a value such as 25 or -5 is stored as it is, and -1 is
	 * indistinguishable from an explicit reset.
	 */
	private int beginHour = -1;
	private int beginMinute = -1;
	private int endDay = -1;
	private int endMonth = -1;
	private int endYear = -1;
	private int endHour = -1;
	private int endMinute = -1;
	/**
	 * Both device states start false, and nothing here ties them to the live states shown on the
	 * Remote tab.
	 */
	private boolean stateDevice1 = false;
	private boolean stateDevice2 = false;

	public boolean isEveryDay() {
		return isEveryDay;
	}

	/**
	 * Setting the flag does not clear or change the end fields: they keep whatever was set before.
	 */
	public void setIsEveryDay(boolean isEveryDay) {
		this.isEveryDay = isEveryDay;
	}

	public int getBeginDay() {
		return beginDay;
	}

	public void setBeginDay(int beginDay) {
		this.beginDay = beginDay;
	}

	public int getBeginMonth() {
		return beginMonth;
	}

	public void setBeginMonth(int beginMonth) {
		this.beginMonth = beginMonth;
	}

	public int getBeginYear() {
		return beginYear;
	}

	public void setBeginYear(int beginYear) {
		this.beginYear = beginYear;
	}

	public int getBeginHour() {
		return beginHour;
	}

	public void setBeginHour(int beginHour) {
		this.beginHour = beginHour;
	}

	public int getBeginMinute() {
		return beginMinute;
	}

	public void setBeginMinute(int beginMinute) {
		this.beginMinute = beginMinute;
	}

	public int getEndDay() {
		return endDay;
	}

	public void setEndDay(int endDay) {
		this.endDay = endDay;
	}

	public int getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(int endMonth) {
		this.endMonth = endMonth;
	}

	public int getEndYear() {
		return endYear;
	}

	public void setEndYear(int endYear) {
		this.endYear = endYear;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public boolean isStateDevice1() {
		return stateDevice1;
	}

	public void setStateDevice1(boolean stateDevice1) {
		this.stateDevice1 = stateDevice1;
	}

	public boolean isStateDevice2() {
		return stateDevice2;
	}

	public void setStateDevice2(boolean stateDevice2) {
		this.stateDevice2 = stateDevice2;
	}
}
