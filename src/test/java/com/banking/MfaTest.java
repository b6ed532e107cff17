/*
 * Robolectric tests walk the second login step. After the credentials are typed, the driver
 * follows the screen for confirming a number on file or adding one, then the code screen and the
 * polling screen, until the accounts screen opens. answerCall plays the phone's part by posting
 * the number and the shown code to the gateway's /phone/mfa path. confirmOnThePhone sets the
 * order: Continue first so polling begins, then the call, then idling the main looper so the poll
 * can see the answer. On the sw720dp configuration the country picker is an alert dialog, not a
 * list view.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAConfirmIdActivity;
import com.banking.activities.MFAInfoWebviewActivity;
import com.banking.activities.MFAInformationActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.activities.MFAPollStatusActivity;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The second factor of secure login on the stand-in gateway: the bank calls a number on file or
 * a new one, the code the app shows is keyed in on the call, and the login goes on to the accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class MfaTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
	}

	/** The bank's call answered on the phone: the code keyed in. */
	private static void answerCall(String phone, String code) throws Exception
	{
		// The POST goes straight to the gateway, outside the app, with a form-encoded body. Any
		// status other than 200 fails the test at once.
		final HttpURLConnection call = (HttpURLConnection) new URL("http://localhost:" + AppDriver.gatewayPort() + "/phone/mfa").openConnection();
		call.setDoOutput(true);
		call.getOutputStream().write(("phone=" + phone + "&code=" + code).getBytes("UTF-8"));
		assertEquals(200, call.getResponseCode());
	}

	/** The code screen: the code shown is keyed in on the call, then Continue waits for the bank. */
	private void confirmOnThePhone(String phone) throws Exception
	{
		final MFAOOBStatusActivity code = driver.follow(MFAOOBStatusActivity.class);
		code.findViewById(R.id.mfa_oob_continue).performClick();
		driver.follow(MFAPollStatusActivity.class);
		// The code is read from the code screen's view even though the polling screen is now
		// current, because the code screen holds the displayed code.
		answerCall(phone, ((TextView) code.findViewById(R.id.mfa_oob_code)).getText().toString());
		// Five seconds of main-looper time are run, so work the polling screen has posted executes
		// after the call is answered.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		driver.follow(AccountDetailActivity.class);
	}

	@Test
	public void numberOnFileIsCalledAndTheLoginGoesOnOnceTheCodeIsKeyedIn() throws Exception
	{
		driver.typeLogin("mia", "mia$12345");
		final MFAConfirmIdActivity confirm = driver.follow(MFAConfirmIdActivity.class);
		// Only the last four digits of the number on file are shown, and they match the number
		// answered in the call below.
		assertTrue(AppDriver.texts(confirm.findViewById(R.id.mfa_numbers)).contains("(***) ***-0142"));
		confirm.findViewById(R.id.mfa_send).performClick();
		confirmOnThePhone("555-201-0142");
	}

	@Test
	public void newNumberOfTheDefaultCountryIsAddedAndCalled() throws Exception
	{
		driver.typeLogin("noah", "noah1234");
		final MFAAddChannelActivity add = driver.follow(MFAAddChannelActivity.class);
		add.findViewById(R.id.mfa_country).performClick();
		final ListView countries = add.findViewById(R.id.mfa_country_list);
		// Row 1 of the country list leaves Next disabled. The list is reopened and row 0 picked,
		// which enables Next before the number is typed.
		shadowOf(countries).performItemClick(1);
		assertFalse(add.findViewById(R.id.mfa_next).isEnabled());
		add.findViewById(R.id.mfa_country).performClick();
		shadowOf(countries).performItemClick(0);
		assertTrue(add.findViewById(R.id.mfa_next).isEnabled());

		((TextView) add.findViewById(R.id.tfrAmntEditTxt)).setText("5552019876");
		add.findViewById(R.id.mfa_next).performClick();
		confirmOnThePhone("5552019876");
	}

	@Test
	public void informationAndItsPrivacyPageOpen()
	{
		driver.typeLogin("mia", "mia$12345");
		driver.follow(MFAConfirmIdActivity.class).findViewById(R.id.mfa_info_link).performClick();
		final MFAInformationActivity info = driver.follow(MFAInformationActivity.class);
		final Spanned link = (Spanned) ((TextView) info.findViewById(R.id.mfa_privacy_link)).getText();
		// The privacy text is a Spanned. Its first ClickableSpan is invoked by hand with the
		// TextView as the widget, and that opens the web page screen.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(info.findViewById(R.id.mfa_privacy_link));

		final MFAInfoWebviewActivity page = driver.follow(MFAInfoWebviewActivity.class);
		final WebView web = page.findViewById(R.id.mfa_info_web_view);
		// The web view must load the privacy path from the same gateway port.
		assertEquals("http://localhost:" + AppDriver.gatewayPort() + "/web/privacy", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	@Config(qualifiers = "sw720dp")
	public void tabletPicksTheCountryFromADialogAndShowsTheSecurityPane() throws Exception
	{
		driver.typeLogin("noah", "noah1234");
		final MFAAddChannelActivity add = driver.follow(MFAAddChannelActivity.class);
		add.findViewById(R.id.mfa_country).performClick();
		AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
		// Item 3 leaves Next disabled. The picker is reopened and item 0 chosen, which enables
		// Next.
		shadowOf(countries).clickOnItem(3);
		assertFalse(add.findViewById(R.id.mfa_next).isEnabled());
		add.findViewById(R.id.mfa_country).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(add.findViewById(R.id.mfa_next).isEnabled());

		((TextView) add.findViewById(R.id.tfrAmntEditTxt)).setText("5552013344");
		add.findViewById(R.id.mfa_next).performClick();
		final Activity code = driver.follow(MFAOOBStatusActivity.class);
		// The code screen's security link opens the information screen, and it is followed here
		// instead of finishing the login.
		code.findViewById(R.id.mfa_security_more).performClick();
		driver.follow(MFAInformationActivity.class);
	}
}
