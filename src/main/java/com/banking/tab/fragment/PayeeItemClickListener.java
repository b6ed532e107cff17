/*
 * Item click handler for a payee list in BillPayFragmentTab. It paints the clicked row's payee and
 * last-payment areas in the pressed colour, then passes the list and position to the tab's
 * fillNumberPad.
 */
package com.banking.tab.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ifs.banking.fiid3958.R;

final class PayeeItemClickListener implements AdapterView.OnItemClickListener {
	final BillPayFragmentTab tab;

	PayeeItemClickListener(BillPayFragmentTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// changing color on item click
		view.findViewById(R.id.payeeLayout).setBackgroundColor(
				tab.getResources().getColor(R.color.hololight_pressed_color));
		view.findViewById(R.id.lastPaymentLayout).setBackgroundColor(
				tab.getResources().getColor(R.color.hololight_pressed_color));
		tab.fillNumberPad(parent, pos);
	}
}
