/*
 * Logs in as demo before each test against the local gateway, then checks the in-app browser and
 * the cross-sell offer. The browser tests follow a menu item to SSOBrowserActivity and act as its
 * page or its WebViewClient: fetching the page, downloading a file, failing to load and retrying,
 * and a certificate error. The offer tests reach the card at the end of the account list and the
 * standalone offer screen.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.SSOBrowserActivity;
import com.banking.activities.SSOErrorActivity;
import com.banking.activities.XSellActivity;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The in-app browser and the cross-sell offer on the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	/**
	 * This is the accounts screen that login lands on, and the offer tests start from it.
	 */
	private AccountDetailActivity accounts;

	/**
	 * base is the gateway URL with one trailing slash removed, so base + "/web/sso" has no double
	 * slash.
	 */
	private String base;

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
		accounts = driver.login("demo", "demo123");
		base = accounts.getString(R.string.gateway_base_url).replaceAll("/$", "");
	}

	@Test
	public void ssoLinkOpensThePageAndAFileDownloads() throws Exception
	{
		driver.tapMenu("Statements");
		final SSOBrowserActivity browser = driver.follow(SSOBrowserActivity.class);
		final WebView page = browser.findViewById(R.id.sso_browser);
		// The screen title comes from the menu label that was tapped.
		assertEquals("Statements", browser.getSupportActionBar().getTitle().toString());
		// the page the app opens answers with the user's name and its statement link
		final URL url = new URL(shadowOf(page).getLastLoadedUrl());
		final HttpURLConnection call = (HttpURLConnection) url.openConnection();
		// The guid header the app passed with the load is copied, and the server identifies the
		// user by it, which is why the reply contains the user's name.
		call.setRequestProperty("guid", shadowOf(page).getLastAdditionalHttpHeaders().get("guid"));
		assertEquals(200, call.getResponseCode());
		final String html = new Scanner(call.getInputStream()).useDelimiter("\\A").next();
		assertTrue(html, html.contains("Alex Morgan"));

		// the page's link answers with an attachment
		shadowOf(page).getDownloadListener().onDownloadStart(new URL(url, "/web/sso/statement").toString(), "", "", "text/plain", 10);
		// The download finishes asynchronously, so the test waits until a view intent has been
		// started.
		AppDriver.until(() -> shadowOf(browser).peekNextStartedActivity() != null);
		final Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The file is handed over through a content URI, and reading it back gives the first line
		// "Statement".
		assertEquals("content", view.getData().getScheme());
		try (InputStream in = browser.getContentResolver().openInputStream(view.getData()))
		{
			assertEquals("Statement", new Scanner(in).nextLine());
		}
	}

	@Test
	public void loadErrorOffersRetry()
	{
		driver.tapMenu("Statements");
		final SSOBrowserActivity browser = driver.follow(SSOBrowserActivity.class);
		final WebView page = browser.findViewById(R.id.sso_browser);
		// A load error on the SSO page replaces the browser with the error screen.
		shadowOf(page).getWebViewClient().onReceivedError(page, -8, "timeout", base + "/web/sso");
		final SSOErrorActivity error = driver.follow(SSOErrorActivity.class);
		assertTrue(browser.isFinishing());
		// The error screen shows a logout button.
		assertEquals(View.VISIBLE, error.findViewById(R.id.sso_error_logout).getVisibility());

		// Retry opens a new browser that loads the same /web/sso page.
		error.findViewById(R.id.sso_error_retry).performClick();
		final SSOBrowserActivity again = driver.follow(SSOBrowserActivity.class);
		assertTrue(shadowOf((WebView) again.findViewById(R.id.sso_browser)).getLastLoadedUrl().endsWith("/web/sso"));
	}

	@Test
	public void certificateErrorAlertsAndGoesBackToTheAccounts()
	{
		driver.tapMenu("Statements");
		final SSOBrowserActivity browser = driver.follow(SSOBrowserActivity.class);
		final WebView page = browser.findViewById(R.id.sso_browser);
		// A certificate error raises an alert with the certificate message.
		shadowOf(page).getWebViewClient().onReceivedSslError(page, null, null);
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(browser.getString(R.string.AlertMessage_SSOCertError), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

		// Confirming the alert returns to the accounts screen and closes the browser.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
		assertEquals(AccountDetailActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		assertTrue(browser.isFinishing());
	}

	@Test
	public void offerCardFadesInAndItsLinkOpensTheBrowser()
	{
		final RecyclerView list = accounts.findViewById(R.id.listAccountList);
		// The offer card is the last item, so the list scrolls to it and settle() lays it out.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		AppDriver.settle();
		final WebView offer = list.findViewById(R.id.xsell_browser);
		// Finishing the offer page starts the fade-in, which ends fully visible with alpha 1.
		shadowOf(offer).getWebViewClient().onPageFinished(offer, "file:///android_asset/");
		AppDriver.until(() -> offer.getVisibility() == View.VISIBLE && offer.getAlpha() == 1);

		shadowOf(offer).getWebViewClient().shouldOverrideUrlLoading(offer, "sso://Statements");
		final SSOBrowserActivity browser = driver.follow(SSOBrowserActivity.class);
		assertTrue(shadowOf((WebView) browser.findViewById(R.id.sso_browser)).getLastLoadedUrl().endsWith("/web/sso"));
	}

	@Test
	public void offerScreenCloses()
	{
		// nothing in the app opens the offer screen: it starts as an intent from outside would start it
		driver.show(new Intent(accounts, XSellActivity.class));
		final XSellActivity offer = (XSellActivity) driver.current();
		assertTrue(shadowOf((WebView) offer.findViewById(R.id.xsell_offer)).getLastLoadDataWithBaseURL().data.contains("sso://"));
		offer.findViewById(R.id.xsell_close).performClick();
		assertTrue(offer.isFinishing());
	}
}
