/*
 * Exercises an account's history screen. Before each test, the demo user logs in and lands on the
 * accounts list. Each test then opens one account by its position and reads the history ListView
 * through its adapter. History arrives in 30-day windows as the list is scrolled. sentWindows
 * rebuilds the requests that were sent from the session's request map, ordered by request id, and
 * day produces the yyyy-MM-dd dates those requests carry.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AccountsHistoryActivity;
import com.banking.activities.CheckImageDisplayActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.TransferActivity;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * An account's history and its check images, on the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest
{
	/**
	 * JUnit gives each test a fresh driver through this rule.
	 */
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
		// After the demo credentials are typed, the test waits for AccountDetailActivity, which
		// holds the accounts list.
		driver.typeLogin("demo", "demo123");
		driver.follow(AccountDetailActivity.class);
	}

	/** Taps the account at this place of the accounts list and waits for its history. */
	private ListView openHistory(int position)
	{
		final RecyclerView accounts = driver.current().findViewById(R.id.listAccountList);
		// Rows that are off screen have no view holder, so the list is scrolled and settled before
		// findViewHolderForAdapterPosition, which would otherwise return null.
		accounts.scrollToPosition(position);
		AppDriver.settle();
		accounts.findViewHolderForAdapterPosition(position).itemView.performClick();
		return driver.follow(AccountsHistoryActivity.class).findViewById(R.id.transactionList);
	}

	/** Scrolls to the end of the history until its oldest transaction shows. */
	private static void scrollToOldest(ListView list)
	{
		// Each check scrolls the list by one full height, which lets the screen ask for the next
		// older window, and stops once the oldest entry, Opening Deposit, has loaded.
		AppDriver.until(() -> {
			list.scrollListBy(list.getHeight());
			return descriptions(list).contains("Opening Deposit");
		});
	}

	/** The descriptions of the history's transactions, in the list's order. */
	private static List<String> descriptions(ListView list)
	{
		final List<String> out = new ArrayList<String>();
		final ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// Items that are not HistoryItems are skipped, so an index in this list is offset from
			// the ListView position by the header count.
			if (adapter.getItem(i) instanceof HistoryItem)
			{
				out.add(((HistoryItem) adapter.getItem(i)).getDescription());
			}
		}
		return out;
	}

	@Test
	public void historyShowsSortedTransactionsAndLoadsOlderWindows()
	{
		final ListView list = openHistory(0);
		// The text is captured before scrolling, so it reflects only the first window's rows.
		final String screen = AppDriver.texts(list);
		scrollToOldest(list);

		assertTrue(screen, screen.contains("Everyday Checking x2031") && screen.contains("$2,400.17"));
		// pending first, then the newest; the running balance column shows
		assertEquals("Corner Market", descriptions(list).get(0));
		assertEquals("Payroll Deposit", descriptions(list).get(1));
		// A check appears on screen as Check #1042, while descriptions() reads its description as
		// Check.
		assertTrue(screen, screen.contains("Pending") && screen.contains("Check #1042") && screen.contains("$600.17"));
		assertEquals("Opening Deposit", descriptions(list).get(descriptions(list).size() - 1));
		assertEquals(View.VISIBLE, driver.current().findViewById(R.id.pay_transfer_money_btn).getVisibility());
		// Only the class of the started intent is checked; no TransferActivity is run.
		driver.current().findViewById(R.id.pay_transfer_money_btn).performClick();
		assertEquals(TransferActivity.class.getName(),
				shadowOf(driver.current()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyAsksForEachOlderWindowUntil180Days()
	{
		final ListView list = openHistory(0);
		scrollToOldest(list);
		AppDriver.settle();

		// There are six windows in all. The first is open-ended and starts 29 days ago. Window i
		// ends 30*i days ago and starts 29 days before that, so i = 2 covers day -89 through day
		// -60, and i = 5 reaches back to day -179.
		final List<TransactionHistoryInfoObj> windows = sentWindows();
		assertEquals(6, windows.size());
		assertEquals(day(-29), windows.get(0).getStartDate());
		// A null end date marks the newest window, which runs up to today.
		assertNull(windows.get(0).getEndDate());
		for (int i = 1; i < 6; i++)
		{
			assertEquals(day(-30 * i), windows.get(i).getEndDate());
			assertEquals(day(-30 * i - 29), windows.get(i).getStartDate());
		}
	}

	@Test
	public void failedOlderWindowIsAskedAgainWhenItsAlertCloses()
	{
		final ListView list = openHistory(0);
		// With the server stopped, the next older window's request fails and raises an alert.
		driver.stopServer();
		list.scrollListBy(list.getHeight());
		AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Index 1 is the first older window, the one that just failed.
		assertEquals(day(-30), sentWindows().get(1).getEndDate());
		// The positive button of the error alert sends the same window again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The retry is the third request sent, and it asks for the same span as the failed one:
		// day -30 back to day -59.
		AppDriver.until(() -> sentWindows().size() == 3);
		assertEquals(day(-30), sentWindows().get(2).getEndDate());
		assertEquals(day(-59), sentWindows().get(2).getStartDate());
	}

	@Test
	public void accountWithoutTransactionsSaysNoneFound()
	{
		// The account at position 2 has no transactions, so the list ends up showing the
		// no-transactions text.
		final ListView list = openHistory(2);
		AppDriver.until(() -> AppDriver.texts(list).contains(list.getContext().getString(R.string.No_transaction_found)));
	}

	@Test
	public void checkRowOpensFrontAndBackImages()
	{
		final ListView list = openHistory(0);
		final List<String> items = descriptions(list);
		// The index from descriptions() is shifted by the header count to give the list position
		// that performItemClick expects.
		final int check = items.indexOf("Check") + list.getHeaderViewsCount();
		list.performItemClick(null, check, 0);
		final CheckImageDisplayActivity images = driver.follow(CheckImageDisplayActivity.class);
		// The test waits for the back image; by then the front image is expected to be there too.
		AppDriver.until(() -> ((ImageView) images.findViewById(R.id.check_back_image)).getDrawable() != null);
		assertNotNull(((ImageView) images.findViewById(R.id.check_front_image)).getDrawable());
		assertTrue(AppDriver.texts(images.getWindow().getDecorView()).contains("Check #1042"));

		// Refresh clears the images at once and then loads them again, so the back image is
		// awaited a second time.
		images.findViewById(R.id.check_refresh_button).performClick();
		assertNull(((ImageView) images.findViewById(R.id.check_front_image)).getDrawable());
		AppDriver.until(() -> ((ImageView) images.findViewById(R.id.check_back_image)).getDrawable() != null);
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void accountWithOnlyAnAvailableBalanceAndAnOldCheck()
	{
		final ListView list = openHistory(4);
		// with no current balance the available balance is the primary figure, at its size
		final TextView available = driver.current().findViewById(R.id.available_balance_amount);
		// The 0.5 px tolerance absorbs rounding of the dimension at xxhdpi density.
		assertEquals(available.getResources().getDimension(R.dimen.acct_trxn_primary_balance_text_size), available.getTextSize(), 0.5f);

		// the check comes with the last, 180-day window, and still opens its images
		AppDriver.until(() -> descriptions(list).contains("Check"));
		// The check is the first history item, right after the header rows.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertEquals(CheckImageDisplayActivity.class.getName(),
				shadowOf(driver.current()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The history requests sent, in order. */
	private static List<TransactionHistoryInfoObj> sentWindows()
	{
		// Keying by request id puts the requests in id order, which the tests read as the order
		// they were sent.
		final TreeMap<Long, TransactionHistoryInfoObj> sent = new TreeMap<Long, TransactionHistoryInfoObj>();
		for (BaseInfoObj info : AppSession.getInstance().requestInfo.values())
		{
			if (info instanceof TransactionHistoryInfoObj)
			{
				// Only history requests are kept; a repeated id would replace the earlier entry.
				sent.put(info.getRequestId(), (TransactionHistoryInfoObj) info);
			}
		}
		return new ArrayList<TransactionHistoryInfoObj>(sent.values());
	}

	private static String day(int offset)
	{
		// Offsets count days from today on the device clock, so -30 gives the date 30 days back.
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, offset);
		// Locale.US keeps the date digits ASCII whatever the default locale is.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
	}
}
