package com.banking.model.datacontainer;

import com.banking.model.datacontainer.location.Locations;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Branch and ATM locations found by the last search, nearest first; kept across session resets.
 */
@Root(name = "locations", strict = false)
public class LocationDataContainer extends BaseDataContainer
{
	@ElementList(inline = true, entry = "location", required = false)
	private List<Locations> mLocations = new ArrayList<Locations>();

	public List<Locations> getLocations()
	{
		return mLocations;
	}
}
