/*
 * Applies one fixed CameraUpdate to LocationFragment's map whenever any message arrives, so the
 * camera move can be posted and run later on this handler's thread.
 */
package com.banking.activities.fragment;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdate;

final class CameraUpdateHandler extends Handler
{

    CameraUpdateHandler(LocationFragment fragment, CameraUpdate cameraUpdate)
    {
        this.fragment = fragment;
        this.cameraUpdate = cameraUpdate;
    }

    public final void handleMessage(Message message)
    {
        // If the map is still null when the message is handled, the update is dropped and not
        // retried.
        if (fragment.map != null)
        {
            fragment.map.moveCamera(cameraUpdate);
        }
    }

    final LocationFragment fragment;
    final CameraUpdate cameraUpdate;
}
