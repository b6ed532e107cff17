/*
 * Simple XML fills one branch or ATM entry from a location element. Name, type, distance and unit
 * start as empty strings, address and phone as null, latitude and longitude as 0.0, and services
 * and weekly hours as empty lists; each getter returns that start value when its element is
 * absent.
 */
package com.banking.model.datacontainer.location;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch or ATM of the bank, as the locations search returns it: its type ("Branch", "ATM" or
 * both), distance from the searched position, address, phone, services and weekly hours.
 */
@Root(name = "location", strict = false)
public class Locations
{
	@Element(name = "locationName", required = false)
	private String mLocationName = "";

	@Element(name = "locationType", required = false)
	private String mLocationType = "";

	/**
	 * Kept as the reply's text, paired with its unit (for example "1.2" plus the unit string); no
	 * number is parsed here.
	 */
	@Element(name = "distance", required = false)
	private String mDistance = "";

	@Element(name = "distanceUnit", required = false)
	private String mDistanceUnit = "";

	@Element(name = "addressLine", required = false)
	private String mAddressLine;

	@Element(name = "cityName", required = false)
	private String mCityName;

	@Element(name = "stateCode", required = false)
	private String mStateCode;

	@Element(name = "postalCode", required = false)
	private String mPostalCode;

	/**
	 * Stays 0.0 when the element is absent, which is also a real coordinate.
	 */
	@Element(name = "latitude", required = false)
	private double mLatitude;

	@Element(name = "longitude", required = false)
	private double mLongitude;

	@Element(name = "phone", required = false)
	private String mPhone;

	/**
	 * Unlike the inline container lists, this one is wrapped: a services element holds one service
	 * element per item, and weekTimings likewise holds weekDay elements.
	 */
	@ElementList(name = "services", entry = "service", required = false)
	private List<String> mServices = new ArrayList<String>();

	@ElementList(name = "weekTimings", entry = "weekDay", required = false)
	private List<WeekDay> mWeekTimings = new ArrayList<WeekDay>();

	public String getLocationName()
	{
		return mLocationName;
	}

	public String getLocationType()
	{
		return mLocationType;
	}

	public String getDistance()
	{
		return mDistance;
	}

	public String getDistanceUnit()
	{
		return mDistanceUnit;
	}

	public String getAddressLine()
	{
		return mAddressLine;
	}

	public String getCityName()
	{
		return mCityName;
	}

	public String getStateCode()
	{
		return mStateCode;
	}

	public String getPostalCode()
	{
		return mPostalCode;
	}

	public double getlatitude()
	{
		return mLatitude;
	}

	public double getlongitude()
	{
		return mLongitude;
	}

	public String getPhone()
	{
		return mPhone;
	}

	public List<String> getServices()
	{
		return mServices;
	}

	public List<WeekDay> getWeekTimings()
	{
		return mWeekTimings;
	}
}
