package com.banking.utils;

import com.di.mobilesdk.location.LocationSupport;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class for keeping track of the different Nav Bar items.
 */
public class NavBarItems {

	/**
	 * Placeholder used to pad lists to a multiple of three; its sortOrder is -1.
	 */
	public static final NavItem emptyItem = new NavItem(R.drawable.icon_no_item, R.drawable.icon_no_item,
			R.string.noitem, -1);

	private static final NavItem accountsItem = new NavItem(R.drawable.icon_accounts, R.drawable.icon_accounts,
			R.string.NavBarTitle_Accounts, 1);
	private static final NavItem transfersItem = new NavItem(R.drawable.icon_transfers, R.drawable.icon_transfers,
			R.string.NavBarTitle_Transfers, 2);
	private static final NavItem billPayItem = new NavItem(R.drawable.icon_billpay, R.drawable.icon_bills, 
					R.string.NavBarTitle_PayBills, 3);
	private static final NavItem depositItem = new NavItem(R.drawable.icon_check_dp, R.drawable.icon_check_dp,
			R.string.NavBarTitle_deposit, 4);
	private static final NavItem p2pItem = new NavItem(R.drawable.icon_p2p, R.drawable.icon_p2p,
			R.string.NavBarTitle_P2P, 5);
	private static final NavItem offersItem = new NavItem(R.drawable.icon_pr, R.drawable.icon_pr,
			R.string.NavBarTitle_Offers, 6);
	private static final NavItem locatorItem = new NavItem(R.drawable.icon_location, R.drawable.icon_location,
			R.string.NavBarTitle_Locator, 7);
	private static final NavItem contactUsItem = new NavItem(R.drawable.icon_more, R.drawable.icon_more, 
			R.string.NavBarTitle_ContactUs, 8);
	private static final NavItem websiteItem = new NavItem(R.drawable.icon_web, R.drawable.icon_web,
			R.string.NavBarTitle_Website, 9);
	/**
	 * logonItem is never added to allItems, so rebuildItems never includes it.
	 */
	private static final NavItem logonItem = new NavItem(R.drawable.icon_log, R.drawable.icon_log,
			R.string.NavBarTitle_Logon, 10);	

	private static int itemCount;
	private static List<NavItem> displayItems;
	private static List<NavItem> gridItems; 
	private static List<NavItem> tertiaryItems;
	private static List<NavItem> quaternaryItems;
	private static List<NavItem> allItems = new ArrayList<NavItem>();

	static {
		// Insertion order does not matter; rebuildItems sorts by sortOrder.
		allItems.add(accountsItem);
		allItems.add(transfersItem);
		allItems.add(billPayItem);
		allItems.add(depositItem);
		allItems.add(p2pItem);
		allItems.add(offersItem);
		allItems.add(locatorItem);
		allItems.add(contactUsItem);
		allItems.add(websiteItem);
	}

	/**
	 * Re-build the Nav Item list based on config values that determine 
	 * which items should be displayed vs. hidden.
	 */
	public static void rebuildItems() {

		// We must exclude the following at runtime according to config values
		boolean isBillPayEnabled = AppUtils.getBoolean(R.bool.bill_pay_enabled);
		// This flag decides whether the website item is shown.
		boolean isProductReviewEnabled = AppUtils.getBoolean(R.bool.default_website_enabled);
		boolean isDepositEnabled = AppUtils.getBoolean(R.bool.deposit_enabled);
		boolean isP2PEnabled = AppUtils.isP2PEnabled();
		boolean isOffersEnabled = AppUtils.isPREnabled();

		// Works on a copy so that removals leave allItems intact for later rebuilds.
		List<NavItem> structure = new ArrayList<NavItem>(allItems);
		
		// The locator item depends on platform location support rather than on a config flag.
		if (!LocationSupport.isAvailable())
			structure.remove(locatorItem);

		if (!isBillPayEnabled) {
			structure.remove(billPayItem);
		}

		if (!isProductReviewEnabled) {
			structure.remove(websiteItem);
		}

		if (!isOffersEnabled) {
			structure.remove(offersItem);
		}

		if (!isDepositEnabled) {
			structure.remove(depositItem);
		}

		if (!isP2PEnabled) {
			structure.remove(p2pItem);
		}

		// Sorts by sortOrder. NavItem.compareTo never returns 0, so each item needs a distinct
		// sortOrder.
		Collections.sort(structure);
		
		// itemCount excludes filler items; getPageCount uses it.
		itemCount = structure.size();
		buildDisplayItems(structure);
		// The grid and display lists get the same items and the same padding.
		buildGridItems(structure.toArray());
	}

	private static void buildGridItems(Object[] items) {
		gridItems = new ArrayList<NavItem>();
		int i;

		for(i = 0 ; i < items.length ; i++) 
		{
			gridItems.add((NavItem)items[i]);
		}
		// Pads to a multiple of three: 7 items get 2 empties, making 9; 9 items get none.
		i =  items.length % 3 != 0 ? 3 - items.length % 3: 0;
		
		// Fill in empty items to completely populate the grid
		for (int j = 0; j < i ; j ++) {
			gridItems.add(emptyItem);
		}
	}

	private static void buildDisplayItems(List<NavItem> structure) {
		displayItems = new ArrayList<NavItem>();
		// Calculate how many spots would be needed to completely fill our grid.

 		int filler = structure.size() % 3 != 0 ? 3 - structure.size() % 3 : 0;
		int i;

		// Start constructing the grid items
		for (i = 0; i < structure.size(); i++) 
		{
			displayItems.add(structure.get(i));
		}

		System.err.println("!@# filler count = " + filler+ " -- -" + structure.size());
		// Fill in empty items to completely populate the grid
		for (i = 0; i < filler; i++) {
			displayItems.add(emptyItem);
		}
	}

	/**
	 * Get the display items, building them on first use.
	 */
	public static List<NavItem> getDisplayItems() {
		// Built lazily. Call rebuildItems directly to pick up changed config values.
		if (displayItems == null) {
			rebuildItems();
		}
		
		return displayItems;
	}

	/**
	 * Get the grid items, building them on first use.
	 */
	public static List<NavItem> getGridItems() {
		if (gridItems == null) {
			rebuildItems();
		}
		return gridItems;
	}

	/**
	 * No method here assigns tertiaryItems or quaternaryItems, so these getters return null.
	 */
	public static List<NavItem> getTertiaryItems() {
		return tertiaryItems;
	}

	public static List<NavItem> getQuaternaryItems() {
		return quaternaryItems;
	}

	/**
	 * @return The number of pages needed to display items, three to a page.
	 */
	public static int getPageCount() {
		// itemCount / 3 is integer division, so ceil has no effect, and the conditional adds the
		// extra page. For example, 7 items give 2 + 1 = 3 pages.
		return (int) (Math.ceil(itemCount / 3) + (itemCount % 3 > 0 ? 1 : 0));
	}
}
