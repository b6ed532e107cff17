package com.banking.model.request.beans;

/**
 * Finds the bank's branches and ATMs (request 1019): near the device's position, or those whose
 * name, city or ZIP code match the search text, nearest the position first when it is known.
 */
public class LocationInfoObj extends BaseInfoObj
{
	private final String mLatitude;

	private final String mLongitude;

	private final String mSearchText;

	/**
	 * @param latitude the position's, null when it is not known
	 * @param searchText null to search by position
	 */
	public LocationInfoObj(String latitude, String longitude, String searchText)
	{
		super(1019);
		mLatitude = latitude;
		mLongitude = longitude;
		mSearchText = searchText;
	}

	public String getLatitude()
	{
		return mLatitude;
	}

	public String getLongitude()
	{
		return mLongitude;
	}

	public String getSearchText()
	{
		return mSearchText;
	}
}
