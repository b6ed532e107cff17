/*
 * Logs in with demo credentials, opens the account detail screen, pushes the session timer one
 * millisecond past its idle limit and runs a single timer check by hand. It then expects the login
 * screen, a logged-out session and an alert showing the inactivity message. The driver's server is
 * stopped after each test.
 */
package com.banking.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.TextView;

import com.banking.AppDriver;
import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The idle-session timeout of a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest
{
	private final AppDriver driver = new AppDriver();

	@After
	public void stopServer()
	{
		driver.stopServer();
	}

	@Test
	public void idleTimeOverTheLimitEndsTheSessionWithTheInactivityAlert()
	{
		driver.startServer().launch(LoginActivity.class);
		driver.typeLogin("demo", "demo123");
		driver.follow(AccountDetailActivity.class);

		final SessionTimer timer = SessionTimer.getInstance();
		// the check that would run next after the configured idle minutes
		timer.idleMillis = timer.timeoutMillis + 1;
		// Runs the check on the test thread, so the test needs no real idle wait.
		new SessionTimerTask(timer).run();
		final LoginActivity login = driver.follow(LoginActivity.class);

		assertFalse(AppSession.getInstance().loggedIn);
		// The alert may not exist yet when the login screen is reached, so the test waits for it
		// before reading it.
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.AlertMessage_InActivity), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
	}
}
