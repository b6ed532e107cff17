package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Where the bank calls for the second factor (request 1032): a number on file, by its index in the
 * login reply's list, or a new number with its country.
 */
@Root(name = "mfaChannel")
public class MFAChannelInfoObj extends BaseInfoObj
{
	@Element(name = "displayNumberIndex", required = false)
	private Integer mDisplayNumberIndex;

	@Element(name = "phoneNumber", required = false)
	private String mPhoneNumber;

	@Element(name = "countryCode", required = false)
	private String mCountryCode;

	public MFAChannelInfoObj(int displayNumberIndex)
	{
		super(1032);
		mDisplayNumberIndex = displayNumberIndex;
	}

	public MFAChannelInfoObj(String phoneNumber, String countryCode)
	{
		super(1032);
		mPhoneNumber = phoneNumber;
		mCountryCode = countryCode;
	}
}
