package com.banking.activities.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.banking.activities.LocationActivity;
import com.banking.activities.LocationDetailActivity;
import com.banking.adapters.LocationAdapter;
import com.banking.location.LocationController;
import com.banking.model.datacontainer.LocationDataContainer;
import com.banking.model.datacontainer.LocationStatusDataContainer;
import com.banking.model.datacontainer.location.Locations;
import com.banking.model.request.beans.LocationInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PermissionUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Locations page: a search field, and the map or the list of the bank's ATMs and branches found
 * near the device's position or by the search text. It is the screen's LocationController. A
 * location's marker (title its type, snippet its index) or row opens its detail.
 */
public class LocationFragment extends MapContainerFragment implements LocationController, AdapterView.OnItemClickListener
{
	private static final int DIALOG_RETRY = 110;
	private static final int DIALOG_PERMISSION = 111;
	private static final int LOCATION_PERMISSION_REQUEST = 6;

	public float zoomLevel = 12;
	/** Saved state to load the locations from; null loads them afresh. */
	public Bundle locationBundle;
	public EditText searchField;
	private boolean listShown;
	/** The text of the search shown or loading; null for a search near the device. */
	private String searchText;
	protected List<Locations> locations = new ArrayList<Locations>();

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

		// Tablets search and switch views from the header instead.
		searchField = (EditText) findView(R.id.location_search_field);
		if (searchField != null)
		{
			searchField.setOnEditorActionListener(new SearchEditorActionListener(this));
			final View.OnClickListener actionListener = new ActionButtonClickListener(this);
			findView(R.id.map_action_current_location).setOnClickListener(actionListener);
			findView(R.id.map_action_list_location).setOnClickListener(actionListener);
			findView(R.id.map_action_map_location).setOnClickListener(actionListener);
		}
		findView(R.id.map_zoom_in).setOnClickListener(new ZoomInClickListener(this));
		findView(R.id.map_zoom_out).setOnClickListener(new ZoomOutClickListener(this));
		((ListView) findView(R.id.location_list)).setOnItemClickListener(this);
		map.setOnMarkerClickListener(new MarkerClickListener(this));
		map.setOnCameraChangeListener(new CameraChangeListener(this));
		showMapOrList();

