package com.banking.analytics;

/**
 * Device events the app reports to analytics.
 */
public enum TrackEvent
{
	TRACK_EYE_PRINT_UNSUPPORTED_DEVICE
}
