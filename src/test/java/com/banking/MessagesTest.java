/*
 * A Robolectric test logs in through AppDriver and waits for the options menu to show the unread
 * count in the Messages title. It then opens the messages screen from that item and compares the
 * rendered list as one string. menuTitles rebuilds the titles from the menu on each call, so the
 * wait sees the title change once the count arrives.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.MessagesActivity;
import com.ifs.banking.fiid3958.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The user's messages on the stand-in gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	/** The titles of the screen's menu, one per line. */
	private static String menuTitles(AccountDetailActivity screen)
	{
		final Menu menu = shadowOf(screen).getOptionsMenu();
		final StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.size(); i++)
		{
			titles.append(menu.getItem(i).getTitle()).append('\n');
		}
		return titles.toString();
	}

	@Test
	public void menuItemCountsTheUnreadAndOpensTheList()
	{
		driver.startServer().launch(LoginActivity.class);
		final AccountDetailActivity accounts = driver.login("demo", "demo123");
		// The title is matched with its trailing newline, so a count such as (20) cannot pass for
		// (2).
		AppDriver.until(() -> menuTitles(accounts).contains("Messages (2)\n"));
		// this bank has rewards turned off
		assertFalse(menuTitles(accounts).contains("Rewards"));

		driver.tapMenu("Messages (2)");
		final MessagesActivity messages = driver.follow(MessagesActivity.class);
		final ListView list = messages.findViewById(R.id.fragment_messages_activity);
		AppDriver.until(() -> list.getChildCount() == 3);
		// The third message's date label is built from now minus three days of 86,400,000 ms each.
		// It uses the list's pattern of month, day and weekday.
		final String threeDaysAgo = new SimpleDateFormat("MMM dd EEE").format(new Date(System.currentTimeMillis() - 3 * 86400000L));
		assertEquals("New\nPay people\nSend money to anyone by email or phone number.\n"
				+ "Today\nDeposit received\nYour mobile deposit of $120.00 was accepted.\n"
				+ threeDaysAgo + "\nStatement ready\nYour monthly statement is ready to view.\n", AppDriver.texts(list));
	}
}
