// Stand-in for the eye-scanner SDK, a native device SDK that is not part of this build. A device
// either has the scanner or not (none by default); with one, a scan the user makes is reported to the
// listener with the key the SDK keeps for the enrolled eye.
package eyescanner;

public final class EyeScanner
{
	/** Told the outcome of a scan. */
	public interface Listener
	{
		void onEyeVerified(String eyeKey);

		void onEyeRejected();
	}

	private static boolean present;
	private static Listener listener;

	private EyeScanner()
	{
	}

	public static boolean isPresent()
	{
		return present;
	}

	public static void setListener(Listener scanListener)
	{
		listener = scanListener;
	}

	/** The device has a scanner (true) or not. */
	public static void setPresent(boolean hasScanner)
	{
		present = hasScanner;
	}

	/** The user scans an eye: verified with the enrolled eye's key, or rejected (null). */
	public static void scan(String eyeKey)
	{
		if (present && listener != null)
		{
			if (eyeKey != null)
			{
				listener.onEyeVerified(eyeKey);
			}
			else
			{
				listener.onEyeRejected();
			}
		}
	}
}
