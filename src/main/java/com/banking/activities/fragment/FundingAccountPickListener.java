/*
 * Item click handler for a funding-account picker dialog. It reads the FundingAccount stored as
 * the clicked row's tag and copies its nickname, id and masked provider account number into static
 * fields of SchedulePaymentFragment. It then applies the account to the fragment and closes the
 * dialog.
 */
package com.banking.activities.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.utils.AppUtils;

final class FundingAccountPickListener implements AdapterView.OnItemClickListener {

	final SchedulePaymentFragment fragment;
	final Dialog dialog;

	FundingAccountPickListener(SchedulePaymentFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view must carry its FundingAccount as its tag; the position and id arguments
		// are not used.
		FundingAccount account = (FundingAccount) view.getTag();
		SchedulePaymentFragment.fundingNickName = account.getNickName();
		SchedulePaymentFragment.fundingAccountId = account.getFundingAccId();
		SchedulePaymentFragment.fundingAccountNumber = AppUtils.maskAccountNumber(account.getProviderAccountNumber());
		SchedulePaymentFragment.applyFundingAccount(this.fragment, account);
		this.dialog.dismiss();
	}
}
