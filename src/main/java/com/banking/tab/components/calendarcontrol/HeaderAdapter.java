/*
 * Supplies one bold, centred label per given weekday name to the calendar grid, reusing cells,
 * with every row disabled so the header never reacts to taps.
 */
package com.banking.tab.components.calendarcontrol;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

/**
 * The weekday names above the calendar control's day cells; they cannot be tapped.
 */
public class HeaderAdapter extends BaseAdapter
{
	private final Context context;
	private final String[] names;

	public HeaderAdapter(Context context, String[] names)
	{
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount()
	{
		return names.length;
	}

	@Override
	public Object getItem(int position)
	{
		return names[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * This and isEnabled return false, so the list shows no pressed or selected state and sends no
	 * item clicks for the names.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView cell;
		if (convertView instanceof TextView)
		{
			cell = (TextView) convertView;
		}
		else
		{
			// Gravity, bold type and colour are set only on a new cell; a reused cell already has
			// them and only gets new text.
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTypeface(null, Typeface.BOLD);
			cell.setTextColor(context.getResources().getColor(R.color.calendar_header_text));
		}
		cell.setText(names[position]);
		return cell;
	}
}
