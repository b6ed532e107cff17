/*
 * Hosts transfers in one fragment container under the transfers title and, when the bank's
 * recipient page returns successfully, asks for the new recipient through that fragment.
 */
package com.banking.activities;

import android.content.Intent;
import android.os.Bundle;

import com.banking.controller.BaseFragment;
import com.banking.controller.IFSActivityController;
import com.banking.model.request.beans.IntraFIRecipientInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.ifs.banking.fiid3958.R;

/**
 * Transfers between the user's accounts and to other members.
 */
public class TransferActivity extends IFSActivityController
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.transfer_activity, new int[]{R.id.fragment_transfer_activity});
		headerConfig.setTitle(R.string.NavBarTitle_Transfers);
	}

	/**
	 * A recipient added on the bank's page (request 99) is fetched (1062); TransferFragment then
	 * selects it as To.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The base class sees every result first, including those this screen ignores below.
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a page left without success, sends nothing.
		if (requestCode == 99 && resultCode == RESULT_OK)
		{
			final IntraFIRecipientInfoObj info = new IntraFIRecipientInfoObj(1062);
			// The institution id comes from the app's fiid string; the customer id below is the
			// session's vaultKey.
			info.setFIID(getString(R.string.fiid));
			info.setFICustomerId(AppSession.getInstance().vaultKey);
			// getStringExtra yields null when the page returned no recipientId.
			info.setRecipientId(data.getStringExtra("recipientId"));
			((BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_transfer_activity)).sendRequest(info, true);
		}
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.transfersItem;
	}
}
