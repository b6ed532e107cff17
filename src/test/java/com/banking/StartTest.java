/*
 * Checks what the login screen shows after a launcher start, with and without the gateway the
 * driver can start. With the gateway, the configuration load succeeds. The screen then shows its
 * fields, a sign-up link and the insurance text, records the new-install app state and raises no
 * dialog. Without startServer, the load fails, an error Message is attached to the login intent
 * and a network alert shows.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.banking.activities.LoginActivity;
import com.banking.utils.PreferencesStore;
import com.ifs.banking.fiid3958.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: from the launcher through the configuration load to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void launcherReachesLoginScreen()
	{
		final LoginActivity login = driver.startServer().launch(LoginActivity.class);

		assertEquals(View.VISIBLE, login.findViewById(R.id.Edt_UserId).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.Edt_Password).getVisibility());
		assertTrue(login.findViewById(R.id.Btn_Login).isEnabled());
		// the gateway's configuration names a registration page, so the sign-up link shows
		assertEquals(View.VISIBLE, login.findViewById(R.id.sign_up_link).getVisibility());
		assertEquals("Member FDIC.", ((TextView) login.findViewById(R.id.deposit_insurance_systems_textview)).getText().toString().trim());
		// A first start records app_state as new_install.
		assertEquals("new_install", PreferencesStore.getString("app_state"));
		// No alert at all may exist here, not merely a hidden one, so the latest dialog must be
		// null.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedConfigurationLoadShowsNoNetworkAlert()
	{
		final LoginActivity login = driver.launch(LoginActivity.class);

		// The failed load's Message travels as a parcelable extra on the login intent, and its
		// arg1 carries the error code.
		final Message error = login.getIntent().getParcelableExtra("KEY_ERROR_ON_UNSECURED_CONFIG");
		assertEquals(2007, error.arg1);
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(login.getString(R.string.AlertMessage_NetworkErrorInternet),
				((TextView) alert.findViewById(android.R.id.message)).getText().toString());
	}
}
