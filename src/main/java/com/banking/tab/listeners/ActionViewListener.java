package com.banking.tab.listeners;

/**
 * A fragment that handles the header's action views; the activity's action views call it with
 * the id of the view (or of the part of it) that was tapped.
 */
public interface ActionViewListener
{
	boolean onActionViewClicked(int id);

	boolean onLayoutActionClicked(int id);

	void onActionViewDismissed(int id);
}
