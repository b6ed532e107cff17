package com.banking.p2p;

import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.model.datacontainer.p2p.P2PUserDataContainer;
import com.ifs.banking.fiid3958.R;

import java.math.BigDecimal;

/**
 * P2P rules and formats.
 */
public final class P2PUtils
{
	private P2PUtils()
	{
	}

	/**
	 * True when the user can resolve held payments through the out-of-band challenge.
	 */
	public static boolean isOobChallengeEnabled(P2PUserDataContainer user)
	{
		return user != null && user.isOobChallengeEnabled();
	}

	/**
	 * A token as shown: a 10-digit phone number as (217) 555-0100, anything else as it is.
	 */
	public static String formatToken(String token, P2PContactTokenTypeEnum type)
	{
		if (type == P2PContactTokenTypeEnum.PHONE_TOKEN && token != null && token.matches("\\d{10}"))
		{
			return "(" + token.substring(0, 3) + ") " + token.substring(3, 6) + "-" + token.substring(6);
		}
		return token;
	}

	/**
	 * What is wrong with the amount of a payment to a token of this type, as a string id, or 0: it
	 * must be more than zero and, to an email address, not more than the email-token limit.
	 */
	public static int checkAmount(BigDecimal amount, P2PContactTokenTypeEnum type, BigDecimal emailTokenLimit)
	{
		if (amount == null || amount.signum() <= 0)
		{
			return R.string.p2p_error_amount;
		}
		if (type == P2PContactTokenTypeEnum.EMAIL_TOKEN && emailTokenLimit != null && amount.compareTo(emailTokenLimit) > 0)
		{
			return R.string.p2p_error_email_limit;
		}
		return 0;
	}
}
