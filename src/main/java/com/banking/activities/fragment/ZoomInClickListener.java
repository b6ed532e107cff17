/*
 * Zooms LocationFragment's map in by one step with an animation and copies the camera's zoom into
 * zoomLevel.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

final class ZoomInClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        fragment.map.animateCamera(CameraUpdateFactory.zoomIn());
        // This is read as soon as the animation starts. CameraChangeListener also rewrites
        // zoomLevel as the camera moves.
        fragment.zoomLevel = fragment.map.getCameraPosition().zoom;
    }

    final LocationFragment fragment;

    ZoomInClickListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
