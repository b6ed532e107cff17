package com.banking.tab.components;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Phone number field of the MFA add-number step. Once applyPhoneFormat has run, the number is
 * shown in the phone format of the device's country as it is typed.
 */
public class PhoneTextView extends EditText
{
	private boolean formatApplied;

	public PhoneTextView(Context context)
	{
		super(context);
	}

	public PhoneTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Formats the text already in the field and every later change.
	 */
	public void applyPhoneFormat()
	{
		if (!formatApplied)
		{
			formatApplied = true;
			addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		}
		setText(getText().toString());
	}
}
