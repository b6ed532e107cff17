// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: a fragment showing a MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose view is a map. The map is ready once the view is made; callbacks asked for
 * before are called then.
 */
public class SupportMapFragment extends Fragment
{
	private MapView mapView;
	private final List<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mapView = new MapView(inflater.getContext());
		for (OnMapReadyCallback callback : waiting)
		{
			mapView.getMapAsync(callback);
		}
		waiting.clear();
		return mapView;
	}

	public void getMapAsync(OnMapReadyCallback callback)
	{
		if (mapView == null)
		{
			waiting.add(callback);
		}
		else
		{
			mapView.getMapAsync(callback);
		}
	}
}
