/*
 * Drives the tablet layout of bill pay under Robolectric, in landscape at 720dp smallest width.
 * Before each test it logs in, opens Pay Bills and waits until the home lists three payees and two
 * scheduled payments. The helpers read list rows by asking each adapter for a fresh view per
 * position, open a payee's scheduling form, tap the first selectable calendar day and pick a
 * funding account from the spinner's drop-down. The tests then check header sorting, the confirm
 * and success popups across a recreate, the calendar arrows, cancelling a row and the show-all
 * action view.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.BillPayActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.PaymentDetailActivity;
import com.banking.activities.SchedulePaymentActivity;
import com.banking.tab.components.calendarcontrol.CalendarDate;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Bill pay on a tablet, on the stand-in gateway: the home's lists and payee sort, scheduling with
 * keypad, calendar and account spinner, the scheduled payments' columns and cancel, and the header's
 * action views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class BillPayTabletTest
{
	/**
	 * The rule's driver starts the server, launches and follows activities, and taps the
	 * navigation menu; every test reaches its screens through it.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	/**
	 * Set in start only after both lists have loaded; tests that move to other screens still look
	 * up the payee list through this activity.
	 */
	private BillPayActivity home;

	@Before
	public void start()
	{
		// The server is started before the login screen launches, because login goes through it.
		driver.startServer().launch(LoginActivity.class);
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		home = openBillPay(accounts);
		// Both lists fill asynchronously, so without this wait the orders asserted later could be
		// read from an empty list; the counts are those of the seeded account.
		AppDriver.until(() -> rows(home.findViewById(R.id.payeeList)).size() == 3
				&& rows(home.findViewById(R.id.scheduledPaymentList)).size() == 2);
	}

	/** Taps Pay Bills in the navigation menu of the screen. */
	private BillPayActivity openBillPay(Activity from)
	{
		driver.tapMenu("Pay Bills");
		return driver.follow(BillPayActivity.class);
	}

	/** The texts of the list's rows, one string a row. */
	private static List<String> rows(ListView list)
	{
		final List<String> out = new ArrayList<String>();
		// The adapter null check sits in the loop condition, so a list not yet loaded reads as
		// empty instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
		{
			// A fresh view from the adapter is used rather than the list's children, so rows that
			// are not laid out are still read; newlines become spaces so each row is one line for
			// contains checks.
			out.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', ' '));
		}
		return out;
	}

	/** The first line of each row: the payee. */
	private static List<String> payees(ListView list)
	{
		final List<String> out = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
		{
			// Keeps the text before the first newline, so a row is compared by its payee name
			// alone.
			out.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).split("\n")[0]);
		}
		return out;
	}

	/** Taps the payee in the home's list; its scheduling screen opens. */
	private SchedulePaymentActivity openPayee(String payee)
	{
		final ListView list = home.findViewById(R.id.payeeList);
		// indexOf compares whole strings, so the name passed in must equal a row's first line
		// exactly.
		final int position = payees(list).indexOf(payee);
		// Passing the row view with its position fires the list's item-click listener the way a
		// tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		return driver.follow(SchedulePaymentActivity.class);
	}

	/** Taps the first day of the calendar that can be chosen, in this month or the next. */
	private static CalendarDate tapFirstBusinessDay(Activity form)
	{
		final GridView grid = form.findViewById(R.id.grd_calender);
		// Looks at two months at most: the one shown, then the next one after tapping the forward
		// arrow.
		for (int month = 0; month < 2; month++)
		{
			for (int i = 0; i < grid.getAdapter().getCount(); i++)
			{
				final View cell = grid.getAdapter().getView(i, null, grid);
				// Each cell carries its CalendarDate as its tag; the cells are scanned in adapter
				// order, so the first match is the earliest matching day in the grid.
				if (((CalendarDate) cell.getTag()).state == 3)
				{
					cell.performClick();
					// Lets the work posted by the click run before the tag is read back and the
					// form is used further.
					AppDriver.settle();
					// The tapped day is returned so the caller can look for its formatted date in
					// the confirmation text.
					return (CalendarDate) cell.getTag();
				}
			}
			// With no match this month the grid moves on, and the next pass asks the adapter again
			// for the new month's cells.
			form.findViewById(R.id.next_month).performClick();
		}
		throw new AssertionError("no business day to tap");
	}

	/** Opens the account spinner and taps the account's row. */
	private static void chooseAccount(Activity form, String account)
	{
		form.findViewById(R.id.cmb_fromAccnt).performClick();
		AppDriver.settle();
		// The spinner's drop-down is a ListPopupWindow, and Robolectric's application shadow
		// returns the latest one created.
		final ListPopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
		final ListView rows = dropDown.getListView();
		// Unlike rows, this walks the drop-down's laid-out children, so the account must be among
		// the rows actually drawn.
		for (int i = 0; i < rows.getChildCount(); i++)
		{
			if (AppDriver.texts(rows.getChildAt(i)).contains(account))
			{
				rows.getChildAt(i).performClick();
				AppDriver.settle();
				return;
			}
		}
		throw new AssertionError(account + " not in " + AppDriver.texts(rows));
	}

	private static AlertDialog latestAlert()
	{
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Fails the test when no alert was made or the latest one is closed, so callers can press
		// its buttons without a null check.
		assertTrue(alert != null && alert.isShowing());
		return alert;
	}

	@Test
	public void homeListsPayeesAndPaymentsAndSortsPayeesByLastPayment()
	{
		final ListView payeeList = home.findViewById(R.id.payeeList);
		// Before any header is tapped, the payees are in alphabetical order by name.
		assertEquals(Arrays.asList("City Power & Light", "Metro Water", "Northside Dental"), payees(payeeList));
		final List<String> payments = rows(home.findViewById(R.id.scheduledPaymentList));
		// Rows are checked with contains because each row also holds other text besides payee and
		// amount.
		assertTrue(payments.toString(), payments.get(0).contains("City Power & Light") && payments.get(0).contains("$102.15"));
		assertTrue(payments.toString(), payments.get(1).contains("Northside Dental") && payments.get(1).contains("$150.00"));

		// Sorting by last payment puts Metro Water first; tapping the name header then brings back
		// alphabetical order.
		home.findViewById(R.id.lastPaymentSortHeader).performClick();
		assertEquals(Arrays.asList("Metro Water", "City Power & Light", "Northside Dental"), payees(payeeList));
		home.findViewById(R.id.payeeNameSortHeader).performClick();
		assertEquals(Arrays.asList("City Power & Light", "Metro Water", "Northside Dental"), payees(payeeList));
	}

	@Test
	public void scheduledPaymentShowsItsConfirmationNumberAndJoinsTheList()
	{
		final SchedulePaymentActivity form = openPayee("Metro Water");
		// The grey layout becoming visible is what the test waits on before it types into the
		// form.
		AppDriver.until(() -> form.findViewById(R.id.greylayout).getVisibility() == View.VISIBLE);
		final View keypad = form.findViewById(R.id.moneyControlTab);
		// The keys 2, 5, 0, 0 show later as $25.00, so the keypad takes the amount in cents: 2500
		// cents is 25.00.
		for (String key : new String[] {"2", "5", "0", "0"})
		{
			keypad.findViewWithTag(key).performClick();
		}
		final CalendarDate day = tapFirstBusinessDay(form);
		chooseAccount(form, "Rainy day");
		form.findViewById(R.id.btn_Transfer).performClick();

		// Kept so the test can show that recreating the activity closes this first confirmation
		// popup.
		final PopupWindow turned = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// the tablet turns: the popup goes with its activity and the new one asks again
		form.recreate();
		AppDriver.settle();
		assertFalse(turned.isShowing());
		// After the recreate the latest popup is the one the new activity shows.
		final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final View confirm = popup.getContentView().findViewById(R.id.confirmationPopUp);
		final String asked = AppDriver.texts(confirm);
		// The asked text must name the payee, the amount, the account and the tapped day formatted
		// as EEE, MMM dd, with a two-digit day.
		assertTrue(asked, popup.isShowing() && asked.contains("Metro Water") && asked.contains("$25.00") && asked.contains("Rainy day")
				&& asked.contains(new SimpleDateFormat("EEE, MMM dd", Locale.getDefault()).format(day.toDate())));
		confirm.findViewById(R.id.btn_makepayment).performClick();
		final View success = popup.getContentView().findViewById(R.id.successPopUp);
		// The payment goes through the server, so the test waits until the success view shows.
		AppDriver.until(success::isShown);
		final String number = ((TextView) success.findViewById(R.id.txt_billconfirmationnumber)).getText().toString();
		// A confirmation number is B followed by exactly eight digits.
		assertTrue(number, number.matches("B\\d{8}"));

		success.findViewById(R.id.btn_close).performClick();
		final BillPayActivity back = driver.follow(BillPayActivity.class);
		final ListView payments = back.findViewById(R.id.scheduledPaymentList);
		// Three rows are the two seeded payments plus the one just made.
		AppDriver.until(() -> rows(payments).size() == 3);
		assertTrue(rows(payments).toString(),
				rows(payments).stream().anyMatch(row -> row.contains("Metro Water") && row.contains("$25.00")));
	}

	/** The arrow is enabled and shows the enabled image, or neither. */
	private static void assertArrow(Activity form, int id, boolean enabled, int enabledImage, int disabledImage)
	{
		final ImageView arrow = form.findViewById(id);
		// The enabled flag and the drawable's resource id are both checked, so an arrow whose
		// image disagrees with its state fails.
		assertEquals(enabled, arrow.isEnabled());
		assertEquals(enabled ? enabledImage : disabledImage, shadowOf(arrow.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void calendarArrowsShowWhetherTheyWork()
	{
		final SchedulePaymentActivity form = openPayee("Metro Water");
		AppDriver.until(() -> form.findViewById(R.id.greylayout).getVisibility() == View.VISIBLE);
		// this month: no way back, the business days go on ahead
		assertArrow(form, R.id.prev_month, false, R.drawable.arrow_left_enabled, R.drawable.arrow_left_disabled);
		assertArrow(form, R.id.next_month, true, R.drawable.arrow_right_enabled, R.drawable.arrow_right_disabled);
		// Taps forward until the arrow disables; the loop ends only because the calendar has a
		// last month it can show.
		while (form.findViewById(R.id.next_month).isEnabled())
		{
			form.findViewById(R.id.next_month).performClick();
		}
		// the last business month: back works, next does not
		assertArrow(form, R.id.prev_month, true, R.drawable.arrow_left_enabled, R.drawable.arrow_left_disabled);
		assertArrow(form, R.id.next_month, false, R.drawable.arrow_right_enabled, R.drawable.arrow_right_disabled);
	}

	@Test
	public void scheduledPaymentsSortByAColumnAndCancelARow()
	{
		home.findViewById(R.id.viewAllScheduledButton).performClick();
		final PaymentDetailActivity scheduled = driver.follow(PaymentDetailActivity.class);
		final ListView list = scheduled.findViewById(R.id.paymentDetailList);
		AppDriver.until(() -> rows(list).size() == 2);
		// The scheduled payments start in the same payee order as on the home.
		assertEquals(Arrays.asList("City Power & Light", "Northside Dental"), payees(list));

		// The first tap on the amount header gives $150.00 before $102.15, a descending order; the
		// second tap reverses it to ascending.
		scheduled.findViewById(R.id.sortAmountHeader).performClick();
		assertEquals(Arrays.asList("Northside Dental", "City Power & Light"), payees(list));
		scheduled.findViewById(R.id.sortAmountHeader).performClick();
		assertEquals(Arrays.asList("City Power & Light", "Northside Dental"), payees(list));

		// In this order row 1 is Northside Dental; its cancel button opens a confirmation alert.
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_cancelEmptyView).performClick();
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cancel goes through the server, so the list is polled until one row remains.
		AppDriver.until(() -> rows(list).size() == 1);
		assertEquals(Arrays.asList("City Power & Light"), payees(list));
	}

	@Test
	public void showAllActionViewListsEveryPayeesPayments()
	{
		final SchedulePaymentActivity form = openPayee("City Power & Light");
		// The payment detail button shows only once the form has loaded for this payee.
		AppDriver.until(() -> form.findViewById(R.id.paymentDetailButton).getVisibility() == View.VISIBLE);
		form.findViewById(R.id.paymentDetailButton).performClick();
		final PaymentDetailActivity scheduled = driver.follow(PaymentDetailActivity.class);
		final ListView list = scheduled.findViewById(R.id.paymentDetailList);
		// Opened from one payee's form, the list holds only that payee's payments.
		assertEquals(Arrays.asList("City Power & Light"), payees(list));

		// The test clicks the item's action view, so it is that view's click listener that
		// switches the list to every payee.
		final MenuItem showAll = shadowOf(scheduled).getOptionsMenu().findItem(R.id.show_all_scheduled_actionview);
		assertTrue(showAll.isVisible());
		showAll.getActionView().performClick();
		AppDriver.settle();
		// After the tap the list holds both payees' payments and the title changes to the
		// scheduled-payments header.
		assertEquals(Arrays.asList("City Power & Light", "Northside Dental"), payees(list));
		assertEquals(scheduled.getString(R.string.billpay_scheduled_header),
				String.valueOf(scheduled.getSupportActionBar().getTitle()));
	}
}
