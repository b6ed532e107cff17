package com.banking.components;

import android.view.View;

/**
 * Told by ListTouchListener about swipes on the rows of a list: whether a row can be swiped, and
 * that a row was swiped to show or to hide its remove button.
 */
public interface SelectableViewListener
{
	/**
	 * @return true when the row is one that can be swiped (a recipient row)
	 */
	boolean isRecipientSelected(View view);

	/**
	 * The row was swiped left: highlight it and show its remove button.
	 */
	void selectRecipient(View view);

	/**
	 * The row was swiped right: clear its highlight and hide its remove button.
	 */
	void deselectRecipient(View view);
}
