/*
 * Holds one immutable menu entry. Each public constructor fills the fields its kind of item uses
 * and passes through the private constructor, which leaves the rest at 0 or null. getText prefers
 * a localized label over the plain one.
 */
package com.banking.utils;

import android.graphics.drawable.Drawable;

import com.banking.model.JSON.LocalizationLabel;

/**
 * One entry of the navigation menu: a standard screen, or a configured SSO or public link.
 */
public final class NavigationItem
{
	public final String id;
	public final NavigationSection section;
	public final String label;
	public final int textRes;
	public final Drawable icon;
	/**
	 * 0 for items built by a constructor that takes no count.
	 */
	public final int unreadCount;
	public final String type;
	public final String url;
	public final LocalizationLabel localizedLabel;

	/**
	 * An item with a text resource; it has no count, url or localized label.
	 */
	public NavigationItem(String id, NavigationSection section, String text, int textRes, Drawable icon, String type)
	{
		this(id, section, text, textRes, icon, 0, type, null, null);
	}

	/**
	 * An item that carries an unread count; textRes is left at 0.
	 */
	public NavigationItem(String id, NavigationSection section, String text, Drawable icon, int unreadCount, String type)
	{
		this(id, section, text, 0, icon, unreadCount, type, null, null);
	}

	/**
	 * A link item: carries its url and an optional localized label, which getText then shows
	 * instead of label.
	 */
	public NavigationItem(String id, NavigationSection section, String label, Drawable icon, String type, String url,
			LocalizationLabel localizedLabel)
	{
		this(id, section, label, 0, icon, 0, type, url, localizedLabel);
	}

	private NavigationItem(String id, NavigationSection section, String label, int textRes, Drawable icon,
			int unreadCount, String type, String url, LocalizationLabel localizedLabel)
	{
		this.id = id;
		this.section = section;
		this.label = label;
		this.textRes = textRes;
		this.icon = icon;
		this.unreadCount = unreadCount;
		this.type = type;
		this.url = url;
		this.localizedLabel = localizedLabel;
	}

	/**
	 * The text the menu shows: the localized label when the configuration gives one.
	 */
	public String getText()
	{
		return localizedLabel == null ? label : localizedLabel.getString();
	}
}
