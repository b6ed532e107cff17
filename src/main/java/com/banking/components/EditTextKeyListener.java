package com.banking.components;

import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Gets the key events an EditText sees before the input method, such as back closing the
 * keyboard.
 */
public interface EditTextKeyListener
{
	boolean onKeyPreIme(EditText editText, KeyEvent event);
}
