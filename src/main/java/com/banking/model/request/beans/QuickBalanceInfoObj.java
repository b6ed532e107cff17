package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Turns quick balance on (request 1070, the device's model in the body) or off (request 1071) for
 * the logged-in customer.
 */
@Root(name = "quickBalanceRequest")
public class QuickBalanceInfoObj extends BaseInfoObj
{
	public static final int ENABLE = 1070;
	public static final int DISABLE = 1071;

	@Element(name = "deviceModel", required = false)
	private String mDeviceModel;

	public QuickBalanceInfoObj(int requestType)
	{
		super(requestType);
	}

	public void setDeviceModel(String deviceModel)
	{
		mDeviceModel = deviceModel;
	}
}
