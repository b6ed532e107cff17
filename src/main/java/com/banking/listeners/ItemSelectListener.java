package com.banking.listeners;

/**
 * Told the position of the row picked in a spinner's list.
 */
public interface ItemSelectListener
{
	void onItemSelected(int position);
}
