package com.banking.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.banking.components.BaseRequestController;
import com.banking.session.AppSession;
import com.di.mobilesdk.exception.UserAgentException;
import com.ifs.banking.fiid3958.R;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Application-wide helpers: the application context, resources, feature flags, logging, the
 * event bus and the identity values sent to the gateway.
 */
public final class AppUtils
{
	private static final String TAG = "IFS";
	private static Context context;
	private static final Bus bus = new Bus();

	private AppUtils()
	{
	}

	public static void init(Context appContext)
	{
		context = appContext.getApplicationContext();
	}

	public static Context getAppContext()
	{
		return context;
	}

	public static String getString(int resId)
	{
		return context.getString(resId);
	}

	public static String getString(int resId, Object... args)
	{
		return context.getString(resId, args);
	}

	public static String formatString(int resId, Object[] args)
	{
		return context.getString(resId, args);
	}

	public static String getQuantityString(int resId, int quantity, Object... args)
	{
		return context.getResources().getQuantityString(resId, quantity, args);
	}

	public static int getInteger(int resId)
	{
		return context.getResources().getInteger(resId);
	}

	public static boolean getBoolean(int resId)
	{
		return context.getResources().getBoolean(resId);
	}

	public static Locale getLocale()
	{
		return context.getResources().getConfiguration().locale;
	}

	public static boolean isP2PEnabled()
	{
		return getBoolean(R.bool.p2p_enabled);
	}

	/**
	 * True when a held P2P payment can be resolved in the app, through the out-of-band challenge.
	 */
	public static boolean isOobResolveEnabled()
	{
		return getBoolean(R.bool.p2p_oob_resolve_enabled);
	}

	public static boolean isPREnabled()
	{
		return getBoolean(R.bool.purchase_rewards_enabled);
	}

	public static boolean isEyeprintEnabled()
	{
		return getBoolean(R.bool.eyeprint_enabled);
	}

	/**
	 * Eyeprint login is offered when the bank enables it and the device has the eye scanner.
	 */
	public static boolean isEyeprintSupported()
	{
		return isEyeprintEnabled() && com.banking.eyeprint.EyeprintSession.isSupported();
	}

	public static boolean isCheckImageSupported()
	{
		return getBoolean(R.bool.check_image_enabled);
	}

	public static boolean isLoggingEnabled()
	{
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	/**
	 * The log calls carry no message: each records the method that called it.
	 */
	public static void log()
	{
		write(Log.INFO);
	}

	public static void logDebug()
	{
		write(Log.DEBUG);
	}

	public static void logTrace()
	{
		write(Log.VERBOSE);
	}

	public static void logError()
	{
		write(Log.ERROR);
	}

	private static void write(int priority)
	{
		if (isLoggingEnabled() || priority == Log.ERROR)
		{
			Log.println(priority, TAG, String.valueOf(new Throwable().getStackTrace()[2]));
		}
	}

	public static Bus getBus()
	{
		return bus;
	}

	/**
	 * Null-safe, case-insensitive order of two texts; null sorts first.
	 */
	public static int compare(String first, String second)
	{
		if (first == null || second == null)
		{
			return first == second ? 0 : (first == null ? -1 : 1);
		}
		return first.compareToIgnoreCase(second);
	}

	/**
	 * Order of two dates in a list: direction 1 puts the later date first, -1 the earlier; a
	 * missing date goes last for 1.
	 */
	public static int compareDates(Date first, Date second, int direction)
	{
		if (first == null || second == null)
		{
			return first == second ? 0 : (first == null ? direction : -direction);
		}
		return direction * second.compareTo(first);
	}

	/**
	 * The symbol amounts are shown with, e.g. "$".
	 */
	public static String getCurrencySymbol()
	{
		return Currency.getInstance(Locale.US).getSymbol(Locale.US);
	}

	public static boolean isLandscape()
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void setViewBackground(View view, Drawable background)
	{
		view.setBackground(background);
	}

	public static Drawable getDrawable(int resId)
	{
		return context.getResources().getDrawable(resId);
	}

	/**
	 * Empties the reply caches of the session's request controllers.
	 */
	public static void clearCache()
	{
		for (BaseRequestController controller : AppSession.getInstance().listeners)
		{
			controller.clearCache();
		}
	}

	/**
	 * Decodes a base64 image and keeps it in the app's files under the name, e.g. "front"; an
	 * empty image removes the file.
	 */
	public static void storeImage(String name, String base64)
	{
		final File file = new File(context.getFilesDir(), name);
		if (base64 == null || base64.trim().length() == 0)
		{
			file.delete();
			return;
		}
		try
		{
			final FileOutputStream out = new FileOutputStream(file);
			try
			{
				out.write(Base64.decode(base64, Base64.DEFAULT));
			}
			finally
			{
				out.close();
			}
		}
		catch (IOException e)
		{
			logError();
		}
	}

	/**
	 * A plain decimal amount as dollars, e.g. "1234.5" gives "$1,234.50" and "-12.5" gives
	 * "-$12.50". Null or blank gives "", text that is no number is returned as it is.
	 */
	public static String formatAmount(String amount)
	{
		if (amount == null || amount.trim().length() == 0)
		{
			return "";
		}
		try
		{
			return NumberFormat.getCurrencyInstance(Locale.US).format(new BigDecimal(amount.trim()));
		}
		catch (NumberFormatException e)
		{
			return amount;
		}
	}

	/**
	 * Records that the user has seen the feature with this key (a menu shows new features).
	 */
	public static void markFeatureSeen(String featureKey)
	{
		PreferencesStore.putBoolean(featureKey + "_seen", true);
	}

	/**
	 * Shows the next of the prompts that follow a login. The accounts screen shows its own
	 * (terms, watch permission, fingerprint login), and no other prompt is queued, so there is
	 * nothing more to show.
	 */
	public static void showNextPrompt()
	{
	}

	public static Intent getUrlIntent(String url)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}

