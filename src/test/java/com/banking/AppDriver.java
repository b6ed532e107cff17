package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.activities.AccountDetailActivity;
import com.banking.session.AppSession;
import com.ifs.banking.fiid3958.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidkeystore.AndroidKeyStoreStandIn;
import gateway.GatewayServer;

/**
 * Runs the app as a user's device would: the stand-in gateway on the port of the app's base URL,
 * the launcher activity of the manifest, and each activity that the shown one starts.
 */
public final class AppDriver extends ExternalResource
{
	private static final long SETTLE_MILLIS = 10000;

	private GatewayServer server;
	private Activity current;
	private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	public static int gatewayPort()
	{
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.gateway_base_url)).getPort();
	}

	/**
	 * Starts the gateway; while another run on this machine holds its port, waits (up to two
	 * minutes) for the port to come free.
	 */
	public AppDriver startServer()
	{
		final long end = System.currentTimeMillis() + 120000;
		while (server == null)
		{
			try
			{
				server = GatewayServer.start(gatewayPort());
			}
			catch (java.io.UncheckedIOException e)
			{
				if (!(e.getCause() instanceof java.net.BindException) || System.currentTimeMillis() > end)
				{
					throw e;
				}
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException interrupted)
				{
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
		return this;
	}

	/** The test's rule: the gateway stops when the test ends. */
	@Override
	protected void after()
	{
		stopServer();
	}

	public void stopServer()
	{
		if (server != null)
		{
			server.stop();
			server = null;
		}
	}

	/**
	 * Opens the launcher activity and follows the activities it starts until one of the given
	 * class shows.
	 */
	public <T extends Activity> T launch(Class<T> until)
	{
		final Context context = RuntimeEnvironment.getApplication();
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		final List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(context, launchers.get(0).activityInfo.name);
		// a new process starts with no session; the tests of a run share one
		AppSession.getInstance().resetSession();
		// the device's keystore, which Robolectric lacks, with no keys yet
		AndroidKeyStoreStandIn.install();
		show(main);
		return follow(until);
	}

	/** Logs in on the login screen that shows; the accounts list shows. */
	public AccountDetailActivity login(String userId, String password)
	{
		typeLogin(userId, password);
		return follow(AccountDetailActivity.class);
	}

	/** Taps the item with this title in the navigation menu of the screen that shows. */
	public void tapMenu(String title)
	{
		final Menu menu = shadowOf(current).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
		{
			if (title.contentEquals(menu.getItem(i).getTitle()))
			{
				shadowOf(current).clickMenuItem(menu.getItem(i).getItemId());
				return;
			}
		}
		throw new AssertionError("no " + title + " in the menu");
	}

	/**
	 * Types the user id and password on the login screen that shows and taps the login button.
	 */
	public void typeLogin(String userId, String password)
	{
		((EditText) current.findViewById(R.id.Edt_UserId)).setText(userId);
		((EditText) current.findViewById(R.id.Edt_Password)).setText(password);
		current.findViewById(R.id.Btn_Login).performClick();
		settle();
	}

	/**
	 * Runs the app until the condition holds.
	 */
	public static void until(BooleanSupplier condition)
	{
		final long end = System.currentTimeMillis() + SETTLE_MILLIS;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("the app did not get there");
			}
			settle();
		}
	}

	/**
	 * The shown activity finished: the one under it, which the test kept, shows again.
	 */
	public <T extends Activity> T back(T below)
	{
		current = below;
		settle();
		return below;
	}

	/** The user leaves the shown activity and comes back to it: it pauses and resumes. */
	public void pauseAndResume()
	{
		controllers.get(current).pause().resume();
		settle();
	}

	/** The user leaves the app: the activities shown pause (and stop listening for the app's events). */
	public void leaveApp()
	{
		for (ActivityController<? extends Activity> controller : controllers.values())
		{
			controller.pause();
		}
	}

	/** The activity that shows. */
	public Activity current()
	{
		return current;
	}

	/**
	 * Runs the main looper and the app's background work until the shown activity starts one of
	 * the given class, which then shows.
	 */
	public <T extends Activity> T follow(Class<T> until)
	{
		final long end = System.currentTimeMillis() + SETTLE_MILLIS;
		while (!until.isInstance(current))
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("no " + until.getSimpleName() + " after " + current);
			}
			settle();
			final Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null)
			{
				show(next);
			}
		}
		settle();
		return until.cast(current);
	}

	/**
	 * Lets the main looper run what is due, runs the services the app started, as the system
	 * would, and gives background work time to post.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void settle()
	{
		for (int i = 0; i < 5; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			{
				try
				{
					Robolectric.buildService((Class) Class.forName(service.getComponent().getClassName()), service).create()
							.startCommand(0, 1);
				}
				catch (ClassNotFoundException e)
				{
					throw new AssertionError(e);
				}
			}
			try
			{
				Thread.sleep(40);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Shows the activity of the intent. */
	@SuppressWarnings("unchecked")
	void show(Intent intent)
	{
		try
		{
			final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			final ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			current = controller.get();
			controllers.put(current, controller);
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	/** The screen that shows is recreated, as a rotation does: its state is saved and restored. */
	public Activity recreate()
	{
		final ActivityController<? extends Activity> controller = controllers.remove(current).recreate();
		current = controller.get();
		controllers.put(current, controller);
		settle();
		return current;
	}

	/** The texts of the view and its descendants that show, one per line. */
	public static String texts(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return "";
		}
		final StringBuilder out = new StringBuilder();
		if (view instanceof TextView)
		{
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
