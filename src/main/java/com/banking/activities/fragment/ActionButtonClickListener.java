/*
 * Routes clicks on the map action buttons to LocationFragment. The map and list buttons both flip
 * the view, the current-location button clears the search text and shows the current location, and
 * any other id does nothing.
 */
package com.banking.activities.fragment;

import android.view.View;

import com.ifs.banking.fiid3958.R;

final class ActionButtonClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            return;

        case R.id.map_action_map_location: 
            fragment.toggleView();
            return;

        case R.id.map_action_current_location: 
            fragment.searchField.getEditableText().clear();
            fragment.showCurrentLocation();
            return;

        case R.id.map_action_list_location: 
            break;
        }
        fragment.toggleView();
    }

    final LocationFragment fragment;

    ActionButtonClickListener(LocationFragment fragment)
    {
        this.fragment = fragment;
    }
}
