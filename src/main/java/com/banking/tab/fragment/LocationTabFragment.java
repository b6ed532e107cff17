package com.banking.tab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.banking.activities.fragment.LocationFragment;
import com.banking.model.datacontainer.location.Locations;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.ifs.banking.fiid3958.R;

/**
 * Locations page of tablets: the map or the list, searched and switched from the screen's header.
 * A row shows its location on the map first, and its detail once the map is drawn.
 */
public class LocationTabFragment extends LocationFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.location_fragment_tab, container, false);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		new LocationTabHandler(this).obtainMessage(0, position, 0).sendToTarget();
	}

	/**
	 * Shows the map centred on the location at this index, then its detail.
	 */
	void updateLocation(int index)
	{
		if (isListShown())
		{
			toggleView();
		}
		final Locations location = locations.get(index);
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getlatitude(), location.getlongitude()), zoomLevel));
		map.setOnMapLoadedCallback(new LocationMapReadyCallback(this, index));
	}
}
