// Stand-in for the maker's common module (di.com.commonmodule), which cannot be had.
package di.com.commonmodule.util;

/**
 * Converts a text value read from a service reply to the form the app stores.
 */
public final class ValueConverter
{
	private ValueConverter()
	{
	}

	/**
	 * The text without surrounding white space; "" for none.
	 */
	public static String convert(String value)
	{
		return value == null ? "" : value.trim();
	}
}
