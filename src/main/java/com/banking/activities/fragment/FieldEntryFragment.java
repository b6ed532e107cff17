package com.banking.activities.fragment;

import android.view.inputmethod.InputMethodManager;

import com.banking.controller.BaseFragment;

/**
 * A form of text fields: FieldTouchListener reports a touched field while the form is interactive,
 * EditorDoneListener ends the entry on the Next action of the field tagged activeTag, and
 * ClearIconWatcher drops a field's icon once it is edited.
 */
abstract class FieldEntryFragment extends BaseFragment
{
	/** The tag of the field whose Next action ends the entry. */
	Object activeTag;

	/** False while the form takes no touches. */
	boolean interactive = true;

	abstract void onFieldTouched(String fieldName);

	abstract void onEditorDone();

	void hideKeyboard()
	{
		((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}
}
