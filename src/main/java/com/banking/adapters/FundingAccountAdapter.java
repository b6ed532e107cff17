/*
 * Shows funding accounts as rows with the nickname and the provider account number, both in a
 * typeface loaded from FontLoader. getView inflates a row only when none is recycled. It looks up
 * the row's text views on every call and stores the FundingAccount shown as the row tag.
 */
package com.banking.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.tab.components.FontLoader;
import com.ifs.banking.fiid3958.R;

import java.util.List;

public final class FundingAccountAdapter extends ArrayAdapter {
	private final List<FundingAccount> fundingAccounts;
	private final Context context;
	private LayoutInflater inflater;
	private final Typeface typeface;

	public FundingAccountAdapter(Context context,
			List<FundingAccount> fundingAccounts) {
		super(context,R.id.tr_acc_amount, fundingAccounts);
		this.fundingAccounts = fundingAccounts;
		this.context = context;
		this.typeface = FontLoader.getTypeface(13);
	}

	/**
	 * Reads the constructor's list directly, so getItem returns FundingAccount objects from it.
	 */
	private FundingAccount getAccount(int pos) {
		return fundingAccounts.get(pos);
	}
	
	@Override
	public Object getItem(int position) {
		return this.getAccount(position);
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FundingAccount account = getAccount(pos);
		if (convertView == null) {
			// The inflater is fetched only when a new row has to be inflated.
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.billpay_fundingacc_popup_list_row, null);
		}
		// The tag is reset on every bind, so a recycled row carries the account it currently
		// shows.
		convertView.setTag(account);
		TextView categoryTextView = (TextView) convertView .findViewById(R.id.tr_acc_category);
		TextView numberTextView = (TextView) convertView .findViewById(R.id.tr_acc_number);
		categoryTextView.setTypeface(this.typeface);
		numberTextView.setTypeface(this.typeface);
		categoryTextView.setText(account.getNickName());
		numberTextView.setText(account.getProviderAccountNumber());
		return convertView;
	}
}
