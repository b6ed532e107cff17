package com.banking.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Touch listener of a list that turns a horizontal swipe on a row into a call of its
 * SelectableViewListener: a swipe left selects the row, a swipe right deselects it. Taps and vertical
 * scrolls are left to the list, so item clicks still arrive.
 */
public class ListTouchListener implements View.OnTouchListener
{
	private final ListView list;

	private final SelectableViewListener listener;

	/** Distance a finger must move before the move counts as a swipe or a scroll. */
	private final int touchSlop;

	private float downX;

	private float downY;

	/** The row under the finger at ACTION_DOWN, or null. */
	private View row;

	/** True once this gesture was taken as a swipe; the rest of the gesture is consumed. */
	private boolean swiping;

	/** True once this gesture was found not to be a swipe; the rest of it goes to the list. */
	private boolean ignoring;

	public ListTouchListener(ListView list, SelectableViewListener listener)
	{
		this.list = list;
		this.listener = listener;
		this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		boolean handled = false;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				swiping = false;
				ignoring = false;
				row = findRow((int) downX, (int) downY);
				// Only rows the listener calls swipeable can be swiped.
				if (row == null || !listener.isRecipientSelected(row))
				{
					row = null;
					ignoring = true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (swiping)
				{
					handled = true;
				}
				else if (!ignoring)
				{
					handled = checkSwipe(event);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				handled = swiping;
				swiping = false;
				ignoring = false;
				row = null;
				break;

			default:
				handled = swiping;
				break;
		}
		return handled;
	}

	/**
	 * Takes the move as a swipe once it goes further sideways than the touch slop and than it goes up
	 * or down, and then tells the listener. A move that goes up or down first is left to the list.
	 *
	 * @return true when the move started a swipe
	 */
	private boolean checkSwipe(MotionEvent event)
	{
		final float dx = event.getX() - downX;
		final float dy = event.getY() - downY;
		if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx))
		{
			ignoring = true;
			return false;
		}
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy))
		{
			return false;
		}

		swiping = true;
		list.requestDisallowInterceptTouchEvent(true);
		// The list is told the gesture is over, so the row loses its pressed state and no item
		// click follows.
		final MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		list.onTouchEvent(cancel);
		cancel.recycle();

		if (dx < 0)
		{
			listener.selectRecipient(row);
		}
		else
		{
			listener.deselectRecipient(row);
		}
		return true;
	}

	/**
	 * @return the row view at the point, in list coordinates, or null when there is none
	 */
	private View findRow(int x, int y)
	{
		final int position = list.pointToPosition(x, y);
		if (position == AdapterView.INVALID_POSITION)
		{
			return null;
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
