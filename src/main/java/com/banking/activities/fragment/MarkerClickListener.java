package com.banking.activities.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener
    implements GoogleMap.OnMarkerClickListener
{

    @Override
    public final boolean onMarkerClick(Marker marker)
    {
        // Only markers whose title equals one of these three labels, ignoring case, select a
        // location.
        if (marker.getTitle().equalsIgnoreCase("ATM") || marker.getTitle().equalsIgnoreCase("Branch") || marker.getTitle().equalsIgnoreCase("ATM & Branch"))
        {
            int i = -1;
            try
            {
                // If the snippet does not parse as an int, i stays -1 and nothing is selected.
                i = Integer.parseInt(marker.getSnippet());
            }
            catch (Exception exception) { }
            if (i >= 0)
            {
                fragment.selectLocation(i);
            }
        }
        // Returning true for every marker consumes the click, so the map's default marker handling
        // never runs.
        return true;
    }

    final LocationFragment fragment;

    MarkerClickListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
