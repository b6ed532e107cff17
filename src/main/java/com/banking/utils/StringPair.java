package com.banking.utils;

/**
 * Utility class for a String Pair.
 */
public final class StringPair {

	/**
	 * Both fields are set once in the constructor and may be null.
	 */
	public final String first;
	public final String second;
	
	/**
	 * Constructor for a String Pair.
	 * @param f the first string
	 * @param s the second string
	 */
	public StringPair(String f, String s) {
		first = f;
		second = s;
	}
	
}
