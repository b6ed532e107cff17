package com.banking.listener;

/**
 * The message listener under the name the fingerprint code uses.
 */
public interface MessageListener extends com.banking.core.MessageListener
{
}
