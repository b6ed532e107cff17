package com.banking.utils;

/**
 * Kinds of navigation items: a screen of the app, a signed-on partner site, or a public web link.
 */
public enum NavigationType
{
	STANDARD, SSO, PUBLIC
}
