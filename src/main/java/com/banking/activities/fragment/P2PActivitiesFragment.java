/*
 * Builds the payment list from the payments container: one row per payment with a name, formatted
 * amount and status, plus a to-do row put first when the to-do count is above zero. rowIds is kept
 * in step with the rows, so a clicked position maps straight to its id. A click opens
 * P2PPaymentDetailFragment on the activities tab, passing that id and the web on-hold count. With
 * no payments loaded, the activity is asked to reload them, and onDataRefresh redraws the list.
 */
package com.banking.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.banking.activities.P2PActivity;
import com.banking.controller.P2PBaseFragment;
import com.banking.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.p2p.P2PErrorType;
import com.banking.p2p.P2PTodoFragment;
import com.banking.p2p.P2PUtils;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payments sent and received, newest first, under a to-do row when the user has to-dos on
 * the bank's website (held payments that can't be resolved here count as to-dos). A row opens
 * P2PPaymentDetailFragment. The argument p2p_error_type_key OOB_SERVICE_ERROR tells that resolving
 * a held payment failed.
 */
public class P2PActivitiesFragment extends P2PBaseFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Set in onActivityCreated and used later by clicks to switch tabs.
	 */
	private P2PActivity activity;

	/** The payment ids of the rows; the to-do row's is P2PTodoFragment's class name. */
	private final List<String> rowIds = new ArrayList<String>();

	/** Held payments to resolve on the bank's website. */
	private int webOnHoldCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.p2p_activities_layout, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity = (P2PActivity) getActivity();
		activity.initScreen();
		// The error banner shows only when the argument is the OOB_SERVICE_ERROR constant; no
		// arguments, or any other value, hides it.
		final boolean failed = getArguments() != null
				&& getArguments().getSerializable("p2p_error_type_key") == P2PErrorType.OOB_SERVICE_ERROR;
		findView(R.id.p2p_activities_error).setVisibility(failed ? View.VISIBLE : View.GONE);
		final ListView list = (ListView) findView(R.id.p2p_activities_list);
		// The empty view shows only when the adapter has no rows; a to-do row alone is enough to
		// hide it.
		list.setEmptyView(findView(R.id.p2p_activities_empty));
		list.setOnItemClickListener(this);
		// With no payments container, nothing is drawn here, and the list stays empty until
		// showPayments runs.
		if (getPaymentsDataContainer() == null)
		{
			activity.reloadPayments();
		}
		else
		{
			showPayments();
		}
	}

	@Override
	public void onDataRefresh()
	{
		showPayments();
	}

	private void showPayments()
	{
		// Held payments can be resolved in the app only when both the app setting and the user's
		// OOB challenge allow it.
		final boolean resolvable = AppUtils.isOobResolveEnabled() && P2PUtils.isOobChallengeEnabled(getUserDataContainer());
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Reset before each rebuild so repeated refreshes don't add to old ids or counts.
		rowIds.clear();
		webOnHoldCount = 0;
		for (P2PPaymentDataContainer payment : getPaymentsDataContainer().getPayments())
		{
			// A held payment counts as a website to-do unless it can be resolved here through the
			// MOBILE channel; when resolvable is false, every held payment counts.
			if (payment.getStatus() == P2PPaymentStatusEnum.ON_HOLD
					&& !(resolvable && payment.getMitigationChannel() == P2PMitigationChannelEnum.MOBILE))
			{
				webOnHoldCount++;
			}
			final boolean sent = payment.getPaymentType() == P2PPaymentTypeEnum.SENDER;
			// Sent payments name the contact paid; received ones name the sender.
			rows.add(row(getString(sent ? R.string.p2p_activities_sent_to : R.string.p2p_activities_received_from,
					sent ? payment.getSentToContact() : payment.getSenderName()),
					AppUtils.formatAmount(payment.getAmount().getAmount().toPlainString()), payment.getStatus().description));
			rowIds.add(payment.getId());
		}
		// Adds the held payments to the user's other to-dos, e.g. 2 other to-dos and 1 web-held
		// payment give 3, so a "3" to-do row is added.
		final int todos = getUserDataContainer().getTodoCountWithoutOnHold() + webOnHoldCount;
		if (todos > 0)
		{
			// Inserted at position 0 in both lists so rows and ids stay matched.
			rows.add(0, row(AppUtils.getQuantityString(R.plurals.p2p_activities_todo, todos, todos), "", ""));
			rowIds.add(0, P2PTodoFragment.class.getName());
		}
		((ListView) findView(R.id.p2p_activities_list)).setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.p2p_activity_row,
				new String[]{"name", "amount", "status"}, new int[]{R.id.p2p_row_name, R.id.p2p_row_amount, R.id.p2p_row_status}));
	}

	private static Map<String, String> row(String name, String amount, String status)
	{
		final Map<String, String> row = new HashMap<String, String>();
		row.put("name", name);
		row.put("amount", amount);
		row.put("status", status);
		return row;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final Bundle args = new Bundle();
		// For the to-do row, this passes P2PTodoFragment's class name as the id.
		args.putString("P2P_PAYMENT_ID", rowIds.get(position));
		// The website hold count is passed with every click, whichever row is clicked.
		args.putInt("P2P_WEB_ON_HOLD_COUNT", webOnHoldCount);
		activity.switchToTab(getString(R.string.p2p_activities_tab_tag), P2PPaymentDetailFragment.class, args);
	}
}
