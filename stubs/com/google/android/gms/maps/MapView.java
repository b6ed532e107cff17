// Stand-in for Google Play services' maps (com.google.android.gms.maps), which need the Play services
// app of a device and can't be had: a plain view that shows each marker of its map as a label at the
// marker's place (Web Mercator, centred on the camera's target at its zoom level), on a plain ground.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The view of a GoogleMap. A tap on a marker's label goes to the map's marker click listener.
 */
public class MapView extends FrameLayout
{
	/** The width of the world at zoom level 0, in dp. */
	private static final double WORLD_DP = 256;

	final GoogleMap map = new GoogleMap(this);

	public MapView(Context context)
	{
		super(context);
		setBackgroundColor(Color.rgb(232, 228, 216));
	}

	public void getMapAsync(OnMapReadyCallback callback)
	{
		callback.onMapReady(map);
	}

	/** One label per marker of the map. */
	void showMarkers()
	{
		removeAllViews();
		for (final Marker marker : map.markers)
		{
			final TextView label = new TextView(getContext());
			label.setText(marker.getTitle());
			label.setTextColor(Color.WHITE);
			label.setPadding(12, 6, 12, 6);
			final GradientDrawable pin = new GradientDrawable();
			pin.setColor(Color.rgb(200, 40, 40));
			pin.setCornerRadius(12);
			label.setBackground(pin);
			label.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					map.onMarkerTapped(marker);
				}
			});
			addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/** Each label stands above its marker's point. */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		final LatLng centre = map.getCameraPosition().target;
		final double scale = WORLD_DP * Math.pow(2, map.getCameraPosition().zoom) * getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++)
		{
			final View label = getChildAt(i);
			final LatLng point = map.markers.get(i).getPosition();
			final int x = (int) Math.round(getWidth() / 2.0 + (x(point) - x(centre)) * scale);
			final int y = (int) Math.round(getHeight() / 2.0 + (y(point) - y(centre)) * scale);
			label.layout(x - label.getMeasuredWidth() / 2, y - label.getMeasuredHeight(), x + (label.getMeasuredWidth() + 1) / 2, y);
		}
	}

	/** The point's place across the world, 0 to 1 from the west. */
	private static double x(LatLng point)
	{
		return (point.longitude + 180) / 360;
	}

	/** The point's place down the world, 0 to 1 from the north. */
	private static double y(LatLng point)
	{
		final double sin = Math.sin(Math.toRadians(point.latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
