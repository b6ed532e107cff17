// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: what a marker to add shows.
package com.google.android.gms.maps.model;

/**
 * The position, title and snippet of a marker to add to the map.
 */
public final class MarkerOptions
{
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title)
	{
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet)
	{
		this.snippet = snippet;
		return this;
	}
}
