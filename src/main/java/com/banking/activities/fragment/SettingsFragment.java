/*
 * Builds the settings screen once the activity exists and refreshes it on every resume.
 * onActivityCreated looks up the remember-device switch and wires four entries to open their own
 * screens. onResume then matches the switch to AppSession and shows or hides the fingerprint,
 * eyeprint and quick balance entries from checks made fresh each time.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.banking.activities.EyeprintSettingsActivity;
import com.banking.activities.FingerPrintSettingsActivity;
import com.banking.activities.PushNotificationActivity;
import com.banking.activities.QuickBalanceSettingsActivity;
import com.banking.components.Switch;
import com.banking.controller.BaseFragment;
import com.banking.fingerprint.FingerprintEnrollment;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.WearUtils;
import com.ifs.banking.fiid3958.R;

/**
 * The user's settings: the remember-device switch, and the entries to the fingerprint, eyeprint
 * and quick balance settings that this device and bank offer, and to the user's alerts.
 */
public class SettingsFragment extends BaseFragment
{
	/**
	 * Found in onActivityCreated, which runs before onResume, so it is set by the time onResume
	 * uses it.
	 */
	private Switch rememberDeviceSwitch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.settings_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		setViewState(0);
		rememberDeviceSwitch = (Switch) findView(R.id.settings_remember_device_switch);
		openOnClick(R.id.settings_fingerprint, FingerPrintSettingsActivity.class);
		openOnClick(R.id.settings_eyeprint, EyeprintSettingsActivity.class);
		openOnClick(R.id.settings_quick_balance, QuickBalanceSettingsActivity.class);
		openOnClick(R.id.settings_notifications, PushNotificationActivity.class);
	}

	/**
	 * Each tap starts a new activity of the given class; screen is final so the anonymous listener
	 * can capture it.
	 */
	private void openOnClick(int id, final Class<?> screen)
	{
		findView(id).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}

	/**
	 * The switch and entries follow the stored state, which the other settings screens change.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// The listener is detached while the stored value is applied, so setChecked here doesn't
		// fire EyeprintToggleListener as if the user had flipped the switch; it is attached again
		// right after.
		rememberDeviceSwitch.setOnCheckedChangeListener(null);
		rememberDeviceSwitch.setChecked(AppSession.isClearKeysEnabled());
		rememberDeviceSwitch.setOnCheckedChangeListener(new EyeprintToggleListener(this));
		// Shown only when fingerprint is both enabled and available; either check false hides it.
		show(R.id.settings_fingerprint, FingerprintEnrollment.isFingerprintEnabled() && FingerprintEnrollment.isFingerprintAvailable());
		show(R.id.settings_eyeprint, AppUtils.isEyeprintSupported());
		show(R.id.settings_quick_balance, WearUtils.isQuickBalanceEnabled() && WearUtils.isWatchPaired());
	}

	private void show(int id, boolean shown)
	{
		// GONE rather than INVISIBLE, so a hidden entry leaves no gap in the layout.
		findView(id).setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
