// Stand-in for the platform interface ingen.oasis.conversations.model.transaction.ITransaction, written from its callers.
package ingen.oasis.conversations.model.transaction;

import ingen.oasis.conversations.TransactionLink;

import istad.chs.UserContext;

import java.util.List;

/**
 * A transaction conversations can be about, as the links it is stored under.
 */
public interface ITransaction
{
	List<TransactionLink> getLinks(UserContext context) throws Exception;
}
