package com.banking.eyeprint;

import android.os.Message;

/**
 * Receives the replies of an eyeprint login that the eyeprint session sent.
 */
public interface ServiceMessageListener
{
	void handleNotificationMessage(Message message);

	void handleErrorMessage(Message message);
}