	/**
	 * SHA-256 of the value, in hex.
	 */
	public static String hashValue(String value)
	{
		try
		{
			final byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8"));
			final StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String newUuid()
	{
		return UUID.randomUUID().toString();
	}

	/** The app's key for the quick-balance service. */
	public static String getApiKey()
	{
		return getString(R.string.apigee_api_key);
	}

	/** The app's secret for the quick-balance service. */
	public static String getApiSecret()
	{
		return getString(R.string.apigee_api_secret);
	}

	public static String getTransactionId()
	{
		return newUuid();
	}

	public static String getAppVersion()
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	public static String getUserAgent() throws UserAgentException
	{
		return getString(R.string.app_name) + "/" + getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + ")";
	}

	/**
	 * The first IPv4 address of this device that is not a loopback address.
	 */
	public static String getIpAddress()
	{
		try
		{
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
				{
					if (!address.isLoopbackAddress() && address instanceof Inet4Address)
					{
						return address.getHostAddress();
					}
				}
			}
		}
		catch (Exception e)
		{
			logError();
		}
		return "";
	}

	// ---- bill pay (tablet): account numbers, ordering of payees and payments ----

	/**
	 * True for null or blank text.
	 */
	public static boolean isEmpty(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	/**
	 * An account number as bill pay shows it: "x" and its last four characters, e.g. "889900112"
	 * gives "x0112" and "7740" gives "x7740"; null or blank gives "". A number already in that form
	 * is returned as it is, so formatting twice gives the same text.
	 */
	public static String formatAccountNumber(String number)
	{
		if (isEmpty(number))
		{
			return "";
		}
		final String text = number.trim();
		if (text.startsWith("x") && text.length() <= 5)
		{
			return text;
		}
		return "x" + (text.length() > 4 ? text.substring(text.length() - 4) : text);
	}

	/**
	 * A funding account number in a list row: "XX" and its last two characters, e.g. "5533201"
	 * gives "XX01"; null or blank gives "".
	 */
	public static String maskAccountNumber(String number)
	{
		if (isEmpty(number))
		{
			return "";
		}
		final String text = number.trim();
		return "XX" + (text.length() > 2 ? text.substring(text.length() - 2) : text);
	}

	/**
	 * An account number reduced to its letters and digits, upper case, for comparing; null gives "".
	 */
	public static String normalizeAccountNumber(String number)
	{
		return number == null ? "" : number.replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.US);
	}

	/**
	 * Two texts in the collator's order; null sorts last.
	 */
	public static int compare(String first, String second, java.text.Collator collator)
	{
		if (first == null || second == null)
		{
			return first == second ? 0 : (first == null ? 1 : -1);
		}
		return collator.compare(first, second);
	}

	/**
	 * Payees by last payment: the later date ("yyyy-MM-dd") first, then the larger amount, then the
	 * name in the collator's order. A payee without a last payment goes after those with one.
	 */
	public static int compare(String date1, String date2, String amount1, String amount2, String name1, String name2,
			java.text.Collator collator)
	{
		int result = compareDates(DateFormatter.parseDate(date1), DateFormatter.parseDate(date2), 1);
		if (result == 0)
		{
			result = compareAmounts(amount2, amount1);
		}
		return result == 0 ? compare(name1, name2, collator) : result;
	}

	/**
	 * Payments in a list: the earlier date ("yyyy-MM-dd") first, then the name (case ignored), then
	 * the smaller amount.
	 */
	public static int compare(String date1, String date2, String name1, String name2, String amount1, String amount2)
	{
		int result = compareDates(DateFormatter.parseDate(date1), DateFormatter.parseDate(date2), -1);
		if (result == 0)
		{
			result = compare(name1, name2);
		}
		return result == 0 ? compareAmounts(amount1, amount2) : result;
	}

	/**
	 * Two plain decimal amounts by value; a missing or unreadable amount counts as 0.
	 */
	private static int compareAmounts(String first, String second)
	{
		return toAmount(first).compareTo(toAmount(second));
	}

	private static BigDecimal toAmount(String amount)
	{
		try
		{
			return new BigDecimal(amount.trim());
		}
		catch (RuntimeException e)
		{
			return BigDecimal.ZERO;
		}
	}

	/**
	 * True when a pending or in-process payment shows a "Processing" label in place of its cancel
	 * button (bool billpay_processing_view_enabled).
	 */
	public static boolean isProcessingViewEnabled()
	{
		return getBoolean(R.bool.billpay_processing_view_enabled);
	}

	/**
	 * True on an Amazon (Kindle) device.
	 */
	public static boolean isKindleDevice()
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	// ---- end bill pay (tablet) ----

	/**
	 * The phone number as the user's country writes it, e.g. (555) 010-0123; as given when it is
	 * not a number of that country.
	 */
	public static String formatPhone(String number)
	{
		final String formatted = PhoneNumberUtils.formatNumber(number, getLocale().getCountry());
		return formatted == null ? number : formatted;
	}

	/**
	 * Opens the phone's dialer with the number, given bare ("5551234567") or as a tel: URL.
	 */
	public static void dialPhoneNumber(String number)
	{
		if (number == null || number.trim().length() == 0)
		{
			return;
		}
		final String url = number.trim().startsWith("tel:") ? number.trim() : "tel:" + number.trim();
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
