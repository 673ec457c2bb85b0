// Stand-in for the platform interface ingen.oasis.core.awi.ISameTransactionComparator, written from its callers.
package ingen.oasis.core.awi;

import istad.chs.UserContext;

/** Tells whether two page URIs name the same transaction (so one editor serves both). */
public interface ISameTransactionComparator
{
	boolean isSameTransactionURI(UserContext context, String strURI1, String strURI2);
}
