package com.banking.utils;

/**
 * Model class for Nav Item objects.
 */
public final class NavItem implements Comparable {

	public int iconResId;
	public int selectedIconResId;
	public int titleResId;
	public int sortOrder;

	@Override
	public final int compareTo(Object o) {
		// Never returns 0: equal sortOrders compare as 1 in both directions. Passing a non-NavItem
		// throws ClassCastException.
		NavItem ob = (NavItem) o;
		return sortOrder < ob.sortOrder ? -1 : 1;
	}

	/**
	 * Constructor for Nav Items.
	 * @param iconResId The resource ID for the icon of the Nav Item.
	 * @param selectedIconResId The resource ID for the icon of the Nav Item when it's selected.
	 * @param titleResId The resource ID for the title of the Nav Item.
	 * @param sortOrder The sort order of this item.
	 */
	public NavItem(int iconResId, int selectedIconResId, int titleResId, int sortOrder) {
		this.iconResId = iconResId;
		this.selectedIconResId = selectedIconResId;
		this.titleResId = titleResId;
		this.sortOrder = sortOrder;
	}

	/**
	 * Constructor for Nav Items (convenience method).
	 * @param iconResId The resource ID for the icon of the Nav Item, used for both states.
	 * @param titleResId The resource ID for the title of the Nav Item.
	 * @param sortOrder The sort order of this item.
	 */
	public NavItem(int iconResId, int titleResId, int sortOrder) {
		// The same icon serves both normal and selected states.
		this.iconResId = iconResId;
		this.selectedIconResId = iconResId;
		this.titleResId = titleResId;
		this.sortOrder = sortOrder;
	}
}
