// Stand-in for the maker's common module (di.com.commonmodule), which cannot be had.
package di.com.commonmodule.model;

/**
 * A recent transaction of an account as the quick-balance service gives it.
 */
public class Transaction
{
	public String date;
	public String description;
	public String amount;
}
