// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: the camera updates the app makes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Makes CameraUpdates.
 */
public final class CameraUpdateFactory
{
	private CameraUpdateFactory()
	{
	}

	public static CameraUpdate zoomIn()
	{
		return new CameraUpdate(null, Float.NaN, 1);
	}

	public static CameraUpdate zoomOut()
	{
		return new CameraUpdate(null, Float.NaN, -1);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom)
	{
		return new CameraUpdate(target, zoom, 0);
	}
}
