// Stand-in for the maker's common module (di.com.commonmodule), which cannot be had.
package di.com.commonmodule.model;

/**
 * An account as the quick-balance service gives it.
 */
public class Account
{
	public String accountId;

	/** The account category, e.g. "DEPOSIT". */
	public String accountType;

	public String displayName;
	public String accountNumber;
	public String currentBalance;
	public String availableBalance;
}
