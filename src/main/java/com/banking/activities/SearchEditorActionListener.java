package com.banking.activities;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.banking.activities.fragment.LocationFragment;
import com.ifs.banking.fiid3958.R;

/**
 * Header search field of the locations screen (tablets): the text is searched on Enter or on the
 * editor's action key, and the keyboard is hidden.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener
{
	final LocationActivity activity;

	SearchEditorActionListener(LocationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	{
		// The soft keyboard's action key comes without a key event; a hardware Enter comes as a
		// press and a release, and only the press searches.
		if (event == null || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
		{
			final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_location);
			if (fragment instanceof LocationFragment)
			{
				((LocationFragment) fragment).searchLocations(textView.getText().toString());
			}
			((InputMethodManager) activity.getSystemService(LocationActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textView.getWindowToken(), 0);
		}
		return false;
	}
}
