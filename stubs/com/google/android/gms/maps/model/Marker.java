// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: a marker the map holds.
package com.google.android.gms.maps.model;

/**
 * A marker on the map, made from its MarkerOptions.
 */
public final class Marker
{
	private final MarkerOptions options;

	public Marker(MarkerOptions options)
	{
		this.options = options;
	}

	public LatLng getPosition()
	{
		return options.position;
	}

	public String getTitle()
	{
		return options.title;
	}

	public String getSnippet()
	{
		return options.snippet;
	}
}
