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
	 * @param first the first string
	 * @param second the second string
	 */
	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}
	
}
