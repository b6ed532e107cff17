/*
 * Robolectric tests drive the login screen through the AppDriver rule against a gateway on
 * localhost, then check the accounts list, error alerts, the saved user id, logout and the
 * navigation menu. The @Before method starts the server and launches LoginActivity, so every test
 * begins on the login screen with the gateway reachable. Tests read shared state from the
 * AppSession singleton and from the latest dialog recorded by ShadowAlertDialog. The helpers
 * assertAlert and clickPositive both act on that latest dialog, so each is called only after the
 * step that raises one.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.TransferActivity;
import com.banking.components.EditTextMasking;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;

/**
 * Logging in with user id and password on the stand-in gateway, the accounts list, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	/**
	 * A JUnit rule wraps every test in the driver's setup and teardown, and JUnit applies it only
	 * because the field is public.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		// The gateway is started before LoginActivity is launched, so the first request from the
		// login screen can reach it.
		driver.startServer().launch(LoginActivity.class);
	}

	@Test
	public void loginShowsTheUsersAccounts()
	{
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		final RecyclerView accountList = accounts.findViewById(R.id.listAccountList);
		final String list = AppDriver.texts(accountList);
		// The list is scrolled to its last position and settled before the second read, so the
		// footer row at the end is bound and its text lands in end.
		accountList.scrollToPosition(accountList.getAdapter().getItemCount() - 1);
		AppDriver.settle();
		final String end = AppDriver.texts(accountList);

		assertTrue(AppSession.getInstance().loggedIn);
		assertTrue(list, list.contains("Everyday Checking") && list.contains("x2031") && list.contains("$2,450.17"));
		assertTrue(list, list.contains("Rainy day") && list.contains("$8,120.55"));
		// the app settings turn the RegDD footer on
		assertTrue(end, end.contains("Savings accounts are limited to six withdrawals"));
	}

	@Test
	public void userWithoutAccountsSeesNoAccountText()
	{
		final AccountDetailActivity accounts = driver.login("empty", "empty123");

		// The whole window's view tree is searched, not just the list, for the no_account string
		// the screen shows when the user has no accounts.
		AppDriver.until(() -> AppDriver.texts(accounts.getWindow().getDecorView()).contains(accounts.getString(R.string.no_account)));
	}

	@Test
	public void wrongPasswordShowsTheServersErrorDialog()
	{
		driver.typeLogin("demo", "wrong");
		// The dialog comes from the server's reply, so AppDriver.until is given the condition that
		// one has been recorded before it is read.
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(driver.current().getString(R.string.forgot_password_label), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		assertTrue(driver.current() instanceof LoginActivity);
		assertFalse(AppSession.getInstance().loggedIn);
		// After the failure the login button must be enabled again, so the user can retry.
		assertTrue(driver.current().findViewById(R.id.Btn_Login).isEnabled());
	}

	@Test
	public void emptyPasswordGetsFocusAndSendsNothing()
	{
		driver.typeLogin("demo", "");

		assertTrue(driver.current().findViewById(R.id.Edt_Password).hasFocus());
		// An empty requestInfo shows that a blank password sent no request.
		assertTrue(AppSession.getInstance().requestInfo.isEmpty());
	}

	@Test
	public void noNetworkAndUnavailableServiceGetTheirAlerts() throws Exception
	{
		// With the server stopped, nothing listens on the gateway port, which leads to the network
		// error alert.
		driver.stopServer();
		driver.typeLogin("demo", "demo123");
		assertAlert(R.string.AlertMessage_NetworkErrorInternet);

		// A second HttpServer is bound to the gateway's port and answers every path with status
		// 503 and a short body, which leads to the service-unavailable alert. The finally block
		// stops it even when the assertion fails.
		final HttpServer unavailable = HttpServer.create(new InetSocketAddress("localhost", AppDriver.gatewayPort()), 0);
		unavailable.createContext("/", exchange -> {
			final byte[] body = "Service Unavailable".getBytes("UTF-8");
			exchange.sendResponseHeaders(503, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		unavailable.start();
		try
		{
			driver.typeLogin("demo", "demo123");
			assertAlert(R.string.AlertMessage_ServiceUnavailable);
		}
		finally
		{
			unavailable.stop(0);
		}
	}

	@Test
	public void savedUserIdIsShownAtTheNextLogin()
	{
		((TextView) driver.current().findViewById(R.id.login_save_userid_switch)).performClick();
		final AccountDetailActivity accounts = driver.login("demo", "demo123");

		// Logging out from the menu raises a confirmation, and clickPositive accepts it before the
		// login screen is followed.
		shadowOf(accounts).clickMenuItem(R.id.app_header_logout);
		clickPositive();
		final LoginActivity login = driver.follow(LoginActivity.class);
		// The save switch was clicked before the login, so the next login screen opens with the id
		// already filled in.
		assertEquals("demo", ((EditTextMasking) login.findViewById(R.id.Edt_UserId)).getOriginalString());
	}

	@Test
	public void backOnAccountsAsksThenLogsOut()
	{
		final AccountDetailActivity accounts = driver.login("demo", "demo123");

		// Back on the accounts screen only asks for confirmation. The activity must not be
		// finishing until the positive button is clicked.
		accounts.onBackPressed();
		assertFalse(accounts.isFinishing());
		clickPositive();
		driver.follow(LoginActivity.class);

		assertFalse(AppSession.getInstance().loggedIn);
		assertNull(AppSession.getInstance().accessToken);
		// Logging out clears both the access token and the vault key in the session, not only the
		// loggedIn flag.
		assertNull(AppSession.getInstance().vaultKey);
	}

	@Test
	public void navigationMenuListsAndOpensTheLoggedInItems()
	{
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		final Menu menu = shadowOf(accounts).getOptionsMenu();

		final StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
		{
			titles.append(menu.getItem(i).getTitle()).append('|');
		}
		// Only the start and the end of the title list are fixed, and the items between them are
		// left unchecked.
		assertTrue(titles.toString(), titles.toString().startsWith("Accounts|Transfers|Pay Bills|"));
		assertTrue(titles.toString(), titles.toString().endsWith("Log Out|"));

		// Item 1 is Transfers, as the prefix checked above shows, so clicking it must start
		// TransferActivity.
		shadowOf(accounts).clickMenuItem(menu.getItem(1).getItemId());
		assertEquals(TransferActivity.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The helper waits for a showing dialog, compares its message view with the string resource,
	 * then dismisses it. It also resets ShadowAlertDialog, so the next call finds a new dialog
	 * rather than this one. The network test relies on that reset between its two alerts.
	 */
	private static void assertAlert(int messageId)
	{
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(alert.getContext().getString(messageId), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
		alert.dismiss();
		ShadowAlertDialog.reset();
	}

	/**
	 * The helper asserts that the latest dialog is showing, presses its positive button and
	 * settles, so the screen it starts exists before follow is called.
	 */
	private static void clickPositive()
	{
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}
}
