/*
 * Carries a credential both ways. The three-argument constructor fills type, channel and device
 * model for sending, while Simple XML uses the no-argument constructor and fills id and value from
 * the server's list.
 */
package com.banking.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * An alternate credential (fingerprint or eyeprint) of a device: sent when enrolling, listed by
 * the server with its id and opaque value.
 */
@Root(name = "alternateCredential", strict = false)
public class AlternateCredential
{
	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "type", required = false)
	private String mType;

	@Element(name = "value", required = false)
	private String mValue;

	@Element(name = "channel", required = false)
	private String mChannel;

	@Element(name = "deviceModel", required = false)
	private String mDeviceModel;

	@Element(name = "consumerKey", required = false)
	private String mConsumerKey;

	/**
	 * Simple XML needs this constructor to build the object before it fills the fields.
	 */
	public AlternateCredential()
	{
	}

	public AlternateCredential(String type, String channel, String deviceModel)
	{
		mType = type;
		mChannel = channel;
		mDeviceModel = deviceModel;
	}

	public String getId()
	{
		return mId;
	}

	public String getType()
	{
		return mType;
	}

	public void setType(String type)
	{
		mType = type;
	}

	public String getValue()
	{
		return mValue;
	}

	public void setValue(String value)
	{
		mValue = value;
	}

	/**
	 * This setter has no getter: the consumer key is written out with the other elements when
	 * serialized, but it cannot be read back through this class.
	 */
	public void setConsumerKey(String consumerKey)
	{
		mConsumerKey = consumerKey;
	}
}
