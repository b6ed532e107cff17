/*
 * Base fragment for screens with an embedded map. Once the activity is created, it finds the map
 * container view, the child CustomSupportMapFragment and that fragment's GoogleMap, and its
 * findView also searches inside the container.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.View;

import com.banking.controller.BaseFragment;
import com.banking.tab.components.CustomSupportMapFragment;
import com.banking.utils.AppUtils;
import com.google.android.gms.maps.GoogleMap;
import com.ifs.banking.fiid3958.R;

public class MapContainerFragment extends BaseFragment
{

    public MapContainerFragment()
    {
        mapViewContainer = null;
        mapFragment = null;
        map = null;
        initialized = false;
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        AppUtils.logDebug();
        mapViewContainer = findView(R.id.mapViewContainer);
        mapFragment = (CustomSupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapFragment);
        if (mapFragment != null)
        {
            // map stays null when the child map fragment is not found, so code that uses map has
            // to check it first.
            map = mapFragment.getGoogleMap();
        }
    }

    @Override
    public final View findView(int id)
    {
        View view = super.findView(id);
        AppUtils.logDebug();
        if (view == null)
        {
            // This fallback needs mapViewContainer to be set. Any id looked up before
            // onActivityCreated assigns it must therefore be found by the base findView.
            view = mapViewContainer.findViewById(id);
        }
        return view;
    }

    public View mapViewContainer;
    public CustomSupportMapFragment mapFragment;
    public GoogleMap map;
    protected boolean initialized;
}
