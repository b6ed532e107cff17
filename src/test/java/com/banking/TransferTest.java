/*
 * Drives the transfer screen against the driver's gateway, with each test logging in and opening
 * transfers from the second options menu item. pick opens a row's bottom sheet and clicks the
 * first item whose texts contain the name, failing with the list's texts if none does. enterAmount
 * opens the amount row, types the amount and confirms it. The transfer field is replaced when a
 * test follows into a new transfer screen, so every helper acts on the current screen. latestAlert
 * asserts that a dialog is showing instead of waiting, so callers settle the looper first.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.AddIntraFIRecipientActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.TransferActivity;
import com.banking.activities.TransferDetailActivity;
import com.banking.session.AppSession;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.ifs.banking.fiid3958.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Transfers on the stand-in gateway: between own accounts, loan pay-off, to another member.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	/**
	 * Set in start and replaced after Make Another Transfer; pick, enterAmount and sheetText all
	 * read it.
	 */
	private TransferActivity transfer;

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		// Item index 1 of the options menu is expected to open the transfer screen, which the next
		// line waits for.
		shadowOf(accounts).clickMenuItem(shadowOf(accounts).getOptionsMenu().getItem(1).getItemId());
		transfer = driver.follow(TransferActivity.class);
	}

	/** Opens the sheet of the row and taps the item whose texts contain the name. */
	private void pick(int rowId, String name)
	{
		transfer.findViewById(rowId).performClick();
		// Settling lets the sheet open before its view is looked up.
		AppDriver.settle();
		final BottomSheetLayout sheet = transfer.findViewById(R.id.fragment_transfer_activity);
		final ListView list = sheet.getSheetView().findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++)
		{
			// Rows are built from the adapter rather than taken from list children, so items not
			// yet laid out are still searched.
			final View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.texts(row).contains(name))
			{
				// performItemClick with the row and its position runs the sheet's item listener
				// the way a tap would.
				list.performItemClick(row, i, 0);
				AppDriver.settle();
				return;
			}
		}
		// Reached only when no row matched; the message lists every text of the list to show what
		// was offered.
		throw new AssertionError(name + " not in " + AppDriver.texts(list));
	}

	private void enterAmount(String amount)
	{
		// The amount editor appears only after its row is tapped, and Btn_TransferAmt confirms the
		// typed amount.
		transfer.findViewById(R.id.tr_amount_row).performClick();
		((TextView) transfer.findViewById(R.id.tfrAmntEditTxt)).setText(amount);
		transfer.findViewById(R.id.Btn_TransferAmt).performClick();
		AppDriver.settle();
	}

	private static AlertDialog latestAlert()
	{
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// No waiting happens here, so a dialog that has not yet been posted fails this assertion.
		assertTrue(alert != null && alert.isShowing());
		return alert;
	}

	@Test
	public void transferBetweenOwnAccountsShowsConfirmationAndNewBalances()
	{
		pick(R.id.tr_from_row, "Everyday Checking");
		pick(R.id.tr_to_row, "Rainy day");
		enterAmount("25.00");
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		final TransferDetailActivity detail = driver.follow(TransferDetailActivity.class);
		final String screen = AppDriver.texts(detail.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Everyday Checking") && screen.contains("Rainy day") && screen.contains("$25.00"));

		detail.findViewById(R.id.Btn_GoToAccounts).performClick();
		final AccountDetailActivity accounts = driver.follow(AccountDetailActivity.class);
		// The accounts list reloads after the transfer, so the test waits for the lowered checking
		// balance.
		AppDriver.until(() -> AppDriver.texts(accounts.findViewById(R.id.listAccountList)).contains("$2,425.17"));
		assertTrue(AppDriver.texts(accounts.findViewById(R.id.listAccountList)).contains("$8,145.55"));
	}

	@Test
	public void loanPayoffAsksAgainWithThePayoffAmount()
	{
		pick(R.id.tr_from_row, "Rainy day");
		pick(R.id.tr_to_row, "Auto Loan");
		// The transfer type row shows once a loan is the destination.
		assertEquals(View.VISIBLE, transfer.findViewById(R.id.tr_transfer_type).getVisibility());
		pick(R.id.tr_transfer_type, "Pay in Full and Close");
		enterAmount("100.00");
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The first confirmation leads to a second alert, and settling lets it appear.
		AppDriver.settle();

		final AlertDialog again = latestAlert();
		assertTrue(AppDriver.texts(again.getWindow().getDecorView()).contains("$4,310.62"));
		// The typed 100.00 is replaced in the field by the payoff as a plain decimal, 4310.62,
		// which the second alert quotes as $4,310.62.
		assertEquals("4310.62", ((TextView) transfer.findViewById(R.id.tfrAmntEditTxt)).getText().toString());
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final TransferDetailActivity detail = driver.follow(TransferDetailActivity.class);
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("$4,310.62"));
	}

	@Test
	public void transferToAnotherMemberAndMakeAnother()
	{
		pick(R.id.tr_from_row, "Everyday Checking");
		pick(R.id.tr_to_row, "Sam Rivera");
		enterAmount("40.00");
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		final TransferDetailActivity detail = driver.follow(TransferDetailActivity.class);
		assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("Sam Rivera"));
		detail.findViewById(R.id.Btn_MakeAnotherTransfer).performClick();
		transfer = driver.follow(TransferActivity.class);
		// Make Another Transfer finishes the detail screen and opens a fresh transfer screen
		// instead of returning to the old one.
		assertTrue(detail.isFinishing());
		// the new screen reloads the accounts: the From sheet shows the balance after the transfer
		assertTrue(sheetText(R.id.tr_from_row).contains("$2,360.17"));
	}

	@Test
	public void addedRecipientIsSelectedAsTo() throws Exception
	{
		pick(R.id.tr_to_row, transfer.getString(R.string.transfer_add_recipient));
		// The result request is peeked before following, so that the recipient screen's result can
		// later be delivered with the same intent.
		final Intent started = shadowOf(transfer).peekNextStartedActivityForResult().intent;
		final AddIntraFIRecipientActivity add = driver.follow(AddIntraFIRecipientActivity.class);
		// what the bank's page does: its form creates the recipient and sends the app to a cma:// link
		final HttpURLConnection form = (HttpURLConnection) new URL("http://localhost:" + AppDriver.gatewayPort()
				+ "/web/add-recipient").openConnection();
		// Redirects are not followed, so the Location header holding the app link can be read from
		// the form's response.
		form.setInstanceFollowRedirects(false);
		form.setDoOutput(true);
		// The form is posted with the session's vault key as guid, plus the nickname, account id
		// and type of the new recipient.
		form.getOutputStream().write(("guid=" + AppSession.getInstance().vaultKey
				+ "&nickName=Dana&accountId=4401007781&accountType=CHECKING").getBytes("UTF-8"));
		// Reading a header sends the request and returns the redirect target.
		final String link = form.getHeaderField("Location");
		final WebView page = add.findViewById(R.id.add_recipient_view);
		// Handing the link to the web view client makes the screen finish with a result, as it
		// would when the page navigated there.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		AppDriver.settle();

		assertTrue(add.isFinishing());
		// The added screen's result is delivered to the transfer screen under the intent it
		// started with.
		shadowOf(transfer).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		AppDriver.until(() -> AppDriver.texts(transfer.findViewById(R.id.tr_to_row)).contains("Dana"));
	}

	@Test
	public void removingTheSelectedRecipientClearsTo()
	{
		pick(R.id.tr_to_row, "Sam Rivera");
		transfer.findViewById(R.id.tr_to_row).performClick();
		AppDriver.settle();
		final ListView list = ((BottomSheetLayout) transfer.findViewById(R.id.fragment_transfer_activity)).getSheetView()
				.findViewById(R.id.list);
		// Positions count over adapter rows from 0; if the name were absent, the loop would run
		// past the last row and fail in the adapter.
		int position = 0;
		while (!AppDriver.texts(list.getAdapter().getView(position, null, list)).contains("Sam Rivera"))
		{
			position++;
		}
		// Selecting the position scrolls the row into view, so its child index is its position
		// less the first visible position.
		list.setSelection(position);
		AppDriver.settle();
		final View row = list.getChildAt(position - list.getFirstVisiblePosition());
		swipeLeft(list, row);
		// A touch on the remove button followed by the item click leads to the removal question
		// that is checked below.
		row.findViewById(R.id.recipient_remove_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		list.performItemClick(row, position, 0);
		AppDriver.settle();
		assertTrue(AppDriver.texts(latestAlert().getWindow().getDecorView()).contains("Sam Rivera"));
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One second of looper time lets delayed work after the confirmation run before settling.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AppDriver.settle();

		assertFalse(AppDriver.texts(transfer.findViewById(R.id.tr_to_row)).contains("Sam Rivera"));
		assertFalse(sheetText(R.id.tr_to_row).contains("Sam Rivera"));
		// The session's request log must hold at least one request of type 1063 after the removal.
		assertTrue(AppSession.getInstance().requestInfo.values().stream().anyMatch(info -> info.getRequestType() == 1063));
	}

	/** A finger moving left across the row. */
	private static void swipeLeft(ListView list, View row)
	{
		// The swipe runs along the row's vertical middle from 80% of the list width, moving left
		// 300 pixels in two moves; for a list 1000 wide, it goes from x 800 to 700 to 500.
		final float y = row.getTop() + row.getHeight() / 2f;
		final float x = list.getWidth() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x - 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x - 300, y, 0));
		AppDriver.settle();
	}

	/** The texts of the rows of the sheet that the row opens. */
	private String sheetText(int rowId)
	{
		transfer.findViewById(rowId).performClick();
		AppDriver.settle();
		final ListView list = ((BottomSheetLayout) transfer.findViewById(R.id.fragment_transfer_activity)).getSheetView()
				.findViewById(R.id.list);
		final StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
		{
			// Row texts are appended without a separator, which is enough for the contains checks
			// that callers make.
			text.append(AppDriver.texts(list.getAdapter().getView(i, null, list)));
		}
		return text.toString();
	}

	@Test
	public void validationRejectsSameAccountSmallAmountAndOverdraft()
	{
		pick(R.id.tr_from_row, "Everyday Checking");
		pick(R.id.tr_to_row, "Everyday Checking");
		enterAmount("10.00");
		// Choosing the same account on both sides is refused before any request is sent.
		assertAlertText(transfer.getString(R.string.Select_dif_account));

		pick(R.id.tr_to_row, "Rainy day");
		enterAmount("0.00");
		// 0.00 is below the minimum, and the alert quotes the minimum of $0.01.
		assertAlertText("$0.01");

		enterAmount("5000.00");
		// 5000.00 is refused with the insufficient amount message.
		assertAlertText(transfer.getString(R.string.dialog_insufficient_amount));
	}

	private static void assertAlertText(String part)
	{
		final AlertDialog alert = latestAlert();
		final String text = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.contains(part));
		alert.dismiss();
		// Dismissing the dialog and resetting the shadow's record make the next latestAlert find
		// only a newly raised dialog.
		ShadowAlertDialog.reset();
	}
}
