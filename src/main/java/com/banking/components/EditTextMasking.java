package com.banking.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * User id field that can show a saved id masked: only its first two characters are readable.
 * getOriginalString gives the saved id while the mask shows. Once the user edits the masked
 * text, the mask is dropped and the field holds just what was typed.
 */
public class EditTextMasking extends EditText
{
	private String originalString;
	private boolean masked;
	private boolean notToClear;

	public EditTextMasking(Context context)
	{
		super(context);
	}

	public EditTextMasking(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public String getOriginalString()
	{
		return masked ? originalString : getText().toString();
	}

	/**
	 * The next text change is made by the app, not typed by the user, so it keeps the mask.
	 */
	public void setNotToClear()
	{
		notToClear = true;
	}

	public void setMaskedText(String text)
	{
		originalString = text;
		masked = false;
		final StringBuilder shown = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
		{
			shown.append(i < 2 ? text.charAt(i) : '*');
		}
		setText(shown);
		setSelection(shown.length());
		masked = true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
	{
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (notToClear)
		{
			notToClear = false;
			return;
		}
		if (!masked)
		{
			return;
		}
		// An edit of the masked text starts a new id from the typed characters.
		masked = false;
		originalString = null;
		final String typed = text.subSequence(start, start + lengthAfter).toString();
		setText(typed);
		setSelection(typed.length());
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		final Bundle state = new Bundle();
		state.putParcelable("view", super.onSaveInstanceState());
		state.putString("original", originalString);
		state.putBoolean("masked", masked);
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		final Bundle bundle = (Bundle) state;
		masked = false;
		super.onRestoreInstanceState(bundle.getParcelable("view"));
		originalString = bundle.getString("original");
		masked = bundle.getBoolean("masked");
	}
}
