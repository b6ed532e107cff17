package com.banking.model.request.beans;

import android.os.Bundle;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A P2P contact to add (1044), or a token to add to the contact whose id goes into the URL
 * (1046). Made from the request bundle of P2PActivity.sendRequest.
 */
@Root(name = "contact")
public class P2PContactInfoObj extends BaseInfoObj
{
	@Element(name = "firstName", required = false)
	private String mFirstName;

	@Element(name = "lastName", required = false)
	private String mLastName;

	@Element(name = "tokenType", required = false)
	private String mTokenType;

	@Element(name = "tokenValue", required = false)
	private String mTokenValue;

	private final String mContactId;

	public P2PContactInfoObj(int requestType, Bundle data)
	{
		super(requestType);
		mFirstName = data.getString("p2p_key_contact_firstname");
		mLastName = data.getString("p2p_key_contact_lastname");
		mTokenType = String.valueOf(data.getSerializable("p2p_key_contact_tokentype"));
		mTokenValue = data.getString("p2p_key_contact_tokenvalue");
		mContactId = data.getString("p2p_key_contact_id");
	}

	public String getContactId()
	{
		return mContactId;
	}
}
