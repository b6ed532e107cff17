package com.banking.tab.components.calendarcontrol.listener;

import java.util.Calendar;

/**
 * Told by the calendar control when a date is chosen (action 0, with the date and result -1) or
 * the shown month changes (action 1, no date).
 */
public interface CalendarDateSetListener
{
	void onDateSet(int action, Calendar date, int result);
}
