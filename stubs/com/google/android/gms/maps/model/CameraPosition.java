// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: where the map looks, its centre and zoom level.
package com.google.android.gms.maps.model;

/**
 * The map's camera: the centre it looks at and its zoom level.
 */
public final class CameraPosition
{
	public final LatLng target;
	public final float zoom;

	private CameraPosition(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}

	public static CameraPosition fromLatLngZoom(LatLng target, float zoom)
	{
		return new CameraPosition(target, zoom);
	}
}
