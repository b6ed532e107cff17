// Stand-in for the bottom sheet library com.flipboard:bottomsheet-core, which is not served to this
// build: a small replacement written from its callers (TransferFragment and its sheet listeners).
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout whose first child is the screen content and over which one sheet view at a time can be
 * shown, anchored to the bottom edge. A shown sheet is always fully expanded; its height is capped by
 * the peek translation when one is set.
 */
public class BottomSheetLayout extends FrameLayout
{
	/** Where the sheet is. Only HIDDEN and EXPANDED are used by this stand-in. */
	public enum State
	{
		HIDDEN, PREPARING, PEEKED, EXPANDED
	}

	/** The sheet shown, or null. */
	private View sheetView;

	/** Highest the sheet may be, in pixels; 0 means no cap beyond the layout itself. */
	private float peekSheetTranslation;

	public BottomSheetLayout(Context context)
	{
		super(context);
	}

	public BottomSheetLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Shows the sheet at the bottom, over the content, replacing a sheet already shown.
	 */
	public void showWithSheetView(View sheet)
	{
		if (sheetView != null)
		{
			removeView(sheetView);
			sheetView = null;
		}
		if (sheet == null)
		{
			return;
		}
		if (sheet.getParent() instanceof ViewGroup)
		{
			((ViewGroup) sheet.getParent()).removeView(sheet);
		}
		sheetView = sheet;
		addView(sheet, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
	}

	/**
	 * Removes the sheet shown, if any.
	 */
	public void dismissSheet()
	{
		if (sheetView != null)
		{
			removeView(sheetView);
			sheetView = null;
		}
	}

	public boolean isSheetShowing()
	{
		return sheetView != null;
	}

	/**
	 * @return the sheet shown, or null when none is
	 */
	public View getSheetView()
	{
		return sheetView;
	}

	/**
	 * @return HIDDEN when no sheet is shown, EXPANDED otherwise
	 */
	public State getState()
	{
		return sheetView == null ? State.HIDDEN : State.EXPANDED;
	}

	/**
	 * Sets the highest the sheet may be, in pixels.
	 */
	public void setPeekSheetTranslation(float peekSheetTranslation)
	{
		if (this.peekSheetTranslation != peekSheetTranslation)
		{
			this.peekSheetTranslation = peekSheetTranslation;
			if (sheetView != null)
			{
				requestLayout();
			}
		}
	}

	/**
	 * @return the height of this layout, the highest a sheet can be
	 */
	public float getMaxSheetTranslation()
	{
		return getHeight();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed)
	{
		int heightSpec = parentHeightMeasureSpec;
		if (child == sheetView && peekSheetTranslation > 0)
		{
			// The sheet wraps its content but is never higher than the peek translation.
			final int cap = (int) peekSheetTranslation;
			final int mode = MeasureSpec.getMode(parentHeightMeasureSpec);
			final int size = MeasureSpec.getSize(parentHeightMeasureSpec);
			if (mode == MeasureSpec.UNSPECIFIED || size > cap)
			{
				heightSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, heightSpec, heightUsed);
	}
}
