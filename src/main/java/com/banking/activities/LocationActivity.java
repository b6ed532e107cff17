/*
 * Shows the locations screen, or first sends the user to DispAttributionActivity if location
 * attribution has not been accepted. Otherwise onCreate picks a layout and configures the header.
 * The header buttons then drive the public locationManager field, which this class only reads and
 * null-checks before each use. Taps on the current-location, list and map buttons go through
 * onHeaderItemSelected, which calls updateHeaderButtons so the list and map buttons follow the
 * view now shown. On tablets the action bar also carries a search field, wired to the location
 * fragment once the header menu exists.
 */
package com.banking.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.activities.fragment.LocationFragment;
import com.banking.activities.fragment.SearchEditorActionListener;
import com.banking.analytics.Analytics;
import com.banking.analytics.AnalyticsEvent2;
import com.banking.controller.IFSActivityController;
import com.banking.controller.IFSApplication;
import com.banking.location.LocationController;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.di.mobilesdk.location.LocationSettings;
import com.ifs.banking.fiid3958.R;

public class LocationActivity extends IFSActivityController
{
	/**
	 * When true, finish() closes without the fade-in/fade-out transition.
	 */
	public boolean skipTransition = false;
	public LocationController locationManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		boolean hideShowCaseView = false;

		// The "MoreActivity" flag is only read here to be passed on to the attribution screen.
		if (getIntent().hasExtra("MoreActivity"))
		{
			hideShowCaseView = getIntent().getExtras().getBoolean("MoreActivity");
		}

