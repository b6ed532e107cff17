package com.banking.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.view.Menu;

import com.banking.activities.fragment.P2PActivitiesFragment;
import com.banking.activities.fragment.P2PRegistrationFragment;
import com.banking.activities.fragment.P2PSendMoneyEntryFragment;
import com.banking.controller.IFSActivityController;
import com.banking.controller.P2PBaseFragment;
import com.banking.core.MessageListener;
import com.banking.model.datacontainer.ErrorDataContainer;
import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PMoney;
import com.banking.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.model.request.beans.BaseInfoObj;
import com.banking.model.request.beans.P2PContactInfoObj;
import com.banking.model.request.beans.P2PPaymentInfoObj;
import com.banking.p2p.P2POobResult;
import com.banking.p2p.P2PUtils;
import com.banking.services.NetworkService;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.banking.utils.PreferencesStore;
import com.di.mobilesdk.oob.OutOfBandChallenge;
import com.ifs.banking.fiid3958.R;

import java.util.ArrayDeque;

/**
 * Pay people: the tab host and request dispatcher of P2P. It loads the member (1038), the bank's
 * P2P settings (1039), the contacts (1047) and the payments (1048), then shows the tabs "Send
 * money" and "Activity"; a user not registered (1038 replies 25501) sees the enrolment page
 * instead. The screens send their requests through sendRequest(code, bundle); a result goes to the
 * current screen's onBundleResult (success) or onBundleCodeResult, and a request the screen leaves
 * unfinished is finished here, its error shown. Screens replace each other in one container; the
 * one replaced goes on a back stack unless it asked not to (setKeepInBackStack).
 */
