/*
 * Holds the fields of a new payee, which Simple XML writes as a payee element with one child per
 * field. Every element is optional, so unset fields are left out rather than failing
 * serialization. It also carries the inherited fiId and fiCustomerId, and it has setters only,
 * since the serializer reads the values through the field annotations.
 */
package com.banking.model.request.beans;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A new bill-pay payee (request 1014): its name, the customer's account number with it, an
 * optional nickname, and its address and phone.
 */
@Root(name = "payee")
public class AddPayeeInfoObj extends BillPayBaseInfoObj
{
	@Element(name = "payeeName", required = false)
	private String mPayeeName;

	@Element(name = "nickName", required = false)
	private String mNickName;

	@Element(name = "accountNumber", required = false)
	private String mAccountNumber;

	@Element(name = "address1", required = false)
	private String mAddress1;

	@Element(name = "city", required = false)
	private String mCity;

	@Element(name = "state", required = false)
	private String mState;

	@Element(name = "zipCode", required = false)
	private String mZipCode;

	@Element(name = "phone", required = false)
	private String mPhone;

	public AddPayeeInfoObj()
	{
		// Fixes the type to 1014, which PayeeRequest maps to a POST to billpay_payees_url.
		super(1014);
	}

	public void setPayeeName(String payeeName)
	{
		mPayeeName = payeeName;
	}

	public void setNickName(String nickName)
	{
		mNickName = nickName;
	}

	public void setAccountNumber(String accountNumber)
	{
		mAccountNumber = accountNumber;
	}

	public void setAddress1(String address1)
	{
		mAddress1 = address1;
	}

	public void setCity(String city)
	{
		mCity = city;
	}

	public void setState(String state)
	{
		mState = state;
	}

	public void setZipCode(String zipCode)
	{
		mZipCode = zipCode;
	}

	public void setPhone(String phone)
	{
		mPhone = phone;
	}
}
