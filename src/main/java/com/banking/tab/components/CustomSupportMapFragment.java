package com.banking.tab.components;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment of the locations page, whose map its parent reads at once: the map is kept
 * when it is ready, which is when the fragment's view is made.
 */
public class CustomSupportMapFragment extends SupportMapFragment implements OnMapReadyCallback
{
	private GoogleMap googleMap;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getMapAsync(this);
	}

	@Override
	public void onMapReady(GoogleMap map)
	{
		googleMap = map;
	}

	/**
	 * The map; null until the fragment's view is made.
	 */
	public GoogleMap getGoogleMap()
	{
		return googleMap;
	}
}
