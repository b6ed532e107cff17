/*
 * Turns the request bundle into the XML body of a P2P payment call, with the payment id kept out
 * of the body for the URL. The constructor reads every key whatever the request type, so a key the
 * bundle lacks leaves its field null. Only 1053 and 1054 set the result element, and only 1041
 * reads its id from the contact-id key.
 */
package com.banking.model.request.beans;

import android.os.Bundle;

import com.banking.p2p.P2POobResult;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A P2P payment: sent (1037), cancelled (1041) or, once held, continued (1053) or failed (1054)
 * after the out-of-band challenge. Made from the request bundle of P2PActivity.sendRequest; the
 * payment id of 1041, 1053 and 1054 goes into the URL.
 */
@Root(name = "p2pPayment")
public class P2PPaymentInfoObj extends BaseInfoObj
{
	@Element(name = "fromAccountId", required = false)
	private String mFromAccountId;

	@Element(name = "amount", required = false)
	private String mAmount;

	@Element(name = "message", required = false)
	private String mMessage;

	@Element(name = "tokenType", required = false)
	private String mTokenType;

	@Element(name = "tokenId", required = false)
	private String mTokenId;

	@Element(name = "transferSpeed", required = false)
	private String mTransferSpeed;

	@Element(name = "secondFactorToken", required = false)
	private String mSecondFactorToken;

	@Element(name = "result", required = false)
	private String mResult;

	@Element(name = "oobTrnxId", required = false)
	private String mOobTrnxId;

	@Element(name = "oobHandleId", required = false)
	private String mOobHandleId;

	private final String mPaymentId;

	public P2PPaymentInfoObj(int requestType, Bundle data)
	{
		super(requestType);
		mFromAccountId = data.getString("p2p_key_payment_fromaccountid");
		mAmount = data.getString("p2p_key_payment_amount");
		mMessage = data.getString("p2p_key_payment_message");
		// text() is used rather than String.valueOf, which would turn a missing enum into the
		// four-letter text "null"; here the field stays null.
		mTokenType = text(data.getSerializable("p2p_key_payment_tokentype"));
		mTokenId = data.getString("p2p_key_payment_tokenid");
		mTransferSpeed = text(data.getSerializable("p2p_key_payment_transferspeed"));
		mSecondFactorToken = data.getString("p2p_key_payment_secondfactortoken");
		mOobTrnxId = data.getString("p2p_key_oob_trnx_id");
		mOobHandleId = data.getString("p2p_key_oob_handle_id");
		if (requestType == 1053 || requestType == 1054)
		{
			// The enum's name is the text sent: 1053 gives "CONTINUE_PAYMENT" and 1054 gives
			// "FAIL_PAYMENT".
			mResult = (requestType == 1053 ? P2POobResult.CONTINUE_PAYMENT : P2POobResult.FAIL_PAYMENT).name();
		}
		// A cancel (1041) takes its id from the contact-id key; every other type, 1053 and 1054
		// included, takes it from the OOB payment-id key. For 1037 that key may be absent, which
		// leaves the id null.
		mPaymentId = requestType == 1041 ? data.getString("p2p_key_contact_id") : data.getString("p2p_key_oob_payment_id");
	}

	private static String text(Object value)
	{
		// Null stays null; anything else becomes its toString, which is the constant's name for an
		// enum.
		return value == null ? null : value.toString();
	}

	public String getPaymentId()
	{
		return mPaymentId;
	}
}
