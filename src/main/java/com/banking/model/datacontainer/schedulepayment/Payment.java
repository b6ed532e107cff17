package com.banking.model.datacontainer.schedulepayment;

import com.banking.model.datacontainer.fundingaccount.FundingAccount;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A scheduled bill payment: payee, amount (plain decimal), payment (send-on) and expected delivery
 * dates (yyyy-MM-dd), confirmation number, status (SCHEDULED, IN_PROCESS or PENDING) and the
 * funding account it is made from.
 */
@Root(name = "payment", strict = false)
public class Payment
{
	@Element(name = "paymentId", required = false)
	private String mPaymentId;

	@Element(name = "payeeId", required = false)
	private String mPayeeId;

	@Element(name = "payeeName", required = false)
	private String mPayeeName;

	@Element(name = "payeeAccountNumber", required = false)
	private String mPayeeAccountNumber;

	@Element(name = "amount", required = false)
	private String mAmount;

	@Element(name = "paymentDate", required = false)
	private String mPaymentDate;

	@Element(name = "expectedDeliveryDate", required = false)
	private String mExpectedDeliveryDate;

	@Element(name = "confirmationNumber", required = false)
	private String mConfirmationNumber;

	@Element(name = "paymentStatus", required = false)
	private String mPaymentStatus = "SCHEDULED";

	@Element(name = "fundingAccount", required = false)
	private FundingAccount mFundingAccount;

	public String getPaymentId()
	{
		return mPaymentId;
	}

	public String getPayeeId()
	{
		return mPayeeId;
	}

	public String getPayeeName()
	{
		return mPayeeName;
	}

	public String getPayeeAccountNumber()
	{
		return mPayeeAccountNumber;
	}

	public String getAmount()
	{
		return mAmount;
	}

	public String getPaymentDate()
	{
		return mPaymentDate;
	}

	public String getExpectedDeliveryDate()
	{
		return mExpectedDeliveryDate;
	}

	public String getConfirmationNumber()
	{
		return mConfirmationNumber;
	}

	/**
	 * Never null: SCHEDULED when the reply has no status.
	 */
	public String getPaymentStatus()
	{
		return mPaymentStatus == null ? "SCHEDULED" : mPaymentStatus;
	}

	/**
	 * The account the payment is made from; null when the reply has none.
	 */
	public FundingAccount getFundingAccountObj()
	{
		return mFundingAccount;
	}

	/**
	 * Orders by status: IN_PROCESS first, then PENDING, then the others (SCHEDULED); 0 within a
	 * group.
	 */
	public int compareByPaymentStatus(Payment other)
	{
		final int rank = statusRank(getPaymentStatus());
		final int otherRank = statusRank(other.getPaymentStatus());
		return rank < otherRank ? -1 : rank == otherRank ? 0 : 1;
	}

	private static int statusRank(String status)
	{
		if ("IN_PROCESS".equalsIgnoreCase(status))
		{
			return 0;
		}
		return "PENDING".equalsIgnoreCase(status) ? 1 : 2;
	}
}
