package com.banking.tab.components.calendarcontrol;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One day cell of the calendar control: the day, the zero-based month and the year, with the
 * state the cell is drawn in (0 blocked, 2 other month, 3 selectable, 4 start, 5 in range, 6 end)
 * and whether it is today.
 */
public class CalendarDate
{
	public int day;
	public int month;
	public int year;
	public int state;
	public boolean isToday;

	public CalendarDate(int day, int month, int year, int state)
	{
		this.day = day;
		this.month = month;
		this.year = year;
		this.state = state;
	}

	/**
	 * A selectable day.
	 */
	public CalendarDate(int day, int month, int year)
	{
		this(day, month, year, 3);
	}

	/**
	 * The day of the date in the local time zone.
	 */
	public CalendarDate(Date date)
	{
		final Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		day = cal.get(Calendar.DAY_OF_MONTH);
		month = cal.get(Calendar.MONTH);
		year = cal.get(Calendar.YEAR);
		state = 3;
	}

	/**
	 * Local midnight of the day.
	 */
	public Calendar toCalendar()
	{
		return new GregorianCalendar(year, month, day);
	}

	public Date toDate()
	{
		return toCalendar().getTime();
	}
}
