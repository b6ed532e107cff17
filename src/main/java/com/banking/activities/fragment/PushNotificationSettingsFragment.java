package com.banking.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.PushNotificationActivity;
import com.banking.controller.BaseFragment;
import com.banking.events.CloseSubscriptionConditionEditorEvent;
import com.banking.events.EditSubscriptionConditionEvent;
import com.banking.events.SubscriptionRemoveEvent;
import com.banking.events.SubscriptionSaveEvent;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.NotificationSubscriptionsDataContainer;
import com.banking.model.request.beans.NotificationSubscriptionInfoObj;
import com.banking.notifications.NotificationLabels;
import com.banking.notifications.SubscriptionLink;
import com.banking.notifications.errors.ErrorCode;
import com.banking.notifications.events.ErrorEvent;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Subscribe;

/**
 * The user's alerts: each alert the bank offers, with the user's threshold or Off. A tap opens the
 * condition editor on the alert; what the editor saves or removes goes to the gateway, whose reply
 * is the new list. The fragment's events pass through its FragmentMessageHandler, so none reaches
 * it once it is gone; a failed call goes to the host as an ErrorEvent.
 */
public class PushNotificationSettingsFragment extends BaseFragment
{
	/** How long a call may go without a reply before it counts as failed for want of a network. */
	private static final long REQUEST_TIMEOUT_MILLIS = 30000;

	/** 1 until the list has shown: closing the error of a failed load then closes the screen. */
	int launchMode = 1;

	private final FragmentMessageHandler handler = new FragmentMessageHandler();

	/** The status of the last reply: 2002 success, 2007 no network, 2008 the gateway's error, … */
	private int status;

	private ViewGroup list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.push_notification_settings_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		setViewState(0);
		list = (ViewGroup) findView(R.id.push_subscription_list);
		handler.owner = this;
		loadSubscriptions();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppUtils.getBus().register(this);
	}

	@Override
	public void onPause()
	{
		AppUtils.getBus().unregister(this);
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		handler.owner = null;
		super.onDestroy();
	}

	/** Back saves or removes what the editor holds before the screen closes. */
	@Override
	public boolean onBackPressed()
	{
		AppUtils.getBus().post(new CloseSubscriptionConditionEditorEvent());
		return false;
	}

	void loadSubscriptions()
	{
		send(new NotificationSubscriptionInfoObj(NotificationSubscriptionInfoObj.LIST));
	}

	/** Shows the alerts of the last reply. */
	void showSubscriptions()
	{
		final NotificationSubscriptionsDataContainer reply = (NotificationSubscriptionsDataContainer) AppSession.getInstance()
				.getDataContainer(NotificationSubscriptionsDataContainer.class.getName());
		list.removeAllViews();
		if (reply == null || reply.getList() == null)
		{
			return;
		}
		launchMode = 0;
		for (final SubscriptionLink link : reply.getList())
		{
			final View row = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, list, false);
			((TextView) row.findViewById(android.R.id.text1)).setText(NotificationLabels.getEventTypeText(link.eventType, getActivity()));
			((TextView) row.findViewById(android.R.id.text2)).setText(link.condition.getValue().length() == 0 ? getString(R.string.notifications_off)
					: NotificationLabels.getConditionLabel(link.eventType, getActivity()) + link.condition.getValue());
			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// the editor first saves or removes the alert it holds; the message comes after that
					AppUtils.getBus().post(new CloseSubscriptionConditionEditorEvent());
					post(10, link);
				}
			});
			list.addView(row);
		}
	}

	void editSubscription(SubscriptionLink link)
	{
		AppUtils.getBus().post(new EditSubscriptionConditionEvent(link));
	}

	/** The editor posts from within its focus and key callbacks; the call goes out once they are done. */
	@Subscribe
	public void onSubscriptionSave(SubscriptionSaveEvent event)
	{
		post(11, event.subscription);
	}

	@Subscribe
	public void onSubscriptionRemove(SubscriptionRemoveEvent event)
	{
		final Message msg = handler.obtainMessage(12);
		msg.getData().putString("SUBSCRIPTION_ID", event.subscription.subscriptionId);
		handler.sendMessage(msg);
	}

	private void post(int what, SubscriptionLink link)
	{
		final Message msg = handler.obtainMessage(what);
		msg.getData().putParcelable("LINK", link);
		handler.sendMessage(msg);
	}

	void saveSubscription(SubscriptionLink link)
	{
		final NotificationSubscriptionInfoObj info = new NotificationSubscriptionInfoObj(NotificationSubscriptionInfoObj.SAVE);
		info.setThreshold(link.eventType, link.condition.getValue());
		send(info);
	}

	/** Ends a subscription; an alert the user had not subscribed to has none to end. */
	void removeSubscription(String subscriptionId)
	{
		if (subscriptionId != null)
		{
			final NotificationSubscriptionInfoObj info = new NotificationSubscriptionInfoObj(NotificationSubscriptionInfoObj.REMOVE);
			info.setSubscriptionId(subscriptionId);
			send(info);
		}
	}

	private void send(NotificationSubscriptionInfoObj info)
	{
		info.setFIID(AppUtils.getString(R.string.fiid));
		info.setFICustomerId(AppSession.getInstance().vaultKey);
		handler.sendMessageDelayed(handler.obtainMessage(98, handler.requestToken.incrementAndGet(), 0), REQUEST_TIMEOUT_MILLIS);
		sendRequest(info, true);
	}

	/** A reply: the timeout of the call is stale; success shows the list, a failure is reported. */
	@Override
	public void onMessage(Message msg)
	{
		handler.requestToken.incrementAndGet();
		status = msg.arg1;
		handler.sendEmptyMessage(msg.arg1 == 2002 ? 2 : 9);
	}

	void onRequestTimeout()
	{
		status = 2007;
		reportError();
	}

	/** Tells the host why the last call failed, with the gateway's error code when it gave one. */
	void reportError()
	{
		dismissProgress();
		final ErrorDataContainer error = status == 2008 ? AppSession.getInstance().getErrorContainer(AppSession.getInstance().currentRequestType) : null;
		final String code = error == null || error.getErrorCode() == null ? "" : error.getErrorCode().trim();
		((PushNotificationActivity) getActivity()).reportError(new ErrorEvent(code.matches("\\d+") ? Integer.parseInt(code) : -1,
				status == 2007 ? ErrorCode.NETWORK_ERROR : status == 2016 ? ErrorCode.SERVICE_UNAVAILABLE : ErrorCode.UNKNOWN_ERROR));
	}

	/** The user closed the error: the list is loaded again, or the screen closes if none ever showed. */
	public void onErrorDismissed()
	{
		handler.sendEmptyMessage(99);
	}
}
