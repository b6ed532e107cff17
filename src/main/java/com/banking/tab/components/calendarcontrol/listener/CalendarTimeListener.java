package com.banking.tab.components.calendarcontrol.listener;

/**
 * Told by the calendar control when a tapped date cannot be chosen; the code is the string id of
 * the reason.
 */
public interface CalendarTimeListener
{
	void onError(int code);
}
