package com.banking.model.datacontainer;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The reply of a login (auth token) request: the MFA state, the numbers an MFA code can be sent
 * to, the consumer key and secret of this device, the customer id and the MFA state handle.
 */
@Root(name = "authToken", strict = false)
public class MFADataContainer extends BaseDataContainer
{
	@Element(name = "mfaType", required = false)
	private String mMFAType;

	@Element(name = "mfaStatus", required = false)
	private String mMFAStatus;

	@ElementList(name = "displayNumberList", entry = "displayNumber", required = false)
	private List<String> mDisplayNumberList;

	@Element(name = "consumerKey", required = false)
	private String mConsumerKey;

	@Element(name = "consumerSecret", required = false)
	private String mConsumerSecret;

	@Element(name = "customerId", required = false)
	private String mCustomerId;

	@Element(name = "stateHandle", required = false)
	private String mStateHandle;

	public String getMFAType()
	{
		return mMFAType;
	}

	public String getMFAStatus()
	{
		return mMFAStatus;
	}

	public List<String> getDisplayNumberList()
	{
		return mDisplayNumberList;
	}

	public String getConsumerKey()
	{
		return mConsumerKey;
	}

	public String getConsumerSecret()
	{
		return mConsumerSecret;
	}

	public String getCustomerId()
	{
		return mCustomerId;
	}

	public String getStateHandle()
	{
		return mStateHandle;
	}
}
