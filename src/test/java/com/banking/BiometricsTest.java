/*
 * Exercises fingerprint and eyeprint flows under Robolectric. Before each test the login screen is
 * launched against a newly started gateway, the shadow of the app's fingerprint manager reports
 * hardware with one enrolled fingerprint, and the eye scanner is marked absent. Tests enrol from
 * the prompt after login, log out and log back in with the fingerprint button, changing conditions
 * in between: fingerprints removed, server restarted, key invalidated, remember-device off.
 * Preference keys are written and read directly to steer the prompt's timing and which login
 * shows, and each check waits for the message the app displays.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.EyeprintSettingsActivity;
import com.banking.activities.FingerPrintSettingsActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.SettingsActivity;
import com.banking.controller.IFSActivityController;
import com.banking.fingerprint.FingerprintAuthenticator;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.session.AppSession;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.TimeUnit;

import androidkeystore.AndroidKeyStoreStandIn;
import eyescanner.EyeScanner;

/**
 * Fingerprint enrolment prompt, fingerprint settings and login, eyeprint, and the Settings screen,
 * on the stand-in gateway, with Robolectric's fingerprint manager as the sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class BiometricsTest
{
	@Rule
	public final AppDriver driver = new AppDriver();
	/**
	 * The shadow of the fingerprint manager the app's authenticator holds; tests make
	 * authentication succeed and change the enrolled fingerprints through it.
	 */
	private ShadowFingerprintManager sensor;

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
		// Taken from the authenticator's own manager, so the settings made here are what the app
		// sees.
		sensor = Shadow.extract(FingerprintAuthenticator.getInstance().fingerprintManager);
		sensor.setIsHardwareDetected(true);
		sensor.setDefaultFingerprints(1);
		EyeScanner.setPresent(false);
	}

	private static AlertDialog dialog(String message)
	{
		// Polls until the latest alert is showing and its window text contains the message, then
		// returns it so callers can press its buttons.
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Logs in, enrols from the prompt's Enable and comes back to the accounts. */
	private void enrolFromPrompt()
	{
		// With app_state set to new_install, logging in leads to the enrolment prompt waited on
		// below.
		PreferencesStore.putString("app_state", "new_install");
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		final AlertDialog prompt = dialog(accounts.getString(R.string.fingerprint_prompt_dialog_message));
		// The positive button is Enable and opens the fingerprint settings screen.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final FingerPrintSettingsActivity settings = driver.follow(FingerPrintSettingsActivity.class);
		// The enrol dialog is waited for before the sensor succeeds, so the success reaches an
		// authenticator that is listening.
		dialog(settings.getString(R.string.fingerprint_enroll_message));
		sensor.authenticationSucceeds();
		// The stored fingerprint_id marks enrolment as done; settle then lets the switch catch up.
		AppDriver.until(() -> PreferencesStore.contains("fingerprint_id"));
		AppDriver.settle();
		assertTrue(((CompoundButton) settings.findViewById(R.id.fingerprint_switch)).isChecked());
	}

	private LoginActivity logOut()
	{
		((IFSActivityController) driver.current()).endSession(false);
		return driver.follow(LoginActivity.class);
	}

	/** Taps the login screen's fingerprint login once its page shows: the prompt opens. */
	private static void tapFingerprintLogin(LoginActivity login)
	{
		// The fingerprint button is null until the login's fingerprint page is in place.
		AppDriver.until(() -> login.findViewById(R.id.fingerprint_login) != null);
		login.findViewById(R.id.fingerprint_login).performClick();
		AppDriver.settle();
	}

	@Test
	public void promptShowsOnceThenAgainAfterThirtyDays()
	{
		// A one-element array lets the lambdas count calls.
		final int[] prompts = {0};
		// With app_relaunch, the first check prompts and stores a count of 1; the second, made
		// straight after, does not prompt.
		PreferencesStore.putString("app_state", "app_relaunch");
		FingerprintEnrollment.getInstance().checkPrompt(() -> prompts[0]++);
		FingerprintEnrollment.getInstance().checkPrompt(() -> prompts[0]++);
		assertEquals(1, prompts[0]);
		assertEquals(1, PreferencesStore.getInt("FP_LOGIN_PROMPT"));

		// Exactly 30 days since the last prompt is not enough, so the count of prompts stays at 1.
		PreferencesStore.putLong("FP_LOGIN_PROMPT_DATE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
		FingerprintEnrollment.getInstance().checkPrompt(() -> prompts[0]++);
		assertEquals(1, prompts[0]);

		// At 31 days one check prompts again and raises the stored count to 2; the immediate
		// second check is skipped.
		PreferencesStore.putLong("FP_LOGIN_PROMPT_DATE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
		FingerprintEnrollment.getInstance().checkPrompt(() -> prompts[0]++);
		FingerprintEnrollment.getInstance().checkPrompt(() -> prompts[0]++);
		assertEquals(2, prompts[0]);
		assertEquals(2, PreferencesStore.getInt("FP_LOGIN_PROMPT"));
	}

	@Test
	public void promptNotNowClosesAndLearnMoreOpensSettings()
	{
		PreferencesStore.putString("app_state", "new_install");
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		AlertDialog prompt = dialog(accounts.getString(R.string.fingerprint_prompt_dialog_message));
		// The negative button is Not Now; it closes the prompt and still counts it as shown.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle();
		assertFalse(prompt.isShowing());
		assertEquals(1, PreferencesStore.getInt("FP_LOGIN_PROMPT"));

		// Backdating the prompt by 31 days and showing the accounts again brings the prompt back;
		// the neutral button is Learn More.
		PreferencesStore.putLong("FP_LOGIN_PROMPT_DATE", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31));
		driver.show(new Intent(accounts, AccountDetailActivity.class));
		prompt = dialog(accounts.getString(R.string.fingerprint_prompt_dialog_message));
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		driver.follow(FingerPrintSettingsActivity.class);
		// Learn More only opens the settings and does not enrol.
		assertFalse(PreferencesStore.contains("fingerprint_id"));
	}

	@Test
	public void enrolLogOutAndLogInByFingerprint()
	{
		enrolFromPrompt();
		final LoginActivity login = logOut();
		tapFingerprintLogin(login);
		sensor.authenticationSucceeds();
		// A successful scan logs the user in and records fingerprint as the preferred login mode.
		driver.follow(AccountDetailActivity.class);
		assertTrue(AppSession.getInstance().loggedIn);
		assertEquals("fingerprint_login", PreferencesStore.getString("preferred_login_mode"));
	}

	@Test
	public void fingerprintPromptRotatedAfterTheFingerprintsWereRemoved()
	{
		enrolFromPrompt();
		final LoginActivity login = logOut();
		tapFingerprintLogin(login);

		// the fingerprints were removed meanwhile: the login screen says so after a rotation
		sensor.setDefaultFingerprints(0);
		// recreate returns the new activity, whose string resources name the dialog it must show.
		dialog(driver.recreate().getString(R.string.fingerprint_authentication_key_invalidated_none));
	}

	@Test
	public void enrolmentDialogRotatedAfterTheDeviceWasForgotten()
	{
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		driver.show(new Intent(accounts, FingerPrintSettingsActivity.class));
		driver.current().findViewById(R.id.fingerprint_switch).performClick();
		dialog(driver.current().getString(R.string.fingerprint_enroll_message));
		// Remember-device is turned off while the enrol dialog shows; after recreation the screen
		// asks for remember-device instead.
		AppSession.setClearKeys(false);
		dialog(driver.recreate().getString(R.string.fingerprint_remember_device_enable_message));
	}

	@Test
	public void fingerprintUnknownToTheServerIsRemoved()
	{
		enrolFromPrompt();
		final LoginActivity login = logOut();
		// a fresh gateway knows no alternate credential
		driver.stopServer();
		driver.startServer();
		tapFingerprintLogin(login);
		sensor.authenticationSucceeds();
		// The app shows the verification error and removes the local enrolment.
		dialog(login.getString(R.string.fingerprint_verification_error_message_remove_eyeprint));
		assertFalse(PreferencesStore.contains("fingerprint_id"));
	}

	@Test
	public void invalidatedKeyUnenrolsAndTellsTheLoginScreen()
	{
		enrolFromPrompt();
		final LoginActivity login = logOut();
		// Invalidating the key stored as my_fp_key makes the next fingerprint attempt fail on the
		// key itself.
		AndroidKeyStoreStandIn.invalidate("my_fp_key");
		tapFingerprintLogin(login);
		// The app removes the enrolment, then tells the login screen that a new enrolment is
		// needed.
		AppDriver.until(() -> !PreferencesStore.contains("fingerprint_id"));
		dialog(login.getString(R.string.fingerprint_authentication_key_invalidated_new_enroll));
	}

	@Test
	public void disableFingerprintInSettingsSignsOutAFingerprintLogin()
	{
		enrolFromPrompt();
		final LoginActivity login = logOut();
		tapFingerprintLogin(login);
		sensor.authenticationSucceeds();
		final AccountDetailActivity accounts = driver.follow(AccountDetailActivity.class);

		driver.show(new Intent(accounts, SettingsActivity.class));
		// Settings opens the fingerprint screen, where switching off while logged in by
		// fingerprint asks to log out.
		driver.current().findViewById(R.id.settings_fingerprint).performClick();
		final FingerPrintSettingsActivity settings = driver.follow(FingerPrintSettingsActivity.class);
		settings.findViewById(R.id.fingerprint_switch).performClick();
		// Confirming logs out: the enrolment is removed and the session is no longer logged in.
		dialog(settings.getString(R.string.fingerprint_logout)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.follow(LoginActivity.class);
		assertFalse(PreferencesStore.contains("fingerprint_id"));
		assertFalse(AppSession.getInstance().loggedIn);
	}

	@Test
	public void enrolmentNeedsARememberedDevice()
	{
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		driver.show(new Intent(accounts, SettingsActivity.class));
		final SettingsActivity settings = (SettingsActivity) driver.current();
		final CompoundButton remember = settings.findViewById(R.id.settings_remember_device_switch);
		// Remember device starts on; tapping it leaves clear-keys disabled.
		assertTrue(remember.isChecked());
		remember.performClick();
		assertFalse(AppSession.isClearKeysEnabled());

		settings.findViewById(R.id.settings_fingerprint).performClick();
		final FingerPrintSettingsActivity fingerprint = driver.follow(FingerPrintSettingsActivity.class);
		// With the device not remembered, turning on fingerprint asks for remember-device and
		// enrols nothing.
		fingerprint.findViewById(R.id.fingerprint_switch).performClick();
		dialog(fingerprint.getString(R.string.fingerprint_remember_device_enable_message));
		assertFalse(PreferencesStore.contains("fingerprint_id"));
	}

	@Test
	public void eyeprintSettingsReportTheScannerUnsupported()
	{
		// The scanner is made present here so that the eyeprint entry shows in Settings.
		EyeScanner.setPresent(true);
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		driver.show(new Intent(accounts, SettingsActivity.class));
		assertEquals(View.VISIBLE, driver.current().findViewById(R.id.settings_eyeprint).getVisibility());
		driver.current().findViewById(R.id.settings_eyeprint).performClick();
		final EyeprintSettingsActivity eyeprint = driver.follow(EyeprintSettingsActivity.class);
		eyeprint.findViewById(R.id.Btn_Eyeprint_Enable).performClick();
		dialog(eyeprint.getString(R.string.eyeprint_device_unsupported));
	}

	@Test
	public void eyeprintLoginWithARejectedScanShowsTheVerificationError()
	{
		EyeScanner.setPresent(true);
		// The camera permission is granted so the eyeprint login can start a scan.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// An enrolled eyeprint and eyeprint_login as the login to display make the login screen
		// offer the eyeprint button.
		PreferencesStore.putString("eyeprint_id", "enrolled");
		PreferencesStore.putString("login_to_display", "eyeprint_login");
		driver.show(new Intent(driver.current(), LoginActivity.class));
		final LoginActivity login = (LoginActivity) driver.current();
		AppDriver.until(() -> login.findViewById(R.id.Btn_Eyeprint_Login) != null);
		login.findViewById(R.id.Btn_Eyeprint_Login).performClick();
		// Tapping the button records eyeprint as the preferred login mode before any scan.
		assertEquals("eyeprint_login", PreferencesStore.getString("preferred_login_mode"));
		// A null scan result is what the test uses for the rejected scan.
		EyeScanner.scan(null);
		final String error = login.getString(R.string.eyeprint_verification_error_message);
		// The error shows in a plain dialog, so the latest dialog of any kind is polled for its
		// text.
		AppDriver.until(() -> ShadowDialog.getLatestDialog() != null
				&& AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(error));
	}
}
