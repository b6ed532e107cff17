/*
 * Holds one P2P payment as Simple reads it from the gateway's XML. It carries the direction,
 * source account, transfer speed, fee and amount, status with an optional mitigation channel, and
 * the other party, message and confirmation number. Every element is optional and the root is not
 * strict, so an absent object reads as null, an absent flag as false, and unknown elements are
 * skipped. As a BaseDataContainer it can be put into the session. It has only getters, so nothing
 * here changes a field after parsing.
 */
package com.banking.model.datacontainer.p2p;

import com.banking.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A P2P payment the user sent or received. The reply to a payment sent (1037) or resolved (1053)
 * is stored alone in the session as well.
 */
@Root(name = "payment", strict = false)
public class P2PPaymentDataContainer extends BaseDataContainer
{
	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "paymentType", required = false)
	private P2PPaymentTypeEnum mPaymentType;

	@Element(name = "fromAccount", required = false)
	private P2PAccount mFromAccount;

	@Element(name = "transferSpeed", required = false)
	private P2PTransferSpeedEnum mTransferSpeed;

	/**
	 * The fee and the amount are nested P2PMoney elements, each carrying its own currency code.
	 */
	@Element(name = "paymentFee", required = false)
	private P2PMoney mPaymentFee;

	@Element(name = "amount", required = false)
	private P2PMoney mAmount;

	/**
	 * This is a primitive, so an absent element leaves it false and the payment reads as not
	 * cancelable.
	 */
	@Element(name = "cancelable", required = false)
	private boolean mCancelable;

	@Element(name = "sentToContact", required = false)
	private String mSentToContact;

	/**
	 * The enum is read by constant name; the shown text for it comes from its description field.
	 */
	@Element(name = "status", required = false)
	private P2PPaymentStatusEnum mStatus;

	/**
	 * Read together with status; it matters for an ON_HOLD payment and is null when the reply has
	 * none.
	 */
	@Element(name = "mitigationChannel", required = false)
	private P2PMitigationChannelEnum mMitigationChannel;

	@Element(name = "senderName", required = false)
	private String mSenderName;

	/** The confirmation number. */
	@Element(name = "providerId", required = false)
	private String mProviderId;

	@Element(name = "messageText", required = false)
	private String mMessageText;

	/**
	 * The email, phone and account targets are separate elements; each is null unless the reply
	 * names that kind of token.
	 */
	@Element(name = "sentToEmailToken", required = false)
	private String mSentToEmailToken;

	@Element(name = "sentToPhoneToken", required = false)
	private String mSentToPhoneToken;

	@Element(name = "sentToAccountToken", required = false)
	private String mSentToAccountToken;

	@Element(name = "secondFactorToken", required = false)
	private String mSecondFactorToken;

	public String getId()
	{
		return mId;
	}

	public P2PPaymentTypeEnum getPaymentType()
	{
		return mPaymentType;
	}

	public P2PAccount getFromAccount()
	{
		return mFromAccount;
	}

	public P2PTransferSpeedEnum getTransferSpeed()
	{
		return mTransferSpeed;
	}

	public P2PMoney getPaymentFee()
	{
		return mPaymentFee;
	}

	public P2PMoney getAmount()
	{
		return mAmount;
	}

	public boolean isCancelable()
	{
		return mCancelable;
	}

	public String getSentToContact()
	{
		return mSentToContact;
	}

	public P2PPaymentStatusEnum getStatus()
	{
		return mStatus;
	}

	public P2PMitigationChannelEnum getMitigationChannel()
	{
		return mMitigationChannel;
	}

	public String getSenderName()
	{
		return mSenderName;
	}

	public String getProviderId()
	{
		return mProviderId;
	}

	public String getMessageText()
	{
		return mMessageText;
	}

	public String getSentToEmailToken()
	{
		return mSentToEmailToken;
	}

	public String getSentToPhoneToken()
	{
		return mSentToPhoneToken;
	}

	public String getSentToAccountToken()
	{
		return mSentToAccountToken;
	}

	public String getSecondFactorToken()
	{
		return mSecondFactorToken;
	}
}
