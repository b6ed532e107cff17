package com.banking.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.activities.LoginActivity;
import com.banking.listeners.SessionTimeoutListener;
import com.banking.security.VaultFactory;
import com.banking.session.AppSession;
import com.banking.utils.DeviceUtils;
import com.banking.utils.NavigationItem;
import com.banking.utils.NavigationManager;
import com.banking.utils.SessionTimer;
import com.ifs.banking.fiid3958.R;

import java.util.List;

/**
 * Base of every screen: the header, the navigation menu, the fragments registered by id, and the
 * idle-session timeout of a logged-in user.
 */
public abstract class IFSActivityController extends AppCompatActivity implements SessionTimeoutListener
{
	private static int unreadMessageCount;

	protected HeaderConfig headerConfig;

	private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

	private List<NavigationItem> navigationItems;

	public static int getUnreadMessageCount()
	{
		return unreadMessageCount;
	}

	/**
	 * The user's messages came: the menu items, whose messages item shows the unread count, are
	 * built again, and so is the menu of the screen that shows.
	 */
	public static void setUnreadMessageCount(int count)
	{
		unreadMessageCount = count;
		NavigationManager.navigationLoaded = false;
		if (AppSession.getInstance().currentActivity != null)
		{
			AppSession.getInstance().currentActivity.invalidateOptionsMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		headerConfig = new HeaderConfig(getSupportActionBar());
	}

	/**
	 * Shows the layout and registers the fragments it places under the given ids.
	 */
	public void setContentLayout(int layoutId, int[] fragmentIds)
	{
		setContentView(layoutId);
		if (fragmentIds != null)
		{
			for (int id : fragmentIds)
			{
				final Fragment fragment = getSupportFragmentManager().findFragmentById(id);
				if (fragment instanceof BaseFragment)
				{
					registerFragment((BaseFragment) fragment, id);
				}
			}
		}
	}

	public void registerFragment(BaseFragment fragment, int id)
	{
		fragments.put(id, fragment);
	}

	public void unregisterFragment(int id)
	{
		fragments.remove(id);
	}

	/**
	 * The menu item of this screen; null when the screen has none.
	 */
	protected NavigationItem getNavigationItem()
	{
		return null;
	}

	/**
	 * Screens shown before a login have no session to time out.
	 */
	protected boolean isPreLoginScreen()
	{
		return false;
	}

	public int getLayoutId()
	{
		return 0;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		AppSession.getInstance().currentActivity = this;
		final SessionTimer timer = SessionTimer.getInstance();
		if (!isPreLoginScreen())
		{
			timer.timeoutListener = this;
			timer.startTimer();
		}
	}

	@Override
	public void onUserInteraction()
	{
		super.onUserInteraction();
		SessionTimer.getInstance().resetIdleTimer();
	}

	/**
	 * The idle time ran out: the session ends and the login screen tells why.
	 */
	@Override
	public void onTimeout()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				onSessionTimeout();
			}
		});
	}

	@Override
	public void onSessionTimeout()
	{
		endSession(true);
	}

	/**
	 * Dialog 101: asks before logging out.
	 */
	public Dialog createLogoutDialog()
	{
		return new AlertDialog.Builder(DeviceUtils.getDialogContext(this)).setTitle(R.string.logout)
				.setMessage(R.string.logout_confirmation).setPositiveButton(R.string.logout, new LogoutListener(this))
				.setNegativeButton(R.string.cancel, null).create();
	}

	/**
	 * Ends the user's session and shows the login screen; after a timeout it tells why.
	 */
	public void endSession(boolean timeout)
	{
		SessionTimer.getInstance().stopTimer();
		AppSession.getInstance().resetSession();
		AppSession.getInstance().setLoggedIn(false);
		VaultFactory.resetVaultsIfNeeded();
		final Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("timeout", timeout);
		intent.putExtra("keyRestartGroup", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		for (int i = 0; i < fragments.size(); i++)
		{
			fragments.valueAt(i).handleNewIntent(intent);
		}
	}

	@Override
	public void onBackPressed()
	{
		boolean consumed = false;
		for (int i = 0; i < fragments.size(); i++)
		{
			consumed |= fragments.valueAt(i).isResumed()
					&& fragments.valueAt(i).handleKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		if (!consumed)
		{
			super.onBackPressed();
		}
	}

	/**
	 * The navigation menu lists NavigationManager's items for the current user, an item's unread
	 * count after its text. A screen with a header menu layout gets, first, one header item per
	 * view of that layout (its id and text), and then onHeaderMenuCreated.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		headerConfig.menu = menu;
		if (headerConfig.menuLayoutId != 0)
		{
			final ViewGroup items = (ViewGroup) getLayoutInflater().inflate(headerConfig.menuLayoutId, null);
			for (int i = 0; i < items.getChildCount(); i++)
			{
				final TextView item = (TextView) items.getChildAt(i);
				menu.add(Menu.NONE, item.getId(), Menu.NONE, item.getText()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			onHeaderMenuCreated(headerConfig.menuLayoutId);
		}
		if (headerConfig.menuVisible && headerConfig.navigationVisible)
		{
			navigationItems = NavigationManager.getInstance().getItems();
			for (int i = 0; i < navigationItems.size(); i++)
			{
				final NavigationItem item = navigationItems.get(i);
				menu.add(Menu.NONE, Menu.FIRST + i, i, item.unreadCount > 0 ? item.getText() + " (" + item.unreadCount + ")" : item.getText());
			}
			if (AppSession.getInstance().loggedIn)
			{
				menu.add(Menu.NONE, R.id.app_header_logout, navigationItems.size(), R.string.logout);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return onHeaderItemSelected(item.getItemId()) || super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the navigation item of the menu entry, or goes back for the header's back button.
	 */
	public boolean onHeaderItemSelected(int itemId)
	{
		if (itemId == android.R.id.home)
		{
			navigateBack();
			return true;
		}
		if (itemId == R.id.app_header_logout)
		{
			createLogoutDialog().show();
			return true;
		}
		final int index = itemId - Menu.FIRST;
		if (navigationItems != null && index >= 0 && index < navigationItems.size())
		{
			return NavigationManager.getInstance().launchNavigationItem(this, navigationItems.get(index)).status == 1;
		}
		return false;
	}

	public void onHeaderMenuCreated(int menuId)
	{
	}

	public void navigateBack()
	{
		onBackPressed();
	}

	/**
	 * The header's line under the title: the name and, when there is one, the detail after it.
	 */
	public void setHeader(String name, String detail)
	{
		headerConfig.actionBar.setSubtitle(detail == null ? name : name + " " + detail);
	}

	/**
	 * The header's title, as the fragments of a screen set it.
	 */
	public void setScreenTitle(int titleId)
	{
		headerConfig.setTitle(titleId);
	}

	/**
	 * The header's title: the given text, or the resource's when there is none.
	 */
	protected void setTitle(String title, int fallbackId)
	{
		if (title != null)
		{
			setTitle(title);
		}
		else
		{
			headerConfig.setTitle(fallbackId);
		}
	}

	/**
	 * Shows or hides the header's cancel action, on the screens whose menu has one.
	 */
	public void setCancelVisible(boolean visible)
	{
		headerConfig.setItemVisible(R.id.cancel_actionview, visible);
	}
}
