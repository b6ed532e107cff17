package com.banking.utils;

/**
 * Told the outcome of a watch permission request.
 */
public interface AccountActionListener
{
	void onWearPermissionResult(int resultCode);
}
