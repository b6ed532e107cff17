// Stand-in for the eye-scanner SDK session, a native device SDK that is not part of this build:
// it reports the scanner unavailable, so no scan is ever started.
package com.banking.eyeprint;

/**
 * The eye-scanner session: where eyeprint scans would report to.
 */
public final class EyeprintSession
{
	private static EyeprintSession instance;

	/** Told the replies of an eyeprint login. */
	public ServiceMessageListener messageListener;

	/** Told the outcome of an eyeprint enrolment. */
	public EyeprintCallback callback;

	private EyeprintSession()
	{
	}

	public static synchronized EyeprintSession getInstance()
	{
		if (instance == null)
		{
			instance = new EyeprintSession();
		}
		return instance;
	}

	/**
	 * Whether this device has the eye scanner; the scanner SDK is not part of this build.
	 */
	public static boolean isSupported()
	{
		return false;
	}
}
