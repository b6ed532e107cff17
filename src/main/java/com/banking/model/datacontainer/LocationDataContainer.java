package com.banking.model.datacontainer;

/**
 * Branch and ATM locations; kept across session resets.
 */
public class LocationDataContainer extends BaseDataContainer
{
}
