package com.banking.listeners;

/**
 * Marks the owner a request controller works for.
 */
public interface RequestListener
{
}
