// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: the map holds its markers and camera position, tells its listeners
// of camera changes and marker taps, and has its MapView draw them.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView. Camera updates apply at once (an animation is a move) and are then told to
 * the camera change listener.
 */
public final class GoogleMap
{
	/** Told of a tap on a marker; true when the tap was consumed. */
	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener
	{
		void onCameraChange(CameraPosition position);
	}

	/** Told once the map has been drawn. */
	public interface OnMapLoadedCallback
	{
		void onMapLoaded();
	}

	private final MapView view;
	final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
	private OnMarkerClickListener markerClickListener;
	private OnCameraChangeListener cameraChangeListener;

	GoogleMap(MapView view)
	{
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options)
	{
		final Marker marker = new Marker(options);
		markers.add(marker);
		view.showMarkers();
		return marker;
	}

	/** Removes the markers. */
	public void clear()
	{
		markers.clear();
		view.showMarkers();
	}

	public CameraPosition getCameraPosition()
	{
		return camera;
	}

	public void moveCamera(CameraUpdate update)
	{
		camera = update.apply(camera);
		view.requestLayout();
		if (cameraChangeListener != null)
		{
			cameraChangeListener.onCameraChange(camera);
		}
	}

	public void animateCamera(CameraUpdate update)
	{
		moveCamera(update);
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		markerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener)
	{
		cameraChangeListener = listener;
	}

	/** The callback runs once the map is drawn: after what the main thread has to do now. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onMapLoaded();
			}
		});
	}

	/** A tap on the marker's view. */
	void onMarkerTapped(Marker marker)
	{
		if (markerClickListener != null)
		{
			markerClickListener.onMarkerClick(marker);
		}
	}
}
