package com.banking.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.banking.core.MessageListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.TransactionHistoryContainer;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.TransactionHistoryInfoObj;
import com.banking.services.NetworkService;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.ifs.banking.fiid3958.R;

/**
 * Base of every screen fragment: view lookup, dialogs created by id, the progress dialog, and
 * the sending of gateway requests whose result comes back as a Message.
 */
public abstract class BaseFragment extends Fragment implements MessageListener
{
	/** Id of the dialog shown last. */
	public static int currentDialogId;

	protected View rootView;

	/** The application object. */
	public Context context;

	protected Context appContext;

	private final SparseArray<Dialog> dialogs = new SparseArray<Dialog>();

	private ProgressDialog progressDialog;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The alert shown last. */
	private AlertDialog alert;

	/** True while a page of history asked for by requestHistory is loading. */
	private boolean historyLoading;

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		context = activity.getApplicationContext();
		appContext = context;
	}

	@Override
	public void onDestroy()
	{
		for (int i = 0; i < dialogs.size(); i++)
		{
			dialogs.valueAt(i).dismiss();
		}
		dialogs.clear();
		dismissProgress();
		super.onDestroy();
	}

	public View findView(int id)
	{
		return rootView.findViewById(id);
	}

	protected LayoutInflater getThemedInflater(LayoutInflater inflater)
	{
		return inflater;
	}

	public Intent getIntent()
	{
		return getActivity().getIntent();
	}

	public Object getSystemService(String name)
	{
		return getActivity().getSystemService(name);
	}

	/**
	 * Starts the activity, and closes this screen when finish is true.
	 */
	public void launchActivity(Intent intent, boolean finish)
	{
		startActivity(intent);
		if (finish)
		{
			finishActivity();
		}
	}

	/**
	 * Ends the user's session; the login screen shows.
	 */
	public void signOut()
	{
		if (getActivity() instanceof IFSActivityController)
		{
			((IFSActivityController) getActivity()).endSession(false);
		}
	}

	public void finishActivity()
	{
		if (getActivity() != null)
		{
			getActivity().finish();
		}
	}

	/**
	 * Creates the dialog with this id through createDialog and shows it.
	 */
	public void showDialog(int id)
	{
		dismissDialog(id);
		final Dialog dialog = createDialog(id);
		if (dialog != null)
		{
			dialogs.put(id, dialog);
			currentDialogId = id;
			dialog.show();
		}
	}

	public void dismissDialog(int id)
	{
		final Dialog dialog = dialogs.get(id);
		if (dialog != null)
		{
			dialogs.remove(id);
			dialog.dismiss();
		}
	}

	/**
	 * Subclasses build their dialogs here; the base's own are 101, the logout confirmation, and 102,
	 * a page-loading progress.
	 */
	protected Dialog createDialog(int id)
	{
		switch (id)
		{
		case 101:
			return ((IFSActivityController) getActivity()).createLogoutDialog();
		case 102:
			final ProgressDialog progress = new ProgressDialog(DeviceUtils.getDialogContext(getActivity()));
			progress.setMessage(getString(R.string.progress_loading));
			return progress;
		default:
			return null;
		}
	}

	/**
	 * Closes the dialog shown last.
	 */
	public void dismissAlert()
	{
		dismissDialog(currentDialogId);
	}

	public void showAlert(int messageId, int titleId)
	{
		showAlert(getString(messageId), titleId);
	}

	public void showAlert(String message, int titleId)
	{
		alert = new AlertDialog.Builder(DeviceUtils.getDialogContext(getActivity())).setTitle(titleId).setMessage(message)
				.setPositiveButton(R.string.AlertButton_OK, null).show();
	}

	/**
	 * Shows (0, View.VISIBLE) or hides the screen's header bar.
	 */
	public void setViewState(int visibility)
	{
		final ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (bar != null && visibility == View.VISIBLE)
		{
			bar.show();
		}
		else if (bar != null)
		{
			bar.hide();
		}
	}

	public void showProgressDialog()
	{
		if (progressDialog == null && getActivity() != null)
		{
			progressDialog = ProgressDialog.show(DeviceUtils.getDialogContext(getActivity()), null,
					getString(R.string.progress_loading), true, false);
		}
	}

	public void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void submitRequest(BaseInfoObj info)
	{
		sendRequest(info, true);
	}

	/**
	 * Hands the request to NetworkService; its result arrives in onMessage.
	 */
	public void sendRequest(BaseInfoObj info, boolean showProgress)
	{
		send(info, showProgress, this);
	}

	/**
	 * Hands the request to NetworkService; its result goes to the listener.
	 */
	protected void send(BaseInfoObj info, boolean showProgress, MessageListener listener)
	{
		if (showProgress)
		{
			showProgressDialog();
		}
		final AppSession session = AppSession.getInstance();
		session.putRequestInfo(info, info.getRequestId());
		session.putPendingRequest(info.getRequestId(), listener);
		final Intent intent = new Intent(context, NetworkService.class);
		intent.putExtra("requestId", info.getRequestId());
		context.startService(intent);
	}

	@Override
	public void onMessage(final Message msg)
	{
		final Message copy = Message.obtain(msg);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (isAdded())
				{
					dismissProgress();
					handleMessage(copy);
				}
			}
		});
	}

	/**
	 * Loads a page of transaction history: onLoadStarted now; then onTransactionsRefreshed with
	 * the page in the session or, when it failed, onNextPageRequested and, unless that handled
	 * it, the error alert, whose closing calls onRetry.
	 */
	public void requestHistory(TransactionHistoryInfoObj info)
	{
		historyLoading = true;
		onLoadStarted();
		sendRequest(info, false);
	}

	public void onLoadStarted()
	{
	}

	public void onTransactionsRefreshed()
	{
	}

	/**
	 * A page of history failed: true when the fragment handled it.
	 */
	public boolean onNextPageRequested()
	{
		return false;
	}

	/**
	 * The user closed the alert of a failed history page.
	 */
	public void onRetry()
	{
	}

	/**
	 * The history shown is dropped; a page still loading is ignored.
	 */
	public void onClearHistory()
	{
		historyLoading = false;
	}

	/**
	 * 2002 goes to handleNextStep, every other status to handleServiceError; a page of history
	 * goes to the history hooks. AppSession.currentRequestType is set again to the message's
	 * request type, since another reply may have arrived while this one waited for the main thread.
	 */
	public void handleMessage(Message msg)
	{
		AppSession.getInstance().currentRequestType = msg.arg2;
		if (historyLoading && msg.arg2 == 1003)
		{
			historyLoading = false;
			if (msg.arg1 == 2002)
			{
				onTransactionsRefreshed();
			}
			else if (!onNextPageRequested())
			{
				AppSession.getInstance().removeDataContainer(TransactionHistoryContainer.class.getName());
				handleServiceError(msg);
				alert.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						if (isAdded())
						{
							onRetry();
						}
					}
				});
			}
		}
		else if (msg.arg1 == 2002)
		{
			handleNextStep();
		}
		else
		{
			handleServiceError(msg);
		}
	}

	/**
	 * Called when a request succeeded; AppSession.currentRequestType holds its type.
	 */
	public void handleNextStep()
	{
	}

	/**
	 * The alerts for a failed request: no network, service unavailable, or the server's error.
	 */
	public void handleServiceError(Message msg)
	{
		switch (msg.arg1)
		{
		case 2007:
			showAlert(R.string.AlertMessage_NetworkErrorInternet, R.string.AlertTitle_Sorry);
			break;
		case 2016:
			showAlert(R.string.AlertMessage_ServiceUnavailable, R.string.AlertTitle_Sorry);
			break;
		default:
			final ErrorDataContainer error = AppSession.getInstance().getErrorContainer(msg.arg2);
			final String message = error == null ? null : getErrorMessage(error.getErrorCode());
			if (message != null && message.length() > 0)
			{
				showAlert(message, R.string.AlertTitle_Sorry);
			}
			else if (error != null && error.getStatusMessage() != null && error.getStatusMessage().length() > 0)
			{
				showAlert(error.getStatusMessage(), R.string.AlertTitle_Sorry);
			}
			else
			{
				showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
			}
			break;
		}
	}

	/**
	 * The app's own text for a server error code: the string resource named after the code, if any.
	 */
	public String getErrorMessage(String errorCode)
	{
		final int id = errorCode == null ? 0
				: getResources().getIdentifier("SYSTEM_ERROR" + errorCode.trim(), "string", getActivity().getPackageName());
		return id == 0 ? "" : getString(id);
	}

	/**
	 * A key the host received: true when the fragment consumed it. Back goes to onBackPressed.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		return keyCode == KeyEvent.KEYCODE_BACK && onBackPressed();
	}

	/**
	 * Back key: true when the fragment consumed it.
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	/**
	 * A new intent reached the host activity.
	 */
	public void handleNewIntent(Intent intent)
	{
		getActivity().setIntent(intent);
	}
}
