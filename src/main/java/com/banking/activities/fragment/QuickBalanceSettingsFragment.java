/*
 * Keeps quick balance state in PreferencesStore. The enable id, token, Reg DD flag and text are
 * saved there, and the is_quickbalance_on flag is shown on the switch. enableQuickBalance switches
 * it on from stored values, unless the watch permission dialog comes first. requestQuickBalance
 * and disableQuickBalance go through send, which stamps the FIID and customer id and remembers the
 * request for retry. handleNextStep branches on the session's current request type: after ENABLE
 * it stores the reply and turns the feature on; after any other type it drops the id and token and
 * turns it off. A failed call shows dialog 8005 or 8006.
 */
package com.banking.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.components.ConditionalCheckedSwitch;
import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.QuickBalanceEnablementDataContainer;
import com.banking.model.request.beans.QuickBalanceInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.PreferencesStore;
import com.banking.utils.WearUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Turns quick balance on and off. Turning it on asks the gateway for an enable id and token (kept
 * with the Reg DD display and text) unless both are stored already; turning it off tells the
 * gateway and forgets them. The switch shows the stored state; taps only reach the click listener.
 */
public class QuickBalanceSettingsFragment extends BaseFragment
{
	ConditionalCheckedSwitch quickBalanceToggle;
	Activity hostActivity;
	/**
	 * Null until the first send, so retry does nothing before any request has gone out.
	 */
	private QuickBalanceInfoObj lastRequest;

	/** Only a logged-in user can change quick balance. */
	static boolean isLoggedIn()
	{
		return AppSession.getInstance().loggedIn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.quick_balance_settings_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		setViewState(View.VISIBLE);
		hostActivity = getActivity();
		quickBalanceToggle = (ConditionalCheckedSwitch) findView(R.id.quick_balance_toggle);
		quickBalanceToggle.setOnClickListener(new ConnectToggleClickListener(this));
		quickBalanceToggle.setOnTouchListener(new QuickBalanceTouchListener(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Read again on every resume, so the switch follows the stored state even if it changed
		// while the screen was paused.
		quickBalanceToggle.setCheckedReal(WearUtils.isQuickBalanceOn());
	}

	/**
	 * Turns quick balance on with the stored enable id and token; a watch that has not answered yet
	 * is asked for its permission first (dialog 8003).
	 */
	final void enableQuickBalance()
	{
		// contains() is true for any stored value, so an earlier answer of either yes or no skips
		// dialog 8003.
		if (WearUtils.isPermissionRequired() && !PreferencesStore.contains("isWearPermissionEnabled"))
		{
			showDialog(8003);
			return;
		}
		// No gateway call here: the id and token already stored are used.
		setQuickBalanceOn(true);
	}

	/** Asks the gateway for a new enable id and token. */
	final void requestQuickBalance()
	{
		final QuickBalanceInfoObj info = new QuickBalanceInfoObj(QuickBalanceInfoObj.ENABLE);
		info.setDeviceModel(Build.MODEL);
		send(info);
	}

	/** Tells the gateway to turn quick balance off. */
	final void disableQuickBalance()
	{
		send(new QuickBalanceInfoObj(QuickBalanceInfoObj.DISABLE));
	}

	/** Sends the last request again. */
	final void retry()
	{
		if (lastRequest != null)
		{
			// Builds a new request of the same type rather than sending the old object again. send
			// then stamps the FIID and customer id afresh and records the new object as the last
			// request.
			final QuickBalanceInfoObj info = new QuickBalanceInfoObj(lastRequest.getRequestType());
			info.setDeviceModel(Build.MODEL);
			send(info);
		}
	}

	private void send(QuickBalanceInfoObj info)
	{
		info.setFIID(AppUtils.getString(R.string.fiid));
		info.setFICustomerId(AppSession.getInstance().vaultKey);
		// Recorded before sending, so the Retry button of dialog 8006 can repeat a call that
		// fails.
		lastRequest = info;
		sendRequest(info, true);
	}

	@Override
	public void handleNextStep()
	{
		dismissProgress();
		// Only ENABLE stores a reply. Every other type, such as DISABLE or a retried disable,
		// clears the id and token.
		if (AppSession.getInstance().currentRequestType == QuickBalanceInfoObj.ENABLE)
		{
			// Assumes that a successful ENABLE left its data container in the session; a null
			// reply would throw on the next line.
			final QuickBalanceEnablementDataContainer reply = (QuickBalanceEnablementDataContainer) AppSession.getInstance()
					.getDataContainer(QuickBalanceEnablementDataContainer.class.getName());
			PreferencesStore.putString("qb_enabled_id", reply.getEnableId());
			PreferencesStore.putString("qb_oauth_token", reply.getToken());
			// Case is ignored, so "TRUE" also enables it. A null or any other value stores false,
			// since equalsIgnoreCase(null) returns false.
			PreferencesStore.putBoolean("qb_reg_dd_enabled", "true".equalsIgnoreCase(reply.getDisplayRegDD()));
			// A missing text is stored as "" rather than null.
			PreferencesStore.putString("reg_dd_text", reply.getRegDDText() == null ? "" : reply.getRegDDText());
			setQuickBalanceOn(true);
		}
		else
		{
			PreferencesStore.remove("qb_enabled_id");
			PreferencesStore.remove("qb_oauth_token");
			setQuickBalanceOn(false);
		}
	}

	private void setQuickBalanceOn(boolean on)
	{
		// The stored flag is written before the switch and the watch state are updated.
		PreferencesStore.putBoolean("is_quickbalance_on", on);
		quickBalanceToggle.setCheckedReal(on);
		WearUtils.updateState();
	}

	@Override
	public void handleServiceError(Message msg)
	{
		dismissProgress();
		// Response code 2007 gets the network-error dialog with only OK. Any other code gets 8006,
		// which offers Retry.
		showDialog(msg.arg1 == 2007 ? 8005 : 8006);
	}

	@Override
	protected Dialog createDialog(int id)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity()));
		switch (id)
		{
		case 8001:
			builder.setMessage(R.string.qb_login_to_enable_message).setPositiveButton(R.string.AlertButton_OK, new LogoutConfirmListener(this))
					.setNegativeButton(R.string.ActionSheetButton_Cancel, new CancelDialogListener(this));
			break;
		case 8002:
			builder.setMessage(R.string.qb_disable_error_message).setPositiveButton(R.string.AlertButton_OK, new DismissDialogListener(this));
			break;
		case 8003:
			builder.setMessage(R.string.qb_wear_permission_message).setPositiveButton(R.string.AlertButton_OK, new QuickBalanceWearPermissionListener(this))
					.setNegativeButton(R.string.ActionSheetButton_Cancel, new QuickBalanceDismissListener(this));
			break;
		case 8004:
			builder.setMessage(R.string.qb_feature_disabled_message_partial).setPositiveButton(R.string.AlertButton_OK, new QuickBalanceDismissListener(this));
			break;
		case 8005:
			builder.setMessage(R.string.AlertMessage_NetworkErrorInternet).setPositiveButton(R.string.AlertButton_OK, new DismissDialogListener(this));
			break;
		case 8006:
			builder.setMessage(R.string.qb_enable_error_message).setPositiveButton(R.string.qb_retry, new RetryDialogListener(this))
					.setNegativeButton(R.string.ActionSheetButton_Cancel, new CancelDialogListener(this));
			break;
		default:
			return super.createDialog(id);
		}
		final Dialog dialog = builder.create();
		// Every dialog built here can be closed only by its buttons: neither Back nor a tap
		// outside dismisses it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
