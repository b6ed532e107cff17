/*
 * Drives the phone layout of bill pay under Robolectric against a local gateway that is started
 * before each test. Most tests log in, open Pay Bills through the navigation menu and wait until
 * both home lists have adapters; rows are then read from fresh adapter views. The schedule helper
 * walks the form in the order it needs: payee tap, wait for Schedule to enable, amount, date
 * dialog, funding account list, then the confirm alert, ending on the payment detail screen. Other
 * tests cancel a payment, add a payee, complete enrolment with an HTTP post to the gateway, and
 * schedule payments up to the rating threshold.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.AddPayeeActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.BillPayRegistrationActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.components.AppRater;
import com.banking.session.AppSession;
import com.banking.utils.AppRaterThresholds;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Bill pay on a phone, on the stand-in gateway: the payees and scheduled payments, scheduling,
 * cancelling, adding a payee, enrolment and the app-rating prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class BillPayTest
{
	/**
	 * The rule's driver starts the server, logs in, taps the navigation menu and follows each new
	 * activity.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		// Only the server and the login screen are set up here; each test logs in with the user it
		// needs.
		driver.startServer().launch(LoginActivity.class);
	}

	/** Taps Pay Bills in the navigation menu of the screen. */
	private BillPayActivity openBillPay(Activity from)
	{
		driver.tapMenu("Pay Bills");
		return driver.follow(BillPayActivity.class);
	}

	/** Waits until the bill-pay home lists both the payees and the scheduled payments. */
	private static BillPayActivity loaded(BillPayActivity home)
	{
		// Waits only for the adapters to be set, not for a row count, so an empty list counts as
		// loaded; the enrolment test depends on this.
		AppDriver.until(() -> ((ListView) home.findViewById(R.id.payee_list)).getAdapter() != null
				&& ((ListView) home.findViewById(R.id.payment_list)).getAdapter() != null);
		return home;
	}

	/** The texts of the list's rows, one string a row. */
	private static List<String> rows(ListView list)
	{
		final List<String> out = new ArrayList<String>();
		// The adapter null check sits in the loop condition, so a list not yet loaded reads as
		// empty instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
		{
			// Newlines become spaces so each row is one line for contains and startsWith checks.
			out.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
		}
		return out;
	}

	private static int indexOf(List<String> rows, String part)
	{
		// Returns the first row containing the part, so a part shared by several rows picks the
		// earliest.
		for (int i = 0; i < rows.size(); i++)
		{
			if (rows.get(i).contains(part))
			{
				return i;
			}
		}
		// The failure message lists every row, which shows what was there instead.
		throw new AssertionError(part + " not in " + rows);
	}

	private static AlertDialog latestAlert()
	{
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Fails the test when no alert exists or the latest one is closed, so callers can press
		// its buttons directly.
		assertTrue(alert != null && alert.isShowing());
		return alert;
	}

	/**
	 * A weekday 4 to 6 days ahead: one of the stand-in's business days (weekdays from tomorrow,
	 * less its holiday 12 days ahead), and not the first, which the form shows at the start.
	 */
	private static Calendar sendOnDay()
	{
		final Calendar day = Calendar.getInstance();
		// Four days ahead, then Saturday and Sunday are skipped: from a Wednesday, four days on is
		// Sunday, which moves to Monday, five days ahead; from a Tuesday it is Saturday, which
		// moves to Monday, six days ahead.
		day.add(Calendar.DAY_OF_YEAR, 4);
		while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
		{
			day.add(Calendar.DAY_OF_YEAR, 1);
		}
		return day;
	}

	/**
	 * From the bill-pay home: taps the payee, types the amount, picks the send-on day in the date
	 * dialog and the funding account in its list, taps Schedule and confirms; the payment made shows.
	 */
	private PaymentDetailActivity schedule(BillPayActivity home, String payee, String amount, String account)
	{
		final ListView payees = home.findViewById(R.id.payee_list);
		// Only the position found by text is passed, with no row view.
		payees.performItemClick(null, indexOf(rows(payees), payee), 0);
		final SchedulePaymentActivity form = driver.follow(SchedulePaymentActivity.class);
		// ready once the payee's business dates and the funding accounts are in
		AppDriver.until(() -> form.findViewById(R.id.btn_SchedulePayment).isEnabled());
		// the payee's icon is as tall as its name and account lines
		assertEquals(form.findViewById(R.id.payee_details).getMeasuredHeight(), form.findViewById(R.id.payee_added_icon).getLayoutParams().height);

		// The amount row is tapped first, then the amount is set directly on the edit text instead
		// of being typed.
		form.findViewById(R.id.amount_row).performClick();
		((TextView) form.findViewById(R.id.edt_amount)).setText(amount);

		final Calendar day = sendOnDay();
		// The date row opens a DatePickerDialog; setting its picker and pressing its positive
		// button sends that day back to the form.
		form.findViewById(R.id.date_row).performClick();
		final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();

		form.findViewById(R.id.funding_row).performClick();
		// The funding accounts appear as a list inside an alert; listIn finds the first ListView
		// in the alert's decor view.
		final ListView accounts = listIn(latestAlert().getWindow().getDecorView());
		final int position = indexOf(rows(accounts), account);
		// Clicking with the row view and position fires the list's item listener, which chooses
		// that account.
		accounts.performItemClick(accounts.getAdapter().getView(position, null, accounts), position, 0);
		AppDriver.settle();

		// Scheduling first asks for confirmation in an alert whose message is read from
		// android.R.id.message.
		form.findViewById(R.id.btn_SchedulePayment).performClick();
		final AlertDialog confirm = latestAlert();
		final String question = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
		// The message must name the account, the payee and the chosen day formatted as EEE, MMM d,
		// with no zero padding on the day.
		assertTrue(question, question.contains(account) && question.contains(payee)
				&& question.contains(new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(day.getTime())));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming leads to the payment detail screen that the caller checks.
		return driver.follow(PaymentDetailActivity.class);
	}

	private static ListView listIn(View view)
	{
		// A depth-first search: the view itself if it is a ListView, otherwise the first ListView
		// found among its children in order, or null if there is none.
		if (view instanceof ListView)
		{
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			final ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}

	@Test
	public void homeListsThePayeesAndScheduledPayments()
	{
		// Every test starts at the home with the same seeded account.
		final BillPayActivity home = loaded(openBillPay(driver.login("demo", "demo123")));

		final List<String> payees = rows(home.findViewById(R.id.payee_list));
		// Three payees in alphabetical order and two scheduled payments make up the seeded data.
		assertEquals(payees.toString(), 3, payees.size());
		assertTrue(payees.toString(), payees.get(0).startsWith("City Power & Light") && payees.get(1).startsWith("Metro Water")
				&& payees.get(2).startsWith("Northside Dental"));
		final List<String> payments = rows(home.findViewById(R.id.payment_list));
		assertEquals(payments.toString(), 2, payments.size());
		assertTrue(payments.toString(), payments.get(0).contains("City Power & Light") && payments.get(0).contains("$102.15"));
		assertTrue(payments.toString(), payments.get(1).contains("Northside Dental") && payments.get(1).contains("$150.00"));
	}

	@Test
	public void scheduledPaymentShowsItsConfirmationNumberAndJoinsTheList()
	{
		final PaymentDetailActivity done = schedule(loaded(openBillPay(driver.login("demo", "demo123"))), "Metro Water", "12.34",
				"Rainy day");

		final String number = ((TextView) done.findViewById(R.id.ts_confirmation_number)).getText().toString();
		// A confirmation number is B followed by exactly eight digits.
		assertTrue(number, number.matches("B\\d{8}"));
		// The entered 12.34 is shown back as $12.34.
		assertEquals("$12.34", ((TextView) done.findViewById(R.id.ts_amount)).getText().toString());
		// Make Another Payment returns to the home, whose payment list now has three rows.
		done.findViewById(R.id.Btn_MakeAnotherPayment).performClick();
		final BillPayActivity home = loaded(driver.follow(BillPayActivity.class));
		final List<String> payments = rows(home.findViewById(R.id.payment_list));
		assertEquals(payments.toString(), 3, payments.size());
		assertTrue(payments.toString(), payments.get(indexOf(payments, "Metro Water")).contains("$12.34"));
	}

	@Test
	public void cancelledPaymentLeavesTheList()
	{
		final BillPayActivity home = loaded(openBillPay(driver.login("demo", "demo123")));
		final ListView payments = home.findViewById(R.id.payment_list);
		// Tapping a payment row opens its detail screen.
		payments.performItemClick(null, indexOf(rows(payments), "Northside Dental"), 0);
		final PaymentDetailActivity detail = driver.follow(PaymentDetailActivity.class);
		// The seeded Northside Dental payment carries this fixed confirmation number.
		assertEquals("B40220413", ((TextView) detail.findViewById(R.id.ts_confirmation_number)).getText().toString());

		detail.findViewById(R.id.Btn_CancelPayment).performClick();
		// The cancel asks for confirmation first; after the positive button the app goes back to
		// the home.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final BillPayActivity after = loaded(driver.follow(BillPayActivity.class));

		final List<String> left = rows(after.findViewById(R.id.payment_list));
		assertEquals(left.toString(), 1, left.size());
		// Only the City Power & Light payment is left.
		assertTrue(left.toString(), left.get(0).contains("City Power & Light"));
	}

	@Test
	public void addedPayeeShowsInTheHomeList()
	{
		final BillPayActivity home = loaded(openBillPay(driver.login("demo", "demo123")));
		home.findViewById(R.id.btn_addPayee).performClick();
		final AddPayeeActivity add = driver.follow(AddPayeeActivity.class);
		// The account number and its confirmation are the same value; the home later shows its
		// last four digits.
		type(add, R.id.edt_payeeName, "Valley Gas");
		type(add, R.id.edt_accountNumber, "44120087");
		type(add, R.id.edt_confirmAccountNumber, "44120087");
		type(add, R.id.edt_address1, "12 Main St");
		type(add, R.id.edt_city, "Springfield");
		type(add, R.id.edt_state, "IL");
		type(add, R.id.edt_zipCode, "62704");
		add.findViewById(R.id.btn_submitPayee).performClick();
		// The add screen finishes only after the server has taken the payee.
		AppDriver.until(add::isFinishing);

		// the driver does not resume the screen underneath; the home opened again shows the session's payees
		final List<String> payees = rows(loaded(openBillPay(home)).findViewById(R.id.payee_list));
		assertEquals(payees.toString(), 4, payees.size());
		// The Valley Gas row shows 0087, the last four digits of 44120087.
		assertTrue(payees.toString(), payees.get(indexOf(payees, "Valley Gas")).contains("0087"));
	}

	/**
	 * Sets the text directly, so no key events or input filters are involved.
	 */
	private static void type(Activity screen, int fieldId, String text)
	{
		((TextView) screen.findViewById(fieldId)).setText(text);
	}

	@Test
	public void enrolmentPageSuccessLinkBringsANewUserToBillPay() throws Exception
	{
		// This user is not enrolled in bill pay, so opening Pay Bills leads to the registration
		// screen.
		openBillPay(driver.login("sam", "sam12345"));
		final BillPayRegistrationActivity enrol = driver.follow(BillPayRegistrationActivity.class);
		// what the bank's page does: its form enrols the customer and sends the app to a cma:// link
		final HttpURLConnection form = (HttpURLConnection) new URL("http://localhost:" + AppDriver.gatewayPort()
				+ "/web/billpay-registration").openConnection();
		// Redirects are not followed, so the Location header carrying the app link can be read.
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		form.getOutputStream().write(("guid=" + AppSession.getInstance().vaultKey + "&acceptTerms=true").getBytes("UTF-8"));
		// Reading a header sends the request and returns the redirect target.
		final String link = form.getHeaderField("Location");
		assertEquals("cma://BPReg-Success", link);
		final WebView page = enrol.findViewById(R.id.billpay_registration_view);
		// Handing the link to the page's WebViewClient does what the WebView would do on the
		// redirect; true means the app handled the link itself.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));

		// Handling the success link finishes the registration screen and opens the bill-pay home.
		assertTrue(enrol.isFinishing());
		final BillPayActivity home = loaded(driver.follow(BillPayActivity.class));
		// A newly enrolled user has no payees yet.
		assertEquals(0, ((ListView) home.findViewById(R.id.payee_list)).getAdapter().getCount());
	}

	@Test
	public void ratingPromptShowsAtTheBillPayThresholdAndNoThanksClosesIt() throws Exception
	{
		BillPayActivity home = loaded(openBillPay(driver.login("demo", "demo123")));
		freshRater(home);
		// The threshold is read from the app, so the test follows whatever value it holds.
		final int threshold = AppRaterThresholds.billPayThreshold;

		Dialog prompt = null;
		// One payment at a time: the prompt must be absent after each payment below the threshold
		// and present after the one that reaches it.
		for (int payment = 1; payment <= threshold; payment++)
		{
			final PaymentDetailActivity done = schedule(home, "Metro Water", "5.00", "Everyday Checking");
			// the rater waits AppRater_Dialog_Delay before it prompts
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
			prompt = ratingPrompt();
			assertEquals("prompt after payment " + payment, payment == threshold, prompt != null);
			// After the last payment the test stays on the detail screen, where the prompt shows.
			if (payment < threshold)
			{
				done.findViewById(R.id.Btn_MakeAnotherPayment).performClick();
				home = loaded(driver.follow(BillPayActivity.class));
			}
		}

		// No Thanks closes the prompt.
		prompt.findViewById(R.id.apprater_cancel_button).performClick();
		AppDriver.settle();
		assertFalse(prompt.isShowing());
	}

	@Test
	public void ratingPromptRateOnADeviceWithoutAStoreAppClosesIt() throws Exception
	{
		final BillPayActivity home = loaded(openBillPay(driver.login("demo", "demo123")));
		final AppRater rater = freshRater(home);
		// The event is registered and recorded threshold minus one times directly, so the single
		// scheduled payment below is the one that reaches the threshold.
		rater.registerEvent("EVENT_BILLPAY", -1);
		for (int payment = 1; payment < AppRaterThresholds.billPayThreshold; payment++)
		{
			rater.recordEvent("EVENT_BILLPAY");
		}
		schedule(home, "Metro Water", "5.00", "Everyday Checking");
		// Idles past the rater's delay so the prompt has time to show.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		final Dialog prompt = ratingPrompt();

		// With this on, Robolectric throws when an intent resolves to no activity, which is how a
		// device with no store app is modelled here; the prompt must still close.
		shadowOf(home.getApplication()).checkActivities(true);
		prompt.findViewById(R.id.apprater_rate_button).performClick();
		AppDriver.settle();
		assertFalse(prompt.isShowing());
	}

	/**
	 * The rater of a new install: the one of an earlier test, which lives as long as the process,
	 * is dropped.
	 */
	private static AppRater freshRater(Activity home) throws Exception
	{
		// Clears the static instance field through reflection so that getInstance builds a new
		// rater with no recorded events.
		final java.lang.reflect.Field instance = AppRater.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return AppRater.getInstance(home.getApplicationContext());
	}

	/** The app-rating dialog that shows, or null. */
	private static Dialog ratingPrompt()
	{
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing dialog that holds the rater's cancel button counts, so other dialogs such
		// as the confirm alert are not taken for the prompt.
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.apprater_cancel_button) != null ? dialog : null;
	}
}
