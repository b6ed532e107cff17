/*
 * Hosts fragment_mfainfowebview in its own layout, with no navigation item. The home button
 * triggers navigateBack before the base class handles the same item.
 */
package com.banking.activities;

import android.os.Bundle;

import com.banking.controller.IFSActivityController;
import com.banking.utils.NavigationItem;
import com.ifs.banking.fiid3958.R;

public class MFAInfoWebviewActivity extends IFSActivityController
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mfa_info_webview_activity, new int[]{R.id.fragment_mfainfowebview});
	}

	@Override
	protected final NavigationItem getNavigationItem()
	{
		return null;
	}

	@Override
	public final boolean onHeaderItemSelected(int itemId)
	{
		if (android.R.id.home == itemId)
		{
			// The home item is not consumed here, so the base class still receives it after
			// navigateBack().
			navigateBack();
		}

		return super.onHeaderItemSelected(itemId);
	}
}
