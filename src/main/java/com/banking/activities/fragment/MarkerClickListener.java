package com.banking.activities.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

// Referenced classes of package com.banking.activities.fragment:
//            LocationFragment

final class MarkerClickListener
    implements GoogleMap.OnMarkerClickListener
{

    @Override
    public final boolean onMarkerClick(Marker marker)
    {
        // Only markers whose a() text equals one of these three labels, ignoring case, select a
        // location.
        if (marker.a().equalsIgnoreCase("ATM") || marker.a().equalsIgnoreCase("Branch") || marker.a().equalsIgnoreCase("ATM & Branch"))
        {
            int i = -1;
            try
            {
                // If b() does not parse as an int, i stays -1 and nothing is selected.
                i = Integer.parseInt(marker.b());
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

    MarkerClickListener(LocationFragment locationfragment)
    {
        fragment = locationfragment;
    }
}
