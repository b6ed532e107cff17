/*
 * Opens directions from the user's coordinates to the shown location's coordinates by firing a
 * VIEW intent at a Google Maps URL.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenDirectionsListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        // For a user at 40.1,-75.2 and a location at 40.3,-75.0, the URL ends with
        // saddr=40.1,-75.2&daddr=40.3,-75.0.
        String url = (new StringBuilder("http://maps.google.com/maps?saddr=")).append(fragment.userLatitude).append(",").append(fragment.userLongitude).append("&daddr=").append(fragment.latitude).append(",").append(fragment.longitude).toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        fragment.startActivity(intent);
    }

    final LocationDetailFragment fragment;

    OpenDirectionsListener(LocationDetailFragment fragment)
    {
        this.fragment = fragment;
    }
}
