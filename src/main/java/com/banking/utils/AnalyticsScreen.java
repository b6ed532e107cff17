package com.banking.utils;

/**
 * The screens that can carry a cross-sell offer.
 */
public enum AnalyticsScreen
{
	MOBILE_ACCOUNT_CARD
}
