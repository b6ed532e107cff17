/*
 * Drives quick balance through the app's screens and a simulated paired watch. Each test pairs a
 * watch and launches the login screen with the driver's gateway running. Teardown unpairs it and
 * calls WearUtils.connect, so no watch carries into the next test. A test either switches quick
 * balance on with the settings toggle, or writes the same preference keys through quickBalanceOn.
 * After that it opens the quick balance screen or sends a watch request. Each seeded enable id and
 * token is paired with the error or balance outcome that its test then waits for.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.QuickBalanceActivity;
import com.banking.activities.QuickBalanceSettingsActivity;
import com.banking.activities.SettingsActivity;
import com.banking.controller.IFSActivityController;
import com.banking.utils.PreferencesStore;
import com.banking.utils.WearUtils;
import com.banking.wearplugin.services.SendWearMessageIntentService;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Watch;
import com.ifs.banking.fiid3958.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Quick balance with a paired watch: turning it on and off in its settings, opening it from the
 * login screen, its error panel, and the balances the watch asks for, on the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBalanceTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		Watch.pair("watch-1");
		driver.startServer().launch(LoginActivity.class);
	}

	@After
	public void stopServer()
	{
		// Unpairing comes before reconnecting, so WearUtils connects with no watch paired at the
		// end of every test.
		Watch.pair(null);
		WearUtils.connect();
	}

	/** Stores an enablement of the seed, as a device where quick balance was turned on. */
	private static void quickBalanceOn(String enableId, String token)
	{
		// Writes the enable id, the token and the on flag, the keys the settings toggle manages,
		// so a test reaches the quick balance screen without logging in first.
		PreferencesStore.putString("qb_enabled_id", enableId);
		PreferencesStore.putString("qb_oauth_token", token);
		PreferencesStore.putBoolean("is_quickbalance_on", true);
	}

	private QuickBalanceActivity openQuickBalance()
	{
		// Starts the screen from whatever activity is current and returns the one now shown; the
		// unchecked cast fails with ClassCastException if the app opened a different screen.
		driver.show(new Intent(driver.current(), QuickBalanceActivity.class));
		return (QuickBalanceActivity) driver.current();
	}

	private QuickBalanceSettingsActivity openSettings()
	{
		// The settings screen is reached from a logged-in session, and the quick balance settings
		// open from the row tapped next.
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		driver.show(new Intent(accounts, SettingsActivity.class));
		driver.current().findViewById(R.id.settings_quick_balance).performClick();
		return driver.follow(QuickBalanceSettingsActivity.class);
	}

	private static void swipeDown(View view)
	{
		// One stroke at x 200 moves from y 100 through 300 to 600 over 20 ms, with all three
		// events sharing down time t so the view reads them as a single gesture.
		final long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 600, 0));
	}

	@Test
	public void turnOnThenOpenFromTheLoginScreen()
	{
		final QuickBalanceSettingsActivity settings = openSettings();
		final CompoundButton toggle = settings.findViewById(R.id.quick_balance_toggle);
		toggle.performClick();
		// The toggle changes state only after its work completes, so the test waits for it before
		// checking that the token was stored.
		AppDriver.until(toggle::isChecked);
		assertTrue(PreferencesStore.contains("qb_oauth_token"));

		((IFSActivityController) settings).endSession(false);
		// Ending the session lands on the login screen, where quick balance opens by the pull-down
		// gesture rather than through a menu.
		final LoginActivity login = driver.follow(LoginActivity.class);
		swipeDown(login.getWindow().getDecorView());
		final QuickBalanceActivity quickBalance = driver.follow(QuickBalanceActivity.class);
		final ListView list = quickBalance.findViewById(R.id.quick_balance_list_view);
		// Balances arrive after the screen opens, so the test waits for the amount before checking
		// the account name in the same list text.
		AppDriver.until(() -> AppDriver.texts(list).contains("$2,450.17"));
		assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("Everyday Checking"));

		// a tap shows the account's recent transactions
		list.getChildAt(0).performClick();
		// More than eight lines of list text is taken as the sign that the tapped row's
		// transactions have been added.
		AppDriver.until(() -> AppDriver.texts(list).split("\n").length > 8);

		// The close button finishes the activity instead of starting another screen.
		quickBalance.findViewById(R.id.closeButtonImage).performClick();
		assertTrue(quickBalance.isFinishing());
	}

	@Test
	public void turnOff()
	{
		final QuickBalanceSettingsActivity settings = openSettings();
		final CompoundButton toggle = settings.findViewById(R.id.quick_balance_toggle);
		toggle.performClick();
		AppDriver.until(toggle::isChecked);
		toggle.performClick();
		AppDriver.until(() -> !toggle.isChecked());
		assertFalse(PreferencesStore.contains("qb_enabled_id"));
		assertFalse(WearUtils.isQuickBalanceOn());
	}

	@Test
	public void expiredTokenShowsTheExpiredMessage()
	{
		quickBalanceOn("qb-expired", "qb-token-expired");
		final QuickBalanceActivity quickBalance = openQuickBalance();
		final String expired = quickBalance.getString(R.string.qb_oauth_token_expired_message);
		AppDriver.until(() -> AppDriver.texts(quickBalance.findViewById(R.id.quick_balance_error_container)).contains(expired));
	}

	@Test
	public void noAccountsShowsTheNoAccountsMessage()
	{
		quickBalanceOn("qb-empty", "qb-token-empty");
		final QuickBalanceActivity quickBalance = openQuickBalance();
		final String none = quickBalance.getString(R.string.qb_no_accounts_message);
		AppDriver.until(() -> AppDriver.texts(quickBalance.findViewById(R.id.quick_balance_error_container)).contains(none));
	}

	@Test
	public void watchGetsTheBalancesItAsksFor()
	{
		quickBalanceOn("qb-sam", "qb-token-sam");
		WearUtils.init();
		// The request path alone asks for balances, so an empty payload is sent.
		Watch.send(WearUtils.PATH_GET_BALANCE, new byte[0]);
		// The reply reaches Watch.received asynchronously; only the first message is inspected.
		AppDriver.until(() -> !Watch.received.isEmpty());
		final MessageEvent reply = Watch.received.get(0);
		assertEquals(SendWearMessageIntentService.PATH_BALANCE, reply.getPath());
		// The reply data is a serialized DataMap whose balanceDataMap list holds one DataMap per
		// account.
		final ArrayList<DataMap> accounts = DataMap.fromByteArray(reply.getData()).getDataMapArrayList("balanceDataMap");
		// deposits first, then the tiered loan that came before any plain loan
		assertEquals(3, accounts.size());
		assertEquals("3001", accounts.get(0).getString("id"));
		// Balances travel as plain decimal strings such as 1310.00, without the currency
		// formatting that the phone's list shows.
		assertEquals("1310.00", accounts.get(0).getString("currentBalance"));
		assertEquals("TIERED_LOAN", accounts.get(2).getString("category"));
	}
}
