package com.banking.tab.components.calendarcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * The day cells of the calendar control, one per CalendarDate, coloured by state: blocked days
 * greyed on grey, other-month days faint, selectable days dark, the chosen start and end on the
 * FI colour and the days between lightly tinted. Today is bold. Each cell carries its CalendarDate
 * as tag and sends taps to clickListener.
 */
public class DayAdapter extends BaseAdapter
{
	private static final int CELL_HEIGHT_DP = 40;

	public View.OnClickListener clickListener;

	private final Context context;
	private final List<CalendarDate> days;

	public DayAdapter(Context context, List<CalendarDate> days)
	{
		this.context = context;
		this.days = days;
	}

	@Override
	public int getCount()
	{
		return days.size();
	}

	@Override
	public Object getItem(int position)
	{
		return days.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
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
			cell = new TextView(context);
			final int height = (int) (CELL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			cell.setGravity(Gravity.CENTER);
		}
		final CalendarDate date = days.get(position);
		cell.setText(String.valueOf(date.day));
		cell.setTypeface(null, date.isToday ? Typeface.BOLD : Typeface.NORMAL);

		final Resources res = context.getResources();
		int text;
		int background;
		switch (date.state)
		{
			case 0:
				text = R.color.calendar_day_blocked_text;
				background = R.color.calendar_day_blocked_background;
				break;
			case 2:
				text = R.color.calendar_day_other_month_text;
				background = R.color.calendar_day_background;
				break;
			case 4:
			case 6:
				text = R.color.calendar_day_selected_text;
				background = R.color.calendar_day_selected_background;
				break;
			case 5:
				text = R.color.calendar_day_text;
				background = R.color.calendar_day_range_background;
				break;
			default:
				text = R.color.calendar_day_text;
				background = R.color.calendar_day_background;
				break;
		}
		cell.setTextColor(res.getColor(text));
		cell.setBackgroundColor(res.getColor(background));

		cell.setTag(date);
		cell.setOnClickListener(clickListener);
		return cell;
	}
}
