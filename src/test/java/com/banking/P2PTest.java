/*
 * Robolectric tests run the Pay People screen against the localhost gateway after logging in and
 * tapping its menu item. They cover enrolment in a web view, sending money and its confirmation,
 * held, refused and timed-out payments, the activities list with payment detail, cancel and
 * resolve, a contact conflict and the message counter. The helpers build on each other: payPeople
 * opens the screen for an enrolled user and waits for the send form, send picks a contact from an
 * alert list and confirms, and activities and openPayment read and open rows of the Activity tab.
 * The helpers read dialogs through ShadowAlertDialog and ShadowDialog, so each acts on the latest
 * dialog the previous step raised.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.LoginActivity;
import com.banking.activities.P2PActivity;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Pay people on the stand-in gateway: enrolment, sending money, held and timed-out payments,
 * activities with payment detail, cancel and resolve, contact conflicts, and the message rule.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
	}

	/** Logs in and taps Pay People in the navigation menu. */
	private P2PActivity openPayPeople(String userId, String password)
	{
		driver.login(userId, password);
		driver.tapMenu("Pay People");
		return driver.follow(P2PActivity.class);
	}

	/** Pay People of demo, once the send-money screen shows. */
	private P2PActivity payPeople()
	{
		final P2PActivity p2p = openPayPeople("demo", "demo123");
		// AppDriver.until is given the condition that the send-to view exists, so the tests' first
		// clicks find the send form.
		AppDriver.until(() -> p2p.findViewById(R.id.p2p_send_to) != null);
		return p2p;
	}

	private static String text(Activity screen, int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static AlertDialog latestAlert()
	{
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The helper fails unless a dialog exists and is still showing, so a dismissed earlier
		// dialog is not taken for the current one.
		assertTrue(alert != null && alert.isShowing());
		return alert;
	}

	/** Taps the row of the alert's list whose text contains the part. */
	private static void pickInAlert(String part)
	{
		final AlertDialog alert = latestAlert();
		final ListView list = alert.getListView();
		// Rows are compared through String.valueOf of the adapter item, that is its toString. The
		// first row that contains the part is clicked, and a part that is in no row fails the
		// test.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (String.valueOf(list.getAdapter().getItem(i)).contains(part))
			{
				shadowOf(alert).clickOnItem(i);
				AppDriver.settle();
				return;
			}
		}
		throw new AssertionError(part + " not in the list");
	}

	/** Fills the send-money form, taps Send and confirms. */
	private static void send(P2PActivity p2p, String contact, String amount)
	{
		p2p.findViewById(R.id.p2p_send_to).performClick();
		pickInAlert(contact);
		((TextView) p2p.findViewById(R.id.p2p_send_amount)).setText(amount);
		((TextView) p2p.findViewById(R.id.p2p_send_message)).setText("Pizza night");
		p2p.findViewById(R.id.p2p_send_button).performClick();
		// The confirm dialog's text must name the chosen contact before its button is pressed. The
		// settle afterwards lets the gateway's reply reach the screen.
		final Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) confirm.findViewById(R.id.p2p_confirm_text)).getText().toString().contains(contact));
		confirm.findViewById(R.id.p2p_confirm_button).performClick();
		AppDriver.settle();
	}

	/** The texts of the activities list's rows, one string a row. */
	private static List<String> activities(P2PActivity p2p)
	{
		// Both the list view and its adapter must be present before the rows can be counted and
		// rendered.
		AppDriver.until(() -> p2p.findViewById(R.id.p2p_activities_list) != null
				&& ((ListView) p2p.findViewById(R.id.p2p_activities_list)).getAdapter() != null);
		final ListView list = p2p.findViewById(R.id.p2p_activities_list);
		final List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			// Each row is rendered through getView with no view to recycle, so rows off screen are
			// read too. Each row's texts are trimmed and joined with spaces into one string.
			rows.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
		}
		return rows;
	}

	/** Opens the Activity tab and the row whose text contains the part. */
	private static void openPayment(P2PActivity p2p, String part)
	{
		// The Activity tab is selected first, so its list is the one findViewById returns.
		p2p.getActivityTab().select();
		final List<String> rows = activities(p2p);
		final ListView list = p2p.findViewById(R.id.p2p_activities_list);
		for (int i = 0; i < rows.size(); i++)
		{
			if (rows.get(i).contains(part))
			{
				// The click passes a null view and id 0, so the row index found above is the only
				// thing that identifies the payment. The helper returns once the detail's status
				// view exists.
				list.performItemClick(null, i, 0);
				AppDriver.until(() -> p2p.findViewById(R.id.ts_payment_status) != null);
				return;
			}
		}
		throw new AssertionError(part + " not in " + rows);
	}

	@Test
	public void enrolmentPageLinksCancelFailAndSucceed() throws Exception
	{
		final P2PActivity enrol = openPayPeople("sam", "sam12345");
		AppDriver.until(() -> enrol.findViewById(R.id.p2p_registration_view) != null);
		final WebView page = enrol.findViewById(R.id.p2p_registration_view);

		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://P2PReg-Cancel"));
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(enrol.isFinishing());

		// The fail link replaces the page with a retry button, and retry brings the registration
		// web view back.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cma://P2PReg-Fail");
		AppDriver.until(() -> enrol.findViewById(R.id.p2p_registration_retry_button) != null);
		enrol.findViewById(R.id.p2p_registration_retry_button).performClick();
		AppDriver.until(() -> enrol.findViewById(R.id.p2p_registration_view) != null);

		// what the bank's page does: its form registers the customer and sends the app to a cma:// link
		final HttpURLConnection form = (HttpURLConnection) new URL("http://localhost:" + AppDriver.gatewayPort()
				+ "/web/p2p-registration").openConnection();
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write(("guid=" + AppSession.getInstance().vaultKey + "&acceptTerms=true").getBytes("UTF-8"));
		assertEquals("cma://P2PReg-Success", form.getHeaderField("Location"));
		// The registration view is looked up again after the retry before the success link is sent
		// to it.
		final WebView again = enrol.findViewById(R.id.p2p_registration_view);
		assertTrue(shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again, "cma://P2PReg-Success"));

		// Success finishes this screen and starts P2PActivity again with P2P_REGISTERED_USER set.
		// That intent is built into a new activity through Robolectric.buildActivity, so its send
		// form and from-account can be checked.
		assertTrue(enrol.isFinishing());
		// Pay People starts again, for a registered user
		final Intent next = shadowOf(enrol).getNextStartedActivity();
		assertTrue(next.getBooleanExtra("P2P_REGISTERED_USER", false));
		final P2PActivity registered = Robolectric.buildActivity(P2PActivity.class, next).setup().get();
		AppDriver.until(() -> registered.findViewById(R.id.p2p_send_to) != null);
		assertTrue(text(registered, R.id.p2p_send_from).startsWith("Family Checking"));
	}

	@Test
	public void sentMoneyShowsItsConfirmationAndJoinsTheActivities()
	{
		final P2PActivity p2p = payPeople();
		send(p2p, "Jordan Lee", "12.5");

		AppDriver.until(() -> p2p.findViewById(R.id.Btn_ViewActivities) != null);
		// Confirmation numbers are P followed by exactly eight digits.
		assertTrue(text(p2p, R.id.ts_confirmation_number).matches("P\\d{8}"));
		// The amount typed as 12.5 is shown formatted as $12.50.
		assertEquals("$12.50", text(p2p, R.id.ts_amount));
		assertEquals("Jordan Lee", text(p2p, R.id.ts_to_account));
		p2p.findViewById(R.id.Btn_ViewActivities).performClick();
		final List<String> rows = activities(p2p);
		// Row 1 is checked rather than row 0, because row 0 holds the to-do summary that another
		// test asserts.
		assertTrue(rows.toString(), rows.get(1).contains("To Jordan Lee") && rows.get(1).contains("$12.50") && rows.get(1).contains("Pending"));
	}

	@Test
	public void heldPaymentShowsTheRiskTextAndCancels()
	{
		final P2PActivity p2p = payPeople();
		// The gateway holds a payment of 600, so the pending screen shows the risk text and the
		// call button, with no view-activity button.
		send(p2p, "Jordan Lee", "600");

		AppDriver.until(() -> p2p.findViewById(R.id.p2p_pending_cancel_button) != null);
		assertEquals(p2p.getString(R.string.p2p_pending_screen_info_risk_mitigation), text(p2p, R.id.p2p_pending_info));
		assertEquals(View.VISIBLE, p2p.findViewById(R.id.p2p_pending_call_button).getVisibility());
		assertEquals(View.GONE, p2p.findViewById(R.id.p2p_pending_view_activity_button).getVisibility());
		// Cancelling the held payment removes it, and the activities list afterwards has no
		// $600.00 row.
		p2p.findViewById(R.id.p2p_pending_cancel_button).performClick();
		AppDriver.settle();
		final List<String> rows = activities(p2p);
		assertFalse(rows.toString(), rows.toString().contains("$600.00"));
	}

	@Test
	public void paymentOverTheBalanceGetsTheGatewaysError()
	{
		final P2PActivity p2p = payPeople();
		// 3000 is over the account's balance on the gateway, so the gateway's error text shows in
		// an alert and the send button stays enabled for another try.
		send(p2p, "Jordan Lee", "3000");

		final String message = ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString();
		assertTrue(message, message.contains("more than the available balance"));
		assertTrue(p2p.findViewById(R.id.p2p_send_button).isEnabled());
	}

	@Test
	public void paymentWithoutReplyShowsTheTimeOutText()
	{
		final P2PActivity p2p = payPeople();
		// The server is stopped after the send form has loaded, so only the send request gets no
		// reply. The pending screen then shows the timeout text and no cancel button.
		driver.stopServer();
		send(p2p, "Jordan Lee", "5");

		AppDriver.until(() -> p2p.findViewById(R.id.p2p_pending_view_activity_button) != null);
		assertEquals(p2p.getString(R.string.p2p_pending_screen_info_CE_timeout_error), text(p2p, R.id.p2p_pending_info));
		assertEquals(View.GONE, p2p.findViewById(R.id.p2p_pending_cancel_button).getVisibility());
	}

	@Test
	public void activitiesListSentAndReceivedAndACancelableOneCancels()
	{
		final P2PActivity p2p = payPeople();
		p2p.getActivityTab().select();
		final List<String> rows = activities(p2p);
		// The gateway holds five rows for this user, with the to-do summary first and a received
		// payment last.
		assertEquals(rows.toString(), 5, rows.size());
		assertTrue(rows.toString(), rows.get(0).contains("1 to-do") && rows.get(4).contains("From Jordan Lee"));

		// The $40.00 payment can be cancelled. Its detail shows its confirmation number and the
		// next-business-day fee, and Cancel leaves four rows without it.
		openPayment(p2p, "$40.00");
		assertEquals("P10023418", text(p2p, R.id.ts_confirmation_number));
		assertEquals("Next business day ($1.50)", text(p2p, R.id.ts_deliver_by));
		p2p.findViewById(R.id.Btn_CancelPayment).performClick();
		AppDriver.settle();
		final List<String> left = activities(p2p);
		assertEquals(left.toString(), 4, left.size());
		assertFalse(left.toString(), left.toString().contains("$40.00"));
	}

	@Test
	public void heldPaymentResolvesThroughTheOutOfBandStep()
	{
		final P2PActivity p2p = payPeople();
		// The $750.00 payment is on hold. Resolve asks for confirmation, then a new confirmation
		// number and the send-more button appear, and the list shows the payment as Pending.
		openPayment(p2p, "$750.00");
		assertEquals("On hold", text(p2p, R.id.ts_payment_status));

		p2p.findViewById(R.id.Btn_resolve).performClick();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.until(() -> p2p.findViewById(R.id.Btn_SendMore) != null);
		assertEquals("P10023502", text(p2p, R.id.ts_confirmation_number));
		p2p.findViewById(R.id.Btn_ViewActivities).performClick();
		assertTrue(activities(p2p).toString().contains("$750.00 Pending"));
	}

	@Test
	public void contactWithTheNameOfAnotherMergesIntoIt()
	{
		final P2PActivity p2p = payPeople();
		p2p.findViewById(R.id.p2p_send_to).performClick();
		// The add-contact row is found by its text like any contact, and the add form is the
		// latest alert after it.
		pickInAlert("Add a contact");
		final AlertDialog add = latestAlert();
		((TextView) add.findViewById(R.id.p2p_contact_first_name)).setText("Sam");
		((TextView) add.findViewById(R.id.p2p_contact_last_name)).setText("Rivera");
		((TextView) add.findViewById(R.id.p2p_contact_token)).setText("sam@work.example.com");
		// The new contact has the same name as an existing one, so saving raises a conflict
		// dialog. Merging puts that name with the new email into the send-to field.
		add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();

		final Dialog conflict = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) conflict.findViewById(R.id.p2p_conflict_text)).getText().toString().contains("Sam Rivera"));
		conflict.findViewById(R.id.p2p_merge_pos_btn).performClick();
		AppDriver.settle();
		assertEquals("Sam Rivera sam@work.example.com", text(p2p, R.id.p2p_send_to));
	}

	@Test
	public void messageCounterTellsTheCharactersLeftAndStopsAtTheMaximum()
	{
		final P2PActivity p2p = payPeople();
		// The counter starts at 140, the maximum, and shows the characters left. For example, 140
		// minus 5 for Pizza is 135.
		assertEquals("140", text(p2p, R.id.character_count));
		final TextView message = p2p.findViewById(R.id.p2p_send_message);
		message.setText("Pizza");
		assertEquals("135", text(p2p, R.id.character_count));
		// A 150-character string of x is built from a char array of zeros. The field holds only
		// 140 of them, and the counter shows 0.
		message.setText(new String(new char[150]).replace('\0', 'x'));
		assertEquals(140, message.getText().length());
		assertEquals("0", text(p2p, R.id.character_count));
	}
}
