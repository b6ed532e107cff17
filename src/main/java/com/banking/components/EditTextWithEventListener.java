package com.banking.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that hands the key events it sees before the input method, such as back closing the
 * keyboard, to its event listener.
 */
public class EditTextWithEventListener extends EditText
{
	private EditTextKeyListener eventListener;

	public EditTextWithEventListener(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setEventListener(EditTextKeyListener listener)
	{
		eventListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		return eventListener != null && eventListener.onKeyPreIme(this, event) || super.onKeyPreIme(keyCode, event);
	}
}
