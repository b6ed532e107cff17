package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The second factor under way (requests 1032 and 1033): PENDING or ACCEPTED, the number the bank
 * calls and the code to key in on that call.
 */
@Root(name = "mfaChallenge", strict = false)
public class MFAChallengeDataContainer extends BaseDataContainer
{
	@Element(name = "status", required = false)
	private String mStatus;

	@Element(name = "displayNumber", required = false)
	private String mDisplayNumber;

	@Element(name = "code", required = false)
	private String mCode;

	public String getStatus()
	{
		return mStatus;
	}

	public String getDisplayNumber()
	{
		return mDisplayNumber;
	}

	public String getCode()
	{
		return mCode;
	}
}
