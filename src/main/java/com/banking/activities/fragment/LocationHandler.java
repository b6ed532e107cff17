/*
 * Loads locations in LocationFragment when a message arrives, reusing the saved location bundle if
 * there is one.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.utils.AppUtils;

final class LocationHandler extends Handler
{

    public final void handleMessage(Message message)
    {
        try
        {
            if (fragment.locationBundle == null)
            {
                // With no bundle, a fresh load with null runs, unless the intent carries
                // KEY_DO_NOT_HITGPS, in which case nothing loads.
                if (!fragment.getIntent().hasExtra("KEY_DO_NOT_HITGPS"))
                    fragment.loadLocations((Bundle) null);
            } else
            {
                fragment.loadLocations(fragment.locationBundle);
            }
        }
        catch (Exception exception)
        {
            // Any exception from the load is caught here and only logged.
            AppUtils.logDebug();
        }
    }

    final LocationFragment fragment;

    LocationHandler(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
