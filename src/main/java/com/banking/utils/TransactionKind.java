package com.banking.utils;

/**
 * The kinds of transfers we track.
 */
public enum TransactionKind {
	/**
	 * Declaration order fixes ordinal() and compareTo results.
	 */
	TRANSFER,
	LOC_PAYDOWN,
	PAYOFF,
	TEST_TRANSFER,
    TEST_LOC_PAYDOWN,
	LUCKY_TRANSFER,
	TEST_PAYOFF
}
