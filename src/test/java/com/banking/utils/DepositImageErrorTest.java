/*
 * mostSevereError turns an array of error names into DepositImageError constants and returns the
 * most severe one.
 */
package com.banking.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The ranking of a processed picture's quality errors: the most severe is shown.
 */
public class DepositImageErrorTest
{
	@Test
	public void mostSevereIsTheFirstInDeclarationOrder()
	{
		assertEquals(DepositImageError.TooDark, DepositImageError.mostSevereError(new String[] {"UndersizedImage", "TooDark"}));
		// Surrounding spaces, as in " TooLight ", are ignored.
		assertEquals(DepositImageError.TooLight,
				DepositImageError.mostSevereError(new String[] {"General", " TooLight ", "BackTooDark"}));
	}

	@Test
	public void unknownNamesCountAsGeneral()
	{
		// An unknown name counts as General, yet any named error still outranks it.
		assertEquals(DepositImageError.General, DepositImageError.mostSevereError(new String[] {"Blurry"}));
		assertEquals(DepositImageError.SystemError, DepositImageError.mostSevereError(new String[] {"Blurry", "SystemError"}));
	}
}
