// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had.
package com.google.android.gms.maps;

/**
 * Told the map once it can be used.
 */
public interface OnMapReadyCallback
{
	void onMapReady(GoogleMap map);
}