public class P2PActivity extends IFSActivityController
		implements MessageListener, ActionBar.TabListener, OutOfBandChallenge.Listener
{
	/** The member load's error code for a user not registered in P2P. */
	private static final String NOT_REGISTERED = "25501";

	private static final int[] LOADS = {1038, 1039, 1047, 1048};

	private static final Class<?>[] LOADED = {P2PUserDataContainer.class, P2PFIDataContainer.class,
			P2PContactsDataContainer.class, P2PPaymentsDataContainer.class};

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** The bundles of the requests on their way, by request code. */
	private final SparseArray<Bundle> requests = new SparseArray<Bundle>();

	/** The screens to go back to: class and arguments. */
	private final ArrayDeque<Object[]> backStack = new ArrayDeque<Object[]>();

	private final Navigator navigator = new Navigator();

	private ActionBar.Tab payTab;

	private ActionBar.Tab activityTab;

	/** The screen shown. */
	private P2PBaseFragment current;

	/** Whether the screen shown goes on the back stack when another replaces it. */
	private boolean keepInBackStack;

	/** True while a tab is selected to match the screen, which must not show the tab's own screen. */
	private boolean selectingTab;

	private boolean menuEnabled = true;

	private ProgressDialog progress;

	/** The held payment being resolved and its out-of-band transaction. */
	private String resolvingPaymentId;

	private String resolvingTransactionId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.p2p_activity, new int[]{R.id.fragment_p2p_activity});
		headerConfig.setTitle(R.string.NavBarTitle_P2P);
		payTab = headerConfig.actionBar.newTab().setText(R.string.p2p_tab_pay).setTag(getString(R.string.p2p_pay_tab_tag))
				.setTabListener(this);
		activityTab = headerConfig.actionBar.newTab().setText(R.string.p2p_tab_activity)
				.setTag(getString(R.string.p2p_activities_tab_tag)).setTabListener(this);
		loadData();
	}

	@Override
	protected NavigationItem getNavigationItem()
	{
		return NavigationManager.p2pItem;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (current != null)
		{
			current.onActiveChanged(true);
		}
	}

	@Override
	protected void onPause()
	{
		if (current != null)
		{
			current.onActiveChanged(false);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (progress != null)
		{
			progress.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (current != null)
		{
			current.onIntent(intent);
		}
	}

	/**
	 * Asks for the first of member, settings, contacts and payments the session lacks; with all in
	 * place, the tabs show or, when they already do, the screen shown is told.
	 */
	private void loadData()
	{
		final AppSession session = AppSession.getInstance();
		for (int i = 0; i < LOADS.length; i++)
		{
			if (session.getDataContainer(LOADED[i].getName()) == null)
			{
				sendRequest(LOADS[i], new Bundle());
				return;
			}
		}
		if (current == null)
		{
			showMenu();
			payTab.select();
		}
		else
		{
			current.onDataRefresh();
		}
	}

	/**
	 * Loads the payments again; the screen shown hears of it in onDataRefresh.
	 */
	public void reloadPayments()
	{
		AppSession.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
		loadData();
	}

	/**
	 * Drops the payments, which a resolved payment changes; the activities screen loads them again.
	 */
	public void clearData()
	{
		AppSession.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
	}

	/**
	 * Sends a P2P request: payment (1037), cancel (1041, payment id under p2p_key_contact_id),
	 * continue or fail of a held payment (1053, 1054), contact (1044) or token of a contact (1046),
	 * or a load. A progress dialog shows until every request is finished.
	 */
	public void sendRequest(int code, Bundle data)
	{
		final BaseInfoObj info;
		switch (code)
		{
		case 1037:
		case 1041:
		case 1053:
		case 1054:
			info = new P2PPaymentInfoObj(code, data);
			break;
		case 1044:
		case 1046:
			info = new P2PContactInfoObj(code, data);
			break;
		default:
			info = new BaseInfoObj(code);
			break;
		}
		requests.put(code, data);
		if (progress == null)
		{
			progress = ProgressDialog.show(DeviceUtils.getDialogContext(this), null, getString(R.string.progress_loading), true, false);
		}
		final AppSession session = AppSession.getInstance();
		session.putRequestInfo(info, info.getRequestId());
		session.putPendingRequest(info.getRequestId(), this);
		startService(new Intent(this, NetworkService.class).putExtra("requestId", info.getRequestId()));
	}

	/**
	 * The request is done with; the progress dialog closes with the last one.
	 */
	public void finishRequest(int code)
	{
		requests.remove(code);
		if (requests.size() == 0 && progress != null)
		{
			progress.dismiss();
			progress = null;
		}
	}

	@Override
	public void onMessage(Message msg)
	{
		final Message copy = Message.obtain(msg);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!isFinishing())
				{
					onResult(copy);
				}
			}
		});
	}

	private void onResult(Message msg)
	{
		final int code = msg.arg2;
		final boolean success = msg.arg1 == 2002;
		if (isLoad(code))
		{
			finishRequest(code);
			final ErrorDataContainer error = AppSession.getInstance().getErrorContainer(code);
			if (success)
			{
				loadData();
			}
			else if (code == 1038 && msg.arg1 == 2008 && error != null && NOT_REGISTERED.equals(String.valueOf(error.getErrorCode()).trim())
					&& !getIntent().getBooleanExtra("P2P_REGISTERED_USER", false))
			{
				// a user just registered is not sent to the enrolment page again
				showRegistration(P2PRegistrationFragment.class);
			}
			else
			{
				showFailure(msg);
			}
			return;
		}
		if (success && code != 1044 && code != 1046)
		{
			// the accounts screen loads the balances again
			PreferencesStore.putBoolean("updateAcc", true);
		}
		final Bundle data = requests.get(code);
		if (current != null && success)
		{
			current.onBundleResult(code, data, true);
		}
		else if (current != null)
		{
			current.onBundleCodeResult(code, data, msg.arg1);
		}
		if (requests.get(code) != null)
		{
			finishRequest(code);
			if (!success)
			{
				showFailure(msg);
			}
		}
	}

	private static boolean isLoad(int code)
	{
		for (int load : LOADS)
		{
			if (load == code)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The alert of a failed request: no network, service unavailable, or the gateway's error.
	 */
	private void showFailure(Message msg)
	{
		final ErrorDataContainer error = AppSession.getInstance().getErrorContainer(msg.arg2);
		if (msg.arg1 == 2008 && error != null)
		{
			showError(error);
		}
		else
		{
			showMessage(getString(msg.arg1 == 2007 ? R.string.AlertMessage_NetworkErrorInternet
					: msg.arg1 == 2016 ? R.string.AlertMessage_ServiceUnavailable : R.string.AlertMessage_BackendServerError));
		}
	}

	/**
	 * The gateway's error message in an alert.
	 */
	public void showError(ErrorDataContainer error)
	{
		final String message = error.getErrorMessage();
		showMessage(message == null || message.trim().length() == 0 ? getString(R.string.AlertMessage_BackendServerError) : message);
	}

	private void showMessage(String message)
	{
		new AlertDialog.Builder(DeviceUtils.getDialogContext(this)).setTitle(R.string.AlertTitle_Sorry).setMessage(message)
				.setPositiveButton(R.string.AlertButton_OK, null).show();
	}

	/**
	 * Shows the screen in the container; the one it replaces goes on the back stack when remember
	 * is true and that screen allows it.
	 */
	private void show(Class<? extends P2PBaseFragment> screen, Bundle args, boolean remember)
	{
		if (remember && current != null && keepInBackStack)
		{
			backStack.push(new Object[]{current.getClass(), current.getArguments()});
		}
		keepInBackStack = true;
		current = (P2PBaseFragment) Fragment.instantiate(this, screen.getName(), args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_p2p_activity, current).commitAllowingStateLoss();
	}

	/**
	 * The enrolment page or its error screen, without tabs.
	 */
	public void showRegistration(Class<? extends P2PBaseFragment> screen)
	{
		headerConfig.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		backStack.clear();
		show(screen, null, false);
	}

	/**
	 * Selects the tab and shows the screen on it; the screen shown before may be gone back to.
	 */
	public void switchToTab(String tag, Class<? extends P2PBaseFragment> screen, Bundle args)
	{
		selectTab(tag);
		show(screen, args, true);
	}

	/**
	 * Marks the tab selected without showing its own screen.
	 */
	public void selectTab(String tag)
	{
		final ActionBar.Tab tab = tag.equals(payTab.getTag()) ? payTab : activityTab;
		if (headerConfig.actionBar.getSelectedTab() != tab)
		{
			selectingTab = true;
			tab.select();
			selectingTab = false;
		}
	}

	public ActionBar.Tab getActivityTab()
	{
		return activityTab;
	}

	/**
	 * The activities list, unless it shows.
	 */
	public void showActivities()
	{
		if (!(current instanceof P2PActivitiesFragment))
		{
			backStack.clear();
			show(P2PActivitiesFragment.class, null, false);
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
	{
		if (!selectingTab)
		{
			backStack.clear();
			show(tab == payTab ? P2PSendMoneyEntryFragment.class : P2PActivitiesFragment.class, null, false);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
	{
	}

	/**
	 * The tabs show.
	 */
	public void showMenu()
	{
		final ActionBar bar = headerConfig.actionBar;
		if (bar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS)
		{
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			if (bar.getTabCount() == 0)
			{
				bar.addTab(payTab, false);
				bar.addTab(activityTab, false);
			}
		}
	}

	/**
	 * Enables or disables the items of the navigation menu.
	 */
	public void setMenuEnabled(boolean enabled)
	{
		menuEnabled = enabled;
		supportInvalidateOptionsMenu();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.setGroupEnabled(Menu.NONE, menuEnabled);
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * A screen that starts over: no back button, nothing to go back to.
	 */
	public void initScreen()
	{
		backStack.clear();
		headerConfig.setBackButtonVisible(false);
	}

	public void showBackButton()
	{
		headerConfig.setBackButtonVisible(true);
	}

	/**
	 * Whether the screen shown goes on the back stack when another replaces it.
	 */
	public void setKeepInBackStack(boolean keep)
	{
		keepInBackStack = keep;
	}

	public Navigator getNavigator()
	{
		return navigator;
	}

	@Override
	public void onBackPressed()
	{
		if (current != null && current.isProcessing())
		{
			return;
		}
		if (backStack.isEmpty())
		{
			super.onBackPressed();
		}
		else
		{
			navigator.goBack();
		}
	}

	/**
	 * Resolves a held payment: the out-of-band challenge asks the user whether it is theirs, and
	 * the screen shown gets the answer in onRequestIntent, with the transaction, the payment and the
	 * challenge's state handle as the extras trnxid_key, oob_payment_id_key and state_handle_key.
	 */
	public void resolvePayment(String sentToContact, String token, P2PContactTokenTypeEnum tokenType, P2PMoney amount,
			String paymentId, String oobTxnId)
	{
		resolvingPaymentId = paymentId;
		resolvingTransactionId = oobTxnId;
		OutOfBandChallenge.start(this, getString(R.string.p2p_oob_question, AppUtils.formatAmount(amount.getAmount().toPlainString()),
				sentToContact, P2PUtils.formatToken(token, tokenType)), this);
	}

	@Override
	public void onChallengeAnswered(boolean confirmed, String stateHandle)
	{
		final Intent intent = new Intent().putExtra("trnxid_key", resolvingTransactionId)
				.putExtra("oob_payment_id_key", resolvingPaymentId).putExtra("state_handle_key", stateHandle);
		if (current != null)
		{
			current.onRequestIntent(confirmed ? P2POobResult.CONTINUE_PAYMENT : P2POobResult.FAIL_PAYMENT, intent);
		}
	}

	/**
	 * Goes back within Pay People: to the screen on the back stack or, with none, the tab's own.
	 */
	public final class Navigator
	{
		@SuppressWarnings("unchecked")
		public void goBack()
		{
			if (backStack.isEmpty())
			{
				show(headerConfig.actionBar.getSelectedTab() == activityTab ? P2PActivitiesFragment.class
						: P2PSendMoneyEntryFragment.class, null, false);
			}
			else
			{
				final Object[] screen = backStack.pop();
				show((Class<? extends P2PBaseFragment>) screen[0], (Bundle) screen[1], false);
			}
		}
	}
}
