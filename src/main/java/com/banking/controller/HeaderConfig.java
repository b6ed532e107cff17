package com.banking.controller;

import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The screen header: title, back button, custom view and the items of the header menu.
 */
public final class HeaderConfig
{
	public final ActionBar actionBar;
	/** Layout of the header's menu view, if the screen has one. */
	public int menuLayoutId;
	boolean navigationVisible = true;
	boolean menuVisible = true;
	Menu menu;

	HeaderConfig(ActionBar actionBar)
	{
		this.actionBar = actionBar;
	}

	public void setTitle(int titleId)
	{
		actionBar.setTitle(titleId);
	}

	/** The screen shows no navigation menu. */
	public void hideNavigation()
	{
		navigationVisible = false;
	}

	/** The screen shows no header menu at all. */
	public void hideMenu()
	{
		menuVisible = false;
	}

	public void setBackButtonVisible(boolean visible)
	{
		actionBar.setDisplayHomeAsUpEnabled(visible);
	}

	public void setCustomViewLayout(int layoutId)
	{
		actionBar.setCustomView(layoutId);
		actionBar.setDisplayShowCustomEnabled(true);
	}

	public void setItemEnabled(int itemId, boolean enabled)
	{
		final MenuItem item = menu == null ? null : menu.findItem(itemId);
		if (item != null)
		{
			item.setEnabled(enabled);
		}
	}

	public void setItemVisible(int itemId, boolean visible)
	{
		final MenuItem item = menu == null ? null : menu.findItem(itemId);
		if (item != null)
		{
			item.setVisible(visible);
		}
	}
}
