/*
 * Lists the numbers on file, taken from the session's MFADataContainer, as radio buttons with the
 * first one checked. Send submits the chosen number's position in that list. Add opens the
 * add-number screen, and the info link opens the information screen. After the send's reply,
 * handleNextStep opens the out-of-band status screen.
 */
package com.banking.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.banking.activities.MFAAddChannelActivity;
import com.banking.activities.MFAInformationActivity;
import com.banking.activities.MFAOOBStatusActivity;
import com.banking.model.datacontainer.MFADataContainer;
import com.banking.model.request.beans.MFAChannelInfoObj;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * MFA, numbers on file: the user picks the number the bank calls with the code, or adds another.
 */
public class MFAConfirmIdFragment extends BaseDialogFragment
{
	private RadioGroup numbers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.mfa_confirm_id_fragment, container, false);
		numbers = (RadioGroup) rootView.findViewById(R.id.mfa_numbers);
		// MFADataContainer must already be in AppSession when the view is created, since its list
		// is read here with no null check.
		final List<String> onFile = ((MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName()))
				.getDisplayNumberList();
		for (int i = 0; i < onFile.size(); i++)
		{
			final RadioButton number = new RadioButton(getActivity());
			// Button ids are the list position plus one, e.g. the third number gets id 3.
			number.setId(i + 1);
			number.setText(onFile.get(i));
			numbers.addView(number);
		}
		// Id 1 is the first number on file, so it starts selected.
		numbers.check(1);
		rootView.findViewById(R.id.mfa_send).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Turns the checked id back into a list position by subtracting one, e.g. id 2
				// sends position 1.
				submitRequest(new MFAChannelInfoObj(numbers.getCheckedRadioButtonId() - 1));
			}
		});
		rootView.findViewById(R.id.mfa_add_number).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				launchActivity(new Intent(context, MFAAddChannelActivity.class), true);
			}
		});
		rootView.findViewById(R.id.mfa_info_link).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(context, MFAInformationActivity.class));
			}
		});
		return rootView;
	}

	/**
	 * The bank is calling the number: the next screen shows the code to key in.
	 */
	@Override
	public void handleNextStep()
	{
		launchActivity(new Intent(context, MFAOOBStatusActivity.class), true);
	}
}
