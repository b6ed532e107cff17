/*
 * Drives the More screen (ContactUsActivity) through the app's own UI under Robolectric. Each test
 * starts on the login screen with the driver's server running. The logged-out tests reach More
 * through the login screen's more link, and the logged-in test reaches it through the menu. The
 * tests read the screen's text with AppDriver.texts, tap its views, and check the intents those
 * taps start through the activity shadow. Dialog buttons are pressed on ShadowAlertDialog's latest
 * dialog, so each dialog step must come right after the tap that shows that dialog.
 */
package com.banking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.activities.ContactUsActivity;
import com.banking.activities.DispAttributionActivity;
import com.banking.activities.ForgotPasswordActivity;
import com.banking.activities.LoginActivity;
import com.banking.config.ConfigLoader;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/**
 * Contact us / More on the stand-in gateway: the bank's contacts and links from its configuration,
 * the maps' legal notices, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest
{
	/**
	 * JUnit applies this rule around every test, so each test gets its own driver, and start()
	 * uses it to start the server.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		// Every test begins logged out on the login screen; the logged-in test logs in by itself
		// from here.
		driver.startServer().launch(LoginActivity.class);
	}

	/** Taps the login screen's More link. */
	private ContactUsActivity openMore()
	{
		// The more link exists only on the login screen, so this helper works only while
		// LoginActivity is the current activity.
		driver.current().findViewById(R.id.more_link).performClick();
		return driver.follow(ContactUsActivity.class);
	}

	/** Taps the view and returns the activity it started. */
	private static Intent tap(ContactUsActivity more, View view)
	{
		view.performClick();
		// Settling lets the work posted by the click run before the started intent is read.
		AppDriver.settle();
		// getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
		// next intent, or null when none is left.
		return shadowOf(more).getNextStartedActivity();
	}

	/** The button of the screen with this text. */
	private static Button button(View view, String text)
	{
		// This is a depth-first walk in child order, so the first Button whose label matches wins;
		// contentEquals compares against any CharSequence the label holds.
		if (view instanceof Button && text.contentEquals(((Button) view).getText()))
		{
			return (Button) view;
		}
		// The instanceof test runs on each round, so a view that is not a group skips the loop and
		// yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			final Button found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	/**
	 * The suppression covers the cast of the header extra to a HashMap of strings.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void moreShowsTheBanksContactsAndItsLinksOpen()
	{
		final ContactUsActivity more = openMore();
		final String screen = AppDriver.texts(more.getWindow().getDecorView());
		final String base = more.getString(R.string.gateway_base_url);

		assertTrue(screen, screen.contains("1-800-555-0199") && screen.contains("Email us") && screen.contains("Today's rates"));
		// The phone layout hides the call button; the sw720dp test checks it.
		assertEquals(View.GONE, more.findViewById(R.id.call).getVisibility());
		// third-party links are for logged-in users; the maps section needs Play services
		assertFalse(screen, screen.contains("Budget planner"));
		assertEquals(View.GONE, more.findViewById(R.id.gmapv2_button_layout).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.Btn_Logout).getVisibility());

		// The email tap starts a chooser, and the ACTION_SEND intent sits inside it as
		// EXTRA_INTENT.
		final Intent email = tap(more, more.findViewById(R.id.email)).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] {"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Each link is the gateway base URL from resources plus a web path, for example base +
		// "web/home".
		assertEquals(base + "web/home", tap(more, more.findViewById(R.id.website)).getDataString());
		assertEquals(base + "web/privacy", tap(more, more.findViewById(R.id.policy)).getDataString());
		// The rates button has no id in this check, so the test finds it by its label.
		assertEquals(base + "web/rates", tap(more, button(more.getWindow().getDecorView(), "Today's rates")).getDataString());

		// Recovery passes three extras to ForgotPasswordActivity: the web URL, the key of the
		// screen that launched it, and a header map that carries the offering id.
		more.findViewById(R.id.forgot_password_button).performClick();
		final ForgotPasswordActivity recovery = driver.follow(ForgotPasswordActivity.class);
		assertEquals(base + "web/forgot-password", recovery.getIntent().getStringExtra("WEBVIEW_REQUEST_URL"));
		assertEquals("more_screen", recovery.getIntent().getStringExtra("key_launch_screen"));
		assertEquals(more.getString(R.string.intuit_offeringid_val),
				((HashMap<String, String>) recovery.getIntent().getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER")).get("offering_id"));
		// Opening recovery also finishes the More screen.
		assertTrue(more.isFinishing());
	}

	@Test
	public void loggedInMoreShowsThirdPartyLinksAndLogsOut()
	{
		// Logging in is what brings in the third-party links and the logout button.
		driver.login("demo", "demo123");
		driver.tapMenu("More");
		final ContactUsActivity more = driver.follow(ContactUsActivity.class);
		final String screen = AppDriver.texts(more.getWindow().getDecorView());

		// the link blacklisted for this app is left out; recovery is for logged-out users
		assertTrue(screen, screen.contains("Budget planner") && !screen.contains("Card offers"));
		assertEquals(View.GONE, more.findViewById(R.id.forgot_password_layout).getVisibility());
		// The third-party tap starts a chooser titled with the link's label, and the chooser wraps
		// an intent that carries the link's URL.
		final Intent chooser = tap(more, button(more.getWindow().getDecorView(), "Budget planner"));
		assertEquals("Budget planner", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("https://budget.example.com/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		// Logout asks for confirmation first; the positive button then leads back to the login
		// screen.
		more.findViewById(R.id.Btn_Logout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.follow(LoginActivity.class);
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void tabletCallButtonCallsFromItsDialog()
	{
		final ContactUsActivity more = openMore();
		final Button call = more.findViewById(R.id.call);
		assertEquals("Call us", call.getText().toString());

		// The tap only shows a confirmation; its positive button makes the screen ask for
		// CALL_PHONE instead of dialling.
		call.performClick();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		final ShadowActivity.PermissionsRequest request = shadowOf(more).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
		// Robolectric does not answer the request by itself, so the test grants the permission and
		// hands the result back to the activity.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		more.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

		Intent dial;
		// Other activities, such as the permission request, are started before the dial, so the
		// queue is drained until the ACTION_DIAL intent comes up.
		do
		{
			dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		while (!Intent.ACTION_DIAL.equals(dial.getAction()));
		assertEquals("tel:1-800-555-0199", dial.getDataString());
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void contactsAndLinksTheConfigurationGainsShowOnTheRebuild() throws Exception
	{
		// An empty FI-specific block leaves the screen without contacts, so no email row shows.
		ConfigLoader.applyConfiguration("{\"FISpecificConfiguration\": {}}");
		final ContactUsActivity more = openMore();
		assertFalse(AppDriver.texts(more.getWindow().getDecorView()).contains("Email us"));

		// The new configuration carries phone, email, privacy policy and website entries, each
		// with its own label.
		ConfigLoader.applyConfiguration("{\"FISpecificConfiguration\": {\"phone\": {\"phoneNumber\": \"1-800-555-0199\", \"label\": \"Call us\"}, "
				+ "\"email\": {\"address\": \"support@example.com\", \"label\": \"Email us\"}, "
				+ "\"privacyPolicy\": {\"url\": \"https://bank.example.com/privacy\", \"label\": \"Privacy policy\"}, "
				+ "\"website\": {\"url\": \"https://bank.example.com/\", \"label\": \"Full site\"}}}");
		// any change of the app's preferences rebuilds the screen
		PreferencesStore.putBoolean("contact_us_rebuild", true);
		// Settling lets the rebuild set off by the preference write finish before the screen is
		// read again.
		AppDriver.settle();
		final String screen = AppDriver.texts(more.getWindow().getDecorView());
		// The expected text fixes the order, one entry per line: call, email, the more header, the
		// policy, then the site.
		assertTrue(screen, screen.contains("Call us\nEmail us\n" + more.getString(R.string.contact_us_more_header) + "\nPrivacy policy\nFull site\n"));
	}

	@Test
	public void mapsLegalNoticesOpenFromMoreAndCloseBackToIt()
	{
		// The legal notices link depends on Play services, so they are installed before the screen
		// opens.
		LocationTest.installPlayServices();
		final ContactUsActivity more = openMore();
		final TextView learnMore = more.findViewById(R.id.learn_more);
		assertEquals(View.VISIBLE, learnMore.getVisibility());

		learnMore.performClick();
		final DispAttributionActivity notices = driver.follow(DispAttributionActivity.class);
		final String text = ((TextView) notices.findViewById(R.id.attribution_text)).getText().toString();
		assertTrue(text, text.contains("Google Play services"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Back only finishes the notices and starts nothing, which returns the user to More.
		notices.onBackPressed();
		assertTrue(notices.isFinishing());
		assertNull(shadowOf(notices).getNextStartedActivity());
	}
}
