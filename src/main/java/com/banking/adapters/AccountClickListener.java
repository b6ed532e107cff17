/*
 * Callback that AccountViewHolder uses to report which account row position was tapped.
 */
package com.banking.adapters;

public interface AccountClickListener {
	void onAccountSelected(int position);
}
