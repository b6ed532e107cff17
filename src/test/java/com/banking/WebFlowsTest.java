/*
 * Drives the app through its web-based login flows against a local gateway server that the driver
 * starts for each test, with every test beginning on a fresh LoginActivity. The tests act as the
 * web pages themselves: they post forms straight to the server with HttpURLConnection, then hand
 * the resulting links to the WebView's client the way a tapped link would reach it. recover()
 * chains the wrong-password dialog, the recovery page and the login. It also stores the temporary
 * password in a field that its callers read afterwards.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AdaptiveConversionActivity;
import com.banking.activities.ForgotPasswordActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.PasswordResetActivity;
import com.banking.activities.RegistrationActivity;
import com.banking.activities.TermsConditionsActivity;
import com.banking.model.handler.RequestParams;
import com.banking.session.AppSession;
import com.banking.utils.CredentialStore;
import com.banking.utils.ServiceKeys;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The secure-login web flows on the stand-in gateway: forgot password and the change of the
 * temporary password, the terms after login, sign-up, adaptive conversion, and the update
 * messages of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFlowsTest
{
	/**
	 * Each test reaches the server port through the static AppDriver.gatewayPort(), and navigates
	 * screens through this instance.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start() throws Exception
	{
		// the login screens of earlier tests are never destroyed, so their receivers of the
		// recovery broadcast would log in too: each test gets a fresh broadcast manager
		final java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		// setAccessible lets reflection write the field whatever its declared access.
		instance.setAccessible(true);
		// The receiver is null because the field is static; with it cleared, the next
		// getInstance() builds a new manager.
		instance.set(null, null);
		// The manager is reset before the launch so that the new login screen registers its
		// receivers with the fresh manager.
		driver.startServer().launch(LoginActivity.class);
	}

	/** What a web page's form does: posts to the stand-in and gives the link it redirects to. */
	static String post(String path, String form) throws Exception
	{
		// The request goes to the gateway the driver started, on the port it chose.
		final HttpURLConnection page = (HttpURLConnection) new URL("http://localhost:" + AppDriver.gatewayPort() + path).openConnection();
		// Redirects are not followed, so the Location header of the redirect itself comes back
		// rather than the page it points to.
		page.setInstanceFollowRedirects(false);
		page.setDoOutput(true);
		// getHeaderField then sends the request and waits for the reply; it returns null if the
		// reply has no Location.
		page.getOutputStream().write(form.getBytes("UTF-8"));
		return page.getHeaderField("Location");
	}

	private static AlertDialog latestDialog()
	{
		// This waits until a dialog is actually showing, not merely created.
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clearing the record makes the next call wait for a new dialog instead of returning this
		// one again. rejectedTermsReturnToLogin relies on this to click two dialogs in a row.
		ShadowAlertDialog.reset();
		return dialog;
	}

	/** Forgot password from the wrong-password dialog: the recovery page logs in with a temporary password. */
	private PasswordResetActivity recover(String userId, String name) throws Exception
	{
		final LoginActivity login = (LoginActivity) driver.current();
		// A wrong password brings up the dialog whose neutral button opens the recovery screen.
		driver.typeLogin(userId, "wrong");
		latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		final ForgotPasswordActivity recovery = driver.follow(ForgotPasswordActivity.class);

		// the page shows the temporary password, and its Continue link logs in with it
		final HttpURLConnection form = (HttpURLConnection) new URL("http://localhost:" + AppDriver.gatewayPort() + "/web/forgot-password").openConnection();
		// setDoOutput turns the request into a POST carrying the form below.
		form.setDoOutput(true);
		// The name is URL-encoded because it contains a space, as in "Sam Rivera".
		form.getOutputStream().write(("userName=" + userId + "&name=" + Uri.encode(name)).getBytes("UTF-8"));
		// The "\A" delimiter makes the whole reply body a single token.
		final String shown = new Scanner(form.getInputStream()).useDelimiter("\\A").next();
		// Group 1 is the word in the first strong tag, which is the temporary password. Group 2 is
		// the href of the Continue link, and DOTALL lets .* span the lines between them.
		final Matcher result = Pattern.compile("<strong>(\\w+)</strong>.*href=\"([^\"]+)\">Continue", Pattern.DOTALL).matcher(shown);
		// On failure the assertion message shows the whole page.
		assertTrue(shown, result.find());
		temporaryPassword = result.group(1);
		// The href is HTML-escaped in the page, so "&amp;" must become "&" before the link is
		// compared or handed to the client.
		final String link = result.group(2).replace("&amp;", "&");
		assertEquals("cma://?response=success&newUsername=" + userId + "&newPassword=" + temporaryPassword, link);
		final WebView page = recovery.findViewById(R.id.forgot_password_web_view);
		// The link goes to the WebViewClient just as a tap on Continue would deliver it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);

		// The recovery screen closes itself on success.
		assertTrue(recovery.isFinishing());
		// Back on the login screen, the app logs in with the temporary password and moves on to
		// the reset screen, which is returned to the caller.
		driver.back(login);
		return driver.follow(PasswordResetActivity.class);
	}

	/**
	 * This field is set by recover() and read by the tests after it; it holds the most recently
	 * recovered password.
	 */
	private String temporaryPassword;

	/**
	 * setText runs the field's text watchers, which is how the rule marks and the confirm button
	 * update in these tests.
	 */
	private static void type(PasswordResetActivity screen, int field, String text)
	{
		((TextView) screen.findViewById(field)).setText(text);
	}

	@Test
	public void forgottenPasswordIsRecoveredAndTheTemporaryOneChanged() throws Exception
	{
		// Recovery leaves the app on the reset screen, with the temporary password as the current
		// one.
		final PasswordResetActivity change = recover("sam", "Sam Rivera");
		type(change, R.id.input_current_password, temporaryPassword);
		type(change, R.id.input_new_password, "River2027");
		type(change, R.id.input_new_password_confirmation, "River2027");
		// A valid change lands on the accounts screen.
		change.findViewById(R.id.button_confirm).performClick();
		driver.follow(AccountDetailActivity.class);

		// the new password is the one that logs in now
		driver.launch(LoginActivity.class);
		// Logging in again with the new password reaches the accounts screen, which proves the
		// change reached the server.
		driver.typeLogin("sam", "River2027");
		driver.follow(AccountDetailActivity.class);
	}

	@Test
	public void cancelOnTheRecoveryPageClosesIt() throws Exception
	{
		driver.typeLogin("demo", "wrong");
		latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		final ForgotPasswordActivity recovery = driver.follow(ForgotPasswordActivity.class);
		final WebView page = recovery.findViewById(R.id.forgot_password_web_view);
		// A cancel link closes the recovery screen without logging in.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://?response=cancel");
		assertTrue(recovery.isFinishing());
	}

	@Test
	public void passwordRulesAreTickedAsTheNewPasswordIsTyped() throws Exception
	{
		final PasswordResetActivity change = recover("demo", "Alex Morgan");
		final ViewGroup rules = change.findViewById(R.id.passwordRules);
		// The reset screen lists three rules, the first being the length rule.
		assertEquals(3, rules.getChildCount());
		assertEquals("8 to 32 characters", ((TextView) rules.getChildAt(0)).getText().toString());
		type(change, R.id.input_current_password, temporaryPassword);

		// "abc" is too short, so row 0 stays off while row 1 is on and row 2 is off.
		type(change, R.id.input_new_password, "abc");
		type(change, R.id.input_new_password_confirmation, "abc");
		assertEquals(R.drawable.checkmark_off, ticked(rules, 0));
		assertEquals(R.drawable.checkmark_on, ticked(rules, 1));
		assertEquals(R.drawable.checkmark_off, ticked(rules, 2));
		// The confirm button stays disabled while any rule fails.
		assertFalse(change.findViewById(R.id.button_confirm).isEnabled());

		type(change, R.id.input_new_password, "abcdefg1");
		type(change, R.id.input_new_password_confirmation, "abcdefg2");
		// Eight characters satisfy the length rule, and row 2 turns on as well.
		assertEquals(R.drawable.checkmark_on, ticked(rules, 0));
		assertEquals(R.drawable.checkmark_on, ticked(rules, 2));
		// Even with every row ticked, a confirmation that differs keeps confirm disabled.
		assertFalse(change.findViewById(R.id.button_confirm).isEnabled());

		type(change, R.id.input_new_password_confirmation, "abcdefg1");
		// Only when the confirmation matches does the button enable.
		assertTrue(change.findViewById(R.id.button_confirm).isEnabled());
	}

	private static int ticked(ViewGroup rules, int row)
	{
		// Index 0 of getCompoundDrawables() is the left drawable, and its resource id tells
		// checkmark_on from checkmark_off.
		return shadowOf(((TextView) rules.getChildAt(row)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void termsShowOnceAfterLoginAndAreAccepted()
	{
		driver.typeLogin("terry", "terry123");
		driver.follow(AccountDetailActivity.class);
		// For this user, the terms screen opens on top of the accounts screen.
		final TermsConditionsActivity terms = driver.follow(TermsConditionsActivity.class);
		terms.findViewById(R.id.terms_accept).performClick();
		// Accepting makes the terms screen finish.
		AppDriver.until(terms::isFinishing);

		driver.launch(LoginActivity.class);
		final AccountDetailActivity home = driver.login("terry", "terry123");
		// settle() lets any pending start run before the check that follows.
		AppDriver.settle();
		// With no activity started after the second login, the terms have been shown only once.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void rejectedTermsReturnToLogin()
	{
		driver.typeLogin("terry", "terry123");
		driver.follow(AccountDetailActivity.class);
		final TermsConditionsActivity terms = driver.follow(TermsConditionsActivity.class);
		terms.findViewById(R.id.terms_decline).performClick();
		// Declining raises two confirming dialogs in turn. latestDialog() resets between them, so
		// each click goes to a different dialog.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		driver.follow(LoginActivity.class);
		// The session is logged out after a decline.
		assertFalse(com.banking.session.AppSession.getInstance().loggedIn);
	}

	@Test
	public void signUpChecksTheMemberAndTheNewUserLogsIn() throws Exception
	{
		driver.current().findViewById(R.id.sign_up_link).performClick();
		final RegistrationActivity signUp = driver.follow(RegistrationActivity.class);
		final WebView page = signUp.findViewById(R.id.registration_web_view);
		final String site = "http://localhost:" + AppDriver.gatewayPort() + "/web/registration";
		// The sign-up screen loads the registration page from the gateway base URL.
		assertEquals(site, shadowOf(page).getLastLoadedUrl());

		// This posts the form exactly as the registration page would.
		final String link = post("/web/registration", "accountNumber=4401009915&userName=riley&password=riley1234");
		// The server redirects to an identity-check link in the app's scheme.
		assertTrue(link, link.startsWith("intuitapp://showMFA/"));
		// The client returns true to claim the link, then loads the identity-check page inside the
		// WebView.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		final String check = shadowOf(page).getLastLoadedUrl();
		assertTrue(check, check.startsWith(site + "/mfa/"));
		// what the page does with the cookie the app set: the identity check adds the user
		final HttpURLConnection checked = (HttpURLConnection) new URL(check).openConnection();
		// The request carries the cookie the app stored for the site through CookieManager, as the
		// WebView would send it.
		checked.setRequestProperty("Cookie", android.webkit.CookieManager.getInstance().getCookie(site));
		final String done = new Scanner(checked.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// A successful check adds the user, and the reply links back to login.
		assertTrue(done, done.contains("intuitapp://showLogin"));

		// The login link closes sign-up and returns to the login screen, where the new user can
		// log in.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "intuitapp://showLogin");
		assertTrue(signUp.isFinishing());
		driver.follow(LoginActivity.class);
		driver.typeLogin("riley", "riley1234");
		driver.follow(AccountDetailActivity.class);
	}

	@Test
	public void signUpPageThatLoadsOver60SecondsIsStopped()
	{
		driver.current().findViewById(R.id.sign_up_link).performClick();
		final RegistrationActivity signUp = driver.follow(RegistrationActivity.class);
		final WebView page = signUp.findViewById(R.id.registration_web_view);
		final android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
		// a page that loads at once leaves the next page its whole minute
		client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
		// Finishing the first page cancels its timer, so the 50 seconds that follow raise nothing.
		client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS);
		// The second page starts its own 60-second timer.
		client.onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
		// This runs 65 seconds after the first start, and no timeout is showing, which proves the
		// first timer was cancelled.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertNotEquals(signUp.getString(R.string.registration_timeout), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// This brings the total to 60 seconds after the second start, so its timeout fires.
		ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);

		final AlertDialog timeout = latestDialog();
		assertEquals(signUp.getString(R.string.registration_timeout), shadowOf(timeout).getMessage().toString());
		// Confirming the timeout dialog closes the sign-up screen.
		timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertTrue(signUp.isFinishing());
	}

	/** The page's WebView posts a form: the test keeps what was posted. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView
	{
		/**
		 * The field is static so the test can read the body after the activity has posted it; it
		 * keeps only the last post.
		 */
		static String form;

		@Implementation
		protected void postUrl(String url, byte[] postData) throws Exception
		{
			form = new String(postData, "UTF-8");
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void adaptiveConversionLogsInWithTheUserIdThePageGives() throws Exception
	{
		// the login the app holds from before user IDs: member number and the password stored
		// under the session's file name
		AppSession.getInstance().prefsFileName = "conversion";
		// The password is stored under the same name as prefsFileName, which is where the
		// conversion screen looks for it.
		CredentialStore.put("conversion", "mia$12345");
		// The member number held as the login name is the identity from before user IDs.
		AppSession.getInstance().loginUserName = "100042";
		driver.current().startActivity(new Intent(driver.current(), AdaptiveConversionActivity.class));
		final AdaptiveConversionActivity conversion = driver.follow(AdaptiveConversionActivity.class);

		// The test replays the captured form to the server, and the redirect carries the new user
		// ID "mia".
		final String link = post("/web/adaptive-conversion", PostingWebView.form);
		assertEquals("cma://usp-adaptive-conversion/success?mia&", link);
		final WebView page = conversion.findViewById(R.id.sso_browser);
		// The client claims the success link and logs in as mia.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		// mia's login needs the second factor
		driver.follow(MFAConfirmIdActivity.class);
	}

	/**
	 * The login screen built directly by startupMessage() is kept here, so the test can read the
	 * activities it starts.
	 */
	private LoginActivity started;

	/** The login screen as the splash screen opens it after the configuration call failed with the code. */
	private AlertDialog startupMessage(String errorCode)
	{
		// The parsed error is filed under the configuration request, with status 400 and the given
		// errorCode.
		AppSession.getInstance().putErrorContainer(ServiceKeys.UNSECURED_CONFIG_REQUEST, RequestParams.parseError(
				"<error><errorType>USER_ERROR</errorType><errorCode>" + errorCode + "</errorCode></error>", 400));
		final Message failure = Message.obtain();
		failure.arg1 = 2008;
		// arg2 names the request that failed, and its error container is looked up under that key.
		failure.arg2 = ServiceKeys.UNSECURED_CONFIG_REQUEST;
		// Message is Parcelable, so it can travel as the extra; setup() creates, starts and
		// resumes the screen.
		started = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", failure)).setup().get();
		return latestDialog();
	}

	@Test
	public void loginScreenAsksForTheAppAndOsUpdates()
	{
		// Code 1017 shows the app update message.
		final AlertDialog app = startupMessage("1017");
		assertEquals(driver.current().getString(R.string.app_update_message), shadowOf(app).getMessage().toString());
		// Its positive button opens the store page for this package.
		app.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		final Intent store = shadowOf(started).getNextStartedActivity();
		assertEquals("market://details?id=" + driver.current().getPackageName(), store.getDataString());

		// Code 1018 shows the OS update message instead.
		final AlertDialog os = startupMessage("1018");
		assertEquals(driver.current().getString(R.string.os_update_message), shadowOf(os).getMessage().toString());
	}
}