		new LocationHandler(this).sendEmptyMessage(0);
	}

	/**
	 * Shows the locations kept from the last search when there is saved state; otherwise finds
	 * those near the device's position, once location permission is granted.
	 */
	public void loadLocations(Bundle bundle)
	{
		if (bundle != null && AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName()) != null)
		{
			showLocations();
			return;
		}
		searchText = null;
		if (PermissionUtils.isPermissionMissing(context, Manifest.permission.ACCESS_FINE_LOCATION))
		{
			PermissionUtils.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST);
			return;
		}
		final Location position = getPosition();
		if (position == null)
		{
			showDialog(DIALOG_RETRY);
			return;
		}
		find(position, null);
	}

	public void retryLocation()
	{
		if (searchText != null)
		{
			searchLocations(searchText);
		}
		else
		{
			loadLocations(null);
		}
	}

	/**
	 * Finds the locations whose name, city or ZIP code match the text, nearest the device first;
	 * an empty text finds those near the device.
	 */
	public void searchLocations(String text)
	{
		if (text.trim().length() == 0)
		{
			loadLocations(null);
			return;
		}
		searchText = text.trim();
		find(PermissionUtils.isPermissionMissing(context, Manifest.permission.ACCESS_FINE_LOCATION) ? null : getPosition(), searchText);
	}

	/**
	 * The device's most recent known position, null when no provider has one.
	 */
	private Location getPosition()
	{
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location position = null;
		for (String provider : manager.getProviders(true))
		{
			final Location last = manager.getLastKnownLocation(provider);
			if (last != null && (position == null || last.getTime() > position.getTime()))
			{
				position = last;
			}
		}
		return position;
	}

	private void find(Location position, String text)
	{
		final AppSession session = AppSession.getInstance();
		session.removeDataContainer(LocationDataContainer.class.getName());
		session.putDataContainer(new LocationStatusDataContainer(position));
		sendRequest(new LocationInfoObj(position == null ? null : String.valueOf(position.getLatitude()),
				position == null ? null : String.valueOf(position.getLongitude()), text), true);
	}

	@Override
	public void handleNextStep()
	{
		if (AppSession.getInstance().currentRequestType == 1019)
		{
			if (AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName()) == null)
			{
				showAlert(R.string.locations_none_found, R.string.AlertTitle_Sorry);
			}
			showLocations();
		}
	}

	@Override
	public void handleServiceError(Message msg)
	{
		if (msg.arg2 == 1019)
		{
			showDialog(DIALOG_RETRY);
		}
		else
		{
			super.handleServiceError(msg);
		}
	}

	/**
	 * Lists and marks the locations of the last search and centres the map on the device's
	 * position, or on the first location found by text.
	 */
	private void showLocations()
	{
		final LocationDataContainer found = (LocationDataContainer) AppSession.getInstance().getDataContainer(LocationDataContainer.class.getName());
		final LocationStatusDataContainer status = (LocationStatusDataContainer) AppSession.getInstance().getDataContainer(LocationStatusDataContainer.class.getName());
		locations = found == null ? new ArrayList<Locations>() : found.getLocations();
		((ListView) findView(R.id.location_list)).setAdapter(new LocationAdapter(getActivity(), locations));
		refreshMapView();

		LatLng centre = null;
		if (status != null && status.position != null && (searchText == null || locations.isEmpty()))
		{
			centre = new LatLng(status.position.getLatitude(), status.position.getLongitude());
		}
		else if (!locations.isEmpty())
		{
			centre = new LatLng(locations.get(0).getlatitude(), locations.get(0).getlongitude());
		}
		if (centre != null)
		{
			new CameraUpdateHandler(this, CameraUpdateFactory.newLatLngZoom(centre, zoomLevel)).sendEmptyMessage(0);
		}
	}

	/**
	 * Opens the detail of the location at this index of the result list.
	 */
	public void selectLocation(int index)
	{
		startActivity(new Intent(getActivity(), LocationDetailActivity.class).putExtra("KEY_LOCATION_INDEX", index));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		parent.post(new SelectLocationRunnable(this, position));
	}

	/**
	 * Puts a marker on the map for each location: its type as title, its index as snippet.
	 */
	public void refreshMapView()
	{
		map.clear();
		for (int i = 0; i < locations.size(); i++)
		{
			final Locations location = locations.get(i);
			map.addMarker(new MarkerOptions().position(new LatLng(location.getlatitude(), location.getlongitude()))
					.title(location.getLocationType()).snippet(String.valueOf(i)));
		}
	}

	/**
	 * Finds the locations near the device's position again and centres the map on it.
	 */
	public void showCurrentLocation()
	{
		loadLocations(null);
	}

	public void toggleView()
	{
		listShown = !listShown;
		showMapOrList();
	}

	private void showMapOrList()
	{
		mapViewContainer.setVisibility(listShown ? View.GONE : View.VISIBLE);
		findView(R.id.location_list).setVisibility(listShown ? View.VISIBLE : View.GONE);
		if (searchField != null)
		{
			findView(R.id.map_action_list_location).setVisibility(listShown ? View.GONE : View.VISIBLE);
			findView(R.id.map_action_map_location).setVisibility(listShown ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == LOCATION_PERMISSION_REQUEST)
		{
			if (PermissionUtils.allGranted(grantResults))
			{
				loadLocations(null);
			}
			else
			{
				showDialog(DIALOG_PERMISSION);
			}
		}
	}

	/**
	 * 110: loading failed, with retry; 111: location permission refused, with the way to settings.
	 */
	@Override
	protected Dialog createDialog(int id)
	{
		switch (id)
		{
		case DIALOG_RETRY:
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.AlertTitle_Sorry)
					.setMessage(R.string.locations_not_loaded).setPositiveButton(R.string.locations_retry, new LocationRetryListener(this))
					.setNegativeButton(R.string.cancel, null).create();
		case DIALOG_PERMISSION:
			return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.locations)
					.setMessage(R.string.locations_permission_denied)
					.setPositiveButton(R.string.locations_settings, new LocationPermissionSettingsListener(this, getActivity()))
					.setNegativeButton(R.string.cancel, null).create();
		default:
			return super.createDialog(id);
		}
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
