/*
 * Loads and shows the front and back images of one check from the session's transaction history.
 * onActivityCreated reads the account id and list position from the intent, fills in the
 * description line, redraws both sides from their files, and then refresh starts the loading. Only
 * one side is requested at a time: load records the side in loading, and handleNextStep shows that
 * side and then either requests the back or ends the loading. A service error ends the loading and
 * shows an alert.
 */
package com.banking.tab.fragment;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.activities.fragment.CheckType;
import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.history.HistoryItem;
import com.banking.model.request.beans.CheckImageInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DateFormatter;
import com.ifs.banking.fiid3958.R;

import java.io.File;

/**
 * The front and back of the check at KEY_POSITON in the session's check list, for the account
 * KEY_ACCOUNT_ID. The sides are loaded one after the other; refresh loads them again.
 */
public class CheckImageDisplayFragmentTab extends BaseFragment
{
	/**
	 * The transactionHistory entry at the intent's KEY_POSITON, read once in onActivityCreated.
	 */
	private HistoryItem check;

	private String accountId;

	/** The side being loaded, or CHECK_NONE. */
	private CheckType loading = CheckType.CHECK_NONE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.check_image_display_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
		// A missing KEY_POSITON extra gives position 0, the first entry in the list.
		check = AppSession.getInstance().transactionHistory.get(getIntent().getIntExtra("KEY_POSITON", 0));
		((TextView) findView(R.id.check_description)).setText(getString(R.string.history_check_number, check.getCheckNumber())
				+ "  " + DateFormatter.formatDate(check.getTransactionDate(), "MM/dd/yyyy") + "  "
				+ AppUtils.formatAmount(check.getAmount()));
		findView(R.id.check_refresh_button).setOnClickListener(new CheckImageRefreshListener(this));
		// Both image views are redrawn from their files before any request is sent, so a side with
		// no file shows nothing while loading.
		clearImages();
		refresh();
	}

	void clearImages()
	{
		// Each side's file in the app's files directory is named by its lowercased side name, so
		// "front" and "back".
		for (CheckType side : new CheckType[] {CheckType.CHECK_FRONT, CheckType.CHECK_BACK})
		{
			AppUtils.storeImage(sideName(side).toLowerCase(), null);
			show(side);
		}
	}

	void refresh()
	{
		load(CheckType.CHECK_FRONT);
	}

	private void load(CheckType side)
	{
		// This is set before the request is sent, because handleNextStep reads it to decide which
		// side's file to show and whether to request the back next.
		loading = side;
		findView(R.id.check_image_progress).setVisibility(View.VISIBLE);
		final CheckImageInfoObj info = new CheckImageInfoObj();
		info.setAccountId(accountId);
		info.setCheckImageId(check.getCheckImageIdentifier());
		info.setSide(sideName(side));
		sendRequest(info, false);
	}

	@Override
	public void handleNextStep()
	{
		// A refresh makes two requests in turn: front, then back. Only after the back has been
		// shown does loading return to CHECK_NONE and the progress view hide.
		show(loading);
		if (loading == CheckType.CHECK_FRONT)
		{
			load(CheckType.CHECK_BACK);
		}
		else
		{
			loading = CheckType.CHECK_NONE;
			findView(R.id.check_image_progress).setVisibility(View.GONE);
		}
	}

	@Override
	public void handleServiceError(Message msg)
	{
		// If the front request fails, the back is not requested.
		loading = CheckType.CHECK_NONE;
		findView(R.id.check_image_progress).setVisibility(View.GONE);
		showAlert(R.string.check_image_error, R.string.AlertTitle_Sorry);
	}

	/**
	 * Shows the stored image of the side, or none.
	 */
	private void show(CheckType side)
	{
		// If no file exists, the drawable is null and the view is cleared.
		final File file = new File(context.getFilesDir(), sideName(side).toLowerCase());
		((ImageView) findView(side == CheckType.CHECK_FRONT ? R.id.check_front_image : R.id.check_back_image))
				.setImageDrawable(file.exists() ? new BitmapDrawable(getResources(), BitmapFactory.decodeFile(file.getPath())) : null);
	}

	/**
	 * FRONT or BACK, as the gateway names the sides.
	 */
	private static String sideName(CheckType side)
	{
		// Any value other than CHECK_FRONT, CHECK_NONE included, maps to "BACK".
		return side == CheckType.CHECK_FRONT ? "FRONT" : "BACK";
	}
}
