/*
 * P2PUtils.checkAmount returns 0 for an allowed amount or otherwise a string resource id naming
 * the error. A null, zero or negative amount is refused for every token type. Only email tokens
 * are held to the 1000.00 limit.
 */
package com.banking.p2p;

import static org.junit.Assert.assertEquals;

import com.banking.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.ifs.banking.fiid3958.R;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * The amount rule of a payment: more than zero and, to an email address, not more than the
 * email-token limit.
 */
public class P2PRulesTest
{
	private static final BigDecimal LIMIT = new BigDecimal("1000.00");

	/**
	 * A null amount is passed through as null, so the null case can be tested.
	 */
	private static int check(String amount, P2PContactTokenTypeEnum type)
	{
		return P2PUtils.checkAmount(amount == null ? null : new BigDecimal(amount), type, LIMIT);
	}

	@Test
	public void amountMustBeMoreThanZero()
	{
		assertEquals(R.string.p2p_error_amount, check(null, P2PContactTokenTypeEnum.PHONE_TOKEN));
		assertEquals(R.string.p2p_error_amount, check("0.00", P2PContactTokenTypeEnum.PHONE_TOKEN));
		assertEquals(R.string.p2p_error_amount, check("-5", P2PContactTokenTypeEnum.EMAIL_TOKEN));
		assertEquals(0, check("0.01", P2PContactTokenTypeEnum.PHONE_TOKEN));
	}

	@Test
	public void emailPaymentsStopAtTheLimitOthersDoNot()
	{
		// "1000" equals the limit and passes, so the limit is inclusive.
		assertEquals(0, check("1000", P2PContactTokenTypeEnum.EMAIL_TOKEN));
		assertEquals(R.string.p2p_error_email_limit, check("1000.01", P2PContactTokenTypeEnum.EMAIL_TOKEN));
		// Phone and account tokens pass any positive amount, even above the limit.
		assertEquals(0, check("1000.01", P2PContactTokenTypeEnum.PHONE_TOKEN));
		assertEquals(0, check("5000", P2PContactTokenTypeEnum.ACCOUNT_TOKEN));
	}
}
