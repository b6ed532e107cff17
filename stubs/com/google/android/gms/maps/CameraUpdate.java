// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: a change of the camera, made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A move of the camera to a centre and zoom level, or a step of the zoom level.
 */
public final class CameraUpdate
{
	/** The zoom levels the map shows. */
	static final float MIN_ZOOM = 2;
	static final float MAX_ZOOM = 21;

	private final LatLng target;
	private final float zoom;
	private final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy)
	{
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	/** The camera after this update: a null target keeps the centre, a NaN zoom the zoom level. */
	CameraPosition apply(CameraPosition from)
	{
		final float level = (Float.isNaN(zoom) ? from.zoom : zoom) + zoomBy;
		return CameraPosition.fromLatLngZoom(target == null ? from.target : target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level)));
	}
}
