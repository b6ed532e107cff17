/*
 * Shows the terms page in a WebView and sends the customer's answer, then acts on the server's
 * reply. submitDisclosure records the action in sentAction before submitRequest, and
 * handleNextStep reads it back to pick between the rejected dialog and closing the activity.
 * Accept sends at once; Decline only opens a confirmation dialog, whose listeners carry the flow
 * on. createDialog builds dialog ids 1 and 2 and hands any other id to the base class.
 */
package com.banking.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.banking.controller.BaseFragment;
import com.banking.model.datacontainer.FICustomerDataContainer;
import com.banking.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

/**
 * The terms the customer has still to accept, after login: Accept sends the acceptance and goes on
 * to the accounts; Decline asks first, then sends the rejection and returns to the login screen.
 */
public class TermsConditionsFragment extends BaseFragment
{
	/**
	 * Ids passed to showDialog and matched in createDialog.
	 */
	private static final int DECLINE_CONFIRMATION = 1;
	private static final int REJECTED = 2;

	/** The answer last sent. */
	private String sentAction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = getThemedInflater(inflater).inflate(R.layout.terms_conditions_fragment, container, false);
		final WebView page = (WebView) rootView.findViewById(R.id.terms_web_view);
		page.setWebViewClient(new TermsWebViewClient(this));
		// The page address is the gateway base URL string with the terms path string appended.
		page.loadUrl(getString(R.string.gateway_base_url) + getString(R.string.terms_conditions_url));
		rootView.findViewById(R.id.terms_accept).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				submitDisclosure(FiCustomerDisclosureInfoObj.ACCEPT_DISCLOSURE);
			}
		});
		rootView.findViewById(R.id.terms_decline).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog(DECLINE_CONFIRMATION);
			}
		});
		return rootView;
	}

	void submitDisclosure(String action)
	{
		final FiCustomerDisclosureInfoObj answer = new FiCustomerDisclosureInfoObj(action);
		answer.setFIID(getString(R.string.fiid));
		// The customer id sent is the session's vaultKey.
		answer.setFICustomerId(AppSession.getInstance().vaultKey);
		// Stored before the request goes out, so handleNextStep, which runs on the reply, sees the
		// answer that was sent; a later submit overwrites it.
		sentAction = action;
		submitRequest(answer);
	}

	@Override
	public void handleNextStep()
	{
		// A reject answer only opens the rejected dialog here; leaving the session is left to its
		// OK button.
		if (FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE.equals(sentAction))
		{
			showDialog(REJECTED);
		}
		else
		{
			// Any answer other than reject drops the FICustomerDataContainer from the session
			// before closing the screen.
			AppSession.getInstance().removeDataContainer(FICustomerDataContainer.class.getName());
			finishActivity();
		}
	}

	/**
	 * The page failed to load: OK returns to the login screen.
	 */
	Dialog getErrorDialog()
	{
		dismissDialog(102);
		return new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(R.string.AlertTitle_Sorry)
				.setMessage(R.string.AlertMessage_BackendServerError).setCancelable(false)
				.setPositiveButton(R.string.AlertButton_OK, new TermsExitToLoginListener(this)).create();
	}

	@Override
	protected Dialog createDialog(int id)
	{
		// Not cancelable, so each dialog built from this builder can only be left through one of
		// its buttons.
		final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setCancelable(false);
		switch (id)
		{
		case DECLINE_CONFIRMATION:
			return builder.setTitle(R.string.AlertTitle_Confirmation).setMessage(R.string.terms_decline_confirmation)
					.setPositiveButton(R.string.AlertButton_Yes, new TermsRejectListener(this))
					.setNegativeButton(R.string.AlertButton_No, new TermsDeclineCancelListener(this)).create();
		case REJECTED:
			return builder.setMessage(R.string.terms_rejected)
					.setPositiveButton(R.string.AlertButton_OK, new TermsExitToLoginListener(this)).create();
		default:
			return super.createDialog(id);
		}
	}

	/**
	 * Declined terms end the session: the next screen is the login.
	 */
	static void clearTermsState()
	{
		// Stops the session timer, resets the session, then marks the user logged out.
		SessionTimer.getInstance().stopTimer();
		AppSession.getInstance().resetSession();
		AppSession.getInstance().setLoggedIn(false);
	}
}
