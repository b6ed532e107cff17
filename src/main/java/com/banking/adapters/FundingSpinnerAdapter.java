/*
 * Spinner adapter for choosing a funding account, built on SpinnerBaseAdapter. Drop-down rows show
 * the member number, the masked account number and the nickname, with a radio button marking
 * selectedPosition. The closed spinner shows the selected account's nickname once hasSelection is
 * set, and a prompt otherwise. Each drop-down row is tagged with its position, which the base
 * class click handler reads.
 */
package com.banking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.List;

public final class FundingSpinnerAdapter extends SpinnerBaseAdapter {

	private List<FundingAccount> fundingAccounts;

	public FundingSpinnerAdapter(Context context, List<FundingAccount> fundingAccounts) {
		super(context);
		this.fundingAccounts = fundingAccounts;

    }
	
	@Override
	public int getCount() {
		return fundingAccounts.size();
	}

	@Override
	public View createDropDownView(int position, View convertView) {
		View view=convertView ;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.funding_spinner_row, null);
        }
        String primaryMember=fundingAccounts.get(position).getDisplayPrimaryMemberNumber();
        // Example: a member number of 123 gives the prefix "123:", followed by the masked number,
        // a space and the nickname; a null member number drops the prefix.
        String account=primaryMember!=null?primaryMember+":":"";
        String accountNumber=AppUtils.maskAccountNumber(fundingAccounts.get(position).getProviderAccountNumber())+" ";
        String nickname=fundingAccounts.get(position).getNickName();
        account += accountNumber + nickname;
        TextView text1 =(TextView) view.findViewById(R.id.spinner_account);
        TextView text2 = (TextView) view.findViewById(R.id.spinner_accountNumber);
        text1.setText(account);
        text2.setVisibility(TextView.GONE);
        RadioButton button = (RadioButton) view.findViewById(R.id.listRadio);
        // The radio button is not clickable, so taps reach the row's click listener set in
        // SpinnerBaseAdapter.
        button.setClickable(false);
        // Only the row at selectedPosition is checked; other rows are unchecked explicitly because
        // rows are reused.
        if ((selectedPosition != -1) && (position == selectedPosition)) {
            button.setChecked(true);
        }
        else {
			button.setChecked(false);
		}
        view.setTag(position);
        return view;
	}

	@Override
	public View createView(View convertView) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.spinner_layout, null);
		}
		TextView textView =(TextView) view.findViewById(R.id.Txt_AccountName);
		TextView textView1 = (TextView) view.findViewById(R.id.Txt_AccountBalance);
		textView1.setVisibility(TextView.GONE);
		// hasSelection is set by the base class click handler, and selectedPosition must then be a
		// valid index into fundingAccounts.
		if (hasSelection) {
			textView.setText(fundingAccounts.get(selectedPosition).getNickName());

		} else {
			textView.setText(context.getResources().getString(R.string.selectAccount));
		}
		notifyDataSetChanged();
		return view;
	}
}
