package com.banking.listeners;

/**
 * The message listener under the name the password-reset code uses.
 */
public interface MessageListener extends com.banking.core.MessageListener
{
}
