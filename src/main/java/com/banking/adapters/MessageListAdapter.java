package com.banking.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * A list of plain messages: one in place of items, such as "No History", or the user's messages;
 * the rows can't be picked.
 */
public final class MessageListAdapter extends ArrayAdapter<String>
{
	public MessageListAdapter(Context context, List<String> messages)
	{
		super(context, android.R.layout.simple_list_item_1, messages);
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}
}
