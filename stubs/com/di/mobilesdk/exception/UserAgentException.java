// Stand-in for the maker's mobile SDK (com.di.mobilesdk), which cannot be had.
package com.di.mobilesdk.exception;

/**
 * The user agent of the app could not be built.
 */
public class UserAgentException extends MobileSdkException
{
	public UserAgentException(String message)
	{
		super(message);
	}
}