		// Show the attribution activity first when required.
		if (!LocationSettings.isAttributionAccepted(getApplicationContext()))
		{
			final Intent attributionIntent = new Intent(AppUtils.getAppContext(), DispAttributionActivity.class);
			attributionIntent.putExtra("MoreActivity", hideShowCaseView);
			startActivity(attributionIntent);
			// The activity ends right after starting the attribution screen, so it never sets a
			// layout in this branch.
			finish();
		}
		else
		{
			final boolean loggedIn = AppSession.getInstance().loggedIn;
			int layoutId;

			// One of four layouts, chosen by device type and login state; for example, a tablet
			// with a logged-in session gets maplayout_login_activity_tab.
			if (DeviceUtils.isTablet())
			{
				if (loggedIn)
				{
					layoutId = R.layout.maplayout_login_activity_tab;
				}
				else
				{
					layoutId = R.layout.maplayout_activity_tab;
				}
			}
			else
			{
				if (loggedIn)
				{
					layoutId = R.layout.maplayout_login_activity;
				}
				else
				{
					layoutId = R.layout.maplayout_activity;
				}
			}

			final int[] fragmentIds = {R.id.fragment_location};
			setContentLayout(layoutId, fragmentIds);

			final IFSApplication application = (IFSApplication) getApplicationContext();
			headerConfig.setTitle(R.string.locations);

			// Only tablets get a custom menu layout and the search-text custom view; the light or
			// dark menu follows the branding asset.
			if (DeviceUtils.isTablet())
			{
				if (application.brandingConfig.assetIsLight())
				{
					headerConfig.menuLayoutId = R.layout.ab_locations_tab_menu;

				}
				else
				{
					headerConfig.menuLayoutId = R.layout.ab_locations_tab_menu_dark;
				}

				headerConfig.setCustomViewLayout(R.layout.ab_location_search_text_tab);
			}

			headerConfig.setBackButtonVisible(true);

			// The map host, when the layout has one, is registered as a transparent region of the
			// window.
			final ViewGroup container = (ViewGroup) findViewById(R.id.mapHost);
			if (container != null)
			{
				container.requestTransparentRegion(container);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The current-location button is always visible and enabled per value. On phones with a
	 * location controller, the list and map buttons are mutually exclusive. While the list is
	 * shown, only the map button appears and vice versa, and the hidden one is always disabled. On
	 * tablets, or with no controller, only the list button is switched, and value sets both its
	 * visibility and its enabled state.
	 */
	public final void updateHeaderButtons(boolean value)
	{
		if (headerConfig != null)
		{
			headerConfig.setItemEnabled(R.id.app_header_currentlocation, value);
			headerConfig.setItemVisible(R.id.app_header_currentlocation, true);

			if (locationManager != null && !DeviceUtils.isTablet())
			{
				if (locationManager.isListShown())
				{
					headerConfig.setItemVisible(R.id.app_header_listlocation, false);
					headerConfig.setItemEnabled(R.id.app_header_listlocation, false);

					headerConfig.setItemVisible(R.id.app_header_maplocation, true);
					headerConfig.setItemEnabled(R.id.app_header_maplocation, value);
				}
				else
				{
					headerConfig.setItemVisible(R.id.app_header_listlocation, true);
					headerConfig.setItemEnabled(R.id.app_header_listlocation, value);

					headerConfig.setItemVisible(R.id.app_header_maplocation, false);
					headerConfig.setItemEnabled(R.id.app_header_maplocation, false);
				}
			}
			else
			{
				headerConfig.setItemEnabled(R.id.app_header_listlocation, value);
				headerConfig.setItemVisible(R.id.app_header_listlocation, value);
			}
		}
	}

	@Override
	public final boolean onHeaderItemSelected(int itemId)
	{
		final boolean consume;

		// Both branches below consume the tap even when locationManager is null; any other id goes
		// to the base class.
		if (R.id.app_header_currentlocation == itemId)
		{
			// Move to current location.
			if (locationManager != null)
			{
				// Moving to the current location also empties the tablet search field, so the old
				// query no longer matches the map.
				locationManager.moveToCurrentLocation();

				// If the search EditText had any text, clear it.
				final View customTabView = headerConfig.actionBar.getCustomView();
				if (customTabView != null)
				{
					final EditText searchLocation = (EditText) customTabView.findViewById(R.id.action_location_search_field);
					if (searchLocation != null)
					{
						searchLocation.getEditableText().clear();
					}
				}
			}

			consume = true;
		}
		else if (R.id.app_header_listlocation == itemId || R.id.app_header_maplocation == itemId)
		{
			// Toggle between map and list view.
			if (locationManager != null)
			{
				locationManager.toggleMapList();
			}
			// Runs after the toggle so isListShown() already reports the new state and the
			// opposite button is offered.
			updateHeaderButtons(true);
			consume = true;
		}
		else
		{
			consume = super.onHeaderItemSelected(itemId);
		}

		return consume;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The map is redrawn on every window focus change, but only when the hosted fragment is a
		// LocationFragment.
		Fragment locationFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_location);
		if (null != locationFragment && locationFragment instanceof LocationFragment)
		{
			((LocationFragment) locationFragment).refreshMapView();
		}
	}

	@Override
	public void finish()
	{
		super.finish();

		// The transition is set after super.finish() so it applies to this closing activity.
		if (!skipTransition)
		{
			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Tracking starts on resume and stops on pause, so it stays active only while the screen
		// is in the foreground.
		Analytics.startTracking(this);
		Analytics.trackScreen(AnalyticsEvent2.LOCATIONS);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Analytics.stopTracking();
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		// NavigationManager is initialised before its locationsItem is read.
		NavigationManager.init();
		return NavigationManager.locationsItem;
	}

	@Override
	public final void onHeaderMenuCreated(int menuID)
	{
		final View customTabView = headerConfig.actionBar.getCustomView();
		// On phones no custom view is set here, so a null custom view simply skips the wiring.
		// Search actions go to a SearchEditorActionListener built around the hosted location
		// fragment.
		final EditText searchLocation = customTabView == null ? null : (EditText) customTabView.findViewById(R.id.action_location_search_field);
		if (searchLocation != null)
		{
			searchLocation.setEnabled(true);
			searchLocation.setOnEditorActionListener(new SearchEditorActionListener((LocationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_location)));
		}
	}
}
