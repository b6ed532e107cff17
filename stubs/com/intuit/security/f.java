// Stand-in for the maker's secure-vault SDK (com.intuit.security), which cannot be had.
package com.intuit.security;

/**
 * Checked exception of the vault library; field a tells the state that caused it.
 */
public class f extends Exception
{
	public g a;

	public f(String message)
	{
		super(message);
	}

	f(String message, g state)
	{
		super(message);
		a = state;
	}
}
