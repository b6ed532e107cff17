package com.banking.core;

import android.os.Message;

/**
 * Receives the reply message of a request it sent.
 */
public interface MessageListener
{
	void onMessage(Message message);
}
