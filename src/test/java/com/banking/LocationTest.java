/*
 * Tests the branch and ATM finder that opens from the login screen. Without Play services, a gate
 * dialog leads back to login. With Play services and the fine-location permission granted, the
 * device gets a fixed GPS fix, so results sort by distance from it. Map markers are read as the
 * MapView's TextView children. List rows and the detail's hours table are flattened into strings
 * joined by '|' so whole rows compare at once. Searches fire through the search field's IME
 * action, and the LocationFragment exposes the map camera and zoom level for checks.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.DispAttributionActivity;
import com.banking.activities.LocationActivity;
import com.banking.activities.LocationDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.fragment.LocationFragment;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.LocationInfoObj;
import com.banking.session.AppSession;
import com.google.android.gms.maps.MapView;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finding branches and ATMs from the login screen on the stand-in gateway: the maps' gate, the map
 * and the list, the search, and a location's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
	/**
	 * JUnit gives each test a fresh driver through this rule.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		// Every test starts logged out on the login screen, where the locations link lives.
		driver.startServer().launch(LoginActivity.class);
	}

	/** The device gets Google Play services, which the maps need. */
	static void installPlayServices()
	{
		// Installing an enabled package under the Play services name through the shadow package
		// manager makes that package visible to the app's package lookups.
		final PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		info.versionCode = 12451000;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.enabled = true;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Play services, location permission granted, and the device downtown Springfield. */
	private static void deviceDowntown()
	{
		installPlayServices();
		// Granting ACCESS_FINE_LOCATION up front avoids the permission request;
		// refusedLocationPermissionOffersSettings goes through that request instead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		final Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(39.7817);
		position.setLongitude(-89.6501);
		position.setTime(System.currentTimeMillis());
		final LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
		// GPS is enabled and given this fix as its last known location, so a last-known-location
		// read returns it right away.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
	}

	/** Taps the login screen's locations link. */
	private LocationActivity openLocations()
	{
		// This works only while the login screen is the current activity.
		driver.current().findViewById(R.id.locations_link).performClick();
		return driver.follow(LocationActivity.class);
	}

	/** The map's marker labels, in the order of the locations. */
	private static List<TextView> markers(Activity activity)
	{
		// Each child of the MapView is taken as one marker label, in child order, and the tests
		// treat that order as the order of the locations.
		final MapView map = find(activity.getWindow().getDecorView(), MapView.class);
		final List<TextView> out = new ArrayList<TextView>();
		for (int i = 0; i < map.getChildCount(); i++)
		{
			out.add((TextView) map.getChildAt(i));
		}
		return out;
	}

	/**
	 * Depth-first search in child order that returns the first view of the given type, or null
	 * when there is none.
	 */
	private static <T> T find(View view, Class<T> type)
	{
		if (type.isInstance(view))
		{
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			final T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/** The texts of each row of the list, one line per row. */
	private static List<String> rows(ListView list)
	{
		final List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Each row is inflated fresh with no convertView and its texts are joined, for example
			// 1.2 mi|ATM|Capitol ATM, which is distance, type and name.
			out.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|'));
		}
		return out;
	}

	private static LocationFragment page(LocationActivity activity)
	{
		// The map and zoom level are read from the LocationFragment placed at
		// R.id.fragment_location.
		return (LocationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_location);
	}

	private static void search(EditText field, String text)
	{
		field.setText(text);
		// The search is fired through the IME search action, the same path a keyboard's search key
		// takes.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppDriver.settle();
	}

	@Test
	public void withoutPlayServicesTheGateExplainsAndLeadsBackToLogin()
	{
		openLocations();
		// Without Play services the link ends on DispAttributionActivity, with an alert whose
		// message explains the gate.
		driver.follow(DispAttributionActivity.class);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(driver.current().getString(R.string.AlertMessage_gmapv2), shadowOf(dialog).getMessage().toString());

		// The gate's neutral button leads back to the login screen.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		driver.follow(LoginActivity.class);
	}

	@Test
	public void mapShowsAMarkerPerLocationNearTheDeviceAndZooms()
	{
		deviceDowntown();
		final LocationActivity locations = openLocations();
		// Five places lie near the fix, and the test waits for all five markers.
		AppDriver.until(() -> markers(locations).size() == 5);

		final LocationFragment page = page(locations);
		assertEquals(Arrays.asList("ATM", "ATM & Branch", "ATM", "Branch", "Branch"), texts(markers(locations)));
		// The camera centres on the device's fix.
		assertEquals(39.7817, page.map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-89.6501, page.map.getCameraPosition().target.longitude, 1e-9);
		// Zoom in brings the level to 13; two zoom-outs then give 11, one level per tap, so the
		// camera started at 12.
		locations.findViewById(R.id.map_zoom_in).performClick();
		assertEquals(13, page.zoomLevel, 0);
		locations.findViewById(R.id.map_zoom_out).performClick();
		locations.findViewById(R.id.map_zoom_out).performClick();
		assertEquals(11, page.map.getCameraPosition().zoom, 0);

		// a marker opens its location's detail
		markers(locations).get(1).performClick();
		final LocationDetailActivity detail = driver.follow(LocationDetailActivity.class);
		// Marker index 1 is the second location, the downtown branch.
		assertEquals("Downtown Springfield Branch", ((TextView) detail.findViewById(R.id.header_textLocation)).getText().toString());
	}

	@Test
	public void searchesListNearestFirstAndTextNarrowsThem()
	{
		deviceDowntown();
		final LocationActivity locations = openLocations();
		AppDriver.until(() -> markers(locations).size() == 5);
		// rows() builds views straight from the adapter, so the list can be read while the map is
		// showing.
		final ListView list = locations.findViewById(R.id.location_list);

		// by position: within 50 miles, nearest first
		assertEquals(Arrays.asList("1.2 mi|ATM|Capitol ATM", "1.3 mi|ATM & Branch|Downtown Springfield Branch",
				"2.0 mi|ATM|Medical District ATM", "2.4 mi|Branch|West Side Branch", "7.8 mi|Branch|Chatham Branch"), rows(list));

		// by text (name, city or ZIP), still nearest the device first
		final EditText field = locations.findViewById(R.id.location_search_field);
		// A text search is not held to the 50-mile radius: Peoria comes back even though it is
		// 62.8 miles from the fix.
		search(field, "peoria");
		AppDriver.until(() -> markers(locations).size() == 1);
		assertEquals(Arrays.asList("62.8 mi|ATM & Branch|Peoria Riverfront Branch"), rows(list));
		// The camera moves to the single result, at latitude 40.69.
		assertEquals(40.69, page(locations).map.getCameraPosition().target.latitude, 1e-9);
		// The ZIP matches two places; Capitol ATM is the nearer one, and split picks out the name
		// column.
		search(field, "62701");
		AppDriver.until(() -> markers(locations).size() == 2);
		assertEquals("Capitol ATM", rows(list).get(0).split("\\|")[2]);

		// nothing found: the empty reply is told, and nothing is shown
		search(field, "Atlantis");
		AppDriver.until(() -> markers(locations).isEmpty());
		// The search that finds nothing clears the markers and shows the none-found alert.
		assertEquals(locations.getString(R.string.locations_none_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// current location: the search text goes and the places near the device come back
		locations.findViewById(R.id.map_action_current_location).performClick();
		AppDriver.until(() -> markers(locations).size() == 5);
		// Going back to the current location leaves the field as an empty string.
		assertEquals("", field.getText().toString());
	}

	@Test
	public void listAndMapToggleShowTheSamePlaces()
	{
		deviceDowntown();
		final LocationActivity locations = openLocations();
		AppDriver.until(() -> markers(locations).size() == 5);
		final ListView list = locations.findViewById(R.id.location_list);

		// The list toggle hides the map container and shows the map toggle in place of itself, and
		// the adapter still holds all five places.
		locations.findViewById(R.id.map_action_list_location).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, locations.findViewById(R.id.mapViewContainer).getVisibility());
		assertEquals(View.VISIBLE, locations.findViewById(R.id.map_action_map_location).getVisibility());
		assertEquals(5, list.getAdapter().getCount());

		locations.findViewById(R.id.map_action_map_location).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, locations.findViewById(R.id.mapViewContainer).getVisibility());
	}

	@Test
	public void detailShowsAddressPhoneServicesHoursAndDirections()
	{
		deviceDowntown();
		// CALL_PHONE is granted so the phone tap dials without a permission request in between.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		final LocationActivity locations = openLocations();
		AppDriver.until(() -> markers(locations).size() == 5);
		final ListView list = locations.findViewById(R.id.location_list);
		// Position 1 is the second row, the downtown branch.
		list.performItemClick(null, 1, 1);
		final LocationDetailActivity detail = driver.follow(LocationDetailActivity.class);
		final String screen = AppDriver.texts(detail.findViewById(R.id.fragment_locationdetail));

		assertTrue(screen, screen.startsWith("Downtown Springfield Branch\nATM & Branch\n100 S 6th St\nSpringfield, IL 62701\n"));
		assertTrue(screen, screen.contains("(217) 555-0100") && screen.contains("Drive-up\nSafe deposit boxes\nNotary\n"));
		detail.findViewById(R.id.phoneText).performClick();
		final Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// The dial data keeps only the digits of (217) 555-0100.
		assertEquals("tel:2175550100", call.getDataString());

		detail.findViewById(R.id.Btn_GetDirection).performClick();
		// Directions use the device fix as saddr and the location's own coordinates as daddr.
		assertEquals("http://maps.google.com/maps?saddr=39.7817,-89.6501&daddr=39.8003,-89.6497",
				shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void hoursTableShowsEachDayOpenAllDayOrClosed()
	{
		deviceDowntown();
		final LocationActivity locations = openLocations();
		AppDriver.until(() -> markers(locations).size() == 5);
		final ListView list = locations.findViewById(R.id.location_list);

		list.performItemClick(null, 1, 1);
		final LocationDetailActivity branch = driver.follow(LocationDetailActivity.class);
		// The days are listed Monday to Sunday, and a day without hours reads Closed.
		assertEquals(Arrays.asList("Monday|9:00 AM - 5:00 PM", "Tuesday|9:00 AM - 5:00 PM", "Wednesday|9:00 AM - 5:00 PM",
				"Thursday|9:00 AM - 5:00 PM", "Friday|9:00 AM - 6:00 PM", "Saturday|9:00 AM - 12:00 PM", "Sunday|Closed"),
				tableRows(branch.findViewById(R.id.hoursTable)));

		list.performItemClick(null, 0, 0);
		AppDriver.settle();
		// The ATM's detail is built by hand from the intent the list tap started, rather than
		// followed through the driver.
		final Intent next = shadowOf(locations).getNextStartedActivity();
		final LocationDetailActivity atm = Robolectric.buildActivity(LocationDetailActivity.class, next).setup().get();
		// Index 5 is Saturday, which shows Open 24 hours for this ATM.
		assertEquals("Saturday|Open 24 hours", tableRows(atm.findViewById(R.id.hoursTable)).get(5));
		// an ATM without a phone number hides the phone section
		assertEquals(View.GONE, atm.findViewById(R.id.header_textContacts).getVisibility());
	}

	@Test
	public void failedLoadOffersRetry()
	{
		deviceDowntown();
		// With the server down, the first load fails and its alert says the locations were not
		// loaded.
		driver.stopServer();
		final LocationActivity locations = openLocations();
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(locations.getString(R.string.locations_not_loaded), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The server is started again before the retry button is pressed, so the repeated request
		// can bring back all five markers.
		driver.startServer();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.until(() -> markers(locations).size() == 5);
	}

	@Test
	public void refusedLocationPermissionOffersSettings()
	{
		// Play services are installed but no fine-location permission is granted, so opening the
		// screen requests the permission.
		installPlayServices();
		final LocationActivity locations = openLocations();
		final ShadowActivity.PermissionsRequest request = shadowOf(locations).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
		// The denial is handed back to the activity the way the system would report it.
		locations.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});

		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(locations.getString(R.string.locations_permission_denied), shadowOf(dialog).getMessage().toString());
		// The positive button opens the app's details settings for this package and finishes the
		// locations screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		Intent settings;
		do
		{
			// the permission request shows first
			settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(settings.getAction()));
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals("package:" + locations.getPackageName(), settings.getDataString());
		assertTrue(locations.isFinishing());
	}

	@Test
	public void doNotHitGpsLoadsNothingUntilASearch()
	{
		deviceDowntown();
		// The flag travels on an intent built by hand, and the activity is built directly instead
		// of being opened through the link.
		final Intent intent = new Intent(driver.current(), LocationActivity.class).putExtra("KEY_DO_NOT_HITGPS", true);
		final LocationActivity locations = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
		AppDriver.settle();
		assertTrue(markers(locations).isEmpty());
		// No LocationInfoObj in the session's request map means no location request went out.
		for (BaseInfoObj info : AppSession.getInstance().requestInfo.values())
		{
			assertTrue(!(info instanceof LocationInfoObj));
		}

		// A text search still works under the flag and finds the one Chatham place.
		search(locations.findViewById(R.id.location_search_field), "Chatham");
		AppDriver.until(() -> markers(locations).size() == 1);
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void tabletSearchesFromTheHeaderAndShowsARowOnTheMapThenItsDetail()
	{
		deviceDowntown();
		final LocationActivity locations = openLocations();
		AppDriver.until(() -> markers(locations).size() == 5);
		// The tablet layout has no in-page search field; search lives in the action bar's custom
		// view instead.
		assertNull(locations.findViewById(R.id.location_search_field));

		search(locations.getSupportActionBar().getCustomView().findViewById(R.id.action_location_search_field), "Chatham");
		AppDriver.until(() -> markers(locations).size() == 1);
		// The list is opened from the header menu item.
		shadowOf(locations).clickMenuItem(R.id.app_header_listlocation);
		final ListView list = locations.findViewById(R.id.location_list);
		assertEquals(View.VISIBLE, list.getVisibility());

		// On the tablet, tapping a row first centres the map on that place, at latitude 39.676,
		// and then opens its detail.
		list.performItemClick(null, 0, 0);
		AppDriver.settle();
		assertEquals(View.VISIBLE, locations.findViewById(R.id.mapViewContainer).getVisibility());
		assertEquals(39.676, page(locations).map.getCameraPosition().target.latitude, 1e-9);
		final LocationDetailActivity detail = driver.follow(LocationDetailActivity.class);
		final String screen = AppDriver.texts(detail.findViewById(R.id.fragment_locationdetail));
		assertTrue(screen, screen.startsWith("Chatham Branch\nBranch\n125 E Mulberry St\nChatham, IL 62629\n"));
		// The Chatham branch lists no services, so its services header is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.header_textServices).getVisibility());
		// Index 4 is Friday; this branch closes at 5:00 PM, where the downtown branch closes at
		// 6:00 PM.
		assertEquals("Friday|9:00 AM - 5:00 PM", tableRows(detail.findViewById(R.id.hoursTable)).get(4));
	}

	private static List<String> texts(List<TextView> views)
	{
		// The marker labels come out as plain strings, in the same order as the views.
		final List<String> out = new ArrayList<String>();
		for (TextView view : views)
		{
			out.add(view.getText().toString());
		}
		return out;
	}

	private static List<String> tableRows(ViewGroup table)
	{
		final List<String> out = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++)
		{
			// Each child of the table is one day's row, flattened as day|hours, for example
			// Sunday|Closed.
			out.add(AppDriver.texts(table.getChildAt(i)).trim().replace('\n', '|'));
		}
		return out;
	}
}
