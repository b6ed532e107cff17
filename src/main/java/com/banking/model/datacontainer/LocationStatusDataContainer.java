package com.banking.model.datacontainer;

/**
 * The state of the last location search; kept across session resets.
 */
public class LocationStatusDataContainer extends BaseDataContainer
{
}
