package com.banking.location;

/**
 * What the locations screen's header buttons ask of the locations page: switch between map and
 * list, and go to the user's own location.
 */
public interface LocationController
{
	boolean isListShown();

	void moveToCurrentLocation();

	void toggleMapList();
}
