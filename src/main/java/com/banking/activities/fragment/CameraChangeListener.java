package com.banking.activities.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraChangeListener
    implements GoogleMap.OnCameraChangeListener
{

    /**
     * Copies the zoom level of every new camera position into zoomLevel, including after map gestures.
     */
    @Override
    public final void onCameraChange(CameraPosition position)
    {
        fragment.zoomLevel = position.zoom;
    }

    final LocationFragment fragment;

    CameraChangeListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
