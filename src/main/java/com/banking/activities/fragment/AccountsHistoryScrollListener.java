/*
 * Asks the owning history fragment to load more history when the list has been scrolled to its
 * last item and no load is already running.
 */
package com.banking.activities.fragment;

import android.widget.AbsListView;

final class AccountsHistoryScrollListener implements AbsListView.OnScrollListener {
	
	final AccountsHistoryFragment fragment;
	
	AccountsHistoryScrollListener(AccountsHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Load more history on scroll end
		if ((firstVisibleItem + visibleItemCount) == totalItemCount && ! fragment.loadingMore) {
			// The sum is equal to the total only when the last row is on screen, for example rows
			// 10 to 14 of 15. The loadingMore flag stops the repeated scroll callbacks from
			// starting a second load.
			fragment.loadMoreHistory();
		}
	}
}
