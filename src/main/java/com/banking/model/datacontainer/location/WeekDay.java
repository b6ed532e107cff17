package com.banking.model.datacontainer.location;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The hours of a location on one day of the week: opening and closing time as HH:mm (24 hours;
 * 00:00 to 24:00 is open all day), none when it is closed that day.
 */
@Root(name = "weekDay", strict = false)
public class WeekDay
{
	@Element(name = "day", required = false)
	private String mDay;

	@Element(name = "openTime", required = false)
	private String mOpenTime;

	@Element(name = "closeTime", required = false)
	private String mCloseTime;

	public String getDay()
	{
		return mDay;
	}

	public String getOpenTime()
	{
		return mOpenTime;
	}

	public String getCloseTime()
	{
		return mCloseTime;
	}
}
