/*
 * Turns a P2P info object into a gateway call. The constructor sets the HTTP method from the type
 * it is given, while getURL, getPostXmlData and getResponseHandler read the type of mBaseInfoObj.
 * Each URL is built from the FI id and the session's vaultKey. Contact and payment ids come from
 * casting the info object to P2PContactInfoObj or P2PPaymentInfoObj, so those types need the
 * matching subclass.
 */
package com.banking.model.request;

import com.banking.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.model.handler.RequestParams;
import com.banking.model.request.beans.P2PContactInfoObj;
import com.banking.model.request.beans.P2PPaymentInfoObj;
import com.banking.session.AppSession;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid3958.R;

import java.io.IOException;

/**
 * Pay people: GET the member (1038), the bank's P2P settings (1039), the contacts (1047) and the
 * payments (1048); POST a contact (1044), a token of a contact (1046) and a payment (1037); DELETE
 * a payment (1041); POST the resolution of a held payment (1053 continue, 1054 fail).
 */
public class P2PRequest extends GatewayServiceRequest
{
	public P2PRequest(int requestType)
	{
		super();
		// Five types POST (1) and 1041 DELETEs (3); 1038, 1039, 1047, 1048 and any other type GET
		// (2).
		switch (requestType)
		{
		case 1037:
		case 1044:
		case 1046:
		case 1053:
		case 1054:
			setMethodType(1);
			break;
		case 1041:
			setMethodType(3);
			break;
		default:
			setMethodType(2);
			break;
		}
	}

	@Override
	public String getURL()
	{
		final String fiid = AppUtils.getString(R.string.fiid);
		final String customer = AppSession.getInstance().vaultKey;
		switch (mBaseInfoObj.getRequestType())
		{
		case 1038:
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_user_url, fiid, customer);
		case 1039:
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_fi_url, fiid, customer);
		case 1047:
		case 1044:
			// Listing contacts (1047) and adding one (1044) share the contacts path; only the
			// method tells them apart.
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_contacts_url, fiid, customer);
		case 1046:
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_contact_tokens_url, fiid, customer,
					((P2PContactInfoObj) mBaseInfoObj).getContactId());
		case 1041:
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_payment_url, fiid, customer,
					((P2PPaymentInfoObj) mBaseInfoObj).getPaymentId());
		case 1053:
		case 1054:
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_payment_resolution_url, fiid, customer,
					((P2PPaymentInfoObj) mBaseInfoObj).getPaymentId());
		default:
			// 1048 and 1037 land here, so reading payments and creating one share the payments
			// path.
			return mStrBaseUrl + AppUtils.getString(R.string.p2p_payments_url, fiid, customer);
		}
	}

	@Override
	public String getPostXmlData() throws IOException
	{
		// The body follows the method, not the type: every POST type is serialized, while GET and
		// DELETE send none.
		return getMethodType() == 1 ? serialize(mBaseInfoObj) : null;
	}

	@Override
	public RequestParams getResponseHandler(final String strUrl)
	{
		switch (mBaseInfoObj.getRequestType())
		{
		case 1038:
			return new RequestParams(P2PUserDataContainer.class);
		case 1039:
			return new RequestParams(P2PFIDataContainer.class);
		case 1047:
		case 1044:
		case 1046:
			return new RequestParams(P2PContactsDataContainer.class);
		case 1048:
			return new RequestParams(P2PPaymentsDataContainer.class);
		case 1037:
		case 1053:
			return new RequestParams(P2PPaymentDataContainer.class);
		default:
			// 1041, 1054 and any unlisted type get no container class.
			return new RequestParams(null);
		}
	}
}
