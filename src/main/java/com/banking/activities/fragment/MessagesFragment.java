/*
 * Shows the user's messages in a list that is the whole layout. A message request is sent whenever
 * the view is created. handleNextStep reads the reply from the session and turns each message into
 * one text row of date, title and description. When there are no messages, a single placeholder
 * row is shown instead.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.adapters.MessageListAdapter;
import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.MessagesDataContainer;
import com.banking.model.datacontainer.common.BaseAlertClass;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.MessageDispatcher;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages, loaded when the screen opens: the new features, then the notifications,
 * newest first; a row shows the label ("New", "Today" or the day), the title and the text.
 */
public class MessagesFragment extends BaseFragment
{
	private ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout's root is itself the ListView, so the inflated view is cast directly and used
		// as rootView.
		list = (ListView) inflater.inflate(R.layout.messages_fragment, container, false);
		rootView = list;
		// Sent on every onCreateView, so recreating the view loads the messages again.
		sendRequest(new BaseInfoObj(MessageDispatcher.REQ_MESSAGES), true);
		return rootView;
	}

	@Override
	public void handleNextStep()
	{
		final MessagesDataContainer reply = (MessagesDataContainer) AppSession.getInstance()
				.getDataContainer(MessagesDataContainer.class.getName());
		final List<String> rows = new ArrayList<String>();
		for (BaseAlertClass message : reply.getMessages())
		{
			// Joins three lines with "\n", e.g. a date D, title T and text X give "D\nT\nX" as one
			// row.
			rows.add(message.getNotificationDate() + "\n" + message.getTitle() + "\n" + message.getDescription());
		}
		if (rows.isEmpty())
		{
			// An empty reply still gets one row, the messages_empty text, so the list is not left
			// blank.
			rows.add(getString(R.string.messages_empty));
		}
		list.setAdapter(new MessageListAdapter(getContext(), rows));
	}
}
