package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.activities.LoginActivity;
import com.banking.activities.PushNotificationActivity;
import com.banking.activities.SettingsActivity;
import com.ifs.banking.fiid3958.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's alerts, on the stand-in gateway: a threshold typed in the editor is saved, an emptied
 * one removed, and both show so when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest
{
	@Rule
	public final AppDriver driver = new AppDriver();

	@Before
	public void start()
	{
		driver.startServer().launch(LoginActivity.class);
	}

	/** This test's screens stop listening for the editor's events, which the next test's post. */
	@After
	public void leave()
	{
		driver.leaveApp();
	}

	private static ViewGroup loadedList(PushNotificationActivity alerts)
	{
		final ViewGroup list = alerts.findViewById(R.id.push_subscription_list);
		AppDriver.until(() -> list.getChildCount() == 3);
		return list;
	}

	/** Taps the alert, types the threshold and presses done. */
	private static void edit(PushNotificationActivity alerts, ViewGroup list, int row, String threshold)
	{
		list.getChildAt(row).performClick();
		AppDriver.settle();
		final EditText editor = alerts.findViewById(R.id.condition_editor);
		editor.setText(threshold);
		editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
		AppDriver.settle();
	}

	private SettingsActivity openSettings()
	{
		driver.typeLogin("demo", "demo123");
		driver.show(new Intent(driver.follow(AccountDetailActivity.class), SettingsActivity.class));
		final SettingsActivity settings = (SettingsActivity) driver.current();
		settings.findViewById(R.id.settings_notifications).performClick();
		return settings;
	}

	@Test
	public void thresholdSavedShowsAfterReopening()
	{
		final SettingsActivity settings = openSettings();
		final PushNotificationActivity alerts = driver.follow(PushNotificationActivity.class);
		final ViewGroup list = loadedList(alerts);
		assertEquals("Low balance\nBalance below $100.00\nLarge withdrawal\nOff\nLarge deposit\nOff\n", AppDriver.texts(list));

		edit(alerts, list, 1, "2500");
		AppDriver.until(() -> AppDriver.texts(list).contains("Withdrawal over $2500"));
		edit(alerts, list, 0, "");
		AppDriver.until(() -> AppDriver.texts(list).startsWith("Low balance\nOff"));

		alerts.finish();
		driver.back(settings);
		settings.findViewById(R.id.settings_notifications).performClick();
		final PushNotificationActivity reopened = driver.follow(PushNotificationActivity.class);
		final ViewGroup shown = loadedList(reopened);
		assertEquals("Low balance\nOff\nLarge withdrawal\nWithdrawal over $2500\nLarge deposit\nOff\n", AppDriver.texts(shown));

		// the editor opens on a saved alert with its threshold and labels
		shown.getChildAt(1).performClick();
		AppDriver.settle();
		assertEquals("2500", ((TextView) reopened.findViewById(R.id.condition_editor)).getText().toString());
		assertTrue(AppDriver.texts(reopened.findViewById(R.id.fragment_push_condition_editor)).startsWith("Large withdrawal\nWithdrawal over $"));
	}

	@Test
	public void valueKeptOverAPauseIsNotOfferedForTheNextAlert()
	{
		openSettings();
		final PushNotificationActivity alerts = driver.follow(PushNotificationActivity.class);
		final ViewGroup list = loadedList(alerts);
		final EditText editor = alerts.findViewById(R.id.condition_editor);
		list.getChildAt(1).performClick();
		AppDriver.settle();
		editor.setText("2500");
		driver.pauseAndResume();
		list.getChildAt(1).performClick();
		AppDriver.settle();
		assertEquals("2500", editor.getText().toString());

		// tapping the next alert saves the kept value; the next alert's editor opens on its own value
		list.getChildAt(2).performClick();
		AppDriver.settle();
		assertEquals("", editor.getText().toString());
	}
}
