package com.banking.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The reply to turning quick balance on: the enable id and token the quick balance is read with,
 * and whether and what Reg DD text to show with it.
 */
@Root(name = "quickBalance", strict = false)
public class QuickBalanceEnablementDataContainer extends BaseDataContainer
{
	@Element(name = "enableId", required = false)
	private String mEnableId;

	@Element(name = "token", required = false)
	private String mToken;

	@Element(name = "displayRegDD", required = false)
	private String mDisplayRegDD;

	@Element(name = "regDDText", required = false)
	private String mRegDDText;

	public String getEnableId()
	{
		return mEnableId;
	}

	public String getToken()
	{
		return mToken;
	}

	public String getDisplayRegDD()
	{
		return mDisplayRegDD;
	}

	public String getRegDDText()
	{
		return mRegDDText;
	}
}
