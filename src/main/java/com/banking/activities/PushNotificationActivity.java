package com.banking.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;

import com.banking.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.activities.fragment.PushNotificationSettingsFragment;
import com.banking.controller.IFSActivityController;
import com.banking.notifications.events.ErrorEvent;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * The user's alerts: their list and the editor of a threshold. Its handler takes the device's
 * notification status, shown as a line when the device does not show this app's notifications,
 * and the errors of the list's calls, shown as an alert whose closing the list is told of.
 */
public class PushNotificationActivity extends IFSActivityController
{
	private final PushNotificationHandler handler = new PushNotificationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.push_notification_activity, new int[]{R.id.fragment_push_settings, R.id.fragment_push_condition_editor});
		headerConfig.setTitle(R.string.notifications_title);
		((PushNotificationConditionEditorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_push_condition_editor)).active = true;
	}

	/** The user may have turned the app's notifications on or off in the device settings meanwhile. */
	@Override
	protected void onResume()
	{
		super.onResume();
		handler.obtainMessage(1, NotificationManagerCompat.from(this).areNotificationsEnabled() ? 1 : 0, 0).sendToTarget();
	}

	/** 1: the device shows this app's notifications; otherwise the alerts would not show. */
	static void onNotificationStatus(PushNotificationActivity activity, int status)
	{
		activity.findViewById(R.id.push_notification_status).setVisibility(status == 1 ? View.GONE : View.VISIBLE);
	}

	public void reportError(ErrorEvent event)
	{
		final Message msg = handler.obtainMessage(2);
		msg.getData().putSerializable("ERROR_EVENT", event);
		msg.sendToTarget();
	}

	/** The app's text for the gateway's error code (SYSTEM_ERROR plus the code), else the kind's. */
	void onNotificationErrorEvent(ErrorEvent event)
	{
		final int id = getResources().getIdentifier("SYSTEM_ERROR" + event.code, "string", getPackageName());
		new AlertDialog.Builder(DeviceUtils.getDialogContext(this)).setTitle(R.string.AlertTitle_Sorry)
				.setMessage(id == 0 ? event.errorCode.messageId : id).setPositiveButton(R.string.AlertButton_OK, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						((PushNotificationSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_push_settings))
								.onErrorDismissed();
					}
				}).show();
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.settingsItem;
	}
}
