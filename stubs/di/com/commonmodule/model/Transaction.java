// Stand-in for the maker's common module (di.com.commonmodule), which cannot be had.
package di.com.commonmodule.model;

/**
 * A transaction as the quick-balance service gives it; the app only passes lists of them on.
 */
public class Transaction
{
}
