package com.banking.model.datacontainer.RDC;

import com.banking.model.datacontainer.common.Money;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One mobile deposit of the history: account, amounts, status and date (yyyy-MM-dd-HH:mm). The
 * current amount is set only when the bank changed the amount that was submitted.
 */
@Root(name = "rdcTransaction", strict = false)
public class RemoteDepositTransaction implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String mId;

	@Element(name = "accountName", required = false)
	private String mAccountName;

	@Element(name = "displayAccountNumber", required = false)
	private String mDisplayAccountNumber;

	@Element(name = "submittedAmount")
	private Money mSubmittedAmount;

	@Element(name = "currentAmount", required = false)
	private Money mCurrentAmount;

	@Element(name = "status")
	private RemoteDepositStatus mStatus;

	@Element(name = "transactionDate")
	private String mTransactionDate;

	@Element(name = "hasImage", required = false)
	private boolean mHasImage;

	@Element(name = "confirmationNumber", required = false)
	private String mConfirmationNumber;

	public String getAccountName()
	{
		return mAccountName;
	}

	public String getDisplayAccountNumber()
	{
		return mDisplayAccountNumber;
	}

	public Money getSubmittedAmount()
	{
		return mSubmittedAmount;
	}

	public Money getCurrentAmount()
	{
		return mCurrentAmount;
	}

	public RemoteDepositStatus getStatus()
	{
		return mStatus;
	}

	/**
	 * The date and time of the deposit; the epoch when the gateway's text is not a date.
	 */
	public Date getTransactionDate()
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US).parse(mTransactionDate);
		}
		catch (ParseException e)
		{
			return new Date(0);
		}
	}

	public boolean isHasImage()
	{
		return mHasImage;
	}

	public String getConfirmationNumber()
	{
		return mConfirmationNumber;
	}
}
