package com.banking.utils;

import java.util.Arrays;
import java.util.List;

/**
 * The countries a phone number for MFA can be in. Only the default country's numbers can be added.
 */
public final class CountryUtils
{
	/** A country: its flag (-1 for none), name and dialling code. */
	public static final class Country
	{
		public final int flagResId;
		public final String name;
		public final String code;

		Country(String name, String code)
		{
			this.flagResId = -1;
			this.name = name;
			this.code = code;
		}

		@Override
		public boolean equals(Object other)
		{
			return other instanceof Country && ((Country) other).name.equals(name) && ((Country) other).code.equals(code);
		}

		@Override
		public int hashCode()
		{
			return name.hashCode();
		}
	}

	public static final Country defaultCountry = new Country("United States", "+1");

	/** The country code the gateway takes for the default country. */
	public static final String DEFAULT_COUNTRY_ISO = "US";

	public static final List<Country> countries = Arrays.asList(defaultCountry, new Country("Canada", "+1"),
			new Country("Mexico", "+52"), new Country("United Kingdom", "+44"));

	private CountryUtils()
	{
	}
}
