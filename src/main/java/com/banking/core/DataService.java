package com.banking.core;

/**
 * A service that loads data for the session.
 */
public interface DataService
{
}
