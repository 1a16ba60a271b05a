/*
 * Holds an array of Range values and an array of weekday integers, with no behavior.
 */
package com.dranotro.android.utils.backend.content;

public class TimeEntry {
	public Range[] Times;
	public int[] WeekDays;
}
