package com.banking.model.datacontainer;

import android.location.Location;

/**
 * The state of the last location search: the device's position it was made from, null when that
 * was not known; kept across session resets.
 */
public class LocationStatusDataContainer extends BaseDataContainer
{
	public final Location position;

	public LocationStatusDataContainer(Location position)
	{
		this.position = position;
	}
}
