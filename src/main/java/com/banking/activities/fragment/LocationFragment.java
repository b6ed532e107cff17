package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.activities.LocationActivity;
import com.banking.controller.BaseFragment;
import com.banking.location.LocationController;
import com.ifs.banking.fiid3958.R;

/**
 * Locations page: a search field, and the map or the list of ATMs and branches. It is the
 * screen's LocationController. Finding locations and the map itself come with the locations job;
 * until then the page switches between its map and list areas and loads nothing.
 */
public class LocationFragment extends BaseFragment implements LocationController
{
	public float zoomLevel;
	/** Saved state to load the locations from; null loads them afresh. */
	public Bundle locationBundle;
	public EditText searchField;
	private boolean listShown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.location_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		locationBundle = savedInstanceState;
		((LocationActivity) getActivity()).locationManager = this;

		searchField = (EditText) findView(R.id.location_search_field);
		searchField.setOnEditorActionListener(new SearchEditorActionListener(this, (byte) 0));

		final View.OnClickListener actionListener = new ActionButtonClickListener(this, (byte) 0);
		findView(R.id.map_action_current_location).setOnClickListener(actionListener);
		findView(R.id.map_action_list_location).setOnClickListener(actionListener);
		findView(R.id.map_action_map_location).setOnClickListener(actionListener);
		showMapOrList();

		new LocationHandler(this).sendEmptyMessage(0);
	}

	public Intent getLaunchIntent()
	{
		return getIntent();
	}

	/**
	 * Loads the locations around the user, or those kept in the bundle. Comes with the locations
	 * job.
	 */
	public void loadLocations(Bundle bundle)
	{
	}

	public void retryLocation()
	{
		loadLocations(locationBundle);
	}

	/**
	 * Finds the locations near an address, city or ZIP code. Comes with the locations job.
	 */
	public void searchLocations(String text)
	{
	}

	/**
	 * Shows the location at this index of the result list. Comes with the locations job.
	 */
	public void selectLocation(int index)
	{
	}

	/**
	 * Redraws the map. Comes with the map.
	 */
	public void refreshMapView()
	{
	}

	/**
	 * Centres the map on the user's position. Comes with the map.
	 */
	public void showCurrentLocation()
	{
	}

	public void toggleView()
	{
		listShown = !listShown;
		showMapOrList();
	}

	private void showMapOrList()
	{
		findView(R.id.mapViewContainer).setVisibility(listShown ? View.GONE : View.VISIBLE);
		findView(R.id.location_list).setVisibility(listShown ? View.VISIBLE : View.GONE);
		findView(R.id.map_action_list_location).setVisibility(listShown ? View.GONE : View.VISIBLE);
		findView(R.id.map_action_map_location).setVisibility(listShown ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean isListShown()
	{
		return listShown;
	}

	@Override
	public void moveToCurrentLocation()
	{
		showCurrentLocation();
	}

	@Override
	public void toggleMapList()
	{
		toggleView();
	}
}
